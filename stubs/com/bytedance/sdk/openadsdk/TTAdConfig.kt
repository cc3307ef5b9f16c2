// Stand-in for the ad SDK's init settings (com.bytedance.sdk.openadsdk.TTAdConfig): accepted, not acted on.
package com.bytedance.sdk.openadsdk

/**
 * Settings are dropped and build gives an empty config, unlike the SDK.
 */
class TTAdConfig private constructor() {

    class Builder {
        fun appId(appId: String?) = this
        fun appName(appName: String?) = this
        fun debug(debug: Boolean) = this
        fun customController(controller: TTCustomController?) = this
        fun useTextureView(use: Boolean) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun build() = TTAdConfig()
    }
}

// Stand-in for the alternative ad SDK's init settings (com.bykv.vk.openvk.TTVfConfig): accepted, not acted on.
package com.bykv.vk.openvk

class TTVfConfig private constructor() {

    /**
     * Each setter here ignores its argument, unlike the SDK's builder, which keeps it.
     */
    class Builder {
        fun appId(appId: String?) = this
        fun useTextureView(use: Boolean) = this
        fun appName(appName: String?) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun allowShowPageWhenScreenLock(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun needClearTaskReset(vararg activities: String) = this
        fun build() = TTVfConfig()
    }
}

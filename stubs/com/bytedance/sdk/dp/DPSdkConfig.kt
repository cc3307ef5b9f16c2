// Stand-in for the drama SDK's start configuration (given to DPSdk.init; the stand-in reads none of it).
package com.bytedance.sdk.dp

import android.app.Application

/** Settings given to [DPSdk.init]; made by [Builder]. */
class DPSdkConfig private constructor() {
    var privacyController: IDPPrivacyController? = null

    enum class ArticleDetailListTextStyle { FONT_NORMAL, FONT_XL }

    /** Settings of the welfare module. */
    class LuckConfig {
        fun application(application: Application?) = this
        fun enableLuck(enable: Boolean) = this
    }

    class Builder {
        fun debug(debug: Boolean) = this
        fun disableABTest(disable: Boolean) = this
        fun newUser(newUser: Boolean) = this
        fun aliveSeconds(seconds: Int) = this
        fun fontStyle(style: ArticleDetailListTextStyle) = this
        fun luckConfig(config: LuckConfig?) = this
        fun build() = DPSdkConfig()
    }
}

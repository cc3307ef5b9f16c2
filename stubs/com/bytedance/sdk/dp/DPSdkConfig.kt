// Stand-in for the drama SDK's start configuration (kept by DPSdk.init; the stand-in reads none of it).
package com.bytedance.sdk.dp

import android.app.Application

/** Settings given to [DPSdk.init]; made by [Builder]. */
class DPSdkConfig private constructor(builder: Builder) {
    val debug = builder.debug
    val disableABTest = builder.disableABTest
    val newUser = builder.newUser
    val aliveSeconds = builder.aliveSeconds
    val fontStyle = builder.fontStyle
    val luckConfig = builder.luckConfig
    var privacyController: IDPPrivacyController? = null

    enum class ArticleDetailListTextStyle { FONT_NORMAL, FONT_XL }

    /** Settings of the welfare module. */
    class LuckConfig {
        var application: Application? = null
            private set
        var enableLuck = false
            private set

        fun application(application: Application?) = apply { this.application = application }
        fun enableLuck(enable: Boolean) = apply { enableLuck = enable }
    }

    class Builder {
        internal var debug = false
        internal var disableABTest = false
        internal var newUser = false
        internal var aliveSeconds = 0
        internal var fontStyle = ArticleDetailListTextStyle.FONT_NORMAL
        internal var luckConfig: LuckConfig? = null

        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun disableABTest(disable: Boolean) = apply { disableABTest = disable }
        fun newUser(newUser: Boolean) = apply { this.newUser = newUser }
        fun aliveSeconds(seconds: Int) = apply { aliveSeconds = seconds }
        fun fontStyle(style: ArticleDetailListTextStyle) = apply { fontStyle = style }
        fun luckConfig(config: LuckConfig?) = apply { luckConfig = config }
        fun build() = DPSdkConfig(this)
    }
}

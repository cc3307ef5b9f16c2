package com.evrotia.qimiao.util.config

/**
 * desc   : 第三方平台的应用标识（占位值，发布时填入各平台分配的值）
 */
object Constant {
    /** 微信开放平台 AppID */
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    /** 企业微信客服的企业 ID */
    const val APP_CORP_ID = "YOUR_CORP_ID"

    /** TalkingData 的 AppID */
    const val TALKING_APP_ID = "YOUR_TALKING_APP_ID"

    /** 友盟 AppKey */
    const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
}

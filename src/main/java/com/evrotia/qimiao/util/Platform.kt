package com.evrotia.qimiao.util

/**
 * desc   : 第三方平台及其应用包名
 */
enum class Platform(val packageName: String) {
    /** 支付宝 */
    AliPAY("com.eg.android.AlipayGphone")
}

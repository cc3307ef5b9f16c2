package com.evrotia.qimiao.entity

/**
 * Answer of api/getSupWxPayConfigBySp: the reminder text shown before paying.
 */
data class WxPayConfigBen(
    val text: String
)

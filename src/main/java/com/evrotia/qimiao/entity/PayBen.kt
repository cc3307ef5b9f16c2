/*
 * Holds two boolean flags, one for alipay and one for wechat.
 */
package com.evrotia.qimiao.entity

data class PayBen(
    val alipay: Boolean,
    val wechat: Boolean
)

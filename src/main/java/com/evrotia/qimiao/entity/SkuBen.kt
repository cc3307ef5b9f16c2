/*
 * Immutable sku record; price and raw_price are kept as strings and need parsing before
 * arithmetic.
 */
package com.evrotia.qimiao.entity

data class SkuBen(
    val show_serial_rule: Boolean,
    val defer: Boolean,
    val desc1: String,
    val desc2: String,
    val id: Int,
    val price: String,
    val raw_price: String,
    val serial: Boolean,
    val sku_name: String,
    val tag: String,
    val ticket: Int,
    val rule_key: String
)

/*
 * Holds three read-only strings; equality compares all three, as data classes do.
 */
package com.evrotia.qimiao.entity

data class VipBen(
    val title: String,
    val desc: String,
    val button: String
)

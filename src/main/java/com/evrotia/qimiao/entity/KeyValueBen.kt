package com.evrotia.qimiao.entity

/**
 * A key and its text, e.g. a payment rule key and the protocol shown for it.
 */
data class KeyValueBen(
    val key: String,
    val value: String
)

/*
 * Immutable set of four strings: url, title, desc and image.
 */
package com.evrotia.qimiao.entity

data class ShareBen(
    val url: String,
    val title: String,
    val desc: String,
    val image: String
)

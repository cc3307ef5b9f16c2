/*
 * Immutable holder pairing a banner image URL with an id and description.
 */
package com.evrotia.qimiao.entity

data class BannerItemBen(
    val imageUrl: String,
    val id: String,
    val desc: String
)

/*
 * Immutable series record whose history, video_url and tags elements are typed Any, so readers
 * must cast.
 */
package com.evrotia.qimiao.entity

data class OwnDramaBen(
    val cover: String,
    val description: String,
    val episodes: Int,
    val followed: Boolean,
    val history: Any,
    val id: Int,
    val series_name: String,
    val tags: List<Any>,
    val video_url: Any
)

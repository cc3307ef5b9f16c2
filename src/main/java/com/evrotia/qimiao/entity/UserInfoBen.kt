/*
 * Holds user account values read-only; a changed value needs copy(), which data classes generate.
 */
package com.evrotia.qimiao.entity

/**
 * vip_expired_text is typed Any, so check its type before use.
 */
data class UserInfoBen(
    val avatar: String,
    val expire_time: Int,
    val is_vip: Boolean,
    val ad_flag: Boolean,
    val teenager_flag: Boolean,
    val mobile: String,
    val nickname: String,
    val sn: Int,
    val terminal: Int,
    val tickets: Int,
    val token: String,
    val user_id: Int,
    val vip_display_name: String,
    val vip_expired: String,
    val vip_expired_text: Any
)

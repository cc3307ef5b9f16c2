/*
 * Episode entry marked Serializable; Java serialization of it succeeds only if the nested
 * OwnDramaBen value is serializable as well.
 */
package com.evrotia.qimiao.entity

import java.io.Serializable

data class DataXBen(

    var name: String,

    var value: String,
    var thirdSeriesName: String,  //剧名

    var unlock: Boolean,  // false 未解锁

    var episodes: Int,

    var display: Boolean,

    var seriesData: OwnDramaBen,

    var type: Int,

    val video_id: String,   //  短剧id
    val video_name: String   // 短剧剧集名称
) : Serializable

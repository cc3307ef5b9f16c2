/*
 * Immutable drama episode record; every field is a String except the Long id, so index and total
 * must be parsed before comparing them as numbers.
 */
package com.evrotia.qimiao.entity

data class DPDramaBen(
    val a:String,
    val actionTime:String,
    val b:String,
    val c:String,
    val coverImage:String,
    val createTime: String,
    val d: String,
    val desc: String,
    val e: String,
    val f: String,
    val id: Long,
    val index: String,  //集数排序
    val scriptAuthor: String,
    val scriptName: String,
    val status: String,
    val title: String,
    val total: String,  //总集数
    val type:String
)

/*
 * Mutable data class: reassigning any of its seven properties changes its equals and hashCode
 * results.
 */
package com.evrotia.qimiao.entity

data class DramaBen(
    var freeSet:Int,
    var lockSet:Int,
    var reqId:String,
    var groupId:Int,
    var providerId:Int,
    var channelId:Int,
    var rankId:Int
)

/*
 * Immutable feature entry with a show flag; equality compares all five properties.
 */
package com.evrotia.qimiao.entity

data class FeatureBen(
    val id:Int,
    val name:String,
    val image:String,
    val show:Boolean,
    val desc:String
)

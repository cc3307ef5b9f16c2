/*
 * Pairs a DataXBen list with page, size and total numbers.
 */
package com.evrotia.qimiao.entity

data class VideoBen(
    val data: List<DataXBen>,
    val page: Int,
    val size: Int,
    val total: Int
)

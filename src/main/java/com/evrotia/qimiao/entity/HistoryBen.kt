/*
 * Groups a list of ConfigBen items with page, size and total integers.
 */
package com.evrotia.qimiao.entity

data class HistoryBen(
    val data: List<ConfigBen>,
    val page: Int,
    val size: Int,
    val total: Int
)

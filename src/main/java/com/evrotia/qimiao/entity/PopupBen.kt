/*
 * Pairs a list of DataXBen entries with a templateId string.
 */
package com.evrotia.qimiao.entity

data class PopupBen(
    val data: List<DataXBen>,
    val templateId: String
)

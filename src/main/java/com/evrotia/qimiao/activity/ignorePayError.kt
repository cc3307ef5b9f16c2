package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 忽略支付过程中的错误。
 */
suspend fun FlowCollector<BaseData<ConfigBen>>.ignorePayError(e: Throwable) {}

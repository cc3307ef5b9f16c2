/*
 * Start hook for the SKU config flow that receives the collector and does nothing, so nothing is
 * emitted first.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class SkuListStart // 这是请求开始前做的操作
    : suspend (FlowCollector<BaseData<ConfigBen>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<ConfigBen>>) {
        // 不做处理
    }
}

/*
 * Takes the SKU config flow's collector and a possibly null throwable and does nothing with
 * either, so no value is emitted.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * desc   : 空操作
 */
class SkuListCatch : suspend (FlowCollector<BaseData<ConfigBen>>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<ConfigBen>>, throwable: Throwable?) {
        // 不做处理
    }
}

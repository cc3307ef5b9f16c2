/*
 * Suspend function over a BaseData<DataXBen> collector whose invoke emits nothing and returns
 * without touching the collector.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.DataXBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class UnlockNumberResultData1 : suspend (FlowCollector<BaseData<DataXBen>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<DataXBen>>) {
    }
}

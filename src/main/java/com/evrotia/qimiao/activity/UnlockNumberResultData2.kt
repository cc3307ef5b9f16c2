/*
 * Suspend function of a DataXBen collector and a nullable Throwable, so it accepts a null error;
 * invoke ignores both.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.DataXBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class UnlockNumberResultData2 : suspend (FlowCollector<BaseData<DataXBen>>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<DataXBen>>, e: Throwable?) {
    }
}

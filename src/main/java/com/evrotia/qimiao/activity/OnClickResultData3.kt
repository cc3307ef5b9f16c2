/*
 * Suspend function of a BaseData<String> collector and a Throwable whose invoke leaves both
 * untouched, emitting nothing.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class OnClickResultData3 : suspend (FlowCollector<BaseData<String>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<String>>, e: Throwable) {
    }
}

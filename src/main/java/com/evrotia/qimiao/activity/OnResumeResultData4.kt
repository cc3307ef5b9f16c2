/*
 * Generic BaseData collector whose emit discards every value it receives.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class OnResumeResultData4<T> : FlowCollector<BaseData<T>> {

    override suspend fun emit(value: BaseData<T>) {
    }

}

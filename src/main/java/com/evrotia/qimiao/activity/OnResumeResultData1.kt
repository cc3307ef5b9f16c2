/*
 * Suspend function over a BaseData<String> collector whose invoke sends nothing and returns at
 * once.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class OnResumeResultData1 : suspend (FlowCollector<BaseData<String>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<String>>) {
    }
}

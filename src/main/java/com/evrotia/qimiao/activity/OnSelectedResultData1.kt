/*
 * Suspend function over a BaseData<UserInfoBen> collector; invoke emits nothing into it and
 * returns immediately.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.UserInfoBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class OnSelectedResultData1 : suspend (FlowCollector<BaseData<UserInfoBen>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<UserInfoBen>>) {
    }
}

/*
 * Stores the episode count reached on owner.isLockSet whenever an emitted DataXBen reports unlock.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.DataXBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class UnlockNumberResultData4<T>(
    private val owner: DramaDetailActivity
) : FlowCollector<BaseData<T>> {

    override suspend fun emit(value: BaseData<T>) {
        //已解锁时记录解锁到的集数
        val data = value.data as DataXBen
        if (data.unlock) {
            owner.isLockSet = data.episodes
        }
    }

}

/*
 * Reverts the owner activity's collection state for any emitted value, ignoring its payload: the
 * icon switches off and mFollowedFlag becomes false.
 */
package com.evrotia.qimiao.activity

import cn.solrivel.binguo.R
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class UnfollowCollector<T>(
    private val owner: DramaDetailActivity
) : FlowCollector<BaseData<T>> {

    override suspend fun emit(value: BaseData<T>) {
        //收藏数据恢复正常标记管理
        owner.ivCollectionIcon?.setImageResource(R.drawable.collection_off_ic)
        owner.mFollowedFlag = false
    }

}

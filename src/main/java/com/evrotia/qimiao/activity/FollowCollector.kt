/*
 * Collects follow results, marking the detail activity as followed whatever the emitted value
 * contains.
 */
package com.evrotia.qimiao.activity

import cn.solrivel.binguo.R
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

// 关注成功后更新收藏图标并标记为已关注
internal class FollowCollector<T>(private val activity: DramaDetailActivity) : FlowCollector<BaseData<T>> {
    override suspend fun emit(value: BaseData<T>) {
        // A null icon view is skipped, but the followed flag below is still set.
        activity.ivCollectionIcon?.setImageResource(R.drawable.collection_on_ic)
        activity.mFollowedFlag = true
    }
}

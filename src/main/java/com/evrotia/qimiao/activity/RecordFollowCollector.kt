/*
 * Collects record-follow results with the same effect as FollowCollector, and ignores the emitted
 * value.
 */
package com.evrotia.qimiao.activity

import cn.solrivel.binguo.R
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

// 收藏记录成功后更新收藏图标并标记为已关注
internal class RecordFollowCollector<T>(private val activity: DramaDetailActivity) : FlowCollector<BaseData<T>> {
    override suspend fun emit(value: BaseData<T>) {
        // A null icon view is skipped, but the followed flag below is still set.
        activity.ivCollectionIcon?.setImageResource(R.drawable.collection_on_ic)
        activity.mFollowedFlag = true
    }
}

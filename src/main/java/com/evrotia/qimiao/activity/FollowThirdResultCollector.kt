package com.evrotia.qimiao.activity

import cn.solrivel.binguo.R
import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class FollowThirdResultCollector<T>(
    private val owner: DramaDetailActivity
) : FlowCollector<BaseData<T>> {

    override suspend fun emit(value: BaseData<T>) {
        // Throws when data is not a ConfigBen; no data reads as not followed.
        owner.mFollowedFlag = (value.data as ConfigBen?)?.followed == true
        if (owner.mFollowedFlag)
            // Only turns the icon on; a false result leaves the current icon as it is.
            owner.ivCollectionIcon?.setImageResource(R.drawable.collection_on_ic)
    }

}

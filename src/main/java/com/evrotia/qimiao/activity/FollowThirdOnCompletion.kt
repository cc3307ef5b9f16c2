package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Does nothing; DramaDetailActivity's follow-status request calls it.
 */
internal suspend fun FlowCollector<BaseData<ConfigBen>>.onFollowThirdCompletion(
    it: Throwable?
) {

}

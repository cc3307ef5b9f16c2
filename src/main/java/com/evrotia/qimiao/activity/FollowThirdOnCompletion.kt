package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Does nothing; being private, only this file could call it.
 */
private suspend fun FlowCollector<BaseData<ConfigBen>>.onFollowThirdCompletion(
    it: Throwable?
) {

}

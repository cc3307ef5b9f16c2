package com.evrotia.qimiao.activity

import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理关注请求异常
 */
private suspend fun FlowCollector<BaseData<String>>.onFollowError(e: Throwable) {
}

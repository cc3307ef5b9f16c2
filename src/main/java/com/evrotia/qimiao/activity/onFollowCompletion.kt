package com.evrotia.qimiao.activity

import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理关注请求完成
 */
private suspend fun FlowCollector<BaseData<String>>.onFollowCompletion(cause: Throwable?) {
}

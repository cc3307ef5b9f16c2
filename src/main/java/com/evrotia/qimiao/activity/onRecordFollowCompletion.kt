package com.evrotia.qimiao.activity

import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理收藏记录请求完成
 */
private suspend fun FlowCollector<BaseData<String>>.onRecordFollowCompletion(cause: Throwable?) {
}

package com.evrotia.qimiao.activity

import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理收藏记录请求异常
 */
private suspend fun FlowCollector<BaseData<String>>.onRecordFollowError(e: Throwable) {
}

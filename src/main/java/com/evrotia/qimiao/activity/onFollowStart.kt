package com.evrotia.qimiao.activity

import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理开始关注请求
 */
private suspend fun FlowCollector<BaseData<String>>.onFollowStart() {
}

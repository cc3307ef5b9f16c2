/*
 * Start hook for the video list flow that receives the collector and does nothing, emitting no
 * value before the request.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.VideoBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * desc   : 请求开始前做的操作
 */
class VideoListStart // 这是请求开始前做的操作
    : suspend (FlowCollector<BaseData<VideoBen>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<VideoBen>>) {
        // 不做处理
    }
}

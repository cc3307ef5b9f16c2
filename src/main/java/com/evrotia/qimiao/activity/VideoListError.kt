/*
 * Error hook for the video list flow that ignores the collector and the throwable, so nothing is
 * reported or emitted.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.VideoBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * desc   : 请求错误后做的操作
 */
class VideoListError : suspend (FlowCollector<BaseData<VideoBen>>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<VideoBen>>, throwable: Throwable?) {
        // 不做处理
    }
}

/*
 * Takes the video list flow's collector and a possibly null throwable and ignores both, leaving
 * the screen unchanged.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.VideoBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

/**
 * desc   : 空操作
 */
class VideoListCatch : suspend (FlowCollector<BaseData<VideoBen>>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseData<VideoBen>>, throwable: Throwable?) {
        // 不做处理
    }
}

/*
 * Adds each video id from a response to the activity's id list, then calls getAllDrama.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.VideoBen
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector

class VideoListCollector<T> constructor(private val activity: SkuActivity) : FlowCollector<BaseData<T>> {
    override suspend fun emit(value: BaseData<T>) {
        val dataX = (value.data as VideoBen?)?.data
        // A null or empty list returns early, so getAllDrama is not called.
        if (dataX.isNullOrEmpty()) {
            return
        }
        if (null != dataX) {
            for (data in dataX) {
                // Ids are appended, so earlier ones stay in the list.
                activity.idList.add(data.video_id.toLong())
            }
        }
        activity.getAllDrama()
    }
}

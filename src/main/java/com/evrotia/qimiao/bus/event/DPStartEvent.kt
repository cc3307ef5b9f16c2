package com.evrotia.qimiao.bus.event

import com.evrotia.qimiao.bus.BusEvent

/**
 * desc   : 短剧 SDK 启动结束，isSuccess 为是否成功
 */
class DPStartEvent(val isSuccess: Boolean) : BusEvent

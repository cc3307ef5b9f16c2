package com.evrotia.qimiao.bus

/**
 * desc   : 事件总线上传递的事件
 */
interface BusEvent

/*
 * Generic response envelope: status code, flags, messages and a typed payload.
 */
package com.evrotia.qimiao.viewmodel

class BaseData<T>(
    var code: Int,
    var show: Int,
    var message: String,
    var data: T,
    var msg: String,
)

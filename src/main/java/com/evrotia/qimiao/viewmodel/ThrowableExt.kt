package com.evrotia.qimiao.viewmodel

import rxhttp.wrapper.exception.ParseException

/*
 * The error code and message of a failed request, in the three forms the callers use:
 * throwable.code, throwable.getCode() and getCode(throwable).
 */

/**
 * 服务端返回的 code 或 HTTP 状态码（ParseException 携带）；其他异常（如网络错误）为 -1
 */
val Throwable.code: Int
    get() = (this as? ParseException)?.errorCode?.toIntOrNull() ?: -1

@JvmName("codeOf")
fun Throwable.getCode(): Int = code

@JvmName("codeOfThrowable")
fun getCode(throwable: Throwable): Int = throwable.code

/**
 * 错误信息
 */
fun Throwable.getMsg(): String? = message

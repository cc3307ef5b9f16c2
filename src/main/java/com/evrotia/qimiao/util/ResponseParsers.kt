/*
 * RxHttp parser, registered under the name "Response", that turns an OkHttp response into
 * BaseData<T> and accepts it only when its code is 200. Any other code becomes a ParseException
 * carrying the code as text, the msg and the response, so the failure reaches the caller's error
 * path.
 */
package com.evrotia.qimiao.util

import android.app.Application

import com.evrotia.qimiao.viewmodel.BaseData

import java.io.IOException
import java.lang.reflect.Type
import java.security.AccessControlContext
import java.security.AccessController

import okhttp3.Response

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.Converter

/**
 * 解析 BaseData 外层结构，状态码不为 200 时抛出 ParseException
 */
@Parser(name = "Response")
open class ResponseParsers<T> : TypeParser<BaseData<T>> {
    private val context: AccessControlContext = AccessController.getContext()
    private var sInstance: Application? = null

    /**
     * 获取Application，未设置时抛出 NullPointerException
     */
    val instance: Application
        get() = sInstance ?: throw NullPointerException("please inherit BaseApplication or call setApplication.")

    protected constructor() : super()
    /**
     * Takes T's Type directly, for callers that name the payload type at run time rather than
     * through a subclass.
     */
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: Response): BaseData<T> {
        // Passing the spread types lets the converter fill in BaseData's T, so the payload inside
        // is built as T.
        val data  = Converter.convertTo<BaseData<T>>(response, BaseData::class.java, *types) //解析数据
        val code = data.code //获取外层数据类的状态码
        val msg = data.msg //获取外层数据类的状态信息
        if (code != 200) { // 200 表示成功，其余的表示失败
            throw ParseException(code.toString(), msg, response)
        }
        return data
    }
}

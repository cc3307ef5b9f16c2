/*
 * RxHttp request hook that stamps each Param with platform, channel and version headers, and adds
 * Token only when a user token exists.
 */
package com.evrotia.qimiao.viewmodel

import com.evrotia.qimiao.util.getUserChannel
import com.evrotia.qimiao.util.getUserToken
import rxhttp.wrapper.param.Param

internal object RxHttpHeaders:(Param<*>?) -> Param<*>? {
    override fun invoke(request: Param<*>?): Param<*>? {
         // A null request passes through as null via the safe calls.
         if (null != getUserToken()) {
            return  request?.addHeader("Channel",getUserChannel())?.addHeader("Platform","android")?.addHeader("Version","1.0.0")?.addHeader("Token",getUserToken())
        }else{
            return request?.addHeader("Platform","android")?.addHeader("Channel",getUserChannel())?.addHeader("Version","1.0.0")
        }
    }
}

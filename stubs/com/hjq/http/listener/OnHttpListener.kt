// Stand-in for the HTTP library's request callbacks (com.hjq.http.listener.OnHttpListener).
package com.hjq.http.listener

import okhttp3.Call

interface OnHttpListener<T> {
    fun onStart(call: Call) {}
    fun onSucceed(result: T)
    fun onFail(e: Exception)
    fun onEnd(call: Call) {}
}

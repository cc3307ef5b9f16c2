// Stand-in for the alternative ad SDK's entry point (com.bykv.vk.openvk.TTVfSdk): init always succeeds.
// It has no TTVfNative, so the app takes the TTAdSdk path and never calls this.
package com.bykv.vk.openvk

import android.content.Context
import android.os.Handler
import android.os.Looper

object TTVfSdk {

    interface InitCallback {
        fun success()
        fun fail(code: Int, msg: String)
    }

    /** Reports success later on the main thread. */
    fun init(context: Context, config: TTVfConfig, callback: InitCallback?) {
        Handler(Looper.getMainLooper()).post { callback?.success() }
    }
}

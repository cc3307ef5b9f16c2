// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk): no ad service here, so
// init always succeeds and the manager hands out natives that load blank ads.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object TTAdSdk {

    /** Told once init has finished. */
    interface InitCallback {
        fun success()
        fun fail(code: Int, msg: String)
    }

    /** Reports success later on the main thread. */
    fun init(context: Context, config: TTAdConfig, callback: InitCallback?) {
        Handler(Looper.getMainLooper()).post { callback?.success() }
    }

    fun getAdManager(): TTAdManager = StubAdManager
}

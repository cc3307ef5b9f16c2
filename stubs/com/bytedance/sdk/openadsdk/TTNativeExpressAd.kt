// Stand-in for the ad SDK's express (banner) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd).
package com.bytedance.sdk.openadsdk

import android.view.View

interface TTNativeExpressAd {
    fun setExpressInteractionListener(listener: ExpressAdInteractionListener?)
    fun setDownloadListener(listener: TTAppDownloadListener?)
    fun setSlideIntervalTime(intervalMs: Int)
    fun getInteractionType(): Int

    /** Renders the ad; the listener then gets its view. */
    fun render()
    fun destroy()

    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onRenderFail(view: View, msg: String, code: Int)
        fun onRenderSuccess(view: View, width: Float, height: Float)
    }
}

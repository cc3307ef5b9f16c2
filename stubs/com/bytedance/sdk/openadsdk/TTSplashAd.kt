// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk.TTSplashAd).
package com.bytedance.sdk.openadsdk

import android.view.View

interface TTSplashAd {
    /** The view to show (blank in the stand-in). */
    val splashView: View?

    fun setSplashInteractionListener(listener: AdInteractionListener?)

    interface AdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onAdSkip()
        fun onAdTimeOver()
    }
}

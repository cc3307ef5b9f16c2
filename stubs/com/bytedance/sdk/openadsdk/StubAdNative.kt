// Stand-in for the ad SDK's loading and playing (behind com.bytedance.sdk.openadsdk.TTAdNative): no ad
// service, so every ad loads at once (on the main thread) with a blank view.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

/**
 * Each load, render and show posts its answer to the main looper, so listeners hear back only
 * after the calling method returns.
 */
internal class StubAdNative(private val context: Context) : TTAdNative {
    private val handler = Handler(Looper.getMainLooper())

    override fun loadSplashAd(adSlot: AdSlot, listener: TTAdNative.SplashAdListener, timeout: Int) {
        val ad = BlankSplashAd(View(context))
        handler.post { listener.onSplashAdLoad(ad) }
        // Nothing to skip or click, so the splash ends when its time is over.
        handler.postDelayed({ ad.listener?.onAdTimeOver() }, timeout.toLong())
    }

    override fun loadBannerExpressAd(adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) {
        handler.post {
            listener.onNativeExpressAdLoad(List(maxOf(1, adSlot.adCount)) { BlankExpressAd(adSlot) })
        }
    }

    override fun loadRewardVideoAd(adSlot: AdSlot, listener: TTAdNative.RewardVideoAdListener?) {
        handler.post {
            val ad = BlankRewardVideoAd()
            listener?.onRewardVideoAdLoad(ad)
            listener?.onRewardVideoCached()
            listener?.onRewardVideoCached(ad)
        }
    }

    private class BlankSplashAd(override val splashView: View) : TTSplashAd {
        var listener: TTSplashAd.AdInteractionListener? = null

        override fun setSplashInteractionListener(listener: TTSplashAd.AdInteractionListener?) {
            this.listener = listener
        }
    }

    private inner class BlankExpressAd(private val slot: AdSlot) : TTNativeExpressAd {
        private var listener: TTNativeExpressAd.ExpressAdInteractionListener? = null
        private var destroyed = false

        override fun setExpressInteractionListener(listener: TTNativeExpressAd.ExpressAdInteractionListener?) {
            this.listener = listener
        }

        /**
         * Download events are never reported here.
         */
        override fun setDownloadListener(listener: TTAppDownloadListener?) {}

        override fun setSlideIntervalTime(intervalMs: Int) {}

        /**
         * Fixed at browser type; the SDK reports each ad's own interaction type.
         */
        override fun getInteractionType(): Int = TTAdConstant.INTERACTION_TYPE_BROWSER

        override fun render() {
            handler.post {
                if (destroyed) return@post
                val density = context.resources.displayMetrics.density
                val height = slot.expressViewAcceptedHeight
                val view = View(context)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (height > 0) (height * density).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
                )
                listener?.onRenderSuccess(view, slot.expressViewAcceptedWidth, height)
            }
        }

        override fun destroy() {
            destroyed = true
            listener = null
        }
    }

    /** Stays cached: every show plays it again. */
    private inner class BlankRewardVideoAd : TTRewardVideoAd {
        private var listener: TTRewardVideoAd.RewardAdInteractionListener? = null

        override fun setRewardAdInteractionListener(listener: TTRewardVideoAd.RewardAdInteractionListener?) {
            this.listener = listener
        }

        override fun showRewardVideoAd(activity: Activity) {
            handler.post {
                val l = listener ?: return@post
                val extra = Bundle()
                extra.putString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME, REWARD_NAME)
                extra.putInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT, REWARD_AMOUNT)
                extra.putFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE, 1f)
                extra.putInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE, 0)
                extra.putString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG, "")
                // The whole reward sequence fires in one post without any video, while the SDK
                // spreads these callbacks over playback.
                l.onAdShow()
                l.onVideoComplete()
                l.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "")
                l.onRewardArrived(true, 0, extra)
                l.onAdClose()
            }
        }
    }

    private companion object {
        const val REWARD_NAME = "reward"
        const val REWARD_AMOUNT = 1
    }
}

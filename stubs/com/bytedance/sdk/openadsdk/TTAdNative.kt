// Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative) and its listeners.
package com.bytedance.sdk.openadsdk

interface TTAdNative {

    /** Loads a splash ad; its view times over `timeout` ms after it loads. */
    fun loadSplashAd(adSlot: AdSlot, listener: SplashAdListener, timeout: Int)

    fun loadBannerExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener)

    fun loadRewardVideoAd(adSlot: AdSlot, listener: RewardVideoAdListener?)

    interface SplashAdListener {
        fun onError(code: Int, message: String)
        fun onTimeout()
        fun onSplashAdLoad(ad: TTSplashAd)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
        fun onRewardVideoCached()
        fun onRewardVideoCached(ad: TTRewardVideoAd?)
    }
}

// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager), given by
// TTAdSdk.getAdManager().
package com.bytedance.sdk.openadsdk

import android.content.Context

interface TTAdManager {
    fun createAdNative(context: Context): TTAdNative

    /** Asks for no permission: the stand-in needs none. */
    fun requestPermissionIfNecessary(context: Context)
}

internal object StubAdManager : TTAdManager {
    override fun createAdNative(context: Context): TTAdNative = StubAdNative(context)

    override fun requestPermissionIfNecessary(context: Context) {}
}

// Stand-in for the ad SDK's location hook (com.bytedance.sdk.openadsdk.LocationProvider).
package com.bytedance.sdk.openadsdk

interface LocationProvider {
    fun getLatitude(): Double
    fun getLongitude(): Double
}

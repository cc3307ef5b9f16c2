// Stand-in for the ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant).
package com.bytedance.sdk.openadsdk

object TTAdConstant {
    /** The ad opens a page when tapped (every stand-in ad). */
    const val INTERACTION_TYPE_BROWSER = 1
    /** The ad downloads an app when tapped. */
    const val INTERACTION_TYPE_DOWNLOAD = 2
}

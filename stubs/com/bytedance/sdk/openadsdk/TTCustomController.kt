// Stand-in for the ad SDK's privacy hooks (com.bytedance.sdk.openadsdk.TTCustomController): the app
// overrides these to deny the SDK device data.
package com.bytedance.sdk.openadsdk

abstract class TTCustomController {
    open fun alist(): Boolean = true
    open fun isCanUseLocation(): Boolean = true
    open fun getTTLocation(): LocationProvider? = null
    open fun isCanUsePhoneState(): Boolean = true
    open fun isCanUseWriteExternal(): Boolean = true
}

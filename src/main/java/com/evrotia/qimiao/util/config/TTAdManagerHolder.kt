package com.evrotia.qimiao.util.config

import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * desc   : 广告 SDK 管理对象的入口（SDK 由 AdSDKHelper 初始化）
 */
object TTAdManagerHolder {

    fun get(): TTAdManager = TTAdSdk.getAdManager()
}

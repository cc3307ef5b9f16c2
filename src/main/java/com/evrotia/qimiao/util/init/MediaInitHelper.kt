/*
 * Configures and starts the DPSdk content SDK from the Application. It builds the config from the
 * flags below and a stored font preference, then records the start result and broadcasts it on the
 * Bus. Set the flags before init, because they are read only while the config is built.
 */
package com.evrotia.qimiao.util.init

import android.app.Application
import android.content.Context
import android.util.Log
import com.evrotia.qimiao.bus.Bus
import com.evrotia.qimiao.bus.event.DPStartEvent
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.IDPPrivacyController

object MediaInitHelper {

    const val TAG = "MediaInitHelper"

    /**
     * Set only by the start callback, which may run after init returns, so it stays false until
     * then and after a failed start.
     */
    var isDPStarted: Boolean = false
    // 禁用数创内部Ab实验
    var disableABTest: Boolean = false
    // 是否为新用户，默认非新用户
    var newUser: Boolean = false
    // app的存活时长，单位s
    var aliveSec: Int = 0
    // 我的-切换儿童模式
    @JvmField
    var isTeenMode: Boolean = false

    /**
     * Any Exception is printed instead of crashing the caller, and then no start event is sent.
     */
    fun init(application: Application) {
        try {
            initDp(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initDp(application: Application) {
        // Missing preference file or key yields false, selecting the normal font.
        val showXlFont = application.getSharedPreferences("sp_dpsdk", Context.MODE_PRIVATE)?.getBoolean("sp_key_xl_font", false) ?: false
        val configBuilder = DPSdkConfig.Builder()
            .debug(true) // 是否开启调试模式
            .disableABTest(disableABTest)
            .newUser(newUser)
            .aliveSeconds(aliveSec)
            .fontStyle(if (showXlFont) DPSdkConfig.ArticleDetailListTextStyle.FONT_XL else DPSdkConfig.ArticleDetailListTextStyle.FONT_NORMAL)
        val luckConfig = DPSdkConfig.LuckConfig().application(application)
            .enableLuck(false) // 是否启用福利模块
        configBuilder.luckConfig(luckConfig)
        val config = configBuilder.build()
        // Reads isTeenMode on each query, so later toggles reach the SDK without reinitialising.
        config.privacyController = object : IDPPrivacyController() {
            override fun isTeenagerMode(): Boolean {
                return isTeenMode               // 是否为青少年模式
            }
        }
        // 初始化
        DPSdk.init(application, "SDK_Setting_5477782.json", config)
        // 启动
        DPSdk.start { isSuccess, msg ->
            isDPStarted = isSuccess
            Log.e(TAG, "start result=$isSuccess, msg=$msg")
            Bus.getInstance().sendEvent(DPStartEvent(isSuccess))
        }
    }
}

/*
 * Starts the advertising SDK through one of two entry points, chosen by which classes are present
 * at runtime. If a marker class loads, init configures TTVfSdk; otherwise it configures TTAdSdk,
 * using the given site ID as the app ID in both cases. Each path calls the caller's callback only
 * after the SDK reports success. On failure it only logs the code and message, so the callback
 * never runs.
 */
package com.evrotia.qimiao.util

import android.content.Context
import android.util.Log

import cn.solrivel.binguo.R

import com.evrotia.qimiao.other.AppConfig
import com.bykv.vk.openvk.TTVfConfig
import com.bykv.vk.openvk.TTVfSdk
import com.bytedance.sdk.openadsdk.LocationProvider
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController

object AdSDKHelper {
    const val TAG = "AdSDKHelper"

    fun init(context: Context, siteId: String, callback: () -> Unit) {
        if (isOppo()) {
            initOppoAdSdk(context, siteId, callback)
        } else {
            initAdSdk(context, siteId, callback)
        }
    }


    /**
     * The debug flag comes from AppConfig.isDebug and the app name from string resources.
     */
    private fun initAdSdk(context: Context, siteId: String, callback: () -> Unit) {
        TTAdSdk.init(context, TTAdConfig.Builder()
                .appId(siteId)
                .useTextureView(true)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(AppConfig.isDebug)
                .customController(object : TTCustomController() {
                    // Each override in this controller returns false or null, so the SDK gets no
                    // location provider, no location, phone-state or external-write access, and
                    // alist is false.
                    override fun alist(): Boolean {
                        return false
                    }

                    override fun getTTLocation(): LocationProvider? {
                        return null
                    }

                    override fun equals(other: Any?): Boolean {
                        return false
                    }

                    override fun isCanUseLocation(): Boolean {
                        return false
                    }

                    override fun isCanUsePhoneState(): Boolean {
                        return false
                    }

                    override fun isCanUseWriteExternal(): Boolean {
                        return false
                    }
                })
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .build(),
            object : TTAdSdk.InitCallback {
                override fun success() {
                    callback()
                    Log.e(TAG, "TTAdSdk aysnc init success")
                }

                // Callers waiting on the callback get no signal here, because failure only logs.
                override fun fail(code: Int, msg: String) {
                    Log.e(TAG, "TTAdSdk aysnc init fail, code = $code msg = $msg")
                }
            })
    }


    /**
     * Unlike the other branch, this one sets a fixed app name, turns debug on regardless of
     * AppConfig, and also allows pages over the lock screen and calls needClearTaskReset.
     */
    private fun initOppoAdSdk(context: Context, siteId: String, callback: () -> Unit) {
        TTVfSdk.init(context, TTVfConfig.Builder()
                .appId(siteId.toString())
                 .useTextureView(true)
            .appName("pangolin_demo")
            .titleBarTheme(1)
            .allowShowNotify(true)
            .allowShowPageWhenScreenLock(true)
            .debug(true)
            .directDownloadNetworkType(4, 3)
            .supportMultiProcess(true)
            .needClearTaskReset()
            .build(),
        object : TTVfSdk.InitCallback {
            override fun success() {
                callback()
                Log.e(TAG, "TTAdSdk aysnc init success")
            }


            override fun fail(code: Int, msg: String) {
                Log.e(TAG, "TTAdSdk aysnc init fail, code = $code msg = $msg")

            }


        } )
    }

    /**
     * The choice depends only on whether TTVfNative loads by name, and load errors other than
     * ClassNotFoundException propagate to the caller.
     */
    private fun isOppo(): Boolean {
        return try {
            Class.forName("com.bykv.vk.openvk.TTVfNative")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}

/*
 * Sends a named analytics event to both Umeng and TalkingData, and reads the device's Android ID.
 */
package com.evrotia.qimiao.util

import android.content.Context
import android.provider.Settings

import com.evrotia.qimiao.other.AppConfig
import com.tendcloud.tenddata.TalkingDataSDK
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

class BuriedPoint {
    companion object {
        fun point(context: Context, action: String, value: String, actionName: String) {

            // Events are sent only when isLogEnable() is false, which AppConfig always returns.
            if (!AppConfig.isLogEnable()) {
                val map: MutableMap<String, Any> = HashMap()
                map["action"] = action
                map["value"] = value
                MobclickAgent.onEventObject(context, action, map)

                // TalkingData gets the value as both key and value, while Umeng gets fixed action
                // and value keys, and actionName goes to neither.
                val talkingDataMap: MutableMap<String, Any> = HashMap()
                talkingDataMap[value] = value
                TalkingDataSDK.onEvent(context, action, talkingDataMap)
            }
        }
        fun  getAndroidID(context: Context): String? {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }
}

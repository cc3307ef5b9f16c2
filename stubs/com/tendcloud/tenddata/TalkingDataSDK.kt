// Stand-in for the second analytics SDK (com.tendcloud.tenddata.TalkingDataSDK): events are kept in
// memory for tests to read, and sent nowhere.
package com.tendcloud.tenddata

import android.content.Context
import java.util.Collections

object TalkingDataSDK {

    /** One reported event. */
    data class Event(val id: String, val params: Map<String, Any>)

    /** Every event reported so far, oldest first (tests may clear it). */
    val events: MutableList<Event> = Collections.synchronizedList(ArrayList())

    /** Whether initSDK has been called. */
    @Volatile
    var isInit: Boolean = false
        private set

    fun setConfig(config: TalkingDataSDKConfig) {}

    fun setConfigurationDisable(flags: Int) {}

    fun initSDK(context: Context, appId: String?, channel: String?, custom: String?) {
        isInit = true
    }

    fun onEvent(context: Context, eventId: String, params: Map<String, Any>?) {
        events.add(Event(eventId, HashMap(params ?: emptyMap())))
    }
}

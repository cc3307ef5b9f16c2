// Stand-in for the analytics SDK's event reporting (com.umeng.analytics.MobclickAgent): events are kept in memory
// for tests to read, and sent nowhere.
package com.umeng.analytics

import android.content.Context
import java.util.Collections

object MobclickAgent {

    enum class PageMode { AUTO, MANUAL }

    /** One reported event. */
    data class Event(val id: String, val params: Map<String, Any>)

    /** Every event reported so far, oldest first (tests may clear it). */
    val events: MutableList<Event> = Collections.synchronizedList(ArrayList())

    fun setPageCollectionMode(mode: PageMode) {}

    fun onEventObject(context: Context?, eventId: String, params: Map<String, Any>?) {
        events.add(Event(eventId, HashMap(params ?: emptyMap())))
    }
}

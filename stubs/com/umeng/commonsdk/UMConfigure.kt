// Stand-in for the analytics SDK's set-up (com.umeng.commonsdk.UMConfigure): analytics go nowhere; the OAID is a
// per-install id kept in the app's SharedPreferences.
package com.umeng.commonsdk

import android.content.Context
import java.util.UUID

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    private const val PREFS = "umeng_stub"
    private const val KEY_OAID = "oaid"

    /** Told the device's OAID. */
    fun interface OnGetOaidListener {
        fun onGetOaid(oaid: String?)
    }

    /** Whether init has been called. */
    @Volatile
    var isInit: Boolean = false
        private set

    fun preInit(context: Context?, appKey: String?, channel: String?) {}

    fun init(context: Context?, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        isInit = true
    }

    fun setLogEnabled(enabled: Boolean) {}

    /**
     * Calls back at once with this install's id (made on first use, then kept); null without a
     * context.
     */
    fun getOaid(context: Context?, listener: OnGetOaidListener) {
        listener.onGetOaid(context?.let { oaid(it) })
    }

    @Synchronized
    private fun oaid(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_OAID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_OAID, it).apply()
        }
    }
}

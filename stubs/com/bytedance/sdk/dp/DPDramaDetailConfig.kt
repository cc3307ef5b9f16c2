// Stand-in for the drama SDK's episode player settings (the stand-in player uses the listener only).
package com.bytedance.sdk.dp

import android.view.View

/** Settings of the episode player; [listener] is asked before each episode plays. */
class DPDramaDetailConfig private constructor(val mode: String?) {
    var listener: IDPDramaListener? = null
        private set

    /** Report hook for the host's own play statistics (never called by the stand-in). */
    fun interface IDramaCustomReport {
        fun onReport(index: Int, duration: Long)
    }

    fun listener(listener: IDPDramaListener?) = apply { this.listener = listener }
    fun adListener(listener: IDPAdListener?) = this
    fun freeSet(set: Int) = this
    fun lockSet(set: Int) = this
    fun bottomOffset(offset: Int) = this
    fun infiniteScrollEnabled(enabled: Boolean) = this
    fun scriptTipsTopMargin(margin: Int) = this
    fun hideLeftTopTips(hide: Boolean, onClick: View.OnClickListener?) = this
    fun showCellularToast(show: Boolean) = this
    fun hideMore(hide: Boolean) = this
    fun setCustomReport(enabled: Boolean, report: IDramaCustomReport) = this

    companion object {
        /** [mode] is the unlock mode, e.g. "specific". */
        @JvmStatic
        fun obtain(mode: String?) = DPDramaDetailConfig(mode)
    }
}

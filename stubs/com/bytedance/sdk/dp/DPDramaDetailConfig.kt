// Stand-in for the drama SDK's episode player settings (the stand-in player uses the listener only).
package com.bytedance.sdk.dp

import android.view.View

/** Settings of the episode player; [listener] is asked before each episode plays. */
class DPDramaDetailConfig private constructor(val mode: String?) {
    var listener: IDPDramaListener? = null
        private set
    var adListener: IDPAdListener? = null
        private set
    var freeSet = 0
        private set
    var lockSet = 0
        private set
    var bottomOffset = 0
        private set
    var infiniteScroll = false
        private set
    var scriptTipsTopMargin = -1
        private set
    var hideLeftTopTips = false
        private set
    var showCellularToast = false
        private set
    var hideMore = false
        private set
    var customReport = false
        private set

    /** Report hook for the host's own play statistics (never called by the stand-in). */
    fun interface IDramaCustomReport {
        fun onReport(index: Int, duration: Long)
    }

    fun listener(listener: IDPDramaListener?) = apply { this.listener = listener }
    fun adListener(listener: IDPAdListener?) = apply { adListener = listener }
    fun freeSet(set: Int) = apply { freeSet = set }
    fun lockSet(set: Int) = apply { lockSet = set }
    fun bottomOffset(offset: Int) = apply { bottomOffset = offset }
    fun infiniteScrollEnabled(enabled: Boolean) = apply { infiniteScroll = enabled }
    fun scriptTipsTopMargin(margin: Int) = apply { scriptTipsTopMargin = margin }
    fun hideLeftTopTips(hide: Boolean, onClick: View.OnClickListener?) = apply { hideLeftTopTips = hide }
    fun showCellularToast(show: Boolean) = apply { showCellularToast = show }
    fun hideMore(hide: Boolean) = apply { hideMore = hide }
    fun setCustomReport(enabled: Boolean, report: IDramaCustomReport) = apply { customReport = enabled }

    companion object {
        /** [mode] is the unlock mode, e.g. "specific". */
        @JvmStatic
        fun obtain(mode: String?) = DPDramaDetailConfig(mode)
    }
}

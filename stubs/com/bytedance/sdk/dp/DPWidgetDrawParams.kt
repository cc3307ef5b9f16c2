// Stand-in for the drama SDK's draw feed parameters (the stand-in feed uses the listener only).
package com.bytedance.sdk.dp

import android.view.View

/** Settings of the draw feed; [listener] hears each play. */
class DPWidgetDrawParams private constructor() {
    var listener: IDPDrawListener? = null
        private set
    var adListener: IDPAdListener? = null
        private set
    var dramaDetailConfig: DPDramaDetailConfig? = null
        private set
    var adOffset = 0
        private set
    var drawContentType = 0
        private set
    var drawChannelType = 0
        private set
    var hideDramaEnter = false
        private set
    var hideDramaInfo = false
        private set
    var hideClose = false
        private set
    var hideChannelName = false
        private set

    fun listener(listener: IDPDrawListener?) = apply { this.listener = listener }
    fun adListener(listener: IDPAdListener?) = apply { adListener = listener }
    fun dramaDetailConfig(config: DPDramaDetailConfig?) = apply { dramaDetailConfig = config }
    fun adOffset(offset: Int) = apply { adOffset = offset }
    fun drawContentType(type: Int) = apply { drawContentType = type }
    fun drawChannelType(type: Int) = apply { drawChannelType = type }
    fun hideDramaEnter(hide: Boolean) = apply { hideDramaEnter = hide }
    fun hideDramaInfo(hide: Boolean) = apply { hideDramaInfo = hide }
    fun hideClose(hide: Boolean, onClick: View.OnClickListener?) = apply { hideClose = hide }
    fun hideChannelName(hide: Boolean) = apply { hideChannelName = hide }

    companion object {
        @JvmStatic
        fun obtain() = DPWidgetDrawParams()
    }
}

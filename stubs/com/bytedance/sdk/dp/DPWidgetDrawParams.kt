// Stand-in for the drama SDK's draw feed parameters (the stand-in feed uses the listener only).
package com.bytedance.sdk.dp

import android.view.View

/** Settings of the draw feed; [listener] hears each play. */
class DPWidgetDrawParams private constructor() {
    var listener: IDPDrawListener? = null
        private set

    fun listener(listener: IDPDrawListener?) = apply { this.listener = listener }
    fun adListener(listener: IDPAdListener?) = this
    fun dramaDetailConfig(config: DPDramaDetailConfig?) = this
    fun adOffset(offset: Int) = this
    fun drawContentType(type: Int) = this
    fun drawChannelType(type: Int) = this
    fun hideDramaEnter(hide: Boolean) = this
    fun hideDramaInfo(hide: Boolean) = this
    fun hideClose(hide: Boolean, onClick: View.OnClickListener?) = this
    fun hideChannelName(hide: Boolean) = this

    companion object {
        @JvmStatic
        fun obtain() = DPWidgetDrawParams()
    }
}

// Stand-in for the drama SDK's drama card parameters.
package com.bytedance.sdk.dp

/** Settings of a drama card; the stand-in card uses [muteDefault] and [autoPlay]. */
class DPWidgetDramaCardParams private constructor() {
    var muteDefault = false
        private set
    var autoPlay = false
        private set

    fun muteDefault(mute: Boolean) = apply { muteDefault = mute }
    fun autoPlay(autoPlay: Boolean) = apply { this.autoPlay = autoPlay }
    fun width(width: Int) = this
    fun hideSoundButton(hide: Boolean) = this
    fun hideReplayButton(hide: Boolean) = this
    fun looping(looping: Boolean) = this

    companion object {
        @JvmStatic
        fun obtain() = DPWidgetDramaCardParams()
    }
}

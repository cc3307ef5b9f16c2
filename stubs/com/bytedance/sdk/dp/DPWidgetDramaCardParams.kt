// Stand-in for the drama SDK's drama card parameters.
package com.bytedance.sdk.dp

/** Settings of a drama card; the stand-in card uses [muteDefault] and [autoPlay]. */
class DPWidgetDramaCardParams private constructor() {
    var muteDefault = false
        private set
    var autoPlay = false
        private set
    var width = 0
        private set
    var hideSoundButton = false
        private set
    var hideReplayButton = false
        private set
    var looping = false
        private set

    fun muteDefault(mute: Boolean) = apply { muteDefault = mute }
    fun autoPlay(autoPlay: Boolean) = apply { this.autoPlay = autoPlay }
    fun width(width: Int) = apply { this.width = width }
    fun hideSoundButton(hide: Boolean) = apply { hideSoundButton = hide }
    fun hideReplayButton(hide: Boolean) = apply { hideReplayButton = hide }
    fun looping(looping: Boolean) = apply { this.looping = looping }

    companion object {
        @JvmStatic
        fun obtain() = DPWidgetDramaCardParams()
    }
}

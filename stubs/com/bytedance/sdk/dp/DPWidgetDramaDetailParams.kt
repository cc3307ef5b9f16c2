// Stand-in for the drama SDK's episode player parameters.
package com.bytedance.sdk.dp

/** Which drama the episode player opens, at which episode, with which [DPDramaDetailConfig]. */
class DPWidgetDramaDetailParams private constructor() {
    var detailConfig: DPDramaDetailConfig? = null
        private set
    var id = 0L
        private set
    var index = 1
        private set

    /** The screen the player was opened from. */
    enum class DPDramaEnterFrom { DEFAULT }

    fun detailConfig(config: DPDramaDetailConfig?) = apply { detailConfig = config }
    fun id(id: Long) = apply { this.id = id }
    /** The episode to start with (1-based). */
    fun index(index: Int) = apply { this.index = index }
    fun currentDuration(duration: Int) = this
    fun fromGid(gid: String?) = this
    fun from(from: DPDramaEnterFrom) = this

    companion object {
        @JvmStatic
        fun obtain() = DPWidgetDramaDetailParams()
    }
}

// Stand-in for the ad SDK's request description (com.bytedance.sdk.openadsdk.AdSlot).
package com.bytedance.sdk.openadsdk

/**
 * Keeps the code id, count and express size; image size, load type and user data are ignored,
 * unlike the SDK.
 */
class AdSlot private constructor(builder: Builder) {
    val codeId: String? = builder.codeId
    val adCount: Int = builder.adCount
    /** Accepted express size in dp (0 when not given). */
    val expressViewAcceptedWidth: Float = builder.expressWidth
    val expressViewAcceptedHeight: Float = builder.expressHeight

    class Builder {
        internal var codeId: String? = null
        internal var adCount: Int = 1
        internal var expressWidth: Float = 0f
        internal var expressHeight: Float = 0f

        fun setCodeId(codeId: String?) = apply { this.codeId = codeId }
        fun setAdCount(count: Int) = apply { adCount = count }
        fun setExpressViewAcceptedSize(widthDp: Float, heightDp: Float) = apply {
            expressWidth = widthDp
            expressHeight = heightDp
        }
        fun setImageAcceptedSize(widthPx: Int, heightPx: Int) = this
        fun setAdLoadType(type: TTAdLoadType) = this
        fun setUserData(data: String?) = this
        fun build() = AdSlot(this)
    }
}

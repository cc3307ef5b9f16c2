// Stand-in for the drama SDK's drama card element.
package com.bytedance.sdk.dp

import android.view.View

/** A small card player of one [drama]. */
interface IDPElement {
    val view: View?
    val drama: DPDrama

    fun setMute(mute: Boolean)
    fun start()
    fun stop()
    fun pause()
    fun destroy()
}

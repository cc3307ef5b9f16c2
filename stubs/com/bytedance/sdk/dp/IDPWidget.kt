// Stand-in for the drama SDK's player widget (episode player or draw feed).
package com.bytedance.sdk.dp

import androidx.fragment.app.Fragment

/** A player the host puts on screen through [fragment]. */
interface IDPWidget {
    val fragment: Fragment

    /** Moves to episode [index] (1-based), through the listener's block check. */
    fun setCurrentDramaIndex(index: Int)

    fun destroy()
}

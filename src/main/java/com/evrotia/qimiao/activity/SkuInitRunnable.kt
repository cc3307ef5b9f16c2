/*
 * Pulses the pay button by alternating scale-in and scale-out animations, flipping the shared flag
 * after each run to remember which one ran last.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.widget.animUtil
import kotlin.jvm.internal.Ref

class SkuInitRunnable constructor(private val flag: Ref.BooleanRef, private val activity: SkuActivity) : Runnable {
    override fun run() {
        flag.element = if (flag.element) {
            animUtil.animSkuScaleIn(activity.btnPay)
            false
        } else {
            animUtil.animSkuScaleOut(activity.btnPay)
            true
        }
        // Reposting itself repeats the pulse every 1000 ms.
        activity.mHandler.postDelayed(this, 1000)
    }
}

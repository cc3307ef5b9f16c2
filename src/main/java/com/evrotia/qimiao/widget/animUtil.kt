/*
 * Two kinds of button scaling: a one-off pulse drawn by a view animation, and property animations
 * that change the view's real scale.
 */
package com.evrotia.qimiao.widget

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * desc   : 按钮的缩放动画（吸引点击的呼吸效果）
 */
object animUtil {

    /**
     * 放大再缩回，共 500 毫秒
     */
    fun animScaleIn(view: View?) {
        // A null view does nothing.
        view ?: return
        val animation = ScaleAnimation(
            1f, 1.08f, 1f, 1.08f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        // 250 ms growing, then one reversed repeat of 250 ms back, around the view's centre,
        // ending at the original size.
        animation.duration = 250
        animation.repeatCount = 1
        animation.repeatMode = Animation.REVERSE
        view.startAnimation(animation)
    }

    /**
     * 恢复到原始大小
     */
    fun animSkuScaleIn(view: View?) {
        // animate() changes scaleX and scaleY themselves, so the size stays after the animation,
        // unlike ScaleAnimation.
        view?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(500)?.start()
    }

    /**
     * 放大到 1.1 倍
     */
    fun animSkuScaleOut(view: View?) {
        view?.animate()?.scaleX(1.1f)?.scaleY(1.1f)?.setDuration(500)?.start()
    }
}

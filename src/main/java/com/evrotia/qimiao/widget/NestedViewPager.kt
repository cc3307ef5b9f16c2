/*
 * Only when there is more than one page does a touch-down ask the parent not to intercept the
 * gesture.
 */
package com.evrotia.qimiao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * desc   : 放在另一个 ViewPager 里的 ViewPager：触摸时请外层不要拦截，横滑只切换本层的页面
 */
class NestedViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // With no adapter or a single page it passes false, so the outer pager can still take
            // the swipe.
            parent?.requestDisallowInterceptTouchEvent((adapter?.count ?: 0) > 1)
        }
        return super.dispatchTouchEvent(ev)
    }
}

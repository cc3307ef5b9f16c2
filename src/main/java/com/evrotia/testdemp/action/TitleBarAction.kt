/*
 * Supplies title bar click callbacks through OnTitleBarListener, plus a default depth-first search
 * of a view tree for the first TitleBar.
 */
package com.evrotia.testdemp.action

import android.view.ViewGroup
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 * desc   : 标题栏意图
 */
interface TitleBarAction : OnTitleBarListener {

    /**
     * 获取标题栏对象
     */
    fun getTitleBar(): TitleBar?

    /**
     * 递归查找布局中的第一个标题栏，没有时为 null
     */
    fun obtainTitleBar(group: ViewGroup?): TitleBar? {
        if (group == null) {
            return null
        }
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (view is TitleBar) {
                return view
            }
            if (view is ViewGroup) {
                // Each child's subtree is searched completely before its next sibling, so the
                // first TitleBar in depth-first order wins.
                obtainTitleBar(view)?.let { return it }
            }
        }
        return null
    }
}

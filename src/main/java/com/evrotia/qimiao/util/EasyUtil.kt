/*
 * Reads the status bar height from the platform's own dimension resource.
 */
package com.evrotia.qimiao.util

import android.content.Context

/**
 * desc   : 界面小工具
 */
object EasyUtil {

    /**
     * 状态栏高度（像素），取不到或 context 为 null 时为 0
     */
    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        // getIdentifier returns 0 when the platform has no such dimension, which gives 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
}

/*
 * Converts between display pixels and dp using the resources' display metrics.
 */
package com.evrotia.qimiao.util

import android.content.Context

/**
 * desc   : 屏幕尺寸与单位换算
 */
object UIUtils {

    /** 屏幕宽度（dp） */
    fun getScreenWidthDp(context: Context): Float {
        val metrics = context.resources.displayMetrics
        // 1080 px at density 2.75 gives about 392.7 dp.
        return metrics.widthPixels / metrics.density
    }

    /** 屏幕宽度（像素） */
    fun getScreenWidthInPx(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** 屏幕高度（像素） */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** 像素转 dp */
    fun px2dip(context: Context, pxValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest dp: 100 px at density 3.0 gives 33.33
        // + 0.5, which is 33.
        return (pxValue / scale + 0.5f).toInt()
    }
}

/*
 * Holds a single process-wide flag in one lazily created instance; it is false until
 * setSupportSplashClickEye changes it.
 */
package com.evrotia.qimiao.util

/**
 * desc   : 开屏广告点睛（开屏结束后缩小到页面一角继续展示）的开关
 */
class SplashClickEyeManager private constructor() {

    companion object {
        private val sInstance: SplashClickEyeManager by lazy { SplashClickEyeManager() }

        @JvmStatic
        fun getInstance(): SplashClickEyeManager = sInstance
    }

    private var supportSplashClickEye = false

    fun setSupportSplashClickEye(isSupport: Boolean) {
        supportSplashClickEye = isSupport
    }
}

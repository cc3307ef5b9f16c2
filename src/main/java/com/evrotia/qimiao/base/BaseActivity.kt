/*
 * Gives each subclass a fixed start-up order. onCreate calls initActivity, which sets the layout
 * from getLayoutId, then calls initView, then initData. This means views exist when initView looks
 * them up. The class also sends clicks of registered views to one onClick, reads serializable
 * extras, and posts delayed work to a main-thread handler whose pending tasks are dropped in
 * onDestroy.
 */
package com.evrotia.qimiao.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable

/**
 * desc   : Activity 基类：布局、初始化顺序与点击事件
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivity()
    }

    /**
     * 布局、控件、数据，按此顺序初始化
     */
    protected open fun initActivity() {
        initLayout()
        initView()
        initData()
    }

    /** 获取布局 ID */
    protected abstract fun getLayoutId(): Int

    /** 初始化控件 */
    protected abstract fun initView()

    /** 初始化数据 */
    protected abstract fun initData()

    /**
     * 初始化布局，布局 ID 不大于 0 时不设置
     */
    protected open fun initLayout() {
        // An id of 0 or less skips setContentView and leaves the content empty.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId())
        }
    }

    /**
     * 和 setContentView 对应的方法
     */
    val contentView: ViewGroup
        get() = findViewById(Window.ID_ANDROID_CONTENT)

    /**
     * 设置点击事件，点击交给 [onClick]
     */
    fun setOnClickListener(vararg views: View?) {
        // Null entries are skipped, so views that a layout lacks can be passed as they are.
        views.forEach { it?.setOnClickListener(this) }
    }

    override fun onClick(view: View) {}

    /**
     * 读取 Intent 里的参数，没有时为 null
     */
    fun getSerializable(name: String): Serializable? {
        @Suppress("DEPRECATION")
        return intent?.extras?.getSerializable(name)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = handler.postDelayed(runnable, delayMillis)

    override fun onDestroy() {
        // Drops every pending postDelayed task before teardown, so none of them runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

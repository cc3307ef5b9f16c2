/*
 * Shows the about screen. launch starts it with a plain intent that carries no extras, initView
 * writes the version name from AppConfig after the prefix 版本, and initData does nothing.
 */
package com.evrotia.qimiao.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.app.AppActivity
import com.evrotia.qimiao.other.AppConfig

/**
 * 关于我们: the app's version.
 */
class AboutActivity : AppActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    /**
     * Resolved on first read and then cached, so a first read before the layout is set would keep
     * a null.
     */
    private val tvVersion: TextView? by lazy { findViewById(R.id.tv_version) }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        tvVersion?.text = "版本 ${AppConfig.getVersionName()}"
    }

    override fun initData() {}
}

/*
 * Sets up app-wide services in onCreate. It stores the instance and then runs initSdk, which
 * registers the request-parameter hook, saves the channel read from the manifest, gates logging,
 * initialises toasts, installs plain-text refresh headers and footers, starts activity tracking
 * and pre-initialises the analytics SDK. The order matters here: the channel is saved before
 * UmengClient.preInit receives getUserChannel().
 */
package com.evrotia.qimiao.app

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.view.Gravity
import android.widget.TextView
import com.evrotia.qimiao.manager.ActivityManager
import com.evrotia.qimiao.other.AppConfig
import com.evrotia.qimiao.util.UmengClient
import com.evrotia.qimiao.util.getUserChannel
import com.evrotia.qimiao.util.saveChannel
import com.evrotia.qimiao.viewmodel.RxHttpHeaders
import com.hjq.toast.ToastUtils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins

/**
 * desc   : 应用入口：网络请求头、渠道、日志、吐司、Activity 记录与友盟预初始化
 */
class AppApplication : Application() {

    companion object {
        /** 渠道所在的 meta-data 名 */
        private const val CHANNEL_META_DATA = "UMENG_CHANNEL"

        /** 清单里没有渠道时使用的渠道 */
        private const val DEFAULT_CHANNEL = "official"

        /** 应用实例 */
        lateinit var instance: AppApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so instance can be read from here on. A read before this point throws
        // UninitializedPropertyAccessException, because the property is lateinit.
        instance = this
        initSdk()
    }

    private fun initSdk() {
        // 每个请求发出前都由 RxHttpHeaders 加上平台、渠道、版本与 Token 请求头
        RxHttpPlugins.init(OkHttpClient()).setOnParamAssembly(RxHttpHeaders)
        // 请求头与统计都从存储里读渠道
        saveChannel(readChannel())
        // Removes any adapters added earlier, so each log line is printed by this one adapter
        // only.
        Logger.clearLogAdapters()
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            // Asked on every log call, so the AppConfig switch decides at the time of logging, not
            // once at startup.
            override fun isLoggable(priority: Int, tag: String?): Boolean = AppConfig.isLogEnable()
        })
        ToastUtils.init(this)
        // SmartRefreshLayout 的核心库不带头尾：没有头尾时刷新、加载开始后收不回，全局给一个文字头尾
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> RefreshHeaderWrapper(refreshText(context, "下拉刷新")) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> RefreshFooterWrapper(refreshText(context, "加载更多")) }
        // ActivityManager.finishAllActivities 需要知道哪些 Activity 还活着
        ActivityManager.instance.init(this)
        // 友盟预初始化不采集信息，同意协议后由 UmengClient.init 正式初始化
        UmengClient.preInit(this, AppConfig.isLogEnable(), getUserChannel().toString())
    }

    /**
     * A centred label with 30 px of padding above and below, used as the body of both the refresh
     * header and the footer.
     */
    private fun refreshText(context: Context, text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(0, 30, 0, 30)
    }

    /**
     * Returns the UMENG_CHANNEL meta-data value of this app. A missing bundle, a missing key, an
     * empty value or a failed lookup all give official.
     */
    private fun readChannel(): String {
        val channel = try {
            // GET_META_DATA is required, because without it the returned info has no metaData
            // bundle.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(CHANNEL_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return if (channel.isNullOrEmpty()) DEFAULT_CHANNEL else channel
    }
}

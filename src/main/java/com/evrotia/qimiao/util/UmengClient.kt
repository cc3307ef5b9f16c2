/*
 * Wraps the Umeng SDK setup in two entry points that each set the app key, channel and logging.
 * preInit also switches page collection to automatic. init runs the full initialisation and then
 * asks for the OAID, storing it in deviceOaid when the callback returns. isAppInstalled checks
 * whether a package exists, either by name or through a Platform's packageName.
 */
package com.evrotia.qimiao.util

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

import com.evrotia.qimiao.util.config.Constant
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * 友盟客户端
 *
 */
object UmengClient {
    /**
     * Set only by the OAID callback in init, so it stays null until that callback has run.
     */
    var deviceOaid: String? = null
        private set

    /**
     * 正式初始化友盟，并获取 OAID
     */
    fun init(application: Application?, isLog: Boolean, channel: String) {
        UMConfigure.init(
            application,
            Constant.UMENG_APP_KEY,
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        // log开关
        UMConfigure.setLogEnabled(isLog)
        // The OAID arrives through a callback rather than a return value, so anything that reads
        // deviceOaid straight after init may still see null.
        UMConfigure.getOaid(application) { oaId: String? -> deviceOaid = oaId }
    }


    /**
     * 友盟预初始化
     */
    fun preInit(application: Application?, isLog: Boolean, channel: String) {
        UMConfigure.preInit(application, Constant.UMENG_APP_KEY, channel)
        // 开启页面收集模式（AUTO模式，Application和Activity不需要调用onResume、onPause接口自动采集）
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        val key = application?.packageName + ".provider"
        // log开关
        UMConfigure.setLogEnabled(isLog)
    }

    /**
     * 判断App是否安装
     */
    fun isAppInstalled(context: Context?, platform: Platform?): Boolean {
        // A null platform passes a null package name on, which the overload below turns into
        // false.
        return isAppInstalled(context, platform?.packageName)
    }

    /**
     * 判断App是否安装
     */
    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        // 判断App是否安装
        var installed = false
        // Null or empty names return false without touching the PackageManager.
        if (null == packageName || "" == packageName) {
            installed = false
        } else {
            try {
                if (context != null) {
                    val packageManager = context.packageManager
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed, so reaching the next line means the package was found.
                    packageManager?.getApplicationInfo(packageName, 0)
                    installed = true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // The catch leaves installed false, so a missing package gives false instead of an
                // exception; a null context also gives false.
                e.printStackTrace()
            }
        }
        return installed
    }
}

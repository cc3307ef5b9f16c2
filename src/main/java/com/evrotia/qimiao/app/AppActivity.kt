/*
 * Base activity that gives subclasses a shared loading dialog, status-bar and title-bar setup,
 * page transition animations, and network helpers built on RequestViewModel flows. The loading
 * dialog is reference counted: each showDialog must be matched by a hideDialog, and the
 * OnHttpListener callbacks onStart and onEnd pair them for HTTP calls. On resume the user profile
 * is refreshed when a token is stored. A 401 reply falls back to silent login by device ID, and
 * 500 replies are reported through sendFrontEndErrorMsg. WeChat sharing registers the app on
 * demand and keeps one broadcast receiver, which onDestroy unregisters.
 */
package com.evrotia.qimiao.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.lifecycle.lifecycleScope
import cn.solrivel.binguo.R
import com.evrotia.qimiao.base.BaseActivity
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.dialog.UpdateDialog
import com.evrotia.qimiao.dialog.WaitDialog
import com.evrotia.qimiao.other.AppConfig
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.config.Constant
import com.evrotia.qimiao.util.getUserChannel
import com.evrotia.qimiao.util.getUserToken
import com.evrotia.qimiao.util.saveUserInfo
import com.evrotia.qimiao.util.saveUserToken
import com.evrotia.qimiao.viewmodel.RequestViewModel
import com.evrotia.qimiao.viewmodel.getCode
import com.evrotia.qimiao.viewmodel.getMsg
import com.evrotia.testdemp.action.TitleBarAction
import com.evrotia.testdemp.action.ToastAction
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.ToastUtils
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import okhttp3.Call

/**
 * desc   : 应用Activity基类
 */
abstract class AppActivity : BaseActivity(), ToastAction, TitleBarAction, OnHttpListener<Any> {

    /** 沉浸式状态栏对象 */
    private var immersionBar: ImmersionBar? = null

    /** 标题栏对象 */
    private var titleBar: TitleBar? = null

    /**
     * Created directly by the activity and shared by every request helper below, including the
     * user info, silent login, error report and version check calls.
     */
    val requestViewModel = RequestViewModel()

    /** 对话框 */
    private var dialog: BaseDialog? = null
    /**
     * Number of showDialog calls not yet matched by hideDialog. It is only decremented while above
     * zero, so extra hideDialog calls cannot drive it negative.
     */
    private var dialogCount:Int = 0
    /**
     * Null until regToWx runs. sendWxMsg calls sendReq through a safe call, so nothing is sent
     * while it is null.
     */
    var api: IWXAPI? = null
    /**
     * Set at most once per activity by regToWx. onDestroy unregisters it only when it was set.
     */
    private var wxReceiver: BroadcastReceiver? = null
    /**
     * 是否正在显示加载对话框
     */
    @UiThread
    open fun isShowDialog(): Boolean {
        return dialog?.isShowing == true
    }

    /**
     * 显示一个加载对话框
     */
    @UiThread
    open fun showDialog() {
        if(isFinishing || isDestroyed){
          return
        }
        // Each call raises the count even if the dialog is already visible, so two overlapping
        // requests need two hideDialog calls before it is dismissed.
        dialogCount++
        // 延迟 300 毫秒显示，期间计数归零则不再显示
        postDelayed({
            // If the request ended within the 300 ms, for example a show followed by a hide after
            // 100 ms, the count is back to 0 and no dialog appears.
            if (dialogCount<=0||isFinishing || isDestroyed) return@postDelayed
            if (dialog?.isShowing == true) return@postDelayed
            // The dialog is built once and then reused for later shows until onDestroy clears it.
            if (dialog == null) dialog = WaitDialog.Builder(this).create()
            dialog?.show()
        }, 300)
    }

    /**
     * 隐藏加载对话框
     */
    @UiThread
    open fun hideDialog() {
        if(isFinishing || isDestroyed){
            return
        }
        if (dialogCount>0){
            dialogCount--;
        }
        // With two overlapping requests the count goes 2 → 1 on the first hide and the dialog
        // stays up. It is dismissed only when the second hide brings it to 0.
        if (dialogCount>0) {
            return
        }
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }


    override fun initLayout() {
        super.initLayout()
        // 初始化标题栏
        val titleBar = getTitleBar()
        titleBar?.setOnTitleBarListener(this)

        if (isStatusBarEnabled) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init()

            // 设置标题栏沉浸
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar)
            }
        }
        //不可旋转
        requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResume() {
        super.onResume()
        // The check looks for these names in the activity's string form, so those screens do not
        // fetch the profile on every resume.
        if (!this.toString().contains("GuidePageActivity") && !this.toString().contains("BrowserActivity")) {
            getUserInfo()
        }

    }

    private fun getUserInfo() {
        // Without a stored token nothing is requested. A 401 here triggers silent login, which
        // stores a fresh token for the next resume.
        if (getUserToken() != null) {
            lifecycleScope.launch {
                requestViewModel.apiUserInfo().onStart { }
                    .onCompletion { }
                    .catch {
                        //失败
                        if (it.getCode() == 500) {
                            sendFrontEndErrorMsg("错误码$" + it.getCode() + "错误原因 " + it.message + "接口api/user/info")
                            return@catch
                        }
                        if (it.getCode() == 401) {
                            Logger.d(it.getMsg())
                            ToastUtils.show("登录超时，请重新登录")
                            // The Android ID is the device identifier the login endpoint receives.
                            // If the call succeeds, silentLogin saves the returned token.
                            silentLogin(BuriedPoint.getAndroidID(this@AppActivity).toString())
                        }
                    }.collect {

                        //成功
                        it.data?.let(::saveUserInfo)
                    }
            }
        }
    }

    //静默登录获取token
    fun silentLogin(deviceId: String) {
        lifecycleScope.launch {
            requestViewModel.apiLoginSilent(deviceId).onStart { }
                .onCompletion { }
                .catch { //失败
                    // Only 500 errors are reported. Every other failure is swallowed without a
                    // message.
                    if (it.getCode() == 500) {
                        sendFrontEndErrorMsg("错误码$" + it.getCode() + "错误原因 " + it.message + "接口api/login/silent")
                        return@catch
                    }
                }.collect {
                    //成功
                    it.data?.token?.let { token -> saveUserToken(token) }
                    BuriedPoint.point(this@AppActivity,"activation","${getUserChannel()}", "激活")
                }
        }
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    open fun getStatusBarConfig(): ImmersionBar {
        // Built on first use and then reused, so createStatusBarConfig runs at most once per
        // activity.
        if (immersionBar == null) {
            immersionBar = createStatusBarConfig()
        }
        return (immersionBar)!!
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected open fun createStatusBarConfig(): ImmersionBar {
            // Dark-font choice comes from isStatusBarDarkFont, which subclasses can override
            // before the first call of getStatusBarConfig.
            return ImmersionBar.with(this)
                    .statusBarDarkFont(isStatusBarDarkFont)
                    .navigationBarColor(R.color.white)
                    .autoDarkModeEnable( true , 0.2f )
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected open val isStatusBarEnabled: Boolean
        get() = true

    /**
     * 允许使用深色状态栏字体
     */
    open val isStatusBarDarkFont: Boolean
        get() = false

    override fun setTitle(@StringRes id: Int) {
        // Resolves the resource and routes through the CharSequence overload, so the window title
        // and the title bar stay in sync.
        setTitle(getString(id))
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        // 设置标题栏的文本
        getTitleBar()?.setTitle(title)
    }

    override fun getTitleBar(): TitleBar? {
        // The lookup repeats on each call while it keeps returning null, and a found title bar is
        // cached.
        if (titleBar == null) {
            titleBar = obtainTitleBar(contentView)
        }
        return titleBar
    }

    override fun onLeftClick(titleBar: TitleBar) {
        // Tapping the title bar's left button behaves like the system back action.
        onBackPressed()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        // Activity 动画
        overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity)
    }


    override fun finish() {
        super.finish()
        // Activity 动画
        overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity)
    }

    override fun onStart(call: Call) {
        // HTTP callbacks share the counted dialog, so each onStart must be followed by onEnd for
        // the dialog to close.
        showDialog()
    }

    override fun onSucceed(result: Any) {}

    override fun onFail(e: Exception) {
        // Failures are shown to the user as a toast of the exception message. Success is a no-op
        // here.
        toast(e.message)
    }


    override fun onEnd(call: Call) {
        hideDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(isShowDialog()){
            hideDialog()
        }
        // Drops the reference so the finished activity does not keep the dialog object.
        dialog = null
        wxReceiver?.let { unregisterReceiver(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest launch extras.
        setIntent(intent)
    }

    fun sendWxMsg(shareUrl: String,title: String,description: String,imageUrl: String){
        // Each share creates a new IWXAPI instance and registers it again before sending.
        regToWx()
        val wxWebpageObject = WXWebpageObject()
        wxWebpageObject.webpageUrl = shareUrl
        val msg = WXMediaMessage()
        msg.mediaObject = wxWebpageObject
        msg.title = title
        msg.description = description
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction string that identifies this
        // request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // WXSceneSession sends the web page card to a chat instead of to the moments feed.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api?.sendReq( req);
    }

    fun regToWx() {
        // The app ID must be registered with WeChat before sendReq. The receiver, registered once
        // per activity and unregistered in onDestroy, registers it again whenever WeChat
        // broadcasts a refresh.
        api = WXAPIFactory.createWXAPI(this, Constant.APP_ID, true);
        api?.registerApp(Constant.APP_ID);
        // The API is re-registered on every call, but the receiver is created only the first time.
        if (wxReceiver != null) return
        wxReceiver = object : BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
                api?.registerApp(Constant.APP_ID)
            }
        }
        registerReceiver(wxReceiver,IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);
    }

    fun sendFrontEndErrorMsg(msgUrl: String) {
        // Reports are sent only from non-debug builds, and the reply and any error are ignored.
        if (AppConfig.getBuildType() != "debug") {
            lifecycleScope.launch {
                // Appends the version name and the user channel, so a report reads like
                // "==<message>,版本号:<version>,渠道:<channel>}".
                var msg = "==" + msgUrl + ",版本号:" + AppConfig.getVersionName() + ",渠道:" + getUserChannel() + "}"
                requestViewModel.frontEndErrorUrl(
                    msg
                ).onStart { }
                    .onCompletion { }
                    .catch {  }
                    .collect {  }
            }
        }
    }

    fun checkUpdate(): Boolean {
        var updateShown = false;
        lifecycleScope.launch {
            requestViewModel.apiVersionCheck()
                .onStart { }
                .onCompletion { }
                .catch {  }
                .collect {
                    // An update_type of -1 means no update. When data is null this is false, and
                    // the code then falls through to the missing-URL branch.
                    var typeIsNone = it.data != null && it.data?.update_type == -1
                    if (!typeIsNone) {
                        // A null or empty download URL shows an error toast and reports it,
                        // whatever the update type.
                        if (it.data?.update_url != null) {
                            if (it.data?.update_url != "") {
                                // Type 2 shows a forced update dialog and type 1 an optional one.
                                // Both are non-cancelable by outside taps.
                                if (it.data?.update_type == 2) {
                                    UpdateDialog.Builder(this@AppActivity)
                                        // 版本名
                                        .setVersionName("${it.data?.version}")
                                        // 是否强制更新
                                        .setForceUpdate(true)
                                        // 设置点击屏幕外部是否关闭弹窗
                                        .setCancelable(false)
                                        // 设置更新日志文本
                                        .setUpdateLog("${it.data?.desc}")
                                        .setDownloadUrl("${it.data?.update_url}")
                                        .show()
                                    updateShown = true
                                } else if (it.data?.update_type == 1) {
                                    UpdateDialog.Builder(this@AppActivity)
                                        // 版本名
                                        .setVersionName("${it.data?.version}")
                                        // 是否强制更新
                                        .setForceUpdate(false)
                                        // 设置点击屏幕外部是否关闭弹窗
                                        .setCancelable(false)
                                        // 设置更新日志文本
                                        .setUpdateLog("${it.data?.desc}")
                                        .setDownloadUrl("${it.data?.update_url}")
                                        .show()
                                    updateShown = true
                                } else {
                                    // Any other type shows the optional dialog only when the
                                    // activity's string form contains SettingActivity.
                                    if (this@AppActivity.toString().contains("SettingActivity")) {
                                        UpdateDialog.Builder(this@AppActivity)
                                            // 版本名
                                            .setVersionName("${it.data?.version}")
                                            // 是否强制更新
                                            .setForceUpdate(false)
                                            // 设置点击屏幕外部是否关闭弹窗
                                            .setCancelable(false)
                                            // 设置更新日志文本
                                            .setUpdateLog("${it.data?.desc}")
                                            .setDownloadUrl("${it.data?.update_url}")
                                            .show()
                                    }
                                    updateShown = false
                                }
                            } else {
                                ToastUtils.show("下载出错了 请稍后再试！")
                                sendFrontEndErrorMsg("下载出错了 需要配置下载地址")
                            }
                        } else {
                            ToastUtils.show("下载出错了 请稍后再试！")
                            sendFrontEndErrorMsg("下载出错了 需要配置下载地址")
                        }
                    } else {
                        // The "no update" toast appears only on the settings screen, so other
                        // screens check quietly.
                        if (this@AppActivity.toString().contains("SettingActivity")) {
                            toast(R.string.update_no_update)
                        }
                    }
                }
        }
        return updateShown
    }
}

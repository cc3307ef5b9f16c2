/*
 * Base fragment that hooks a title bar and an optional immersive status bar into the fragment
 * lifecycle. It also refreshes saved user info on each resume while a token exists, and offers
 * helpers to request a drama, share a web page to WeChat and report front-end errors. The status
 * bar configuration is built once and then cached. Sharing depends on regToWx having set api
 * first, and onDestroy unregisters the receiver that regToWx registers. User-info failures with
 * code 500 are passed to sendFrontEndErrorMsg, which only sends reports outside debug builds.
 */
package com.evrotia.qimiao.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import cn.solrivel.binguo.R
import com.evrotia.qimiao.other.AppConfig
import com.evrotia.qimiao.util.saveUserInfo
import com.evrotia.qimiao.util.userChannel
import com.evrotia.qimiao.util.userToken
import com.evrotia.qimiao.util.config.Constant
import com.evrotia.qimiao.viewmodel.RequestViewModel
import com.evrotia.qimiao.viewmodel.getCode
import com.evrotia.testdemp.action.TitleBarAction
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * 标题栏 Fragment
 */
abstract class TitleBarFragment<A : AppActivity> : AppFragment<A>(), TitleBarAction {
    /**
     * One instance serves both the user-info refresh in onResume and the error report in
     * sendFrontEndErrorMsg.
     */
    val requestViewModel = RequestViewModel()

    /** 标题栏对象  */
    private var titleBar: TitleBar? = null

    /** 沉浸式状态栏管理类  */
    private var immersionBar: ImmersionBar? = null

    var mHasShowDownloadActive = false

    var mTTAdNative: TTAdNative? = null

    var mLayoutParams: LinearLayout.LayoutParams? = null

    var mTTAd: TTNativeExpressAd? = null
    var startTime : Long = 0

    /**
     * Null until regToWx runs; sendWxMsg and the refresh receiver skip their calls while it is
     * null.
     */
    var api: IWXAPI? = null

    /**
     * Kept so that a later regToWx call and onDestroy can unregister the receiver registered
     * earlier.
     */
    private var wxReceiver: BroadcastReceiver? = null


    /**
     * 是否启用沉浸式状态栏
     */
    open fun isStatusBarEnabled(flag:Boolean):Boolean{
        // The base version returns its argument unchanged, so the calls below that pass false skip
        // the immersion setup unless a subclass overrides this.
        return flag
    }

    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleBar = getTitleBar()
        // The listener is attached whether or not immersion is enabled.
        titleBar?.setOnTitleBarListener(this)
        if (isStatusBarEnabled(false)) {
            // 初始化沉浸式状态栏
            statusBarConfig.init()
            // 设置标题栏沉浸
            if (titleBar != null) {
                // Skipped when no title bar was found in the view.
                ImmersionBar.setTitleBar(this, titleBar)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isStatusBarEnabled(false)) {
            statusBarConfig.init()
        }
        // A null token skips the request entirely.
        if (userToken!=null){
            Logger.d("userToken========>present")
            // lifecycleScope cancels this coroutine when the fragment is destroyed, so a pending
            // request does not outlive it.
            lifecycleScope.launch{
                // Runs on every resume while a token is present. Any error ends the flow without
                // saving. Only code 500 is reported, and a response without data saves nothing.
                requestViewModel.apiUserInfo()
                    .onStart { }
                    .onCompletion { }
                    .catch {e->
                        if (getCode(e)==500){
                            // The report combines the error code, the exception message and the
                            // endpoint path.
                            sendFrontEndErrorMsg("错误码$" +getCode(e)+ "错误原因 " + e.message+"接口api/user/info")
                        } }
                    .collect { it.data?.let(::saveUserInfo) }
            }
        }
    }

    /**
     * 获取沉浸式状态栏管理对象
     */
    protected val statusBarConfig: ImmersionBar
        get() {
            // Created lazily on first access and cached, so every later init() call uses the same
            // instance.
            if (immersionBar == null) {
                immersionBar = createStatusBarConfig()
            }
            return immersionBar!!
        }

    /**
     * 初始化沉浸式状态栏
     */
    private fun createStatusBarConfig(): ImmersionBar {
        // Dark status bar font is turned off here, and isStatusBarDarkFont is not consulted.
        return ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.black)
            .autoDarkModeEnable(true, 0.2f)
    }

    /**
     * 是否使用黑色状态栏字体
     */
    protected open fun isStatusBarDarkFont(): Boolean {
        // 返回真表示黑色字体
        return true
    }

    open fun getStatusBarHeight(): Int {
        var statusBarHeight = 0

        // 获取状态栏高度的资源ID
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource does not exist, and in that case the height
        // stays 0.
        if (resourceId > 0) {
            // 通过资源ID获取状态栏高度
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    override fun getTitleBar(): TitleBar? {
        // The cached bar is reused only while it exists and isLoading() is true; otherwise it is
        // looked up again from the root view, which must be non-null for the cast to succeed.
        if (titleBar == null || !isLoading()) {
            titleBar = obtainTitleBar(getView() as ViewGroup)
        }
        return titleBar
    }

    fun requestDrama(dramaId: Long, callback: (DPDrama) -> Unit) {
        // Only one id is requested. The callback runs at most once, with the first result, and
        // never on error or on an empty or null list.
        DPSdk.factory()
            .requestDrama(listOf(dramaId), object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(list: List<DPDrama>?, extraInfo: Map<String?, Any?>?) {
                    val drama = list?.takeIf { it.isNotEmpty() }?.first()
                    drama?.let {
                        Logger.d("request success, $it")
                        // The drama's index is set to 1 before it is passed to the callback.
                        callback(it.apply { index = 1 })
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    Logger.d("request failed, code = $code, msg = $msg")
                }
            })
    }

    /**
     * Does nothing until regToWx has set api. The transaction id is the current time in
     * milliseconds, and the scene sends the page to a chat.
     */
    fun sendWxMsg(url: String, title: String, description: String, iconUrl: String) {
        //初始化微信分享对象
        val wxShareObj = WXWebpageObject()
        //分享链接
        wxShareObj.webpageUrl = url
        //创建分享所需实例
        val wxShareMsg =  WXMediaMessage()
        //赋值
        wxShareMsg.mediaObject = wxShareObj
        //分享标题
        wxShareMsg.title = title
        //分享描述
        wxShareMsg.description = description
        //调用微信分享
        val req = SendMessageToWX.Req()
        //设置唯一标识
        req.transaction = System.currentTimeMillis().toString()
        //设置要分享的内容
        req.message = wxShareMsg
        // WXSceneSession：分享到好友或群
        req.scene = SendMessageToWX.Req.WXSceneSession
        //传递到微信要使用的Api
        api?.sendReq(req)
    }

    /**
     * Any earlier receiver is unregistered before a new one is created, so repeated calls leave
     * only one registered.
     */
    fun regToWx(){
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(requireContext(), Constant.APP_ID, true)
        //将应用的appId注册到微信
        api?.registerApp(Constant.APP_ID)
        //动态监听微信启动广播，重新注册到微信
        wxReceiver?.let { requireContext().unregisterReceiver(it) }
        wxReceiver = object : BroadcastReceiver() {
            // Registers the app id again whenever WeChat broadcasts its refresh action.
            override fun onReceive(context: Context, intent: Intent) {
                //将应用的appId注册到微信
                api?.registerApp(Constant.APP_ID)
            }
        }
        // RECEIVER_EXPORTED lets a broadcast from another app, here WeChat, reach this receiver.
        requireContext().registerReceiver(wxReceiver, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if regToWx was called at some point.
        wxReceiver?.let { requireContext().unregisterReceiver(it) }
    }

    fun sendFrontEndErrorMsg(msgUrl:String){
        // In debug builds nothing is sent. Otherwise the text takes the form
        // "==msg,版本号:version,渠道:channel}". Failures of the report request are caught and ignored.
        if (AppConfig.getBuildType()!="debug"){
            lifecycleScope.launch{
                requestViewModel.frontEndErrorUrl("=="+msgUrl+",版本号:"+AppConfig.getVersionName()+",渠道:"+userChannel+"}")
                    .onStart { }
                    .onCompletion { }
                    .catch { }
                    .collect { }
            }
        }

    }
}

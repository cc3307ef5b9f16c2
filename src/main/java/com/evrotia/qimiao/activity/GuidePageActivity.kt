/*
 * Acts as the launch screen: it asks for user-agreement consent, sets up the ad, media and
 * analytics SDKs, shows one splash ad, and then opens MainActivity. On a first run, onResume shows
 * PromptDialog, and accepting it initializes everything before leaving at once. With consent
 * already stored, initView arms a fallback timer and the first onResume initializes the SDKs and
 * requests the splash ad. mTTAdNative doubles as the marker that setup has run, adShowFlag stops
 * the fallback timer once an ad has loaded, and the isFinishing checks let only the first of
 * several competing exit paths launch MainActivity.
 */
package com.evrotia.qimiao.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import cn.solrivel.binguo.R
import com.evrotia.qimiao.app.AppActivity
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.dialog.PromptDialog
import com.evrotia.qimiao.fragment.HomeFragment
import com.evrotia.qimiao.other.AppConfig
import com.evrotia.qimiao.util.AdSDKHelper
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.SplashClickEyeManager
import com.evrotia.qimiao.util.UIUtils
import com.evrotia.qimiao.util.UmengClient
import com.evrotia.qimiao.util.getOAId
import com.evrotia.qimiao.util.getUserAgreement
import com.evrotia.qimiao.util.getUserChannel
import com.evrotia.qimiao.util.getUserVIP
import com.evrotia.qimiao.util.saveAndroidOAID
import com.evrotia.qimiao.util.saveShowAd
import com.evrotia.qimiao.util.saveUserAgreement
import com.evrotia.qimiao.util.config.Constant
import com.evrotia.qimiao.util.config.TTAdManagerHolder
import com.evrotia.qimiao.util.init.MediaInitHelper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.orhanobut.logger.Logger
import com.tendcloud.tenddata.TalkingDataSDK
import com.tendcloud.tenddata.TalkingDataSDKConfig
import com.umeng.commonsdk.UMConfigure

class GuidePageActivity : AppActivity() {

    /**
     * Stays null until initOtherSdk creates it, so onResume treats null as "SDKs not yet
     * initialized".
     */
    private var mTTAdNative: TTAdNative? = null
    /**
     * Set only when a splash ad loads; read by the fallback timer in initView.
     */
    private var adShowFlag: Boolean = false
    /**
     * Kept so a later resume can see the dialog is still showing and not stack a second copy.
     */
    private var promptDialog: BaseDialog? = null

    /**
     * Bound to the main looper, so work posted from the ad SDK's init callback runs on the UI
     * thread whatever thread calls it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 开屏广告
    private val mSplashContainer: FrameLayout? by lazy { findViewById(R.id.splash_container) }
    // 开屏广告加载超时时间
    private val AD_TIME_OUT = 3000

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_page
    }

    /**
     * Consent is checked on every resume, so the dialog shows again, unless it is still showing,
     * until the user accepts or cancels. The SDKs are set up on the first resume only.
     */
    override fun onResume() {
        super.onResume()
        // "!= true" treats both a stored false and a missing value (null) as no consent yet.
        if (getUserAgreement() != true) {
            if (promptDialog?.isShowing == true) return
            promptDialog = PromptDialog.Builder(this)
                .setListener(object : PromptDialog.Builder.OnListener {

                    // The SDKs are initialized and a splash ad load is started here, but finish()
                    // follows at once, so any later ad callback hits its isFinishing check and
                    // returns.
                    override fun onSelected(dialog: BaseDialog?) {
                        initCsj()
                        initOtherSdk()
                        UMConfigure.getOaid(
                            this@GuidePageActivity
                        ) { id ->
                            if (getOAId() == null) {
                                // An OAID is saved only when none is stored yet, so the first
                                // value received is kept.
                                saveAndroidOAID(id!!)
                            }
                        }
                        val intent = Intent(
                            this@GuidePageActivity,
                            MainActivity::class.java
                        )
                        startActivity(intent)
                        silentLogin(BuriedPoint.getAndroidID(this@GuidePageActivity).toString())
                        // Consent is stored only on accept; onCancel stores nothing, so the dialog
                        // appears again on the next launch.
                        saveUserAgreement(true)
                        finish()
                    }


                    override fun onCancel(dialog: BaseDialog?) {
                        finish()
                    }

                }).show()
        } else if (mTTAdNative == null) {
            // Runs at most once, because initOtherSdk assigns mTTAdNative before this branch can
            // be reached again.
            initCsj()
            initOtherSdk()
            UMConfigure.getOaid(
                this@GuidePageActivity
            ) { id ->
                if (getOAId() == null) {
                    saveAndroidOAID(id!!)
                }
            }
            // VIP users leave after 200 ms without waiting for the ad. The ad request is still
            // started above, but its callbacks find the activity finishing.
            if (getUserVIP() == true) {
                Handler().postDelayed({
                    if (isFinishing) return@postDelayed
                    val intent = Intent(
                        this@GuidePageActivity,
                        MainActivity::class.java
                    )
                    startActivity(intent)
                    finish()
                }, 200)
            }
        }
    }

    /**
     * 初始化其他
     */
    private fun initOtherSdk(){
        UMConfigure.setLogEnabled(AppConfig.isLogEnable())
        UmengClient.init(application, AppConfig.isLogEnable(),getUserChannel().toString())
        // App-list collection is switched off, and the config is applied before
        // TalkingDataSDK.initSDK so that it takes effect during init.
        val config = TalkingDataSDKConfig();
        config.setAppListEnabled(false);
        TalkingDataSDK.setConfig(config);
        TalkingDataSDK.setConfigurationDisable(8);
        /**
         * 初始化统计
         */
        TalkingDataSDK.initSDK(this, Constant.TALKING_APP_ID, getUserChannel(), "初始化Init");

        // Must be assigned before loadSplashAd, which dereferences mTTAdNative with !!.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        loadSplashAd()
    }

    /**
     * 初始化CSJ
     */
    private fun initCsj() {
        // Media setup waits for the ad SDK's init callback and is then posted to the main thread
        // through mainHandler.
        initADSDK() {
            mainHandler.post {
                //请在AD服务初始化回调里面初始化媒体服务
                MediaInitHelper.init(application)
            }
        }
    }

    private fun initADSDK(callback: () -> Unit) {
        AdSDKHelper.init(this, AppConfig.getSiteID(), callback)
        AppConfig.getVersionName()
    }

    /**
     * The fallback timer is armed only when consent was already stored. It opens MainActivity
     * after AD_TIME_OUT (3000 ms) unless an ad has loaded or MainActivity was opened by then.
     */
    override fun initView() {
        if (getUserAgreement() == true) {
            Handler().postDelayed({
                // For example, if an ad loads at 1200 ms, adShowFlag is true by 3000 ms and the ad
                // stays on screen; if nothing has loaded, this opens MainActivity instead.
                if (!adShowFlag && !isFinishing) {
                    val intent = Intent(
                        this@GuidePageActivity,
                        MainActivity::class.java
                    )
                    startActivity(intent)
                    finish()
                }
            }, AD_TIME_OUT.toLong())
        }
    }

    /**
     * 加载开屏广告
     */
    private fun loadSplashAd() {
        SplashClickEyeManager.getInstance().setSupportSplashClickEye(false)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(dm)
        // Express-view sizes are in dp (width from the screen width in dp, height converted from
        // pixels), while the image size below is in raw pixels.
        val expressViewWidth = UIUtils.getScreenWidthDp(this).toFloat()
        val mWidth = UIUtils.getScreenWidthInPx(this)
        val mHeight = UIUtils.getScreenHeight(this)
        val expressViewHeight = UIUtils.px2dip(
            this,
            mHeight
        ).toFloat()
        // The slot's code id comes from AppConfig.getAD1Id(), and the SDK sizes the ad to fill the
        // whole screen.
        val adSlot =
            AdSlot.Builder()
                .setCodeId(AppConfig.getAD1Id())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(
                    mWidth,
                    mHeight
                )
                .build()
        // AD_TIME_OUT also serves as the load timeout, so onTimeout and the initView timer can
        // both fire around 3000 ms; whichever runs second is stopped by isFinishing or adShowFlag.
        mTTAdNative!!.loadSplashAd(
            adSlot,
            object : TTAdNative.SplashAdListener {

                // Every terminal path (error, timeout, skip, time over, or no view to show) opens
                // MainActivity on HomeFragment and closes this screen, unless it is already
                // finishing because MainActivity was opened another way.
                override fun onError(code: Int, message: String) {

                    Logger.d("========>$code")
                    Logger.d("message========>$message")
                    // Logging happens even when the activity is already finishing; only the
                    // navigation is skipped.
                    if (isFinishing) return
                    MainActivity.launch(this@GuidePageActivity, HomeFragment::class.java)
                    finish()
                }

                override fun onTimeout() {
                    if (isFinishing) return
                    MainActivity.launch(this@GuidePageActivity, HomeFragment::class.java)
                    finish()
                }

                override fun onSplashAdLoad(ad: TTSplashAd) {
                    // Set before the view is attached, so the fallback timer cannot replace an ad
                    // that is about to show.
                    adShowFlag = true
                    Logger.d("请求广告成功=====>")
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {
                        }

                        override fun onAdShow(view: View, type: Int) {
                        }

                        // Skipping the ad and letting it run out both lead to the same exit as a
                        // load error.
                        override fun onAdSkip() {
                            if (isFinishing) return
                            MainActivity.launch(this@GuidePageActivity, HomeFragment::class.java)
                            finish()
                        }

                        override fun onAdTimeOver() {
                            if (isFinishing) return
                            MainActivity.launch(this@GuidePageActivity, HomeFragment::class.java)
                            finish()
                        }

                    })

                    val splashView = ad.splashView
                    // Shown only when the SDK supplied a view, the container exists and the screen
                    // is still open; if the view or container is missing, the screen moves on
                    // rather than showing an empty page.
                    if (splashView != null && mSplashContainer != null && !isFinishing) {
                        // Clears the container first so it holds exactly one ad view.
                        mSplashContainer!!.removeAllViews()
                        //设置开屏广告view
                        mSplashContainer!!.addView(splashView)
                        mSplashContainer?.visibility = View.VISIBLE
                    } else if (!isFinishing) {
                        MainActivity.launch(this@GuidePageActivity, HomeFragment::class.java)
                        finish()
                    }
                }

            }, AD_TIME_OUT
        )
    }

    override fun initData() {
        // Runs on every data init for this screen, storing false through saveShowAd before any ad
        // is loaded.
        saveShowAd(false)
    }
}

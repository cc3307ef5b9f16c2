/*
 * Shows the signed-in user's profile and membership status on a tab screen. Taps lead to settings,
 * membership purchase, a drama list, a customer-service chat or clipboard copying. One express
 * banner ad is loaded into a container for users who are signed out or not members. initView wires
 * clicks and places the info block, onResume refreshes profile text from the stored user values
 * whenever the screen returns, and initData decides whether to set up the ad client. A banner goes
 * from loadExpressAd to onNativeExpressAdLoad, which swaps it into mTTAd, then to bindAdListener,
 * whose render callback puts its view in the container.
 */
package com.evrotia.qimiao.fragment

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.activity.SettingActivity
import com.evrotia.qimiao.activity.SkuActivity
import com.evrotia.qimiao.app.TitleBarFragment
import com.evrotia.qimiao.other.AppConfig
import com.evrotia.qimiao.other.setGlideRectangle
import com.evrotia.qimiao.util.EasyUtil
import com.evrotia.qimiao.util.userAvatar
import com.evrotia.qimiao.util.userNickname
import com.evrotia.qimiao.util.userSN
import com.evrotia.qimiao.util.userToken
import com.evrotia.qimiao.util.userVIP
import com.evrotia.qimiao.util.userVipExpired
import com.evrotia.qimiao.util.config.Constant
import com.evrotia.qimiao.util.config.TTAdManagerHolder
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Each view field is looked up once, on first access, and the result is cached by lazy.
 */
class MineFragment : TitleBarFragment<MainActivity>() {
    private val llMineInfo: LinearLayout? by lazy {
        findViewById(R.id.ll_mine_info)
    }
    private val llSetting: RelativeLayout? by lazy {
        findViewById(R.id.ll_setting)
    }
    private val llMyOder: RelativeLayout? by lazy {
        findViewById(R.id.ll_my_oder)
    }
    private val ivUserHead: ImageView? by lazy {
        findViewById(R.id.iv_user_head)
    }
    private val ivVipIcon: ImageView? by lazy {
        findViewById(R.id.iv_vip_icon)
    }
    private val llUserId: View? by lazy {
        findViewById(R.id.ll_user_id)
    }
    private val tvUserNickname: TextView? by lazy {
        findViewById(R.id.tv_user_nickname)
    }
    private val tvVipType: TextView? by lazy {
        findViewById(R.id.tv_vip_type)
    }
    private val tvVipExpired: TextView? by lazy {
        findViewById(R.id.tv_vip_expired)
    }
    private val tvUserCoding: TextView? by lazy {
        findViewById(R.id.tv_user_coding)
    }
    private val llLinkCustomerService: RelativeLayout? by lazy {
        findViewById(R.id.ll_link_customer_service)
    }
    private val llChasingDramas: RelativeLayout? by lazy {
        findViewById(R.id.ll_chasing_dramas)
    }
    private val btnOpenVip: Button? by lazy {
        findViewById(R.id.btn_open_vip)
    }
    private val mExpressContainer: FrameLayout? by lazy {
        findViewById(R.id.banner_container)
    }

    companion object {

        /**
         * The argument bundle is empty, and nothing in this class reads arguments.
         */
        @JvmStatic
        fun newInstance(): MineFragment {
            val args = Bundle()

            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
        setOnClickListener(llSetting, llMyOder, llLinkCustomerService, llChasingDramas, btnOpenVip, llUserId)
        mLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The top margin adds the status bar height to a fixed 80 pixels. For example, a 72 px
        // status bar gives 20 + 72 + 60 = 152 px.
        mLayoutParams?.setMargins(20, 20 + EasyUtil.getStatusBarHeight(context) + 60, 20, 20)
        llMineInfo?.layoutParams = mLayoutParams
    }

    override fun onResume() {
        super.onResume()
        // With no stored token nothing is refreshed, so signed-out users see the layout's default
        // texts.
        if (userToken != null) {
            // 用户登录信息
            ivUserHead?.setGlideRectangle(userAvatar.toString())
            tvUserNickname?.text = userNickname
            tvUserCoding?.text = userSN
            // Comparing with true means a null VIP flag takes the non-member branch.
            if (userVIP == true) {
                ivVipIcon?.visibility = View.VISIBLE
                tvVipExpired?.text = "到期时间：" + userVipExpired
                tvVipType?.setText(R.string.app_name)
                // The label is the app_name string followed by the fixed suffix; the line above
                // loads that resource first so it can be read back here.
                tvVipType?.text = tvVipType?.text.toString() + "VIP已开通"
                btnOpenVip?.text = "立即续费"
            } else {
                ivVipIcon?.visibility = View.GONE
                btnOpenVip?.text = "开通会员"
                tvVipExpired?.text = "解锁无限视界，VIP你值得拥有"
            }
        }
    }


    /**
     * Ads are set up when signed out, or when signed in with userVIP exactly false. A signed-in
     * user whose VIP flag is null gets no banner.
     */
    override fun initData() {
        if (userToken != null) {
            if (userVIP == false) {
                initTTSDKConfig()
                initCSJAd()
            }
        } else {
            initTTSDKConfig()
            initCSJAd()
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            llSetting -> SettingActivity.launch(requireContext())
            llMyOder -> {
            }

            llLinkCustomerService -> {
                val api = WXAPIFactory.createWXAPI(requireContext(), Constant.APP_ID)
                // The chat request is sent only when the installed client's reported API level
                // reaches this threshold. Otherwise a toast is shown and no request is made.
                if (api.wxAppSupportAPI >= 671090490) {
                    val openCustomerServiceChatRequest = WXOpenCustomerServiceChat.Req()
                    openCustomerServiceChatRequest.corpId = Constant.APP_CORP_ID
                    openCustomerServiceChatRequest.url = "https://work.weixin.qq.com/kfid/YOUR_KFID"
                    api.sendReq(openCustomerServiceChatRequest)
                } else {
                    toast("拉起失败请稍后再试！")
                }
            }

            llChasingDramas -> {
                MainActivity.launch(requireContext(), ChasingDramasFragment::class.java)
            }

            btnOpenVip -> SkuActivity.launch(requireContext())

            llUserId -> {
                // 复制文本到剪贴版
                val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // If the user-code view is null, the copied text is the string "null", because
                // toString is called on a null reference.
                cm.text = tvUserCoding?.text.toString()
                toast("复制成功")
            }
        }
    }

    private fun initCSJAd() {
        // Requests a 750 by 130 express banner for the ad unit in AppConfig.AD2Id.
        loadExpressAd(AppConfig.AD2Id, 750, 130)
    }

    private fun initTTSDKConfig() {
        // This must run before initCSJAd, because loadExpressAd goes through mTTAdNative and
        // silently sends no request while it is null.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(requireContext())
        TTAdManagerHolder.get().requestPermissionIfNecessary(requireContext())
    }
    private fun loadExpressAd(codeId: String, expressViewWidth: Int, expressViewHeight: Int) {
        // 创建广告请求参数
        mExpressContainer!!.removeAllViews()
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressViewWidth.toFloat(), expressViewHeight.toFloat()).build()

        // 请求广告，监听广告请求结果
        mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                // A load error empties the container, so no banner remains on screen.
                mExpressContainer!!.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty result keeps whatever ad is already held and shown.
                if (ads.size == 0) {
                    return
                }
                // 如果老广告还活着，把它杀掉
                if (mTTAd != null) {
                    // Destroys the previous ad before replacing it, so only one ad is held at a
                    // time.
                    mTTAd?.destroy()
                }
                // 保存新广告
                mTTAd = ads[0]
                // The carousel interval is 30 * 1000 = 30000 ms.
                mTTAd?.setSlideIntervalTime(30 * 1000)
                bindAdListener(mTTAd!!)
                startTime = System.currentTimeMillis()
                // render is called only after bindAdListener has attached the interaction
                // listener, so the render callbacks are in place before they can fire.
                mTTAd!!.render()
            }
        })
    }

    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {}

            override fun onAdShow(view: View, type: Int) {}

            override fun onRenderFail(view: View, msg: String, code: Int) {
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // Clearing before adding keeps exactly one rendered banner view in the container.
                mExpressContainer!!.removeAllViews()
                mExpressContainer!!.addView(view)
            }
        })
        // Only download-type ads get a download listener; every other interaction type returns
        // here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return
        }
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                // The flag is set on the first progress callback and stays true for later ones.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                }
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
            }

            override fun onInstalled(fileName: String, appName: String) {
            }
        })
    }
}

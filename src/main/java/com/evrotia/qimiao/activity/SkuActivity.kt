/*
 * Drives a membership purchase screen. initView wires click targets and adapters, then getSkuList
 * and getVideosList fetch offers and video ids through requestViewModel flows whose handler
 * objects receive this activity. Tapping an offer copies its id, price, rule key and serial flag
 * into the mutable fields that pay, the protocol dialog and judgeIsSign read later, so those
 * fields track the last tapped item. mHandler decodes result maps tagged SDK_PAY_FLAG or
 * SDK_AUTH_FLAG and also runs the timed scroll of the open list. Back presses go through
 * listenUserBack, which can show a retention dialog once before closing.
 */
package com.evrotia.qimiao.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.solrivel.binguo.R
import com.evrotia.qimiao.adapter.BannerAdapter
import com.evrotia.qimiao.adapter.OpenSkuAdapter
import com.evrotia.qimiao.adapter.SkuAdapter
import com.evrotia.qimiao.adapter.VipEquityAdapter
import com.evrotia.qimiao.app.AppActivity
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.dialog.ConfirmPaymentDialog
import com.evrotia.qimiao.dialog.EquityDialog
import com.evrotia.qimiao.dialog.Paid2Dialog
import com.evrotia.qimiao.dialog.PayProtocolDialog
import com.evrotia.qimiao.entity.BannerItemBen
import com.evrotia.qimiao.entity.FeatureBen
import com.evrotia.qimiao.entity.KeyValueBen
import com.evrotia.qimiao.entity.SkuBen
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.HttpUrlConfig
import com.evrotia.qimiao.util.SignUtil
import com.evrotia.qimiao.util.getOAId
import com.evrotia.qimiao.util.getTemplateBen
import com.evrotia.qimiao.util.getUserSign
import com.evrotia.qimiao.util.getUserVIP
import com.evrotia.qimiao.util.saveUserSign
import com.evrotia.qimiao.util.aliyun.AuthResult
import com.evrotia.qimiao.util.aliyun.PayResult
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.orhanobut.logger.Logger
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import java.math.BigDecimal
import java.util.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class SkuActivity : AppActivity() {

    /**
     * exitFlag turns true once Paid2Dialog has been shown, so the next counted back press finishes
     * the screen.
     */
    private var exitFlag = false
    /**
     * Time in milliseconds of the last counted back press; presses within 2000 ms of it are
     * ignored.
     */
    private var exitTime: Long = 0
    /**
     * Set in initView to a value from 0 to 19.
     */
    private var random: Int = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun getLayoutId(): Int = R.layout.activity_sku


    private val rvSkuEquityList by lazy { findViewById<RecyclerView>(R.id.rv_sku_equity_list) }
    private val rvSkuList by lazy { findViewById<RecyclerView>(R.id.rv_sku_list) }
    /**
     * Typed as nullable, so every use goes through a safe call.
     */
    internal val btnPay by lazy { findViewById<Button?>(R.id.btn_pay) }


    /**
     * Both adapters start with no data and are filled once the request results arrive.
     */
    internal val vipEquityAdapter: VipEquityAdapter = VipEquityAdapter(null)
    internal val skuAdapter: SkuAdapter = SkuAdapter(null)
    /**
     * getAllDrama replaces this instance, so onPageSelected and onDestroy act on whichever adapter
     * is current.
     */
    private var adapter = BannerAdapter(null)
    private val openSkuAdapter = OpenSkuAdapter(null)
    private val ivBack : View by lazy { findViewById(R.id.iv_back) }

    private val cbPayProtocol by lazy { findViewById<CheckBox>(R.id.cb_pay_protocol) }
    private val llAutoPayProtocol by lazy { findViewById<View>(R.id.ll_auto_pay_protocol) }
    private val tvPlayProtocol by lazy { findViewById<TextView>(R.id.tv_play_protocol) }
    private val tvAutoPlayProtocol by lazy { findViewById<TextView>(R.id.tv_auto_play_protocol) }
    private val llWechatPay by lazy { findViewById<View>(R.id.ll_wechat_pay) }

    internal val tvSave by lazy { findViewById<TextView>(R.id.tv_save) }
    internal val tvSkuDesc by lazy { findViewById<TextView>(R.id.tv_sku_desc) }
    private val llAlipayBg by lazy { findViewById<View>(R.id.ll_alipay_bg) }

    private val tvDramaDesc by lazy { findViewById<TextView>(R.id.tv_drama_desc) }


    private val rvOpenList by lazy { findViewById<RecyclerView>(R.id.rv_open_list) }
    private val bnBanner by lazy { findViewById<Banner<View, BannerAdapter>?>(R.id.bn_banner) }

    /**
     * Position of the selected offer, compared against each bound row in setItemCallBack; it
     * starts at 0, so the first row is styled as selected before any tap.
     */
    private var mIndex: Int = 0
    internal var mPrice: String = ""
    /**
     * Offer id sent by pay; it stays 1 until an item tap sets it.
     */
    internal var mSkuId: Int = 1
    /**
     * Either "alipay" or "wechat", switched by the two payment rows and sent with the order
     * request.
     */
    private var payType: String = "alipay"
    internal var mOrder: String = ""
    /**
     * Message codes that mHandler matches against msg.what.
     */
    internal val SDK_PAY_FLAG: Int = 0x1
    private val SDK_AUTH_FLAG: Int = 0x2
    /**
     * Shown in full by EquityDialog whenever any equity item is tapped.
     */
    internal var mFeatures: List<FeatureBen> = emptyList()
    /**
     * Passed together with mRuleKey to PayProtocolDialog when the protocol box is unchecked.
     */
    internal var mKeyValueBen: ArrayList<KeyValueBen> = ArrayList()
    internal var mRuleKey : String = ""

    private val tvHour by lazy { findViewById<TextView>(R.id.tv_hour) }
    private val tvMinute by lazy { findViewById<TextView>(R.id.tv_minute) }
    private val tvSecond by lazy { findViewById<TextView>(R.id.tv_second) }

    private val llNormView by lazy { findViewById<View>(R.id.ll_norm_view) }
    private val llSignView by lazy { findViewById<View>(R.id.ll_sign_view) }
    /**
     * Filled by getAllDrama; banner page positions index straight into it.
     */
    private val bannerItemList: ArrayList<BannerItemBen> = ArrayList()

    /**
     * Drama ids handed to requestDrama in getAllDrama.
     */
    internal var idList: MutableList<Long> = arrayListOf()

    /**
     * Becomes true when any loaded offer has defer set, and decides whether listenUserBack may
     * show the retention dialog.
     */
    private var mDefer = false
    /**
     * Mirrors show_serial_rule of the tapped offer; judgeIsSign and the protocol dialog read it.
     */
    internal var isDefer = false


    /**
     * Ten entries, matching the Random().nextInt(10) bound used by the scroll loop in initView.
     */
    private var mOpenList =listOf(
        "游客79449572 开通",
        "游客15446588 开通",
        "游客13941482 开通",
        "游客14542479 开通",
        "游客98711278 开通",
        "游客05764817 开通",
        "游客17601242 开通",
        "游客48219657 开通",
        "游客78953571 开通",
        "游客87134168 开通"
    )


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            // The stored sign flag is cleared first. With the protocol box checked, the order is
            // placed at once; otherwise PayProtocolDialog is shown, and a positive choice runs
            // skuOnClickSelected in lifecycleScope.
            btnPay -> {
                // onResume shows ConfirmPaymentDialog only while this flag reads true, so clearing
                // it here keeps that dialog from appearing on the next resume unless it is set
                // again.
                saveUserSign(false)
                if (cbPayProtocol.isChecked) {
                    if (payType == "") {
                        ToastUtils.show("请选择支付方式")
                        return
                    }
                    pay(mSkuId)
                } else {
                    // "需要支付协议弹窗"
                    PayProtocolDialog.Builder(this)
                        .setMessage(mKeyValueBen,mRuleKey)
                        .setListener(object : PayProtocolDialog.OnListener {
                            override fun onSelected(dialog: BaseDialog?, data: Boolean) {
                                // The double-bang throws if the dialog passes a null reference.
                                dialog!!.dismiss()
                                if (data) {
                                    lifecycleScope.launch {
                                        skuOnClickSelected()
                                    }
                                }
                            }
                        })
                        .setOrder(mSkuId.toString(), payType,isDefer)
                        .show()
                }

            }
            tvAutoPlayProtocol -> {
                // Both protocol pages are built by appending a query path to
                // HttpUrlConfig.baseUrl.
                BrowserActivity.start(this, HttpUrlConfig.baseUrl + "api/protocol/html?name=pay_service")
            }
            tvPlayProtocol -> {
                BrowserActivity.start(this, HttpUrlConfig.baseUrl + "api/protocol/html?name=auto_pay")
            }
            llAlipayBg -> {
                // The guard skips the background swap when the tapped method is already selected.
                if (payType != "alipay") {
                    payType = "alipay"
                    llAlipayBg?.setBackgroundResource(R.drawable.view_pay_on_bg)
                    llWechatPay?.setBackgroundResource(R.drawable.view_pay_off_bg)
                }
            }
            llWechatPay -> {
                if (payType != "wechat") {
                    payType = "wechat"
                    llWechatPay?.setBackgroundResource(R.drawable.view_pay_on_bg)
                    llAlipayBg?.setBackgroundResource(R.drawable.view_pay_off_bg)
                }
            }
            ivBack -> listenUserBack()
        }

    }
    override fun createStatusBarConfig(): ImmersionBar {
        // Hides the system bars on top of the base configuration.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun initView() {
        random = Random().nextInt(20)

        // Sticky immersive mode lets bars reappear briefly on a swipe and then hide again without
        // further code.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        val runnable: Runnable = object : Runnable {
            var isShowHidden = false
            override fun run() {

            }
        }
        mHandler.postDelayed(runnable , 100)

        rvOpenList?.adapter = openSkuAdapter
        // Fills the open list once with the fixed entries.
        openSkuAdapter.addData(mOpenList)

        // 模拟有用户开通,定时随机滚动开通列表
        mHandler.postDelayed(object : Runnable {
            val circulation = 5000L
            override fun run() {
                // Picks an index from 0 to 9. The runnable reposts itself every 5000 ms after an
                // initial 5000 ms delay and keeps running until onDestroy clears the handler.
                val i = Random().nextInt(10)
                rvOpenList?.smoothScrollToPosition(i)
                mHandler.postDelayed(this, circulation)
            }
        }, 5000)


        bnBanner?.setBannerGalleryEffect(50, 50, 33)
        // Auto-advances the banner every 10000 ms.
        bnBanner?.setLoopTime(10000)
        bnBanner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                Logger.d("onPageSelected=========>$position")
                // Starts the card at the newly selected page before its description is shown.
                adapter.startCardAt(position)
                // Banner positions are used directly as indices into bannerItemList, so the two must
                // stay the same length and order.
                tvDramaDesc?.text =  bannerItemList[position].desc
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        saveUserSign(false)
        // The double-bang throws if the template's pay section is missing; otherwise the WeChat
        // row is hidden when the template does not enable it.
        if (!getTemplateBen()?.pay!!.wechat) {
            llWechatPay?.visibility = View.GONE
        }

        // Registers these views so their taps reach onClick.
        setOnClickListener(btnPay, tvPlayProtocol, tvAutoPlayProtocol,llAlipayBg,llWechatPay,ivBack)

        rvSkuEquityList?.adapter = vipEquityAdapter
        rvSkuList?.adapter = skuAdapter
        // Five columns, stacked vertically.
        val gridManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        rvSkuEquityList?.layoutManager = gridManager
        val linearManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvSkuList?.layoutManager = linearManager

        getSkuList()
        vipEquityAdapter.setOnItemClickListener { _, _, _ ->
            EquityDialog.Builder(this@SkuActivity)
                .setList(mFeatures)
                .show()
        }
        // Copies the tapped offer into the shared fields and refreshes the price button,
        // description and saving text.
        skuAdapter.setOnItemClickListener { _, _, position ->
            /** 记录当前所选对象索引 */
            mIndex = position
            isDefer = skuAdapter.data[position].show_serial_rule
            mSkuId = skuAdapter.data[position].id
            mPrice = skuAdapter.data[position].price
            rvSkuList?.smoothScrollToPosition(position)
            btnPay?.text = "￥${skuAdapter.data[position].price}  立即开通"
            tvSkuDesc?.text = skuAdapter.data[position].desc2
            mRuleKey = skuAdapter.data[position].rule_key
            // For example, raw_price "30.00" and price "20.00" give "10.00", and removing ".00"
            // shows "10"; "30.00" minus "19.90" gives "10.10", which stays as it is. BigDecimal
            // throws on text that is not a number.
            tvSave?.text = BigDecimal(skuAdapter.data[position].raw_price)
                .subtract(BigDecimal(skuAdapter.data[position].price)).toString().replace(".00","")
            // This must run after isDefer is updated above, because judgeIsSign reads it.
            judgeIsSign()
            setItemCallBack()
            // The full rebind restyles every row against the new mIndex.
            skuAdapter.notifyDataSetChanged()
        }
        // Registered before the SKU data arrives, so the first binding already applies the
        // selected and unselected styles.
        setItemCallBack()
        // 1800 is handed to SignUtil.startTimer along with the three views; each double-bang
        // throws if its view is absent from the layout.
        SignUtil.startTimer(1800, tvHour!!, tvMinute!!, tvSecond!!)
        getVideosList()
    }


    @SuppressLint()
    internal fun getAllDrama() {
        if (DPSdk.isStartSuccess()) {
            DPSdk.factory().requestDrama(idList, object : IDPWidgetFactory.DramaCallback{
                override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                    dataList?.forEach {
                        bannerItemList.add(BannerItemBen(it.coverImage,it.id.toString(),it.desc))
                    }
                    // With no drama back the description stays empty.
                    tvDramaDesc?.text =  bannerItemList.firstOrNull()?.desc

                    adapter = BannerAdapter(bannerItemList)
                    adapter.setData(bannerItemList)
                    bnBanner?.setAdapter(adapter)
                }

                override fun onError(code: Int, msg: String?) {

                }

            })
        }
    }


    private fun setItemCallBack() {
        // Registers the per-row styling that the adapter applies while binding: the row at mIndex
        // gets the "on" drawables and dark text, and every other row gets the "off" drawables and
        // lighter colours.
        skuAdapter.setItemSelectedCallBack(object : SkuAdapter.ItemSelectedCallBack {
            override fun convert(holder: BaseViewHolder, position: Int) {
                val llPaySkuBg = holder.getView<View>(R.id.ll_pay_sku_bg)
                val llTopTag = holder.getView<View>(R.id.ll_top_tag)
                val tvTopTag = holder.getView<TextView>(R.id.tv_top_tag)
                val tvTag = holder.getView<TextView>(R.id.tv_tag)
                val tvSkuPrice = holder.getView<TextView>(R.id.tv_sku_price)
                val tvSymbol = holder.getView<TextView>(R.id.tv_symbol)
                val tvOldPrice = holder.getView<TextView>(R.id.rv_old_price)
                val llSkuBottomView = holder.getView<View>(R.id.ll_sku_bottom_view)
                val tvSkuTitle = holder.getView<TextView>(R.id.tv_sku_title)
                if (mIndex == position) {
                    llPaySkuBg?.setBackgroundResource(R.drawable.view_sku_on_bg)
                    llTopTag?.setBackgroundResource(R.drawable.view_sku_tips__on_bg)
                    llSkuBottomView?.setBackgroundResource(R.drawable.view_sku_bottom_on_bg)
                    tvTopTag.setTextColor(Color.parseColor("#FFFFFF"))
                    tvSkuPrice.setTextColor(Color.parseColor("#000000"))
                    tvSymbol.setTextColor(Color.parseColor("#000000"))
                    tvOldPrice.setTextColor(Color.parseColor("#000000"))
                    tvSkuTitle.setTextColor(Color.parseColor("#000000"))
                    tvTag.setTextColor(Color.parseColor("#5B2D00"))
                } else {
                    llPaySkuBg?.setBackgroundResource(R.drawable.view_sku_off_bg)
                    llSkuBottomView?.setBackgroundResource(R.drawable.view_sku_bottom_off_bg)
                    llTopTag?.setBackgroundResource(R.drawable.view_sku_tips__off_bg)
                    tvTag.setTextColor(Color.parseColor("#D9D9D9"))
                    tvTopTag.setTextColor(Color.parseColor("#2B2B2B"))
                    tvSkuPrice.setTextColor(Color.parseColor("#E8CA98"))
                    tvSymbol.setTextColor(Color.parseColor("#E8CA98"))
                    tvOldPrice.setTextColor(Color.parseColor("#B2A1C3"))
                    tvSkuTitle.setTextColor(Color.parseColor("#B2A1C3"))
                }

            }
        });
    }

    /**
     * onStart runs before the request. onCompletion sits above catch, so it sees any upstream
     * exception before catch consumes it, and collect then never rethrows.
     */
    internal fun getSkuList() {
        lifecycleScope.launch {
            requestViewModel.apiVipSkus()
                .onStart(SkuListStart())
                .onCompletion(SkuListError(this@SkuActivity))
                .catch(SkuListCatch())
                .collect(SkuListCollector(this@SkuActivity))
        }
    }

    /**
     * 根据OAID获取视频列表
     */
    private fun getVideosList() {
        lifecycleScope.launch {
            // Calling toString on a null OAID yields the text "null", and that text is what would
            // be sent.
            requestViewModel.apiVipVideosSkus(getOAId().toString())
                .onStart(VideoListStart())
                .onCompletion(VideoListError())
                .catch(VideoListCatch())
                .collect(VideoListCollector(this@SkuActivity))
        }
    }

    /**
     * Only ever sets mDefer to true, never back to false, so once one list contains a defer offer
     * the flag holds for the rest of the activity's life.
     */
    internal fun inspectDefer(list: List<SkuBen>) {
        for (i in list.indices) {
            if (list[i].defer) {
                mDefer = true
            }
        }
    }

    /**
     * Without the serial flag, the WeChat row, the auto-pay protocol and the sign view are hidden
     * and the normal view is shown. With it, the sign view and protocol show, and WeChat appears
     * only when the template enables it.
     */
    internal fun judgeIsSign() {
        if (!isDefer) {
            llWechatPay?.visibility = View.GONE
            llAutoPayProtocol?.visibility = View.GONE
            llSignView?.visibility = View.GONE
            llNormView?.visibility = View.VISIBLE
        } else {
            if (getTemplateBen()?.pay!!.wechat) {
                llWechatPay?.visibility = View.VISIBLE
            }
            llSignView?.visibility = View.VISIBLE
            llNormView?.visibility = View.GONE
            llAutoPayProtocol?.visibility = View.VISIBLE
        }
    }

    private fun pay(id: Int) {
        // GlobalScope ties the request to the process rather than this activity, so it can still
        // complete after the screen is destroyed.
        GlobalScope.launch {
            requestViewModel.apiVipOrder(id.toString(), payType)
                .onStart { skuPayStart() }
                .onCompletion { e -> e?.let { reportPayError(this@SkuActivity, it) } }
                .catch { ignorePayError(it) }
                .collect(SkuActivityPayResultCollector(this@SkuActivity))
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key is handled here; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listenUserBack()
        }
        return false
    }

    /**
     * 监听用户返回
     */
    private fun listenUserBack() {
        // VIP users, or screens with no defer offer, close at once. Otherwise a press counts only
        // when more than 2000 ms have passed since exitTime. Example: the first counted press
        // shows Paid2Dialog, a press 1000 ms later is ignored and leaves exitTime as it is, and a
        // press 3000 ms later finishes the activity.
        if (getUserVIP() == true || !mDefer) {
            finish()
        } else if (System.currentTimeMillis() - exitTime > 2000) {
            if (exitFlag) {
                finish()
            } else {
                Paid2Dialog.Builder(this)
                    .setListener(UserBackListener())
                    .show()
                exitFlag = true
            }
            exitTime = System.currentTimeMillis()
        }
    }

    override fun onResume() {
        super.onResume()
        // The stored sign flag is nullable, so it is checked for null before being read as true. A
        // positive choice in the dialog runs skuOnResumeSelected.
        if (getUserSign() != null && getUserSign()!!) {
            ConfirmPaymentDialog.Builder(this)
                .setListener(object : ConfirmPaymentDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, data: Boolean) {
                        dialog?.dismiss()
                        if (data) {
                            lifecycleScope.launch {
                                skuOnResumeSelected()
                            }
                        }
                    }

                })
                .show()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing every callback and message stops the self-reposting scroll loop and the delayed
        // runnable from initView.
        adapter.destroyCards()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun initData() {}

    companion object {
        fun launch(context: Context,) {
            // Callers need only a Context; the screen takes no extras.
            context.startActivity(Intent(context, SkuActivity::class.java))
        }
    }

    internal val mHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The message payload is cast unchecked to a string map, and a payload of any
                    // other type throws.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    Logger.d("payResult======>" + payResult.result)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功")
                        // The event label embeds the price string, e.g. mPrice "19.9" gives
                        // "play_aliyun_19.9".
                        BuriedPoint.point(this@SkuActivity, "pay", "play_aliyun_$mPrice", "SKU页面支付")
                    } else {
                        // Any status other than "9000" is recorded as a user cancellation and
                        // shown as a failure.
                        BuriedPoint.point(this@SkuActivity, "pay", "sku_cancle", "用户主动取消")
                        ToastUtils.show("支付失败")
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST" )
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus
                    val resultCode = authResult.resultCode

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            resultCode,
                            "200"
                        )
                    ) {
                        // The toast appends the result object's string form after the localized
                        // label.
                        Toast.makeText(this@SkuActivity,getString(R.string.auth_success) + authResult, Toast.LENGTH_SHORT).show()
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(this@SkuActivity,getString(R.string.auth_failed) + authResult, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {}
            }
        }
    }

}

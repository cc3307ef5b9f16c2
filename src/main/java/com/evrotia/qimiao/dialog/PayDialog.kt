/*
 * Builds a non-cancelable membership payment dialog: it loads skus and member features from the
 * server, lets the user pick a sku and a payment method, and starts an Alipay payment. The sku
 * request fills both adapters and preselects the first sku. A sku click copies that sku's id,
 * price, flags and rule key into shared fields, which judgeIsSign, the labels and onClick read
 * later. Paying needs the protocol checkbox ticked; otherwise PayProtocolDialog takes over with
 * the same fields. An order request then either opens a returned URL or runs PayTask on a worker
 * thread, and the result reaches the OnListener through mHandler.
 */
package com.evrotia.qimiao.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.solrivel.binguo.R
import com.alipay.sdk.app.PayTask
import com.evrotia.qimiao.activity.BrowserActivity
import com.evrotia.qimiao.adapter.PayVipEquityAdapter
import com.evrotia.qimiao.adapter.SkuAdapter
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.entity.KeyValueBen
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.HttpUrlConfig
import com.evrotia.qimiao.util.Platform
import com.evrotia.qimiao.util.SignUtil
import com.evrotia.qimiao.util.UmengClient
import com.evrotia.qimiao.util.aliyun.AuthResult
import com.evrotia.qimiao.util.aliyun.PayResult
import com.evrotia.qimiao.util.getTemplateBen
import com.evrotia.qimiao.util.saveUserSign
import com.evrotia.qimiao.viewmodel.RequestViewModel
import com.evrotia.qimiao.widget.animUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.orhanobut.logger.Logger

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Only groups Builder and OnListener; the dialog itself comes from BaseDialog through
 * Builder.create.
 */
class PayDialog {

    /**
     * All behaviour starts in init, so construction alone starts the sku request, the countdown
     * and the pay button animation.
     */
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), Runnable {
        /**
         * Holds the selected sku's show_serial_rule flag; judgeIsSign uses it to choose between
         * the sign layout and the normal layout, and it is passed on to PayProtocolDialog.
         */
        internal var isDefer = false

        /**
         * Receives true after a successful Alipay result or a true protocol dialog result, and
         * false after a failed payment, the close row or any key event.
         */
        private var listener: OnListener? = null
        private val requestViewModel: RequestViewModel = RequestViewModel()
        /**
         * Position of the selected sku; it starts at 0 to match the sku that the initial load
         * preselects, and the item styling callback compares every bound position with it.
         */
        private var mIndex: Int = 0

        private val rvSkuList by lazy<RecyclerView?> { findViewById<RecyclerView?>(R.id.rv_sku_list) }
        private val rvVipEquity by lazy<RecyclerView?> { findViewById<RecyclerView?>(R.id.rv_vip_equity) }
        internal val btnPay by lazy<Button?> { findViewById<Button>(R.id.btn_pay) }
        private val llClose by lazy<View?> { findViewById<View>(R.id.ll_close) }
        private val llAlipay by lazy<View?> { findViewById<View>(R.id.ll_alipay) }
        private val llWechatPay by lazy<View?> { findViewById<View>(R.id.ll_wechat_pay) }
        private val cbAlipay by lazy<CheckBox?> { findViewById<CheckBox>(R.id.cb_alipay) }
        private val cbWechatPay by lazy<CheckBox?> { findViewById<CheckBox>(R.id.cb_wechat_pay) }
        private val cbPayProtocol by lazy {
            findViewById<CheckBox>(R.id.cb_pay_protocol)
        }

        private val llAutoPayProtocol by lazy { findViewById<View>(R.id.ll_auto_pay_protocol) }
        private val tvPlayProtocol by lazy { findViewById<TextView>(R.id.tv_play_protocol) }
        private val tvAutoPlayProtocol by lazy { findViewById<TextView>(R.id.tv_auto_play_protocol) }

        internal val tvSave by lazy<TextView?> { findViewById<TextView>(R.id.tv_save) }
        internal val tvDesc by lazy<TextView?> { findViewById<TextView>(R.id.tv_sku_desc) }
        /**
         * Both adapters start without data and are filled only by the sku request in init.
         */
        internal val skuAdapter = SkuAdapter(null)
        internal val payVipEquityAdapter = PayVipEquityAdapter(null)
        internal var mOrder = ""
        /**
         * Stays 1 until the sku request succeeds or a sku is tapped; pay and the protocol dialog
         * use this id.
         */
        internal var mSkuId: Int = 1
        /**
         * Price string of the selected sku, reused in the success tracking label: a price of 18.00
         * gives play_aliyun_18.00.
         */
        internal var mPrice: String = ""
        private val llNormView by lazy { findViewById<View>(R.id.ll_norm_view) }
        private val llSignView by lazy { findViewById<View>(R.id.ll_sign_view) }
        /**
         * Protocol entries from the sku response, handed to PayProtocolDialog together with
         * mRuleKey.
         */
        internal var protocolInfo: ArrayList<KeyValueBen> = arrayListOf()
        internal var mRuleKey = ""
        internal var mIsExperienceMembership = false

        /**
         * Message codes that tell mHandler whether msg.obj carries a payment result map or an
         * authorization result map.
         */
        internal val SDK_PAY_FLAG = 1
        private val SDK_AUTH_FLAG = 2

        /**
         * Starts as alipay; the two payment rows switch it, and pay acts only when it equals
         * alipay.
         */
        private var payType = "alipay"
        /**
         * Kept so that the dismiss listener set in create can cancel the order request.
         */
        private var payJob: Job? = null

        private val tvHour by lazy { findViewById<TextView>(R.id.tv_hour) }
        private val tvMinute by lazy { findViewById<TextView>(R.id.tv_minute) }
        private val tvSecond by lazy { findViewById<TextView>(R.id.tv_second) }

        /**
         * Schedules only the first step of the pay button animation; every later step is reposted
         * on mHandler.
         */
        val handler: Handler = Handler()

        // 处理支付宝支付/授权结果
        private val mHandler: Handler

        init {
            // saveUserSign(false) clears the sign flag each time the dialog is built; only the URL
            // branch in pay sets it back to true.
            setContentView(R.layout.payl_dialog)
            setCancelable(false)
            saveUserSign(false)

            val templateBen = getTemplateBen()

            // getTemplateBen() must not return null here; judgeIsSign checks the same wechat flag
            // before it shows the row again.
            if (!templateBen!!.pay.wechat) {
                llWechatPay?.visibility = View.GONE
            }

            // Any key event closes the dialog and reports false; returning false leaves the event
            // to default handling.
            setOnKeyListener { dialog, event ->
                dismiss()
                listener?.onSelected(getDialog(), false)
                false
            }

            // 设置点击事件
            setOnClickListener(btnPay, llClose, llAlipay, llWechatPay, cbAlipay, cbWechatPay, llAutoPayProtocol, tvPlayProtocol, tvAutoPlayProtocol)

            // The three time views are force-unwrapped, so the layout must contain all of them.
            SignUtil.startTimer(1800L, tvHour!!, tvMinute!!, tvSecond!!)
            rvSkuList?.adapter = skuAdapter
            //设置布局管理器
            rvSkuList?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)

            // Features are laid out in a vertical staggered grid of three columns.
            rvVipEquity?.adapter = payVipEquityAdapter
            //设置布局管理器
            rvVipEquity?.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

            // Handler() binds to the looper of the thread running init, so results sent from the
            // payment thread are handled there, where views and the listener can be touched.
            mHandler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.what == SDK_PAY_FLAG) {
                        @Suppress("UNCHECKED_CAST", "DEPRECATION")
                        val payResult = PayResult(msg.obj as Map<String, String>)
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        Logger.d("payResult======>${payResult.result}")
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        val resultStatus: String = payResult.getResultStatus() ////判断resultStatus 为9000则代表支付成功

                        // Only the status 9000 counts as success; every other status, including a
                        // user cancel, takes the failure branch and reports false.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.show("支付成功")
                            //此处可以进行支付成功之后的操作
                            BuriedPoint.point(
                                getContext(),
                                "pay",
                                "play_aliyun_$mPrice",
                                "短剧详情页支付"
                            )
                            listener?.onSelected(getDialog(), true)
                        } else {
                            ToastUtils.show("支付失败")
                            BuriedPoint.point(
                                getContext(),
                                "pay",
                                "play_cancel",
                                "详情页取消支付"
                            )
                            listener?.onSelected(getDialog(), false)
                        }
                    } else if (msg.what == SDK_AUTH_FLAG) {
                        @Suppress("UNCHECKED_CAST", "DEPRECATION")
                        val authResult = AuthResult(msg.obj as Map<String, String>, true)
                        // Authorization succeeds only when the status is 9000 and the result code
                        // is 200; a mismatch in either one shows the failure toast.
                        val resultStatus: String = authResult.getResultStatus()

                        // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                                authResult.getResultCode(),
                                "200"
                            )
                        ) {
                            Toast.makeText(
                                getContext(),
                                (getString(R.string.auth_success) + authResult).toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // 其他状态值则为授权失败
                            Toast.makeText(
                                getContext(),
                                (getString(R.string.auth_failed) + authResult).toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }

            // Runs in the background; the empty catch swallows errors, so a failed request leaves
            // both lists empty and the shared fields at their defaults.
            GlobalScope.launch {
                requestViewModel.apiVipSkus()
                    .onStart { }
                    .onCompletion { }
                    .catch { }
                    .collect {
                        // Switches to the main thread because the adapters and views below must be
                        // changed there.
                        GlobalScope.launch(Dispatchers.Main) {
                            protocolInfo = it.data!!.info as ArrayList<KeyValueBen>
                            // Preselects the first sku, which requires the skus list to hold at
                            // least one entry; its values become the shared state, matching mIndex
                            // 0.
                            mRuleKey = it.data!!.skus[0].rule_key
                            skuAdapter.addData(it.data!!.skus)

                            // Adds exactly the features at indices 0 through 5, so the response
                            // must contain at least six.
                            for (i in 0..5) {
                                payVipEquityAdapter.addData(it.data!!.features[i])
                            }

                            skuAdapter.notifyDataSetChanged()
                            payVipEquityAdapter.notifyDataSetChanged()

                            mSkuId = skuAdapter.data[0].id
                            mPrice = skuAdapter.data[0].price
                            // isDefer takes the sku's show_serial_rule flag, while
                            // mIsExperienceMembership takes its defer flag.
                            isDefer = it.data!!.skus[0].show_serial_rule
                            mIsExperienceMembership = it.data!!.skus[0].defer
                            tvDesc?.text = skuAdapter.data[0].desc2
                            btnPay?.text = "￥${skuAdapter.data[0].price}立即支付"
                            // BigDecimal keeps the decimal scale exact: raw_price 30.00 minus
                            // price 18.00 gives 12.00, shown as 12, while 12.50 stays unchanged
                            // because only the text .00 is removed.
                            tvSave?.let { saveView ->
                                saveView.text =
                                    BigDecimal(skuAdapter.data[0].raw_price).subtract(
                                        BigDecimal(skuAdapter.data[0].price)
                                    )
                                        .toString()
                                        .replace(".00", "")
                            }

                            // Must run after isDefer is set, since it picks the visible layout
                            // from that flag.
                            judgeIsSign()
                        }
                    }
            }

            // Repeats the initial-load updates for the tapped position, then re-registers the
            // styling callback and rebinds every item so the new mIndex restyles them.
            skuAdapter.setOnItemClickListener { _, _, position ->
                mIndex = position
                rvSkuList?.smoothScrollToPosition(position)
                tvDesc?.text = skuAdapter.data[position].desc2
                mSkuId = skuAdapter.data[position].id
                mPrice = skuAdapter.data[position].price
                isDefer = skuAdapter.data[position].show_serial_rule
                mIsExperienceMembership = skuAdapter.data[position].defer
                mRuleKey = skuAdapter.data[position].rule_key
                btnPay?.text = "￥${skuAdapter.data[position].price}立即支付"
                tvSave?.let { saveView ->
                    saveView.text =
                        BigDecimal(skuAdapter.data[position].raw_price).subtract(
                            BigDecimal(
                                skuAdapter.data[position].price
                            )
                        ).toString().replace(".00", "")
                }

                judgeIsSign()
                setItemCallBack()
                skuAdapter.notifyDataSetChanged()
            }
            // Registers the styling callback before any data arrives, so it is in place for the
            // first bind.
            setItemCallBack()

            // The runnable captures scaledOut and flips it on each run to alternate the out and in
            // animations. The first run comes after 100 ms, and every later run is reposted on
            // mHandler after 1000 ms.
            var scaledOut = false
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // Returning here without reposting is the only way this animation loop ends,
                    // which happens once the button leaves its window.
                    if (btnPay?.isAttachedToWindow != true) return
                    animUtil.animSkuScaleIn(btnPay)
                    if (scaledOut) {
                        animUtil.animSkuScaleIn(btnPay)
                        scaledOut = false
                    } else {
                        animUtil.animSkuScaleOut(btnPay)
                        scaledOut = true
                    }
                    mHandler.postDelayed(this, 1000)
                }
            }, 100)
        }

        /**
         * Called after every change of isDefer. A false value hides the WeChat row, the auto-pay
         * protocol and the sign view and shows the normal view; a true value does the reverse.
         */
        internal fun judgeIsSign() {
            if (!isDefer) {
                llWechatPay?.visibility = View.GONE
                llAutoPayProtocol?.visibility = View.GONE
                llSignView?.visibility = View.GONE
                llNormView?.visibility = View.VISIBLE
            } else {
                // Unlike hiding, showing the WeChat row also depends on the template flag, the
                // same check that init makes.
                if (getTemplateBen()!!.pay.wechat) {
                    llWechatPay?.visibility = View.VISIBLE
                }
                llSignView?.visibility = View.VISIBLE
                llNormView?.visibility = View.GONE
                llAutoPayProtocol?.visibility = View.VISIBLE
            }

        }

        /**
         * The adapter calls this callback with each bound holder and position. The selected
         * position gets the on backgrounds and its own text colors, and all other positions get
         * the off backgrounds.
         */
        private fun setItemCallBack() {
            skuAdapter.setItemSelectedCallBack(object : SkuAdapter.ItemSelectedCallBack {
                override fun convert(helper: BaseViewHolder, position: Int) {

                    val llPaySkuBg = helper.getView<View>(R.id.ll_pay_sku_bg)
                    val llTopTag = helper.getView<View>(R.id.ll_top_tag)
                    val tvTopTag = helper.getView<TextView>(R.id.tv_top_tag)
                    val tvTag = helper.getView<TextView>(R.id.tv_tag)
                    val tvSkuPrice = helper.getView<TextView>(R.id.tv_sku_price)
                    val tvSymbol = helper.getView<TextView>(R.id.tv_symbol)
                    val rvOldPrice = helper.getView<TextView>(R.id.rv_old_price)
                    val llSkuBottomView = helper.getView<View>(R.id.ll_sku_bottom_view)
                    val tvSkuTitle = helper.getView<TextView>(R.id.tv_sku_title)

                    // mIndex is read at bind time, so a new selection shows only after the adapter
                    // rebinds, which the item click forces with notifyDataSetChanged.
                    if (mIndex == position) {

                        llPaySkuBg.setBackgroundResource(R.drawable.view_sku_on_bg)
                        llTopTag.setBackgroundResource(R.drawable.view_sku_tips__on_bg)

                        llSkuBottomView.setBackgroundResource(R.drawable.view_sku_bottom_on_bg)
                        tvTopTag.setTextColor(Color.parseColor("#FFFFFF"))
                        tvSkuPrice.setTextColor(Color.parseColor("#000000"))
                        tvSymbol.setTextColor(Color.parseColor("#000000"))
                        rvOldPrice.setTextColor(Color.parseColor("#000000"))
                        tvSkuTitle.setTextColor(Color.parseColor("#000000"))
                        tvTag.setTextColor(Color.parseColor("#5B2D00"))
                    } else {
                        llPaySkuBg.setBackgroundResource(R.drawable.view_sku_off_bg)
                        llSkuBottomView.setBackgroundResource(R.drawable.view_sku_bottom_off_bg)
                        llTopTag.setBackgroundResource(R.drawable.view_sku_tips__off_bg)
                        tvTag.setTextColor(Color.parseColor("#D9D9D9"))
                        tvTopTag.setTextColor(Color.parseColor("#2B2B2B"))
                        tvSkuPrice.setTextColor(Color.parseColor("#E8CA98"))
                        tvSymbol.setTextColor(Color.parseColor("#E8CA98"))
                        rvOldPrice.setTextColor(Color.parseColor("#E8CA98"))
                        tvSkuTitle.setTextColor(Color.parseColor("#E8CA98"))
                    }
                }
            })
        }


        /**
         * Stores the listener used by every result path and returns this builder for chaining.
         */
        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            dismiss()
            return this
        }

        @SingleClick
        override fun onClick(view: View) {

            // With the protocol checkbox unticked, payment is handed to PayProtocolDialog with the
            // sku id, pay type, isDefer and protocol data, and its result is forwarded unchanged
            // to this dialog's listener; with it ticked, pay starts directly.
            if (view === btnPay) {

                if (!cbPayProtocol!!.isChecked) {
                    PayProtocolDialog.Builder(getContext())
                        .setMessage(protocolInfo, mRuleKey)
                        .setOrder(mSkuId.toString(), payType, isDefer)
                        .setListener(object : PayProtocolDialog.OnListener {
                            override fun onSelected(dialog: BaseDialog?, data: Boolean) {
                                dialog?.dismiss()
                                if (data) {
                                    listener?.onSelected(getDialog(), true)
                                } else {
                                    listener?.onSelected(getDialog(), false)
                                }
                            }
                        })
                        .show()
                } else {
                    pay(mSkuId)
                }

            } else if (view === llClose) {

                // Closing counts as a declined payment for the listener.
                listener?.onSelected(getDialog(), false)
                dismiss()

            } else if (view === llAlipay) {
                // The two payment rows act as a radio pair: each sets payType and checks only its
                // own checkbox.
                payType = "alipay"
                cbAlipay?.isChecked = true
                cbWechatPay?.isChecked = false
            } else if (view === llWechatPay) {
                payType = "wechat"
                cbAlipay?.isChecked = false
                cbWechatPay?.isChecked = true
            } else if (view === tvAutoPlayProtocol) {
                // Each protocol text opens a server page in BrowserActivity, selected by the name
                // query parameter.
                BrowserActivity.start(
                    getContext(),
                    "${HttpUrlConfig.baseUrl}api/protocol/html?name=pay_service"
                )
            } else if (view === tvPlayProtocol) {
                BrowserActivity.start(
                    getContext(),
                    "${HttpUrlConfig.baseUrl}api/protocol/html?name=auto_pay"
                )
            }
        }

        /**
         * Acts only for payType alipay. Without the Alipay app installed, it opens an external
         * page and places no order. Otherwise it requests an order and then follows one of two
         * branches, chosen by alipayUseIntend.
         */
        private fun pay(skuId: Int) {
            if (payType == "alipay") {
                if (UmengClient.isAppInstalled(getContext(), Platform.AliPAY)) {
                    payJob = GlobalScope.launch {
                        requestViewModel.apiVipOrder(skuId.toString(), payType)
                            .onStart { }
                            .onCompletion { }
                            .catch { }
                            .collect {
                                mOrder = it.data!!.orderSn

                                val aliPayUseIntend = it.data!!.alipayUseIntend

                                // In this branch the returned orderInfoUrl is opened through
                                // ACTION_VIEW, the sign flag is saved and the dialog closes, and
                                // no result is reported to the listener.
                                if (aliPayUseIntend) {
                                    BuriedPoint.point(
                                        getContext(),
                                        "experience",
                                        "sign",
                                        "唤醒签约页面"
                                    )
                                    saveUserSign(true)
                                    val orderInfoUrl = it.data?.orderInfoUrl
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(orderInfoUrl)
                                        )
                                    )
                                    dismiss()
                                } else {
                                    // orderInfo 由服务端返回
                                    val orderInfo = it.data?.orderInfo

                                    // payV2 blocks until the payment UI finishes, so it runs on a
                                    // new thread; its result map returns to mHandler as an
                                    // SDK_PAY_FLAG message.
                                    val payRunnable = Runnable {
                                        val alipay = PayTask(getActivity())
                                        val result = alipay.payV2(
                                            orderInfo.toString(), true
                                        )
                                        val msg = Message()
                                        msg.what = SDK_PAY_FLAG
                                        msg.obj = result
                                        mHandler.sendMessage(msg)
                                    }

                                    // 必须异步调用
                                    val payThread = Thread(payRunnable)
                                    payThread.start()

                                    // The dialog closes right after the thread starts; the result
                                    // still reaches mHandler and the listener later.
                                    dismiss()
                                }
                            }
                    }
                } else {
                    val intent = Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://about.alipay.com/")
                    )
                    startActivity(intent)
                }
            }
        }

        /** A dismissed dialog drops its order request still in flight. */
        override fun create(): BaseDialog = super.create().also { it.setOnDismissListener { payJob?.cancel() } }

        override fun run() {
        }
    }

    /**
     * data is true only after a successful payment or a true protocol dialog result; onCancel has
     * an empty default body, so implementers may leave it out.
     */
    interface OnListener {
        fun onSelected(dialog: BaseDialog?, data: Boolean)
        fun onCancel(dialog: BaseDialog?) {}
    }
}

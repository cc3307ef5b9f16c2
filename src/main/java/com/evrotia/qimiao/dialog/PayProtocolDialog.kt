/*
 * Shows a payment-agreement dialog that turns a confirm tap into a VIP order request, then either
 * opens a signing page or runs an Alipay payment. setOrder stores the sku id and pay type. The
 * commit button calls pay, which collects the order flow on the main thread. The signing path
 * reports success straight away. The payment path runs PayTask on a new thread and posts the
 * result to mHandler, which tells the listener. setOrder must run before the commit tap, and
 * dismissing the dialog cancels the order job kept in payJob.
 */
package com.evrotia.qimiao.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.solrivel.binguo.R
import com.alipay.sdk.app.PayTask
import com.evrotia.qimiao.activity.BrowserActivity
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.entity.KeyValueBen
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.HttpUrlConfig
import com.evrotia.qimiao.util.aliyun.AuthResult
import com.evrotia.qimiao.util.aliyun.PayResult
import com.evrotia.qimiao.util.saveUserSign
import com.evrotia.qimiao.viewmodel.RequestViewModel
import com.hjq.toast.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class PayProtocolDialog {

    /**
     * onCancel has an empty default body, so callers need only implement onSelected. onSelected
     * gets true when payment succeeds or the signing page is opened, and false when payment fails.
     */
    interface OnListener {
        /** 选择条目 */
        fun onSelected(dialog: BaseDialog?, data: Boolean)

        /** 取消 */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context?) : BaseDialog.Builder<Builder>(context),Runnable{
        private val requestViewModel: RequestViewModel = RequestViewModel()
        /**
         * These lazy views resolve on first access, which must come after setContentView in init.
         */
        private val llClose: View? by lazy { findViewById(R.id.ll_close)}
        private val btnCommit: TextView? by lazy { findViewById(R.id.btn_commit) }
        private val tvProtocol: TextView? by lazy { findViewById(R.id.tv_protocol) }
        private val tvTitle: TextView? by lazy { findViewById(R.id.tv_title) }
        private val llAutoPayProtocol: View? by lazy { this.findViewById(R.id.ll_auto_pay_protocol) }
        private val tvPlayProtocol: TextView? by lazy { findViewById(R.id.tv_play_protocol) }
        private val tvAutoPlayProtocol: TextView? by lazy { findViewById(R.id.tv_auto_play_protocol) }
        /**
         * This is empty until setOrder runs; pay parses it as an integer.
         */
        private var mSkuId: String = ""
        private var mPayType:String = ""

        private var listener: OnListener? = null

        /**
         * sdk支付标记
         */
        val SDK_PAY_FLAG = 1
        /**
         * mHandler handles this flag, but nothing in this class sends a message with it.
         */
        private val SDK_AUTH_FLAG = 2
        /**
         * Each order response overwrites this with its order number.
         */
        var mOrder: String = ""
        private var mIsDefer:Boolean = false
        /**
         * Holds the latest order coroutine, so the dismiss listener set in create can cancel it.
         */
        private var payJob: Job? = null

        /**
         * A Handler built without a Looper uses the looper of the thread that constructs the
         * Builder. It carries the PayTask result from the payment thread back to that thread.
         */
        val mHandler: Handler = object : Handler() {
            @SuppressWarnings("unused")
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    SDK_PAY_FLAG -> {
                        @Suppress("UNCHECKED_CAST")
                        val payResult = PayResult(msg.obj as Map<String?, String?>)
                        val resultStatus = payResult.resultStatus
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.show("支付成功")
                            listener?.onSelected(dialog,true)
                        } else {
                            // 判断resultStatus 为非9000则代表可能支付失败
                            ToastUtils.show("支付失败")
                            listener?.onSelected(dialog,false)
                            dismiss()
                        }
                    }
                    SDK_AUTH_FLAG -> {
                        @Suppress("UNCHECKED_CAST")
                        val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                        val resultStatus = authResult.resultStatus
                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功
                        if ((TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200"))) {
                            Toast.makeText(context,
                                getString(R.string.auth_success) + authResult, Toast.LENGTH_SHORT).show()
                        } else {
                            // 其他状态值则为授权失败
                            Toast.makeText(context,
                                    getString(R.string.auth_failed) + authResult, Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        init {
            // setContentView has to come first because the lazy view fields below look up their
            // views in this layout.
            setContentView(R.layout.pay_protocol_dialog)
            setOnClickListener(llClose, btnCommit,llAutoPayProtocol,tvPlayProtocol,tvAutoPlayProtocol)
        }

        /**
         * 显示与 data 对应的协议内容
         */
        fun setMessage(keyValueList:ArrayList<KeyValueBen>, data: String): Builder {
            // Every entry is checked, so if several keys equal data, the last one's value wins. If
            // none match, the protocol text stays as it was.
            repeat(keyValueList.size){
                if(data == keyValueList[it].key){
                    tvProtocol?.text = keyValueList[it].value
                }
            }
            return this
        }

        fun setOrder(skuId:String,payType:String,isDefer:Boolean):Builder{
            mSkuId = skuId
            this.mPayType = payType
            mIsDefer = isDefer
            // When isDefer is true, the layout's own title and auto-pay row are left as they are.
            if(mIsDefer == false){
                tvTitle?.text = "支付协议说明"
                llAutoPayProtocol?.visibility = View.GONE
            }
            return this
        }


        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            dismiss()
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Each branch compares the clicked view by identity with the lazy fields; any other
            // view is ignored.
            when {
                view == tvAutoPlayProtocol -> {
                    BrowserActivity.start(
                        this.context,
                        HttpUrlConfig.baseUrl + "api/protocol/html?name=pay_service"
                    )
                }
                view == tvPlayProtocol -> {
                    BrowserActivity.start(
                        this.context,
                        HttpUrlConfig.baseUrl + "api/protocol/html?name=auto_pay"
                    )
                }
                view == btnCommit -> {
                    // mSkuId must hold a numeric id. For example, "12" becomes 12 here and goes
                    // back to "12" in the request.
                    pay(mSkuId.toInt())
                }
                view == llClose -> {
                    dismiss()
                }
            }
        }

        private fun pay(skuId:Int){
           // The coroutine runs on Main so that collect can start activities and call the listener
           // directly. The empty catch stops a failed request from reaching the launch, so it ends
           // without any callback.
           payJob = GlobalScope.launch(Dispatchers.Main) {
               requestViewModel.apiVipOrder(skuId.toString(), mPayType)
                   .onStart {  }
                   .onCompletion {  }
                   .catch {  }
                   .collect {
                       mOrder = it.data!!.orderSn
                       // On the signing path, the order's orderInfoUrl opens through ACTION_VIEW,
                       // and onSelected(true) fires without waiting for the signing result.
                       if(it.data.alipayUseIntend){
                           //第一次签约
                           BuriedPoint.point(this@Builder.context,"experience","sign","唤醒签约页面")
                           saveUserSign(true)
                           //唤醒签约
                           val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.data?.orderInfoUrl))
                           startActivity(intent)
                           listener?.onSelected(this@Builder.dialog, true)
                       }else{
                           //aliPay唤起
                           val orderInfo = it.data?.orderInfo
                           // payV2 blocks until the user finishes, so it runs on its own thread.
                           // Its result map comes back through mHandler as an SDK_PAY_FLAG
                           // message.
                           val payRunnable = Runnable {
                               val alipay = PayTask(activity)
                               val result = alipay.payV2(orderInfo.toString(), true)
                               val msg = Message()
                               msg.what = SDK_PAY_FLAG
                               msg.obj = result
                               mHandler.sendMessage(msg)
                           }
                           // 必须异步调用
                           val payThread = Thread(payRunnable)
                           payThread.start()
                       }
                   }
           }
        }

        /** A dismissed dialog drops its order request still in flight. */
        override fun create(): BaseDialog = super.create().also { it.setOnDismissListener { payJob?.cancel() } }

        override fun run() {

        }
    }
}

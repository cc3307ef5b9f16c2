/*
 * Shows a non-cancelable dialog offering an ad, a VIP payment or closing, and reports the choice
 * as an integer code. Callers set the unlock text and listener on the Builder. Clicks go through
 * onClick, which dismisses the dialog and forwards the code.
 */
package com.evrotia.qimiao.dialog

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.solrivel.binguo.R
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog

class WatchingADDialog {

    interface OnListener {
        /**
         * data is 0 for the ad button, 1 for the pay button and 2 for the close icon; nothing in
         * this builder calls onCancel.
         */
        fun onSelected(dialog: BaseDialog, data: Int)
        fun onCancel(dialog: BaseDialog) {}
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), Runnable {
        /**
         * Views are looked up lazily; init first touches them after setContentView, and each may
         * be null if the layout lacks the id.
         */
        private val ivClose: View? by lazy { findViewById(R.id.iv_close) }
        private val btnWatchingAd: Button? by lazy { findViewById(R.id.btn_watching_ad) }
        private val btnPayVip: Button? by lazy { findViewById(R.id.btn_pay_vip) }
        private val tvUnlock: TextView? by lazy { findViewById(R.id.tv_unlock) }
        private var listener: OnListener? = null
        val handler: Handler = Handler()

        init {
            setContentView(R.layout.watching_ad_dialog)
            setOnClickListener(btnWatchingAd, btnPayVip, ivClose)
            setCancelable(false)
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            dismiss()
            return this
        }

        /**
         * If tvUnlock is missing, the text is silently dropped, but the builder is still returned
         * for chaining.
         */
        fun setUnlockNumber(data:String): Builder {
            tvUnlock?.let { it.text = data }
            return this
        }

        override fun run() {}

        @SingleClick
        override fun onClick(view: View) {
            // A click on any view other than these three matches no branch and is ignored.
            when(view) {
                btnWatchingAd -> {
                    dismiss()
                    listener?.onSelected(dialog,0)
                }
                btnPayVip -> {
                    dismiss()
                    listener?.onSelected(dialog,1)
                }
                //取消解锁
                ivClose -> {
                    // Unlike the other branches, the listener is notified before dismiss().
                    listener?.onSelected(dialog,2)
                    dismiss()
                }
            }
        }
    }
}

package com.evrotia.qimiao.dialog

import android.content.Context
import android.view.View
import cn.solrivel.binguo.R
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog

/**
 * Second prompt after the ad offer was closed: pay (code 0), watch an ad (code 1) or leave the
 * drama (code 2).
 */
class WatchingAD2Dialog {

    interface OnListener {
        fun onSelected(dialog: BaseDialog, data: Int)
        fun onCancel(dialog: BaseDialog) {}
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val btnPayVip: View? by lazy { findViewById(R.id.btn_pay_vip) }
        private val btnWatchAd: View? by lazy { findViewById(R.id.btn_watch_ad) }
        private val btnExit: View? by lazy { findViewById(R.id.btn_exit) }
        private var listener: OnListener? = null

        init {
            setContentView(R.layout.watching_ad2_dialog)
            setOnClickListener(btnPayVip, btnWatchAd, btnExit)
            // Only the three buttons close it, each reporting its choice.
            setCancelable(false)
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            val code = when (view) {
                btnPayVip -> 0
                btnWatchAd -> 1
                btnExit -> 2
                else -> return
            }
            dismiss()
            listener?.onSelected(getDialog(), code)
        }
    }
}

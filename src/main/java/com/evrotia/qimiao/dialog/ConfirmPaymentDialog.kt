/*
 * Builds a confirmation dialog with two buttons, and sends their clicks to one optional listener.
 * The buttons are looked up lazily from the content view, so setContentView must run before they
 * are first read. The init block keeps that order before it registers both buttons as click
 * targets.
 */
package com.evrotia.qimiao.dialog

import android.content.Context
import android.view.View
import android.widget.Button

import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog

import cn.solrivel.binguo.R

class ConfirmPaymentDialog {

    class Builder constructor(context: Context) : BaseDialog.Builder<Builder?>(context) , Runnable {

        // 提交按钮
        private val btUiConfirm: Button by lazy { findViewById<Button>(R.id.tv_ui_confirm) }
        //取消
        private val btUiCancel: Button by lazy { findViewById<Button>(R.id.tv_ui_cancel) }

        private var listener : OnListener? = null

        init {
            setContentView(R.layout.confirm_paymentl_dialog)
            // With cancelable set to false, back presses and outside touches do not close the
            // dialog.
            setCancelable(false)
            setOnClickListener(btUiCancel, btUiConfirm)
        }

        fun setListener(listener:OnListener?): Builder{
            this.listener = listener
            // Besides storing the callback, this calls dismiss(), so calling it while the dialog
            // is showing closes it.
            dismiss()
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Compares the clicked view by identity against the lazily created button fields.
            when (view) {
                btUiCancel -> {
                    listener?.onSelected(getDialog(), true)
                }
                btUiConfirm -> {
                    listener?.onSelected(getDialog(), true)
                }
            }
        }

        override fun run() {
        }
    }

    interface OnListener {

        fun onCancel(dialog: BaseDialog?){
        }
        fun onSelected(dialog: BaseDialog?, data : Boolean)
    }

}

/*
 * Shows a non-cancelable dialog filled from the popup in templateBen with templateId "exclusive",
 * in the same way as the coupon dialog but with no gradient styling. Construction inflates the
 * layout, registers three clickable views, starts a repeating scale pulse on the button, and fills
 * the texts and the countdown on tvTitle3. Clicks do not navigate. They go to the OnListener as a
 * Boolean: true for the button, false for the close view and tvTitle8.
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
import com.evrotia.qimiao.util.MapUtil
import com.evrotia.qimiao.util.SignUtil
import com.evrotia.qimiao.util.templateBen
import com.evrotia.qimiao.widget.animUtil

class Paid2Dialog {

    interface OnListener {
        /**
         * 点击取消
         */
        fun onCancel(dialog: BaseDialog?) {}

        /**
         * 选择回调
         */
        fun onSelected(dialog: BaseDialog?, data: Boolean)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), Runnable {
        private val tvTitle1 by lazy { findViewById<TextView>(R.id.tv_title_1) }
        private val tvTitle2 by lazy { findViewById<TextView>(R.id.tv_title_2) }
        private val tvTitle3 by lazy { findViewById<TextView>(R.id.tv_title_3) }
        private val tvTitle4 by lazy { findViewById<TextView>(R.id.tv_title_4) }
        private val tvTitle5 by lazy { findViewById<TextView>(R.id.tv_title_5) }
        private val tvTitle6 by lazy { findViewById<TextView>(R.id.tv_title_6) }
        private val tvTitle8 by lazy { findViewById<TextView>(R.id.tv_title_8) }
        /**
         * The button is the view with id tv_title_7, not a btn_ id, so the layout must put the
         * clickable control under that id.
         */
        private val btnUse by lazy { findViewById<Button>(R.id.tv_title_7) }
        private val ivclose by lazy { findViewById<View>(R.id.iv_close) }
        /**
         * With no arguments, this is bound to the looper of the thread that builds the dialog, and
         * the pulse runnable runs there.
         */
        val handler = Handler()

        private var listener: OnListener? = null

        init {


            setContentView(R.layout.paid_2_dialog)
            setCancelable(false)
            // These lazy views are resolved here, so this line must follow setContentView.
            setOnClickListener(ivclose,btnUse,tvTitle8)
            handler.postDelayed((object : Runnable {
                override fun run() {
                    // Runs only while the button is attached, so the pulse ends once the dialog or
                    // its screen is gone.
                    if (btnUse?.isAttachedToWindow != true) return
                    animUtil.animScaleIn(btnUse)
                    handler.postDelayed(this, 500)  //500 ms
                }
            }), 200)

            // Every "exclusive" popup overwrites the texts and starts another timer on tvTitle3,
            // so the last match wins. A "time" that isn't a Long makes toLong throw.
            templateBen?.also {
                for(i in 0 until it.popups.size) {
                    if(it.popups[i].templateId=="exclusive") {
                        tvTitle1?.setText( MapUtil.findValue(it.popups[i].data,"title1"))
                        tvTitle2?.setText( MapUtil.findValue(it.popups[i].data,"title2"))
                        // tvTitle3 first shows the tip1 text and is then passed to
                        // SignUtil.startTimer below, which gets the same view along with the
                        // parsed "time" value.
                        tvTitle3?.setText( MapUtil.findValue(it.popups[i].data,"tip1"))
                        tvTitle4?.setText( MapUtil.findValue(it.popups[i].data,"tip3"))
                        tvTitle5?.setText( MapUtil.findValue(it.popups[i].data,"money1"))
                        tvTitle6?.setText( MapUtil.findValue(it.popups[i].data,"tip2"))

                        btnUse?.setText( MapUtil.findValue(it.popups[i].data,"button1"))
                        SignUtil.startTimer(tvTitle3!!,MapUtil.findValue(it.popups[i].data,"time").toLong())
                    }
                }

            }


        }



        /**
         * Stores the callback that onClick reports to. Because onClick null-checks it, clicks
         * before this is set do nothing.
         */
        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            dismiss()
            return this
        }

        override fun run() {
        }

        @SingleClick
        override fun onClick(view: View) {
            // onClick calls no dismiss of its own, so the dialog stays open unless the listener's
            // onSelected closes it.
            if (view == ivclose) {
                listener?.onSelected(dialog, false)
            }else if (view == tvTitle8) {
                listener?.onSelected(dialog, false)
            } else if (view == btnUse) {
                listener?.onSelected(dialog, true)
            }
        }
    }

}

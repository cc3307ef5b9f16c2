/*
 * Shows a non-cancelable coupon dialog whose texts come from the popup in templateBen with
 * templateId "coupon", each value read by key through MapUtil.findValue. The init block must run
 * in order: inflate the layout, register clicks, start the button pulse, fill the texts and start
 * the countdown on tvTitle3, then paint gradient shaders. Every view is a lazy lookup, so none may
 * be touched before setContentView. The gradient step comes last because its width depends on the
 * text already set. Both clickable views dismiss the dialog and open SkuActivity.
 */
package com.evrotia.qimiao.dialog

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.SkuActivity
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.util.MapUtil
import com.evrotia.qimiao.util.SignUtil
import com.evrotia.qimiao.util.templateBen
import com.evrotia.qimiao.widget.animUtil

class Paid1Dialog {

    interface OnListener {
        /**
         * 点击取消
         */
        fun onCancel(dialog: BaseDialog) {}

        /**
         * 选择回调
         */
        fun onSelected(dialog: BaseDialog, data: String)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), Runnable {
        /**
         * Each view is found on its first access, not when the Builder is created, so the first
         * read must come after setContentView in init.
         */
        private val tvTitle1 by lazy { findViewById<TextView>(R.id.tv_title_1) }
        private val tvTitle2 by lazy { findViewById<TextView>(R.id.tv_title_2) }
        private val tvTitle4 by lazy { findViewById<TextView>(R.id.tv_title_4) }
        private val tvTitle5 by lazy { findViewById<TextView>(R.id.tv_title_5) }
        private val tvTitle6 by lazy { findViewById<TextView>(R.id.tv_title_6) }
        private val tvTitle7 by lazy { findViewById<TextView>(R.id.tv_title_7) }
        private val tvTitle9 by lazy { findViewById<TextView>(R.id.tv_title_9) }
        private val btnUse by lazy { findViewById<Button>(R.id.btn_use) }
        private val ivclose by lazy { findViewById<View>(R.id.iv_close) }
        private val tvTitle3 by lazy { findViewById<TextView>(R.id.tv_title_3) }
        /**
         * A Handler built with no arguments uses the looper of the thread that creates the
         * Builder, so the pulse runnable runs on that thread.
         */
        val handler = Handler()

        private var listener: OnListener? = null

        init {

            setContentView(R.layout.paid_1_dialog)

            // Reading btnUse and ivclose here resolves their lazy lookups, so this line has to
            // stay below setContentView.
            setOnClickListener(btnUse,ivclose)
            setCancelable(false)
            // The first pulse runs after 200 ms. The runnable then reposts itself every 500 ms while
            // the button is attached, so the pulse ends once the dialog or its screen is gone.
            handler.postDelayed((object : Runnable {
                override fun run() {
                    if (btnUse?.isAttachedToWindow != true) return
                    animUtil.animScaleIn(btnUse)
                    handler.postDelayed(this, 500)  //500 ms
                }
            }), 200)



            // Every "coupon" popup overwrites the texts and starts its own timer, so when several
            // match, the last one's values show. "time" must parse as a Long, or toLong throws.
            templateBen?.also {
                for(i in 0 until it.popups.size) {
                    if(it.popups[i].templateId=="coupon") {
                        tvTitle1?.setText( MapUtil.findValue(it.popups[i].data,"flag1"))
                        tvTitle5?.setText( MapUtil.findValue(it.popups[i].data,"flag2"))
                        tvTitle4?.setText( MapUtil.findValue(it.popups[i].data,"couponTitle1"))
                        tvTitle9?.setText( MapUtil.findValue(it.popups[i].data,"couponTitle2"))
                        tvTitle2?.setText( MapUtil.findValue(it.popups[i].data,"title1"))
                        tvTitle6?.setText( MapUtil.findValue(it.popups[i].data,"money1"))
                        tvTitle7?.setText( MapUtil.findValue(it.popups[i].data,"money2"))

                        btnUse?.setText( MapUtil.findValue(it.popups[i].data,"button1"))

                        // The !! throws if the layout has no tv_title_3, and it runs once for each
                        // matching popup.
                        SignUtil.startTimer(tvTitle3!!,MapUtil.findValue(it.popups[i].data,"time").toLong())
                    }
                }

            }

            // These run after the text loop because setTextViewStyles sizes each gradient from the
            // text length at call time; if no popup matched, the gradient uses the layout's own
            // text.
            setTextViewStyles(tvTitle2!!)
            setTextViewStyles(tvTitle4!!)
            setTextViewStyles(tvTitle6!!)
            setTextViewStyles(tvTitle7!!)

        }



        /**
         * Paints a horizontal gradient across the text, from x = 0 to text size times character
         * count. For example, a 40 px size and 5 characters give an end at 200: the first color at
         * x 0 blends to the second by x 140 (0.7 × 200), and CLAMP keeps the second color past
         * that. Both y values are 100, so the color changes only along x.
         */
        private fun setTextViewStyles(textView: TextView) {
            // 设置渐变颜色
            val colors = intArrayOf(
                getColor(R.color.pinkff85),
                getColor(R.color.pinkfe8c)
            )
            // 过渡点
            val positions = floatArrayOf(0.0f, 0.7f)
            // 线性渐变：起点坐标、终点坐标、颜色数组，以及与颜色一一对应的渐变位置
            val linearGradient = LinearGradient(
                0f,
                100f,
                textView.getPaint().getTextSize() * textView.getText().length,
                100f, colors, positions, Shader.TileMode.CLAMP
            )
            //设置字体的颜色shader
            textView.getPaint().setShader(linearGradient)
            //重绘
            textView.invalidate()
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            dismiss()
            return this
        }

        override fun run() {
        }

        @SingleClick
        override fun onClick(view: View) {
            // The close view and the button act the same: each dismisses, then starts SkuActivity
            // with the dialog's context.
            if (view == ivclose) {
                dismiss()
                SkuActivity.launch(context)

            }
            else if(view==btnUse){
                dismiss()
                SkuActivity.launch(context)
            }
        }
    }

}

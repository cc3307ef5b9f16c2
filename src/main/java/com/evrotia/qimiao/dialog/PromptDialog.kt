/*
 * Builds a prompt that back and outside taps cannot close, whose body carries two clickable
 * agreement names, each opening a protocol page in BrowserActivity. The init block sets the layout
 * before the lazy view properties are first read, then routes both buttons to onClick. onClick
 * dismisses first and then tells the listener which button was pressed, passing getDialog().
 */
package com.evrotia.qimiao.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.BrowserActivity
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.util.HttpUrlConfig

/**
 * First-launch agreement dialog: the user agrees (onSelected) or declines (onCancel); the two
 * agreements open in BrowserActivity from the text.
 */
class PromptDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val tvContext: TextView? by lazy { findViewById<TextView>(R.id.tv_context) }
        private val tvConfirm: View? by lazy { findViewById<View>(R.id.tv_confirm) }
        private val tvExit: View? by lazy { findViewById<View>(R.id.tv_exit) }
        private var listener: OnListener? = null

        init {
            setContentView(R.layout.prompt_dialog)
            // Only the two buttons close it.
            setCancelable(false)
            setOnClickListener(tvConfirm, tvExit)
            val text = SpannableStringBuilder("欢迎使用！请您仔细阅读")
            appendLink(text, "《用户协议》", "user_service")
            text.append("和")
            appendLink(text, "《隐私政策》", "privacy")
            text.append("，点击“同意”即表示您已阅读并同意全部条款。")
            tvContext?.text = text
            // Without LinkMovementMethod the TextView would not deliver taps to the
            // ClickableSpans, and the two agreement names would be plain text.
            tvContext?.movementMethod = LinkMovementMethod.getInstance()
        }

        /** Appends a label that opens the named protocol page. */
        private fun appendLink(text: SpannableStringBuilder, label: String, name: String) {
            // The start is taken before the append so the span covers exactly the label; for the
            // first link the lead text has 11 characters and the label 6, giving the span 11 to
            // 17.
            val start = text.length
            text.append(label)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after the label, such as "和", out
            // of the link.
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The name is joined to baseUrl with no separator added, e.g. baseUrl +
                    // "api/protocol/html?name=privacy".
                    BrowserActivity.start(getContext(), HttpUrlConfig.baseUrl + "api/protocol/html?name=$name")
                }
            }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Any view other than the two buttons is ignored; for either button the dialog is
            // dismissed before the listener runs.
            if (view == tvConfirm) {
                dismiss()
                listener?.onSelected(getDialog())
            } else if (view == tvExit) {
                dismiss()
                listener?.onCancel(getDialog())
            }
        }

        /**
         * onCancel has an empty default body, so an implementer needs to supply only onSelected.
         */
        interface OnListener {
            /** 同意 */
            fun onSelected(dialog: BaseDialog?)

            /** 不同意 */
            fun onCancel(dialog: BaseDialog?) {}
        }
    }
}

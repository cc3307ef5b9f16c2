/*
 * Builds a message dialog on CommonDialog.Builder. It puts its own layout in as the custom body,
 * lets callers set the text from a resource id or directly, and will not create a dialog whose
 * message is empty. Confirm and cancel clicks are matched by view id; each calls autoDismiss and
 * then the matching listener method.
 */
package com.evrotia.qimiao.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog

import cn.solrivel.binguo.R

class MessageDialog {

    class Builder constructor(context: Context) : CommonDialog.Builder<Builder?>(context) {

        //信息
        private val messageView : TextView? by lazy { findViewById<TextView>(R.id.tv_message_message) }

        private var listener : OnListener? = null


        init {
            setCustomView(R.layout.message_dialog)
        }

        fun setMessage(id :Int) : Builder{
            // Resolves the string resource, then hands it to the CharSequence overload.
            setMessage(getString(id))
            return this
        }

        fun setMessage(charSequence:CharSequence?) : Builder{
            messageView?.setText(charSequence)
            return this
        }

        fun setListener(listener:OnListener?) :Builder{
            this.listener = listener
            return this
        }

        override fun create(): BaseDialog {
            // If the message view is missing, text is null and toString() gives "null", so this
            // check passes; only a view that exists but is empty throws.
            if ("" == messageView?.text.toString()) {
                throw IllegalArgumentException("Dialog message not null")
            }
            return super.create()
        }
        @SingleClick
        override fun onClick(view: View) {
            val id = view.id
            // Matches by view id, not by field reference, because no button fields are declared
            // here.
            if (id == R.id.tv_ui_confirm) {
                autoDismiss()

                listener?.onConfirm(getDialog());

            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss()
                listener?.onCancel(getDialog());
            }
        }

    }

    interface OnListener {

        fun onCancel(dialog: BaseDialog?){
        }

        fun onConfirm(dialog: BaseDialog?)
    }
}

package com.evrotia.qimiao.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import cn.solrivel.binguo.R
import com.evrotia.qimiao.base.BaseDialog

/**
 * Frame shared by simple dialogs: a subclass puts its own view in the middle, and the frame
 * supplies the cancel and confirm buttons, whose clicks reach the subclass's onClick.
 */
class CommonDialog {

    open class Builder<B : Builder<B>?>(context: Context) : BaseDialog.Builder<B>(context) {

        init {
            setContentView(R.layout.ui_dialog)
            setOnClickListener(findViewById<View>(R.id.tv_ui_cancel), findViewById<View>(R.id.tv_ui_confirm))
        }

        /** Puts the given layout into the frame's container. */
        fun setCustomView(@LayoutRes id: Int): B {
            val container = findViewById<ViewGroup>(R.id.ll_ui_container)
            container?.addView(LayoutInflater.from(getContext()).inflate(id, container, false))
            return this as B
        }

        /** Closes the dialog after a button press. */
        fun autoDismiss() {
            dismiss()
        }
    }
}

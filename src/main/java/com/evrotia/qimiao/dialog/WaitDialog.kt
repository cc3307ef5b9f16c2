package com.evrotia.qimiao.dialog

import android.content.Context
import android.widget.TextView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.base.BaseDialog

/**
 * Loading dialog shown while the content is not ready yet; back or an outside tap closes it.
 */
class WaitDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val messageView: TextView? by lazy { findViewById<TextView>(R.id.tv_wait_message) }

        init {
            setContentView(R.layout.wait_dialog)
            messageView?.setText(R.string.common_loading)
        }
    }
}

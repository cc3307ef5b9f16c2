/*
 * Fills in a version name and change log, and on the update button opens downloadUrl through an
 * ACTION_VIEW intent. setForceUpdate hides the close button and turns off back and outside-tap
 * cancelling. In that mode a press on update leaves the dialog open, so the user cannot get past
 * it. Each setter returns the builder for chaining.
 */
package com.evrotia.qimiao.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog
import com.hjq.toast.ToastUtils

/**
 * Update prompt: version, change log, and an update button that hands the download address to
 * the system. A forced update has no close button and stays open.
 */
class UpdateDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val tvName: TextView? by lazy { findViewById<TextView>(R.id.tv_update_name) }
        private val tvDetails: TextView? by lazy { findViewById<TextView>(R.id.tv_update_details) }
        private val tvUpdate: View? by lazy { findViewById<View>(R.id.tv_update_update) }
        private val tvClose: View? by lazy { findViewById<View>(R.id.tv_update_close) }
        private var forceUpdate = false
        private var downloadUrl: String? = null

        init {
            setContentView(R.layout.update_dialog)
            setOnClickListener(tvUpdate, tvClose)
        }

        fun setVersionName(name: CharSequence?): Builder {
            tvName?.text = name
            return this
        }

        fun setUpdateLog(text: CharSequence?): Builder {
            tvDetails?.text = text
            // A null or empty log hides the details view rather than leaving an empty block.
            tvDetails?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            return this
        }

        fun setForceUpdate(force: Boolean): Builder {
            forceUpdate = force
            // force true gives close GONE and cancelable false; force false restores both.
            tvClose?.visibility = if (force) View.GONE else View.VISIBLE
            setCancelable(!force)
            return this
        }

        fun setDownloadUrl(url: String?): Builder {
            downloadUrl = url
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            if (view == tvClose) {
                dismiss()
            } else if (view == tvUpdate) {
                try {
                    // When no installed app can handle the address, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.show("下载出错了 请稍后再试！")
                }
                // Under a forced update the dialog stays up after the press, so the user can press
                // again if the download did not start.
                if (!forceUpdate) dismiss()
            }
        }
    }
}

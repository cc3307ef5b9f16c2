/*
 * Builds a dialog from the become_member_dialog layout and acts as its own show, dismiss and
 * Runnable listener; the callback interface gives onCancel an empty default, so implementers need
 * to supply only onSelected.
 */
package com.evrotia.qimiao.dialog

import android.content.Context

import cn.solrivel.binguo.R

import com.evrotia.qimiao.base.BaseDialog

class BecomeMemberDialog {

    class Builder constructor(context: Context) : BaseDialog.Builder<BecomeMemberDialog.Builder>(context), Runnable, BaseDialog.OnShowListener, BaseDialog.OnDismissListener {

        private var listener: BecomeMemberDialog.OnListener? = null

        init {
            // Runs in init so the content view exists before any later builder call looks up views
            // in it.
            setContentView(R.layout.become_member_dialog)
        }


        override fun onShow(dialog: BaseDialog?) {

        }

        override fun run() {

        }

        override fun onDismiss(dialog: BaseDialog?) {

        }
    }

    interface OnListener {

        /**
         * 拒绝
         */
        fun onCancel(dialog: BaseDialog?){

        }

        /**
         * 同意
         */
        fun onSelected(dialog: BaseDialog?,flags:Boolean)
    }
}

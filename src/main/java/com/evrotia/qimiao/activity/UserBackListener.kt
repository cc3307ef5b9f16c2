/*
 * Cancel falls back to the interface's default handling, and a selection dismisses the dialog
 * whatever value was chosen.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.dialog.Paid2Dialog

class UserBackListener : Paid2Dialog.OnListener {
    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    override fun onSelected(dialog: BaseDialog?, data: Boolean) {
        dialog?.dismiss()
    }
}

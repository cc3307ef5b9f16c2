/*
 * Handles the outcome of PayDialog for DramaDetailActivity. When the outcome is true, it dismisses
 * the dialog and reloads user info. Otherwise it opens a chain of dialogs: Paid2Dialog, then,
 * depending on the template's force_pay flag, WatchingADDialog and WatchingAD2Dialog. Each choice
 * ends in playing an ad, reopening payment, or closing the activity.
 */
package com.evrotia.qimiao.activity

import androidx.lifecycle.lifecycleScope
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.dialog.Paid2Dialog
import com.evrotia.qimiao.dialog.PayDialog
import com.evrotia.qimiao.dialog.WatchingAD2Dialog
import com.evrotia.qimiao.dialog.WatchingADDialog
import com.evrotia.qimiao.util.getTemplateBen
import kotlinx.coroutines.launch

/**
 * Holds one activity, which every dialog in the chain uses as its context and as the target for
 * showAd and finish.
 */
class AdIfNeededPayListener(
    private val activity: DramaDetailActivity,
) : PayDialog.OnListener {

    override fun onSelected(dialog: BaseDialog?, data: Boolean) {
        if (data) {
            dialog?.dismiss()
            // The load runs in the activity's lifecycleScope, so it is cancelled if the activity
            // is destroyed first.
            activity.lifecycleScope.launch {
                UserInfoLoader(activity).load()
            }
        } else {
            val dialog2 = Paid2Dialog.Builder(activity)
            dialog2.setListener(object : Paid2Dialog.OnListener {
                override fun onSelected(dialog2: BaseDialog?, data: Boolean) {
                    if (data) {
                        // Opens a new PayDialog but leaves Paid2Dialog open.
                        PayDialog.Builder(activity).show()
                    } else {
                        dialog2?.dismiss()
                        // Only force_pay 1 offers ads. Any other value, or a null template, closes
                        // the activity.
                        when (getTemplateBen()?.force_pay) {
                            1 -> {
                                WatchingADDialog.Builder(activity)
                                    .setUnlockNumber("${activity.isLockSet + 1}-${activity.isLockSet + 3}集")
                                    .setListener(object : WatchingADDialog.OnListener {
                                        override fun onSelected(dialog: BaseDialog, data: Int) {
                                            // Code 0 plays an ad, 1 opens payment and 2 opens the
                                            // second ad dialog; any other code does nothing.
                                            when (data) {
                                                0 -> activity.showAd()
                                                1 -> {
                                                    PayDialog.Builder(activity)
                                                        .show()
                                                }

                                                2 -> {
                                                    WatchingAD2Dialog.Builder(activity)
                                                        .setListener(object :
                                                            WatchingAD2Dialog.OnListener {
                                                            override fun onSelected(
                                                                dialog: BaseDialog,
                                                                data: Int
                                                            ) {
                                                                // This dialog orders its codes differently from the
                                                                // first one: 0 is payment, 1 is an ad and 2 closes
                                                                // the activity.
                                                                when (data) {
                                                                    0 -> PayDialog.Builder(activity)
                                                                        .show()

                                                                    1 -> activity.showAd()
                                                                    2 -> activity.finish()
                                                                }
                                                            }

                                                        })
                                                        .show()
                                                }
                                            }
                                        }
                                    })
                                    .show()
                            }

                            else -> {
                                activity.finish()
                            }
                        }
                    }
                }

            })
            dialog2.show()
        }
    }
}

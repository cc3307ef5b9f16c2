package com.evrotia.qimiao

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solrivel.binguo.R
import com.alipay.sdk.app.PayTask
import com.evrotia.qimiao.activity.BrowserActivity
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.dialog.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Dialogs that no screen test covers (Paid2, ConfirmPayment and Equity: SkuTest; the others: their screens' tests). */
class DialogsTest : SkuPageTest() {
    private fun text(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun shown(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).isShown

    @Test
    fun payProtocolDialogFromSkuPage() {
        val a = openSku().get()
        a.pay(checked = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("自动续费协议说明", text(R.id.tv_title))
        dialog.findViewById<View>(R.id.tv_play_protocol).performClick()
        val page = shadowOf(a).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, page.component!!.className)
        assertEquals(backend.baseUrl + "api/protocol/html?name=auto_pay", page.getStringExtra("url"))
        dialog.findViewById<View>(R.id.ll_close).performClick()
        assertFalse(dialog.isShowing)
        assertNull(ShadowToast.getTextOfLatestToast())

        // a sku without auto-renewal: plain title; agreeing orders it and reports to the page
        a.findViewById<RecyclerView>(R.id.rv_sku_list).tap(3)
        a.pay(checked = false)
        assertEquals("支付协议说明", text(R.id.tv_title))
        assertFalse(shown(R.id.ll_auto_pay_protocol))
        PayTask.paidForTest = true
        backend.setVip(login(), true)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_commit).performClick()
        assertTrue(idle { ShadowToast.getTextOfLatestToast() == "恭喜你完成支付" })
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun messageDialogReportsItsButtons() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val said = mutableListOf<String>()
        val listener = object : MessageDialog.OnListener {
            override fun onConfirm(dialog: BaseDialog?) { said += "confirm" }
            override fun onCancel(dialog: BaseDialog?) { said += "cancel" }
        }
        for (button in listOf(R.id.tv_ui_confirm, R.id.tv_ui_cancel)) {
            val dialog = MessageDialog.Builder(a).setMessage("清除缓存？").setListener(listener).show()
            assertEquals("清除缓存？", text(R.id.tv_message_message))
            dialog.findViewById<View>(button)!!.performClick()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("confirm", "cancel"), said)
        assertEquals("Dialog message not null", runCatching { MessageDialog.Builder(a).show() }.exceptionOrNull()?.message)
    }
}

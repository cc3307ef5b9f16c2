/*
 * Exercises SkuActivity, the VIP purchase page, as a returning user with the global config stored
 * and the drama SDK started. openSku waits until the pay button, and if asked the drama
 * description, are filled. pay, tap and back drive the page as a user would, and serve swaps the
 * backend for one serving an edited copy of the sample data. Payment outcomes follow
 * PayTask.paidForTest, which a test may set and unpaid() resets after each test. They are observed
 * through toasts, recorded analytics events, dialogs and started activities.
 */
package com.evrotia.qimiao

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import cn.solrivel.binguo.R
import com.alipay.sdk.app.PayTask
import com.evrotia.qimiao.activity.BrowserActivity
import com.evrotia.qimiao.activity.SkuActivity
import com.evrotia.qimiao.adapter.VipEquityAdapter
import com.evrotia.qimiao.util.HttpUrlConfig
import com.evrotia.qimiao.util.saveTemplateBen
import com.evrotia.qimiao.viewmodel.RequestViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The sku page as a returning user opens it, its taps, its payment dialogs and results. */
class SkuTest : AppTest() {
    @After
    fun unpaid() {
        // paidForTest is shared static state; resetting it stops one test's paid result from
        // leaking into the next.
        PayTask.paidForTest = false
    }

    /** The page with the template stored and the drama SDK started, its skus and (if [dramas]) dramas loaded. */
    private fun openSku(dramas: Boolean = true): ActivityController<SkuActivity> {
        login()
        // The page reads the stored template, so the template is saved from a direct config
        // request before the activity is built.
        saveTemplateBen(runBlocking { RequestViewModel().apiConfigGlobal().first() }.data!!)
        startDramaSdk()
        val c = Robolectric.buildActivity(SkuActivity::class.java).setup()
        // With dramas = false only the pay button has to fill, for pages whose video list yields
        // no dramas.
        assertTrue(idle { (!dramas || c.get().text(R.id.tv_drama_desc).isNotEmpty()) && c.get().text(R.id.btn_pay).isNotEmpty() })
        return c
    }

    private fun SkuActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the pay button with the protocol box [checked] or not. */
    private fun SkuActivity.pay(checked: Boolean) {
        findViewById<CheckBox>(R.id.cb_pay_protocol).isChecked = checked
        findViewById<View>(R.id.btn_pay).performClick()
    }

    /** Taps item [pos] of the list, laid out first as the screen would be. */
    private fun RecyclerView.tap(pos: Int) {
        // A RecyclerView binds items only once it is measured and laid out. A 4000 px wide layout,
        // at most 2000 px tall, lets it bind the items the tests tap, so
        // findViewHolderForAdapterPosition finds a holder for pos.
        measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 4000, measuredHeight)
        findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /** From here on a new backend serves the sample data changed by [edit]. */
    private fun serve(edit: JsonObject.() -> Unit) {
        val data = JsonParser.parseString(javaClass.getResource("/backend-data.json")!!.readText()).asJsonObject
        val file = File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data.apply(edit).toString()) }
        backend.stop()
        backend = BackendStub.start(file.path)
        HttpUrlConfig.baseUrl = backend.baseUrl
    }

    private fun SkuActivity.back() {
        // Sends a full down-up pair, so the activity's back handling sees a complete key press.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /**
     * Reads from the most recently shown dialog, whether or not it is still showing.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun visible(a: SkuActivity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun skuPageChoosesAndPays() {
        val a = openSku().get()
        // The features are fetched directly, to compare with what the page shows.
        val features = runBlocking { RequestViewModel().apiVipSkus().first() }.data!!.features
        assertEquals("￥0.10  立即开通", a.text(R.id.btn_pay))
        assertEquals("9.80", a.text(R.id.tv_save))
        assertEquals("到期自动续费19.9元/月，可随时取消", a.text(R.id.tv_sku_desc))
        assertTrue(visible(a, R.id.ll_wechat_pay) && visible(a, R.id.ll_sign_view))
        assertTrue(a.text(R.id.tv_drama_desc).startsWith("被裁员的设计师"))
        advance(1000)
        assertEquals("00" to "29", a.text(R.id.tv_hour) to a.text(R.id.tv_minute))

        // the first four features and the last; any opens them all
        val equity = a.findViewById<RecyclerView>(R.id.rv_sku_equity_list)
        // The page lists the first four features plus the last one, five items in all. Tapping
        // item 4, the last, opens a dialog that lists every feature.
        assertEquals(features.take(4) + features.last(), (equity.adapter as VipEquityAdapter).data)
        equity.tap(4)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(features.size, dialog.findViewById<RecyclerView>(R.id.rv_equity_list).adapter!!.itemCount)
        dialog.findViewById<View>(R.id.btn_receive).performClick()
        assertFalse(dialog.isShowing)

        // Choosing the sku at position 2 switches to a one-off purchase. The price, saving and
        // description change, and the WeChat and signing rows hide.
        a.findViewById<RecyclerView>(R.id.rv_sku_list).tap(2)
        assertEquals("￥49.90  立即开通", a.text(R.id.btn_pay))
        assertEquals("39.80", a.text(R.id.tv_save))
        assertEquals("一次购买三个月", a.text(R.id.tv_sku_desc))
        assertFalse(visible(a, R.id.ll_wechat_pay) || visible(a, R.id.ll_sign_view))

        // With the protocol box unticked, paying opens the protocol dialog instead of ordering.
        a.pay(checked = false)
        assertEquals("季度会员一次性支付49.9元，有效期三个月，不自动续费。",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_protocol).text)
        ShadowDialog.getLatestDialog().dismiss()
        // With the box ticked the order goes to the payment task, which reports not paid while
        // paidForTest is false. The page shows the failure toast and records sku_cancle as the
        // event value.
        a.pay(checked = true)
        assertTrue(idle { ShadowToast.getTextOfLatestToast() == "支付失败" })
        assertEquals("sku_cancle", MobclickAgent.events.last().params["value"])
    }

    @Test
    fun pageSellsWithoutDramasAndStopsItsTickerWhenDestroyed() {
        // the video list names dramas the drama SDK lacks, then answers without data
        serve { getAsJsonArray("videos").forEach { it.asJsonObject.addProperty("video_id", "9") } }
        // In the first round the video list names only ids the SDK lacks; in the second,
        // api/vip/videos also answers without data. Either way the page still sells the first sku
        // and leaves the drama text empty.
        for (empty in listOf(false, true)) {
            if (empty) backend.answerEmpty("api/vip/videos")
            val c = noCrash { openSku(dramas = false).also { idle(1000) } }
            assertEquals("" to "￥0.10  立即开通", c.get().text(R.id.tv_drama_desc) to c.get().text(R.id.btn_pay))
            // After a full teardown the page's handler must hold no message 0, so nothing keeps
            // ticking on a destroyed page.
            c.pause().stop().destroy()
            assertFalse(c.get().mHandler.hasMessages(0))
        }
    }

    @Test
    fun payResultPaidOrRefused() {
        val a = openSku().get()
        // With paidForTest set the payment succeeds, and the event value records the pay method
        // and the price 0.10.
        PayTask.paidForTest = true
        a.pay(checked = true)
        assertTrue(idle { ShadowToast.getTextOfLatestToast() == "支付成功" })
        assertEquals("play_aliyun_0.10", MobclickAgent.events.last().params["value"])

        // the sku is gone from the backend by the time it is ordered: nothing happens
        serve { getAsJsonObject("vip").getAsJsonArray("skus").remove(0) }
        login()
        ShadowToast.reset()
        a.pay(checked = true)
        idle(1500)
        // No toast, no started activity and an unchanged pay button together show that ordering a
        // missing sku does nothing.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals("￥0.10  立即开通", a.text(R.id.btn_pay))
    }

    @Test
    fun signUpPageThenResumeConfirmsByRefreshingUser() {
        val c = openSku()
        val a = c.get()
        // Position 1 is a sku whose saving is shown as 10. Paying for it opens the auto_pay
        // protocol page through ACTION_VIEW instead of paying in place.
        a.findViewById<RecyclerView>(R.id.rv_sku_list).tap(1)
        assertEquals("10", a.text(R.id.tv_save)) // 29.90 - 19.90, ".00" dropped
        a.pay(checked = true)
        assertTrue(idle { shadowOf(a).peekNextStartedActivity() != null })
        val page = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to backend.baseUrl + "api/protocol/html?name=auto_pay", page.action to page.dataString)

        // back from the page: either answer refreshes the user; not VIP yet
        c.pause().resume()
        // Cancelling in the dialog shown on resume still refreshes the user. The user is not VIP
        // yet, so the result is the failure toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_cancel).performClick()
        assertTrue(idle { ShadowToast.getTextOfLatestToast() == "支付失败" })

        // setVip makes the backend report this user as VIP, so the refresh after confirming counts
        // as paid.
        backend.setVip(login(), true)
        c.pause().resume()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        assertTrue(idle { ShadowToast.getTextOfLatestToast() == "支付成功" })
        // the skus reload (first chosen again), the features not doubled
        assertTrue(idle { a.text(R.id.btn_pay) == "￥0.10  立即开通" })
        // Five equity items, the same as after the first load, so the reload does not append a
        // second copy.
        assertEquals(5, a.findViewById<RecyclerView>(R.id.rv_sku_equity_list).adapter!!.itemCount)
    }

    @Test
    fun backShowsPaid2DialogOnlyWithADeferredSku() {
        val c = openSku()
        val a = c.get()
        // The first back press on a page with a deferred sku shows the leave dialog instead of
        // finishing.
        a.back()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("离开将失去本次优惠" to "继续开通", dialog.findViewById<TextView>(R.id.tv_title_2).text.toString() to
            dialog.findViewById<TextView>(R.id.tv_title_7).text.toString())
        assertFalse(a.isFinishing)
        dialog.findViewById<View>(R.id.tv_title_7).performClick()
        assertFalse(dialog.isShowing || a.isFinishing)
        // closed, its button pulses no more
        val use = shadowOf(dialog.findViewById<View>(R.id.tv_title_7)).apply { clearAnimations() }
        advance(1000)
        assertEquals(0, use.animations.size)
        // Pressed again right after the dialog closed, the page still stays open.
        a.back()
        assertFalse(a.isFinishing)
        // a press 2 s later leaves (the page times presses by the wall clock)
        Thread.sleep(2100)
        a.back()
        assertTrue(a.isFinishing)
        // the closed page's countdown stops
        c.pause().stop().destroy()
        // Read after destroy; running the looper on must not change the seconds shown.
        val left = a.text(R.id.tv_second)
        advance(1000)
        assertEquals(left, a.text(R.id.tv_second))

        // With every sku's defer set to false there is no leave dialog, and the back arrow
        // finishes the page at once.
        serve { getAsJsonObject("vip").getAsJsonArray("skus").forEach { it.asJsonObject.addProperty("defer", false) } }
        val b = openSku().get()
        b.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(b.isFinishing)
    }

    /** Cards of the banner's dramas: the one shown plays, the others and any a reused page dropped stay paused. */
    @Test
    fun bannerPlaysTheShownCardOnly() {
        val banner = openSku().get().findViewById<Banner<*, *>>(R.id.bn_banner)
        // Flattens every TextView under the banner; playing() keeps the first line of each card
        // whose text ends with the playing marker.
        fun cards(v: View): List<TextView> = if (v is ViewGroup) (0 until v.childCount).flatMap { cards(v.getChildAt(it)) }
            else listOfNotNull(v as? TextView)
        fun playing() = cards(banner).filter { it.text.endsWith("播放中") }.map { it.text.lines()[0] }
        idle(500)
        assertEquals(listOf("逆风翻盘的她"), playing())
        // swiped to the second page and back
        for (page in listOf(2, 1)) {
            banner.setCurrentItem(page, true)
            advance(1000)
        }
        assertEquals(listOf("逆风翻盘的她"), playing())
        // looping on by itself
        val seen = HashSet<TextView>()
        repeat(8) {
            advance(10000)
            idle(200)
            seen += cards(banner)
        }
        assertEquals(emptyList<String>(), seen.filter { it.parent == null && it.text.endsWith("播放中") }.map { it.text })
    }

    @Test
    fun payProtocolDialogFromSkuPage() {
        val a = openSku().get()
        a.pay(checked = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("自动续费协议说明", dialogText(R.id.tv_title))
        // The auto-renewal protocol link opens BrowserActivity with the protocol URL as its url
        // extra.
        dialog.findViewById<View>(R.id.tv_play_protocol).performClick()
        val page = shadowOf(a).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, page.component!!.className)
        assertEquals(backend.baseUrl + "api/protocol/html?name=auto_pay", page.getStringExtra("url"))
        dialog.findViewById<View>(R.id.ll_close).performClick()
        assertFalse(dialog.isShowing)
        // Closing the dialog neither pays nor shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast())

        // a sku without auto-renewal: plain title; agreeing orders it and reports to the page
        a.findViewById<RecyclerView>(R.id.rv_sku_list).tap(3)
        a.pay(checked = false)
        assertEquals("支付协议说明", dialogText(R.id.tv_title))
        // For the sku at position 3, the dialog hides its auto-renewal section. Confirming with
        // btn_commit orders the sku, and with paidForTest and VIP both set the page shows its
        // congratulations toast.
        assertFalse(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_auto_pay_protocol).isShown)
        PayTask.paidForTest = true
        backend.setVip(login(), true)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_commit).performClick()
        assertTrue(idle { ShadowToast.getTextOfLatestToast() == "恭喜你完成支付" })
        // Exactly two toasts appear over the whole test, the congratulations one included, and the
        // protocol dialog closes.
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}

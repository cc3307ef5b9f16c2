/*
 * Tests DramaDetailActivity: playing, following, choosing an episode, sharing, and the paths that
 * lock and unlock paid episodes. The helper home() logs in (optionally as VIP) and stores the
 * global config, the free-episode count and the user info as the main screen does, then starts the
 * drama SDK. The helper open() depends on that stored count: it places the count in the intent
 * extras and hands drama 1001 over through the static outerDrama, so home() must run first.
 * Dialogs are found and tapped through ShadowDialog by a view id they contain. The tests read the
 * player's TextView: an episode up to the free count plays, and a later episode shows "未解锁" and
 * brings up the pay dialog.
 */
package com.evrotia.qimiao

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solrivel.binguo.R
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.evrotia.qimiao.activity.DramaDetailActivity
import com.evrotia.qimiao.util.Platform
import com.evrotia.qimiao.util.getFreeEpisode
import com.evrotia.qimiao.util.saveFreeEpisode
import com.evrotia.qimiao.util.saveTemplateBen
import com.evrotia.qimiao.util.saveUserInfo
import com.evrotia.qimiao.viewmodel.RequestViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The drama screen (player, follow, episode list, share) and its lock rules. */
class DramaDetailTest : AppTest() {

    /** A user back from the main screen (config and user info stored as MainActivity does), drama SDK started. */
    private fun home(vip: Boolean = false) {
        // login() returns the token that setVip needs.
        val token = login()
        if (vip) backend.setVip(token, true)
        runBlocking {
            // data!! makes the test fail at once if the config comes back without data.
            val config = RequestViewModel().apiConfigGlobal().first().data!!
            // The count is stored as a string; open() reads it back and converts it with toInt().
            saveFreeEpisode(config.free_episode.toString())
            saveTemplateBen(config)
            saveUserInfo(RequestViewModel().apiUserInfo().first().data!!)
        }
        startDramaSdk()
    }

    /** Opens drama 1001 as the Recommend grid does (its extras, the drama handed in outerDrama). */
    private fun open(): ActivityController<DramaDetailActivity> {
        var drama: DPDrama? = null
        DPSdk.factory().requestDrama(listOf(1001L), object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {}
            override fun onSuccess(list: List<DPDrama>, map: Map<String, Any>?) { drama = list.first() }
        })
        idle { drama != null }
        // Index 1 makes the player start at episode 1, which the first test checks as "第1集 /
        // 共80集".
        drama!!.index = 1
        DramaDetailActivity.outerDrama = drama
        // Throws if home() has not stored the free-episode count.
        val free = getFreeEpisode()!!.toInt()
        // The same free count goes into the unlock-index, free-set and lock-set extras.
        val intent = Intent(app, DramaDetailActivity::class.java).putExtra("drama_gid", 1001L)
            .putExtra("key_drama_unlock_index", free).putExtra("key_drama_mode", "specific")
            .putExtra("key_drama_free_set", free).putExtra("key_drama_lock_set", free)
            .putExtra("drama_current_duration", 10)
        // Gives the screen's requests 1500 ms to answer before the tests read it.
        return Robolectric.buildActivity(DramaDetailActivity::class.java, intent).setup().also { idle(1500) }
    }

    /**
     * Under the test the player is a TextView as the container's first child; its text holds the
     * episode and the lock state.
     */
    private fun player(a: DramaDetailActivity) =
        (a.findViewById<ViewGroup>(R.id.fl_container).getChildAt(0) as TextView).text.toString()

    /**
     * lastOrNull picks the newest showing dialog that holds the view, so when dialogs stack the
     * top one answers; it returns null when none does.
     */
    private fun dialog(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /**
     * Throws if no showing dialog holds the view; otherwise it waits 1000 ms for the tap's
     * effects.
     */
    private fun click(id: Int) = dialog(id)!!.findViewById<View>(id).performClick().also { idle(1000) }

    /** Chooses [episode] in SelectDialog, opened from "选集". */
    private fun choose(a: DramaDetailActivity, episode: Int) {
        a.findViewById<View>(R.id.tv_selection).performClick()
        val list = dialog(R.id.rv_select_list)!!.findViewById<RecyclerView>(R.id.rv_select_list)
        // List positions start at 0, so episode 3 is position 2.
        list.scrollToPosition(episode - 1)
        // A fixed 720×1280 measure and layout make the list create the view holder at that
        // position, which the lookup below needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        list.findViewHolderForAdapterPosition(episode - 1)!!.itemView.performClick()
        idle(500)
    }

    /**
     * The number of follows the backend reports.
     */
    private fun followed() = followList().total

    @Test
    fun detailPlaysFollowsChoosesAndShares() {
        home()
        var a = open().get()
        assertEquals("逆风翻盘的她", a.findViewById<TextView>(R.id.tv_drama_title).text)
        assertTrue(a.findViewById<TextView>(R.id.tv_drama_desc).text.startsWith("被裁员的设计师"))
        assertTrue(player(a), player(a).contains("第1集 / 共80集"))
        assertFalse(iconOn(a.window.decorView))
        a.findViewById<View>(R.id.ll_collection).performClick()
        assertTrue(idle { iconOn(a.window.decorView) })
        // One follow after the tap.
        assertEquals(1, followed())

        // a later visit reads the follow from api/follow/third; tapping again unfollows
        a = open().get()
        assertTrue(iconOn(a.window.decorView))
        a.findViewById<View>(R.id.ll_collection).performClick()
        assertTrue(idle { !iconOn(a.window.decorView) })
        assertEquals(0, followed())

        choose(a, 3)
        assertTrue(player(a), player(a).contains("第3集"))

        a.findViewById<View>(R.id.ll_share).performClick()
        idle(300)
        // Sharing starts no activity here, and the screen stays open.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(a.isFinishing)

        // a follow state answered without data reads as not followed
        backend.answerEmpty("api/follow/third")
        a = noCrash { open().get() }
        assertFalse(iconOn(a.window.decorView) || a.isFinishing)
    }

    @Test
    fun freeEpisodesPlayThenPayDialogAndItsChain() {
        home()
        val a = open().get()
        choose(a, 5)
        // With the sample's 5 free episodes, episode 5 plays unlocked.
        assertTrue(player(a), player(a).contains("第5集") && !player(a).contains("未解锁"))
        assertNull(dialog(R.id.btn_pay))
        choose(a, 6)
        // Episode 6 is past the free count and shows as locked.
        assertTrue(player(a), player(a).contains("第6集") && player(a).contains("未解锁"))

        // paying orders the first sku through Alipay (installed here), which answers unpaid
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = Platform.AliPAY.packageName })
        assertTrue(idle { dialog(R.id.btn_pay)!!.findViewById<TextView>(R.id.btn_pay).text.contains("￥0.1") })
        // Ticking the protocol box skips the protocol dialog, which the next test goes through
        // instead.
        dialog(R.id.btn_pay)!!.findViewById<CheckBox>(R.id.cb_pay_protocol).isChecked = true
        click(R.id.btn_pay)
        assertTrue(idle { dialog(R.id.tv_title_7) != null })
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())

        click(R.id.tv_title_8)
        // The option reached through tv_title_8 unlocks episodes 6 to 8.
        assertEquals("6-8集", dialog(R.id.tv_unlock)!!.findViewById<TextView>(R.id.tv_unlock).text)
        click(R.id.iv_close)
        click(R.id.btn_exit)
        // Leaving through btn_exit finishes the screen.
        assertTrue(a.isFinishing)
    }

    @Test
    fun protocolDialogReportsAnUnpaidOrderAsFailed() {
        home()
        choose(open().get(), 6)
        assertTrue(idle { dialog(R.id.btn_pay)!!.findViewById<TextView>(R.id.btn_pay).text.contains("￥0.1") })
        // With the box unticked, pay opens the protocol dialog, and btn_commit goes on with the
        // order.
        click(R.id.btn_pay)
        click(R.id.btn_commit)
        assertTrue(idle { dialog(R.id.tv_title_7) != null })
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rewardAdUnlocksThreeMoreKeptForLaterVisits() {
        home()
        var c = open()
        choose(c.get(), 6)
        // Closes the stacked dialogs down to the one that offers the rewarded ad.
        click(R.id.ll_close)
        click(R.id.iv_close)
        click(R.id.btn_watching_ad)
        assertEquals("成功解锁三集！", ShadowToast.getTextOfLatestToast())
        // The pause and resume makes the screen reload its unlock state.
        c.pause().resume()
        idle(1000)
        assertTrue(player(c.get()), player(c.get()).contains("第6集") && !player(c.get()).contains("未解锁"))
        c.pause().resume()
        idle(1000)

        // a later visit reads 8 unlocked episodes back from api/series/queryUnlock
        c = open()
        choose(c.get(), 8)
        assertFalse(player(c.get()), player(c.get()).contains("未解锁"))
        choose(c.get(), 9)
        assertTrue(player(c.get()), player(c.get()).contains("未解锁"))
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun vipHasEveryEpisode() {
        home(vip = true)
        val a = open().get()
        // 80 episodes: the list is kept to three quarters of the screen
        a.findViewById<View>(R.id.tv_selection).performClick()
        val list = dialog(R.id.rv_select_list)!!.findViewById<RecyclerView>(R.id.rv_select_list)
        // The integer bound is heightPixels/4*3; at 800 pixels that is 600, and a height of 0
        // would mean the list was never laid out.
        assertTrue(idle(2000) { list.height in 1..app.resources.displayMetrics.heightPixels / 4 * 3 })
        // choose() opens its own selection dialog, so this one is closed first.
        dialog(R.id.rv_select_list)!!.dismiss()
        choose(a, 80)
        assertTrue(player(a), player(a).contains("第80集") && !player(a).contains("未解锁"))
        // A VIP never gets the pay dialog, even at episode 80.
        assertNull(dialog(R.id.btn_pay))
    }
}

/*
 * Drives MainActivity under Robolectric through the follow list (ChasingDramasFragment) and the
 * fourth bottom-navigation entry, checked here as the user's page. The helper main() lets
 * MainActivity.launch build its intent and then starts the activity from that recorded intent. The
 * helper follow() takes a drama from the drama SDK and posts it to the backend, so the list has
 * rows to show. The helper drag() sends touch events to the refresh layout to cause a
 * pull-to-refresh or a load-more. Each test logs in before it follows anything, and the SDK is
 * started before each test.
 */
package com.evrotia.qimiao

import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.DramaDetailActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.activity.SettingActivity
import com.evrotia.qimiao.activity.SkuActivity
import com.evrotia.qimiao.app.AppFragment
import com.evrotia.qimiao.fragment.ChasingDramasFragment
import com.evrotia.qimiao.util.userNickname
import com.evrotia.qimiao.viewmodel.RequestViewModel
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Chasing and Mine, through the main screen's tabs. */
class ChasingMineTest : AppTest() {

    /**
     * Runs before every test so that follow() and the detail screen find the drama SDK started.
     */
    @Before
    fun sdk() = startDramaSdk()

    /** The main screen opened on [tab] the way MainActivity.launch asks for it. */
    private fun main(tab: Class<out AppFragment<*>>? = null): ActivityController<MainActivity> {
        // Under Robolectric, launch only records a started intent and does not start anything.
        if (tab == null) MainActivity.launch(app) else MainActivity.launch(app, tab)
        // Takes the intent that launch recorded, so its extras, such as the chosen tab, reach the
        // screen; setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** Follows catalog drama [id] at [episode], as the detail screen does. */
    private fun follow(id: Long, episode: Int) {
        // The SDK answers through a callback, so the drama is captured in a variable and the
        // assert below waits until onSuccess has set it; if onError is called the variable stays
        // null and the test fails.
        var drama: DPDrama? = null
        DPSdk.factory().requestDrama(listOf(id), object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {}
            override fun onSuccess(list: MutableList<out DPDrama>?, map: MutableMap<String, Any>?) {
                drama = list?.firstOrNull()
            }
        })
        assertTrue(idle { drama != null })
        // first() inside runBlocking waits for the request's first answer, so the backend holds
        // the follow before the list is opened.
        runBlocking { RequestViewModel().apiFollowFollow("1", "$id", "$episode", drama).first() }
    }

    /** A finger drawn [dy] pixels down (up when negative) over [view]. */
    private fun drag(view: View, dy: Float) {
        // The gesture starts at the view's centre.
        val x = view.width / 2f
        val y = view.height / 2f
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Ten moves, 16 ms apart, each moving a tenth further; for dy = 400 the finger passes
        // y+40, y+80, up to y+400, and it lifts at y+400 at 200 ms.
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0))
    }

    /**
     * The follow list's RecyclerView, found on the main screen.
     */
    private fun rows(main: MainActivity) = main.findViewById<RecyclerView>(R.id.rv_history_work)

    @Test
    fun chasingListsFollowsAndOpensTappedDramaAtItsEpisode() {
        login()
        follow(1001, 3)
        follow(1002, 7)
        val controller = main(ChasingDramasFragment::class.java)
        val rv = rows(controller.get())
        // Two follows give two rows.
        assertTrue(idle { rv.adapter!!.itemCount == 2 })
        // Gives the list looper time so its row views exist before they are looked up.
        idle(300)
        // Position 1 holds 1001, followed first; its row reads episode 3 of 80, the title and an
        // empty third text.
        val older = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf("3/80集", "逆风翻盘的她", ""), texts(older))
        older.performClick()
        idle(300)
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(DramaDetailActivity::class.java.name, detail.component!!.className)
        // The tapped row hands the drama to the detail screen through the static outerDrama, with
        // index set to the followed episode.
        assertEquals(3, DramaDetailActivity.outerDrama!!.index)
        // Pausing here lets the resume further down act as a return to the tab, which reloads the
        // list.
        controller.pause()
        val player = Robolectric.buildActivity(DramaDetailActivity::class.java, detail).setup().get()
        assertTrue(idle { texts(player.findViewById(R.id.fl_container)).any { "第3集" in it } })
        // the progress is recorded: back on the list the opened drama comes first
        controller.resume()
        // After playing, drama 1001 moves to position 0, ahead of 1002.
        assertTrue(idle { texts(rv).firstOrNull() == "3/80集" && texts(rv).getOrNull(1) == "逆风翻盘的她" })
        // a tap answered after the screen has gone opens nothing
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        leave(controller)
    }

    @Test
    fun chasingShowsEmptyViewAndPagesOnLoadMoreAndRefresh() {
        login()
        val controller = main(ChasingDramasFragment::class.java)
        val rv = rows(controller.get())
        // With no follows, the list shows the "暂无作品" empty text.
        assertTrue(idle { "暂无作品" in texts(rv) })
        // Thirteen follows are one more than a page of 12, so a second page holds exactly one row.
        for (id in 1001L..1013L) follow(id, 1)
        val refresh = controller.get().findViewById<SmartRefreshLayout>(R.id.sf_refresh)
        drag(refresh, 400f)
        // The pull-down refresh loads the first page of 12 rows.
        assertTrue(settle { rv.adapter!!.itemCount == 12 })
        // load-more adds the second page; refresh and a return to the tab start again from the first
        for (reload in listOf({ drag(refresh, 400f) }, { controller.pause().resume() })) {
            rv.scrollToPosition(11)
            // Waits until the refresh layout is at rest, because a drag is not taken while it is
            // still closing.
            assertTrue(settle { refresh.state == RefreshState.None })
            // Pushing up at the bottom loads the second page, which brings the count to 13.
            drag(refresh, -400f)
            assertTrue(settle { rv.adapter!!.itemCount == 13 })
            rv.scrollToPosition(0)
            assertTrue(settle { refresh.state == RefreshState.None })
            reload()
            // Both reload paths reset the list to the first 12 rows.
            assertTrue(settle { refresh.state == RefreshState.None && rv.adapter!!.itemCount == 12 })
        }
    }

    @Test
    fun mineShowsUserCopiesNumberAndOpensItsScreens() {
        login()
        val controller = main()
        val main = controller.get()
        // Waits until the user info has been stored, which the user page reads its name from.
        assertTrue(idle { userNickname != null })
        // Child 3 of the navigation bar opens the user page.
        main.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(3).performClick()
        idle(300)
        assertEquals("用户100001", main.findViewById<TextView>(R.id.tv_user_nickname).text)
        assertEquals("100001", main.findViewById<TextView>(R.id.tv_user_coding).text)
        assertEquals("开通会员", main.findViewById<TextView>(R.id.btn_open_vip).text)
        assertEquals(View.GONE, main.findViewById<View>(R.id.iv_vip_icon).visibility)
        // A non-VIP user gets one banner view in the container.
        assertTrue(idle { main.findViewById<FrameLayout>(R.id.banner_container).childCount == 1 })

        main.findViewById<View>(R.id.ll_user_id).performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping the id row copies the bare number to the clipboard.
        assertEquals("100001", clip.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.ll_link_customer_service).performClick()
        // Opening customer service fails under the test and shows a toast.
        assertEquals("拉起失败请稍后再试！", ShadowToast.getTextOfLatestToast())

        main.findViewById<View>(R.id.ll_setting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.btn_open_vip).performClick()
        assertEquals(SkuActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.ll_chasing_dramas).performClick()
        // The chasing entry starts MainActivity again, and newIntent hands that intent to the
        // running activity, so the pager switches to page 2 inside the same screen.
        controller.newIntent(shadowOf(app).nextStartedActivity)
        idle(300)
        assertEquals(2, main.findViewById<ViewPager>(R.id.vp_home_pager).currentItem)
    }

    @Test
    fun mineShowsVipStateWithoutBanner() {
        // login() returns the token that setVip marks as VIP.
        backend.setVip(login(), true)
        val main = main().get()
        assertTrue(idle { userNickname != null })
        main.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(3).performClick()
        idle(300)
        assertEquals("立即续费", main.findViewById<TextView>(R.id.btn_open_vip).text)
        assertEquals("短剧VIP已开通", main.findViewById<TextView>(R.id.tv_vip_type).text)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_vip_icon).visibility)
        // A VIP user gets no banner view.
        assertEquals(0, main.findViewById<FrameLayout>(R.id.banner_container).childCount)

        // the tab's own refresh answered without data keeps what is stored
        backend.answerEmpty("api/user/info")
        // Going from tab 2 back to tab 3 makes the user page refresh its info, and this time the
        // refresh gets an empty answer.
        noCrash {
            main.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(2).performClick()
            main.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(3).performClick()
            idle(300)
        }
        // The stored VIP state still shows.
        assertEquals("立即续费", main.findViewById<TextView>(R.id.btn_open_vip).text)
    }

    @Test
    fun loggedOutMineShowsGuestWithBannerAndChasingStaysEmpty() {
        val main = main(ChasingDramasFragment::class.java).get()
        // Without login, nothing loads into the follow list.
        idle(500)
        assertEquals(0, rows(main).adapter!!.itemCount)
        main.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(3).performClick()
        // Guests still get the banner.
        assertTrue(idle { main.findViewById<FrameLayout>(R.id.banner_container).childCount == 1 })
        assertEquals("游客", main.findViewById<TextView>(R.id.tv_user_nickname).text)
    }
}

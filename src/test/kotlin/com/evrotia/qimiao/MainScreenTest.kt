package com.evrotia.qimiao

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.GuidePageActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.fragment.ChasingDramasFragment
import com.evrotia.qimiao.fragment.MineFragment
import com.evrotia.qimiao.fragment.home.RecommendFragment
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.HttpUrlConfig
import com.evrotia.qimiao.util.getFreeEpisode
import com.evrotia.qimiao.util.getTemplateBen
import com.evrotia.qimiao.util.getUserToken
import com.evrotia.qimiao.util.saveUserToken
import com.evrotia.qimiao.viewmodel.RequestViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The main screen's tabs, start-up requests, update check, paywall popup and token refresh. */
class MainScreenTest : AppTest() {

    /** The drama SDK started as the guide page leaves it, so the Recommend page loads. */
    @Before
    fun sdk() = startDramaSdk()

    /**
     * Builds the activity and runs it through create, start and resume. A null intent gives the
     * default launch; an intent taken from another activity's started activities reproduces a real
     * hand-over.
     */
    private fun main(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /**
     * ShadowDialog keeps every dialog ever shown, dismissed ones included, so the isShowing filter
     * limits the result to what is on screen now.
     */
    private fun shown(id: Int): List<Dialog> =
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(id) != null }

    /**
     * Lets the tab switch settle, then checks that the pager and the navigation bar agree. The bar
     * must have exactly four children, and only the one at index is selected: for index 3,
     * children 0 to 2 are unselected and child 3 is selected.
     */
    private fun assertTab(main: MainActivity, index: Int) {
        advance(100)
        assertEquals(index, main.findViewById<ViewPager>(R.id.vp_home_pager).currentItem)
        val nav = main.findViewById<RecyclerView>(R.id.rv_home_navigation)
        assertEquals(4, nav.childCount)
        for (i in 0 until 4) assertEquals(i == index, nav.getChildAt(i).isSelected)
    }

    @Test
    fun laterLaunchReachesMainScreenWithConfigAndTabs() {
        login()
        val guide = Robolectric.buildActivity(GuidePageActivity::class.java).setup().get()
        advance(3000)
        // The guide page's next started activity is the intent it used to open the main screen, so
        // the screen starts as it would on a later launch.
        val main = main(shadowOf(guide).nextStartedActivity).get()
        assertTrue(idle { getTemplateBen() != null })
        // Fetches the config directly through the view model, so the stored template and
        // free-episode value can be compared with a fresh answer.
        val config = runBlocking { RequestViewModel().apiConfigGlobal().first() }.data
        assertEquals(config.free_episode.toString(), getFreeEpisode())
        assertEquals(config, getTemplateBen())
        assertTab(main, 0)
        main.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(3).performClick()
        assertTab(main, 3)
        main.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(1).performClick()
        assertTab(main, 1)
        // the sample's update answer is -1: no dialog here
        assertTrue(shown(R.id.tv_update_name).isEmpty())
    }

    @Test
    fun configAndUserAnswersWithoutDataCrashNothing() {
        login()
        // Both start-up paths answer with no data. The screen must still start, store a
        // free-episode value and run 300 ms more without throwing.
        backend.answerEmpty("api/config/global")
        backend.answerEmpty("api/user/info")
        noCrash { main(); assertTrue(idle { getFreeEpisode() != null }); idle(300) }
    }

    @Test
    fun loadingDialogShowsAfter300msUntilTheLastHide() {
        val main = main().get()
        // Two shows need two hides: after the first hide the dialog still counts as shown, and
        // only the second hide clears it.
        main.showDialog()
        main.showDialog()
        advance(300)
        assertTrue(main.isShowDialog())
        main.hideDialog()
        assertTrue(main.isShowDialog())
        main.hideDialog()
        assertTrue(!main.isShowDialog())
    }

    @Test
    fun launchWithFragmentOpensThatTab() {
        // launch gets the application context, so its intent is read from the application's
        // started activities. The fragment class picks tab 2 here, and MineFragment picks tab 3
        // below.
        MainActivity.launch(app, ChasingDramasFragment::class.java)
        val controller = main(shadowOf(app).nextStartedActivity)
        assertTab(controller.get(), 2)
        // a later launch reaches the running (singleTask) screen as a new intent
        MainActivity.launch(controller.get(), MineFragment::class.java)
        controller.newIntent(shadowOf(controller.get()).nextStartedActivity)
        assertTab(controller.get(), 3)
    }

    @Test
    fun updateTypesTwoAndOneShowUpdateDialog() {
        // Each round restarts the backend with a data file whose update_type is the loop value.
        // Type 2 is forced, so the close button must be GONE; type 1 must show it as VISIBLE.
        for ((type, force) in listOf(2 to true, 1 to false)) {
            backend.stop()
            val data = File.createTempFile("update", ".json").apply { deleteOnExit() }
            data.writeText("""{"config":{"free_episode":3,"popups":[]},"update":{"update_type":$type,"version":"2.0.$type",""" +
                """"desc":"new","update_url":"{baseUrl}app.apk"}}""")
            backend = BackendStub.start(data.path)
            HttpUrlConfig.baseUrl = backend.baseUrl
            main()
            assertTrue(idle { shown(R.id.tv_update_name).isNotEmpty() })
            val dialog = shown(R.id.tv_update_name).single()
            assertEquals(if (force) View.GONE else View.VISIBLE, dialog.findViewById<View>(R.id.tv_update_close).visibility)
            // Dismissed so that the next round's shown() finds only that round's dialog.
            dialog.dismiss()
        }
    }

    @Test
    fun recommendBroadcastShowsPaid1DialogOnceToNonVip() {
        login()
        val main = main().get()
        // the Recommend page's first load broadcasts "1"
        assertTrue(idle { shown(R.id.btn_use).isNotEmpty() })
        // The Recommend page sits inside a tab fragment, so it is found among the child fragments
        // of the activity's fragments.
        val recommend = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<RecommendFragment>().single()
        // A second "1" broadcast after the first must not add another paywall dialog. The count
        // below runs over every dialog ever shown, not only the showing ones, and must stay at
        // one.
        recommend.notifyActivity("1")
        idle(300)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.btn_use) != null })

        // closed, its button pulses no more
        val dialog = shown(R.id.btn_use).single().apply { findViewById<View>(R.id.iv_close).performClick() }
        // Animations recorded before the close are cleared, so any found after advancing time were
        // started after the dialog closed.
        val use = shadowOf(dialog.findViewById<View>(R.id.btn_use)).apply { clearAnimations() }
        advance(1000)
        assertEquals(0, use.animations.size)
    }

    @Test
    fun staleTokenOnResumeGetsNewTokenBySilentLogin() {
        // Given a token the backend rejects, the resumed screen should toast the timeout message.
        // It should then store the token that a silent login with this device's Android ID
        // returns.
        saveUserToken("stale")
        val main = main().get()
        assertTrue(idle { getUserToken() != "stale" })
        assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast())
        val deviceId = BuriedPoint.getAndroidID(main).toString()
        assertEquals(runBlocking { RequestViewModel().apiLoginSilent(deviceId).first() }.data.token, getUserToken())
    }
}

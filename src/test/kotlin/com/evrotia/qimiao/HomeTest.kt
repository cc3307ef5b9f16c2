/*
 * Tests HomeFragment inside MainActivity, covering its tab strip and pager and the Recommend, Hot
 * and New pages built on the drama SDK's catalog. The helper openHome() logs in, starts the SDK
 * and launches MainActivity on Home, then waits until Recommend shows either 12 dramas or its
 * empty text. The helpers page() and tab() find the pager's child fragments, grid() reads the
 * adapter's live data, and refresh() gives the SmartRefreshLayout whose autoRefresh and
 * autoLoadMore the tests call, with settle waiting until it is at rest again. The helper
 * backendWith() restarts the backend on edited sample data. The tests change the SDK through the
 * system properties dp.fail and dp.catalog, each cleared in a finally block.
 */
package com.evrotia.qimiao

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import cn.solrivel.binguo.R
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evrotia.qimiao.activity.DramaDetailActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.activity.SearchActivity
import com.evrotia.qimiao.fragment.HomeFragment
import com.evrotia.qimiao.fragment.home.HotPlayFragment
import com.evrotia.qimiao.fragment.home.NewDramaFragment
import com.evrotia.qimiao.fragment.home.RecommendFragment
import com.evrotia.qimiao.util.HttpUrlConfig
import com.evrotia.qimiao.util.getAdDramaId
import com.evrotia.qimiao.util.saveAdDramaId
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Home's pager and its Recommend, Hot and New pages over the drama SDK's sample catalog (ids 1001-1030). */
class HomeTest : AppTest() {
    /**
     * Set by openHome(); page(), tab() and the tests throw until it has run.
     */
    private lateinit var home: HomeFragment
    private lateinit var controller: ActivityController<MainActivity>

    /** A returning user; the drama SDK started as the app starts it (unless [startSdk] is false); MainActivity as the app opens it. */
    private fun openHome(startSdk: Boolean = true): RecommendFragment {
        login()
        if (startSdk) startDramaSdk()
        MainActivity.launch(app, HomeFragment::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // single() fails unless exactly one HomeFragment is attached.
        home = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val recommend = page<RecommendFragment>()
        // Waits only when the SDK was started, since nothing can load without it.
        if (startSdk) idle { recommend.grid().size == 12 || "暂无作品" in texts(recommend.list()) }
        return recommend
    }

    /**
     * Fails if the pager holds no child fragment of type F, or more than one.
     */
    private inline fun <reified F : Fragment> page(): F = home.childFragmentManager.fragments.filterIsInstance<F>().single()

    /** Selects Home's tab [index] by a tap and returns the grid's fragment once it shows. */
    private inline fun <reified F : Fragment> tab(index: Int): F {
        home.requireView().findViewById<RecyclerView>(R.id.rv_home_tab).getChildAt(index).performClick()
        // Other pages of the pager can exist at the same time, so the wait is for the resumed page
        // of type F that shows dramas or its empty text.
        idle { home.childFragmentManager.fragments.any { it is F && it.isResumed && (it.grid().isNotEmpty() || "暂无作品" in texts(it.list())) } }
        return page()
    }

    @Suppress("UNCHECKED_CAST")
    private fun Fragment.grid(): List<DPDrama> = (list().adapter as BaseQuickAdapter<DPDrama, *>).data
    private fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.rv_work_list)
    private fun Fragment.refresh(): SmartRefreshLayout = requireView().findViewById(R.id.sf_refresh)

    /** Like idle, with the looper clock moving too; by default until [f]'s refresh layout is at rest. */
    private fun settle(f: Fragment, done: () -> Boolean = { f.refresh().state == RefreshState.None }) = settle(done)

    /** Taps the grid's item [position]; returns the detail screen it opened. */
    private fun Fragment.tapDrama(position: Int): Intent {
        list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Peeks without taking the intent, then takes it, so the next check sees the next started
        // activity.
        idle { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** The backend restarted on its sample data with [from] replaced by [to]. */
    private fun backendWith(from: String, to: String) {
        // The old stub is stopped before the new one starts.
        backend.stop()
        val data = File.createTempFile("backend", ".json").apply { deleteOnExit() }
        // A plain text replace on the sample JSON; if from does not appear, the data is unchanged.
        data.writeText(javaClass.getResource("/backend-data.json")!!.readText().replace(from, to))
        backend = BackendStub.start(data.path)
        // Points the app's requests at the new stub.
        HttpUrlConfig.baseUrl = backend.baseUrl
    }

    private fun assertDetail(id: Long, free: Int, intent: Intent) {
        assertEquals(DramaDetailActivity::class.java.name, intent.component?.className)
        assertEquals(id, intent.getLongExtra("drama_gid", 0))
        assertEquals(id, DramaDetailActivity.outerDrama?.id)
        // The free count goes into all three extras; for example, with free 8 this expects [8, 8,
        // 8].
        assertEquals(listOf(free, free, free), listOf("key_drama_unlock_index", "key_drama_free_set", "key_drama_lock_set").map { intent.getIntExtra(it, 0) })
    }

    @Test
    fun homeTabsSwitchPagerBothWaysAndSearchIconOpensSearch() {
        openHome()
        val tabs = home.requireView().findViewById<RecyclerView>(R.id.rv_home_tab)
        val pager = home.requireView().findViewById<ViewPager>(R.id.vp_home_pager)
        assertEquals(listOf("推荐", "热播剧", "新剧"), texts(tabs))
        tabs.getChildAt(2).performClick()
        // A tab tap moves the pager right away, without idling.
        assertEquals(2, pager.currentItem)
        // The other direction: paging moves the tab's selected state.
        pager.currentItem = 1
        idle(300)
        assertEquals(listOf(false, true, false), (0..2).map { tabs.getChildAt(it).findViewById<View>(R.id.tv_tab_design_title).isSelected })
        home.requireView().findViewById<View>(R.id.iv_search).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun recommendShowsTagsGridAndAdCardAndOpensDramasWithStoredFreeEpisodes() {
        // free episodes other than the code's default of 5, so the stored config shows
        backendWith("\"free_episode\": 5", "\"free_episode\": 8")
        val recommend = openHome()
        val view = recommend.requireView()
        assertEquals(listOf("全部", "都市", "古装", "甜宠", "悬疑"), texts(view.findViewById(R.id.rv_tab)))
        val first = recommend.grid()[0]
        // A grid cell reads episode count plus "集", then title, then type.
        assertEquals(listOf(first.total.toString() + "集", first.title, first.type), texts(recommend.list().getChildAt(0)))
        // the ad-drama card of api/series/url (display, type 1, drama 1005) with its mute icon
        assertTrue(idle { view.findViewById<TextView>(R.id.tv_drama_title).text == "职场新人王" })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_ad_drama).visibility)
        val card = view.findViewById<ViewGroup>(R.id.fl_container1)
        // The mute icon is the card's second child, and the first child's text shows whether
        // playback is muted.
        val mute = card.getChildAt(1)
        mute.performClick()
        assertTrue("静音" in texts(card)[0])
        mute.performClick()
        assertFalse("静音" in texts(card)[0])
        view.findViewById<View>(R.id.ll_pay).performClick()
        idle { shadowOf(app).peekNextStartedActivity() != null }
        // 8 rather than 5 shows that the stored config, not the default, sets the extras.
        assertDetail(1005, 8, shadowOf(app).nextStartedActivity)
        assertDetail(first.id, 8, recommend.tapDrama(0))
        // a drama tap, the ad drama's play button and a reload by the "全部" tag, answered after leaving
        recommend.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        view.findViewById<View>(R.id.ll_pay).performClick()
        view.findViewById<RecyclerView>(R.id.rv_tab).getChildAt(0).performClick()
        leave(controller)
    }

    @Test
    fun recommendWithoutAdDramaDataClearsTheStoredOne() {
        backend.answerEmpty("api/series/url")
        // A stored ad-drama id that the empty answer should clear.
        saveAdDramaId("1005")
        openHome()
        assertTrue(idle { getAdDramaId() == "" })
    }

    @Test
    fun recommendRefreshesLoadsMoreAndFiltersByTag() {
        val recommend = openHome()
        val before = recommend.grid().toList()
        assertTrue(recommend.refresh().autoRefresh())
        // a new random page, fetched anew (fresh items, maybe the same dramas)
        assertTrue(settle(recommend) { recommend.grid().size == 12 && recommend.grid()[0] !== before[0] })
        val page = recommend.grid().toList()
        assertTrue(settle(recommend))
        // the refresh closed, so load-more can follow
        assertTrue(recommend.refresh().autoLoadMore())
        assertTrue(settle(recommend) { recommend.grid().size == 24 })
        // Load-more appends and leaves the first 12 untouched.
        assertEquals(page, recommend.grid().take(12))
        val tags = recommend.requireView().findViewById<RecyclerView>(R.id.rv_tab)
        tags.getChildAt(2).performClick()
        // The third tag keeps just the 8 dramas of type "古装".
        assertTrue(idle { recommend.grid().size == 8 })
        assertTrue(recommend.grid().all { it.type == "古装" })
        // a refresh under the tag reloads the tag's dramas alone
        assertTrue(settle(recommend))
        assertTrue(recommend.refresh().autoRefresh())
        assertTrue(settle(recommend))
        assertEquals(List(8) { "古装" }, recommend.grid().map { it.type })
        // Tag 0 goes back to all types.
        tags.getChildAt(0).performClick()
        assertTrue(idle { recommend.grid().size == 12 && recommend.grid().map { it.type }.distinct().size > 1 })
    }

    @Test
    fun recommendShowsWaitDialogUntilDramaSdkStartsThenLoads() {
        // Initialised but not started, so Recommend has to wait for the start.
        DPSdk.init(app, null, null) // the SDK initialised, its start not yet done
        val recommend = openHome(startSdk = false)
        // The wait dialog's only text is "加载中…".
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView) == listOf("加载中…") })
        assertEquals(0, recommend.grid().size)
        startDramaSdk()
        // Moves the looper clock so that delayed work after the start can run.
        advance(300)
        assertTrue(idle { recommend.grid().size == 12 })
        // Five tags once the catalog has loaded.
        assertEquals(5, recommend.requireView().findViewById<RecyclerView>(R.id.rv_tab).adapter?.itemCount)
        // once loaded, a return to the screen keeps the pages loaded
        assertTrue(settle(recommend))
        assertTrue(recommend.refresh().autoLoadMore())
        assertTrue(settle(recommend) { recommend.grid().size == 24 })
        controller.pause().resume()
        advance(300)
        idle(300)
        // The resume does not drop the second page.
        assertEquals(24, recommend.grid().size)
    }

    @Test
    fun hotShowsSecondCatalogPageLoadsMoreAndOpensTappedDrama() {
        openHome()
        val hot = tab<HotPlayFragment>(1)
        // Hot opens on the catalog's second page of 12, ids 1013 to 1024.
        assertEquals((1013L..1024L).toList(), hot.grid().map { it.id })
        // A Hot row reads an empty text, then title, then description.
        assertEquals(listOf("", hot.grid()[0].title, hot.grid()[0].desc), texts(hot.list().getChildAt(0)))
        assertTrue(hot.refresh().autoLoadMore())
        assertTrue(settle(hot) { hot.grid().size == 24 })
        // the catalog's feed wraps round past its end
        assertEquals((1025L..1030L) + (1001L..1006L), hot.grid().drop(12).map { it.id })
        assertTrue(settle(hot))
        // refresh reloads the first page in place of the list
        assertTrue(hot.refresh().autoRefresh())
        assertTrue(settle(hot) { hot.grid().map { it.id } == (1001L..1012L).toList() })
        assertDetail(1001, 5, hot.tapDrama(0))
    }

    @Test
    fun newPagesCatalogRefreshesFromFirstPageAndOpensTappedDrama() {
        openHome()
        val new = tab<NewDramaFragment>(2)
        // New starts from the catalog's first page.
        assertEquals((1001L..1012L).toList(), new.grid().map { it.id })
        assertTrue(new.refresh().autoLoadMore())
        assertTrue(settle(new) { new.grid().size == 24 })
        assertTrue(settle(new))
        assertTrue(new.refresh().autoRefresh())
        assertTrue(settle(new) { new.grid().map { it.id } == (1001L..1012L).toList() })
        // Position 1 is the second drama, id 1002, with the sample's 5 free episodes.
        assertDetail(1002, 5, new.tapDrama(1))
    }

    @Test
    fun failedLoadMoreClosesTheFooterOnHotAndNew() {
        openHome()
        // Both pages are loaded before the failure is switched on.
        val pages = listOf(tab<HotPlayFragment>(1), tab<NewDramaFragment>(2))
        // dp.fail makes the SDK fail its load-more; the property is set process-wide, hence the
        // finally.
        System.setProperty("dp.fail", "1")
        try {
            for (page in pages) {
                assertTrue(page.refresh().autoLoadMore())
                assertTrue(settle(page))
                // A failed load-more keeps the 12 dramas and the layout returns to rest.
                assertEquals(12, page.grid().size)
            }
        } finally {
            System.clearProperty("dp.fail")
        }
    }

    @Test
    fun hotAndNewTapsAnsweredAfterLeavingOpenNothing() {
        openHome()
        val hot = tab<HotPlayFragment>(1)
        val new = tab<NewDramaFragment>(2)
        // Taps whose answers come after leave() has closed the screen.
        for (f in listOf(hot, new)) f.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        leave(controller)
    }

    @Test
    fun emptyCatalogShowsEmptyViewsAndNoTags() {
        // An empty JSON array as the SDK's catalog.
        val empty = File.createTempFile("dp-catalog", ".json").apply { deleteOnExit(); writeText("[]") }
        System.setProperty("dp.catalog", empty.path)
        try {
            val recommend = openHome()
            assertTrue(idle { "暂无作品" in texts(recommend.list()) })
            // With no dramas, the tag list gets no adapter.
            assertEquals(null, recommend.requireView().findViewById<RecyclerView>(R.id.rv_tab).adapter)
            assertTrue(settle(recommend))
            // autoLoadMore reports false, so no load-more starts on the empty list.
            assertFalse(recommend.refresh().autoLoadMore())
            val new = tab<NewDramaFragment>(2)
            assertTrue(idle { "暂无作品" in texts(new.list()) })
        } finally {
            // Cleared so that later tests see the normal catalog.
            System.clearProperty("dp.catalog")
        }
    }
}

/*
 * Exercises SearchActivity over the drama SDK's sample catalog. The recommended-titles list and
 * the drama list must stay in step, so that tapping title i opens drama i. openSearch waits for
 * the first page of 12 dramas before any test goes on. titles and dramas copy the two adapters'
 * data, so assertions compare snapshots rather than live lists. Searches are sent by the search
 * button or the keyboard's done action, and clearing the field brings the recommendations back.
 */
package com.evrotia.qimiao

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.solrivel.binguo.R
import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evrotia.qimiao.activity.DramaDetailActivity
import com.evrotia.qimiao.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** SearchActivity over the drama SDK's sample catalog (ids 1001-1030, 12 to a page). */
class SearchTest : AppTest() {
    private lateinit var search: SearchActivity

    /** A returning user with the drama SDK started as the app starts it, on the search screen. */
    private fun openSearch() {
        login()
        startDramaSdk()
        search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // The wait's result is not asserted here; each test's first check on dramas() fails
        // instead if the page never arrives.
        idle { dramas().size == 12 }
    }

    private fun list(id: Int) = search.findViewById<RecyclerView>(id)
    @Suppress("UNCHECKED_CAST")
    private fun titles() = (list(R.id.rv_recommend_list).adapter as BaseQuickAdapter<String, *>).data.toList()
    @Suppress("UNCHECKED_CAST")
    private fun dramas() = (list(R.id.rv_work_list).adapter as BaseQuickAdapter<DPDrama, *>).data.toList()
    private val field get() = search.findViewById<EditText>(R.id.et_drama_name)
    /**
     * Recommendations count as shown only when both the list and the search view around it are
     * visible.
     */
    private fun recommendShown() = list(R.id.rv_recommend_list).visibility == View.VISIBLE &&
        search.findViewById<View>(R.id.rl_search_view).visibility == View.VISIBLE

    @Test
    fun searchShowsRecommendationsFindsByButtonAndOpensResult() {
        openSearch()
        // The first page holds ids 1001 to 1012, twelve dramas, and the titles follow them in the
        // same order.
        assertEquals((1001L..1012L).toList(), dramas().map { it.id })
        assertEquals(dramas().map { it.title }, titles())
        // 换一换: the next page's titles
        search.findViewById<View>(R.id.ll_refinish).performClick()
        assertTrue(idle { titles().size == 12 && titles()[0] == "锦绣医女" })
        // the titles and the dramas they open stay in step
        assertEquals(dramas().map { it.title }, titles())
        // Gives the refreshed list time to lay out its rows, so getChildAt(0) returns a row to
        // tap.
        idle(300)
        list(R.id.rv_recommend_list).getChildAt(0).performClick()
        assertTrue(idle { shadowOf(app).nextStartedActivity != null })
        assertEquals("锦绣医女", DramaDetailActivity.outerDrama?.title)
        field.setText("秘")
        search.findViewById<View>(R.id.tv_search).performClick()
        assertTrue(idle { dramas().size == 2 })
        // Two sample dramas, 1002 and 1023, match the searched character, and the results replace
        // the recommendation view.
        assertEquals(listOf(1002L, 1023L), dramas().map { it.id })
        assertTrue(!recommendShown())
        idle(300)
        list(R.id.rv_work_list).getChildAt(1).performClick()
        idle { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DramaDetailActivity::class.java.name, intent.component?.className)
        // Row 1 is drama 1023, handed over both as the drama_gid extra and through the static
        // outerDrama.
        assertEquals(1023L, intent.getLongExtra("drama_gid", 0))
        assertEquals(1023L, DramaDetailActivity.outerDrama?.id)
        search.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(search.isFinishing)
    }

    @Test
    fun keyboardSearchNoMatchEmptiesListsAndClearingBringsRecommendationsBack() {
        openSearch()
        val recommended = dramas().map { it.id }
        field.setText("江湖")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The keyboard's done action searches just as the button does.
        assertTrue(idle { dramas().map { it.title } == listOf("江湖夜雨") })
        field.setText("")
        assertTrue(idle { dramas().size >= 12 })
        idle(300)
        assertTrue(recommendShown())
        // Clearing the field must bring back the same ids as before the search, still in step with
        // the titles.
        assertEquals(recommended, dramas().map { it.id })
        assertEquals(dramas().map { it.title }, titles())
        field.setText("不存在的剧")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // A search with no match empties both lists and shows the no-data toast. Clearing the
        // field afterwards restores the first page of 12.
        assertTrue(idle { dramas().isEmpty() })
        assertEquals(emptyList<String>(), titles())
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast())
        field.setText("")
        assertTrue(idle { dramas().size == 12 })
        assertEquals(recommended, dramas().map { it.id })
        assertEquals(dramas().map { it.title }, titles())
    }
}

package com.evrotia.qimiao

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.solrivel.binguo.R
import com.bytedance.sdk.dp.DPSdk
import com.evrotia.qimiao.activity.DramaDetailActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.fragment.PremiereDramaFragment
import com.evrotia.qimiao.util.init.MediaInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The Premiere tab's draw feed, following the playing drama, "选集" and share. */
class PremiereTest : AppTest() {
    private lateinit var controller: ActivityController<MainActivity>

    /** MainActivity on the Premiere tab, as MainActivity.launch(ctx, PremiereDramaFragment::class.java) opens it. */
    private fun premiereTab(): Pair<MainActivity, View> {
        // The extra carries the fragment class itself, which is how MainActivity picks the tab to
        // open.
        val intent = Intent(app, MainActivity::class.java).putExtra("fragmentClass", PremiereDramaFragment::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller.get()
        idle(1000)
        // The tab fragment is a direct fragment of the activity, and exactly one must exist.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<PremiereDramaFragment>().single()
        return main to tab.requireView()
    }

    private fun title(tab: View) = tab.findViewById<TextView>(R.id.tv_drama_title).text.toString()

    private fun followedIds() = followList().data.map { it.series_id }

    @Test
    fun feedFollowsThePlayingDramaOpensItsEpisodesAndShares() {
        login()
        startDramaSdk()
        val (main, tab) = premiereTab()
        assertEquals("逆风翻盘的她", title(tab))

        tab.findViewById<View>(R.id.ll_collection).performClick()
        // Follows the first drama; the icon switches on only once the follow request has answered.
        assertTrue(idle { iconOn(tab) })

        // a tap on the feed moves to the next drama, shown unfollowed; the button follows and unfollows it
        tab.findViewById<ViewGroup>(R.id.fl_container).getChildAt(0).performClick()
        assertEquals("总裁的替身秘书", title(tab))
        assertFalse(iconOn(tab))
        tab.findViewById<View>(R.id.ll_collection).performClick()
        assertTrue(idle { iconOn(tab) })
        // The newly followed 1002 is listed ahead of 1001; unfollowing it leaves only 1001.
        assertEquals(listOf(1002, 1001), followedIds())
        tab.findViewById<View>(R.id.ll_collection).performClick()
        assertTrue(idle { !iconOn(tab) })
        assertEquals(listOf(1001), followedIds())

        tab.findViewById<View>(R.id.tv_selection).performClick()
        idle(500)
        // The episode picker opens DramaDetailActivity for the drama now playing, 1002 rather than
        // the first one, and hands it over through the static outerDrama.
        assertEquals(DramaDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(1002L, DramaDetailActivity.outerDrama!!.id)

        tab.findViewById<View>(R.id.ll_share).performClick()
        idle(300)
        // Share must neither start an activity nor close the screen.
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(main.isFinishing)

        // "选集" answered after the screen has gone opens nothing
        tab.findViewById<View>(R.id.tv_selection).performClick()
        leave(controller)
    }

    @Test
    fun feedAppearsWhenTheSdkStartsAfterTheTab() {
        login()
        // init with null arguments leaves the SDK unstarted. The tab then shows an empty title
        // until MediaInitHelper starts the SDK and the feed fills in.
        DPSdk.init(app, null, null) // a fresh process: the drama SDK not started yet
        val (_, tab) = premiereTab()
        assertEquals("", title(tab))
        MediaInitHelper.init(app)
        assertTrue(idle { title(tab) == "逆风翻盘的她" })
    }
}

package com.evrotia.qimiao

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.GuidePageActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.bus.Bus
import com.evrotia.qimiao.bus.BusEvent
import com.evrotia.qimiao.bus.event.DPStartEvent
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.getOAId
import com.evrotia.qimiao.util.getUserAgreement
import com.evrotia.qimiao.util.getUserToken
import com.evrotia.qimiao.util.saveUserVip
import com.evrotia.qimiao.viewmodel.RequestViewModel
import com.tendcloud.tenddata.TalkingDataSDK
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The agreement on a first launch, the SDKs, the silent login and the way to MainActivity. */
class StartupTest : AppTest() {
    private val events = ArrayList<BusEvent>()
    private val listener: (BusEvent) -> Unit = { events.add(it) }

    @Before
    fun listen() {
        Bus.getInstance().addListener(listener)
        MobclickAgent.events.clear()
    }

    @After
    fun unlisten() = Bus.getInstance().removeListener(listener)

    private fun launch(): ActivityController<GuidePageActivity> =
        Robolectric.buildActivity(GuidePageActivity::class.java).setup()

    /** Clicks a button of the agreement dialog shown over the guide page. */
    private fun answerAgreement(button: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(button).performClick()
    }

    private fun startedMains(guide: GuidePageActivity): List<Intent> =
        generateSequence { shadowOf(guide).nextStartedActivity }
            .filter { it.component?.className == MainActivity::class.java.name }.toList()

    /** MainActivity as the guide page's intent starts it. */
    private fun openMain(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun firstLaunchAcceptStartsSdksLogsInAndOpensMain() {
        val guide = launch().get()
        answerAgreement(R.id.tv_confirm)
        assertTrue(idle { getUserToken() != null && events.any { it is DPStartEvent } })
        // the ad SDK's callback starts the drama SDK, which reports on the Bus
        assertTrue((events.single { it is DPStartEvent } as DPStartEvent).isSuccess)
        assertTrue(UMConfigure.isInit && TalkingDataSDK.isInit)
        var oaid: String? = null
        UMConfigure.getOaid(guide) { oaid = it }
        assertEquals(oaid, getOAId())
        val deviceId = BuriedPoint.getAndroidID(guide).toString()
        assertEquals(runBlocking { RequestViewModel().apiLoginSilent(deviceId).first() }.data.token, getUserToken())
        assertTrue(MobclickAgent.events.any { it.id == "activation" })
        assertEquals(true, getUserAgreement())
        assertTrue(guide.isFinishing)
        // the splash ad that the SDKs load as well opens no second MainActivity
        advance(3000)
        assertTrue(openMain(startedMains(guide).single()).findViewById<View>(R.id.vp_home_pager).isShown)
    }

    @Test
    fun declineClosesWithoutSdk() {
        val guide = launch().get()
        answerAgreement(R.id.tv_exit)
        idle(500)
        assertTrue(guide.isFinishing)
        assertTrue(events.isEmpty())
        assertNull(getOAId())
        assertNull(getUserToken())
        assertNull(getUserAgreement())
        assertNull(shadowOf(guide).nextStartedActivity)
    }

    @Test
    fun laterLaunchShowsSplashAdThenMainOnce() {
        login()
        val controller = launch()
        val guide = controller.get()
        assertTrue(idle { events.any { it is DPStartEvent } })
        // coming back to the screen (e.g. from the ad's page) starts the SDKs and the ad no second time
        controller.pause().resume()
        idle(200)
        assertEquals(1, events.count { it is DPStartEvent })
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        assertTrue(guide.findViewById<ViewGroup>(R.id.splash_container).childCount == 1)
        advance(2900)
        assertEquals(0, startedMains(guide).size)
        // the ad's time over and the 3 s fallback fall due together: one MainActivity
        advance(200)
        assertEquals(1, startedMains(guide).size)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun vipUserReachesMainAfter200ms() {
        login()
        saveUserVip(true)
        val guide = launch().get()
        advance(150)
        assertEquals(0, startedMains(guide).size)
        advance(100)
        openMain(startedMains(guide).single())
        assertTrue(guide.isFinishing)
        // neither the splash ad nor the 3 s fallback opens it again
        advance(3000)
        assertEquals(0, startedMains(guide).size)
    }
}

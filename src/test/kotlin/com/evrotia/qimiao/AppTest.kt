package com.evrotia.qimiao

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import backend.BackendStub
import cn.solrivel.binguo.R
import com.bytedance.sdk.dp.DPSdk
import com.evrotia.qimiao.util.HttpUrlConfig
import com.evrotia.qimiao.util.init.MediaInitHelper
import com.evrotia.qimiao.util.saveUserAgreement
import com.evrotia.qimiao.util.saveUserToken
import com.evrotia.qimiao.viewmodel.RequestViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * Base of the app's tests: a fresh backend stand-in on 127.0.0.1 for each test, with
 * HttpUrlConfig.baseUrl pointed at it, and the looper helpers the app's coroutines need.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendStub
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub.start()
        HttpUrlConfig.baseUrl = backend.baseUrl
    }

    @After
    fun stopBackend() = backend.stop()

    /** Runs the main looper (requests hop to another thread and back) until [done] holds or [ms] pass. */
    fun idle(ms: Long = 10000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /** [block]'s result; what it let reach the thread's uncaught-exception handler (a crash on a device) is thrown. */
    fun <T> noCrash(block: () -> T): T {
        var crash: Throwable? = null
        val thread = Thread.currentThread()
        val old = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        val result = try { block() } finally { thread.uncaughtExceptionHandler = old }
        crash?.let { throw it }
        return result
    }

    /** Leaves the screen of [controller] (destroyed) with answers still on their way; they open nothing. */
    fun leave(controller: ActivityController<*>) {
        controller.pause().stop().destroy()
        idle(500)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Moves the main looper's clock on by [ms], running what falls due (delayed posts). */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Like idle, with the looper clock moving too (the refresh layout's animations and delays). */
    fun settle(done: () -> Boolean): Boolean = idle { advance(100); done() }

    /** The logged-in user's follows, first page, as the backend answers them. */
    fun followList() = runBlocking { RequestViewModel().apiFollowLists(1, 10).first() }.data!!

    /** A returning user: agreement stored and a token from the backend's silent login, as the app gets it. */
    fun login(deviceId: String = "test-device"): String {
        saveUserAgreement(true)
        val token = runBlocking { RequestViewModel().apiLoginSilent(deviceId).first() }.data.token
        saveUserToken(token)
        return token
    }

    /** The drama SDK started as the app starts it. */
    fun startDramaSdk() {
        MediaInitHelper.init(app)
        assertTrue(idle { DPSdk.isStartSuccess() })
    }

    /** Whether the follow icon under [root] shows the "followed" picture. */
    fun iconOn(root: View) =
        (root.findViewById<ImageView>(R.id.iv_collection_icon).drawable as? GradientDrawable)?.color?.defaultColor ==
            (app.getDrawable(R.drawable.collection_on_ic) as GradientDrawable).color?.defaultColor

    /** The texts of [v] and the TextViews under it, in layout order. */
    fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

package com.evrotia.qimiao

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.AboutActivity
import com.evrotia.qimiao.activity.BrowserActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.activity.SettingActivity
import com.evrotia.qimiao.util.userADFlag
import com.evrotia.qimiao.util.userNickname
import com.evrotia.qimiao.util.userTeenagerFlag
import com.evrotia.qimiao.util.userToken
import com.evrotia.qimiao.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** The settings screen, opened from the main screen as a returning user reaches it. */
class SettingsTest : AppTest() {

    /** The main screen after its start-up requests stored the user. */
    private fun main(): ActivityController<MainActivity> {
        // launch gets the application context, so the resulting intent is read back from the
        // application's started activities and used to build the screen.
        MainActivity.launch(app)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The wait's result is not checked: after the logout test clears the user, no nickname
        // arrives, yet the screen is still needed.
        idle(1000) { userNickname != null }
        return main
    }

    /** One visit to the settings screen from [main]. */
    private fun settings(main: ActivityController<MainActivity>): SettingActivity {
        // Pausing main mirrors leaving it for another screen, so the later resume in back() runs
        // main's on-resume refresh.
        main.pause()
        SettingActivity.launch(main.get())
        return Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Leaves [settings] for [main], which refreshes the stored user as it resumes, until it holds [ad] and [teen]. */
    private fun back(settings: SettingActivity, main: ActivityController<MainActivity>, ad: Boolean, teen: Boolean) {
        idle(500)
        settings.finish()
        main.resume()
        // Each resume refreshes the stored user. Once both flags match, the backend holds the
        // switch states set on the settings screen.
        assertTrue(idle { userADFlag == ad && userTeenagerFlag == teen })
    }

    private fun SettingActivity.switch(id: Int) = findViewById<SwitchButton>(id)

    @Test
    fun settingsRowsOpenAgreementsClearCacheCheckUpdateAndAbout() {
        login()
        // A 10 KiB file in the cache directory, so the cache row reads 10KB before the clear and
        // 0K after it.
        File(app.cacheDir, "cached.bin").writeBytes(ByteArray(10 * 1024))
        val settings = settings(main())
        // Each agreement row opens BrowserActivity on the backend's protocol page for that name.
        // Reading the URL directly confirms that the served page carries the expected title.
        for ((row, name, title) in listOf(
            Triple(R.id.sb_privacy_agreement, "privacy", "隐私政策"),
            Triple(R.id.sb_service_agreement, "user_service", "用户服务协议"))) {
            settings.findViewById<View>(row).performClick()
            val browser = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(app).nextStartedActivity)
                .setup().get()
            val url = shadowOf(browser.findViewById<WebView>(R.id.wv_browser_view)).lastLoadedUrl
            assertEquals(backend.baseUrl + "api/protocol/html?name=$name", url)
            assertTrue(URL(url).readText().contains("<title>$title</title>"))
        }

        val cache = settings.findViewById<View>(R.id.sb_setting_cache)
        assertTrue("10KB" in texts(cache))
        cache.performClick()
        assertTrue(idle { "0K" in texts(cache) })

        settings.findViewById<View>(R.id.sb_setting_update).performClick()
        // With the sample's update answer, the check ends in the no-update toast.
        assertTrue(idle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.update_no_update) })

        settings.findViewById<View>(R.id.sb_about_us).performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(about.findViewById<TextView>(R.id.tv_version).text.startsWith("版本"))
    }

    @Test
    fun switchesAreKeptByBackendAndShownOnNextVisit() {
        login()
        val main = main()
        var settings = settings(main)
        // Both switches start off. The first visit turns the individuation switch on (ad flag
        // true). The second turns it off and turns the qsn switch on (teenager flag true).
        assertFalse(settings.switch(R.id.sb_individuation_switch).isChecked)
        assertFalse(settings.switch(R.id.sb_qsn_switch).isChecked)
        settings.switch(R.id.sb_individuation_switch).performClick()
        back(settings, main, ad = true, teen = false)

        settings = settings(main)
        assertTrue(settings.switch(R.id.sb_individuation_switch).isChecked)
        assertFalse(settings.switch(R.id.sb_qsn_switch).isChecked)
        settings.switch(R.id.sb_individuation_switch).performClick()
        settings.switch(R.id.sb_qsn_switch).performClick()
        back(settings, main, ad = false, teen = true)

        settings = settings(main)
        assertFalse(settings.switch(R.id.sb_individuation_switch).isChecked)
        assertTrue(settings.switch(R.id.sb_qsn_switch).isChecked)

        // a failed request turns the switch back and says so
        backend.answerEmpty("api/user/set", 500)
        settings.switch(R.id.sb_qsn_switch).performClick()
        assertTrue(idle { ShadowToast.getTextOfLatestToast() == "server error" })
        assertTrue(settings.switch(R.id.sb_qsn_switch).isChecked)
    }

    @Test
    fun logoutClosesEveryScreenAndClearsUser() {
        login()
        val main = main()
        val settings = settings(main)
        settings.findViewById<View>(R.id.btn_exit).performClick()
        // The exit button finishes the main screen as well as settings, and clears the stored
        // token and nickname.
        assertTrue(main.get().isFinishing)
        assertTrue(settings.isFinishing)
        assertNull(userToken)
        assertNull(userNickname)
        // logged out, the screen opens with the switches as laid out
        val again = settings(main())
        assertFalse(again.switch(R.id.sb_individuation_switch).isChecked)
    }
}

package com.evrotia.qimiao

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import backend.BackendStub
import com.evrotia.qimiao.activity.GuidePageActivity
import com.evrotia.qimiao.util.HttpUrlConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command (`mvn -q test-compile exec:java`), not a test of the suite: it does the
 * host's part of a phone start and no more. It starts the backend stand-in on 127.0.0.1, points
 * HttpUrlConfig.baseUrl at it, launches the manifest's launcher activity (the manifest's
 * Application comes first), runs the main looper for a while, prints the texts the screen shows
 * (activity and dialogs) and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        val backend = BackendStub.start()
        HttpUrlConfig.baseUrl = backend.baseUrl
        Robolectric.buildActivity(GuidePageActivity::class.java).setup()
        val end = System.currentTimeMillis() + (System.getProperty("run.ms") ?: "3000").toLong()
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val wm = WindowManagerGlobal.getInstance()
        // the activity's window first, then the dialogs over it
        val roots = wm.viewRootNames.map { wm.getRootView(it) }.filter { it.isShown }
            .sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }
        val (w, h) = 720 to 1280
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEachIndexed { i, root ->
            println("== window ${i + 1}: ${root.context.javaClass.simpleName}")
            printTexts(root)
            if (i > 0) canvas.drawColor(0x66000000)
            val spec = if (i == 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
            root.measure(View.MeasureSpec.makeMeasureSpec(w, spec), View.MeasureSpec.makeMeasureSpec(h, spec))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            canvas.save()
            canvas.translate((w - root.measuredWidth) / 2f, if (i == 0) 0f else (h - root.measuredHeight) / 2f)
            if (i == 0) canvas.drawColor(Color.WHITE)
            root.draw(canvas)
            canvas.restore()
        }
        val png = File("target/screen.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
        backend.stop()
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

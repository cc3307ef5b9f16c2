// Stand-in for the drama SDK's entry point: "starts" by reading the drama catalog
// (system property dp.catalog names a JSON file; default the classpath resource /dp-catalog.json).
package com.bytedance.sdk.dp

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.io.File

/** The drama SDK: [init], then [start]; the [factory] answers from the catalog once started. */
object DPSdk {
    internal var context: Context? = null
        private set
    internal var catalog: List<DPDrama> = emptyList()
        private set
    private var started = false

    /** Told once [start] has finished, on the main thread. */
    fun interface StartListener {
        fun onStartComplete(isSuccess: Boolean, message: String?)
    }

    /** Keeps the context; [configName] and [config] are unused by the stand-in. Starting again needs [start]. */
    @JvmStatic
    fun init(context: Context, configName: String?, config: DPSdkConfig?) {
        this.context = context.applicationContext ?: context
        started = false
    }

    /** Reads the catalog and reports the result later on the main thread; fails when [init] was not called or the catalog cannot be read. */
    @JvmStatic
    fun start(listener: StartListener) {
        val error = if (context == null) "init not called" else try {
            catalog = readCatalog()
            null
        } catch (e: Exception) {
            "catalog not readable: $e"
        }
        post {
            started = error == null
            listener.onStartComplete(started, error ?: "success")
        }
    }

    @JvmStatic
    fun isStartSuccess(): Boolean = started

    @JvmStatic
    fun factory(): IDPWidgetFactory = DPWidgetFactoryImpl

    /** Runs [block] later on the main thread. */
    internal fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    private fun readCatalog(): List<DPDrama> {
        val path = System.getProperty("dp.catalog")
        val text = if (!path.isNullOrEmpty()) {
            File(path).readText()
        } else {
            val stream = DPSdk::class.java.getResourceAsStream("/dp-catalog.json")
                ?: throw IllegalStateException("no /dp-catalog.json on the classpath")
            stream.use { it.reader(Charsets.UTF_8).readText() }
        }
        return Gson().fromJson(text, Array<DPDrama>::class.java).toList()
    }
}

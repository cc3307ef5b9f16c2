// Stand-in for the toast helper library (com.hjq.toast.ToastUtils): hands each text to
// android.widget.Toast on the main thread.
package com.hjq.toast

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    private var application: Application? = null

    /** Keeps the application that toasts are shown from. */
    fun init(application: Application) {
        this.application = application
    }

    fun show(@StringRes id: Int) {
        val context = context() ?: return
        show(context.getText(id))
    }

    /** Shows a short toast; a null or empty text shows nothing. */
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        val context = context() ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
        }
    }

    /** The application from init, else the running one. */
    @SuppressLint("PrivateApi")
    private fun context(): Context? = application ?: runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
    }.getOrNull()
}

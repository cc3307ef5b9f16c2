// Stand-in for the title-bar library's view (com.hjq.bar.TitleBar): a plain bar with a left
// ("返回"), whose click goes to its OnTitleBarListener, and a centred title. Takes android:title from
// its layout.
package com.hjq.bar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * This stub has only a left view and a title, unlike the library's TitleBar, which also has a
 * right view that can be set and clicked.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val leftView: TextView = newText(Gravity.START or Gravity.CENTER_VERTICAL)
    private val titleView: TextView = newText(Gravity.CENTER)

    private var listener: OnTitleBarListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        titleView.text = a.getText(0)
        a.recycle()
        leftView.text = "返回"
        leftView.setOnClickListener { listener?.onLeftClick(this) }
        if (minimumHeight == 0) minimumHeight = (48 * resources.displayMetrics.density).toInt()
    }

    fun setOnTitleBarListener(listener: OnTitleBarListener?): TitleBar {
        this.listener = listener
        return this
    }

    fun setTitle(title: CharSequence?): TitleBar {
        titleView.text = title
        return this
    }

    private fun newText(gravity: Int): TextView {
        val view = TextView(context)
        val pad = (12 * resources.displayMetrics.density).toInt()
        view.setPadding(pad, 0, pad, 0)
        view.gravity = Gravity.CENTER_VERTICAL
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity))
        return view
    }
}

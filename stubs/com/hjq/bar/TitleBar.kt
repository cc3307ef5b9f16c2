// Stand-in for the title-bar library's view (com.hjq.bar.TitleBar): a plain bar with a left
// ("返回"), a centred title and a right text, whose clicks go to its OnTitleBarListener. Takes
// android:title from its layout.
package com.hjq.bar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes

class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val leftView: TextView = newText(Gravity.START or Gravity.CENTER_VERTICAL)
    val titleView: TextView = newText(Gravity.CENTER)
    val rightView: TextView = newText(Gravity.END or Gravity.CENTER_VERTICAL)

    private var listener: OnTitleBarListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        titleView.text = a.getText(0)
        a.recycle()
        leftView.text = "返回"
        leftView.setOnClickListener { listener?.onLeftClick(this) }
        titleView.setOnClickListener { listener?.onTitleClick(this) }
        rightView.setOnClickListener { listener?.onRightClick(this) }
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

    fun setTitle(@StringRes id: Int): TitleBar = setTitle(resources.getText(id))

    fun getTitle(): CharSequence = titleView.text

    fun setLeftTitle(text: CharSequence?): TitleBar {
        leftView.text = text
        return this
    }

    fun setRightTitle(text: CharSequence?): TitleBar {
        rightView.text = text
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

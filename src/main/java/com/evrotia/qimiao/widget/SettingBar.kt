/*
 * Builds a row in code inside a FrameLayout, with the left text stretched and the right text
 * wrapped, and lays a bottom-aligned line over the row's lower edge. All bar_* attributes are read
 * once in init; setupText applies the same steps to either side, choosing left or right attribute
 * indexes. After construction only the right text can be changed, through setRightText.
 */
package com.evrotia.qimiao.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.solrivel.binguo.R

/**
 * desc   : 设置条：左边标题、右边内容（可带图标）与底部分割线，由 bar_* 属性配置
 */
class SettingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val leftView = TextView(context)
    private val rightView = TextView(context)
    private val lineView = View(context)

    init {
        // 15 dp of padding on all four sides of the row.
        val padding = dp(15f)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.HORIZONTAL
        content.gravity = Gravity.CENTER_VERTICAL
        content.setPadding(padding, padding, padding, padding)
        leftView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        rightView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // Width 0 with weight 1 lets the left text take all the space the right text leaves.
        content.addView(leftView, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        content.addView(rightView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))

        val array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar)
        setupText(array, leftView, true)
        setupText(array, rightView, false)

        // Without bar_lineDrawable the line falls back to a solid ColorDrawable.
        lineView.background = array.getDrawable(R.styleable.SettingBar_bar_lineDrawable) ?: ColorDrawable(0xFFECECEC.toInt())
        val lineMargin = array.getDimensionPixelSize(R.styleable.SettingBar_bar_lineMargin, 0)
        // The line height defaults to 1 px; bar_lineMargin insets only its left and right ends.
        val lineParams = LayoutParams(LayoutParams.MATCH_PARENT,
            array.getDimensionPixelSize(R.styleable.SettingBar_bar_lineSize, 1), Gravity.BOTTOM)
        lineParams.setMargins(lineMargin, 0, lineMargin, 0)
        lineView.visibility = if (array.getBoolean(R.styleable.SettingBar_bar_lineVisible, true)) VISIBLE else GONE
        addView(lineView, lineParams)
        // The attributes must all be read before recycle; the array cannot be used afterwards.
        array.recycle()

        // An android:background from XML has already been applied by the View constructor, so
        // white is used only when none was given.
        if (background == null) {
            setBackgroundColor(Color.WHITE)
        }
        // 整条可点击，点击交给设置的 OnClickListener
        isClickable = true
    }

    private fun setupText(array: TypedArray, view: TextView, left: Boolean) {
        val text = if (left) R.styleable.SettingBar_bar_leftText else R.styleable.SettingBar_bar_rightText
        val hint = if (left) R.styleable.SettingBar_bar_leftTextHint else R.styleable.SettingBar_bar_rightTextHint
        val color = if (left) R.styleable.SettingBar_bar_leftTextColor else R.styleable.SettingBar_bar_rightTextColor
        val size = if (left) R.styleable.SettingBar_bar_leftTextSize else R.styleable.SettingBar_bar_rightTextSize
        val drawable = if (left) R.styleable.SettingBar_bar_leftDrawable else R.styleable.SettingBar_bar_rightDrawable
        val drawableSize = if (left) R.styleable.SettingBar_bar_leftDrawableSize else R.styleable.SettingBar_bar_rightDrawableSize
        val drawablePadding = if (left) R.styleable.SettingBar_bar_leftDrawablePadding else R.styleable.SettingBar_bar_rightDrawablePadding
        val drawableTint = if (left) R.styleable.SettingBar_bar_leftDrawableTint else R.styleable.SettingBar_bar_rightDrawableTint

        view.text = array.getText(text)
        view.hint = array.getText(hint)
        // Defaults differ by side: the left text is darker than the right.
        view.setTextColor(array.getColor(color, if (left) 0xFF333333.toInt() else 0xFF999999.toInt()))
        // getDimension returns pixels, and the default of 15 sp on the left or 14 sp on the right
        // is converted to pixels too, so the size is set in PX to avoid scaling it twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            array.getDimension(size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, if (left) 15f else 14f, resources.displayMetrics)))

        // mutate keeps the tint from changing other users of the same drawable. With no drawable
        // the method returns here, so no drawable padding is set.
        val icon: Drawable = array.getDrawable(drawable)?.mutate() ?: return
        val iconSize = array.getDimensionPixelSize(drawableSize, 0)
        // A positive size gives a square icon, e.g. 20 dp at density 2 gives 40 by 40 px;
        // otherwise the intrinsic size is used.
        icon.setBounds(0, 0, if (iconSize > 0) iconSize else icon.intrinsicWidth, if (iconSize > 0) iconSize else icon.intrinsicHeight)
        // Tint is applied only when the attribute is present, so an untinted icon keeps its own
        // colours.
        if (array.hasValue(drawableTint)) {
            icon.setTint(array.getColor(drawableTint, 0))
        }
        view.compoundDrawablePadding = array.getDimensionPixelSize(drawablePadding, dp(10f))
        // setCompoundDrawables uses the bounds set above, which is why they were set first.
        if (left) {
            view.setCompoundDrawables(icon, null, null, null)
        } else {
            view.setCompoundDrawables(null, null, icon, null)
        }
    }

    /**
     * 设置右边的文本
     */
    fun setRightText(text: CharSequence?): SettingBar {
        rightView.text = text
        return this
    }

    /**
     * The result is truncated: 15 dp at density 2.75 is 41.25, giving 41.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}

/*
 * Draws its own pill-shaped track and round thumb instead of using a framework switch. setChecked
 * redraws only on a real change, and a click toggles the state before click listeners run. The
 * colours are read once from attributes in init.
 */
package com.evrotia.qimiao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Checkable
import cn.solrivel.binguo.R

/**
 * desc   : 开关按钮：圆角轨道与圆形滑块，点击切换选中状态后再通知点击监听
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Checkable {

    private var checked = false

    /** 选中时轨道颜色 */
    private val tintColor: Int

    /** 未选中时轨道颜色 */
    private val backColor: Int

    /** 滑块颜色 */
    private val thumbColor: Int

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton)
        // android:checked and android:enabled are read through the view's own styleable.
        checked = array.getBoolean(R.styleable.SwitchButton_android_checked, false)
        isEnabled = array.getBoolean(R.styleable.SwitchButton_android_enabled, true)
        tintColor = array.getColor(R.styleable.SwitchButton_kswTintColor, 0xFFFF3D6E.toInt())
        backColor = array.getColor(R.styleable.SwitchButton_kswBackColor, 0xFFDDDDDD.toInt())
        thumbColor = array.getColor(R.styleable.SwitchButton_kswThumbColor, Color.WHITE)
        array.recycle()
        isClickable = true
        isFocusable = true
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // Setting the same state again skips the redraw.
        if (this.checked != checked) {
            this.checked = checked
            invalidate()
        }
    }

    override fun toggle() {
        // Assigning isChecked goes through setChecked, so the redraw rule applies.
        isChecked = !checked
    }

    /**
     * 先切换状态，点击监听读到的是新状态
     */
    override fun performClick(): Boolean {
        // Toggling before super.performClick means the OnClickListener already sees the new state.
        toggle()
        return super.performClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 51 by 31 dp; resolveSize uses an exact spec as given and caps the request under
        // an at-most spec.
        setMeasuredDimension(
            resolveSize(dp(51f), widthMeasureSpec),
            resolveSize(dp(31f), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A disabled switch is drawn at half opacity, 128 of 255.
        val alpha = if (isEnabled) 255 else 128
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(),
            (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        // A radius of half the height gives fully rounded ends.
        val radius = rect.height() / 2
        paint.color = if (checked) tintColor else backColor
        // setColor also sets alpha, so alpha has to be applied after the colour each time.
        paint.alpha = alpha
        canvas.drawRoundRect(rect, radius, radius, paint)

        val inset = dp(2f)
        // With no padding, 31 dp at density 2 gives a height of 62 px, a radius of 31 and an inset
        // of 4, so the thumb radius is 27, leaving a ring of track around it.
        val thumbRadius = radius - inset
        // The thumb centre sits one radius in from the right end when checked and from the left
        // end when not.
        val cx = if (checked) rect.right - radius else rect.left + radius
        paint.color = thumbColor
        paint.alpha = alpha
        canvas.drawCircle(cx, rect.centerY(), thumbRadius, paint)
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}

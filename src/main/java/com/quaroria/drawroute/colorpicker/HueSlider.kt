/*
 * Stores a hue, starting at 30, and a listener. onDraw paints the full spectrum plus a white
 * marker at the stored hue. Each touch sets the hue from its x position, tells the listener the
 * change came from the user, and redraws. getHue reads the stored value.
 */
package com.quaroria.drawroute.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A horizontal rainbow bar; a touch picks the hue (0..360) under the finger.
 */
class HueSlider(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var hue = 30f
    private var listener: ((Float, Boolean) -> Unit)? = null

    fun getHue(): Float = hue

    /** The listener gets the hue and whether the user moved it. */
    fun setOnHueChangedListener(listener: (Float, Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // Seven stops at 0, 60, …, 360 degrees form six segments; hue 360 wraps to red, so both
        // ends match.
        val colors = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // Clearing the shader makes the marker paint in plain white instead of through the
        // gradient.
        paint.shader = null
        paint.color = Color.WHITE
        val x = hue / 360f * width
        // The marker is 8 px wide and centred on the hue's position; e.g. hue 180 on a 360-px view
        // centres at x = 180.
        canvas.drawRect(x - 4f, 0f, x + 4f, height.toFloat(), paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        parent?.requestDisallowInterceptTouchEvent(true)
        // e.g. x = 90 on a 360-px view gives 0.25 × 360 = 90 degrees; drags beyond the edges clamp
        // to 0 or 360.
        hue = (event.x / width).coerceIn(0f, 1f) * 360f
        listener?.invoke(hue, true)
        invalidate()
        return true
    }
}

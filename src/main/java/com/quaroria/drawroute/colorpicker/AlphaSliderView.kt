/*
 * Keeps one colour, one alpha value and a listener. setSelectedColor stores the colour and
 * triggers a redraw. onDraw rebuilds the gradient from that colour on every pass. Each touch event
 * turns its x position into an alpha fraction and hands it to the listener, without redrawing.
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
 * A bar from transparent to the selected colour; a touch picks the alpha (0..1).
 */
class AlphaSliderView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selectedColor = Color.RED
    private var alphaValue = 1f
    private var listener: ((Float) -> Unit)? = null

    fun setSelectedColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setOnAlphaChangedListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // Masking with 0xFFFFFF clears the alpha byte for the left end, and or-ing with -0x1000000
        // (0xFF000000) sets it for the right end; e.g. 0x80FF0000 runs from 0x00FF0000 to
        // 0xFFFF0000.
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, selectedColor and 0xFFFFFF,
            selectedColor or -0x1000000, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A zero width would make the division below divide by zero, so the event is declined
        // first.
        if (width == 0) return false
        // Every action, up and cancel included, updates the value; e.g. x = 150 on a 300-px view
        // gives 0.5, and drags past either edge clamp to 0 or 1.
        alphaValue = (event.x / width).coerceIn(0f, 1f)
        listener?.invoke(alphaValue)
        return true
    }
}

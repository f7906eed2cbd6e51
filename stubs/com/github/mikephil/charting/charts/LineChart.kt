/*
 * Stand-in for MPAndroidChart's LineChart, which is not served: draws the line through its
 * entries and reports the index of the entry under a touch to its listener.
 */
package com.github.mikephil.charting.charts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 4f }
    var values: List<Double> = emptyList()
        private set
    private val lineColor = Color.BLUE
    private var onValueSelected: ((Int) -> Unit)? = null

    /**
     * Takes plain doubles and keeps a copy, whereas MPAndroidChart's LineChart takes a LineData of
     * Entry objects. values is this stub's own way for tests to read what was set.
     */
    fun setData(entries: List<Double>) {
        values = ArrayList(entries)
        invalidate()
    }

    fun setOnValueSelectedListener(listener: ((Int) -> Unit)?) {
        onValueSelected = listener
    }

    /**
     * Draws only the line, scaled to the view, with no axes, labels, legend or description, all of
     * which MPAndroidChart draws by default.
     */
    override fun onDraw(canvas: Canvas) {
        if (values.size < 2) return
        val min = values.min()
        val range = (values.max() - min).takeIf { it > 0 } ?: 1.0
        paint.color = lineColor
        val stepX = width.toFloat() / (values.size - 1)
        for (i in 1 until values.size) {
            canvas.drawLine((i - 1) * stepX, (height * (1 - (values[i - 1] - min) / range)).toFloat(),
                i * stepX, (height * (1 - (values[i] - min) / range)).toFloat(), paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (values.isEmpty() || width == 0) return false
        // Every touch event, moves and ups included, reports the nearest index. With three values
        // and width 300, x = 160 gives (160/300 × 2 + 0.5).toInt() = 1. The library instead
        // highlights an Entry and calls an OnChartValueSelectedListener.
        val index = ((event.x / width) * (values.size - 1) + 0.5f).toInt().coerceIn(0, values.size - 1)
        onValueSelected?.invoke(index)
        return true
    }
}

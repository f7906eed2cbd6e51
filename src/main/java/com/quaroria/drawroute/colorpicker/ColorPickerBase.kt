/*
 * Subclasses decide how the indicator is laid out, how shaders are built and what a moved point
 * means. This base calls layoutIndicator and then createShaders on each size change, and calls
 * onPointMoved on each down or move touch. Touch clamping and state saving both read the bounds
 * drawingStart, drawingTop, widthF and heightF, which nothing here assigns, so they hold whatever
 * a subclass puts there. Restoring only records circleXFactor, circleYFactor and restoredState;
 * nothing here turns those back into circleX and circleY.
 */
package com.quaroria.drawroute.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.quaroria.drawroute.colorpicker.DisplayDimensionsKt.dpToPx

/**
 * The touch, size and state work of a picker with a movable circle: a touch moves the circle
 * inside the drawing area and reports the point, a size change lays the circle out and builds
 * the shaders, and the circle's place is saved as factors of the area.
 */
abstract class ColorPickerBase(context: Context, attrs: AttributeSet) : View(context, attrs) {
    protected val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected var strokeColor = Color.WHITE
    protected var strokeSize = dpToPx(this, 2)
    protected var firstTimeLaying = true
    protected var restoredState = false
    protected var circleXFactor = 0f
    protected var circleYFactor = 0f
    protected var circleX = 0f
    protected var circleY = 0f
    protected var widthF = 0f
    protected var heightF = 0f
    protected var drawingStart = 0f
    protected var drawingTop = 0f

    protected abstract fun layoutIndicator(width: Float, height: Float)
    protected abstract fun createShaders()
    protected abstract fun onPointMoved(x: Float, y: Float)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The order is fixed: layoutIndicator sees the new size before createShaders runs.
        layoutIndicator(w.toFloat(), h.toFloat())
        createShaders()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the gesture while the finger drags the
                // circle.
                parent?.requestDisallowInterceptTouchEvent(true)
                // Clamping keeps the circle inside the drawing area; e.g. with drawingStart 8 and
                // widthF 300, a touch at x = 320 lands at 300. coerceIn throws if drawingStart
                // exceeds widthF.
                circleX = event.x.coerceIn(drawingStart, widthF)
                circleY = event.y.coerceIn(drawingTop, heightF)
                onPointMoved(circleX, circleY)
                return true
            }
        }
        // Up, cancel and other actions fall through to the default View handling.
        return super.onTouchEvent(event)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("super", super.onSaveInstanceState())
        // Stored as a fraction of the area rather than in pixels; e.g. circleX 154 with start 8
        // and widthF 300 gives 146 / 292 = 0.5. An area of zero width yields NaN or infinity.
        bundle.putFloat("xFactor", (circleX - drawingStart) / (widthF - drawingStart))
        bundle.putFloat("yFactor", (circleY - drawingTop) / (heightF - drawingTop))
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any state other than the Bundle from onSaveInstanceState, or null, makes this cast
        // throw.
        val bundle = state as Bundle
        circleXFactor = bundle.getFloat("xFactor")
        circleYFactor = bundle.getFloat("yFactor")
        restoredState = true
        // The parent's own state was wrapped under "super" and is unwrapped here for View.
        @Suppress("DEPRECATION")
        super.onRestoreInstanceState(bundle.getParcelable("super"))
    }
}

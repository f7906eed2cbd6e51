/*
 * Shows a saturation/brightness square for one hue, where horizontal position sets saturation and
 * vertical position sets brightness. Pointer moves from the base class reach onPointMoved, which
 * recomputes hsvValues and selectedColor, sends the opaque color to any attached alpha slider and
 * notifies listeners with the alpha applied. An attached hue slider drives setHue, which rebuilds
 * both gradients and recomputes the color under the indicator. Layout keeps the indicator at the
 * same relative spot when the bounds change, and saved state adds hue and alpha to the base
 * class's Bundle.
 */
package com.quaroria.drawroute.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import com.quaroria.drawroute.colorpicker.DisplayDimensionsKt.dpToPx
import kotlin.math.max
import kotlin.math.min

class ColorPicker(context: Context, attrs: AttributeSet) : ColorPickerBase(context, attrs) {
    private var hueSliderView: HueSlider? = null
    private var alphaSliderView: AlphaSliderView? = null
    private var colorChangedCallback: ((Int) -> Unit)? = null
    private var colorChangedListener: OnColorChangedListener? = null
    
    private val defaultSize = dpToPx(this, 320).toInt()
    private val hsvValues = FloatArray(3)

    private var hue = 30
    private var circleIndicatorRadius =dpToPx(this, 12)
    private var selectedColor = Color.RED
    private lateinit var colorShader: LinearGradient
    private lateinit var darknessShader: LinearGradient
    private var alpha = 255

    init {
        linePaint.style = Paint.Style.FILL
    }

    /**
     * Saturation is the fraction of the way from drawingStart to widthF, and brightness is one
     * minus the fraction down from drawingTop, so the top-right corner gives full saturation and
     * brightness. For example, drawingStart 12, widthF 300 and xPos 156 give a saturation of 0.5.
     * While firstTimeLaying is set, both are forced to 1.
     */
    private fun updateColorFromPoint(xPos: Float, yPos: Float) {
        hsvValues[0] = hue.toFloat()
        if (!firstTimeLaying) {
            hsvValues[1] = (xPos - drawingStart) / (widthF - drawingStart)
            hsvValues[2] = 1 - (yPos - drawingTop) / (heightF - drawingTop)
        } else {
            hsvValues[1] = 1f
            hsvValues[2] = 1f
        }
        selectedColor = Color.HSVToColor(hsvValues)
        alphaSliderView?.setSelectedColor(selectedColor)
        notifyColorChanged()
    }

    /**
     * Alpha is applied only here, so selectedColor and the color sent to the alpha slider stay
     * opaque.
     */
    private fun notifyColorChanged() {
        val color = Color.HSVToColor(alpha, hsvValues)
        colorChangedCallback?.let { it(color) }
        colorChangedListener?.onColorChanged(color)
    }

    /**
     * The ratios are read from the old bounds before they are overwritten, so a resize keeps the
     * indicator in proportion. Every edge is inset by the indicator radius so the circle stays
     * inside the padding.
     */
    override fun layoutIndicator(width: Float, height: Float) {
        val xRatio = (circleX - drawingStart) / (widthF - drawingStart)
        val yRatio = (circleY - drawingTop) / (heightF - drawingTop)
        widthF = width - paddingEnd - circleIndicatorRadius
        heightF = height - paddingBottom - circleIndicatorRadius
        drawingStart = paddingStart + circleIndicatorRadius
        drawingTop = paddingTop + circleIndicatorRadius

        when {
            // The indicator starts at the top-right corner, which matches the full saturation and
            // brightness used while firstTimeLaying was set.
            firstTimeLaying -> {
                firstTimeLaying = false
                circleX = widthF
                circleY = drawingTop
            }
            restoredState -> {
                circleX = drawingStart + circleXFactor * (widthF - drawingStart)
                circleY = drawingTop + circleYFactor * (heightF - drawingTop)
                // Clearing the factors and the flag makes later layouts take the proportional
                // branch.
                circleXFactor = 0f; circleYFactor = 0f; restoredState = false
            }
            else -> {
                circleX = drawingStart + (widthF - drawingStart) * xRatio
                circleY = drawingTop + (heightF - drawingTop) * yRatio
            }
        }
    }

    /**
     * A horizontal white-to-hue gradient under a vertical transparent-to-black gradient yields the
     * square. The final call keeps selectedColor in step with the new hue.
     */
    override fun createShaders() {
        hsvValues[0] = hue.toFloat()
        hsvValues[1] = 1f
        hsvValues[2] = 1f
        colorShader = LinearGradient(drawingStart, 0f, widthF, 0f, Color.WHITE, Color.HSVToColor(hsvValues),
            Shader.TileMode.MIRROR)
        darknessShader = LinearGradient(0f, drawingTop, 0f, heightF, Color.TRANSPARENT, Color.BLACK,
            Shader.TileMode.MIRROR)
        updateColorFromPoint(circleX, circleY)
    }

    override fun onPointMoved(x: Float, y: Float) {
        updateColorFromPoint(x, y)
        invalidate()
    }

    fun getAlphaSliderView(): AlphaSliderView? {
        return alphaSliderView
    }

    fun getHueSliderView(): HueSlider? {
        return hueSliderView
    }

    val color: Int
        get() = Color.HSVToColor(alpha, hsvValues)

    fun getHue(): Int {
        return hue
    }

    override fun onDraw(canvas: Canvas) {
        linePaint.shader = colorShader
        // The darkness layer must be drawn after the hue layer to cover it.
        canvas.drawRect(drawingStart, drawingTop, widthF, heightF, linePaint)
        linePaint.shader = darknessShader
        canvas.drawRect(drawingStart, drawingTop, widthF, heightF, linePaint)
        // The indicator is an outer disk in strokeColor with an inner disk in selectedColor, inset
        // by strokeSize, so a ring shows.
        canvas.drawCircle(circleX, circleY, circleIndicatorRadius, circlePaint.apply { color = strokeColor })
        canvas.drawCircle(circleX, circleY,
            circleIndicatorRadius - strokeSize, circlePaint.apply { color = selectedColor })
    }

    /**
     * AT_MOST is capped at the 320dp default, and UNSPECIFIED uses that default.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        widthSize = when (widthMode) {
            MeasureSpec.AT_MOST -> min(defaultSize, widthSize)
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.UNSPECIFIED -> defaultSize
            else -> suggestedMinimumWidth
        }
        heightSize = when (heightMode) {
            MeasureSpec.AT_MOST -> min(defaultSize, heightSize)
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.UNSPECIFIED -> defaultSize
            else -> suggestedMinimumWidth
        }
        setMeasuredDimension(max(widthSize, suggestedMinimumWidth),
            max(heightSize, suggestedMinimumHeight))
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val bundle = parcelable as Bundle
        // Clearing the flag before setHue makes the color come from the indicator position instead
        // of being forced to full saturation and brightness.
        firstTimeLaying = false
        alpha = bundle.getInt("alpha")
        setHue(bundle.getInt("hue"))
        super.onRestoreInstanceState(parcelable)

    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = super.onSaveInstanceState() as Bundle
        bundle.putInt("hue", hue)
        bundle.putInt("alpha", alpha)
        return bundle
    }

    fun setAlphaSliderView(alphaSlider: AlphaSliderView?) {
        alphaSliderView = alphaSlider
        alphaSlider?.let {
            it.setSelectedColor(selectedColor)
            it.setOnAlphaChangedListener { alphaValue ->
                alpha = (255 * alphaValue).toInt()
                notifyColorChanged()
            }
        }
    }

    fun getCircleIndicatorRadius(): Float {
        return circleIndicatorRadius
    }

    fun setCircleIndicatorRadius(radius: Float) {
        // Only a redraw follows, and the inset bounds change at the next layoutIndicator.
        circleIndicatorRadius = radius
        invalidate()
    }

    /**
     * @param value Hue value to set, should be between 0 and 360
     */
    fun setHue(value: Int) {
        // Both 0 and 360 are accepted, and any other value throws.
        if (value < 0 || value > 360) {
            throw IllegalStateException("hue value should be between 0 and 360")
        }
        hue = value
        createShaders()
        updateColorFromPoint(circleX, circleY)
        invalidate()
    }

    fun setHueSliderView(slider: HueSlider?) {
        slider?.let {
            hueSliderView = it
            // The slider's current hue is applied at once, and each later change is truncated to
            // an Int.
            setHue(it.getHue().toInt())
            it.setOnHueChangedListener { hueSliderValue, _ -> setHue(hueSliderValue.toInt()) }
        }
    }

    fun setOnColorChangedListener(onColorChangedListener: (Int) -> Unit) {
        colorChangedCallback = onColorChangedListener
        // A newly set callback fires at once with the current color, and it is notified alongside
        // any interface listener.
        notifyColorChanged()
    }

    fun setOnColorChangedListener(onColorChangedListener: OnColorChangedListener) {
        colorChangedListener = onColorChangedListener
        notifyColorChanged()
    }

    interface OnColorChangedListener {
        fun onColorChanged(color: Int)
    }

    companion object
}

package com.talvidor.ticker.detailsub.activity.option.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils

/**
 * Slider for the price the user expects a stock to reach. The scale is centred on the price given
 * to [initPrice] and spans a fifth of it either way; dragging the thumb to an end moves the scale
 * on, so any price can be reached. The part between the latest price ([lastPrice]) and the chosen
 * one ([nowPrice]) is drawn in the rise colour for calls and the fall colour for puts.
 */
class BoundlessSeekBar2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** The chosen target price. */
    var nowPrice = 0f
        private set

    /** The latest price of the stock, marked on the scale. */
    var lastPrice = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var minPrice = 0f
    private var maxPrice = 0f
    private var currencyId = 0
    private var isCall = true

    private val trackHeight = DensityUtils.dpToPxFloat(context, 4f)
    private val thumbRadius = DensityUtils.dpToPxFloat(context, 10f)
    private val textSize = DensityUtils.dpToPxFloat(context, 14f)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@BoundlessSeekBar2.textSize
        textAlign = Paint.Align.CENTER
    }

    init {
        trackPaint.color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006)
        textPaint.color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)
        thumbPaint.color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)
    }

    /**
     * Sets the scale around price, which is both the latest and the chosen price at first.
     */
    fun initPrice(price: Float, currencyId: Int, isCall: Boolean) {
        this.currencyId = currencyId
        this.isCall = isCall
        lastPrice = price
        nowPrice = price
        setRange(price)
        rangePaint.color = ColorUtils.getChangeColor(context, isCall)
        invalidate()
    }

    private fun setRange(center: Float) {
        val half = Math.max(center * 0.2f, 0.01f)
        minPrice = Math.max(center - half, 0f)
        maxPrice = center + half
    }

    private fun left() = paddingLeft + thumbRadius

    private fun right() = width - paddingRight - thumbRadius

    private fun xOf(price: Float): Float {
        if (maxPrice <= minPrice) return left()
        val ratio = ((price - minPrice) / (maxPrice - minPrice)).coerceIn(0f, 1f)
        return left() + ratio * (right() - left())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (textSize * 2 + thumbRadius * 2 + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = paddingTop + textSize * 1.5f + thumbRadius
        canvas.drawRect(left(), centerY - trackHeight / 2, right(), centerY + trackHeight / 2, trackPaint)
        val lastX = xOf(lastPrice)
        val nowX = xOf(nowPrice)
        canvas.drawRect(Math.min(lastX, nowX), centerY - trackHeight / 2, Math.max(lastX, nowX), centerY + trackHeight / 2, rangePaint)
        canvas.drawCircle(lastX, centerY, trackHeight, textPaint)
        canvas.drawCircle(nowX, centerY, thumbRadius, thumbPaint)
        canvas.drawText(NumberUtils.formatPriceWithCurrency(nowPrice.toString(), currencyId), nowX.coerceIn(left() + textSize, right() - textSize), paddingTop + textSize, textPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                val width = right() - left()
                if (width <= 0 || maxPrice <= minPrice) return true
                val ratio = ((event.x - left()) / width).coerceIn(0f, 1f)
                nowPrice = minPrice + ratio * (maxPrice - minPrice)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Letting go at an end moves the scale on, centred on the price reached.
                if (nowPrice <= minPrice || nowPrice >= maxPrice) {
                    setRange(nowPrice)
                    invalidate()
                }
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }
}

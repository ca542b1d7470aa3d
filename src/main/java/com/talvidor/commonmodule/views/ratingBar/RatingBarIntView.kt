package com.talvidor.commonmodule.views.ratingBar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.utils.ThemeUtils
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A row of [maxStars] stars with the first rating stars filled: a whole-number rating, e.g. a fund's
 * 0..5 star rating. Set the rating with [setMRating], then call [refresh] to redraw.
 */
class RatingBarIntView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var maxStars = 5
    private var rating = 0

    /** Gap between stars, in px. */
    var starGap = (2 * resources.displayMetrics.density)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val starPath = Path()

    /** Values outside 0..maxStars are clamped. */
    fun setMRating(value: Int) {
        rating = value.coerceIn(0, maxStars)
    }

    fun getMRating(): Int = rating

    fun refresh() {
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Default star size is 10dp when the height is not fixed.
        val defaultSize = (10 * resources.displayMetrics.density).toInt()
        val height = resolveSize(defaultSize + paddingTop + paddingBottom, heightMeasureSpec)
        val star = height - paddingTop - paddingBottom
        val width = resolveSize(
            (star * maxStars + starGap * (maxStars - 1)).toInt() + paddingLeft + paddingRight,
            widthMeasureSpec
        )
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (maxStars <= 0) return
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        val size = min(contentHeight.toFloat(), (contentWidth - starGap * (maxStars - 1)) / maxStars)
        if (size <= 0f) return
        val filled = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
        val empty = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006)
        for (i in 0 until maxStars) {
            val left = paddingLeft + i * (size + starGap)
            paint.color = if (i < rating) filled else empty
            buildStar(left + size / 2, paddingTop + contentHeight / 2f, size / 2)
            canvas.drawPath(starPath, paint)
        }
    }

    /** A five-point star centred on (cx, cy), pointing up, with outer radius r. */
    private fun buildStar(cx: Float, cy: Float, r: Float) {
        starPath.reset()
        val inner = r * 0.45f
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) r else inner
            val angle = Math.toRadians(-90.0 + k * 36.0)
            val x = cx + (radius * cos(angle)).toFloat()
            val y = cy + (radius * sin(angle)).toFloat()
            if (k == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }
}

/*
 * Draws a crosshair overlay for the option calculator chart from a DrawItem: for each point, a
 * dashed vertical line, an optional ringed dot, and a rounded label box near the bottom that is
 * pinned when it would cross the left or right bound. Assigning data triggers a redraw, while
 * setCrossBounds only stores the bounds for the next draw. onTouchEvent feeds a GestureDetector
 * whose long press and later moves go to longClickListener, asking the parent not to intercept
 * while they last.
 */
package com.talvidor.library.broker.talvidor.option.calc.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.utils.Utils
import com.talvidor.core.ktx.dimen.dp
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.listener.LongPressListener
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.financechats.views.cross_view.DrawItem
import com.talvidor.resource.R

class OptionCalcChartCrossView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var longClickListener: LongPressListener? = null
    private var crossX: Float = 0f
    private var leftX: Float = 0f
    private var rightX: Float = 0f
    /**
     * Upper end of each dashed line; the lower end is fixed 30dp above the view's bottom.
     */
    var contentTop: Float = 0f // 曲线所在的顶部
    var data: DrawItem? = null
        set(value) {
            field = value
            invalidate() // 重绘
        }

    private val path = Path()
    private val bgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private val boldFont by lazy {
        TypefaceCache.loadTypeface("OpenSans-SemiBold.ttf", context)
    }
    private val normalFont by lazy {
        TypefaceCache.loadTypeface("OpenSansRegular.ttf", this.context)
    }
    private val gestureDetector = GestureDetector(context, CrossGestureListener())
    /**
     * Dashes of 5dp followed by 3dp gaps, starting 3dp into the pattern.
     */
    private val dashPathEffect = DashPathEffect(floatArrayOf(5.dpToFloat(), 3.dpToFloat()), 3.dpToFloat())
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = Utils.convertDpToPixel(1f)
        pathEffect = dashPathEffect
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    // The colours take those of the same marks on the P/L chart's cross view (an empty colour
    // string cannot be parsed): white text, the shadow of the dot and its white ring.
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFFFFF")
        typeface = normalFont
        textAlign = Paint.Align.CENTER
    }

    /**
     * Does not invalidate, so new bounds only show on the next draw.
     */
    fun setCrossBounds(crossX: Float, leftX: Float, rightX: Float) {
        this.crossX = crossX
        this.leftX = leftX
        this.rightX = rightX
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        when (event.action) {
            // Down is reported as unhandled and parent interception is allowed again; the detector
            // has already seen the event.
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(false)
                return false
            }
            // Every move goes to the listener, with or without an earlier long press, and the
            // parent is then kept from intercepting.
            MotionEvent.ACTION_MOVE -> {
                longClickListener?.onLongPressMove(event)
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        val crossData = data ?: return
        drawMarkers(canvas, crossData)
    }

    private fun drawMarkers(canvas: Canvas, crossData: DrawItem) {
        // Without points nothing is drawn; points without a position are skipped one by one.
        val data = crossData.points ?: return
        val defaultColor = resolveColor(R.attr.cg006)

        // 画点
        data.forEach {
            val position = it.position ?: return@forEach
            val bottom = height - 30.dp()

            // 绘制交叉线
            strokePaint.color = defaultColor
            path.reset()
            path.moveTo(position.x, bottom.toFloat()) // 第一个路径点是绘图笔的起点
            path.lineTo(position.x, contentTop) // 第二个路径点则是笔所要经过的点
            canvas.drawPath(path, strokePaint)

            // 绘制圆点
            if (crossData.showDots) {
                // The shadow is only used outside the dark theme and is cleared before the inner
                // dot, so only the 6dp white ring carries it.
                if (!ThemeUtils.isDarkThemeActive()) {
                    fillPaint.setShadowLayer(6.dpToFloat(), 0f, 1.dpToFloat(),
                        Color.parseColor("#66B8DBD4"))
                }
                fillPaint.color = Color.parseColor("#FFFFFF")
                canvas.drawCircle(position.x, position.y, 6.dpToFloat(), fillPaint)
                fillPaint.color = defaultColor
                fillPaint.clearShadowLayer()
                // The coloured dot, using the point's own radius, is drawn over the white ring.
                canvas.drawCircle(position.x, position.y, it.radius.toFloat(), fillPaint)
            }

            // 绘制标签
            val labelTop = height - 24.dpToFloat()
            // The box is 78dp wide and centred on the point; for x = 20dp the left edge would be
            // -19dp, so below leftX it is pinned from 0 to 78dp with text at 39dp.
            var labelLeft = position.x - 39.dpToFloat()
            val labelHeight = 14.dp()
            val labelTop0 = labelTop - labelHeight
            val labelBottom0 = labelTop0 + 20.dp()
            var labelRight = position.x + 39.dpToFloat()
            var textWidth = position.x
            val cornerRadius = 4.dpToFloat()
            if (labelLeft < leftX) {
                labelRight = 78.dpToFloat()
                textWidth = 39.dpToFloat()
                labelLeft = 0f
            } else if (labelRight > rightX) {
                labelLeft = rightX - 78.dpToFloat()
                labelRight = rightX
                textWidth = labelRight - 39.dpToFloat()
            }
            bgPaint.color = resolveColor(R.attr.zx009)
            bgPaint.style = Paint.Style.FILL
            // The same rectangle is filled, then outlined, reusing bgPaint by switching its style
            // and colour.
            canvas.drawRoundRect(labelLeft, labelTop0, labelRight, labelBottom0, cornerRadius, cornerRadius, bgPaint)
            bgPaint.style = Paint.Style.STROKE
            bgPaint.color = resolveColor(R.attr.zx005)
            canvas.drawRoundRect(labelLeft, labelTop0, labelRight, labelBottom0, cornerRadius, cornerRadius, bgPaint)
            // The same label is drawn at every point, centred on textWidth because the text paint
            // is centre-aligned.
            crossData.label?.run {
                textPaint.typeface = normalFont
                textPaint.textSize = 12.dpToFloat()
                textPaint.color = resolveColor(R.attr.zx002)
                canvas.drawText(this, textWidth, labelTop, textPaint)
            }
        }
    }

    /**
     * Every event is reported as not consumed and the default View dispatch is skipped, so the
     * parent offers the touch to other views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    private inner class CrossGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            longClickListener?.onLongPressStart(e)
            parent.requestDisallowInterceptTouchEvent(true)
        }

        /**
         * Returning true here and on tap-up reports those events as handled to the detector.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }
}

/*
 * Draws a dashed crosshair over a chart for each positioned point in the current DrawItem, with an
 * optional dot, a date tag at the top and a label-plus-value line beneath it. setBounds supplies
 * the top, left and right limits that serve as line ends and as clamping edges for the text.
 * Setting data triggers a redraw and, when the value is null, clears the long-press state. A
 * GestureDetector long press sets longPressActive, which gates onTouchEvent. While it is active,
 * moves and new presses are forwarded to longClickListener and the parent's touch interception is
 * toggled.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.financechats.views.cross_view.DrawItem
import com.talvidor.resource.R

/**
 * 辅助"十字线"
 */
class CumulativeCrossView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Receives onLongPressStart, onLongPressMove and onLongPressEnd calls from the touch handling
     * below; when null, events are still handled but nobody is notified.
     */
    var longClickListener: com.talvidor.financechats.listener.LongPressListener? = null

    /**
     * Setting null also drops longPressActive, so after clearing, onTouchEvent refuses events
     * until another long press is detected.
     */
    var data: DrawItem? = null
        set(value) {
            if (value == null) {
                longPressActive = false
            }
            field = value
            invalidate()
        }

    private var longPressActive = false
    private val path = Path()

    /**
     * The loader implements () -> Typeface, so it serves directly as the lazy initializer; the
     * font is loaded on first access and then reused.
     */
    private val boldFont by lazy(BoldFontLoader(context))

    private val normalFont by lazy(NormalFontLoader())
    private val gestureDetector = GestureDetector(context, LongPressListener())

    /**
     * The dash pattern is 5dp on and 3dp off, starting 3dp into the pattern; strokePaint uses it
     * for both crosshair lines.
     */
    private val dashEffect = DashPathEffect(
        floatArrayOf(dpToFloat(5), dpToFloat(3)),
        dpToFloat(3)
    )
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = Utils.convertDpToPixel(1f)
        pathEffect = dashEffect
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * Center alignment means every drawText x below is the horizontal middle of the string, which
     * the clamping math relies on.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFFFFF")
        typeface = normalFont
        textAlign = Paint.Align.CENTER
    }

    /**
     * A scratch rectangle reused by every getTextBounds call, so it only ever holds the most
     * recent measurement.
     */
    val textBound = Rect()

    /**
     * All three stay 0 until setBounds is called; with left and right both 0, the horizontal line
     * has no length.
     */
    private var topBound = 0f
    private var leftBound = 0f
    private var rightBound = 0f

    /**
     * 设置十字线显示边界
     */
    fun setBounds(topBound: Float, leftBound: Float, rightBound: Float) {
        // There is no invalidate here, so the new limits take effect on the next draw, such as the
        // one triggered by setting data.
        this.topBound = topBound
        this.leftBound = leftBound
        this.rightBound = rightBound
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first so it can detect the long press that sets
        // longPressActive; until then, events are refused with false.
        gestureDetector.onTouchEvent(event)
        if (!longPressActive) {
            return false
        }
        when (event.action) {
            // While active, a fresh press is reported to the listener as the end of the long
            // press, and the parent may intercept again; the event is not consumed.
            MotionEvent.ACTION_DOWN -> {
                notifyTouchStart(event)
                parent.requestDisallowInterceptTouchEvent(false)
                return false
            }
            // Moves are forwarded and the parent is kept from intercepting, so a scrolling
            // container does not take over while the crosshair is dragged.
            MotionEvent.ACTION_MOVE -> {
                longClickListener?.onLongPressMove(event)
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                // Five seconds after release, a copy of the event, set to ACTION_DOWN, is passed
                // to onLongPressEnd again.
                val eventCopy = MotionEvent.obtain(event)
                // The event is copied with MotionEvent.obtain because the original may be recycled
                // after dispatch; the copy is recycled once the delayed call has used it.
                postDelayed({
                    eventCopy.action = MotionEvent.ACTION_DOWN
                    notifyTouchStart(eventCopy)
                    eventCopy.recycle()
                }, 5000)
            }
        }
        // MOVE, UP and any other action count as consumed while the long press is active.
        return true
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    private fun notifyTouchStart(event: MotionEvent) {
        longClickListener?.onLongPressEnd(event)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        val crossData = data ?: return
        drawCross(canvas, crossData)
    }

    private fun drawCross(canvas: Canvas, data: DrawItem) {
        data.points ?: return
        // One color, chosen from data.highlighted, is shared by the lines, the inner dot, the date
        // box and the value text.
        val lineColor = ColorUtils.getColorBySign(context, data.highlighted)
        data.points?.forEach {
            val point = it.position ?: return@forEach
            strokePaint.color = lineColor
            // The vertical segment runs from topBound to a fixed y of 20dp, the same y that sets
            // the baseline of the bottom text.
            val crossViewHeight = dpToFloat(20, context)
            path.reset()
            //竖线
            path.moveTo(point.x, topBound)
            path.lineTo(point.x, crossViewHeight)
            canvas.drawPath(path, strokePaint)

            //横线
            path.reset()
            path.moveTo(leftBound, point.y)
            path.lineTo(rightBound, point.y)
            canvas.drawPath(path, strokePaint)

            // The outer 6dp disc uses a theme color and casts a soft shadow only outside dark
            // theme; the shadow is cleared before the inner dot, so only the outer disc casts it.
            if (data.showDots) {
                if (!ThemeUtils.isDarkThemeActive()) {
                    fillPaint.setShadowLayer(
                        dpToFloat(6), 0f, dpToFloat(1),
                        Color.parseColor("#66B8DBD4")
                    )
                }
                //外圈
                fillPaint.color = ThemeUtils.resolveThemeColor(context, R.attr.zx014)
                canvas.drawCircle(point.x, point.y, dpToFloat(6), fillPaint)
                //中间小点
                fillPaint.color = lineColor
                fillPaint.clearShadowLayer()
                // The inner dot's radius comes from the point item rather than from a fixed size.
                canvas.drawCircle(point.x, point.y, it.radius.toFloat(), fillPaint)
            }

            textPaint.textSize = dpToFloat(10)
            textPaint.typeface = normalFont
            val dateText = data.label ?: ""

            //画时间
            textPaint.getTextBounds(dateText, 0, dateText.length, textBound)
            //底部横坐标框 显示时间
            val dateWidth = textBound.width() + dpToFloat(16)
            //x的偏移值
            var xOffset = point.x
            when {
                point.x - dateWidth / 2 < leftBound -> {
                    //不能超过view的起始位置
                    xOffset = leftBound + dateWidth / 2
                }
                point.x + dateWidth / 2 > rightBound -> {
                    //不能超过view的结束位置
                    xOffset = rightBound - dateWidth / 2
                }
            }
            fillPaint.color = lineColor
            fillPaint.clearShadowLayer()
            //距离上边2dp
            val dateOffset = dpToFloat(2)
            // The tag box spans from 2dp to 18dp below topBound with 2dp corner radii, and the
            // text baseline at 13dp sits inside it.
            canvas.drawRoundRect(
                xOffset - dateWidth / 2,
                topBound + dateOffset,
                xOffset + dateWidth / 2,
                topBound + dpToFloat(18),
                dpToFloat(2),
                dpToFloat(2),
                fillPaint
            )
            // -0x1 is 0xFFFFFFFF, opaque white; it is reset here because textPaint's color is
            // changed later in every iteration.
            textPaint.color = -0x1
            val dateY = topBound + dpToFloat(13)
            canvas.drawText(dateText, xOffset, dateY, textPaint)

            //获取汇总的文本
            val accumulatePnl = data.tradeItems?.takeIf { it.isNotEmpty() }
                ?.let {
                    NumberUtils.formatNumber(it.first().showLabelValue, 2)
                }.orElse("")

            textPaint.textSize = dpToFloat(12)
            textPaint.typeface = normalFont
            val fullText = "${data.label ?: ""} $accumulatePnl"
            textPaint.getTextBounds(fullText, 0, fullText.length, textBound)
            //底部横坐标框 显示总价值
            val fullTextWidth = textBound.width() + dpToFloat(10)

            textPaint.getTextBounds(data.label ?: "", 0, data.label?.length.orElse(0), textBound)
            val labelWidth = textBound.width()

            var xOffset2 = point.x
            //左右都是5dp
            when {
                point.x - fullTextWidth / 2 < leftBound -> {
                    //不能超过view的起始位置
                    xOffset2 = leftBound + fullTextWidth / 2
                }
                point.x + fullTextWidth / 2 > rightBound -> {
                    xOffset2 = rightBound - fullTextWidth / 2
                }
            }

            textPaint.color = ThemeUtils.resolveThemeColor(context, R.attr.zx001)
            // The label and value form one block of width fullTextWidth centered at xOffset2, so
            // the label's center is shifted left by half the leftover width. Example: with
            // fullTextWidth 100 and labelWidth 40, the label's center sits 30 left of xOffset2,
            // and the label starts at xOffset2 - 50.
            data.label?.let {
                canvas.drawText(
                    it,
                    xOffset2 - (fullTextWidth - labelWidth) / 2,
                    crossViewHeight - dpToFloat(5),
                    textPaint
                )
            }

            textPaint.color = lineColor
            textPaint.typeface = boldFont
            // The value is drawn bold in the line color, centered labelWidth/2 + 2dp to the right
            // of xOffset2; both texts share a baseline 5dp above the 20dp y.
            canvas.drawText(
                accumulatePnl,
                xOffset2 + labelWidth / 2f + dpToFloat(2),
                crossViewHeight - dpToFloat(5),
                textPaint
            )
        }
    }

    private inner class LongPressListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        /**
         * This is the only place longPressActive becomes true; it also notifies the listener and
         * stops the parent from intercepting.
         */
        override fun onLongPress(e: MotionEvent) {
            longPressActive = true
            longClickListener?.onLongPressStart(e)
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    private inner class NormalFontLoader : () -> Typeface {
        /**
         * The regular-weight counterpart to BoldFontLoader; as an inner class, it takes the view's
         * context.
         */
        override fun invoke(): Typeface {
            return TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
        }
    }

}

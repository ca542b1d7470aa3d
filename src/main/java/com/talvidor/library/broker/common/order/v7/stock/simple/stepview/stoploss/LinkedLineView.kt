/*
 * Draws a thin dashed connector line whose shape is fixed at inflation by the singleLine
 * attribute. onSizeChanged rebuilds the paths from the new size and onDraw only strokes them, so
 * the shape follows the view's bounds. In single-line mode it is one rounded corner. Otherwise it
 * is two mirrored bends joined by a vertical center line, broken around a circular badge labelled
 * "or".
 */
package com.talvidor.library.broker.common.order.v7.stock.simple.stepview.stoploss

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class LinkedLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var singleLine = true
    private val bounds = RectF()
    private val path = Path()
    /**
     * Dashes are 2dp on and 2dp off with a 0.5dp stroke; being lazy, the theme color and density
     * come from the view's context on first use.
     */
    private val linePaint by lazy {
        Paint().apply {
            color = ThemeUtils.resolveThemeColor(context, R.attr.zx004)
            style = Paint.Style.STROKE
            strokeWidth = ScreenUtils.dpToPx(context, 0.5f).toFloat()
            val w = ScreenUtils.dpToPx(context, 2f).toFloat()
            pathEffect = DashPathEffect(floatArrayOf(w, w), 0f)
        }
    }
    private val iconHeight by lazy {
        context.resources.getDimensionPixelSize(R.dimen.dd20)
    }
    /**
     * One Paint serves both the badge outline and the "or" label, so onDraw resets its style and
     * color before each of those draws.
     */
    private val iconPaint by lazy {
        Paint().apply {
            color = iconColor
            strokeWidth = ScreenUtils.dpToPx(context, 0.5f).toFloat()
            textAlign = Paint.Align.CENTER
            textSize = context.resources.getDimensionPixelSize(R.dimen.dd12).toFloat()
            typeface = FontUtils.getRegularTypeface(context)
            isAntiAlias = true
        }
    }

    private val iconPath by lazy {
        Path()
    }

    private val iconColor by lazy {
        ThemeUtils.resolveThemeColor(context, R.attr.zx006)
    }

    private val textColor by lazy {
        ThemeUtils.resolveThemeColor(context, R.attr.zx003)
    }

    /**
     * Corner radius in pixels from the radius attribute, 0 when absent, which makes every arc
     * collapse to a point.
     */
    private var radius = 0

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, com.talvidor.library.trade.R.styleable.LinkedLineView)
            // singleLine defaults to true, so a view declared without this attribute draws the
            // single corner.
            singleLine = ta.getBoolean(com.talvidor.library.trade.R.styleable.LinkedLineView_singleLine, true)
            radius = ta.getDimensionPixelSize(com.talvidor.library.trade.R.styleable.LinkedLineView_radius, 0)
            ta.recycle()
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.left = 0f
        bounds.right = w.toFloat()
        bounds.top = 0f
        bounds.bottom = h.toFloat()
        path.reset()
        if (singleLine) {
            // 只画一个圆角
            path.moveTo(bounds.width(), bounds.height())
            // The oval spans the full width and radius height, and sweeping from 90 to 180 degrees
            // runs from its bottom middle to its left edge. For example, w=20, h=100, radius=8
            // goes from (10,100) to (0,96), then the line climbs the left edge to the top.
            path.addArc(0f, bounds.height() - radius, bounds.width(), bounds.height(), 90f, 90f)
            path.lineTo(0f, 0f)
        } else {
            // 画对应的图形
            buildMultiLinePath()
            buildIconPath()
        }

    }

    private fun buildMultiLinePath() {
        path.reset()
        // There must be room for the badge plus a bend at each end; iconHeight 20 and radius 8
        // need at least 36px, else the line path stays empty while the badge is still built and
        // drawn.
        if (bounds.height() < iconHeight + radius * 2) return // 高度不够则不绘制
        path.moveTo(bounds.height(), bounds.width())
        // The bottom bend runs from (3w/4, h) to the center line at h - radius/2, and the next
        // line rises to the badge's lower edge.
        path.addArc(bounds.width() / 2, bounds.height() - radius, bounds.width(), bounds.height(), 90f, 90f)
        path.lineTo(bounds.width() / 2f, (bounds.height() - iconHeight) / 2f + iconHeight)
        // Jumping to the badge's top edge leaves an iconHeight gap, so the dashes do not cross the
        // badge.
        path.moveTo(bounds.width() / 2f, (bounds.height() - iconHeight) / 2f)
        path.lineTo(bounds.width() / 2f, radius.toFloat())
        // forceMoveTo false joins the line at y=radius to the arc start at radius/2, and the arc
        // ends at (3w/4, 0), mirroring the bottom bend.
        path.arcTo(bounds.width() / 2f, 0f, bounds.width().toFloat(), radius.toFloat(), 180f, 90f, false)
    }

    private fun buildIconPath() {
        iconPath.reset()
        iconPath.moveTo(bounds.width() / 2f, (bounds.height() - iconHeight) / 2f)
        // A 270-degree arc starting at 45 degrees, on a circle of diameter iconHeight centered in
        // the view, leaves the right quarter open; iconHeight / 2 is integer division.
        iconPath.addArc(
            bounds.width() / 2f - iconHeight / 2, (bounds.height() - iconHeight) / 2f,
            bounds.width() / 2f + iconHeight / 2, (bounds.height() - iconHeight) / 2f + iconHeight, 45f, 270f
        )
        // The tip sits dd03 beyond the circle's right edge at mid height, and close() joins it
        // back to the arc's 45-degree start, giving the circle a pointer.
        iconPath.lineTo(
            bounds.width() / 2f + iconHeight / 2 + context.resources.getDimensionPixelSize(R.dimen.dd03),
            bounds.height() / 2f
        )
        iconPath.close()
    }

    private val textBounds = Rect()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (singleLine) {
            canvas.drawPath(path, linePaint)
        } else {
            canvas.drawPath(path, linePaint)
            iconPaint.style = Paint.Style.STROKE
            iconPaint.color = iconColor
            canvas.drawPath(iconPath, iconPaint)
            iconPaint.style = Paint.Style.FILL
            iconPaint.color = textColor
            // The baseline is dropped half the measured text height plus half the stroke width
            // below center, so the label sits near the vertical middle of the badge.
            iconPaint.getTextBounds("or", 0, 2, textBounds)
            canvas.drawText(
                "or", bounds.centerX(),
                bounds.centerY() + 0.5f * (textBounds.height() + iconPaint.strokeWidth),
                iconPaint
            )
        }
    }
}

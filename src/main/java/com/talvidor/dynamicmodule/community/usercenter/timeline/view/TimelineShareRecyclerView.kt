/*
 * Draws a RecyclerView with one vertical dashed line under its items. The line's colour, x
 * position, top offset, dash length and dash gap come from XML attributes, which are read once in
 * the constructor. onDraw shifts the canvas by the scroll offset, so the line moves with the
 * content but still reaches the bottom of the view.
 */
package com.talvidor.dynamicmodule.community.usercenter.timeline.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.dynamicmodule.R

class TimelineShareRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {
    private val linePaint = Paint()
    private val linePath = Path()
    private var lineColor = 0
    private var lineMarginStart: Int = 0
    private var lineMarginTop = 0
    private var dashLength = 0f
    private var dashSpace = 0f
    private val dashEffect: DashPathEffect

    init {
        // ViewGroups skip onDraw by default, so without this call the line would never be drawn.
        setWillNotDraw(false)
        //设置画笔
        linePaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeWidth = DensityUtils.dpToPxFloat(context, 0.5F)
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.TimelineShareRecyclerView)

        lineColor = array.getColor(R.styleable.TimelineShareRecyclerView_timeline_share_line_color, 0)
        linePaint.color = lineColor
        lineMarginStart = array.getDimensionPixelSize(R.styleable.TimelineShareRecyclerView_timeline_share_line_margin_start, 0)
        lineMarginTop = array.getDimensionPixelSize(R.styleable.TimelineShareRecyclerView_timeline_share_line_margin_top, 0)
        dashLength = array.getDimension(R.styleable.TimelineShareRecyclerView_timeline_share_line_dash_length, 0f)
        dashSpace = array.getDimension(R.styleable.TimelineShareRecyclerView_timeline_share_line_dash_space, 0f)
        array.recycle()

        dashEffect = DashPathEffect(
            floatArrayOf(dashLength, dashSpace), 0f
        )
    }

    /**
     * onDraw runs before the children are dispatched, so the line is painted under the item views
     * but after any decorations drawn by super.onDraw.
     */
    override fun onDraw(c: Canvas?) {
        super.onDraw(c)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        c?.save()
        // The line is laid out in content coordinates. For example, with lineMarginTop 20 and
        // scrollY 50, it runs on screen from y = -30 down to y = height, because the end point is
        // height + scrollY shifted up by scrollY.
        val scrollY = computeVerticalScrollOffset()
        c?.translate(0F, -scrollY.toFloat())
        linePaint.pathEffect = dashEffect
        c?.drawLine(
            lineMarginStart.toFloat(), lineMarginTop.toFloat(),
            lineMarginStart.toFloat(), height.toFloat() + scrollY, linePaint
        )
        // Restoring removes the translation, so the children are not drawn offset by the scroll
        // amount.
        c?.restore()
    }
}

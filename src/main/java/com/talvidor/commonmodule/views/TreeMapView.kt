package com.talvidor.commonmodule.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.talvidor.core.ktx.dimen.dpToFloat
import kotlin.math.max

/**
 * Tree map (heat map): the groups share the view by weight, and inside each group the cells share
 * the group's block by value, laid out as squarified rows. Subclasses give each cell its label and
 * subtitle and may draw cells their own way.
 */
abstract class TreeMapView<DATA> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    protected val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    protected val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 1.dpToFloat()
    }
    private val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12.dpToFloat()
    }

    /** Cells smaller than this share of their group are drawn at this share. */
    var minProportion = 0.0

    /** (tapped item, the cells of its group, the group's name) */
    private var clickListener: ((DATA, List<ListItemWrapper<DATA>>, String?) -> Unit)? = null

    open var datas: List<TreeMapGroup<DATA>>? = null
        set(value) {
            field = value
            if (width > 0 && height > 0) {
                layout(value)
            }
            invalidate()
        }

    abstract fun getLabel(item: ListItemWrapper<DATA>): String

    abstract fun getSubtitle(item: ListItemWrapper<DATA>): String

    fun setClickListener(listener: ((DATA, List<ListItemWrapper<DATA>>, String?) -> Unit)?) {
        clickListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layout(datas)
    }

    /**
     * Places every group and cell inside the view, inset by the stroke width.
     */
    open fun layout(list: List<TreeMapGroup<DATA>>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val inset = strokePaint.strokeWidth
        val bounds = RectF(inset, inset, width - inset, height - inset)
        val groups = list.filter { it.items.isNotEmpty() }
        squarify(groups.map { max(it.weight.toDouble(), 0.0) }, bounds).forEachIndexed { index, rect ->
            groups[index].rect.set(rect)
        }
        groups.forEach { group ->
            val total = group.items.sumOf { max(it.value.toDouble(), 0.0) }
            val shares = group.items.map {
                val share = if (total > 0) max(it.value.toDouble(), 0.0) / total else 1.0 / group.items.size
                max(share, minProportion)
            }
            squarify(shares, group.rect).forEachIndexed { index, rect ->
                group.items[index].rect.set(rect)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        datas?.forEach { group ->
            group.items.forEach { item ->
                if (item.rect.width() <= 0f || item.rect.height() <= 0f) {
                    return@forEach
                }
                fillPaint.color = item.bgColor
                drawFill(canvas, item.rect)
                drawStroke(canvas, item.rect)
                drawCellLabel(canvas, item.rect, item)
            }
            drawDivider(canvas, group.rect)
        }
    }

    open fun drawFill(canvas: Canvas, rectF: RectF) {
        canvas.drawRect(rectF, fillPaint)
    }

    open fun drawStroke(canvas: Canvas, rectF: RectF) {
        canvas.drawRect(rectF, strokePaint)
    }

    /** The border of a whole group, twice as thick as the cell borders. */
    open fun drawDivider(canvas: Canvas, rectF: RectF) {
        val width = strokePaint.strokeWidth
        strokePaint.strokeWidth = width * 2
        canvas.drawRect(rectF, strokePaint)
        strokePaint.strokeWidth = width
    }

    /** Label and subtitle centred in the cell, as far as they fit. */
    open fun drawCellLabel(canvas: Canvas, rectF: RectF, data: ListItemWrapper<DATA>) {
        labelPaint.color = data.textColor
        val label = getLabel(data)
        val subtitle = getSubtitle(data)
        val lineHeight = labelPaint.descent() - labelPaint.ascent()
        val lines = if (subtitle.isNotEmpty() && rectF.height() > lineHeight * 2) 2 else 1
        if (rectF.height() < lineHeight || labelPaint.measureText(label) > rectF.width()) {
            return
        }
        var baseline = rectF.centerY() - lineHeight * lines / 2f - labelPaint.ascent()
        canvas.drawText(label, rectF.centerX(), baseline, labelPaint)
        if (lines == 2 && labelPaint.measureText(subtitle) <= rectF.width()) {
            baseline += lineHeight
            canvas.drawText(subtitle, rectF.centerX(), baseline, labelPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = clickListener ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                datas?.forEach { group ->
                    group.items.firstOrNull { it.rect.contains(event.x, event.y) }?.let {
                        listener(it.data, group.items, group.name)
                        return true
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Squarified layout: the values (in any unit) share bounds in rows along the shorter side,
     * each row taking as many values as keep its cells closest to squares. Returns one rect per
     * value, in the order given.
     */
    private fun squarify(values: List<Double>, bounds: RectF): List<RectF> {
        val result = MutableList(values.size) { RectF() }
        val total = values.sum()
        if (total <= 0 || bounds.width() <= 0f || bounds.height() <= 0f) {
            return result
        }
        val scale = bounds.width() * bounds.height() / total
        val order = values.indices.sortedByDescending { values[it] }
        val free = RectF(bounds)
        var row = mutableListOf<Int>()

        fun worst(indices: List<Int>, side: Double): Double {
            val areas = indices.map { values[it] * scale }
            val sum = areas.sum()
            if (sum <= 0) return Double.MAX_VALUE
            val maxArea = areas.maxOrNull() ?: 0.0
            val minArea = areas.minOrNull() ?: 0.0
            return max(side * side * maxArea / (sum * sum), sum * sum / (side * side * max(minArea, 1e-9)))
        }

        fun placeRow(indices: List<Int>) {
            val sum = indices.sumOf { values[it] * scale }
            if (free.width() >= free.height()) {
                // A column at the left of the free space.
                val w = (sum / free.height()).toFloat()
                var y = free.top
                indices.forEach {
                    val h = (values[it] * scale / max(sum, 1e-9) * free.height()).toFloat()
                    result[it].set(free.left, y, free.left + w, y + h)
                    y += h
                }
                free.left += w
            } else {
                // A row at the top of the free space.
                val h = (sum / free.width()).toFloat()
                var x = free.left
                indices.forEach {
                    val w = (values[it] * scale / max(sum, 1e-9) * free.width()).toFloat()
                    result[it].set(x, free.top, x + w, free.top + h)
                    x += w
                }
                free.top += h
            }
        }

        order.forEach { index ->
            val side = minOf(free.width(), free.height()).toDouble()
            if (row.isEmpty() || worst(row + index, side) <= worst(row, side)) {
                row.add(index)
            } else {
                placeRow(row)
                row = mutableListOf(index)
            }
        }
        if (row.isNotEmpty()) {
            placeRow(row)
        }
        return result
    }
}

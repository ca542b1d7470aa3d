/*
 * Lays out one chart label for an order, a position or a bracket: the label box, the pixel y of
 * its price, the x ends of its price line and its colours, plus, for a bracket, the stop and limit
 * spans with their amount texts. updatePosition, updateOrder and updateOrderLabel each turn a
 * price into a pixel y through the chart's left-axis transformer and shift it by the chart's
 * window position below topOffset, then fill boundsRect, contentX, lineStartX and lineEndX for the
 * renderer to read. The gap, paint, filled colour and price sections stored by setDrawParams and
 * setPriceSections are read by these updates, so they must be set first; updateBracket sets them
 * on each child before calling updateOrder. After layout, resolveOverlap, the overlap checks and
 * attachLeft/attachRight test or move boxes against other items' instances, and resolveOverlap can
 * move the other item's box too.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import com.github.mikephil.charting.components.YAxis
import com.talvidor.commonmodule.trade.model.BracketOrder
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.util.ChartMath
import com.talvidor.financechats.util.ChartValueParser
import com.talvidor.financechats.util.NumberFormatUtils
import com.talvidor.financechats.views.BaseCombinedChartView
import com.talvidor.resource.R
import kotlin.math.abs

class OrderDrawInfo {
    /**
     * clearFlags resets dirty and active; locked and hovered keep their values until set directly.
     */
    var dirty = false
    var active = false
    var locked = false
    var hovered = false
    /**
     * Arrow sizes are read from dimension resources on each updateOrderLabel call and used by
     * updateArrowPath to size and place the triangle.
     */
    private var arrowWidth = 0f
    private var arrowHeight = 0f
    private var arrowGap = 0f
    /**
     * When false, updateBracket still computes change ratios but lays out no stop or limit span or
     * text.
     */
    private var showText = false
    private var paint: Paint? = null
    /**
     * Stop and limit amount texts are laid out only when their line is at least twice this far
     * from the parent line.
     */
    private var minGap = 0f
    private var horizontalPadding = 0f
    private var verticalPadding = 0f
    /**
     * Supplies the price unit whose decimal places format prices and amounts; may be null.
     */
    private var priceSections: List<PriceSection>? = null

    /**
     * Label box in pixels; written by the update methods, moved by separateDrawInfo and moveLabel,
     * and used by the overlap checks.
     */
    val boundsRect = RectF()
    val bodyRect = RectF()
    val outlineRect = RectF()
    val labelRect = RectF()

    private var showLabel = true
    var description = ""
    var showDesc = true
        private set

    /**
     * Pixel y of the price, where the line is drawn; labelY can move away from it when the label
     * is clamped or separated.
     */
    var anchorY = 0f
        private set
    /**
     * Vertical centre of the label text and arrow.
     */
    private var labelY = 0f
    /**
     * Text x position inside the label; the update methods put it one padding in from the label's
     * inner edge.
     */
    var contentX = 0f
        private set
    /**
     * The line runs from lineStartX to lineEndX; the end that touches the label box follows it in
     * moveLabel.
     */
    var lineEndX = 0f
    var lineStartX = 0f

    var drawColor = 0
        private set
    private var filledColor = 0
    var limitTextColor = 0
        private set
    var limitText: String? = null
        private set
    var limitTextX = 0f
        private set
    var limitTextY = 0f
        private set
    var stopTextColor = 0
        private set
    var stopText: String? = null
        private set
    var stopTextX = 0f
        private set
    var stopTextY = 0f
        private set
    private var isSell = false
    /**
     * updatePosition reports false for a position whose anchorY lies above this y.
     */
    private var topLimit = 0

    /**
     * Written on stop and limit children by the parent's updateBracket and passed back into their
     * updateOrder to fill the change-ratio placeholder.
     */
    private var changeRatio: String? = null

    var limitColor = 0
        private set
    var stopColor = 0
        private set
    /**
     * Set when updateOrder pushes the label down from the top edge, and on both labels after
     * separateDrawInfo; a clamped label keeps its place in later separations.
     */
    private var clamped = false
    var arrowPath: Path? = null
        private set

    /**
     * Each spans from the parent price line to the stop or limit line; top is always the smaller y
     * of the two.
     */
    val stopRect = RectF()
    /**
     * Union of the stop and limit spans and, once one of them is laid out, the children's label
     * boxes; emptied at the start of each updateBracket.
     */
    private val groupRect = RectF()
    val limitRect = RectF()

    /**
     * Set true by resolveOverlap when both overlapping labels were already clamped and nothing
     * moved.
     */
    private var overlapHandled = false

    // The modify (edit) icon of the order is shown.
    private var showModifyIcon = false

    /**
     * True once the label was moved next to another item's label by attachLeft or attachRight.
     */
    var isAttached = false
        private set

    fun setTopLimit(topLimit: Int) {
        this.topLimit = topLimit
    }

    fun isActive(): Boolean = active

    /**
     * Only the per-pass flags are reset; layout fields keep their last values.
     */
    fun clearFlags() {
        dirty = false
        active = false
    }

    fun setDrawParams(gap: Float, paint: Paint?, filledColor: Int, showText: Boolean) {
        this.minGap = gap
        this.paint = paint
        this.showText = showText
        this.filledColor = filledColor
    }

    fun setPriceSections(
        sections: List<PriceSection>?,
        horizontalPadding: Float,
        verticalPadding: Float,
    ) {
        this.priceSections = sections
        this.horizontalPadding = horizontalPadding
        this.verticalPadding = verticalPadding
    }

    /**
     * Lays out a bracket: for a parent with stop and/or limit it stores the change ratio on each
     * child, builds the stop and limit spans with their amount texts, then runs updateOrder on
     * every chart order and widens groupRect over their boxes.
     */
    fun updateBracket(
        relatedOrder: BracketOrder,
        chart: BaseCombinedChartView?,
        p: Paint?,
        rect: Rect?,
        isFraction: Boolean,
        left: Float,
        right: Float,
        step: Float,
        hTextPadding: Float,
        topOffset: Int,
    ) {
        // Layout state from the previous pass is cleared so a missing stop or limit leaves
        // groupRect empty.
        overlapHandled = false
        clamped = false
        groupRect.setEmpty()

        val parent = relatedOrder.parentOrder
        val stop = relatedOrder.stopOrder
        val limit = relatedOrder.lmtOrder
        val bgTheme = ChartSettings.getInstance()
        if (parent != null) {
            val parentPrice = parent.drawPrice
            // A null chart or a null point skips all span work, but the child loop below still
            // runs.
            val parentPoint = chart?.getTransformer(YAxis.AxisDependency.LEFT)
                ?.getPixelForValues(0f, if (isFraction) ChartMath.transformValue(parentPrice) else parentPrice)
            if (parentPoint != null) {
                if (stop != null) {
                    val stopPrice = stop.drawPrice
                    val stopDiffPrice = stopPrice.toFloat() - parentPrice.toFloat()
                    // E.g. parent 100 and stop 95 give a difference of -5 and a ratio of -0.05,
                    // passed to formatPercent with 2 decimals.
                    val stopChangeRatio = stopDiffPrice / parentPrice
                    var stopRatio = ""
                    try {
                        stopRatio = NumberFormatUtils.formatPercent(stopChangeRatio.toString(), 2)
                    } catch (e: Exception) {
                        // an unformattable ratio is shown as empty
                    }
                    stop.drawInfoV2.changeRatio = stopRatio
                    if (showText) {
                        val stopPoint = chart?.getTransformer(YAxis.AxisDependency.LEFT)
                            ?.getPixelForValues(0f, if (isFraction) ChartMath.transformValue(stopPrice) else stopPrice)
                        // Up colour when the stop is at or above the parent price, down colour
                        // otherwise, both chosen with isSell.
                        stopColor = if (stopPrice >= parentPrice) bgTheme.getUpColor(this.isSell) else bgTheme.getDownColor(this.isSell)
                        if (stopPoint != null) {
                            // Screen y grows downward, so the smaller y is the higher line and
                            // becomes the span's top.
                            val stopTop = if (stopPoint.y < parentPoint.y) stopPoint.y else parentPoint.y
                            val stopBottom = if (stopPoint.y > parentPoint.y) stopPoint.y else parentPoint.y
                            stopRect.set(left, stopTop.toFloat(), right, stopBottom.toFloat())
                            groupRect.set(stopRect)
                            // the profit/loss amount is only drawn when there is room between the two lines
                            if (abs(stopPoint.y - parentPoint.y) >= 2 * minGap) {
                                stopTextColor = if (stopPrice >= parentPrice) {
                                    bgTheme.getColors().upTextColor.value
                                } else {
                                    bgTheme.getColors().downTextColor.value
                                }
                                // Amount is the absolute price difference times quantity times the
                                // multiplier; e.g. -5 × 10 × 1 gives 50.
                                val stopTotalPrice = stopDiffPrice * ChartValueParser.parseFloat(parent.quantity)
                                // The contract multiplier is taken as an Int, with 1 handed to
                                // orElse as the fallback.
                                val multiplier = orElse(parent.optionContractMultiplier?.toInt(), 1)
                                val totalStop = abs(stopTotalPrice * multiplier)
                                // Decimal places of the amount come from the price section found
                                // for the stop price.
                                val descSection = PriceSection.getMinPriceSection(priceSections, stopPrice.toString())
                                stopText = bgTheme.getLabels().stopLabel.value + parent.currencyFormatStr +
                                    NumberFormatUtils.formatNumberLimitDecimal(
                                        totalStop.toDouble(),
                                        NumberFormatUtils.getDecimalPlaces(descSection?.priceUnit),
                                    )
                                // The paint set through setDrawParams must be non-null here.
                                val fontMetrics: Paint.FontMetrics = paint!!.fontMetrics
                                stopTextX = right - hTextPadding
                                // Baseline sits at the midpoint of the two lines shifted by half
                                // of fontMetrics top plus bottom, which centres the glyph box
                                // between them.
                                stopTextY =
                                    (stopPoint.y + parentPoint.y).toFloat() / 2.0f - fontMetrics.top * 1.0f / 2 - fontMetrics.bottom * 1.0f / 2
                            }
                        }
                    }
                }

                // The limit side mirrors the stop side and also grows groupRect to cover both
                // spans.
                if (limit != null) {
                    val limitPrice = limit.drawPrice
                    val limitDiffPrice = limitPrice.toFloat() - parentPrice.toFloat()
                    val limitChangeRatio = limitDiffPrice / parentPrice
                    var ratio = ""
                    try {
                        ratio = NumberFormatUtils.formatPercent(limitChangeRatio.toString(), 2)
                    } catch (e: Exception) {
                        // an unformattable ratio is shown as empty
                    }
                    limit.drawInfoV2.changeRatio = ratio
                    if (showText) {
                        val limitPoint = chart!!.getTransformer(YAxis.AxisDependency.LEFT)
                            .getPixelForValues(0f, if (isFraction) ChartMath.transformValue(limitPrice) else limitPrice)
                        limitColor = if (limitPrice >= parentPrice) bgTheme.getUpColor(this.isSell) else bgTheme.getDownColor(this.isSell)
                        val limitTop = if (limitPoint.y < parentPoint.y) limitPoint.y else parentPoint.y
                        val limitBottom = if (limitPoint.y > parentPoint.y) limitPoint.y else parentPoint.y
                        limitRect.set(left, limitTop.toFloat(), right, limitBottom.toFloat())
                        // A zero-height stop span, with stop and parent on the same pixel row,
                        // counts as empty, so the limit span replaces it here.
                        if (groupRect.isEmpty) {
                            groupRect.set(limitRect)
                        }
                        if (limitTop < groupRect.top) {
                            groupRect.top = limitTop.toFloat()
                        }
                        if (limitBottom > groupRect.bottom) {
                            groupRect.bottom = limitBottom.toFloat()
                        }

                        if (abs(limitPoint.y - parentPoint.y) >= 2 * minGap) {
                            limitTextColor = if (limitPrice >= parentPrice) {
                                bgTheme.getColors().upTextColor.value
                            } else {
                                bgTheme.getColors().downTextColor.value
                            }
                            val limitTotalPrice = ChartValueParser.parseFloat(parent.quantity) * limitDiffPrice
                            val multiplier = orElse(parent.optionContractMultiplier?.toInt(), 1)
                            val totalLimit = abs(limitTotalPrice * multiplier)
                            val desSection = PriceSection.getMinPriceSection(priceSections, limitPrice.toString())
                            limitText = bgTheme.getLabels().limitLabel.value + parent.currencyFormatStr +
                                NumberFormatUtils.formatNumberLimitDecimal(
                                    totalLimit.toDouble(),
                                    NumberFormatUtils.getDecimalPlaces(desSection?.priceUnit),
                                )
                            val fontMetrics: Paint.FontMetrics = paint!!.fontMetrics
                            limitTextX = right - hTextPadding
                            limitTextY =
                                (limitPoint.y + parentPoint.y).toFloat() / 2.0f - fontMetrics.top * 1.0f / 2 - fontMetrics.bottom * 1.0f / 2
                        }
                    }
                }
            }
        }

        val chartOrders = relatedOrder.getChartOrderList()
        if (chartOrders.isNullOrEmpty()) {
            return
        }
        chartOrders.forEach { chartOrder ->
            if (chartOrder == null) {
                return@forEach
            }
            val drawInfo = chartOrder.drawInfoV2
            // The bracket's step is passed to each child as its vertical padding.
            drawInfo.setPriceSections(priceSections, horizontalPadding, step)
            drawInfo.setDrawParams(minGap, paint, filledColor, showText)
            // Each child reads the change ratio stored on it above, so a stop or limit description
            // gets its ratio filled in.
            drawInfo.updateOrder(
                chartOrder, chart, p, rect!!, isFraction, left, right, step, hTextPadding, drawInfo.changeRatio, topOffset,
            )
            // Widens the group span to cover each child's label, but only when a stop or limit
            // span was laid out.
            expandHighlight(drawInfo.boundsRect)
        }
    }

    /**
     * Places a position's description box at the right edge on the price line; returns false when
     * the line is above topLimit or the position has no description.
     */
    fun updatePosition(
        chartPosition: ChartTradePosition,
        combinedChart: BaseCombinedChartView,
        mDesPaint: Paint,
        textRect: Rect,
        isFraction: Boolean,
        left: Float,
        right: Float,
        boxHeightOffset: Float,
        textPadding: Float,
        desc: String?,
        topOffset: Int,
    ): Boolean {
        overlapHandled = false
        clamped = false
        val price = if (isFraction) ChartMath.transformValue(chartPosition.priceValue) else chartPosition.priceValue
        anchorY = combinedChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(0f, price).y.toFloat()
        // shift by the part of the chart that lies below the given window offset
        val temp = IntArray(2)
        combinedChart.getLocationInWindow(temp)
        // E.g. a chart at window y 300 with topOffset 100 adds 200; a chart at or above topOffset
        // is not shifted.
        if (temp[1] > topOffset) {
            anchorY += (temp[1] - topOffset).toFloat()
        }
        if (anchorY < topLimit) {
            return false
        }
        description = chartPosition.desc ?: return false

        // The passed paint is resized to 10dp before measuring, so the caller's paint keeps this
        // size.
        mDesPaint.textSize = dpToFloat(10).toFloat()
        mDesPaint.getTextBounds(description, 0, description.length, textRect)
        val textHeight = textRect.height().toFloat()
        // Box is right-aligned: e.g. right 1000, text width 80 and padding 8 give a left edge of
        // 904.
        val boxWidth2 = right - textRect.width().toFloat() - 2 * textPadding
        val y1 = anchorY - textHeight / 2.0f - boxHeightOffset
        val y2 = anchorY + textHeight / 2.0f + boxHeightOffset
        boundsRect.set(boxWidth2, y1, right, y2)
        // Text is drawn right-aligned at contentX, which stays fixed however long the text is.
        mDesPaint.apply {
            color = Color.WHITE
            textAlign = Paint.Align.RIGHT
        }
        contentX = right - textPadding
        // The line runs from the box's left edge to the chart's left.
        lineEndX = left
        lineStartX = boxWidth2
        return true
    }

    /**
     * Grows groupRect only vertically to include otherRectF; does nothing while groupRect is
     * empty.
     */
    protected fun expandHighlight(otherRectF: RectF) {
        if (groupRect.isEmpty) {
            return
        }
        if (otherRectF.top < groupRect.top) {
            groupRect.top = otherRectF.top
        }
        if (otherRectF.bottom > groupRect.bottom) {
            groupRect.bottom = otherRectF.bottom
        }
    }

    /**
     * Builds an order's description, finds its anchor and, when the description is shown, places a
     * label box at the left edge for a buy or the right edge for a sell.
     */
    fun updateOrder(
        currentOrder: ChartTradeOrder?,
        chart: BaseCombinedChartView?,
        p: Paint?,
        textRect: Rect,
        isFraction: Boolean,
        left: Float,
        right: Float,
        step: Float,
        hTextPadding: Float,
        changeRatio: String?,
        topOffset: Int,
    ) {
        overlapHandled = false
        clamped = false
        currentOrder ?: return
        showDesc = currentOrder.showDesc
        // The section is chosen by priceValue while the text shows drawPrice in that section's
        // decimals.
        val desSection = PriceSection.getMinPriceSection(priceSections, currentOrder.priceValue.toString())
        var des = currentOrder.desc.replace(
            "#order_price#",
            NumberFormatUtils.formatNumberLimitDecimal(
                currentOrder.drawPrice.toDouble(),
                NumberFormatUtils.getDecimalPlaces(desSection?.priceUnit),
            ),
        )
        // With a null ratio the change-ratio placeholder stays in the text.
        if (changeRatio != null) {
            des = des.replace("#order_change_ratio#", changeRatio)
        }
        description = des
        // An empty shown description returns before anchorY and boundsRect are updated, so they
        // keep the previous pass's values.
        if (showDesc) {
            if (TextUtils.isEmpty(description)) {
                return
            }
        }
        chart ?: return
        val price = currentOrder.drawPrice
        val contentRect = chart.contentRect
        val contentTop = contentRect.top
        val contentBottom = contentRect.bottom
        val yAxis = chart.getTransformer(YAxis.AxisDependency.LEFT)
        val originTargetY = (if (isFraction) ChartMath.transformValue(price) else price)
        anchorY = yAxis.getPixelForValues(0f, originTargetY).y.toFloat()
        val temp = IntArray(2)
        chart.getLocationInWindow(temp)
        if (temp[1] > topOffset) {
            anchorY += (temp[1] - topOffset).toFloat()
        }
        if (showDesc) {
            // With a null paint textRect is not measured and keeps whatever it held.
            p?.getTextBounds(description, 0, description.length, textRect)
            val textHeight = textRect.height().toFloat()
            val textWidth = textRect.width().toFloat()
            val rectHeight = textHeight / 2f
            // Half the box height: half the text height plus step, e.g. 20 and 4 give 14.
            val offset = rectHeight + step
            labelY = anchorY
            // keep the label inside the chart content area
            if (labelY < contentTop + offset) {
                // E.g. anchor 10, content top 0, offset 14 and stroke 1: 10 < 14, so the label
                // centre moves to 23 and the box spans 9 to 37.
                labelY = labelY + offset - (p?.strokeWidth ?: 0f)
                clamped = true
            } else if (labelY > contentBottom - offset) {
                // A label pushed up from the bottom edge is not marked clamped.
                labelY = labelY - offset + (p?.strokeWidth ?: 0f)
            }
            val top = labelY - offset
            val bottom = labelY + offset

            // The last assignment in this method decides drawColor.
            drawColor = currentOrder.drawColor
            val width = textWidth + hTextPadding * 2
            val leftBound: Float
            val rightBound: Float
            // Buy: box starts at x 0 and the line runs from the chart's right edge to the box's
            // right edge.
            if (currentOrder.isBuy) {
                leftBound = 0f
                rightBound = leftBound + width
                contentX = rightBound - hTextPadding
                lineEndX = rightBound
                lineStartX = right
            } else {
                leftBound = right - width
                rightBound = right
                contentX = right - hTextPadding
                lineEndX = left
                lineStartX = leftBound
            }
            boundsRect.set(leftBound, top, rightBound, bottom)
        } else {
            // Without a label the line spans the whole width and boundsRect keeps its previous
            // value.
            lineEndX = left
            lineStartX = right
        }

        // An order whose parent is filled is drawn in the filled colour from setDrawParams.
        drawColor = if (currentOrder.isParentFilled) filledColor else currentOrder.drawColor
    }

    /**
     * Places an arrowed label using the description already set, so updateOrder must have filled
     * it; returns early when it is empty.
     */
    fun updateOrderLabel(
        order: ChartTradeOrder?,
        combinedChart: BaseCombinedChartView,
        mDesPaint: Paint,
        textRect: Rect,
        isFraction: Boolean,
        left: Float,
        right: Float,
        topOffset: Int,
    ) {
        overlapHandled = false
        clamped = false
        order ?: return
        if (TextUtils.isEmpty(description)) {
            return
        }

        combinedChart.context.also {
            arrowWidth = it.resources.getDimensionPixelSize(R.dimen.dd08).toFloat()
            arrowHeight = it.resources.getDimensionPixelSize(R.dimen.dd04).toFloat()
            arrowGap = it.resources.getDimensionPixelSize(R.dimen.dd06).toFloat()
        }

        // The path is created once and reused, reset on each call.
        if (arrowPath == null) {
            arrowPath = Path()
        } else {
            arrowPath?.reset()
        }

        val price = order.drawPrice
        val yAxis = combinedChart.getTransformer(YAxis.AxisDependency.LEFT)
        val originTargetY = if (isFraction) ChartMath.transformValue(price) else price
        anchorY = yAxis.getPixelForValues(0f, originTargetY).y.toFloat()
        val temp = IntArray(2)
        combinedChart.getLocationInWindow(temp)
        if (temp[1] > topOffset) {
            anchorY += (temp[1] - topOffset).toFloat()
        }
        // No edge clamping happens here; labelY starts at the anchor.
        labelY = anchorY

        mDesPaint.getTextBounds(description, 0, description.length, textRect)
        val textHeight = textRect.height().toFloat()
        val textWidth = textRect.width().toFloat()
        drawColor = order.drawColor
        val leftBound: Float
        val top: Float
        val rightBound: Float
        val bottom: Float
        if (order.isBuy) {
            leftBound = 0f
            // Width is text plus two paddings, the arrow and its gap: e.g. 60 + 16 + 8 + 6 = 90.
            val labelWidth = textWidth + 2 * horizontalPadding + arrowWidth + arrowGap
            rightBound = labelWidth
            top = labelY - textHeight / 2.0f - verticalPadding
            bottom = labelY + textHeight / 2.0f + verticalPadding
            // contentX sits one padding in from the right edge, after the arrow and gap on the
            // left.
            contentX = labelWidth - horizontalPadding
            lineEndX = labelWidth
            lineStartX = right
        } else {
            // Same width as the buy case, measured back from the right edge.
            leftBound = right - textWidth - horizontalPadding * 2 - arrowWidth - arrowGap
            rightBound = right
            top = labelY - textHeight / 2.0f - verticalPadding
            bottom = labelY + textHeight / 2.0f + verticalPadding
            contentX = right - horizontalPadding
            lineEndX = left
            lineStartX = leftBound
        }
        boundsRect.set(leftBound, top, rightBound, bottom)
        updateArrowPath()
    }

    // downward triangle at the left edge of the label
    private fun updateArrowPath() {
        val path = arrowPath ?: return
        val startX = boundsRect.left
        path.reset()
        // Top edge lies at labelY minus half the arrow height and the apex half a height below
        // labelY; e.g. labelY 100 and height 4 give 98 and 102.
        path.moveTo(startX + horizontalPadding, labelY - arrowHeight / 2f)
        path.lineTo(startX + horizontalPadding + arrowWidth, labelY - arrowHeight / 2f)
        path.lineTo(startX + horizontalPadding + arrowWidth / 2f, labelY + arrowHeight / 2f)
        path.close()
    }

    /**
     * Returns true on the first type-1 candidate whose anchor is closer than this box's height;
     * any stops there, so only that one pair is handled.
     */
    fun resolveOverlap(
        candidates: List<DrawItem?>?,
        paint: Paint?,
    ): Boolean {
        if (candidates.isNullOrEmpty()) {
            return false
        }
        return candidates.any { candidate ->
            if (candidate?.drawItemType != 1) return@any false
            val other = candidate.getDrawInfo() ?: return@any false
            // E.g. anchors 100 and 120 with a box height of 28: 20 < 28, so they overlap.
            if (abs(anchorY - other.anchorY) < boundsRect.height()) {
                // Both already clamped means an earlier separation placed them, so nothing moves
                // again.
                if (other.clamped && clamped) {
                    overlapHandled = true
                } else {
                    separateDrawInfo(other, paint)
                    overlapHandled = false
                    // Both are marked clamped so later calls leave this pair where it now is.
                    clamped = true
                    other.clamped = true
                    other.overlapHandled = false
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * The label with the higher anchor (smaller y) is placed entirely above its anchor and the
     * other entirely below. The stroke width nudges each box back toward its line. A clamped
     * label is never moved above its anchor, and a clamped other label is left where it is.
     */
    protected fun separateDrawInfo(other: OrderDrawInfo?, paint: Paint?) {
        if (other == null || paint == null) {
            return
        }
        val strokeWidth = paint.strokeWidth
        // E.g. anchors 100 and 120, heights 28, stroke 1: this box becomes 73 to 101 and the other
        // 119 to 147.
        if (anchorY < other.anchorY) {
            if (!clamped) {
                val thisHeight = boundsRect.height()
                boundsRect.top = anchorY - thisHeight
                boundsRect.bottom = anchorY
                boundsRect.offset(0f, strokeWidth)
            }
            if (!other.clamped) {
                val otherHeight = other.boundsRect.height()
                other.boundsRect.top = other.anchorY
                other.boundsRect.bottom = other.anchorY + otherHeight
                other.boundsRect.offset(0f, -strokeWidth)
                other.labelY = other.boundsRect.centerY()
                other.updateArrowPath()
            }
        } else {
            val thisHeight = boundsRect.height()
            boundsRect.top = anchorY
            boundsRect.bottom = anchorY + thisHeight
            boundsRect.offset(0f, -strokeWidth)
            if (!other.clamped) {
                val otherHeight = other.boundsRect.height()
                other.boundsRect.top = other.anchorY - otherHeight
                other.boundsRect.bottom = other.anchorY
                other.boundsRect.offset(0f, strokeWidth)
                other.labelY = other.boundsRect.centerY()
                other.updateArrowPath()
            }
        }
        // The text and arrow are recentred on the box after it moves.
        this.labelY = boundsRect.centerY()
        updateArrowPath()
    }

    /**
     * True when this label box shares any y range with a type-3 candidate's groupRect; touching
     * edges count.
     */
    fun overlapsStopRect(
        candidates: List<DrawItem?>?,
    ): Boolean {
        if (candidates.isNullOrEmpty()) {
            return false
        }
        return candidates.any { candidate ->
            if (candidate?.drawItemType != 3) return@any false
            val other = candidate.getDrawInfo() ?: return@any false
            val otherRect = other.groupRect
            // An emptied groupRect is all zero, so it matches any box spanning y 0.
            boundsRect.top <= otherRect.bottom && boundsRect.bottom >= otherRect.top
        }
    }

    /**
     * Compares this item's groupRect, not its label box, with each type-3 candidate's groupRect,
     * edges inclusive.
     */
    fun overlapsLimitRect(
        candidates: List<DrawItem?>?,
    ): Boolean {
        if (candidates.isNullOrEmpty()) {
            return false
        }
        return candidates.any { candidate ->
            if (candidate?.drawItemType != 3) return@any false
            val other = candidate.getDrawInfo() ?: return@any false
            val otherRect = other.groupRect
            groupRect.top <= otherRect.bottom && groupRect.bottom >= otherRect.top
        }
    }

    /**
     * Copies flags, rects, texts, line ends and change ratio; labelY, clamped, overlapHandled,
     * groupRect, stopRect, limitRect, arrowPath and showModifyIcon are not copied.
     */
    fun copyFrom(otherDrawInfo: OrderDrawInfo) {
        active = otherDrawInfo.active
        dirty = otherDrawInfo.dirty
        locked = otherDrawInfo.locked
        hovered = otherDrawInfo.hovered
        boundsRect.set(otherDrawInfo.boundsRect)
        bodyRect.set(otherDrawInfo.bodyRect)
        outlineRect.set(otherDrawInfo.outlineRect)
        labelRect.set(otherDrawInfo.labelRect)
        showLabel = otherDrawInfo.showLabel
        description = otherDrawInfo.description
        drawColor = otherDrawInfo.drawColor
        anchorY = otherDrawInfo.anchorY
        contentX = otherDrawInfo.contentX
        lineEndX = otherDrawInfo.lineEndX
        lineStartX = otherDrawInfo.lineStartX
        changeRatio = otherDrawInfo.changeRatio
    }

    fun isShowModifyIcon(): Boolean = showModifyIcon

    fun setShowModifyIcon(show: Boolean) {
        showModifyIcon = show
    }

    /**
     * The order is being edited while its modify icon is shown or its line is being dragged.
     */
    val isEditing: Boolean
        get() = showModifyIcon || hovered

    /**
     * Clears both sources of isEditing, so it reads false afterwards.
     */
    fun endEditing() {
        showModifyIcon = false
        hovered = false
    }

    /**
     * Horizontal extent of the label box, read by code that attaches labels side by side.
     */
    fun leftExtent(): Float = boundsRect.left

    fun rightExtent(): Float = boundsRect.right

    /**
     * Moves the label (with its text and the line end fixed to it) so that it starts at x, right
     * of another item's label.
     */
    fun attachRight(x: Float) {
        // E.g. a box from 0 to 90 attached at x 200 moves by 200 to span 200 to 290; no right-edge
        // check is made.
        moveLabel(x - boundsRect.left)
        isAttached = true
    }

    /**
     * Moves the label so that it ends at x, left of another item's label; a label that would then
     * leave the chart on the left stays where it is and is not attached.
     */
    fun attachLeft(x: Float) {
        // E.g. x 50 with a box width of 90 gives -40, so the label stays and is detached.
        if (x - boundsRect.width() < 0f) {
            isAttached = false
            return
        }
        moveLabel(x - boundsRect.right)
        isAttached = true
    }

    /**
     * Shifts the label box, text and arrow horizontally by dx; labelY and anchorY are unchanged.
     */
    private fun moveLabel(dx: Float) {
        // A zero move leaves everything as is; callers still set isAttached.
        if (dx == 0f) {
            return
        }
        val oldLeft = boundsRect.left
        val oldRight = boundsRect.right
        boundsRect.offset(dx, 0f)
        contentX += dx
        // The line end that touches the label follows it.
        if (lineEndX == oldRight || lineEndX == oldLeft) {
            lineEndX += dx
        }
        if (lineStartX == oldRight || lineStartX == oldLeft) {
            lineStartX += dx
        }
        updateArrowPath()
    }
}

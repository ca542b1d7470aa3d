/*
 * Groups one or more chart trade orders under a single marker and switches from the selected
 * order's own layout to a shared group layout once two or more orders are added. drawOverlay sorts
 * the orders newest first, builds the group text from buildQuantityText and lays out
 * groupDrawInfo. drawOrders then draws the line and label and, for a single order, the action
 * buttons, whose hit rectangles it stores in that order's drawInfoV2. handleTouch reads those
 * rectangles back to route taps to an OrderTouchListener, so buttons must be drawn before their
 * taps can match. The selected order sets the buy/sell direction and must have non-blank desc for
 * anything to be drawn.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.financechats.R
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.util.BitmapUtils
import com.talvidor.financechats.util.ColorUtils
import com.talvidor.financechats.views.BaseCombinedChartView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

/**
 * 委托标记：可包含多个委托，多于一个时合并为分组显示。
 */
open class GroupedOrderMarker(view: ChartTradeOrderView, priceUnits: List<PriceSection>) :
    DrawItem(2, view, priceUnits) {

    /**
     * Orders are only appended here and never removed; drawOverlay re-sorts this same list in
     * place.
     */
    private val orders: MutableList<ChartTradeOrder> = ArrayList(1)

    // The order whose label is drawn when the marker is not a group.
    private var selected: ChartTradeOrder? = null

    // Layout of the group label, used while more than one order is merged.
    private val groupDrawInfo = OrderDrawInfo()

    fun currentOrder(): ChartTradeOrder? = selected

    fun setCurrentOrder(order: ChartTradeOrder?) {
        selected = order
    }

    /**
     * A group uses the shared groupDrawInfo, while a single marker uses the selected order's
     * layout; the result is null when the marker is not a group and no order is selected.
     */
    override fun getDrawInfo(): OrderDrawInfo? {
        return if (isGroup()) {
            groupDrawInfo
        } else {
            currentOrder()?.drawInfoV2
        }
    }

    /**
     * A duplicate add counts twice, so adding the same order two times already makes a group.
     */
    override fun isGroup(): Boolean {
        return orders.size > 1
    }

    override fun isHighlighted(): Boolean {
        // With no draw info the marker counts as not highlighted.
        return orElse(getDrawInfo()?.active, false)
    }

    /**
     * Direction always comes from the selected order, even for a group, and is false when none is
     * selected.
     */
    override fun isBuyOrder(): Boolean {
        return currentOrder()?.isBuy == true
    }

    override fun selectOrder(order: ChartTradeOrder?) {
        setCurrentOrder(order)
    }

    override fun getOrders(): MutableList<ChartTradeOrder> {
        return orders
    }

    override fun addOrder(order: ChartTradeOrder?) {
        if (order != null) orders.add(order)
    }

    /**
     * Sums the shown quantities of all orders into one label. For example, a 2-unit order plus a
     * cash order of 100 at price 50 gives 2 + 100/50 = 4, shown as "4". An all-cash group of 10
     * and 5.5 gives "$15.50". An empty list or any outer failure yields "".
     */
    override fun buildQuantityText(): String {
        try {
            if (orders.size <= 0) {
                return ""
            }
            var hasQuantityOrder = false
            for (order in orders) {
                if (!order.isCashOrder) {
                    hasQuantityOrder = true
                    break
                }
            }
            // Money formatting applies only when no order in the list is quantity-based.
            val mixMoney = !hasQuantityOrder && orders[0].isCashOrder
            var totalQuantity = BigDecimal("0")
            for (order in orders) {
                // Orders with no underlying order or no shown quantity add nothing to the total.
                if (order.order == null || order.showQuantity.isNullOrEmpty()) {
                    continue
                }
                try {
                    if (hasQuantityOrder) {
                        // 如果有委托价格的单子, 则只展现委托数量相加
                        if (order.isCashOrder) {
                            // Inside a mixed group a cash amount becomes a quantity by dividing by
                            // its price to 8 decimals, HALF_UP. A zero or unparsable price throws,
                            // and the inner catch drops just that order from the sum.
                            totalQuantity = totalQuantity.add(
                                BigDecimal(order.showQuantity)
                                    .divide(
                                        BigDecimal(order.priceValue.toString()),
                                        8, BigDecimal.ROUND_HALF_UP
                                    )
                            )
                        } else {
                            totalQuantity = totalQuantity.add(BigDecimal(order.showQuantity))
                        }
                    } else {
                        // 如果全部都是市价金额
                        totalQuantity = totalQuantity.add(BigDecimal(order.showQuantity))
                    }
                } catch (e: Exception) {
                }
            }
            // Cash totals keep at least 2 and at most 10 decimals; quantity totals keep up to 10
            // decimals with no trailing zeros. The total passes through a double before
            // formatting.
            val df =
                if (mixMoney) DecimalFormat("#,###,##0.00########") else DecimalFormat("#,###,##0.##########")
            df.roundingMode = RoundingMode.HALF_UP
            return String.format(
                "%s%s",
                if (mixMoney) "$" else "",
                df.format(totalQuantity.toDouble())
            )
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Overlap is tested only against the selected order's own bounds, even while grouped. The
     * result is false when either order is null or the selected order has no layout.
     */
    override fun overlapsOrder(other: ChartTradeOrder?): Boolean {
        if (other == null) {
            return false
        } else if (currentOrder() == null) {
            return false
        }
        val currentOrder = currentOrder()
        if (currentOrder != null) {
            val drawInfoV2 = currentOrder.drawInfoV2
            if (drawInfoV2 != null) {
                val bounds = drawInfoV2.boundsRect
                val otherBounds = other.drawInfoV2.boundsRect
                return bounds?.intersects(otherBounds.left, otherBounds.top, otherBounds.right, otherBounds.bottom) == true
            }
        }
        return false
    }

    override fun handleTouchEventDown(isInCancel: Boolean, x: Float, y: Float): Boolean {
        val order = currentOrder()
        // With no selected order, the result falls back to the isInCancel flag itself.
        return order?.handleTouchEventDown(isInCancel, x, y) ?: isInCancel
    }

    /**
     * 绘制委托标签（line/背景/文字/箭头/动作按钮）。
     */
    override fun drawOrders(
        canvas: Canvas?, chart: BaseCombinedChartView?,
        paintLine: Paint?, paintFill: Paint?,
        bitmapEdit: Bitmap?, bitmapConfirm: Bitmap?,
        bitmapRevert: Bitmap?, bitmapConfirmCancel: Bitmap?,
        bitmapCancel: Bitmap?, bottomOffset: Int
    ) {
        if (currentOrder() == null) {
            return
        }
        val order = currentOrder() ?: return
        // The visibility check uses the selected order's desc, while the text actually drawn is
        // the layout's description.
        val text = order.desc
        if (text.isNullOrBlank()) {
            return
        }
        val paint = paintLine ?: return
        val canvaz = canvas ?: return
        val view = chart ?: return
        // This is groupDrawInfo for a group, otherwise the selected order's layout.
        val dr = getDrawInfo() ?: return
        val viewport = view.viewPortHandler
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val centerY = dr.boundsRect.centerY()

        // 绘制横线
        val baseLineY = dr.anchorY
        // Nothing is drawn once the anchor line plus bottomOffset falls below the chart content,
        // measured against the view's on-screen top.
        if (baseLineY + bottomOffset > view.viewPortHandler.contentHeight() + location[1]) {
            return
        }
        // The line is drawn in the layout colour at 60% alpha; the label background below uses
        // 85%.
        paint.color = ColorUtils.applyAlpha(0.6f, dr.drawColor)
        canvaz.drawLine(dr.lineStartX, baseLineY, dr.lineEndX, baseLineY, paint)

        // 绘制Label
        if (dr.showDesc) {
            paint.color = ColorUtils.applyAlpha(0.85f, dr.drawColor)
            canvaz.drawRoundRect(
                dr.boundsRect, Utils.convertDpToPixel(4f), Utils.convertDpToPixel(4f), paint
            )

            // 绘制文字
            paint.color = -0x1
            // With right alignment, contentX marks the right edge of the text.
            paint.textAlign = Paint.Align.RIGHT
            // 分组时绘制箭头
            if (isGroup() && dr.arrowPath != null) {
                canvaz.drawPath(dr.arrowPath!!, paint)
            }
            var baseline: Float
            val fontMetricsInt = paint.fontMetricsInt
            // Centres text vertically in the label: baseline = centerY − (top + bottom)/2. For
            // example, top −20 and bottom 5 put the baseline 7.5px below the centre.
            baseline = centerY - fontMetricsInt.top * 1.0f / 2 - fontMetricsInt.bottom * 1.0f / 2
            val labelText = dr.description
            if (!labelText.isNullOrBlank()) {
                canvaz.drawText(labelText, dr.contentX, baseline, paint)
            }
        }

        // 绘制按钮
        drawActionButtons(
            canvaz, view, paintFill, bitmapEdit, bitmapConfirm,
            bitmapRevert, bitmapConfirmCancel, bitmapCancel
        )
    }

    /**
     * 处理触摸事件, 返回false代表事件无法被消费
     */
    override fun handleTouch(x: Float, y: Float, isInCancel: Boolean, listener: OrderTouchListener?): Boolean {
        if (listener == null) {
            return false
        }
        val dr = getDrawInfo() ?: return false
        // A tap inside the label while in the cancel region falls through to the button checks
        // below.
        if (dr.boundsRect.contains(x, y) && !isInCancel) {
            // 点击到标签上
            if (isGroup()) {
                // A tap on a group label opens the order menu instead of toggling.
                listener.onShowOrderMenu(this@GroupedOrderMarker, dr)
            } else {
                // While a drag change is pending, label taps leave the active state alone but are
                // still consumed.
                if (!dr.dirty) {
                    dr.active = !dr.active
                    listener.onModifyIconChanged(currentOrder(), dr.active)
                }
            }
            return true
        } else {
            // 没有点击到标签上, 检查是否点击到图标上
            val order = currentOrder() ?: return false
            // outlineRect holds the cancel-style button. When a change is pending it discards the
            // dragged price and resets the flags; otherwise it requests a cancel.
            if (dr.outlineRect.contains(x, y)) {
                if (dr.dirty) {
                    dr.clearFlags()
                    order.setDragModifyPrice(null)
                    listener.onModifyIconChanged(order, false)
                } else {
                    listener.onCancelOrder(order)
                }
            } else if (dr.labelRect.contains(x, y)) {
                if (dr.dirty) {
                    listener.onModifyOrder(order)
                } else {
                    listener.onOrderClick(order)
                }
            } else {
                // A tap elsewhere collapses the buttons unless a change is pending, yet the
                // listener is still told false. Returning false lets the event pass on.
                if (dr.active) {
                    if (!dr.dirty) dr.active = false
                    listener.onModifyIconChanged(order, false)
                }
                return false
            }
        }
        return true
    }

    /**
     * Lays out up to three round buttons on the anchor line, each one step (iconSpace + 2 radii)
     * left of the previous. bodyRect, labelRect and outlineRect record the edit, confirm/revert
     * and cancel hit areas; each is zeroed when its button is hidden so handleTouch cannot hit it.
     * Missing bitmaps are loaded into these local copies only.
     */
    private fun drawActionButtons(
        canvas: Canvas, chart: BaseCombinedChartView?, paint: Paint?,
        bitmap1: Bitmap?, bitmap2: Bitmap?, bitmap3: Bitmap?,
        bitmap4: Bitmap?, bitmap5: Bitmap?
    ) {
        // 绘制按钮
        var bitmap1 = bitmap1
        var bitmap2 = bitmap2
        var bitmap3 = bitmap3
        var bitmap4 = bitmap4
        var bitmap5 = bitmap5
        val order = currentOrder() ?: return
        // The buttons always use the order's own layout, never groupDrawInfo.
        val dr = order.drawInfoV2
        // Groups get no buttons, and their rectangles are left as they were.
        if (isGroup()) {
            return
        }
        val view = chart ?: return
        val context = view.context
        val chartSettings = ChartSettings.getInstance()
        // While a change is pending and not locked, only the edit button is shown.
        val isShowModify = dr.dirty && !dr.locked
        if (dr.active) {
            val lineY = dr.anchorY
            val iconCircleRadius = Utils.convertDpToPixel(16f)
            val iconSpace = context.resources
                .getDimensionPixelSize(R.dimen.cdd20).toFloat()
            // 买单从标签右侧开始绘制ICON, 卖单从标签左侧开始
            var iconCenterX = 0f
            if (order.isBuy) {
                // For a buy order with space s and radius r, edit sits at right+3s+6r, confirm at
                // right+2s+4r and cancel at right+s+2r. The buttons therefore fill leftwards and
                // stop one step right of the label.
                iconCenterX = dr.boundsRect.right + iconSpace * 3 + iconCircleRadius * 6
            } else {
                // A sell order starts just left of the label, at left − s − r, and the later
                // buttons step further left.
                iconCenterX = dr.boundsRect.left - iconSpace - iconCircleRadius
            }

            // 只有可以修改时才显示编辑按钮
            if (order.canModify) {
                // paint must be non-null whenever a button is drawn, or the non-null assertion
                // throws.
                canvas.drawCircle(iconCenterX, lineY, iconCircleRadius, paint!!)
                if (bitmap1 == null) {
                    bitmap1 = BitmapUtils.loadBitmap(context, chartSettings.icons.editIcon)
                }
                // The bitmap's top-left is set 12dp up and left of the circle centre.
                val imgLeft = iconCenterX - Utils.convertDpToPixel(12f)
                val imgTop = lineY - Utils.convertDpToPixel(12f)
                if (bitmap1 != null) {
                    canvas.drawBitmap(bitmap1, imgLeft, imgTop, paint)
                }
                dr.bodyRect.set(
                    iconCenterX - iconCircleRadius, lineY - iconCircleRadius,
                    iconCenterX + iconCircleRadius, lineY + iconCircleRadius
                )

                // 在编辑按钮旁绘制确认/修改按钮
                if (!isShowModify) {
                    iconCenterX = iconCenterX - iconSpace - iconCircleRadius * 2 // 后续按钮往左一个按钮距离画
                    canvas.drawCircle(iconCenterX, lineY, iconCircleRadius, paint)
                    if (dr.dirty) {
                        if (bitmap2 == null) {
                            bitmap2 = BitmapUtils.loadBitmap(context, chartSettings.icons.confirmIcon)
                        }
                    } else if (bitmap3 == null) {
                        bitmap3 = BitmapUtils.loadBitmap(context, chartSettings.icons.revertIcon)
                    }

                    // 绘制图标
                    val iconLeft = iconCenterX - Utils.convertDpToPixel(12f)
                    val iconTop = lineY - Utils.convertDpToPixel(12f)
                    // Without a pending change the revert icon takes the place of confirm.
                    if (!dr.dirty) {
                        bitmap2 = bitmap3
                    }
                    if (bitmap2 != null) {
                        canvas.drawBitmap(bitmap2, iconLeft, iconTop, paint)
                    }
                    dr.labelRect
                        .set(
                            iconCenterX - iconCircleRadius,
                            lineY - iconCircleRadius, iconCenterX + iconCircleRadius, lineY + iconCircleRadius
                        )
                } else {
                    dr.labelRect.set(0f, 0f, 0f, 0f)
                }
            } else {
                // When modifying is not allowed, the cancel button lands one step left of the
                // unused edit slot.
                dr.bodyRect.set(0f, 0f, 0f, 0f)
                dr.labelRect.set(0f, 0f, 0f, 0f)
            }

            // 绘制取消按钮
            if (!isShowModify && (order.canCancel || dr.dirty)) {
                iconCenterX = iconCenterX - iconSpace - iconCircleRadius * 2 // 后续按钮往左一个按钮距离画
                canvas.drawCircle(iconCenterX, lineY, iconCircleRadius, paint!!)
                if (dr.dirty) {
                    if (bitmap4 == null) {
                        bitmap4 = BitmapUtils.loadBitmap(context, chartSettings.icons.confirmCancelIcon)
                    }
                } else if (bitmap5 == null) {
                    bitmap5 = BitmapUtils.loadBitmap(context, chartSettings.icons.cancelIcon)
                }

                // 绘制图标
                val imgLeft = iconCenterX - Utils.convertDpToPixel(12f)
                val imgTop = lineY - Utils.convertDpToPixel(12f)
                if (!dr.dirty) {
                    bitmap4 = bitmap5
                }
                if (bitmap4 != null) {
                    canvas.drawBitmap(bitmap4, imgLeft, imgTop, paint)
                }
                dr.outlineRect.set(
                    iconCenterX - iconCircleRadius, lineY - iconCircleRadius,
                    iconCenterX + iconCircleRadius, lineY + iconCircleRadius
                )
            } else {
                dr.outlineRect.set(0f, 0f, 0f, 0f)
            }
        } else {
            dr.bodyRect.set(0f, 0f, 0f, 0f)
            dr.outlineRect.set(0f, 0f, 0f, 0f)
            dr.labelRect.set(0f, 0f, 0f, 0f)
        }
    }

    /**
     * Sorts the orders newest first, then rebuilds the group text as the buy/sell word plus the
     * summed quantity. It then lays out groupDrawInfo from the selected order; this runs even when
     * the marker is not a group.
     */
    override fun drawOverlay(
        chart: BaseCombinedChartView?, paint: Paint?, rect: Rect?,
        locked: Boolean, orderValue: Float, yAxisValue: Float,
        chartOffsetX: Float, chartRight: Float, bottomOffset: Int
    ) {
        val chartView = chart ?: return
        val paintTemp = paint ?: return
        val rectTemp = rect ?: return
        val order = currentOrder() ?: return
        Collections.sort(
            orders
        ) { order1: ChartTradeOrder?, order2: ChartTradeOrder? ->
            compareByUpdateTime(
                order1,
                order2
            )
        }
        val groupText = buildQuantityText()
        val typeText = chartView.context.getString(
            if (order.isBuy) com.talvidor.commonmodule.R.string.JY_KSXD_Act_1001 else com.talvidor.commonmodule.R.string.JY_KSXD_Act_1002
        )
        groupDrawInfo.description = "$typeText $groupText"
        groupDrawInfo.setPriceSections(priceUnits, chartRight, chartOffsetX)
        groupDrawInfo.updateOrderLabel(
            order, chartView, paintTemp, rectTemp,
            locked, orderValue, yAxisValue, bottomOffset
        )
    }

    companion object {
        /**
         * Nulls sort last and a larger updateTime sorts first; for example, times 200 and 100
         * order as 200, 100.
         */
        private fun compareByUpdateTime(value1: ChartTradeOrder?, value2: ChartTradeOrder?): Int {
            if (value1 == null) {
                return 1
            } else if (value2 == null) {
                return -1
            }
            val time1 = value1.updateTime
            val time2 = value2.updateTime
            if (time1 == time2) {
                return 0
            } else if (time1 > time2) {
                return -1
            }
            return 1
        }
    }
}

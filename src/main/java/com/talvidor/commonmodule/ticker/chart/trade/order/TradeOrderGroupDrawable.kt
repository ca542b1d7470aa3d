/*
 * Draws a bracket order group on a trade chart as tinted stop-loss and take-profit zones, and
 * passes touch input on to the group's legs. The constructor builds one GroupedOrderMarker per
 * chart order of the group into orderDrawers, so markers exist only if the group and view are
 * non-null at construction. setDrawStyle must be called with a non-null paint before drawOrders
 * draws anything, and the zones appear only while highlighted. Touch-down events go through the
 * parent, stop and limit legs in turn.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.trade.model.BracketOrder
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.financechats.util.ColorUtils
import com.talvidor.financechats.views.BaseCombinedChartView

class TradeOrderGroupDrawable(view: ChartTradeOrderView?, focusList: List<PriceSection>?, orderGroup: BracketOrder?) :
    DrawItem(3, view, focusList) {
    private var paint: Paint? = null
    private var orderGroup: BracketOrder?
    private var strokeWidth = 0
    private var selected = false
    private var highlighted = false


    /**
     * Declared before init so the list already exists when buildOrderDrawers fills it during
     * construction; moving init above this line would leave it uninitialised.
     */
    val orderDrawers: MutableList<DrawItem> = ArrayList(3)
    val extraDrawers: MutableList<DrawItem> = ArrayList(1)

    init {
        this.orderGroup = orderGroup
        buildOrderDrawers()
    }

    override fun setDrawStyle(selected: Boolean, highlighted: Boolean, paint: Paint?, strokeWidth: Int) {
        this.strokeWidth = strokeWidth
        this.selected = selected
        this.highlighted = highlighted
        this.paint = paint
    }

    override fun isHighlighted(): Boolean {
        return highlighted
    }

    /**
     * Always returns false; touches reach the legs through handleTouchEventDown instead.
     */
    override fun handleTouch(x: Float, y: Float, isDown: Boolean, touchListener: OrderTouchListener?): Boolean {
        return false
    }

    // Only the sell-side stop and limit legs of the group take part in the hit test.
    fun hitTestDrawInfos(drawables: List<DrawItem>?, paint: Paint?): Boolean {
        if (orderGroup == null) {
            return false
        }

        // Both legs are resolved before combining, so the limit leg's resolveOverlap still runs
        // when the stop leg already reports a hit.
        val stopLossHit = orderGroup?.stopOrder?.takeUnless { it.isBuy }
            ?.drawInfoV2?.resolveOverlap(drawables, paint) ?: false

        val takeProfitHit = orderGroup?.lmtOrder?.takeUnless { it.isBuy }
            ?.drawInfoV2?.resolveOverlap(drawables, paint) ?: false

        return stopLossHit || takeProfitHit
    }

    fun hasVisibleDrawInfo(): Boolean {
        // Reports false when there is no draw info at all.
        return getDrawInfo()?.showDesc.orElse(false)
    }

    override fun getDrawInfo(): OrderDrawInfo? {
        // Falls back to the base draw info only when no group was given.
        return orderGroup?.drawInfoV2 ?: super.getDrawInfo()
    }

    private fun buildOrderDrawers() {
        orderGroup ?: return
        val orderView = view ?: return
        // A group with no chart orders leaves orderDrawers empty.
        orderGroup?.getChartOrderList()?.forEach { order ->
            orderDrawers.add(GroupedOrderMarker(orderView, priceUnits.orEmpty()).apply {
                selectOrder(order)
            })
        }
    }


    override fun handleTouchEventDown(handled: Boolean, touchPx: Float, touchPy: Float): Boolean {
        // The handled flag passes through the parent, stop and limit legs in that order, and each
        // leg receives the result returned by the one before it.
        var handled = handled
        orderGroup ?: return handled
        orderGroup?.parentOrder?.let {
            handled = it.handleTouchEventDown(handled, touchPx, touchPy)
        }
        orderGroup?.stopOrder?.let {
            handled = it.handleTouchEventDown(handled, touchPx, touchPy)
        }
        orderGroup?.lmtOrder?.let {
            handled = it.handleTouchEventDown(handled, touchPx, touchPy)
        }
        return handled
    }

    override fun drawOrders(
        canvas: Canvas?,
        chartView: BaseCombinedChartView?,
        orderPaint: Paint?,
        textPaint: Paint?,
        buyDrawable: Bitmap?,
        sellDrawable: Bitmap?,
        editDrawable: Bitmap?,
        selectedEditDrawable: Bitmap?,
        orderIconDrawable: Bitmap?,
        baseWidth: Int
    ) {
        val paint = this.paint ?: return
        canvas ?: return
        val orderGroup = orderGroup ?: return
        val drawInfo = orderGroup.drawInfoV2
        // The shared paint's color is overwritten here and keeps the last fill or text color used
        // after drawing returns.
        if (highlighted) {
            // Each zone is filled with its leg color at 10% alpha with 4dp rounded corners, and
            // its label is drawn on top only when the text is non-empty.
            paint.color = ColorUtils.applyAlpha(0.1f, drawInfo.stopColor)
            canvas.drawRoundRect(
                drawInfo.stopRect,
                Utils.convertDpToPixel(4f),
                Utils.convertDpToPixel(4f),
                paint
            )
            val stopLossText = drawInfo.stopText
            if (!TextUtils.isEmpty(stopLossText)) {
                paint.color = drawInfo.stopTextColor
                canvas.drawText(
                    stopLossText.orEmpty(),
                    drawInfo.stopTextX,
                    drawInfo.stopTextY,
                    paint
                )
            }
            paint.color = ColorUtils.applyAlpha(0.1f, drawInfo.limitColor)
            canvas.drawRoundRect(
                drawInfo.limitRect,
                Utils.convertDpToPixel(4f),
                Utils.convertDpToPixel(4f),
                paint
            )
            val stopProfitText = drawInfo.limitText
            if (!TextUtils.isEmpty(stopProfitText)) {
                paint.color = drawInfo.limitTextColor
                canvas.drawText(
                    stopProfitText.orEmpty(),
                    drawInfo.limitTextX,
                    drawInfo.limitTextY,
                    paint
                )
            }
        }
    }
}

/*
 * Defines the abstract marker that the order chart drawer collects, links and sorts. Each item
 * carries a type code, the owning view, price sections, an optional order and one OrderDrawInfo
 * holding its geometry. Subclasses override the no-op drawing, styling and touch hooks. The base
 * class itself supplies linkOverlaps, which reads each peer's draw info, records the first peer
 * whose bounds cover this item's anchor and attaches this item's info to that peer's edge.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.financechats.views.BaseCombinedChartView

/**
 * Base item used by the order renderer to represent a drawable marker.
 */
abstract class DrawItem(
    val drawItemType: Int,
    val view: ChartTradeOrderView?,
    val priceUnits: List<PriceSection>?
) {
    var order: ChartTradeOrder? = null
    /**
     * Set by linkOverlaps to the matched peer; a later call that finds no match leaves the
     * previous value in place.
     */
    private var overlapped: DrawItem? = null
    private val drawInfoStore = OrderDrawInfo()

    /**
     * Always returns the stored info, even when a subclass overrides getDrawInfo to return other
     * info or null.
     */
    protected fun ownDrawInfo(): OrderDrawInfo {
        return drawInfoStore
    }

    open fun getDrawInfo(): OrderDrawInfo? {
        return drawInfoStore
    }

    /**
     * The drawer calls overlapsOrder to decide whether the next order joins this item or starts a
     * new marker; by default it never joins.
     */
    open fun addOrder(chartTradeOrder: ChartTradeOrder?) {}
    open fun selectOrder(chartTradeOrder: ChartTradeOrder?) {}
    open fun overlapsOrder(chartTradeOrder: ChartTradeOrder?): Boolean {
        return false
    }

    /**
     * Links this item to the first other item whose bounds contain this item's anchor height.
     */
    fun linkOverlaps(items: List<DrawItem?>?) {
        if (items == null || items.isEmpty()) {
            return
        }
        // Set on the first match so the loop stops there: with peers A, B, C where both B and C
        // cover the anchor, only B is linked.
        var updated = false
        val isBuyItem = isBuyOrder()
        val ownInfo = getDrawInfo()
        if (ownInfo != null) {
            val anchor = ownInfo.anchorY
            for (item in items) {
                if (item !== this && item != null) {
                    val otherInfo = item.getDrawInfo()
                    // Tests the peer's horizontal center at this item's anchor height, so only the
                    // vertical span of the peer's bounds decides a match.
                    if (otherInfo != null && otherInfo.boundsRect.contains(otherInfo.boundsRect.centerX(), anchor)) {
                        overlapped = item
                        // Buy items attach to the peer's right edge. Sell items try the left edge
                        // and fall back to the right edge when isAttached is still false
                        // afterwards.
                        if (isBuyItem) {
                            ownInfo.attachRight(otherInfo.rightExtent())
                        } else {
                            ownInfo.attachLeft(otherInfo.leftExtent())
                            if (!ownInfo.isAttached) {
                                ownInfo.attachRight(otherInfo.rightExtent())
                            }
                        }
                        updated = true
                    }
                }
                if (updated) {
                    break
                }
            }
        }
    }

    open fun isGroup(): Boolean {
        return false
    }

    open fun isBuyOrder(): Boolean {
        return false
    }

    abstract fun isHighlighted(): Boolean
    open fun getOrders(): List<ChartTradeOrder?>? {
        return null
    }

    open fun drawOrders(
        canvas: Canvas?,
        baseCombinedChartView: BaseCombinedChartView?,
        textPaint: Paint?,
        linePaint: Paint?,
        leftBg: Bitmap?,
        rightBg: Bitmap?,
        extremeLeft: Bitmap?,
        extremeRight: Bitmap?,
        line: Bitmap?,
        drawMode: Int
    ) {
    }

    open fun drawOverlay(
        baseCombinedChartView: BaseCombinedChartView?,
        stylePaint: Paint?,
        clipBounds: Rect?,
        isHighlighted: Boolean,
        priceTextX: Float,
        priceTextEndX: Float,
        pricePaddingWidth: Float,
        endPaddingHeight: Float,
        drawMode: Int
    ) {
    }

    open fun buildQuantityText(): String {
        return ""
    }

    open fun handleTouchEventDown(x: Boolean, y: Float, event: Float): Boolean {
        return x
    }

    abstract fun handleTouch(
        x: Float,
        y: Float,
        isDeepTouch: Boolean,
        onOrderClickListener: OrderTouchListener?
    ): Boolean

    open fun setDrawStyle(
        isGroupDraw: Boolean,
        isHighlight: Boolean,
        uiColor: Paint?,
        bgColor: Int
    ) {
    }

    open fun setBitmapAndColor(background: Bitmap?, borderColor: Int) {}

    companion object
}

/*
 * Turns position, order and bracket snapshots into DrawItem markers for a ChartTradeOrderView.
 * setData must come first: it refreshes each model's chart data, carries draw state over from the
 * previous snapshot by id, then re-indexes. drawOrders rebuilds everything from scratch on each
 * call. It adds position markers and bracket groups, then, unless a highlighted bracket group ends
 * the pass, plain orders and unparented bracket legs merged into per-side grouped markers by
 * price. The result is linked to overlapping peers and sorted with highlighted items last.
 * setStyle supplies the stroke settings that bracket draw infos receive during drawOrders.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order

import android.graphics.Paint
import android.graphics.Rect
import com.talvidor.commonmodule.trade.model.BracketOrder
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.financechats.R
import com.talvidor.financechats.views.BaseCombinedChartView

/**
 * Draws grouped trade orders and tracks their current chart positions.
 */
class OrderChartDrawer {
    /**
     * Orders by id. rebuildIndexes refills it from the current orders, and drawOrders adds every
     * order that passes its filters, including bracket legs, so the price-point walk can look each
     * one up.
     */
    val orderMap = mutableMapOf<String, ChartTradeOrder>()

    private var highlighted = false
    private var stylePaint: Paint? = null
    private var strokeWidth = 0f
    private var styleColor = 0

    private var sectionCount = 0
    private var positions: List<ChartTradePosition>? = null
    private var orders: List<ChartTradeOrder>? = null
    private var brackets: List<BracketOrder>? = null

    private var drawMode = 0

    /**
     * These indexes hold the previous snapshot when mergeExisting reads them, before
     * rebuildIndexes replaces their contents.
     */
    private val positionsById = HashMap<String, ChartTradePosition>()
    private val bracketsById = HashMap<String, BracketOrder>()
    /**
     * Orders to lay out on this pass: legs of brackets without a parent order, followed by the
     * plain orders.
     */
    private val pendingOrders = ArrayList<ChartTradeOrder>()

    /**
     * Final output: grouped order markers first, then markerItems, then groupItems, before the
     * highlight sort.
     */
    private val drawItems = ArrayList<DrawItem>()
    /**
     * Single markers, which are positions and the extra drawers of bracket groups.
     */
    private val markerItems = ArrayList<DrawItem>(1)
    /**
     * Bracket group drawables together with their per-order drawers.
     */
    private val groupItems = ArrayList<DrawItem>(1)

    /**
     * Price points of accepted orders, split by side and later sorted by price to form groups.
     */
    private val buyPoints = ArrayList<PricePoint>()
    private val sellPoints = ArrayList<PricePoint>()

    fun getDrawItemList(): List<DrawItem> = drawItems

    fun setData(
        newPositions: List<ChartTradePosition>?,
        newOrders: List<ChartTradeOrder>?,
        newBrackets: List<BracketOrder>?,
        mode: Int
    ) {
        drawMode = mode
        positions = newPositions
        orders = newOrders
        brackets = newBrackets

        // Every model and every bracket leg recomputes its chart data before any merge or layout.
        newPositions?.forEach { it.updateChartTradeOrderData() }
        newOrders?.forEach { it.updateChartTradeOrderData() }
        newBrackets?.forEach { bracket ->
            bracket.parentOrder?.updateChartTradeOrderData()
            bracket.lmtOrder?.updateChartTradeOrderData()
            bracket.stopOrder?.updateChartTradeOrderData()
        }

        // Must run before rebuildIndexes, because it looks up the previous snapshot in the indexes
        // that rebuildIndexes clears.
        mergeExisting(newPositions, newOrders, newBrackets)
        rebuildIndexes()
    }

    fun drawOrders(
        owner: ChartTradeOrderView?,
        units: List<PriceSection>?,
        chart: BaseCombinedChartView?,
        highlightGroup: Boolean,
        labelPaint: Paint?,
        clipBounds: Rect?
    ) {
        // Each call starts from empty lists, so no item from an earlier pass carries over; with a
        // null owner nothing is added.
        clearAll()
        val currentOwner = owner ?: return

        addPositionMarkers(currentOwner, units, chart, highlightGroup, labelPaint, clipBounds)

        // True means a highlighted bracket group was found; plain orders are then not laid out at
        // all on this pass.
        val populated = addBracketMarkers(currentOwner, units, chart, highlightGroup, labelPaint, clipBounds)
        if (!populated) {
            addOrderMarkers(currentOwner, units, chart, highlightGroup, labelPaint, clipBounds)
        }

        drawItems.addAll(markerItems)
        drawItems.addAll(groupItems)
        // Each item is checked against the full list, including items of every other kind.
        drawItems.forEach { it.linkOverlaps(drawItems) }
        // A highlighted item ranks after a non-highlighted one. Other pairs compare equal and keep
        // their relative order, because sortWith on a list is stable.
        drawItems.sortWith(Comparator { m1, m2 -> compareDrawItems(m1, m2) })
    }

    /**
     * Values are only stored here; they reach each bracket draw info through setDrawParams on the
     * next drawOrders call.
     */
    fun setStyle(highlighted: Boolean, stylePaint: Paint, color: Int, width: Float) {
        this.stylePaint = stylePaint
        this.highlighted = highlighted
        strokeWidth = width
        styleColor = color
    }

    private fun mergeExisting(
        newPositions: List<ChartTradePosition>?,
        newOrders: List<ChartTradeOrder>?,
        newBrackets: List<BracketOrder>?
    ) {
        // Only ids present in the previous snapshot are merged, so new ids keep their fresh state.
        newPositions?.forEach { position ->
            if (!positionsById.containsKey(position.id)) return@forEach
            positionsById[position.id]?.drawInfoV2?.let { existingDraw ->
                position.drawInfoV2.copyFrom(existingDraw)
            }
        }

        newOrders?.forEach { order ->
            if (!orderMap.containsKey(order.id)) return@forEach
            // Orders hand the whole previous object to update, rather than copying only the draw
            // info as positions do.
            order.update(orderMap[order.id])
        }

        newBrackets?.forEach { bracket ->
            val existingBracket = bracketsById[bracket.id] ?: return@forEach
            val parent = bracket.parentOrder
            val lmt = bracket.lmtOrder
            val stop = bracket.stopOrder
            val existingParent = existingBracket.parentOrder
            val existingLmt = existingBracket.lmtOrder
            val existingStop = existingBracket.stopOrder
            // Each leg is merged only when both the new and the previous bracket have that leg.
            if (existingParent != null && parent != null) {
                parent.update(existingParent)
            }
            if (lmt != null && existingLmt != null) {
                lmt.update(existingLmt)
            }
            if (stop != null && existingStop != null) {
                stop.update(existingStop)
            }
        }
    }

    /**
     * Entries with a null or blank id are left out, and with duplicate ids the later entry
     * overwrites the earlier one.
     */
    private fun rebuildIndexes() {
        positionsById.clear()
        positions?.forEach { position ->
            if (!position.id.isNullOrBlank()) {
                positionsById[position.id] = position
            }
        }

        orderMap.clear()
        orders?.forEach { order ->
            if (!order.id.isNullOrBlank()) {
                orderMap[order.id] = order
            }
        }

        bracketsById.clear()
        brackets?.forEach { bracket ->
            val bracketId = bracket?.id
            if (bracketId?.isNotBlank() == true) {
                bracketsById[bracketId] = bracket
            }
        }
    }

    private fun addPositionMarkers(
        owner: ChartTradeOrderView,
        units: List<PriceSection>?,
        chart: BaseCombinedChartView?,
        highlightGroup: Boolean,
        labelPaint: Paint?,
        clipBounds: Rect?
    ) {
        // Positions need clip bounds, a chart and a paint; if any is missing, no position marker
        // is added.
        if (positions.isNullOrEmpty()) return
        val safeBounds = clipBounds ?: return
        val markerChart = chart ?: return
        val markerPaint = labelPaint ?: return

        // Changes the text size on the caller's paint, and the change remains after this method
        // returns.
        markerPaint.textSize = 10.dpToFloat()
        val startX = owner.left.toFloat()
        val endX = owner.getDrawContentRight()
        val sidePadding = 3.dpToFloat()
        val internalPadding = 4.dpToFloat()

        positions?.forEach { position ->
            val positionDraw = position.drawInfoV2?.apply {
                setTopLimit(sectionCount)
            }
            // updatePosition decides whether the position is drawn; a null draw info counts as not
            // drawn.
            val shouldDraw = positionDraw?.updatePosition(
                position,
                markerChart,
                markerPaint,
                safeBounds,
                highlightGroup,
                startX,
                endX,
                sidePadding,
                internalPadding,
                null,
                drawMode
            ) ?: false

            if (shouldDraw != true) {
                return@forEach
            }
            markerItems.add(SingleOrderMarker(position, owner, units))
        }
    }

    private fun addBracketMarkers(
        owner: ChartTradeOrderView,
        units: List<PriceSection>?,
        chart: BaseCombinedChartView?,
        highlightGroup: Boolean,
        labelPaint: Paint?,
        clipBounds: Rect?
    ): Boolean {
        if (brackets.isNullOrEmpty()) return false

        // Dimension resources supply the horizontal gap and row height used for bracket layout,
        // and addOrderMarkers reads the same two values.
        val resources = owner.context.resources
        val sideGap = resources.getDimensionPixelSize(R.dimen.cdd03)
        val rowHeight = resources.getDimensionPixelSize(R.dimen.cdd04).toFloat()

        brackets?.forEach { bracket ->
            if (bracket == null) return@forEach

            val bracketDraw = bracket.drawInfoV2?.apply {
                setDrawParams(strokeWidth, stylePaint, styleColor, highlighted)
            }

            bracketDraw?.updateBracket(
                bracket,
                chart,
                labelPaint,
                clipBounds,
                highlightGroup,
                owner.left.toFloat(),
                owner.getDrawContentRight(),
                sideGap.toFloat(),
                rowHeight,
                drawMode
            )

            // A bracket whose limit rect overlaps a group already collected on this pass is
            // skipped entirely, legs included.
            if (bracketDraw != null && bracketDraw.overlapsLimitRect(groupItems)) {
                return@forEach
            }

            // A bracket with a parent becomes one group drawable. Its per-order drawers join
            // groupItems, its extra drawers join markerItems, and hitTestDrawInfos then checks it
            // against the single markers collected so far.
            if (bracket.parentOrder != null) {
                val combinedMarker = TradeOrderGroupDrawable(owner, units, bracket)
                groupItems.add(combinedMarker)
                groupItems.addAll(combinedMarker.orderDrawers)
                markerItems.addAll(combinedMarker.extraDrawers)
                combinedMarker.hitTestDrawInfos(markerItems, labelPaint)
                if (combinedMarker.isHighlighted()) {
                    // This return leaves addBracketMarkers itself, not just the lambda, so the
                    // remaining brackets are not processed.
                    return true
                }
                return@forEach
            }

            // Without a parent, the bracket's orders are queued ahead of the plain orders for
            // addOrderMarkers.
            bracket.getChartOrderList()?.let { pendingOrders.addAll(it) }
        }

        return false
    }

    private fun addOrderMarkers(
        owner: ChartTradeOrderView,
        units: List<PriceSection>?,
        chart: BaseCombinedChartView?,
        highlightGroup: Boolean,
        labelPaint: Paint?,
        clipBounds: Rect?
    ) {
        val markerChart = chart ?: return
        val safeBounds = clipBounds ?: return
        val markerPaint = labelPaint ?: return
        // Plain orders are appended after any bracket legs already queued.
        if (orders?.isNotEmpty() == true) {
            pendingOrders.addAll(orders!!)
        }
        if (pendingOrders.size <= 0) {
            return
        }

        val resources = owner.context.resources
        markerPaint.textSize = 10.dpToFloat()
        val sideGap = resources.getDimensionPixelSize(R.dimen.cdd03)
        val rowHeight = resources.getDimensionPixelSize(R.dimen.cdd04).toFloat()

        for (order in pendingOrders) {
            // Null and invalid orders are skipped before any layout work.
            if (order == null || order.isInvalid) {
                continue
            }

            val orderDraw = order.drawInfoV2
            orderDraw.setPriceSections(units, rowHeight, sideGap.toFloat())
            orderDraw.updateOrder(
                order,
                markerChart,
                markerPaint,
                safeBounds,
                highlightGroup,
                owner.left.toFloat(),
                owner.getDrawContentRight(),
                sideGap.toFloat(),
                rowHeight,
                null,
                drawMode
            )
            // An inactive order whose stop rect overlaps a bracket group is dropped; an active
            // order is never dropped here.
            if (!orderDraw.isActive() && orderDraw.overlapsStopRect(groupItems)) {
                continue
            }

            // Registering the id here lets the buy and sell walks find bracket legs that were not
            // among the indexed orders.
            orderMap[order.id] = order
            if (order.isBuy) {
                buyPoints.add(PricePoint(order.id, order.drawPrice))
            } else {
                sellPoints.add(PricePoint(order.id, order.drawPrice))
            }

            // The first active order ends the pass. Bracket groups are cleared, one selected
            // marker is added for that order alone, and the points collected so far are never
            // grouped.
            if (orderDraw.isActive()) {
                groupItems.clear()
                val grouped = GroupedOrderMarker(owner, units.orEmpty())
                drawItems.add(grouped)
                grouped.addOrder(order)
                grouped.selectOrder(order)
                if (!grouped.isBuyOrder()) {
                    orderDraw.resolveOverlap(markerItems, labelPaint)
                }
                return
            }
        }

        if (buyPoints.isEmpty() && sellPoints.isEmpty()) {
            return
        }
        // Buy groups are built before sell groups, and both append to drawItems.
        addBuyPoints(
            owner,
            units,
            chart,
            highlightGroup,
            labelPaint,
            clipBounds,
            owner.left.toFloat(),
            owner.getDrawContentRight(),
            sideGap.toFloat(),
            rowHeight
        )
        addSellPoints(
            owner,
            units,
            chart,
            highlightGroup,
            labelPaint,
            clipBounds,
            owner.left.toFloat(),
            owner.getDrawContentRight(),
            sideGap.toFloat(),
            rowHeight
        )
    }

    private fun addBuyPoints(
        owner: ChartTradeOrderView,
        units: List<PriceSection>?,
        chart: BaseCombinedChartView?,
        highlightGroup: Boolean,
        labelPaint: Paint?,
        clipBounds: Rect?,
        startX: Float,
        endX: Float,
        sidePadding: Float,
        rowHeight: Float
    ) {
        val markerChart = chart ?: return
        markerChart.viewPortHandler

        if (buyPoints.isNotEmpty()) {
            // Points are walked from the lowest to the highest price, so each order is compared
            // only with the marker built just before it. Example: prices 10, 10.2 and 15, where
            // the first marker overlaps 10.2 but not 15, give two markers. The first holds two
            // orders and is finished with drawOverlay when 15 arrives.
            buyPoints.sortWith(pricePointComparator)
            var activeGroup: DrawItem? = null
            buyPoints.forEach { point ->
                val order = orderMap[point.id] ?: return@forEach
                order.drawInfoV2
                var createMarker = true
                if (activeGroup != null) {
                    // An overlapping order joins the current marker. Otherwise the current marker
                    // is finished with drawOverlay if it reports isGroup, and a new marker is
                    // started.
                    createMarker = if (activeGroup!!.overlapsOrder(order)) {
                        false
                    } else {
                        if (activeGroup!!.isGroup()) {
                            activeGroup!!.drawOverlay(
                                chart,
                                labelPaint,
                                clipBounds,
                                highlightGroup,
                                startX,
                                endX,
                                sidePadding,
                                rowHeight,
                                drawMode
                            )
                        }
                        true
                    }
                }

                if (createMarker) {
                    // The first order of each new marker is also its selected order.
                    activeGroup = GroupedOrderMarker(owner, units.orEmpty())
                    drawItems.add(activeGroup!!)
                    activeGroup!!.addOrder(order)
                    activeGroup!!.selectOrder(order)
                } else if (activeGroup != null) {
                    activeGroup!!.addOrder(order)
                }
            }

            val lastGroup = activeGroup
            // No following order triggers drawOverlay for the last marker, so it is finished here.
            if (lastGroup != null && lastGroup.isGroup()) {
                lastGroup.drawOverlay(
                    chart,
                    labelPaint,
                    clipBounds,
                    highlightGroup,
                    startX,
                    endX,
                    sidePadding,
                    rowHeight,
                    drawMode
                )
            }
        }
    }

    private fun addSellPoints(
        owner: ChartTradeOrderView,
        units: List<PriceSection>?,
        chart: BaseCombinedChartView?,
        highlightGroup: Boolean,
        labelPaint: Paint?,
        clipBounds: Rect?,
        startX: Float,
        endX: Float,
        sidePadding: Float,
        rowHeight: Float
    ) {
        val markerChart = chart ?: return
        markerChart.viewPortHandler

        if (sellPoints.isNotEmpty()) {
            sellPoints.sortWith(pricePointComparator)
            val total = sellPoints.size
            var activeGroup: DrawItem? = null
            for (i in 0 until total) {
                val point = sellPoints[i]
                val order = orderMap[point.id] ?: continue
                val orderDraw = order.drawInfoV2
                var createMarker = true
                if (activeGroup != null) {
                    createMarker = if (activeGroup!!.overlapsOrder(order)) {
                        false
                    } else {
                        if (activeGroup!!.isGroup()) {
                            activeGroup!!.drawOverlay(
                                chart,
                                labelPaint,
                                clipBounds,
                                highlightGroup,
                                startX,
                                endX,
                                sidePadding,
                                rowHeight,
                                drawMode
                            )
                        }
                        true
                    }
                }

                if (createMarker) {
                    activeGroup = GroupedOrderMarker(owner, units.orEmpty())
                    drawItems.add(activeGroup!!)
                    activeGroup!!.addOrder(order)
                    activeGroup!!.selectOrder(order)
                    // Unlike the buy side, each new sell marker's first order also resolves
                    // overlap against the single markers.
                    orderDraw.resolveOverlap(markerItems, labelPaint)
                } else if (activeGroup != null) {
                    activeGroup!!.addOrder(order)
                }
            }

            val lastGroup = activeGroup
            if (lastGroup != null && lastGroup.isGroup()) {
                lastGroup.drawOverlay(
                    chart,
                    labelPaint,
                    clipBounds,
                    highlightGroup,
                    startX,
                    endX,
                    sidePadding,
                    rowHeight,
                    drawMode
                )
                // The last sell marker also resolves overlap on its own draw info after its
                // overlay is drawn.
                lastGroup.getDrawInfo()?.resolveOverlap(markerItems, labelPaint)
            }
        }
    }

    /**
     * Clears only the per-pass lists; orderMap and the id indexes keep their contents until the
     * next setData or drawOrders.
     */
    fun clearAll() {
        pendingOrders.clear()
        markerItems.clear()
        drawItems.clear()
        groupItems.clear()
        buyPoints.clear()
        sellPoints.clear()
    }

    companion object {
        /**
         * Sorts by ascending price; equal prices or a null point compare as equal.
         */
        private val pricePointComparator = Comparator<PricePoint?> { p1, p2 ->
                if (p1 == null || p2 == null) return@Comparator 0
                if (p1.price == p2.price) return@Comparator 0
                if (p1.price!! > p2.price!!) return@Comparator 1
                if (p1.price!! < p2.price!!) -1 else 0
            }

        /**
         * Sorts draw items so highlighted ones come last.
         */
        private fun compareDrawItems(m1: DrawItem?, m2: DrawItem?): Int {
            if (m1 == null || m2 == null) {
                return 1
            }
            if (m1.isHighlighted()) {
                return if (m2.isHighlighted()) 0 else 1
            }
            return if (m2.isHighlighted()) -1 else 0
        }
    }
}

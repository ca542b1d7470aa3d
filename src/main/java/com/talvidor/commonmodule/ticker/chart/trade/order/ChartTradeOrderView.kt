/*
 * Draws a chart's trade positions, working orders and bracket order groups over a combined chart,
 * and lets the user tap, drag and re-price them. setOrders stores the data and feature flags;
 * onDraw asks OrderChartDrawer to lay out draw items and then paints each one the flags allow.
 * Touches arrive through handleTouchEvent: a GestureDetector resolves taps, ACTION_DOWN hit-tests
 * items, ACTION_MOVE snaps the hovered order's price to its price unit, and ACTION_UP commits the
 * drag state. Modify and cancel requests go out through ChartTradeOrderActionListener, whose
 * callbacks commit or revert the dragged price. An edit flag on ChartInteractionEvent and a
 * five-second auto-hide runnable track whether an item is being edited.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.github.mikephil.charting.components.YAxis
import com.talvidor.commonmodule.ticker.chart.trade.order.picker.TradeChoicePopup
import com.talvidor.commonmodule.trade.model.BaseOrderChart
import com.talvidor.commonmodule.trade.model.BracketOrder
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.financechats.R
import com.talvidor.financechats.chart.event.ChartInteractionEvent
import com.talvidor.financechats.chart2.ModifiableChartItem
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.util.ChartMath
import com.talvidor.financechats.util.ColorUtils
import com.talvidor.financechats.util.NumberFormatUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.financechats.v3.listener.EventDispatcher
import com.talvidor.financechats.v3.listener.OrderActionListener
import com.talvidor.financechats.v3.listener.TradeMultiListener
import com.talvidor.financechats.views.BaseCombinedChartView
import kotlin.math.roundToInt

/**
 * 交易覆盖层
 */
open class ChartTradeOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Supplies the value transformer used to turn touch y positions into prices, and the viewport
     * offsets used by getDrawContentRight.
     */
    var combinedChart: BaseCombinedChartView? = null

    var chartTradeOrderActionListener: ChartTradeOrderActionListener? = null

    /**
     * Item whose modify icon was opened by the current tap; it is reset at the start of each
     * single tap, kept across clearModifyIcons, and told to end editing when the view detaches.
     */
    var showModifyIconOrder: ModifiableChartItem? = null

    var chartContentMarginTop = 0

    /**
     * Turns the stored positions, orders and groups into the draw item list read by drawing,
     * hit-testing and highlight checks, and holds orderMap for looking up the managed instance of
     * an order by id.
     */
    private val orderManager = OrderChartDrawer()

    /**
     * Cached result of locate; it is looked up again only while still null.
     */
    private var container: Container? = null
    /**
     * Anchor view for the order popup, taken once from the container and reused afterwards.
     */
    private var popupAnchorView: View? = null
    /**
     * The popup currently shown, kept so it can be dismissed before a new one opens.
     */
    private var tradeChoicePopup: TradeChoicePopup? = null
    /**
     * Feature flags copied in setOrders; they decide which draw item types are painted and
     * hit-tested and which lists clearModifyIcons walks.
     */
    private var showTipOrders: Boolean = false
    private var hasOrderPermission: Boolean = false
    private var unlocked: Boolean = false
    private var logScale = false
    /**
     * Set true at the start of a single tap and cleared by listener callbacks that act on an item;
     * if it is still true after hit-testing, the tap hit nothing that acted, so the other modify
     * icons are cleared.
     */
    private var tapHandled = false
    /**
     * Set by listener callbacks and by any draw item reporting a handled touch; when true after a
     * tap the view is redrawn.
     */
    private var showIconHandled = false
    private var tradeNormalColor = 0
    /**
     * Height of one text line: the measured sample label height plus twice the cdd03 padding,
     * passed to the drawer as its row height.
     */
    private var textHeight = 0f
    private var priceSections: List<PriceSection>? = null
    private var displayMode = 0

    private var gestureDetector: GestureDetector? = null

    private var tradeList: MutableList<ChartTradePosition>? = null
    private var orderList: MutableList<ChartTradeOrder>? = null
    private var orderGroups: MutableList<BracketOrder>? = null
    /**
     * True while a touch sequence has grabbed an order on ACTION_DOWN; it gates dragging on
     * ACTION_MOVE and is also the value handleTouchEvent returns to its caller.
     */
    private var touchActive = false
    private val textBounds = Rect()
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val chartManager: ChartSettings = ChartSettings.getInstance()

    private var iconNormal: Bitmap? = null
    private var iconHighlight: Bitmap? = null
    private var iconBuy: Bitmap? = null
    private var iconSell: Bitmap? = null
    private var iconCancel: Bitmap? = null
    private var iconModify: Bitmap? = null

    /**
     * Callbacks that draw items invoke from handleTouch during a single tap; they update the tap
     * flags and forward user actions to chartTradeOrderActionListener. Created lazily so the view
     * is fully set up before first use.
     */
    val chartTradeOrderGestureListener: OrderTouchListener by lazy {
        object : OrderTouchListener {
            override fun onModifyIconChanged(order: BaseOrderChart?, show: Boolean) {
                // Only the first item to show its icon during a tap is recorded, so later
                // callbacks in the same tap do not replace it.
                if (showModifyIconOrder == null && show) {
                    showModifyIconOrder = order as ModifiableChartItem?
                }
                // Hiding the icon also ends that item's editing state.
                if (order != null && !show) {
                    order.endEditing()
                }
                showIconHandled = true
                // Marks the tap as acted on so onSingleTapUp does not clear the icons afterwards.
                tapHandled = false
            }

            override fun onPositionClick(position: ChartTradePosition?) {
                chartTradeOrderActionListener?.onPositionClick(position, context)
            }

            override fun onShowOrderMenu(customMenuInfo: DrawItem?, drawInfo: OrderDrawInfo?) {
                if (customMenuInfo == null) {
                    return
                }
                if (drawInfo == null) {
                    return
                }
                // The item bounds are in this view's coordinates; shifting by left moves them into
                // the parent's coordinate space for the popup.
                val buttonRect = RectF(drawInfo.boundsRect)
                buttonRect.offset(left.toFloat(), 0f)
                // Buy items open the menu toward the start side and all others toward the end; a
                // selection returns through mOnPopWindowTradeOrderSelectedListener.
                showOrderMenu(
                    context,
                    this@ChartTradeOrderView,
                    customMenuInfo.getOrders()?.filterNotNull(),
                    drawInfo.drawColor,
                    buttonRect,
                    if (customMenuInfo.isBuyOrder()) Gravity.START else Gravity.END,
                    mOnPopWindowTradeOrderSelectedListener
                )
                showIconHandled = true
            }

            override fun onOrderClick(order: ChartTradeOrder?) {
                tapHandled = false
                chartTradeOrderActionListener?.onOrderClick(order, context)
                showIconHandled = true
            }

            override fun onCancelOrder(order: ChartTradeOrder?) {
                if (order == null) {
                    return
                }
                // subType 0 cancels the single order; subType 1 cancels every order listed in its
                // extra info, or an empty list when there is none. Other subtypes do nothing.
                when (order.subType) {
                    0 -> {
                        chartTradeOrderActionListener?.onOrderCancelClick(order, context)
                    }

                    1 -> {
                        val orderExtraInfo = order.orderExtraInfo
                        var orderList: List<ChartTradeOrder>? = ArrayList()
                        if (orderExtraInfo != null) {
                            orderList = orderExtraInfo.getChartOrderList()
                        }
                        chartTradeOrderActionListener?.onOrdersCancel(context, orderList)
                    }
                }
            }

            override fun onModifyOrder(order: ChartTradeOrder?) {
                if (order == null) {
                    return
                }
                when (order.subType) {
                    0 -> {
                        // drawPrice is the price the order is currently drawn at, which after a
                        // drag is the new requested price.
                        val dragPrice = order.drawPrice
                        val section = PriceSection.getMinPriceSection(priceSections, dragPrice.toString())
                        // When no price section covers the price, the formatted price falls back
                        // to zero decimal digits.
                        var unitDigit = 0
                        if (section != null) {
                            unitDigit = NumberFormatUtils.getDecimalDigits(section.priceUnit)
                        }
                        chartTradeOrderActionListener?.onOrderModify(
                            context, order, NumberFormatUtils.formatPrice(dragPrice.toDouble(), unitDigit),
                            object : OrderActionListener {
                                override fun onSuccess() {
                                    // On success the dragged price becomes the order's price; on
                                    // error only the drag state is dropped, so the line returns to
                                    // its old price. Cancel leaves the drag in place.
                                    applyDragPrice(order, dragPrice, true)
                                }

                                override fun onError(msg: String) {
                                    applyDragPrice(order, dragPrice, false)
                                }

                                override fun onCancel() {
                                }
                            }
                        )
                    }

                    1 -> {
                        val dragPrice = order.drawPrice
                        val section = PriceSection.getMinPriceSection(priceSections, dragPrice.toString())
                        val orderList: List<ChartTradeOrder>? = order.orderExtraInfo?.getChartOrderList()
                        // Grouped orders are modified together: the whole group list goes out with
                        // the edited order and its formatted new price.
                        chartTradeOrderActionListener?.onOrderModifyInGroup(
                            context,
                            orderList,
                            order,
                            NumberFormatUtils.formatPrice(dragPrice.toDouble(), NumberFormatUtils.getDecimalDigits(section.priceUnit)),
                            object : OrderActionListener {
                                override fun onSuccess() {
                                    // Success writes the new price into the matching order of
                                    // every group; error only clears the drag state.
                                    updateBracketOrderPrice(order, dragPrice)
                                }

                                override fun onError(msg: String) {
                                    resetDragState(order)
                                }

                                override fun onCancel() {
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Forwards a popup choice to onOrderSelected so the chosen order shows its modify icon.
     */
    protected val mOnPopWindowTradeOrderSelectedListener: TradeChoicePopup.OnItemSelectedListener =
        object : TradeChoicePopup.OnItemSelectedListener {
            override fun onItemSelected(order: ChartTradeOrder?) {
                onOrderSelected(order)
            }
        }

    /**
     * Posted by refreshEditMenu with a five-second delay and removed on each new touch, so icons
     * and the edit flag clear only after five idle seconds without a drag.
     */
    private val mAutoHideOrderEditMenuRunnable: Runnable by lazy {
        Runnable {
            clearModifyIcons(null)
        }
    }

    init {
        // All paints share one anti-aliased setup; the fill paint starts with the configured
        // normal trade color.
        tradeNormalColor = chartManager.globalColorConfig.tradeNormalColor.value
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = tradeNormalColor

        textPaint.style = Paint.Style.FILL
        // Text is right-aligned, so labels are drawn leftward from their x position.
        textPaint.textAlign = Paint.Align.RIGHT
        textPaint.textSize = context.resources.getDimensionPixelSize(R.dimen.cdd10).toFloat()
        textPaint.typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext())

        linePaint.style = Paint.Style.FILL
        linePaint.strokeWidth = com.github.mikephil.charting.utils.Utils.convertDpToPixel(0.8f)
        linePaint.typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext())
        linePaint.textSize = getContext().resources.getDimensionPixelSize(R.dimen.cdd10).toFloat()
        // Measures the first twelve characters of a sample label to get a line height for
        // textHeight; the text itself is never drawn.
        linePaint.getTextBounds("当前持仓：9@213.8", 0, 12, textBounds)
        textHeight = (textBounds.height() + 2 * context.resources.getDimensionPixelSize(R.dimen.cdd03)).toFloat()
        // The detector receives each event from handleTouchEvent and calls GestureListener for
        // taps.
        gestureDetector = GestureDetector(context, GestureListener())
    }

    /**
     * Looks up the container lazily; a failed lookup stays null and is retried on the next call.
     */
    private fun getContainer(): Container? {
        if (container == null) {
            container = locate(this)
        }
        return container
    }

    /**
     * Returns the right edge of the chart's drawing area in parent coordinates: right minus the
     * viewport's right offset, or right itself when no chart is set.
     */
    fun getDrawContentRight(): Float {
        return this.right - (combinedChart?.viewPortHandler?.offsetRight() ?: 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let {
            drawOrders(it)
        }
    }

    override fun onDetachedFromWindow() {
        // Ends editing on the recorded item before detaching, so it is not left in an editing
        // state.
        showModifyIconOrder?.endEditing()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers this view with the first container locate finds.
        getContainer()?.onContainerAttached(this)
    }

    /**
     * Declines every event, so normal dispatch never reaches the order logic; touches are handled
     * only through handleTouchEvent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    private fun drawOrders(canvas: Canvas) {
        // Style is passed to the drawer only when order lines are enabled; positions are laid out
        // either way.
        if (this.hasOrderPermission) {
            this.orderManager.setStyle(
                this.unlocked, this.textPaint,
                this.tradeNormalColor, this.textHeight
            )
        }
        this.orderManager.drawOrders(
            this, this.priceSections,
            this.combinedChart, this.logScale, this.linePaint, this.textBounds
        )
        val drawables = this.orderManager.getDrawItemList()
        if (drawables.isEmpty()) {
            return
        } else {
            for (drawable in drawables) {
                val subType = drawable.drawItemType
                // Skips types 2 and 3 when order lines are disabled and type 1 when tips are
                // disabled; onSingleTapUp applies the same filter so hidden items cannot be
                // tapped.
                if (!(!this.hasOrderPermission && (subType == 3 || subType == 2)) && !(!this.showTipOrders && subType == 1)) {
                    drawable.setDrawStyle(
                        this.logScale, this.unlocked,
                        this.textPaint, this.tradeNormalColor
                    )
                    drawable.setBitmapAndColor(this.iconHighlight, this.tradeNormalColor)
                    drawable.drawOrders(
                        canvas, this.combinedChart,
                        this.linePaint, this.fillPaint, this.iconBuy, this.iconNormal,
                        this.iconSell, this.iconCancel, this.iconModify, this.displayMode
                    )
                }
            }
        }
    }

    /**
     * True when order lines are enabled and a single order is hovered or a bracket group is being
     * dragged. It suppresses the auto-hide timer and blocks opening a new modify icon.
     */
    private fun hasDragOrder(): Boolean {
        if (hasOrderPermission) {
            if (orderList != null) {
                for (order in orderList!!) {
                    if (order.drawInfoV2.hovered) {
                        return true
                    }
                }
            }
            if (orderGroups != null) {
                for (group in orderGroups!!) {
                    if (group.isInDragStatus()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun handleTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first, so a tap is resolved before the drag logic below
        // runs.
        gestureDetector?.onTouchEvent(event)
        val x = event.x
        val y = event.y
        // Masking with 255 removes the pointer index bits, leaving the plain action code.
        when (event.action and 255) {
            MotionEvent.ACTION_DOWN -> {
                this.touchActive = false
                // A new touch cancels any pending auto-hide so icons are not cleared mid-gesture.
                handler.removeCallbacks(mAutoHideOrderEditMenuRunnable)
                moveDraggedOrders(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchActive) {
                    // Keeps ancestors from intercepting the rest of the gesture while an order is
                    // dragged.
                    parent.requestDisallowInterceptTouchEvent(true)
                    dragTo(x, y)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // updated is passed into each handleTouchEventUp call and replaced by its result;
                // if it ends true the view redraws. Groups are finalized parent first, then stop,
                // then limit.
                var updated = false
                if (orderList != null) {
                    for (order in orderList!!) {
                        updated = order.handleTouchEventUp(updated)
                    }
                }
                if (orderGroups != null) {
                    for (group in orderGroups!!) {
                        val stopOrd = group.stopOrder
                        val limitOrd = group.lmtOrder
                        val parentOrd = group.parentOrder
                        if (parentOrd != null) {
                            updated = parentOrd.handleTouchEventUp(updated)
                        }
                        if (stopOrd != null) {
                            updated = stopOrd.handleTouchEventUp(updated)
                        }
                        if (limitOrd != null) {
                            updated = limitOrd.handleTouchEventUp(updated)
                        }
                    }
                }
                if (updated) {
                    invalidate()
                }
                // Recomputes the edit flag and restarts the auto-hide timer once the gesture ends.
                refreshEditMenu()
                touchActive = false
            }
            else -> return touchActive
        }
        return touchActive
    }

    /**
     * Sets the edit flag from whether any draw item is highlighted, then restarts the five-second
     * auto-hide unless a drag is still active.
     */
    private fun refreshEditMenu() {
        if (hasPendingDrag()) {
            setEditMenuVisible(true)
        } else {
            setEditMenuVisible(false)
        }
        handler.removeCallbacks(mAutoHideOrderEditMenuRunnable)
        if (!hasDragOrder()) {
            handler.postDelayed(mAutoHideOrderEditMenuRunnable, 5 * 1000L)
        }
    }

    /**
     * Returns true on the first highlighted draw item; always false without order-line permission.
     */
    private fun hasPendingDrag(): Boolean {
        var pending = false
        if (this.hasOrderPermission) {
            val drawables = this.orderManager.getDrawItemList()
            if (drawables.size > 0) {
                for (drawable in drawables) {
                    if (drawable.isHighlighted()) {
                        pending = true
                        break
                    }
                }
            }
        }
        return pending
    }

    /**
     * Hit-tests the down position against each ungrouped draw item that has an order; any item
     * that grabs the touch can set touchActive, which enables dragging on ACTION_MOVE.
     */
    private fun moveDraggedOrders(x: Float, y: Float) {
        if (hasOrderPermission) {
            val drawables = orderManager.getDrawItemList()
            if (!drawables.isEmpty()) {
                for (drawable in drawables) {
                    val sub = drawable.order
                    // Grouped drawables and those without an order are skipped. touchActive is
                    // threaded through each handleTouchEventDown call.
                    if (sub == null || drawable.isGroup()) {
                        continue
                    }
                    touchActive = drawable.handleTouchEventDown(
                        touchActive, x.toFloat(), y.toFloat()
                    )
                }
            }
        }
    }

    /**
     * Moves every hovered order to the touch position. Single orders move freely; bracket members
     * are confined to an open price range, and the view redraws when any snap reports a change.
     */
    private fun dragTo(x: Float, y: Float) {
        var changed = false
        if (!orderList.isNullOrEmpty()) {
            for (order in orderList!!) {
                if (order.drawInfoV2.hovered) {
                    changed = changed or snapPriceToUnit(x, y, order)
                }
            }
        }
        orderGroups?.let {
            for (bracketOrder in it) {
                val stopOrder = bracketOrder.stopOrder
                val limitOrder = bracketOrder.lmtOrder
                val parentOrder = bracketOrder.parentOrder
                if (parentOrder != null && parentOrder.drawInfoV2.hovered) {
                    val parentPrice = parentOrder.drawPrice
                    // The parent's range is the open interval between its stop and limit. Example:
                    // parent 100, stop 95, limit 110: the stop is below, so min becomes 95 and max
                    // stays MAX_VALUE, then the limit at or above sets max to 110, giving (95,
                    // 110).
                    var max: Float
                    var min: Float
                    if (stopOrder != null) {
                        max = stopOrder.drawPrice
                        if (max >= parentPrice) {
                            min = java.lang.Float.MIN_VALUE
                        } else {
                            min = max
                            max = java.lang.Float.MAX_VALUE
                        }
                    } else {
                        max = java.lang.Float.MAX_VALUE
                        min = java.lang.Float.MIN_VALUE
                    }
                    if (limitOrder != null) {
                        val limitPrice = limitOrder.drawPrice
                        if (limitPrice >= parentPrice) {
                            max = limitPrice
                        } else {
                            min = limitPrice
                        }
                    }
                    // Note the argument order: max goes to the parameter named parentPrice (upper
                    // bound) and min to rangeValue (lower bound).
                    changed = changed or snapPriceToUnitInRange(x, y, parentOrder, max, min)
                }
                if (stopOrder != null && stopOrder.drawInfoV2.hovered) {
                    // A stop may not cross its parent: a stop at or above the parent must stay
                    // above it, one below must stay below. Example: stop 95, parent 100 gives an
                    // upper bound of 100.
                    var stopMax = java.lang.Float.MAX_VALUE
                    var stopMin = java.lang.Float.MIN_VALUE
                    if (parentOrder != null) {
                        val stopPrice = stopOrder.drawPrice
                        val parentPrice = parentOrder.drawPrice
                        if (stopPrice >= parentPrice) {
                            stopMin = parentPrice
                        } else {
                            stopMax = parentPrice
                        }
                    }

                    changed = changed or snapPriceToUnitInRange(x, y, stopOrder, stopMax, stopMin)
                }
                if (limitOrder != null && limitOrder.drawInfoV2.hovered) {
                    // The limit follows the same rule as the stop, bounded on the side where the
                    // parent sits.
                    var max = java.lang.Float.MAX_VALUE
                    var min = java.lang.Float.MIN_VALUE
                    if (parentOrder != null) {
                        val limitPrice = limitOrder.drawPrice
                        val parentPrice = parentOrder.drawPrice
                        if (limitPrice >= parentPrice) {
                            min = parentPrice
                        } else {
                            max = parentPrice
                        }
                    }

                    // Kotlin's or on Boolean evaluates both operands, so the snap runs whatever
                    // changed already holds.
                    changed = snapPriceToUnitInRange(x, y, limitOrder, max, min) or changed
                }
            }
        }
        if (changed) {
            invalidate()
        }
    }

    /**
     * Converts the touch y to a price through the chart's left-axis transformer and rounds it to
     * the nearest price unit. Example: unit 0.05 and touch price 101.23 gives 101.23 / 0.05 =
     * 2024.6, rounded to 2025, so 101.25. Always returns true.
     */
    private fun snapPriceToUnit(eventX: Float, eventY: Float, order: ChartTradeOrder): Boolean {
        val dragPrice = order.drawPrice
        val section = PriceSection.getMinPriceSection(priceSections, dragPrice.toString())
        var priceUnit = ChartMath.parseFloat(section?.priceUnit)
        // A unit of zero or less falls back to 0.01, which also keeps the division from being by
        // zero.
        if (priceUnit <= 0f) {
            priceUnit = 0.01f
        }
        var pixelPrice = combinedChart!!
            .getTransformer(YAxis.AxisDependency.LEFT)
            .getValuesByTouchPoint(eventX, eventY).y.toFloat()
        // On a log-scale chart the axis value is in log space and must be turned back into a price
        // before rounding.
        if (logScale) {
            pixelPrice = ChartMath.logToPrice(pixelPrice)
        }
        val mod = (pixelPrice / priceUnit).roundToInt()
        val finalPrice = mod * priceUnit
        order.setDragModifyPrice(finalPrice)
        return true
    }

    /**
     * Same snapping as snapPriceToUnit, but the rounded price is applied only if it lies strictly
     * between rangeValue and parentPrice; returns false and leaves the order untouched otherwise.
     */
    private fun snapPriceToUnitInRange(
        eventX: Float,
        eventY: Float,
        order: ChartTradeOrder,
        parentPrice: Float,
        rangeValue: Float
    ): Boolean {
        val dragPrice = order.drawPrice
        var priceUnit =
            ChartMath.parseFloat(PriceSection.getMinPriceSection(priceSections, dragPrice.toString()).priceUnit)
        if (priceUnit <= 0f) {
            priceUnit = 0.01f
        }
        var pixelPrice = combinedChart!!.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(eventX, eventY).y.toFloat()
        if (logScale) {
            pixelPrice = ChartMath.logToPrice(pixelPrice)
        }
        val calcPrice = (pixelPrice / priceUnit).roundToInt() * priceUnit
        // Both bounds are exclusive: with range (95, 110), a snapped price of exactly 95 or 110 is
        // rejected.
        if (!(calcPrice > rangeValue && calcPrice < parentPrice)) {
            return false
        }
        order.setDragModifyPrice(calcPrice)
        return true
    }

    /**
     * Replaces the data to draw and re-reads the feature flags on every call. The fields keep the
     * same list references passed in, and the drawer gets them too, before the view redraws.
     */
    fun setOrders(
        list: MutableList<ChartTradePosition>?,
        orders: MutableList<ChartTradeOrder>?, groups: MutableList<BracketOrder>?,
        sections: MutableList<PriceSection>?, displayMode: Int
    ) {
        var feature = ServiceRegistry.getInstance().getService(FeatureSettings::class.java)
        showTipOrders = (feature?.isTipShown() == true)
        hasOrderPermission = (feature?.isOrderLineShown() == true)
        unlocked = (feature?.isWaterLevelShown() == true)

        this.priceSections = sections
        this.displayMode = displayMode
        this.orderManager.setData(list, orders, groups, displayMode)
        this.tradeList = list
        this.orderList = orders
        this.orderGroups = groups
        invalidate()
    }

    /**
     * In each group the code picks the parent if its id matches, otherwise the limit if it
     * matches, otherwise the stop if it matches, otherwise nothing; the picked order gets the new
     * price and its drag state cleared. Every group holding that id is updated.
     */
    private fun updateBracketOrderPrice(order: ChartTradeOrder?, priceValue: Float) {
        if (orderGroups != null) {
            for (group in orderGroups!!) {
                var stopOrder = group.stopOrder
                var lmtOrder = group.lmtOrder
                var parentOrder = group.parentOrder
                if (stopOrder == null || stopOrder.id == null || stopOrder.id != order?.id) {
                    stopOrder = null
                }
                if (lmtOrder == null || lmtOrder.id == null || lmtOrder.id != order?.id) {
                    lmtOrder = stopOrder
                }
                if (parentOrder == null || parentOrder.id == null || parentOrder.id != order?.id) {
                    parentOrder = lmtOrder
                }
                if (parentOrder != null) {
                    parentOrder.priceValue = priceValue
                    parentOrder.setDragModifyPrice(null)
                    val drawInfo = parentOrder.drawInfoV2
                    drawInfo.hovered = false
                    drawInfo.setShowModifyIcon(false)
                    // The update time is stamped only when the item carries an underlying order.
                    if (parentOrder.order != null) {
                        parentOrder.setUpdateTime(System.currentTimeMillis())
                    }
                }
            }
        }
        invalidate()
    }

    /**
     * Uses the same parent-then-limit-then-stop id match as updateBracketOrderPrice, but only
     * clears the drag price, hover and icon, so the order returns to its stored price.
     */
    private fun resetDragState(order: ChartTradeOrder?) {
        if (orderGroups != null) {
            for (group in orderGroups!!) {
                var stopOrder = group.stopOrder
                var lmtOrder = group.lmtOrder
                var parentOrder = group.parentOrder
                if (stopOrder == null || stopOrder.id == null || stopOrder.id != order?.id) {
                    stopOrder = null
                }
                if (lmtOrder == null || lmtOrder.id == null || lmtOrder.id != order?.id) {
                    lmtOrder = stopOrder
                }
                if (parentOrder == null || parentOrder.id == null || parentOrder.id != order?.id) {
                    parentOrder = lmtOrder
                }
                if (parentOrder != null) {
                    parentOrder.setDragModifyPrice(null)
                    val drawInfo = parentOrder.drawInfoV2
                    drawInfo.hovered = false
                    drawInfo.setShowModifyIcon(false)
                }
            }
        }
        invalidate()
    }

    /**
     * Hides the modify icon on every visible item except showDragFor, then clears the edit flag
     * and redraws if any icon changed. Positions are walked only when tips are enabled, orders and
     * groups only with order-line permission.
     */
    private fun clearModifyIcons(showDragFor: ModifiableChartItem?) {
        var clearedAny = false
        if (tradeList != null && showTipOrders) {
            for (item in tradeList!!) {
                val order = item
                if (order.drawInfoV2.isShowModifyIcon() && order !== showDragFor) {
                    order.drawInfoV2.setShowModifyIcon(false)
                    clearedAny = true
                }
            }
        }
        if (hasOrderPermission && orderList != null) {
            for (item in orderList!!) {
                val order = item
                if (order !== showDragFor) {
                    val updated = clearedAny
                    // The cleared flag is passed into hideModifyIcon and replaced by its return
                    // value.
                    clearedAny = order.hideModifyIcon(updated)
                }
            }
        }
        if (hasOrderPermission && orderGroups != null) {
            for (item in orderGroups!!) {
                val group = item
                val stopOrder = group.stopOrder
                val limitOrder = group.lmtOrder
                val parentOrder = group.parentOrder
                if (parentOrder != null) {
                    if (parentOrder !== showDragFor) {
                        clearedAny = parentOrder.hideModifyIcon(clearedAny)
                    }
                }
                if (stopOrder != null && stopOrder !== showDragFor) {
                    clearedAny = stopOrder.hideModifyIcon(clearedAny)
                }
                if (limitOrder != null && limitOrder !== showDragFor) {
                    clearedAny = limitOrder.hideModifyIcon(clearedAny)
                }
            }
        }
        setEditMenuVisible(false)
        if (clearedAny) {
            invalidate()
        }
    }

    /**
     * Finds the ChartInteractionEvent holder for this view and sets isEdit, setting bit 0 of seq
     * when shown and clearing only that bit when hidden; nothing happens if no holder is found.
     */
    private fun setEditMenuVisible(show: Boolean) {
        EventDispatcher.findByType(this, ChartInteractionEvent::class.java)?.apply {
            this.isEdit = show
            if (show){
                this.seq = this.seq or 1
            }else{
                this.seq = this.seq and (1.inv())
            }
        }
    }

    fun onOrderSelected(order: ChartTradeOrder?) {
        if (order == null) {
            return
        }
        // The popup may hand back a different instance, so the managed order with the same id is
        // looked up; unknown ids are ignored.
        val actual = orderManager.orderMap[order.id] ?: return
        val drawInfo = actual.drawInfoV2
        // While any order is hovered or dragged no new icon is opened; the view only redraws.
        if (drawInfo.hovered || hasDragOrder()) {
            invalidate()
            return
        }
        drawInfo.setShowModifyIcon(true)
        if (showModifyIconOrder == null) {
            showModifyIconOrder = actual as ModifiableChartItem
        }
        // refreshEditMenu then recomputes the flag from highlighted items and starts the
        // five-second auto-hide.
        setEditMenuVisible(true)
        handler.removeCallbacks(mAutoHideOrderEditMenuRunnable)
        refreshEditMenu()
        invalidate()
    }

    /**
     * Ends a single-order edit: when sync is true the dragged price is stored and the update time
     * stamped, and in every case the drag price, hover, icon and editing state are cleared. Orders
     * unknown to the drawer are ignored.
     */
    protected open fun applyDragPrice(order: ChartTradeOrder?, price: Float, sync: Boolean) {
        order?.let {
            val target = orderManager.orderMap[it.id] ?: return
            if (sync) {
                target.priceValue = price
                if (target.order != null) {
                    target.setUpdateTime(System.currentTimeMillis())
                }
            }
            target.setDragModifyPrice(null)
            target.drawInfoV2.hovered = false
            target.drawInfoV2.setShowModifyIcon(false)
            target.endEditing()
            invalidate()
        }
    }

    /**
     * Opens the order choice popup at rect beside the container's anchor view. Nothing opens
     * without an anchor or when the context's activity is missing or finishing; any earlier popup
     * is dismissed first.
     */
    open fun showOrderMenu(
        context: Context?,
        view: View?,
        list: List<ChartTradeOrder>?,
        backgroundColor: Int,
        rect: RectF?,
        gravity: Int,
        listener: TradeChoicePopup.OnItemSelectedListener?
    ) {
        try {
            if (popupAnchorView == null) {
                popupAnchorView = getContainer()?.getAnchorView()
            }
            if (popupAnchorView == null) {
                return
            }
            if (ContextUtils.getActivity(context) == null || ContextUtils.getActivity(context).isFinishing) {
                return
            }
            // The background is the item color at 0.88 alpha with 4-unit rounded corners.
            val drawable: Drawable =
                DrawableUtils.createRoundDrawable(ColorUtils.applyAlpha(0.88f, backgroundColor), 4f)
            tradeChoicePopup?.dismiss()
            tradeChoicePopup = TradeChoicePopup(context, list, drawable, listener)
            tradeChoicePopup?.show(view, rect, popupAnchorView, gravity)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    open fun setOnMutualListener(listener: TradeMultiListener?) {
    }

    /**
     * Host that hears when the view attaches and provides the popup anchor view.
     */
    interface Container {
        fun onContainerAttached(view: ChartTradeOrderView)
        fun getAnchorView(): View?
    }

    companion object ContainerLocator {
        /**
         * Searches for a Container in order: view ancestors, the view's fragment or that
         * fragment's parent, the view's context, the activity found from the context, and finally
         * EventDispatcher.findByType. Returns null when none match.
         */
        fun locate(view: View): Container? {
            var parent: ViewParent? = view.parent
            while (parent != null && parent !is Container) {
                parent = parent.parent
            }
            if (parent is Container) {
                return parent
            }
            try {
                // findFragment throws when the view has no fragment; the error is printed only on
                // an emulator and the search continues.
                var fragment: Fragment? = FragmentManager.findFragment<Fragment>(view)
                if (fragment !is Container) {
                    fragment = fragment?.parentFragment
                }
                if (fragment is Container) {
                    return fragment
                }
            } catch (e: Throwable) {
                if (BaseApplication.instance.isEmulator) {
                    e.printStackTrace()
                }
            }
            if (view.context is Container) {
                return view.context as Container
            }
            val activity: Activity? = view.context.findActivity()
            return if (activity != null && activity is Container) {
                activity
            } else EventDispatcher.findByType(
                view, Container::class.java
            )
        }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true on down lets the detector keep tracking the gesture so onSingleTapUp can
         * fire.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        /**
         * Resets the tap flags and the recorded icon item, then offers the tap to draw items from
         * last to first, so the item drawn on top is tested first; the first item that handles it
         * ends the loop.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            val eventX = event.x
            val eventY = event.y
            showIconHandled = false
            tapHandled = true
            showModifyIconOrder = null
            // Whether a drag is active is read once before the loop and passed to each item, so
            // every item tests against the same state.
            val dragActive = hasDragOrder()
            val drawables = orderManager.getDrawItemList()
            for (i in drawables.size - 1 downTo 0) {
                val drawable = drawables[i]
                val subType = drawable.drawItemType
                if ((subType == 1) && !showTipOrders) {
                    continue
                }
                if (!hasOrderPermission && (subType == 3 || subType == 2)) {
                    continue
                }
                val handled = drawable.handleTouch(
                    eventX, eventY, dragActive, chartTradeOrderGestureListener
                )
                showIconHandled = showIconHandled or handled
                if (handled) {
                    break
                }
            }
            // If no callback cleared tapHandled, all icons except the one recorded during this tap
            // are hidden.
            if (tapHandled) {
                clearModifyIcons(showModifyIconOrder)
            }
            if (showIconHandled) {
                invalidate()
            }
            // Every single tap is reported as consumed.
            return true
        }
    }
}

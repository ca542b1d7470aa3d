/*
 * Shows a popup list of chart trade orders and reports the one the user taps. Construction
 * inflates the content view, fills an OrderOptionAdapter, then measures every row to fix the
 * popup's width and a height used for placing it. show reads the locations of the anchor view and
 * a limiting content view, then draws the popup at the anchor plus the given rectangle. It moves
 * the popup up when needed so it ends above the limiting view's top. A tap dismisses the popup
 * before the listener gets the order.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order.picker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.overlay.OverlayPopup
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.utils.MaxHeightListView
import com.talvidor.financechats.sdk.AnchorLocator

class TradeChoicePopup(
    context: Context?,
    items: List<ChartTradeOrder>?,
    backgroundDrawable: Drawable,
    listener: OnItemSelectedListener?
) : OverlayPopup(context) {
    private var listView: MaxHeightListView? = null
    private var adapter: OrderOptionAdapter? = null
    private var listener: OnItemSelectedListener? = null
    private var context11: Context? = null
    private var orderItems: List<ChartTradeOrder>? = null
    /**
     * Width of the widest measured row from initWindowType, applied as the window width.
     */
    private var popupWidth = 0
    /**
     * Summed row and divider height, capped at the list's maximum. It is used only to clamp y in
     * show, because the window height stays WRAP_CONTENT.
     */
    private var popupHeight = 0

    interface OnItemSelectedListener {
        fun onItemSelected(order: ChartTradeOrder?)
    }

    init {
        this.orderItems = items
        this.listener = listener
        this.context11 = context
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setOutsideTouchable(true)
        setFocusable(true)
        update()
        // An empty ColorDrawable serves as the window background, and the visible background is
        // set on pop_body_view instead.
        setBackgroundDrawable(ColorDrawable())
        // Must run before initWindowType, which dereferences the listView and adapter set here and
        // builds a FrameLayout from context11 set above.
        contentView = createContentView(context, orderItems, backgroundDrawable, listener)
        val size = initWindowType()
        popupWidth = size[0]
        popupHeight = size[1]
        setWidth(popupWidth)
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    private fun createContentView(
        context: Context?,
        items: List<ChartTradeOrder>?,
        backgroundDrawable: Drawable,
        listener: OnItemSelectedListener?
    ): View {
        @SuppressLint("InflateParams") val contentView =
            View.inflate(context, R.layout.pop_trade_choice, null)
        contentView.findViewById<View>(R.id.pop_body_view)?.background = backgroundDrawable
        listView = contentView.findViewById(R.id.listView)
        adapter = OrderOptionAdapter(context)
        listView?.let { list ->
            list.adapter = adapter
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
            // Dismisses first, then hands over the order at the tapped position, or null if that
            // position is out of range.
            list.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    dismiss()
                    if (listener != null) {
                        listener.onItemSelected(adapter?.getOrder(position))
                    }
                }
        }
        return contentView
    }

    fun show(view: View?, rectF: RectF?, contentView: View?, gravity: Int) {
        // Nothing is shown without both an anchor view and a rectangle.
        if (view == null || rectF == null) return
        // Each locator is refreshed before any of its values are read.
        val optButtonAnchorLocator = AnchorLocator(view)
        optButtonAnchorLocator.refresh()
        val constraintViewAnchorLocator = AnchorLocator(contentView)
        constraintViewAnchorLocator.refresh()
        val anchorViewLocationData = optButtonAnchorLocator.getLocation()
        val globalVisibleRectData = optButtonAnchorLocator.getGlobalVisibleRect()
        val limitViewLocationData = constraintViewAnchorLocator.getLocation()
        val limitViewGlobalVisibleRectData = constraintViewAnchorLocator.getGlobalVisibleRect()
        // Top of the limiting view's location; the popup's bottom edge may not go below it.
        val popWindowDataY = limitViewLocationData[1]
        if (gravity == Gravity.START) {
            val x = anchorViewLocationData[0] + rectF.left.toInt()
            var y = (rectF.top + anchorViewLocationData[1]).toInt()
            // Example: anchor y 300 and rectF.top 400 give y 700. With popupHeight 200 and a limit
            // of 800, 900 passes the limit, so y becomes 600 and the popup ends at the limit.
            if (y + popupHeight > popWindowDataY) {
                y = popWindowDataY - popupHeight
            }
            showAtLocation(view, Gravity.START or Gravity.TOP, x, y)
        } else {
            val buttonScreenSize = optButtonAnchorLocator.getDisplaySize()
            val buttonDisplayWidthHeight = if (optButtonAnchorLocator.isLandscape()) buttonScreenSize[1] else buttonScreenSize[0]
            var y = (rectF.top + anchorViewLocationData[1]).toInt()
            if (y + popupHeight > popWindowDataY) {
                y = popWindowDataY - popupHeight
            }
            Log.i(
                "DDDWEEEE",
                "show: nowWidth: $buttonDisplayWidthHeight  globalVisibleRectData.right:${globalVisibleRectData.right}  globalVisibleRectData.width():${globalVisibleRectData.width()}    rectF.LEFT:${rectF.left}       limitViewGlobalVisibleRectData:${limitViewGlobalVisibleRectData.left}"
            )
            // In this branch x is rectF.left plus the anchor's screen x.
            showAtLocation(view, Gravity.START or Gravity.TOP, anchorViewLocationData[0] + rectF.left.toInt() , y)
        }
    }

    /**
     * Measures every adapter row with unspecified specs. It returns the widest row width and the
     * total height, including dividers between rows, capped at the list's customMaxHeight.
     */
    private fun initWindowType(): IntArray {
        val size = IntArray(2)
        var width = 0
        var height = 0
        var dividerHeight = 0
        var totalHeight = 0
        var maxWidth = 0
        var view: View? = null
        var parent: ViewGroup? = null
        var viewType = 0
        val adapter: BaseAdapter? = adapter
        dividerHeight = listView!!.dividerHeight
        // UNSPECIFIED lets each row report its natural size rather than one limited by the list.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val count = adapter!!.count
        var i = 0
        while (i < count) {
            val positionViewType = adapter.getItemViewType(i)
            // A row view is reused as convertView only while the view type stays the same, as a
            // ListView does.
            if (positionViewType != viewType) {
                viewType = positionViewType
                view = null
            }
            if (parent == null) {
                // A FrameLayout parent, created once, gives the inflated rows layout params to
                // measure with.
                parent = FrameLayout(context11!!)
            }
            view = adapter.getView(i, view, parent)
            view.measure(widthMeasureSpec, heightMeasureSpec)
            width = view.measuredWidth
            totalHeight += view.measuredHeight
            height = totalHeight
            if (width > maxWidth) {
                maxWidth = width
            }
            i++
        }
        // Dividers sit only between rows; for example, three rows of 40 px with a 1 px divider
        // give 120 + 2 = 122.
        height = height + dividerHeight * (count - 1)
        val customMaxHeight = listView!!.customMaxHeight
        if (height > customMaxHeight) {
            height = customMaxHeight     //超出最大显示个数后，高度设置为最大显示个数的高度
        }
        size[0] = maxWidth
        size[1] = height
        return size
    }
}

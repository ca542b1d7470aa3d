/*
 * Shows a ticker's position screen as one RecyclerView list built from mixed TradeMultiItem rows.
 * Each item's own viewType picks the layout that createItemViewHolder inflates. bindItemView then
 * checks the item's runtime class and fills the matching custom view. Clicks from child views
 * (closing a position, cancelling or modifying orders, switching broker) go through small
 * forwarding objects to the adapter's public listener fields. Those fields are read only when an
 * event fires, so they can be set before or after binding. Assigning a new items list refreshes
 * every row.
 */
package com.talvidor.library.broker.common.ticker.position

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringPlaceOrderActivityLauncher
import com.talvidor.library.broker.common.home.page.fragment.orders.view.OrdersCardTradeLayout
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter
import com.talvidor.library.broker.common.ticker.manager.callback.TickerTradeClickHelper
import com.talvidor.library.broker.common.ticker.manager.callback.TickerTradeClickListener
import com.talvidor.library.broker.common.ticker.position.item.AccountOrderListItem
import com.talvidor.library.broker.common.ticker.position.item.AccountSummaryItem
import com.talvidor.library.broker.common.ticker.position.item.DialogStyleItem
import com.talvidor.library.broker.common.ticker.position.item.DividendItem
import com.talvidor.library.broker.common.ticker.position.item.EmptyHeaderItem
import com.talvidor.library.broker.common.ticker.position.item.FillOrdersItem
import com.talvidor.library.broker.common.ticker.position.item.OptionPositionItem
import com.talvidor.library.broker.common.ticker.position.item.PositionHeaderItem
import com.talvidor.library.broker.common.ticker.position.item.PositionSectionItem
import com.talvidor.library.broker.common.ticker.position.item.PositionStockItem
import com.talvidor.library.broker.common.ticker.position.item.PositionSummaryItem
import com.talvidor.library.broker.common.ticker.position.item.StockPositionItem
import com.talvidor.library.broker.common.ticker.position.item.TickerHeaderItem
import com.talvidor.library.broker.common.ticker.position.view.ItemPositionDividendLayout
import com.talvidor.library.broker.common.ticker.position.view.ItemPositionFundLayout
import com.talvidor.library.broker.common.ticker.position.view.ItemPositionOptionLayout
import com.talvidor.library.broker.common.ticker.position.view.ItemPositionRecordLayout
import com.talvidor.library.broker.common.ticker.position.view.ItemPositionStockLayout
import com.talvidor.library.broker.common.ticker.position.view.ItemPositionTitleLayout
import com.talvidor.library.broker.common.ticker.position.view.ItemPositionTotalPLLayout
import com.talvidor.library.trade.R
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.core.framework.bean.TickerBase

class TickerPositionAdapter(
    val context: Context?,
    private val isCrypto: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * These listeners may stay null. Each forwarding callback checks the field when the event
     * happens, so an event that arrives while no listener is set is dropped.
     */
    var cancelOrderListener: OpenOrderAdapter.OrderActionListener? = null
    var closeListener: PositionCloseListener? = null
    var brokerChangeListener: ItemPositionTitleLayout.BrokerChangeListener? = null

    /**
     * This drawable is built once, on the first EmptyHeaderItem bind, and every such row shares
     * it. Later changes to the theme or the preference count do not rebuild it.
     */
    private val gradientDrawable: GradientDrawable by lazy {
        // When the adapter was given no context, the application's theme context resolves the
        // colour.
        val context = context ?: BaseApplication.instance.themeContext
        val bgColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx010)
        // The top alpha is 0.02 only when the preference count is exactly 1. Any other count gives
        // 0.12, and so does a missing service, because the null falls back to 0.
        val minAlpha = (ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.count
            ?: 0).let { if (it == 1) 0.02f else 0.12f }
        // The gradient runs from the top edge, at zx010 with minAlpha, down to the same colour
        // fully transparent at the bottom.
        DrawableUtils.createGradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                ThemeUtils.applyAlphaRatio(minAlpha, bgColor),
                ThemeUtils.applyAlphaRatio(0f, bgColor)
            )
        )
    }

    /**
     * Only assigning a new list notifies the view. Changing the current list in place calls no
     * notify, so rows on screen stay stale until the next assignment.
     */
    var items: List<TradeMultiItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * The item chooses its own layout. Its number must be one of the keys handled in
     * createItemViewHolder, or the row gets the plain split layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // Binding checks the item's class, not this number. So each item class must report a
        // viewType whose layout holds the views its branch looks up. Types 5 and 21 share the
        // open-order layout. Any unlisted type falls back to the split layout.
        val itemLayoutId = when (viewType) {
            0 -> R.layout.item_position_trader
            1 -> R.layout.item_position_total_pl
            2 -> R.layout.item_position_stock
            3 -> R.layout.item_position_option
            19 -> R.layout.item_position_empty_layout
            17 -> R.layout.item_position_split_gradient
            6 -> R.layout.item_position_split
            20 -> R.layout.item_position_bottom_space
            5 -> R.layout.item_position_open_order_item
            18 -> R.layout.item_open_order_title_layout
            8 -> R.layout.item_position_dividend_item
            16 -> R.layout.item_position_record_item
            21 -> R.layout.item_position_open_order_item
            22 -> R.layout.item_position_fund
            23 -> R.layout.item_position_recurring
            else -> R.layout.item_position_split
        }
        val holder = CommonViewHolder.create(parent.context, itemLayoutId, parent)
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder is the only source of holders and always
        // returns a CommonViewHolder.
        bindItemView(holder as CommonViewHolder, position)
    }

    fun bindItemView(holder: CommonViewHolder, position: Int) {
        // A position beyond the current list binds nothing and leaves the recycled view as it was.
        val item = items.getOrNull(position) ?: return
        // The first matching class wins. Items of any other class fall to the empty else branch
        // and show their inflated layout unchanged. Spacer and split rows are examples of such
        // items.
        when {
            item is PositionStockItem -> {
                val brokerView = holder.findView<View>(R.id.switch_broker_layout) as ItemPositionTitleLayout
                brokerView.bindData(item.accountInfo, item.tickerId, item.showSelect)
                // The listener is reset on every bind and forwards the selection to
                // brokerChangeListener.
                brokerView.setListener { brokerChangeListener?.brokerChange(it) }
            }
            item is EmptyHeaderItem -> {
                holder.findView<View>(R.id.split).background = gradientDrawable
                // The thin split line is shown only under the black theme. Under other themes only
                // the gradient separates the sections.
                holder.findView<View>(R.id.splitLine).isVisible = ThemeUtils.isBlackThemeActive()
            }
            item is PositionSummaryItem -> {
                val summary = holder.findView<View>(R.id.position_total_pl) as ItemPositionTotalPLLayout
                summary.setData(item)
                // The whole list is scanned on each bind. For example, [PositionStockItem,
                // PositionSummaryItem] gives 2dp of top padding, because a broker title row is
                // present. A list with no PositionStockItem gives 16dp.
                if (items.any { it is PositionStockItem }) {
                    summary.setPaddingTop(2.dpToPx())
                } else {
                    summary.setPaddingTop(16.dpToPx())
                }
            }
            item is StockPositionItem -> {
                val layout = holder.findView<View>(R.id.item_position_stock) as ItemPositionStockLayout
                layout.setValue(item)
                // A fresh forwarding object is attached on each bind. This replaces any listener
                // left on a recycled view.
                layout.closeListener = object : PositionCloseListener {
                    override fun onClose() {
                        closeListener?.onClose()
                    }
                }
            }
            item is AccountSummaryItem -> {
                val layout = holder.findView<View>(R.id.item_position_fund) as ItemPositionFundLayout
                layout.setValue(item)
                // Same wiring as the stock row: closing a fund position is reported through the
                // shared closeListener.
                layout.closeListener = object : PositionCloseListener {
                    override fun onClose() {
                        closeListener?.onClose()
                    }
                }
            }
            item is OptionPositionItem -> {
                val layout = holder.findView<View>(R.id.item_option_layout) as ItemPositionOptionLayout
                layout.data = item
                // Option rows also report closes to the shared closeListener.
                layout.closeListener = object : PositionCloseListener {
                    override fun onClose() {
                        closeListener?.onClose()
                    }
                }
            }
            item is PositionSectionItem -> {
                val open = holder.findView<OrdersCardTradeLayout>(R.id.openOrderLayout)
                // Only this open-order section passes isCrypto. The fund variant below uses the
                // other type key and omits it.
                open.setType("open_order", item.accountInfo, isCrypto)
                open.setData(item.data, false)
                // The title count is the size of the order list, and 0 when the list is null.
                open.updateTitleCount(item.data?.size ?: 0)
                open.background = null
                // The three order actions are forwarded unchanged to cancelOrderListener, which is
                // read when each action happens.
                open.setCancelOrderListener(object : OpenOrderAdapter.OrderActionListener {
                    override fun onCancelOrder(order: OrderItemModel?) {
                        cancelOrderListener?.onCancelOrder(order)
                    }

                    override fun onCancelAllClick() {
                        cancelOrderListener?.onCancelAllClick()
                    }

                    override fun onModifyOrder(order: OrderItemModel?) {
                        cancelOrderListener?.onModifyOrder(order)
                    }
                })
            }
            // Same wiring as the open-order section above, except for the fund type key and the
            // missing isCrypto argument.
            item is AccountOrderListItem -> {
                val open = holder.findView<OrdersCardTradeLayout>(R.id.openOrderLayout)
                open.setType("fund_position_open_order", item.accountInfo)
                open.setData(item.data, false)
                open.updateTitleCount(item.data?.size ?: 0)
                open.background = null
                open.setCancelOrderListener(object : OpenOrderAdapter.OrderActionListener {
                    override fun onCancelOrder(order: OrderItemModel?) {
                        cancelOrderListener?.onCancelOrder(order)
                    }

                    override fun onCancelAllClick() {
                        cancelOrderListener?.onCancelAllClick()
                    }

                    override fun onModifyOrder(order: OrderItemModel?) {
                        cancelOrderListener?.onModifyOrder(order)
                    }
                })
            }
            item is DividendItem -> {
                val dividendLayout = holder.findView<View>(R.id.itemDividendLayout) as ItemPositionDividendLayout
                dividendLayout.setData(item)
            }
            item is FillOrdersItem -> {
                val historyLayout = holder.findView<View>(R.id.item_record_ayout) as ItemPositionRecordLayout
                historyLayout.setData(item)
            }

            item is PositionHeaderItem -> {
                val emptyLayout = holder.findView<View>(R.id.emptyLayout) as LoadingLayout
                // Turns the row into an empty-state message taken from the string resources. The
                // LoadingLayout's backgrounds are cleared and its small style is applied.
                emptyLayout.showEmptyMessage(holder.rootView.context.getText(R.string.JY_ZHZB_SY_1042))
                emptyLayout.clearBackgrounds()
                emptyLayout.applySmallStyle()
            }
            item is DialogStyleItem -> {
                // The 0.2 alpha is applied only for dialog-style items under the dark theme. Other
                // binds of this item type restore full opacity.
                if (ThemeUtils.isDarkThemeActive() && item.isDialogStyle) {
                    holder.itemView.alpha = 0.2f
                } else {
                    holder.itemView.alpha = 1f
                }
            }

            item is TickerHeaderItem -> {
                // The click listener is set on every bind. A click does nothing while the item has
                // no accountInfo.
                holder.itemView.setOnClickListener {
                    if (item.accountInfo != null) {
                        // Once an account is chosen, the recurring order screen opens for the
                        // ticker info the helper returns. It uses the context handed to the
                        // callback, not the adapter's context.
                        val callback = object : TickerTradeClickListener() {
                            override fun onAccountSelected(context: Context, brokerId: Int, tickerInfo: TickerBase) {
                                RecurringPlaceOrderActivityLauncher.startActivity(
                                    context,
                                    tickerInfo,
                                    null
                                )
                            }
                        }
                        // The adapter's context may be null and is passed as is. A null tickerBase
                        // passes a null ticker id.
                        TickerTradeClickHelper.onTickerTradeClick(
                            context,
                            item.tickerBase?.tickerId,
                            true,
                            callback
                        )
                    }
                }
            }
            else -> {}
        }
    }
}

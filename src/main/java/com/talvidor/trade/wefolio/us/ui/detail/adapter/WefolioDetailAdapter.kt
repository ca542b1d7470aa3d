/*
 * Turns a list of order records into a sectioned list of rows for a multi-type RecyclerView
 * adapter, where each row's integer type picks one of five registered providers that inflate and
 * bind it. setOrderList puts orders into success, fail and cancelled groups by their status code.
 * For each group that is not empty it adds a divider, a space, a title, a column-header row and
 * one ticker row per order, then hands the whole list to the adapter in one call. The cancel
 * callback passed to the constructor goes only to the ticker provider, which calls it with an
 * order id.
 */
package com.talvidor.trade.wefolio.us.ui.detail.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.talvidor.library.trade.R
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.trade.wefolio.us.order.OrderStatus
import com.talvidor.trade.wefolio.us.combo.model.WefolioOrderInfo
import com.talvidor.trade.wefolio.us.ui.detail.adapter.provider.DividerProvider
import com.talvidor.trade.wefolio.us.ui.detail.adapter.provider.RowProvider
import com.talvidor.trade.wefolio.us.ui.detail.adapter.provider.SpaceProvider
import com.talvidor.trade.wefolio.us.ui.detail.adapter.provider.TickerProvider
import com.talvidor.trade.wefolio.us.ui.detail.adapter.provider.TitleProvider

class WefolioDetailAdapter(wefolioChildCancelListener: (String, Boolean) -> Unit) : BaseProviderMultiAdapter<WefolioDetailAdapter.WefolioDetailItem>(null) {

    /**
     * These values must equal each provider's itemViewType, because getItemType returns the item's
     * own type unchanged, so every item built in setOrderList has to use one of these five.
     */
    companion object {
        const val DIVIDER_TYPE = 0
        const val SPACE_TYPE = 1
        const val TITLE_TYPE = 2
        const val ROW_TYPE = 3
        const val TICKER_TYPE = 4
    }

    /**
     * Each provider is registered under its itemViewType; only the ticker provider gets the
     * listener, since only ticker rows have clickable order content.
     */
    init {
        addItemProvider(DividerProvider())
        addItemProvider(SpaceProvider())
        addItemProvider(TitleProvider())
        addItemProvider(RowProvider())
        addItemProvider(TickerProvider(wefolioChildCancelListener))
    }

    /**
     * The view type comes straight from the stored item, so the order in which setOrderList adds
     * items fully decides which provider binds each position.
     */
    override fun getItemType(data: List<WefolioDetailItem>, position: Int): Int {
        return data[position].type
    }

    /**
     * A null list returns early and keeps the current rows, while an empty list adds no group and
     * so replaces the rows with nothing.
     */
    fun setOrderList(orders: List<WefolioOrderInfo>?) {
        if (orders == null) {
            return
        }
        val newDataList = mutableListOf<WefolioDetailItem>()
        //成功订单列表
        val actionOrders = orders.filter { OrderStatus.fromValue(it.statusCode)?.itemOfSuccessList() == true }.toMutableList()
        // The `== true` checks drop any order whose status code OrderStatus.fromValue cannot map,
        // so such an order appears in no group.
        if (actionOrders.isNotEmpty()) {
            newDataList.add(WefolioDetailItem(DIVIDER_TYPE, showDivider = true))
            newDataList.add(WefolioDetailItem(SPACE_TYPE, showDivider = true))
            val dot = R.drawable.shape_wofolio_order_detail_item_title_round_dot_succ
            val titleColor = resolveColor(com.talvidor.resource.R.attr.cg001)
            val title = getFormattedString(R.string.Basket_Security_Invest_1109)
            val desc = getFormattedString(R.string.Basket_Security_Invest_1110)
            newDataList.add(WefolioDetailItem(TITLE_TYPE, title, dot, titleColor, desc, showDivider = true))
            // The cancel column is shown for the whole success group when at least one order has
            // canCancel true, and null counts as false; for orders with true, null and false this
            // gives true, and every row in the group is built with showCancel true.
            val canCancel = actionOrders.firstOrNull { it.canCancel == true } != null
            newDataList.add(WefolioDetailItem(ROW_TYPE, showCancel = canCancel, showDivider = true))
            // Only the last ticker row hides its divider: with three orders, indices 0 and 1 get
            // true and index 2 gets false.
            actionOrders.forEachIndexed { index, order ->
                newDataList.add(WefolioDetailItem(TICKER_TYPE, order = order, showCancel = canCancel, showDivider = index != (actionOrders.size - 1)))
            }
        }
        //失败订单列表
        val failOrders = orders.filter { OrderStatus.fromValue(it.statusCode)?.itemOfFailList() == true }.toMutableList()
        if (failOrders.isNotEmpty()) {
            newDataList.add(WefolioDetailItem(DIVIDER_TYPE, showDivider = true))
            newDataList.add(WefolioDetailItem(SPACE_TYPE, showDivider = true))
            val dot = R.drawable.shape_wofolio_order_detail_item_title_round_dot_fail
            val titleColor = resolveColor(com.talvidor.resource.R.attr.cg002)
            val title = getFormattedString(R.string.Basket_Security_Invest_1111)
            val desc = getFormattedString(R.string.Basket_Security_Invest_1112)
            newDataList.add(WefolioDetailItem(TITLE_TYPE, title, dot, titleColor, desc, showDivider = true))
            // Failed orders are never offered a cancel, so the header row and every ticker row in
            // this group are built with showCancel false.
            newDataList.add(WefolioDetailItem(ROW_TYPE, showCancel = false, showDivider = true))
            failOrders.forEachIndexed { index, order ->
                newDataList.add(WefolioDetailItem(TICKER_TYPE, order = order, showCancel = false, showDivider = index != (failOrders.size - 1)))
            }
        }
        //已取消订单列表
        val cancelOrders = orders.filter { OrderStatus.fromValue(it.statusCode)?.itemOfCancelList() == true }.toMutableList()
        if (cancelOrders.isNotEmpty()) {
            newDataList.add(WefolioDetailItem(DIVIDER_TYPE, showDivider = true))
            newDataList.add(WefolioDetailItem(SPACE_TYPE, showDivider = true))
            val dot = R.drawable.shape_wofolio_order_detail_item_title_round_dot_canc
            val titleColor = resolveColor(com.talvidor.resource.R.attr.cg003)
            val title = getFormattedString(R.string.Basket_Security_Invest_1113)
            val desc = getFormattedString(R.string.Basket_Security_Invest_1114)
            newDataList.add(WefolioDetailItem(TITLE_TYPE, title, dot, titleColor, desc, showDivider = true))
            // Cancelled orders also get no cancel column, as with the failed group.
            newDataList.add(WefolioDetailItem(ROW_TYPE, showCancel = false, showDivider = true))
            cancelOrders.forEachIndexed { index, order ->
                newDataList.add(WefolioDetailItem(TICKER_TYPE, order = order, showCancel = false, showDivider = index != (cancelOrders.size - 1)))
            }
        }
        // Groups always appear in the order success, fail, cancelled, and the new list replaces
        // the old data in a single setNewData call.
        setNewData(newDataList)
    }

    /**
     * One class serves all five row kinds; each kind sets only the fields its provider reads and
     * leaves the rest at their null or false defaults. showDivider defaults to true and is read
     * only for ticker rows.
     */
    class WefolioDetailItem(
            val type: Int,
            val title: String? = null,
            val dotRes: Int? = null,
            val titleColor: Int? = null,
            val desc: String? = null,
            val order: WefolioOrderInfo? = null,
            val showCancel: Boolean = false,
            val showDivider: Boolean = true
    )
}

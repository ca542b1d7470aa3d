/*
 * Binds one order row: symbol, name, side, status, amount and a cancel button. Both the cancel
 * button and a tap on the row call the constructor's callback with the order id, passing true for
 * a cancel and false for a plain tap.
 */
package com.talvidor.trade.wefolio.us.ui.detail.adapter.provider

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.trade.R
import com.talvidor.trade.wefolio.us.helper.setClickWithLog
import com.talvidor.trade.wefolio.us.order.OrderSide
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter.WefolioDetailItem

class TickerProvider(private val wefolioChildCancelListener: (String, Boolean) -> Unit) : BaseItemProvider<WefolioDetailItem>() {

    override val itemViewType: Int
        get() = WefolioDetailAdapter.TICKER_TYPE

    override val layoutId: Int
        get() = R.layout.adapter_wefolio_detail_ticker

    override fun convert(helper: BaseViewHolder, item: WefolioDetailItem) {
        // Divider visibility is set before the null check below, so it is applied even to an item
        // without an order.
        helper.setVisible(R.id.divider, item.showDivider)
        // With no order, return here and leave the other views as a reused holder last bound them.
        val order = item.order ?: return
        val orderId = order.orderId
        order.ticker?.apply {
            helper.setText(R.id.tickerSymbolTv, disSymbol)
            helper.setText(R.id.tickerNameTv, name)
        }
        // An action code that OrderSide cannot map gives null text.
        helper.setText(R.id.sideTv, OrderSide.fromValue(order.action)?.let { getFormattedString(it.desc) })
        // The color arguments are constants, so the side text has the same color whatever the
        // order's action.
        helper.setTextColor(R.id.sideTv, ColorUtils.getOrderActionColor(context, true, false))
        helper.setText(R.id.statusTv, order.statusName ?: "")
        // The amount is shown with the USD currency id and 2 decimals. A null amount leaves the
        // text unchanged.
        order.placeAmount?.let {
            helper.setText(R.id.amountTv, NumberUtils.formatNumber(it, CurrencyUtils.USD_ID, 2))
        }
        // There are three outcomes. If the group hides cancel, the button is gone and takes no
        // space. If the order has an id and canCancel is true, the button is visible and
        // clickable. Otherwise it is invisible but keeps its space, as for a non-cancellable order
        // in a success group that also holds a cancellable one.
        if (!item.showCancel) {
            helper.setGone(R.id.cancelBtn, true)
        } else if (!TextUtils.isEmpty(orderId) && order.canCancel == true) {
            helper.setVisible(R.id.cancelBtn, true)
            helper.getView<View>(R.id.cancelBtn).setClickWithLog("user click to cancel order : $orderId .") {
                // The `!!` holds because the isEmpty check above ruled out a null id.
                wefolioChildCancelListener.invoke(orderId!!, true)
            }
        } else {
            helper.setVisible(R.id.cancelBtn, false)
        }
        // This click listener is set again on each bind, and when orderId is null the tap calls
        // nothing.
        helper.itemView.setClickWithLog("user click order item : $orderId .") {
            orderId?.let { wefolioChildCancelListener.invoke(orderId, false) }
        }
    }
}

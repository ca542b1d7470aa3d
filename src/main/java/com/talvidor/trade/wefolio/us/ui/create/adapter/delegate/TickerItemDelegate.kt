/*
 * Binds each holding row (view type 0, the TickerItem default). It sets the container's horizontal
 * padding, insets the divider, then fills the symbol, name, price and weight from the holding.
 */
package com.talvidor.trade.wefolio.us.ui.create.adapter.delegate

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.trade.R
import com.talvidor.trade.wefolio.us.ui.create.adapter.WefolioTickerAdapter

class TickerItemDelegate(
    private val leftPadding: Int,
    private val rightPadding: Int,
    private val dividerRightPadding: Int
) :
    BaseItemProvider<WefolioTickerAdapter.TickerItem>() {
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.adapter_wefolio_trade_ticker

    override fun convert(helper: BaseViewHolder, item: WefolioTickerAdapter.TickerItem) {
        helper.getView<View>(R.id.itemContainer).run {
            setPadding(
                leftPadding,
                paddingTop,
                rightPadding,
                paddingBottom
            )
        }
        val divider = helper.getView<View>(R.id.divider)
        (divider.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // The divider is inset by leftPadding on the left, so it lines up with the padded
            // content, and by dividerRightPadding on the right.
            setMargins(leftPadding, 0, dividerRightPadding, 0)
        }?.run {
            divider.layoutParams = this
        }
        // A null holding leaves the four text views unchanged.
        item.holding?.run {
            helper.setText(R.id.symbolTv, tickerInfo.disSymbol)
            helper.setText(R.id.nameTv, tickerInfo.name)
            helper.setText(R.id.amountTv, NumberUtils.formatWithCurrency(price, tickerInfo.currencyId, 2))
            // Weight is a fraction: 0.1234 becomes 12.34 and shows as "12.34%".
            helper.setText(R.id.weightTv, String.format("%.2f", weight * 100) + "%")
        }
    }
}

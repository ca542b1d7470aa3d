/*
 * Binds one holding row: icon, symbol, name and, for outgoing transfers, the quantity held and its
 * market value. The icon is loaded from a URL keyed by ticker id. A drawable built locally from
 * the ticker id and name serves as both placeholder and error image, so the row shows an icon
 * while loading and after a failed load. Type 0 matches the coin rows the adapter creates from
 * each holding.
 */
package com.talvidor.broker.wallet.crypto.us.ui.select.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.broker.wallet.crypto.us.ui.select.adapter.CoinSelectAdapter.Item
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import com.talvidor.ticker.icon.TickerIconLoader

class CoinSelectItemProvider(private val action: TransferDirection) : BaseItemProvider<Item>() {
    // view type
    override val itemViewType: Int get() = Type

    // layout
    override val layoutId: Int get() = R.layout.adapter_coin_select

    override fun convert(helper: BaseViewHolder, item: Item) {
        // A row without coinInfo returns before any view is set, so a recycled holder keeps the
        // content it showed before.
        val holding = item.coinInfo ?: return
        // Local fallback icon built from the ticker id and name; it is used while the remote image
        // loads and if that load fails.
        val defDrawable = TickerIconLoader.loadIcon(
            helper.itemView.context,
            holding.tickerBase.tickerId,
            holding.tickerBase.name
        )
        ImageLoader.withContext(helper.itemView.context)
            .load(TickerIconLoader.getIconUrl(holding.tickerBase.tickerId))
            .placeholder(defDrawable)
            .error(defDrawable)
            .into(helper.getView<ImageView>(R.id.coinIconIv))
        helper.setText(R.id.symbolTv, holding.tickerBase.disSymbol)
        helper.setText(R.id.nameTv, holding.tickerBase.name)
        // The balance group is hidden for any direction other than Out, and its texts are left
        // unset in that case.
        helper.setVisible(R.id.balanceGroup, action == TransferDirection.Out)
        if (action == TransferDirection.Out) {
            // The quantity and coin unit are combined through the space_in format string.
            helper.setText(
                R.id.quantityTv, getFormattedString(
                    com.talvidor.core.R.string.space_in,
                    holding.quantity, holding.coinUnit
                )
            )
            // The market value is formatted in the ticker's currency with 2 decimal places.
            helper.setText(
                R.id.amountTv,
                NumberUtils.formatCurrency(holding.marketValue, holding.tickerBase.currencyId, 2)
            )
        }
        // The selector background is set again on every bind.
        helper.setBackgroundResource(R.id.itemLayout, R.drawable.selector_coin_list_bg)
    }

    companion object {
        val Type = 0
    }
}

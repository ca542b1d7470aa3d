/*
 * Binds the header row (view type 1, matching the TickerItem built with type 1 in setTickers),
 * applying the horizontal paddings passed in from the adapter while keeping the layout's own
 * vertical padding.
 */
package com.talvidor.trade.wefolio.us.ui.create.adapter.delegate

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.library.trade.R
import com.talvidor.trade.wefolio.us.ui.create.adapter.WefolioTickerAdapter

class TickerHeaderDelegate(
    private val leftPadding: Int,
    private val rightPadding: Int,
    private val dividerRightPadding: Int
) :
    BaseItemProvider<WefolioTickerAdapter.TickerItem>() {
    override val layoutId: Int
        get() = R.layout.adapter_wefolio_trade_ticker_header

    override val itemViewType: Int
        get() = 1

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
            setMargins(0, 0, dividerRightPadding, 0)
        }?.run {
            divider.layoutParams = this
        }
    }
}

/*
 * Shows a list of holdings under one header row. setTickers sorts the holdings by weight, largest
 * first, and wraps each in a TickerItem of type 0. It then puts a type-1 header item at the front
 * and hands the list to the adapter. getItemType sends each row to the delegate whose itemViewType
 * matches its type.
 */
package com.talvidor.trade.wefolio.us.ui.create.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.talvidor.trade.wefolio.us.ui.create.adapter.delegate.TickerHeaderDelegate
import com.talvidor.trade.wefolio.us.ui.create.adapter.delegate.TickerItemDelegate
import com.talvidor.wefolio.model.WefolioTickerHolding

class WefolioTickerAdapter(leftPadding: Int = 0, rightPadding: Int = 0, divideRightPadding: Int = 0) :
    BaseProviderMultiAdapter<WefolioTickerAdapter.TickerItem>() {

    init {
        addItemProvider(TickerHeaderDelegate(leftPadding, rightPadding, divideRightPadding))
        addItemProvider(TickerItemDelegate(leftPadding, rightPadding, divideRightPadding))
    }

    override fun getItemType(data: List<TickerItem>, position: Int): Int {
        return data[position].itemType
    }

    /**
     * A null input returns without touching the current list. The sort is done in place on the
     * caller's list, so the caller sees the new order.
     */
    fun setTickers(tickers: MutableList<WefolioTickerHolding>?) {
        tickers ?: return
        if (tickers.size > 1) {
            tickers.sortWith(WeightComparator())
        }
        val list = ArrayList(tickers.mapTo(ArrayList(tickers.size)) { TickerItem(it) })
        // Header row goes first
        list.add(0, TickerItem(null, 1))
        setList(list)
    }

    class TickerItem(
        val holding: WefolioTickerHolding?,
        val itemType: Int = 0
    )

    /** Orders holdings by weight, largest first. */
    class WeightComparator : Comparator<WefolioTickerHolding> {
        /**
         * The swapped arguments give descending order; for example, weights 0.2 and 0.5 sort as
         * 0.5, 0.2.
         */
        override fun compare(a: WefolioTickerHolding, b: WefolioTickerHolding): Int = compareValues(b.weight, a.weight)
    }

    companion object
}

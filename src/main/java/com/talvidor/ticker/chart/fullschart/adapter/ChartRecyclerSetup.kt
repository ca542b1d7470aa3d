/*
 * Puts both depth adapters behind one combined adapter and lets the shared pool keep 25 recycled
 * views per repeated row type.
 */
package com.talvidor.ticker.chart.fullschart.adapter

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setupRecyclerView(
    totalViewAdapter: TotalViewAdapter,
    bidAskAdapter: BidAskAdapter
) {
    adapter = CombinedAdapter(totalViewAdapter, bidAskAdapter)

    recycledViewPool.apply {
        // These are TotalViewAdapter's split and total-view row types.
        setMaxRecycledViews(121, 25)
        setMaxRecycledViews(122, 25)
        setMaxRecycledViews(BidAskAdapter.PERCENT_TYPE, 25)
        setMaxRecycledViews(BidAskAdapter.ITEM_TYPE, 25)
    }
}

/*
 * Lets the owner redraw a bound view holder when its ticker's quote, possibly null, arrives.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.helper

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.talvidor.core.framework.bean.TickerQuote

interface TickerHolderCallback {
    fun onHolderUpdated(holder: ViewHolder, quotes: TickerQuote?)
}

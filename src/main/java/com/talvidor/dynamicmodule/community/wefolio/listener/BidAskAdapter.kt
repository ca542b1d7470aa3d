package com.talvidor.dynamicmodule.community.wefolio.listener

/**
 * Gets the reason text a user confirmed for a wefolio stock.
 */
interface BidAskAdapter {
    fun onSummaryChanged(summary: String)
}

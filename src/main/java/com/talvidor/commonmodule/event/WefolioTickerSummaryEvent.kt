package com.talvidor.commonmodule.event

/**
 * Tells the wefolio basket list that the summary of one of its tickers was edited (actionType 2:
 * the ticker was removed instead). position is the row of the ticker in the list.
 */
class WefolioTickerSummaryEvent(
    val tickerId: String,
    val position: Int?,
    val actionType: Int,
    val summary: String?
)

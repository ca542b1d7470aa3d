package com.talvidor.ticker.detail.tab.stock.reportv8.view.seekbar

/**
 * Hears a FinanceRangeSeekBar: the range as its thumbs move, and the start and end of a drag of
 * the left (isLeft) or right thumb.
 */
interface OnRangeChangedListener {
    fun onRangeChanged(view: FinanceRangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean)

    fun onStartTrackingTouch(view: FinanceRangeSeekBar, isLeft: Boolean)

    fun onStopTrackingTouch(view: FinanceRangeSeekBar, isLeft: Boolean)
}

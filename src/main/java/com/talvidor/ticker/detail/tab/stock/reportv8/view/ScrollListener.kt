/*
 * Callback receiving the new and previous scroll positions from a
 * FinanceDetailHorizontalScrollView, which may be null.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

interface ScrollListener {
    fun onScrollChanged(
        scrollView: FinanceDetailHorizontalScrollView?,
        x: Int,
        y: Int,
        oldX: Int,
        oldY: Int
    )
}

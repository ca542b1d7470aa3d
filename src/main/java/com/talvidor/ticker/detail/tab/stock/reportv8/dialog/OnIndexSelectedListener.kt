/*
 * Callback that receives the zero-based row position tapped in FinanceTableShowTypePopup.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.dialog

interface OnIndexSelectedListener {
    fun onIndexSelected(index: Int)
}

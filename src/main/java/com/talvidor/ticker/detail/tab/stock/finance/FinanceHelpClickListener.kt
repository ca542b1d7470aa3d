/*
 * Callback that receives the finance card selection whose help entry was tapped.
 */
package com.talvidor.ticker.detail.tab.stock.finance

interface FinanceHelpClickListener {
    fun onHelpClick(selection: FinanceCardSelection)
}

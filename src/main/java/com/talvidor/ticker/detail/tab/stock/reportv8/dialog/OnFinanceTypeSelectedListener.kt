/*
 * Callback that receives the fiscal period picked in FinanceShowTypePopup.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.dialog

import com.talvidor.finance.fiscal.FiscalPeriod

interface OnFinanceTypeSelectedListener {
    fun onTypeSelected(type: FiscalPeriod)
}

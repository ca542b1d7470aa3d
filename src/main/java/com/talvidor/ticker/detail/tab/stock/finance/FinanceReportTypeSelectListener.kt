/*
 * Receives the view holder of the report-type cell that was tapped.
 */
package com.talvidor.ticker.detail.tab.stock.finance

interface FinanceReportTypeSelectListener {
    fun onItemSelected(viewHolder: FinanceReportTypeViewHolder)
}

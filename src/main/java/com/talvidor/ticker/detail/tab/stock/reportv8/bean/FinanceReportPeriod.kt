/*
 * Holds one fiscal year and period of a ticker's report, together with the table cells collected
 * for it.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

class FinanceReportPeriod(
    //TickerId
    private val tickerId: String? = null,
    val fiscalYear: Int = 0,
    val fiscalPeriod: Int = 0,
    private val compareIndex: Int = 0,
) {
    val entries: MutableList<FinanceDetailPageTableCell> = mutableListOf()


}

/*
 * Empty marker interface with no members; implementing it adds nothing.
 */
package com.talvidor.ticker.detail.tab.stock.finance

interface FinanceReportTypeMarker {
}

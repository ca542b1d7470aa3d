/*
 * Supplies a MarketReportData on demand for callers that need report fields.
 */
package com.talvidor.marketmodule.report

interface MarketReportDataProvider {
    fun getMarketReportData(): MarketReportData
}

/*
 * Read-only report fields a market card exposes; every property may be null.
 */
package com.talvidor.marketmodule.report

import com.talvidor.core.statistics.webullreport.ReportParams

interface MarketReportData {
    val code: String?
    val title: String?
    val description: String?
    val report: ReportParams?
}

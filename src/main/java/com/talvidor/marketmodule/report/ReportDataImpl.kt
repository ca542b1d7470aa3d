/*
 * Base MarketReportData with empty strings and a null report; subclasses override the properties
 * they need.
 */
package com.talvidor.marketmodule.report

import com.talvidor.core.statistics.webullreport.ReportParams

open class ReportDataImpl : MarketReportData {
    override val title: String = ""
    override val description: String = ""
    override val code: String = ""
    override val report: ReportParams? = null
}

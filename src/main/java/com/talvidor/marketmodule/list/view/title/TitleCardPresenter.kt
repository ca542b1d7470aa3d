package com.talvidor.marketmodule.list.view.title

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.report.MarketReportData
import com.talvidor.marketmodule.report.ReportDataImpl

class TitleCardPresenter(private val cardView: ItemBaseViewWithTitle) {

    var label: String? = ""
    var model: ListItem? = null

    /**
     * Report data for the card. Blank fields fall back to "" so the report never carries null.
     */
    val tracker: MarketReportData = object : ReportDataImpl() {
        override fun getTitle(): String {
            // A label of "Gainers" gives "Market.Gainers". A null or blank label gives "".
            return label?.takeIf { it.isNotBlank() }?.let { "Market.${it}" } ?: ""
        }

        override fun getCode(): String {
            return ""
        }

        override fun getDescription(): String {
            return (model as? CommonBaseMarketViewModel)?.name ?: ""
        }

        override fun getReport(): ReportParams {
            // The "tab" key always carries the empty code.
            return ReportParams.from("card", getDescription()).addKeyMap("tab", getCode())
        }
    }

}

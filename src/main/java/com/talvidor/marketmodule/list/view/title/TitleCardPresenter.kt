/*
 * Supplies the analytics fields for a titled market card. It reads label and model each time a
 * field is asked for, so it reports whatever they hold at that moment.
 */
package com.talvidor.marketmodule.list.view.title

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.report.MarketReportData
import com.talvidor.marketmodule.report.ReportDataImpl

class TitleCardPresenter(private val cardView: ItemBaseViewWithTitle) {

    var label: String? = ""
    var model: ListItem? = null

    val tracker: MarketReportData = object : ReportDataImpl() {
        override val title: String get() {
            // A label of "Stocks" gives "Market.Stocks", and a null or blank label gives an empty
            // title.
            return label?.takeIf { it.isNotBlank() }?.let { "Market.${it}" } ?: ""
        }

        override val code: String get() {
            return ""
        }

        override val description: String get() {
            // Empty unless model is a CommonBaseMarketViewModel.
            return (model as? CommonBaseMarketViewModel)?.name ?: ""
        }

        override val report: ReportParams get() {
            // The tab key always gets code, which is the empty string here.
            return ReportParams.from("card", description).addKeyMap("tab", code)
        }
    }

}

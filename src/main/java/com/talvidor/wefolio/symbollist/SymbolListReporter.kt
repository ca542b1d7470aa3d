/*
 * Sends analytics for a list of basket items. trackSymbolList reports a page click with the
 * comma-joined ticker ids, but only on its first call per instance. trackTabClick reuses the last
 * ids that were computed, and updateSymbolIds refreshes them without reporting.
 */
package com.talvidor.wefolio.symbollist

import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

class SymbolListReporter(
    private val fragment: AppBaseFragment<*, *>,
) {

    /**
     * Set after the first report; once true, later calls to trackSymbolList do nothing, even with
     * a different list.
     */
    private var reported = false

    /**
     * Holds whatever updateSymbolIds last computed, so trackTabClick sends that value.
     */
    var symbolIds: String = ""
        private set

    fun trackSymbolList(list: List<WeFolioBasketItemViewData>?) {
        if (reported) return
        updateSymbolIds(list)
        TalvidorReportManager.reportPageClick(
            fragment.getPageName(),
            SuperBaseActivity.lastPageName,
            ReportParams.from("symbol_List", symbolIds),
        )
        reported = true
    }

    fun trackTabClick() {
        TalvidorReportManager.reportPageWithSource(
            fragment.getPageName(),
            SuperBaseActivity.lastPageName,
            "click",
            ReportParams.from("content_type", "lv2_tab").addKeyMap("symbol_List", symbolIds),
        )
    }

    fun updateSymbolIds(list: List<WeFolioBasketItemViewData>?) {
        // Items without a ticker or tickerId are skipped, and a null list gives an empty string;
        // for example, ids 12 and 34 become "12,34".
        symbolIds = list
            ?.mapNotNull { it.ticker?.tickerId }
            ?.joinToString(",")
            .orEmpty()
    }
}

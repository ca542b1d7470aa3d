/*
 * Mutable holder for one finance detail page entry: an integer item type defaulting to 0, plus
 * optional title, subtitle and detail bean.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FinancialAnalysisTabItemDetailBean

class FinanceDetailPageItem {

    companion object FinanceDetailPageItemFactory {
    }

    var itemType = 0
    var title: String? = null
    var subtitle: String? = null
    var detailBean: FinancialAnalysisTabItemDetailBean? = null
}

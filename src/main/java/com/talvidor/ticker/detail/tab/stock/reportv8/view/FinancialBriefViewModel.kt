/*
 * Holds the brief card's state. FinancialBriefView reads it when visibilityLiveData emits, and the
 * fiscal fields become report URL parameters.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData

class FinancialBriefViewModel : AppViewModel<Int>() {
    var visible = false
    var title = ""
    var summary = ""
    var fiscalYear = ""
    var fiscalPeriod = ""
    val visibilityLiveData: ObservableData<Boolean> = ObservableData()
}

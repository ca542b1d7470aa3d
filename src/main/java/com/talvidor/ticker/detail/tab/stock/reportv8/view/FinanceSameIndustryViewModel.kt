/*
 * Holds the data a FinanceSameIndustryView renders: the jump URL, the industry name and company
 * count as strings, the ranked items and an untyped extra, with dataReady telling observers to
 * rebind.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.RankedMetric

class FinanceSameIndustryViewModel : AppViewModel<Int>() {
    var jumpUrl: String? = null
    var industryName: String? = null
    var industryCompanyNum: String? = null
    val items = mutableListOf<RankedMetric>()
    var extra: Any? = null

    val dataReady: MutableLiveData<Boolean> = ObservableData<Boolean>()
}

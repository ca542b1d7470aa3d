/*
 * Lazily resolves the stock screener service on first use and exposes its screener list as
 * observable data, along with a screener's condition names, preferring those carried by the bean
 * over a service lookup by strategy string.
 */
package com.talvidor.wefolio.add.viewmodel

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.screener.StockScreenerService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.toArrayList

/**
 * Provides the screener strategy list and the conditions of a screener.
 */
class WeFolioAddFromScreenerViewModel : AppViewModel<Int>() {

    private val serviceHolder = lazy { getService(StockScreenerService::class.java) }

    private val service
        get() = serviceHolder.value

    fun getScreenerList(): ObservableData<List<StockScreenerListBean>>? {
        // The safe cast returns null for a result that is not ObservableData, but the list's
        // element type is not checked at runtime.
        return service?.getStockScreener() as? ObservableData<List<StockScreenerListBean>>
    }

    fun getConditions(screener: StockScreenerListBean): ArrayList<String>? {
        return screener.conditionStrList?.asList()?.toArrayList()
            ?: service?.getFilterNames(screener.strategyStr).toArrayList()
    }


}

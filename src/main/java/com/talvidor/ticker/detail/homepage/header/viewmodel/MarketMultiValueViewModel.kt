/*
 * Keeps one observable exchange-rate holder per ticker id and answers market value lookups from
 * it. A network request is made only when no value is held yet.
 */
package com.talvidor.ticker.detail.homepage.header.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ticker.MarketValueExchangeRate
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.ticker.detail.homepage.header.model.MarketMultiValueModel

class MarketMultiValueViewModel : AppViewModel<Int>() {
    /**
     * Holders are created on first lookup and never removed, so each ticker keeps its last fetched
     * value for the life of this view model.
     */
    private val liveDataCache = mutableMapOf<String, ObservableData<MarketValueExchangeRate>>()

    fun getLiveData(tickerId: String) = liveDataCache.getOrPut(tickerId) { ObservableData<MarketValueExchangeRate>() }

    fun loadMarketValue(tickerId: String, back: (MarketValueExchangeRate?) -> Unit) {
        val liveData = getLiveData(tickerId)
        val value = liveData.value
        // A held value answers at once. Otherwise a request is made, and only a non-null result is
        // stored. A failed request, or a response for another ticker, reaches back as null and
        // leaves the cache empty, so the next call retries.
        if (value != null) {
            back.invoke(value)
        } else {
            MarketMultiValueModel(tickerId, {
                if (it != null) {
                    liveData.value = it
                }
                back.invoke(it)
            }, { _, _ ->
                back.invoke(null)
            }).bindToViewModel(this).refresh()
        }
    }
}

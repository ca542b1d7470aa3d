/*
 * Holds one ticker's identity and loads its realized profit data into LiveData for the screen.
 * Callers set the id and symbol/region first, then call refresh, which queries the shared
 * repository and publishes the response on success without a loading indicator.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.realized.vm

import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.library.broker.common.home.page.fragment.pl.realized.b.TickerRealizedRepository
import com.talvidor.library.tradenetwork.bean.TickerRealizedResponse
import com.talvidor.library.tradenetwork.model.TradeBaseViewModel

class ProfitTickerRealizedViewModel : TradeBaseViewModel(BaseApplication.instance) {

    private var tickerId : Long ?= null
    private var tickerSymbol:String?= null
    private var regionCode: String?= null
    private var realizedLiveData = MutableLiveData<TickerRealizedResponse>()

    private val repository by lazy {
        TickerRealizedRepository.getInstance()
    }

    fun setTickerId(tickerId: Long?) {
        this.tickerId = tickerId
    }

    fun setTicker(symbol:String?, regionCode:String?){
        // A null symbol throws here, so callers must pass a non-null symbol even though the field
        // itself is nullable.
        this.tickerSymbol = symbol!!
        this.regionCode = regionCode
    }

    fun refresh() {
        getTickerProfitStatistics()
    }

    /**
     * Returns the mutable instance itself, so holders can also write to it.
     */
    fun getRealizedLiveData(): MutableLiveData<TickerRealizedResponse> {
        return realizedLiveData
    }

    /**
     * On failure nothing is published, so observers keep the previous response, if any.
     */
    fun getTickerProfitStatistics() {
        launchOnlyResultForBody(
            block = {
                repository.getTickerRealized(tickerId, tickerSymbol, regionCode)
            }, success = {
                getRealizedLiveData().value = it
            }, error = {
                // failures are ignored
            }, showLoading = false
        )
    }
}

/*
 * Lists the portfolios that can be offered for adding tickers, posting the filtered result to
 * tickerLiveData. loadTickers calls the portfolio service synchronously on the calling thread. It
 * removes, in place through the iterator, hidden trade-holding or hidden region portfolios and any
 * portfolio without a qualifying ticker. A missing service posts null.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.portfolio.PortfolioService
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo
import com.talvidor.core.utils.ColorUtils

class WeFolioAddTickerViewModel : AppViewModel<Int>() {
    val tickerLiveData: MutableLiveData<List<PortfolioInfo>> = ObservableData()
    private val serviceProvider = lazy {
        ServiceRegistry.getInstance().getService(PortfolioService::class.java)
    }

    private val service: PortfolioService? by serviceProvider

    fun loadTickers() {
        tickerLiveData.postValue(filterTickers())
    }

    private fun filterTickers(): List<PortfolioInfo>? {
        val portfolios = service?.getPortfolios() ?: return null
        val iterator = portfolios.iterator()
        while (iterator.hasNext()) {
            val portfolio = iterator.next()
            // The branches are checked in order and the first match removes the portfolio, so the
            // ticker lookup in hasTradableTickers runs only for portfolios that pass both
            // visibility checks.
            when {
                !portfolio.isVisible && portfolio.isTradeHoldingPortfolio -> iterator.remove()
                !portfolio.isVisible && portfolio.isRegion -> iterator.remove()
                !hasTradableTickers(portfolio) -> iterator.remove()
            }
        }
        return portfolios
    }

    fun hasTradableTickers(portfolio: PortfolioInfo?): Boolean {
        portfolio ?: return false
        val portfolioId = portfolio.id
        val tickers = service?.getPortfolioTickers(portfolioId)
        val dataList = mutableListOf<WeFolioBasketItemViewData>()
        tickers?.forEach {
            val key = TickerKey(it)
            // Returns true at the first equity or fund ticker with a valid region, so the final
            // check is reached only when none matched and then returns false. A null portfolio or
            // ticker list also gives false.
            if (ColorUtils.isValidRegionId(key.regionId) && (ColorUtils.isEquityType(key.tickerType)
                            || ColorUtils.isFundSecType(key.secType))) {
                val data = WeFolioBasketItemViewData()
                dataList.add(data)
                return true
            }
        }
        return dataList.isNotEmpty()
    }
}

/*
 * Loads the tickers of one portfolio on the IO dispatcher, keeps only equity or fund tickers in
 * valid regions, and turns them into basket rows posted to portfolioListLiveData. When the trade
 * service reports trading both open and ready, it first requests per-ticker fractional info
 * asynchronously. The ticker list and selection are parked in fields so the callback can finish
 * the same work through handleResult. Otherwise handleResult runs at once with no fractional data,
 * so unselected tickers are not filtered out. Rows already in the caller's selection are reused,
 * keeping their selected state.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.model.TickerFractionInfo
import com.talvidor.commonmodule.utils.ListUtils
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.portfolio.PortfolioService
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.networkapi.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call

class WeFolioAddTickerPortfolioViewModel : AppViewModel<Int>() {
    /**
     * Set only on the trade branch of initPortfolioData and read by the callback, so a response is
     * paired with the inputs of the last load that took that branch.
     */
    private var selectedList: List<WeFolioBasketItemViewData>? = null
    private var tickerList: List<PortfolioTicker>? = null
    private var selectedPortfolio: PortfolioInfo? = null
    private val portfolioServiceLazy = lazy {
        ServiceRegistry.getInstance().getService(PortfolioService::class.java)
    }

    val portfolioListLiveData: MutableLiveData<List<WeFolioBasketItemViewData>> = ObservableData()

    private val service: PortfolioService? by portfolioServiceLazy

    fun initPortfolioData(portfolio: PortfolioInfo?, selectedList: List<WeFolioBasketItemViewData>?) {
        this.selectedPortfolio = portfolio
        if (portfolio != null) {
            val portfolioId = portfolio.id
            Logger.debug("wefolio2_WeFolioAddTickerPortfolioViewModel", "initPortfolioData==>${portfolioId}")
            viewModelScope.launch(Dispatchers.IO) {
                var list = service?.getPortfolioTickers(portfolioId)
                ListUtils.sortByOrder(list, 0)
                list = list?.filter {
                    // A region id that is missing or not numeric goes through the orElse(0)
                    // fallback. Any exception while checking drops just that ticker rather than
                    // failing the whole load.
                    return@filter try {
                        ColorUtils.isValidRegionId(it.regionID?.toIntOrNull()
                                .orElse(0)) && (ColorUtils.isEquityType(it.tickerType) || ColorUtils.isFundSecType(
                            it.secTypeArr))
                    } catch (e: Throwable) {
                        false
                    }
                }?.toMutableList()
                // Only a null list, from a missing service or a null tickers result, stops here,
                // and then no page state or list is posted; an empty list carries on.
                list ?: return@launch
                // Blank ticker ids are left out of the quote request, but those tickers stay in
                // list and are still looked up by id in the response map.
                val tickerIds = list.filter { !it.tickerId.isNullOrBlank() }.map { it.tickerId }
                val checkCanTrade =
                        getService(TradeService::class.java)?.isTradeOpen(false) ?: false
                Logger.debug("wefolio2_WeFolioAddTickerPortfolioViewModel",
                        "checkWefolioTradePermission==>${checkCanTrade}")
                val isTradeReady =
                        getService(TradeService::class.java)?.isTradeReady()
                                ?: false
                if (isTradeReady && checkCanTrade) {
                    Logger.debug("wefolio2_WeFolioAddTickerPortfolioViewModel",
                            "checkWefolioTradePermission checkCanTrade")
                    this@WeFolioAddTickerPortfolioViewModel.tickerList = list
                    this@WeFolioAddTickerPortfolioViewModel.selectedList = selectedList
                    getService(TradeService::class.java)?.tradeCommunity?.fetchTickerQuotes(tickerIds, callback)
                } else {
                    handleResult(list, selectedList, null)
                }
            }
        }
    }

    /**
     * Both outcomes end in handleResult with the parked fields. Failure passes null fractional
     * data, which handleResult treats like an empty response.
     */
    private val callback = object : NetworkCallback<List<TickerFractionInfo>>() {
        override fun onSuccess(call: Call<List<TickerFractionInfo>>?, data: List<TickerFractionInfo>?) {
            onTickersLoaded(call, data)
        }

        override fun onFailure(error: NetworkError?) {
            handleResult(tickerList, selectedList, null)
        }

        @Suppress("UNUSED_PARAMETER")
        fun onTickersLoaded(call: Call<List<TickerFractionInfo>>?, list: List<TickerFractionInfo>?) {
            handleResult(tickerList, selectedList, list)
        }
    }

    private fun handleResult(list: List<PortfolioTicker>?,
                             selectedList: List<WeFolioBasketItemViewData>?,
                             fractionTickers: List<TickerFractionInfo>?) {
        list ?: return
        Logger.debug("wefolio2_WeFolioAddTickerPortfolioViewModel", "WeFolioAddTickerPortfolioViewModel handleResult")
        // isApiFailed is true for a null or empty response. A selected row keeps its previous
        // canTrade when there is no map, but is overwritten, possibly to false, when a map exists.
        val tickerMap = fractionTickers?.associateBy { it.tickerId }
        val isApiFailed = fractionTickers.isNullOrEmpty()
        val dataList = mutableListOf<WeFolioBasketItemViewData>()
        list.forEach { ticker ->
            val selectedData = selectedList?.firstOrNull { it.id == ticker.tickerId }
            if (selectedData != null) {
                selectedData.data = ticker
                if (tickerMap != null) {
                    selectedData.canTrade = tickerMap[selectedData.id]?.canFract == true
                }
                dataList.add(selectedData)
            } else {
                val tickerIdStr = ticker.tickerId
                // Worked cases: if the response holds the ticker with canFract true, the row is
                // added as tradable. If a non-empty response lacks the ticker, canTrade is false
                // and the row is dropped. If there is no usable response, isApiFailed forces
                // canTrade true, so the row is added.
                val canSupportFractional = tickerMap?.let { it[tickerIdStr]?.canFract == true }.orElse(isApiFailed)
                val canTrade = run {
                    val canTrade1 = canSupportFractional
                    if (!canTrade1 && !isApiFailed) return@run false
                    true
                }
                if (canTrade) {
                    val portfolioData = WeFolioBasketItemViewData()
                    portfolioData.data = ticker
                    portfolioData.canTrade = canSupportFractional
                    dataList.add(portfolioData)
                }
            }
        }
        // Success is posted before the list, and both use postValue because handleResult can run
        // on the IO dispatcher.
        pageRequestState.postValue(PageRequestState.SuccessState(true, false))
        portfolioListLiveData.postValue(dataList)
    }

    companion object
}

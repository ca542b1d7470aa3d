/*
 * Runs a guide screen that offers up to 20 stocks and 20 cryptos from a shared PortfolioGuideModel
 * and lets the user choose which to add. On creation it applies the model's cached group, or shows
 * loading and refreshes, with onLoadFinish applying the result. Screen data lives in uiState and
 * is replaced with copies through reduceValue, while pageRequestState moves between loading,
 * success and error. submitSelection adds the converted selection to the first portfolio.
 */
package com.talvidor.portfoliosmodule.guide

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.AppPortfolioGuideGroupBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.portfolio.PortfolioService
import com.talvidor.core.framework.service.services.portfolio.bean.convert.PortfolioTickerConverter
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.marketmodule.utils.asLiveData
import com.talvidor.marketmodule.utils.reduceValue

class PortfolioGuideViewModel : AppViewModel<Unit>(), BaseModel.ModelListener {

    val service by lazy { getService(PortfolioService::class.java) }

    /**
     * The first access to the model, which happens in init, registers this view model as its
     * listener, so onLoadFinish receives its results.
     */
    private val model by lazy { PortfolioGuideModel.getInstance().apply { register(this@PortfolioGuideViewModel) } }

    private val uiState = ObservableData(PortfolioGuideData())

    init {
        val modelGuideGroup = model.guideGroup
        if (modelGuideGroup == null) {
            pageRequestState.value = PageRequestState.LoadingState()
            model.refresh()
        } else {
            applyGroup(modelGuideGroup)
        }
    }

    fun applyGroup(appPortfolioGuideGroupBean: AppPortfolioGuideGroupBean) {
        // At most 20 stocks and 20 cryptos are shown; all of them start selected
        val stockList = appPortfolioGuideGroupBean.stocks.take(20)
        val cryptosList = appPortfolioGuideGroupBean.cryptos.take(20)
        uiState.reduceValue {
            // The new tickers are joined with the existing selection, so a ticker the user
            // deselected becomes selected again if a later group contains it. For example,
            // selection {A} and stocks [A, B] give {A, B}.
            val newSelectList = HashSet(it.selectList).apply {
                addAll(stockList)
                addAll(cryptosList)
            }
            it.copy(
                stockList = stockList,
                cryptosList = cryptosList,
                selectList = newSelectList
            )
        }
        pageRequestState.value = PageRequestState.SuccessState()
    }

    val state get() = uiState.asLiveData()

    fun toggleSelection(tickerBase: TickerBase) {
        uiState.reduceValue {
            // Copying the set leaves the previous state's selection unchanged.
            val newSelectList = HashSet(it.selectList)
            if (it.selectList.contains(tickerBase)) {
                newSelectList.remove(tickerBase)
            } else {
                newSelectList.add(tickerBase)
            }
            it.copy(selectList = newSelectList)
        }
    }

    val selectedCount get() = uiState.value?.selectList?.size.orElse(0)

    fun submitSelection() {
        val defaultPortfolio = service?.getPortfolios()?.firstOrNull()
        // Tickers the converter maps to null are dropped, and nothing is sent if none remain or
        // there is no portfolio.
        val tickersToAdd = uiState.value?.selectList?.mapNotNull {
            PortfolioTickerConverter.convert(it)
        } ?: listOf()
        if (tickersToAdd.isNotEmpty() && defaultPortfolio != null) {
            service?.addTickers(tickersToAdd, mutableListOf(defaultPortfolio))
        }
    }

    override fun onLoadFinish(
        baseModel: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // A response code of 1 counts as success, and any other code goes to the error branch.
        if (responseCode == 1) {
            val g = model.guideGroup ?: return
            applyGroup(g)
        } else {
            // Keep showing already loaded stocks instead of the error page
            val data = uiState.value
            // Only a non-empty stock list suppresses the error page, so a state holding only
            // cryptos still shows it.
            if (data != null && (data.stockList.isNotEmpty())) return
            pageRequestState.value = PageRequestState.ErrorState(message = prompt ?: "") {
                pageRequestState.value = PageRequestState.LoadingState()
                model.refresh()
            }
        }
    }
}

/*
 * Shares option chart trade data among views through a ViewModel found from the view tree. While
 * its state has an active observer, it binds itself as the chart listener on the option API for
 * symbol and optionSymbol. Each load callback replaces the state with a new view data object.
 * Going inactive or being cleared clears the option cache. The loaded flags are plain values that
 * callers set and read.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import com.talvidor.commonmodule.trade.model.BracketOrder
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionChartListener
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.ServiceRegistry

class ChartTradeOrderViewModel : ViewModel(), OptionChartListener {
    private var symbol: String? = null
    private var optionSymbol: String? = null
    private var positionLoaded = false
    private var orderLoaded = false
    private var priceUnitLoaded = false
    private var optionApi: OptionTradeApi? = null

    companion object {
        /**
         * Returns the model kept by the view's ViewModelStoreOwner, so views under one owner share
         * it. It returns null when there is no owner or when the lookup throws.
         */
        fun fromView(view: View): ChartTradeOrderViewModel? {
            return try {
                ViewTreeViewModelStoreOwner.get(view)?.let {
                    ViewModelProvider(it)[ChartTradeOrderViewModel::class.java]
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
                null
            }
        }
    }

    fun getSymbol() = symbol
    fun getOptionSymbol() = optionSymbol
    fun setPositionLoaded(value: Boolean) {
        this.positionLoaded = value
    }

    fun isPositionLoaded(): Boolean {
        return positionLoaded
    }

    fun setOrderLoaded(value: Boolean) {
        this.orderLoaded = value
    }

    fun isOrderLoaded() = orderLoaded

    fun setPriceUnitLoaded(value: Boolean) {
        this.priceUnitLoaded = value
    }

    fun isPriceUnitLoaded(): Boolean {
        return priceUnitLoaded
    }

    /**
     * Looked up from the registry on first use; when it is null, onActive binds nothing.
     */
    val tradeService: TradeService? by lazy {
        ServiceRegistry.getInstance().getService(TradeService::class.java)
    }

    private val mutableState: MutableLiveData<ChartTradeOrderViewData> = object : ObservableData<ChartTradeOrderViewData>() {
        // Binds only when both symbol and optionSymbol are non-blank; otherwise the state gets no
        // data.
        override fun onActive() {
            super.onActive()
            tradeService?.let {
                if (symbol.isNullOrBlank()) return@let
                if (optionSymbol.isNullOrBlank()) return@let
                optionApi = it.getOptionServiceFor(symbol)
                optionApi?.bindChartListener(optionSymbol, this@ChartTradeOrderViewModel)
            }
        }

        // Clears the cache when the last observer leaves, and the next activation binds again.
        override fun onInactive() {
            super.onInactive()
            optionApi?.clearOptionCache()
        }
    }
    private val state: LiveData<ChartTradeOrderViewData> = mutableState

    override fun onChartTradeDataLoaded(
        positionData: ChartTradePosition?,
        orders: List<ChartTradeOrder>?,
        bracketOrders: List<BracketOrder>?,
        priceUnitList: List<PriceSection>?
    ) {
        // LiveData value assignment must run on the main thread. The single position becomes a
        // one-element list, and bracketOrders is not kept.
        this.mutableState.value = ChartTradeOrderViewData(
            positionList = if (positionData != null) {
                arrayListOf(positionData)
            } else null,
            orderList = orders,
            priceUnits = priceUnitList
        )
    }

    override fun onCleared() {
        super.onCleared()
        optionApi?.clearOptionCache()
    }
}

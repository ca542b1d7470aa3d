/*
 * Publishes, through favoriteLiveData, whether the current ticker symbol belongs to any portfolio.
 * The owner is resolved as in the data view model, except that the climb to the ticker page
 * happens only when addTabCallback is true. Construction subscribes this instance to
 * PortfolioService, portfolio changes trigger a re-query, and onCleared unsubscribes it.
 * setTickerSymbol has to be called before refreshFavoriteState, because the query uses the stored
 * symbol.
 */
package com.talvidor.library.broker.talvidor.option.detail.viewmodel

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.OptionTracker
import com.talvidor.commonmodule.ticker.view2.TickerMarker
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.portfolio.PortfolioService
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.networkapi.logging.Logger

class TickerFavoriteViewModel : AppViewModel<Int>(), SubscriptionListener {
    /**
     * Set only through setTickerSymbol; the factory's tickerSymbol argument is only logged and
     * does not reach this field.
     */
    private var tickerSymbol: String? = null
    /**
     * The init block reads this, so the service is looked up during construction, and onCleared
     * unsubscribes from that same instance.
     */
    private val serviceLazy = lazy {
        ServiceRegistry.getInstance().getService(
            PortfolioService::class.java
        )
    }
    val favoriteLiveData = ObservableData<Boolean>()

    companion object Factory {
        fun create(paramObj: Any, addTabCallback: Boolean, tickerSymbol: String?): TickerFavoriteViewModel {
            val obj: Any?
            when (paramObj) {
                is Fragment -> {
                    // When true, every fragment under one ticker page shares the instance; when
                    // false, it is scoped to this fragment alone.
                    obj = if (addTabCallback) {
                        // walk up from this fragment to the nearest ticker page
                        var result: Fragment? = paramObj
                        while ((result !is TickerMarker) && (result != null)) {
                            result = result.parentFragment
                        }
                        Logger.info("option_OptionDetailActivityViewModel", "result parentFragment==>$result")
                        result ?: paramObj.activity
                    } else {
                        paramObj
                    }
                }
                is FragmentActivity -> {
                    obj = paramObj
                }
                is Context -> {
                    obj = paramObj.findFragmentActivity()
                }
                is View -> {
                    var result: Fragment? = null
                    try {
                        result = FragmentManager.findFragment<Fragment>(paramObj)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    return if (result == null) create(
                        paramObj.context,
                        addTabCallback,
                        tickerSymbol
                    ) else create(result, addTabCallback, tickerSymbol)
                }
                else -> {
                    // Unlike the other branches, any object that is already a ViewModelStoreOwner
                    // is accepted here; anything else becomes null and throws below.
                    obj = paramObj as? ViewModelStoreOwner
                }
            }

            return (obj as ViewModelStoreOwner?)?.getViewModel(
                TickerFavoriteViewModel::class.java,
                ""
            ) {
                Logger.debug(
                    "ticker_option_TickerFavoriteViewModel", tickerSymbol
                )
                TickerFavoriteViewModel()
            } ?: kotlin.run { throw RuntimeException("viewModelStoreOwner is null $tickerSymbol") }
        }
    }

    init {
        getFavoriteService()?.addSubscriptionListener(this)
    }

    private fun getFavoriteService(): PortfolioService? = serviceLazy.value

    fun setTickerSymbol(tickerSymbol: String?) {
        this.tickerSymbol = tickerSymbol
    }

    fun refreshFavoriteState() {
        // When the service is unavailable no value is posted, so observers keep the previous
        // state.
        val portfolioService = ServiceRegistry.getInstance().getService(PortfolioService::class.java)
        if (portfolioService != null) {
            val list = portfolioService.getPortfoliosContaining(tickerSymbol)
            // For example, a symbol found in two portfolios gives true, and a null or empty result
            // gives false.
            favoriteLiveData.value = list != null && list.size > 0
        }
    }

    fun addToWatchlist(context: Context, optionInfo: TickerOptionBean) {
        OptionTracker.track("AddtoWatchlist", ReportParams.from("id", optionInfo.tickerId))
        AddPortfolioHelper.addToPortfolio(context, optionInfo)
        // The String passed to the listener is ignored; any notification just re-queries the
        // portfolios.
        AddPortfolioHelper.addListener { refreshOnWatchlistChange(it) }
    }

    private fun refreshOnWatchlistChange(it: String) {
        refreshFavoriteState()
    }

    /**
     * Single-ticker and ticker-list events leave the favorite state unchanged; only
     * onPortfolioChanged refreshes it.
     */
    override fun onTickerChanged(ticker: PortfolioTicker?) {
    }

    override fun onTickerListChanged(favoriteTickerList: MutableList<PortfolioTicker>?, type: Int) {
    }

    override fun onPortfolioChanged(type: Int) {
        // 自选状态变化
        refreshFavoriteState()
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the subscription in init, so the service stops calling back into this
        // instance once its owner is gone.
        getFavoriteService()?.removeSubscriptionListener(this)
    }
}

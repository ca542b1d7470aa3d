/*
 * Holds the home page URL as the data the fragment observes, starting with the wealth home URL. It
 * registers for trade events when created and unregisters in onCleared, and each finished trade
 * sets the URL again.
 */
package com.talvidor.wealth.home

import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.wealth.url.WealthUrl

class WealthHomeViewModel : AppViewModel<String>(), TradeStateListener {

    init {
        data.value = WealthUrl.WEALTH_HOME.toUrl()
        getService(TradeService::class.java)?.registerTradeListener(this)
    }

    override fun onFinished() {
        data.value= WealthUrl.WEALTH_HOME.toUrl()
    }

    override fun onFeatureChanged2(feature: String?) {

    }

    override fun onCleared() {
        getService(TradeService::class.java)?.unregisterTradeListener(this)
        super.onCleared()
    }
}

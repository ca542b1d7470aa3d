/*
 * Fetches the realized profit list for one ticker through the US trade API service, using one
 * process-wide instance created lazily under a lock.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.realized.b

import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.TickerRealizedResponse
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

class TickerRealizedRepository : BaseNetWorkModel<USTradeApiInterfaceKt>() {

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TickerRealizedRepository()
        }

        fun getInstance(): TickerRealizedRepository {
            return instanceLazy.value
        }
    }

    suspend fun getTickerRealized(tickerId: Long?, tickerSymbol:String?, regionCode: String?): TickerRealizedResponse? {
        // Yields null when no service is available; a null symbol or region code is sent as an
        // empty string, while a null tickerId is passed through.
        return service?.getTickerRealizedList(tickerId, tickerSymbol.orEmpty(), regionCode.orEmpty())
    }
}

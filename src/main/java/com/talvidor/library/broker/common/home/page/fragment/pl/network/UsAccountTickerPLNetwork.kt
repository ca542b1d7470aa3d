/*
 * Fetches the per-ticker profit/loss summary for one account over an optional date range, through
 * a shared lazily created instance.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.network

import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.ProfitLossSummary
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

class UsAccountTickerPLNetwork : BaseNetWorkModel<USTradeApiInterfaceKt>() {
    companion object {
        /**
         * SYNCHRONIZED mode means concurrent first accesses build only one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UsAccountTickerPLNetwork() }

        val instance by instanceLazy
    }

    suspend fun fetchAccountTickerPL(accountId: Long, startDate: String?, endDate: String?): ProfitLossSummary? {
        // Null dates are omitted, so an empty map is sent when neither is given.
        val params = HashMap<String?, String?>().apply {
            startDate?.let { put("startDate", it) }
            endDate?.let { put("endDate", it) }
        }
        return service?.getAccountListTickerPL(accountId, params)
    }
}

/*
 * Fetches an account's cumulative profit/loss through a shared lazily created instance. Start
 * date, end date and index ticker id are each optional query parameters.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.network

import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.AccountProfitBean
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

class UsCumulativePLNetwork : BaseNetWorkModel<USTradeApiInterfaceKt>() {
    companion object {
        /**
         * SYNCHRONIZED mode means concurrent first accesses build only one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UsCumulativePLNetwork() }

        val instance by instanceLazy
    }

    suspend fun fetchCumulativePL(accountId: Long, indexTickerId: String?, startDate: String?, endDate: String?): AccountProfitBean? {
        // Each parameter is added only when it is not null. Returns null when no service is
        // available.
        val params = HashMap<String?, String?>().apply {
            startDate?.let {
                put("startDate", it)
            }
            endDate?.let {
                put("endDate", it)
            }
            indexTickerId?. let {
                put("indexTickerId", it)
            }
        }
        return service?.getCumulativePL(accountId, params)
    }
}

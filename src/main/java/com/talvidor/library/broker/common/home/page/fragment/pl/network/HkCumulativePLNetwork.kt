/*
 * Builds a query map from optional dates and region and requests cumulative profit/loss for one
 * account, returning null when no service is available.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.network

import android.text.TextUtils
import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.CumulativePLBean
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterfaceKt

class HkCumulativePLNetwork : BaseNetWorkModel<WbHkTradeApiInterfaceKt>() {
    suspend fun fetchCumulativePL(accountId: Long, region: String?, startDate: String?, endDate: String?): CumulativePLBean? {
        // Null dates are left out of the map, and the region is added only when it is neither null
        // nor empty.
        val params = HashMap<String, String?>().apply {
            startDate?.let {
                put("startDate", it)
            }
            endDate?.let {
                put("endDate", it)
            }
            if(!TextUtils.isEmpty(region)){
                put("region", region)
            }
        }
        return service?.getCumulativePL(accountId, params as HashMap<String, String>)
    }
}

/*
 * Requests account details from getTalvidorHkAccountDetails and copies only the unrealized
 * profit/loss and its rate into a new ProfitLossState.Success.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.network

import com.talvidor.core.framework.baseui.model.ServiceHolder
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.ProfitLossState
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterfaceKt

class HkAccountPLNetwork : ServiceHolder<WbHkTradeApiInterfaceKt>() {
    suspend fun fetchAccountPLResult(accountId: Long): ProfitLossState.Success {
        val result = service?.getTalvidorHkAccountDetails(accountId)
        // If the service is absent, a Success is still returned, with both fields null.
        return ProfitLossState.Success().apply {
            unrealizedProfitLoss = result?.unrealizedProfitLoss
            unrealizedProfitLossRate = result?.unrealizedProfitLossRate
        }
    }
}

/*
 * Wraps two suspend calls on the US trade service returned by getService(). One fetches transfer
 * records for a securities account and the other fetches its recurring deposits. Each returns null
 * when getService() gives null.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank.api

import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.RecurringDeposit
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

class BankTransferApi : BaseNetWorkModel<USTradeApiInterfaceKt>() {

    //实现获取传输消息的网络请求
    suspend fun fetchTransferMessages(secAccountId: Long): List<TransferRecord2>? {
           // Null when getService() gives no service, so callers must handle a null list as well as an
           // empty one.
           return getService()?.getTransferMessage(secAccountId, 200)
    }

    //实现获取周期性交易的api
    suspend fun fetchScheduledTransfers(secAccountId: Long): List<RecurringDeposit>? {
        // Sends pageNo 0 and pageSize 100. Both SUBMIT and ACTIVE statuses go in one
        // comma-separated value.
        val queryParams = hashMapOf<String, String?>(
            "pageNo" to "0",
            "pageSize" to "100",
            "status" to "SUBMIT,ACTIVE"
        )
        // The null-safe call skips the request and returns null when no service is available.
        return getService()?.getScheduledTransferList(secAccountId, queryParams)
    }

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BankTransferApi() }

    }
}

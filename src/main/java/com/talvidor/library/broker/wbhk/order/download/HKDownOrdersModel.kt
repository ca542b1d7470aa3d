/*
 * Requests an order history export for one securities account, forwarding the caller's params map
 * unchanged and possibly null. It reports success through a no-argument callback because the
 * response type is Void.
 */
package com.talvidor.library.broker.wbhk.order.download

import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface

class HKDownOrdersModel(
    private val secAccountId: Long,
    private val params: HashMap<String, Any>?,
    private val successCallback: () -> Unit,
    failure: (code: Int, msg: String) -> Unit
) : TradeRequestModel<WbHkTradeApiInterface, Void>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback()
    }

    override fun sendNetworkRequest() {
        apiService.orderActivityHisExport(secAccountId, params)
    }
}

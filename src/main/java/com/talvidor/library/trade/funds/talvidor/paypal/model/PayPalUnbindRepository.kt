/*
 * Sends an unbind request for one linked PayPal entry and passes the resulting CreationResult to
 * successCallback. unbind stores the account and entry ids and then calls load, which leads to
 * sendNetworkRequest reading those fields.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.trade.funds.talvidor.paypal.payout.CreationResult
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody

class PayPalUnbindRepository(
    private val requestStateCallback: (LoadState) -> Unit,
    private val successCallback: ((CreationResult) -> Unit)?
) : AppRequestModel<USTradeApiInterfaceKt, CreationResult>(parentRequestState = requestStateCallback) {

    private var accountId:Long? = null
    private var unbindId:String? = null

    fun unbind(accountId:Long,id:String){
        this.accountId = accountId
        this.unbindId = id
        // Both fields are set before load, since sendNetworkRequest reads them rather than taking
        // arguments.
        load()
    }

    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, String>()
        unbindId?.let {
            // The body carries only "id"; the account id travels as a separate argument.
            params["id"] = it
        }
        mApiService.paypalUnbind(
            accountId?:0,RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params))
        )
    }

    override fun loadSuccess(prompt: String?) {
        // successCallback runs only when a response object is present.
        response?.let { successCallback?.invoke(it) }
    }
}

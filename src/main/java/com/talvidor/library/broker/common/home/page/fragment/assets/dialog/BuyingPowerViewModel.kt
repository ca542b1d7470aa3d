/*
 * View model that fetches the buying-power detail for the account and currency set by the dialog
 * and publishes its progress as LoadState on data. A fetch posts Idle first and then either
 * Success or Error. Because postValue is used throughout, the API callbacks may run on any thread.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsCashSummary
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi
import retrofit2.Call

class BuyingPowerViewModel : AppViewModel<LoadState>(){
    /**
     * Holds "USD" until setCurrency is called.
     */
    private var currency : String = "USD"
    private var accountInfo: AccountInfo? = null

    fun setCurrency(currency: String){
        this.currency = currency
    }

    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
    }
     fun fetchBuyingPower() {
         data.postValue(LoadState.Idle)
        // When the account or its secAccountId is missing, -1 is sent as the account id.
        JpTradeApi.getBuyingPowerDetail(accountInfo?.secAccountId?: -1L, currency, object : ApiCallback<AssetsCashSummary> {
            override fun onSuccess(call: Call<AssetsCashSummary>?, result: AssetsCashSummary?) {
                // The result is wrapped as given, and it may be null.
                data.postValue(LoadState.Success(false, false, result))
            }
            override fun onError(errorCode: ErrorResponse) {
                // The error code is always 0, and the message comes from the ErrorResponse.
                data.postValue(LoadState.Error(0, errorCode.msg, false, false))
            }
        })
    }

}

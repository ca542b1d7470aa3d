/*
 * Fetches a deposit-and-trade guide hint for an account and publishes it. loadOrders sends the
 * request for the given account id. On success the result, null included, goes into
 * ordersLiveData. An error is only logged, so observers see no change.
 */
package com.talvidor.library.broker.common.home.page

import android.util.Log
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeBaseViewModel
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import retrofit2.Call

class DepositTradeGuideViewModel : TradeBaseViewModel(BaseApplication.instance) {

    /**
     * The observable is created the first time ordersLiveData is read.
     */
    private val lazyModel = lazy { ObservableData<RecurringHint>() }
    private var accountInfo: AccountInfo? = null
    val ordersLiveData: ObservableData<RecurringHint> by lazyModel

    fun setAccountInfo(accountInfo: AccountInfo?) {
        // Only stored; loadOrders takes its account id as a parameter instead.
        this.accountInfo = accountInfo
    }

    fun loadOrders(secAccountId: Long) {
        UsTradeRequests.queryDepositTradeGuide(secAccountId,object : ApiCallback<RecurringHint>{
            override fun onSuccess(call: Call<RecurringHint>?, result: RecurringHint?) {
               ordersLiveData.value =result
            }

            override fun onError(errorCode: ErrorResponse) {
                Log.e("xx","${errorCode.msg}xxxxx")
            }
        })
    }
}

/*
 * Fetches one coin order's detail via a lazily built repository, emits the raw result as LiveData
 * and keeps successful data in orderDetail.
 */
package com.talvidor.broker.wallet.crypto.us.ui.detail.viewmodel

import androidx.lifecycle.liveData
import com.talvidor.broker.wallet.crypto.us.repository.CoinRepository
import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import kotlinx.coroutines.Dispatchers

class CoinOrderDetailModel(private val orderId: String, private val account: AccountInfo) :
    AppViewModel<@JvmSuppressWildcards Any>() {

    private val api by lazy { CoinRepository(account) }

    var orderDetail: TransferRecord? = null
        private set

    /**
     * Each call returns a new LiveData whose fetch runs once it is observed; orderDetail is
     * assigned before emit.
     */
    fun requestOrderDetail() = liveData(Dispatchers.IO) {
        val orderInfoResult = api.fetchCoinOrderDetail(orderId)
        if (orderInfoResult.isSuccess) {
            orderDetail = orderInfoResult.data
        }
        emit(orderInfoResult)
    }
}

/*
 * Backs an order-detail screen for one account and one wefolio id, running each server call
 * through WefolioOrderRepository on the IO dispatcher and exposing the result as LiveData. Every
 * request needs both a sec account id and the wefolio id; if either is null, the liveData block
 * returns and nothing is emitted. A successful detail fetch is cached so that hasChildOrder can
 * check child order ids against it.
 */
package com.talvidor.trade.wefolio.us.ui.detail.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.trade.wefolio.us.repository.WefolioOrderRepository
import com.talvidor.trade.wefolio.us.combo.model.WefolioComboOrder
import kotlinx.coroutines.Dispatchers

/**
 * 订单详情页的ViewModel
 */
class WefolioDetailViewModel(val account: AccountInfo?, val wefolioId: String?) :
    AppViewModel<Any>() {

    /**
     * Written only by requestOrderDetail on a successful fetch, so a failed fetch keeps whatever
     * detail was cached before.
     */
    private var orderDetail: WefolioComboOrder? = null
    private val apiService: WefolioOrderRepository by lazy { WefolioOrderRepository() }


    fun getBrokerId(): Int? = account?.brokerId
    /**
     * Null when account or its secAccountId is null, which makes every request below finish
     * without emitting.
     */
    private fun getSecAccountId(): String? = account?.secAccountId?.toString()


    fun getBrokerDisplayName(): String? {
        // 券商名称和账户
        return if (TextUtils.isEmpty(account?.brokerAccountId)) {
            // 如果当前账户的brokerAccountId为空，只显示brokerName
            account?.brokerName
        } else {
            // 否则显示"brokerName(brokerAccountId)"格式
            String.format("%s(%s)", account?.brokerName, account?.brokerAccountId)
        }
    }

    /**
     * 订单详情
     */
    fun requestOrderDetail(): LiveData<RemoteData<WefolioComboOrder>> = liveData(Dispatchers.IO) {
        // 请求详情
        val secAccountId = getSecAccountId() ?: return@liveData
        val wefolioId = wefolioId ?: return@liveData
        val orderDetail = apiService.fetchOrderDetail(secAccountId, wefolioId)
        // Success and failure are both emitted to the observer, but only success replaces the
        // cached detail.
        if (orderDetail.isSuccess) {
            this@WefolioDetailViewModel.orderDetail = orderDetail.data
        }
        emit(orderDetail)
    }

    fun hasChildOrder(childOrderId: String): Boolean {
        // The "== true" turns a null detail or null list into false, so this returns false until a
        // detail fetch has succeeded.
        return orderDetail?.orderVOList?.any { it.orderId == childOrderId } == true
    }

    /**
     * 取消所有订单
     */
    fun cancelWefolioAllOrder(): LiveData<RemoteData<String>> = liveData(Dispatchers.IO) {
        val secAccountId = getSecAccountId() ?: return@liveData
        val wefolioId = this@WefolioDetailViewModel.wefolioId ?: return@liveData
        val result = apiService.cancelWefolioOrder(secAccountId, wefolioId)
        emit(result)
    }

    /**
     * 取消部分订单
     */
    fun cancelWefolioChildOrder(childOrderIds: List<String>): LiveData<RemoteData<String>> = liveData(Dispatchers.IO) {
        val secAccountId = getSecAccountId() ?: return@liveData
        val wefolioId = this@WefolioDetailViewModel.wefolioId ?: return@liveData
        // Cancels only the given child orders, through the modify call rather than the cancel call
        // used for the whole wefolio.
        val result = apiService.modifyWefolioOrder(secAccountId, wefolioId, childOrderIds)
        emit(result)
    }

}

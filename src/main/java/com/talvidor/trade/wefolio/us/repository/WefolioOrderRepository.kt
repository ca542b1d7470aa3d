/*
 * Gathers basket-order data behind one object: agreement state kept locally in an AgreementStore,
 * broker selection from the account managers and config, and order calls sent through
 * WefolioRemoteSource. Four of the suspend methods return the remote RemoteData unchanged.
 * getPurchasingPower skips a request whose params were already remembered for the account.
 * preCheckWefolioOrder turns a non-forward check into a result that carries the first check's code
 * and message. Both stores are created lazily, on first use.
 */
package com.talvidor.trade.wefolio.us.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.cache.BrokerConfigManager
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.trade.wefolio.us.order.RepeatRequestType
import com.talvidor.trade.wefolio.us.agreement.AgreementStore
import com.talvidor.trade.wefolio.us.repository.remote.WefolioRemoteSource
import com.talvidor.trade.wefolio.us.basket.params.WefolioParamsRequest
import com.talvidor.trade.wefolio.us.combo.model.WefolioAccountBalance
import com.talvidor.trade.wefolio.us.combo.model.WefolioAmountLimit
import com.talvidor.trade.wefolio.us.combo.model.WefolioComboOrder
import com.talvidor.trade.wefolio.us.combo.model.WefolioComboRequest
import kotlinx.coroutines.Dispatchers
import java.math.BigDecimal

class WefolioOrderRepository {
    companion object {
        /**
         * 篮子下单默认的金额上限
         */
        fun basketAmountLimit(): BigDecimal {
            // A new BigDecimal is built on each call, and getBasketConfig uses it as amountLimitH
            // when the config cannot be parsed.
            return BigDecimal("3000")
        }
    }

    /**
     * Created on first access, and always queried with a secAccountId, both for agreement flags
     * and for remembered purchasing-power params.
     */
    private val localService by lazy { AgreementStore() }

    private val remoteService by lazy { WefolioRemoteSource() }

    /**
     * 是否用户签约
     */
    fun isAccountRestricted(secAccountId: String): Boolean {
        // Reads the local agreement flag only, and no network call is made.
        return localService.isAgreementSigned(secAccountId)
    }

    /**
     * 设置用户签约状态
     * @param restricted 仅允许设置为true
     */
    fun setAccountRestricted(secAccountId: String, restricted: Boolean) {
        // A false value is ignored, so this method can record a signing but never clear one.
        if (restricted) {
            localService.setAgreementSigned(secAccountId, restricted)
        }
    }

    /**
     * 获取篮子配置，解析失败时使用默认的金额上限
     */
    fun getBasketConfig(accountInfo: AccountInfo): WefolioAmountLimit {
        // The config is looked up per account under the APP_BASKET_CONFIG key and may be absent or
        // malformed.
        val configValue = BrokerConfigManager.instance.getConfigValue(accountInfo, "APP_BASKET_CONFIG")
        return runCatching {
            // Any exception thrown while parsing is caught by runCatching and becomes null. The
            // default WefolioAmountLimit passed to orElse is built on every call, even when
            // parsing succeeds, because the argument is evaluated first.
            gsonFor(true).fromJson(configValue, WefolioAmountLimit::class.java)
        }.getOrNull().orElse(
            WefolioAmountLimit().also { it.amountLimitH = basketAmountLimit() }
        )
    }

    /**
     * 获取全部可以篮子下单的Broker
     */
    fun getBasketOrderBrokers(): List<AccountInfo> {
        // Keeps active brokers where the BASKET_ORDER feature is enabled and isArmsBroker holds.
        // The infix and evaluates both checks for every account instead of short-circuiting.
        return TradeAccountDataManager.getInstance().activeBrokerList.filter { account ->
            BrokerABTestManager.getInstance().isFeatureEnabled(
                account, "BASKET_ORDER"
            ) and TradeHelper.isArmsBroker(account)
        }
    }

    fun getDefaultBrokerAccount(): AccountInfo? {
        val allAccount = getBasketOrderBrokers()
        if (allAccount.isEmpty()) {
            return null
        }
        // The account configured under type 6 is preferred, but only if some basket-capable broker
        // shares its brokerId.
        val defaultAccount = TradeAccountDataManager.getInstance().getAccountByConfigType(6)
        val matchedAccount = allAccount.firstOrNull { it.brokerId == defaultAccount?.brokerId }
        // Returns the configured account object itself, not the matching list element. For
        // example, brokers with ids [1, 2] and a configured id of 2 give the configured account,
        // while a configured id of 3 gives the broker with id 1.
        return if (matchedAccount == null) allAccount.first() else defaultAccount
    }

    /**
     * 获取账户余额信息
     */
    suspend fun getPurchasingPower(
        secAccountId: String, params: WefolioParamsRequest
    ): RemoteData<WefolioAccountBalance> {
        // 参数与已记录的请求相同时，不再重复请求
        return if (localService.matches(secAccountId, params)) {
            // No request is made here, and the caller gets a RemoteData whose code is
            // REQUEST_REPEAT and whose data is null.
            RemoteData(RepeatRequestType.REQUEST_REPEAT.value, null)
        } else {
            val request = remoteService.getPurchasingPower(secAccountId, params)
            if (request.isSuccess) {
                request.onSuccess {
                    // Params are remembered only after a successful response, so a failed call
                    // with the same params is sent again next time.
                    localService.remember(secAccountId, params)
                }
            }
            request
        }
    }

    /**
     * 订单预检查，forward=false时返回第一条检查结果的code和msg
     */
    suspend fun preCheckWefolioOrder(
        secAccountId: String, params: WefolioParamsRequest
    ): RemoteData<OrderCheckResult> {
        val request = remoteService.wefolioOrderPreCheck(secAccountId, params)
        if (request.isSuccess && request.data != null) {
            val data = request.data!!
            // When forward is false, the server result is replaced by the first check's code and
            // message with null data, falling back to PARSE_ERROR for a missing code or message.
            if (!data.forward) {
                val firstCheckResult = data.checkResultList?.firstOrNull()
                if (firstCheckResult != null) {
                    return RemoteData(
                        firstCheckResult.code ?: RemoteData.ResponseCode.PARSE_ERROR.code,
                        null,
                        firstCheckResult.msg ?: RemoteData.ResponseCode.PARSE_ERROR.msg
                    )
                } else {
                    Logger2.e(
                        "WefolioOrderRepository", "服务器返回forward=false，但是checkResultList又没有code和msg返回"
                    )
                    // A null or empty checkResultList combined with forward false is treated as a
                    // parse error.
                    return RemoteData(RemoteData.ResponseCode.PARSE_ERROR.code, null, RemoteData.ResponseCode.PARSE_ERROR.msg)
                }
            } else {
                // When forward is true, the response passes through unchanged, data included.
                return request
            }
        } else {
            // Failed responses, and successful ones without data, are returned unchanged.
            return request
        }
    }

    suspend fun queryOrderStatus(
        secAccountId: String, params: WefolioParamsRequest
    ): RemoteData<WefolioComboRequest> {
        // Delegates to the remote order-creation call and returns its combo request response
        // unchanged.
        return remoteService.wefolioOrderCreate(secAccountId, params)
    }

    /**
     * 获取篮子的订单详情状态
     */
    suspend fun fetchOrderDetail(
        secAccountId: String, basketId: String
    ): RemoteData<WefolioComboOrder> {
        // Pass-through to the remote detail call for this basketId.
        return remoteService.wefolioOrderDetail(secAccountId, basketId)
    }

    /**
     * 撤单
     */
    suspend fun cancelWefolioOrder(
        secAccountId: String, basketId: String
    ): RemoteData<String> {
        // Cancels every order in the basket through one remote call, and the response is passed
        // through as is.
        return remoteService.cancelWefolioAllOrders(secAccountId, basketId)
    }

    /**
     * 修改订单
     */
    suspend fun modifyWefolioOrder(
        secAccountId: String, basketId: String, comboId: List<String>
    ): RemoteData<String> {
        // Cancels only the basket's child orders whose combo ids are listed, through the remote
        // child-order cancel call.
        return remoteService.cancelWefolioChildOrder(secAccountId, basketId, comboId)
    }

    /**
     * 通知服务器篮子信息
     */
    fun orderAssociatedWefolio(
        secAccountId: String, comboId: String, sourceComboId: String, comboName: String
    ): LiveData<RemoteData<String>> = liveData(context = Dispatchers.IO) {
        // Emits exactly one value, the server response, running on the context from Dispatchers.IO.
        emit(
            remoteService.orderAssociatedWefolio(
                secAccountId, comboId, sourceComboId, comboName
            )
        )
    }
}

/*
 * Buys a basket of securities taken from the WefolioInfo passed in: it splits an entered amount
 * across the holdings by weight, then calls WefolioOrderRepository for accounts, opt-in state,
 * amount limits, purchasing power, pre-check and order placement. Each holding's price is changed
 * in place, and tickerListLiveData republishes the list after every change. The request builders
 * read those prices, so distributeAmount should run before purchasing power, pre-check or
 * ordering. Every request carries objectId, which is replaced only after a successful order.
 */
package com.talvidor.trade.wefolio.us.ui.create.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.common.agreement.AgreementBizType
import com.talvidor.library.broker.common.agreement.AgreementManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.networkapi.logging.ObjectId
import com.talvidor.trade.wefolio.us.repository.WefolioOrderRepository
import com.talvidor.trade.wefolio.us.combo.model.WefolioAmountLimit
import com.talvidor.trade.wefolio.us.combo.model.WefolioAccountBalance
import com.talvidor.trade.wefolio.us.combo.model.WefolioComboRequest
import com.talvidor.trade.wefolio.us.basket.params.WefolioItemParams
import com.talvidor.trade.wefolio.us.basket.params.WefolioParamsRequest
import com.talvidor.trade.wefolio.us.order.OrderSide
import com.talvidor.trade.wefolio.us.order.OrderType
import com.talvidor.trade.wefolio.us.order.TimeInForce
import com.talvidor.wefolio.model.WefolioInfo
import com.talvidor.wefolio.model.WefolioTickerHolding
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WefolioTradeViewModel(val wefolio: WefolioInfo? = null) : AppViewModel<Any>() {
    /**
     * The repository is created on the first requireService call and reused after that.
     */
    private val tradeApi = lazy { WefolioOrderRepository() }
    val tickerListLiveData = MutableLiveData<List<WefolioTickerHolding>>()
    /**
     * While this is null, activeAccount falls back to the repository's default broker account.
     */
    var selectedAccount: AccountInfo? = null
    /**
     * Stays null until refreshTradeConfig finishes; while it is null, amountLimit uses the
     * repository's default.
     */
    private var configAmountLimit: BigDecimal? = null
    /**
     * The same id goes with purchasing-power, pre-check and order requests until resetObjectId
     * replaces it.
     */
    private var objectId: String = ObjectId().toString()

    // 移除权重为0的证券
    init {
        // Holdings with weight 0 are dropped before the list is first published, so later
        // distribution and requests skip them; postValue delivers the list on the main thread.
        tickerList?.removeAll { it.weight == 0f }
        tickerList?.let {
            tickerListLiveData.postValue(it)
        }
    }

    private fun requireService(): WefolioOrderRepository = tradeApi.value

    // 证券清单
    val tickerList: MutableList<WefolioTickerHolding>?
        get() = wefolio?.wefolioTickerList

    // 交易账户（券商账户）
    val accounts: List<AccountInfo>
        get() =  requireService().getBasketOrderBrokers()

    // 当前账户
    val activeAccount: AccountInfo?
        get() = selectedAccount ?: requireService().getDefaultBrokerAccount()

    // 展示用的当前交易券商
    val brokerDisplayName: String?
        get() {
            // If there is no active account or its broker account id is empty, only the broker
            // name is shown, which may be null; otherwise the result is formatted as "name(id)".
            return if (TextUtils.isEmpty(activeAccount?.brokerAccountId)) {
                activeAccount?.brokerName
            } else {
                String.format("%s(%s)", activeAccount?.brokerName, activeAccount?.brokerAccountId)
            }
        }

    // 当前账户券商ID
    val brokerId: Int?
        get() = activeAccount?.brokerId

    // 当前账户的证券账户ID
    private val secAccountId: String?
        get() = activeAccount?.secAccountId?.toString()

    // 单笔限额，未获取到配置时使用默认值
    val amountLimit: BigDecimal
        get() = this.configAmountLimit ?: WefolioOrderRepository.basketAmountLimit()

    // 当前账户是否已开启（opt-in）
    fun isOptIn(): Boolean {
        // A null or empty securities account id gives false; otherwise the repository's restricted
        // flag for that account is returned.
        return if (TextUtils.isEmpty(secAccountId)) {
            false
        } else {
            requireService().isAccountRestricted(secAccountId!!)
        }
    }

    fun setOptIn(isOptIn: Boolean) {
        // Without a securities account id, the call does nothing.
        if (!TextUtils.isEmpty(secAccountId)) {
            requireService().setAccountRestricted(secAccountId!!, isOptIn)
        }
    }

    // 按账户刷新TradeConfig
    fun refreshTradeConfig() {
        // With no account, no request is made and the previous limit stays in place.
        val account = activeAccount ?: return
        viewModelScope.launch(Dispatchers.Main) {
            val config: WefolioAmountLimit = requireService().getBasketConfig(account)
            withContext(Dispatchers.IO) {
                // amountLimitH may be null, and then amountLimit falls back to the default again.
                configAmountLimit = config.amountLimitH
            }
        }
    }

    // 根据输入金额按权重分配每只证券的购买金额，最后一只证券取剩余金额
    fun distributeAmount(amount: BigDecimal) {
        // The amount is also stored on the basket because the request builders send it. Example:
        // 100 with weights 0.333333, 0.333333 and 0.333334 gives 33.33 and 33.33 after HALF_UP
        // rounding; the last holding gets 100 − 66.66 = 33.34, so the parts always add up to the
        // amount.
        wefolio?.amount = amount
        // 累加除最后一只以外证券的金额
        var plusAmount = BigDecimal.ZERO
        // On an empty list this is -1 and the loop does not run.
        val lastIndex = tickerList?.lastIndex
        // 用于计算每个证券价格量
        tickerList?.forEachIndexed { index, ticker ->
            // 最后一只证券取剩余金额
            if (lastIndex != null && index == lastIndex) {
                ticker.price = amount.subtract(plusAmount)
            } else {
                // The weight is formatted with Locale.US so the string always has a "." decimal
                // point, which BigDecimal needs.
                val itemPrice = amount.multiply(
                    BigDecimal(
                        String.format(Locale.US, "%.6f", ticker.weight)
                    )
                ).setScale(2, RoundingMode.HALF_UP)
                plusAmount = plusAmount.add(itemPrice)
                ticker.price = itemPrice
            }
        }
        tickerList?.let {
            tickerListLiveData.postValue(it)
        }
    }

    /**
     * 获取购买力
     * */
    fun getPurchasingPower(): LiveData<RemoteData<WefolioAccountBalance>> {
        // The params are built when this method is called, so they use the current prices. The
        // account id is read once the LiveData becomes active, and if either value is null nothing
        // is emitted.
        val params = buildPurchasingParams()
        return liveData(Dispatchers.Main) {
            val secAccountId = secAccountId ?: return@liveData
            emit(
                requireService().getPurchasingPower(
                    secAccountId,
                    params ?: return@liveData
                )
            )
        }
    }

    /**
     * This builder and the pre-check and order builders make the same request: one Buy, Market,
     * Day item per holding, carrying its tickerId, weight and distributed price.
     */
    private fun buildPurchasingParams(): WefolioParamsRequest? {
        return wefolio?.run {
            val orderList = wefolioTickerList.map {
                // 这是买入时的带参，用Buy
                WefolioItemParams(
                    OrderSide.Buy.value,
                    OrderType.Market.value,
                    TimeInForce.Day.value,
                    it.tickerInfo.tickerId,
                    it.weight,
                    it.price
                )
            }
            WefolioParamsRequest(
                amount,
                orderList,
                wefolio.wefolioId,
                wefolio.wefolioName,
                wefolio.wefolioIntroduce,
                objectId
            )
        }
    }

    /**
     * @param cancelCallback 取消操作的回调
     * */
    fun orderPreCheck(context: Context, cancelCallback: () -> Unit): MediatorLiveData<RemoteData<OrderCheckResult>> {
        // If the broker, the account or the params are missing, cancelCallback runs at once and
        // the returned LiveData never gets a value.
        val checkLiveData: MediatorLiveData<RemoteData<OrderCheckResult>> = MediatorLiveData()
        // These values are captured now, so switching accounts while the agreement dialog is open
        // does not change the request.
        val brokerId = brokerId
        val secAccountId = secAccountId
        val params = buildPreCheckParams()
        if (brokerId == null || secAccountId == null || params == null) {
            cancelCallback()
            return checkLiveData
        }
        val agreementManager = AgreementManager.getInstance()
        //同时签fractional和brokerAgreement
        val agreementTypes = mutableListOf(AgreementBizType.WB_STOCK_ORDER, AgreementBizType.WB_FRACTIONAL)
        // Both agreement types are checked in one step. Confirming runs the pre-check, and
        // rejecting goes to cancelCallback.
        agreementManager.checkAgreement(
            context, brokerId, agreementTypes,
            object : AgreementManager.AgreementCallback {
                override fun onConfirm() {
                    viewModelScope.launch(Dispatchers.Main) {
                        checkLiveData.postValue(
                            requireService().preCheckWefolioOrder(secAccountId, params)
                        )
                    }
                }

                override fun onReject() {
                    cancelCallback()
                }
            })
        return checkLiveData
    }

    private fun buildPreCheckParams(): WefolioParamsRequest? {
        return wefolio?.run {
            val orderList = wefolioTickerList.map {
                // 这是买入时的带参，用Buy
                WefolioItemParams(
                    OrderSide.Buy.value,
                    OrderType.Market.value,
                    TimeInForce.Day.value,
                    it.tickerInfo.tickerId,
                    it.weight,
                    it.price
                )
            }
            WefolioParamsRequest(
                amount,
                orderList,
                wefolio.wefolioId,
                wefolio.wefolioName,
                wefolio.wefolioIntroduce,
                objectId
            )
        }
    }

    /**
     * The params are built from the prices as they are when this is called. The response is
     * emitted whether or not it succeeds.
     */
    fun realCreateOrder(): LiveData<RemoteData<WefolioComboRequest>> {
        val params = buildOrderParams()
        return liveData(Dispatchers.Main) {
            val secAccountId = secAccountId ?: return@liveData
            val orderResponse =
                requireService().queryOrderStatus(secAccountId, params ?: return@liveData)
            if (orderResponse.isSuccess) {
                // Only success gets a new id, so a retry after a failure reuses the same objectId.
                orderResponse.onSuccess { resetObjectId() }
            }
            emit(orderResponse)
        }
    }

    private fun buildOrderParams(): WefolioParamsRequest? {
        return wefolio?.run {
            val orderList = wefolioTickerList.map {
                WefolioItemParams(
                    OrderSide.Buy.value,
                    OrderType.Market.value,
                    TimeInForce.Day.value,
                    it.tickerInfo.tickerId,
                    it.weight,
                    it.price
                )
            }
            WefolioParamsRequest(
                amount,
                orderList,
                wefolio.wefolioId,
                wefolio.wefolioName,
                wefolio.wefolioIntroduce,
                objectId
            )
        }
    }

    // 创建成功之后，需要重置objectId
    fun resetObjectId() {
        objectId = ObjectId().toString()
    }
}

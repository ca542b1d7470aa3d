/*
 * Backs a screen that creates a recurring investment plan or edits an existing one, driven by the
 * shared mutable orderRequest that callers fill in before each call. Whether planId is null or
 * empty picks the path: empty places a new plan and may offer an account switch, otherwise the
 * existing plan is modified and the switch is off. Network calls go through UsTradeRequests with
 * callbacks that push into LiveData; submits return a fresh LiveData per call, while next order
 * date and ACH account use shared lazily created LiveData. A failed submit copies a serial id back
 * into orderRequest for the next attempt.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringOrderRequest
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.WeekDay
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.queryPermittedBrokers
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.EarlyCloseInfo
import com.talvidor.library.tradenetwork.bean.RecurringSubmitResult
import com.talvidor.library.tradenetwork.bean.StrategyMultiplier
import com.talvidor.library.tradenetwork.bean.TransferAccountOverview
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import retrofit2.Call

/**
 * 创建或编辑定投的viewModel
 */
class RecurringPlaceOrderViewModel : AppViewModel<Int>() {
    /**
     * Shared request state read by every network call here; fields such as secAccountId, brokerId,
     * frequency and planId must be set before loading or submitting.
     */
    val orderRequest = RecurringOrderRequest()
    /**
     * First ACH account of the current broker, set by loadAchAccounts each time it publishes to
     * achAccountData.
     */
    var achAccount: AchAccount? = null
    var buyingPower: String? = null
    /**
     * Written only by loadStrategyMultiplier on success, so it stays null until that call returns.
     */
    var multiplier: StrategyMultiplier? = null
    /**
     * Backs nextOrderDateData; the LiveData is only created on first access of the delegated
     * property.
     */
    private val detailLazy = lazy { MutableLiveData<EarlyCloseInfo>() }
    private val fundListLazy = lazy { MutableLiveData<AchAccount?>() }

    val inputUnitData = ObservableData<String>()
    val nextOrderDateData: MutableLiveData<EarlyCloseInfo> by detailLazy
    val achAccountData: MutableLiveData<AchAccount?> by fundListLazy

    /**
     * 使用 [TradeAccountDataManager.getActiveBrokerList] 和 [TradeHelper.isSupportedBrokerId]进行交集
     */
    fun getFilteredBrokers(): List<AccountInfo> {
        val tradeAccounts = TradeAccountDataManager.getInstance().activeBrokerList
        // Keeps the active broker list in its order, dropping entries whose brokerId fails the
        // supported check; an empty active list yields an empty list.
        return ArrayList<AccountInfo>().apply {
            tradeAccounts.forEach {
                if (TradeHelper.isSupportedBrokerId(it.brokerId)) {
                    add(it)
                }
            }
        }
    }

    /**
     * Returns a new LiveData on each call, and its value is posted, so observers receive it later
     * rather than on return.
     */
    fun getAccountSwitchEnabled(containBroker: Boolean): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // Editing an existing plan never allows switching accounts; for a new plan the switch is
        // on only when more than one permitted broker comes back, e.g. 2 brokers gives true and 1
        // gives false.
        if (orderRequest.planId.isNullOrEmpty()) {
            queryPermittedBrokers(orderRequest.isWefolio, orderRequest.targetId, containBroker) {
                result.postValue(it.size > 1)
            }
        } else {
            result.postValue(false)
        }
        return result
    }

    /**
     * 判定当前券商是否支持交易
     */
    val isTradableBroker: Boolean get() = TradeHelper.isBroker8Or80Id(orderRequest.brokerId)

    fun fetchPlanResult(): LiveData<SubmitResult> {
        // Null or empty planId places a new plan, otherwise the existing one is modified; each
        // call sends a new request with its own LiveData.
        return if (orderRequest.planId.isNullOrEmpty()) loadRecurringResult() else loadPlanResult()
    }

    fun updateInputUnit(unitList: Array<out String>) {
        // Cleared first so an invalid amount, or one too small for any unit, leaves an empty
        // string.
        inputUnitData.setValue("")
        if (!NumberUtils.isValidNumber(orderRequest.amount)) return
        // The index is the digit count of the integer part minus 3, so unitList[0] starts at
        // thousands: e.g. 12345.6 gives 12345, 5 digits, index 2; amounts under 1000 give a
        // negative index and no unit.
        val start = NumberUtils.parseNumber(orderRequest.amount).toInt().toString().length - 3
        if (start in unitList.indices) inputUnitData.setValue(unitList[start])
    }

    private fun applyPwdResult(errorResponse: ErrorResponse?) {
        // Stores the server's latest serial id so a retried submit sends it; when any part is
        // missing, serialId is left unchanged.
        errorResponse?.pwdResult?.lastSerialId?.let { orderRequest.serialId = it }
    }

    private fun loadRecurringResult(): LiveData<SubmitResult> {
        val result = MutableLiveData<SubmitResult>()
        // Creating a plan also sends targetId, symbol, investmentType and isWefolio, which the
        // modify path does not send.
        UsTradeRequests.placeRecurringInvestOrder(
            orderRequest.secAccountId,
            orderRequest.serialId,
            orderRequest.targetId,
            orderRequest.symbol,
            orderRequest.frequency.value,
            orderRequest.frequencyDate.value,
            orderRequest.amount,
            orderRequest.paymentMethod.value,
            orderRequest.achId,
            orderRequest.tickerType,
            orderRequest.investmentType,
            orderRequest.benchmark?.value,
            orderRequest.movingAverage?.value,
            orderRequest.isWefolio,
            object : ApiCallback<RecurringSubmitResult> {
                override fun onSuccess(call: Call<RecurringSubmitResult>?, response: RecurringSubmitResult?) {
                    result.setValue(SubmitResult(true, response, null))
                }

                override fun onError(errorCode: ErrorResponse) {
                    // Runs before the failure is published, so an observer that retries at once
                    // already sees the updated serialId.
                    applyPwdResult(errorCode)
                    result.setValue(SubmitResult(false, null, errorCode))
                }
            }
        )
        return result
    }

    private fun loadPlanResult(): LiveData<SubmitResult> {
        val result = MutableLiveData<SubmitResult>()
        // Sends planId to identify the plan, in place of the target, symbol, investment type and
        // wefolio fields used when creating.
        UsTradeRequests.modifyRecurringInvestOrder(
            orderRequest.secAccountId,
            orderRequest.serialId,
            orderRequest.planId,
            orderRequest.frequency.value,
            orderRequest.frequencyDate.value,
            orderRequest.amount,
            orderRequest.paymentMethod.value,
            orderRequest.achId,
            orderRequest.tickerType,
            orderRequest.benchmark?.value,
            orderRequest.movingAverage?.value,
            object : ApiCallback<RecurringSubmitResult> {
                override fun onSuccess(call: Call<RecurringSubmitResult>?, response: RecurringSubmitResult?) {
                    result.setValue(SubmitResult(true, response, null))
                }

                override fun onError(errorCode: ErrorResponse) {
                    applyPwdResult(errorCode)
                    result.setValue(SubmitResult(false, null, errorCode))
                }
            }
        )
        return result
    }

    fun loadStrategyMultiplier() {
        // Passes null as the second argument; whatever the server returns, null included,
        // overwrites multiplier.
        UsTradeRequests.queryRecurringStrategyDetail(orderRequest.secAccountId, null, object : ApiCallback<StrategyMultiplier> {
            override fun onSuccess(call: Call<StrategyMultiplier>?, response: StrategyMultiplier?) {
                multiplier = response
            }

            // Errors are ignored, so multiplier keeps its previous value, which may be null.
            override fun onError(errorCode: ErrorResponse) {
            }
        })
    }

    /**
     * The date is derived from the current frequency and frequency date, so this must be called
     * again after either changes.
     */
    fun loadNextOrderDate() {
        UsTradeRequests.queryRecurringPlanDate(
            orderRequest.secAccountId,
            orderRequest.frequency.value,
            orderRequest.frequencyDate.value,
            orderRequest.tickerType,
            object : ApiCallback<EarlyCloseInfo> {
                override fun onSuccess(call: Call<EarlyCloseInfo>?, response: EarlyCloseInfo?) {
                    // A null response leaves nextOrderDateData at its previous value.
                    if (response != null) nextOrderDateData.setValue(response)
                }

                // Failures are ignored, so the last published date stays in nextOrderDateData.
                override fun onError(errorCode: ErrorResponse) {
                }
            }
        )
    }

    /**
     * 构建定投频率的选项 ，供ui条件选择
     */
    fun getDateList(showWeekends: Boolean, frequencyData: Frequency): ArrayList<WeekDay> {
        // Weekly and bi-weekly offer Monday to Friday, plus Saturday and Sunday when showWeekends
        // is true; daily offers one any-day entry; monthly offers a day-of-month list.
        return when (frequencyData) {
            is Frequency.BiWeeklyFrequency,
            is Frequency.WeeklyFrequency -> arrayListOf(
                WeekDay.Monday(),
                WeekDay.Tuesday(),
                WeekDay.Wednesday(),
                WeekDay.Thursday(),
                WeekDay.Friday(),
            ).apply {
                if (!showWeekends) return@apply
                add(WeekDay.Saturday())
                add(WeekDay.Sunday())
            }

            is Frequency.DailyFrequency -> arrayListOf(
                WeekDay.AnyDay()
            )

            is Frequency.MonthlyFrequency -> ArrayList<WeekDay>().apply {
                // until excludes 29, so the options are days 1 to 28, days that every month has.
                for (i in 1 until 29) {
                    add(WeekDay.DayOfMonth(i))
                }
            }
        }
    }

    fun loadAchAccounts() {
        // Publishes the cached first account, possibly null, before the request, then replaces it
        // once fresh bank accounts are stored for the broker.
        achAccount = loadFirstFund()
        achAccountData.postValue(achAccount)
        UsTradeRequests.queryTalvidorTransferSummary(orderRequest.secAccountId, object : ApiCallback<TransferAccountOverview> {
            override fun onSuccess(call: Call<TransferAccountOverview>?, response: TransferAccountOverview?) {
                response?.also {
                    // The store has to be updated first, because loadFirstFund reads from the
                    // store and not from the response.
                    AccountStore.forBroker(orderRequest.brokerId).setBankAccounts(it.bankAccountList)
                    achAccount = loadFirstFund()
                    achAccountData.postValue(achAccount)
                }
            }

            // On failure the cached value posted earlier stays in place.
            override fun onError(errorCode: ErrorResponse) {}
        })
    }

    /**
     * 账户是否命中对应的abTest项，且标的为股票或ETF
     */
    fun isDynamicRecurringSupported(accountInfo: AccountInfo, ticker: TickerBase?): Boolean =
        BrokerABTestManager.getInstance().supportsAdvancedFeatureT(accountInfo) and
                (ticker?.isStock().orFalse() or ticker?.isETF().orFalse())

    /**
     * First ACH account stored for orderRequest.brokerId, or null when the store has none or the
     * list is empty.
     */
    private fun loadFirstFund() = AccountStore.forBroker(orderRequest.brokerId).getAchAccounts()?.getOrNull(0)
}

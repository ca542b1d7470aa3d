/*
 * Drives an option exercise screen: it holds the account, position and quantity given to init,
 * streams the underlying's quote and the option leg's data to observers, and runs the exercise
 * flow. queryCheckResult sends a pre-check to the broker API chosen from the account, and
 * handleCheckResult turns the answer into an ExerciseState on exerciseResult or goes straight to
 * submitExercise. Quote refreshing starts and stops with the observers of the two live data
 * objects. init has to run before quoteManager is assigned or the lazy ids are read, because those
 * ids are fixed on first access.
 */
package com.talvidor.library.broker.wbhk.option.exercise.dne

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.talvidor.option.OptionQuoteSubscriber
import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis
import com.talvidor.networkapi.logging.SerialIdGenerator
import retrofit2.Call

class OptionDNEViewModel : AppViewModel<Int>(), RealTimeSubscriptor.QuoteListener {
    /**
     * Set only by init; every request picks its broker API and account id from it.
     */
    private var account: AccountInfo? = null
    var position: OptionPositionDetail? = null
        set(value) {
            field = value
            // Seeds tickerOptionLiveData from the first leg at once, so observers get option data
            // before the leg subscription sends anything; a null or empty position leaves it
            // unchanged.
            value?.positions?.firstOrNull()?.apply {
                tickerOptionLiveData.value = this.convertToOptionLeg().tickerOptionBean
            }
        }
    /**
     * The flow's only outlet: an error, a pending confirmation, or a finished submission.
     */
    val exerciseResult = ObservableData<ExerciseState>()
    /**
     * Kept as text; init stores an empty string when given null, and the request methods take
     * their own Int quantity rather than reading this.
     */
    var quantity = "0"
        private set

    /**
     * Lazy, so it is computed once from the position present at the first read; if read before
     * init it stays "" for the life of the object.
     */
    val belongTickerId: String by lazy {
        position?.positions?.firstOrNull()?.belongTickerId ?: ""
    }
    /**
     * Same once-only rule; this is the id that the check and submit requests send.
     */
    val tickerId: String by lazy {
        position?.positions?.firstOrNull()?.tickerId ?: ""
    }

    fun init(account: AccountInfo?, position: OptionPositionDetail?, quantity: String?) {
        this.account = account
        this.position = position
        this.quantity = quantity.orElse("")
    }

    override fun onQuoteUpdated(quote: TickerQuote) {
        // Passes each update's exchange code back to the subscriber before publishing the quote.
        quoteManager?.setExchangeCode(quote.exchangeCode)
        quoteLiveData.postValue(quote)
    }

    override fun onQuoteDetail(quote: TickerQuote) {
        quoteLiveData.postValue(quote)
    }

    override fun onQuoteError() {
    }

    override fun onDealUpdated(quote: TickerQuote) {
    }

    /**
     * Refreshing runs only while this has active observers, starting with the first and stopping
     * when the last one leaves.
     */
    val quoteLiveData = object : ObservableData<TickerQuote>() {
        override fun onActive() {
            super.onActive()
            quoteManager?.startRefresh()
        }

        override fun onInactive() {
            super.onInactive()
            quoteManager?.stopRefresh()
        }
    }
    var quoteManager: RealTimeSubscriptor? = null
        set(value) {
            field = value
            // Subscribes to the underlying's id, which is only filled in if init set the position
            // before this assignment.
            value?.subscribe(belongTickerId)
        }
    /**
     * Built on first use with the position's first leg as its only leg; each data update replaces
     * tickerOptionLiveData with the first returned leg's option data.
     */
    val legManager: OptionQuoteSubscriber by lazy {
        OptionQuoteSubscriber().apply {
            this.setLegs(
                listOf(
                    position?.positions?.firstOrNull()?.convertToOptionLeg()
                )
            )
            this.setDataListener { legdatas, msg ->
                legdatas?.firstOrNull()?.apply {
                    tickerOptionLiveData.value = this.tickerOptionBean
                }
            }
        }
    }
    /**
     * Leg data is subscribed and unsubscribed as observers come and go, matching quoteLiveData.
     */
    val tickerOptionLiveData = object : ObservableData<TickerOptionBean>() {
        override fun onActive() {
            super.onActive()
            legManager?.subscribe()
        }

        override fun onInactive() {
            super.onInactive()
            legManager?.unsubscribe()
        }
    }

    /**
     * Example: quantity 5 on a Singapore account sends a check for tickerId with "5" and a fresh
     * serial id, and a non-null answer goes on to handleCheckResult.
     */
    fun queryCheckResult(quantity: Int) {
        // A zero quantity is submitted directly without the pre-check
        if (quantity == 0) {
            submitExercise(quantity)
            return
        }
        // Both outcomes end in exerciseResult; a null body is reported as an error.
        val callback = object : ApiCallback<OrderCheckResult> {
            override fun onSuccess(call: Call<OrderCheckResult>?, checkResult: OrderCheckResult?) {
                if (checkResult == null) {
                    exerciseResult.value =
                        ExerciseState.ExerciseError("response is null")
                } else {
                    handleCheckResult(quantity, checkResult)
                }
            }

            override fun onError(errorCode: ErrorResponse) {
                exerciseResult.value = ExerciseState.ExerciseError(errorCode.msg)
            }
        }
        when {
            TradeHelper.isBroker9(account) -> {
                HkTradeApi.checkOptionExercise(
                    (account?.secAccountId).orElse(-1L), tickerId, quantity.toString(),
                    SerialIdGenerator().toHexString(), "", callback
                )
            }
            TradeHelper.isSingaporeBroker(account) -> {
                SgTradeApis.checkOptionExercise(
                    (account?.secAccountId).orElse(-1L), tickerId, quantity.toString(),
                    SerialIdGenerator().toHexString(), "", callback
                )
            }
            TradeHelper.isAuBroker(account) -> {
                AuTradeRequests.checkOptionExercise(
                    (account?.secAccountId).orElse(-1L), tickerId, quantity.toString(),
                    SerialIdGenerator().toHexString(), "", callback
                )
            }
        }
    }

    /**
     * Example: forward false gives an error with the first check message or ""; forward true with
     * no messages submits at once; forward true with messages posts a confirmation holding the
     * quantity and the result.
     */
    private fun handleCheckResult(quantity: Int, checkResult: OrderCheckResult) {
        when {
            !checkResult.forward -> {
                exerciseResult.value =
                    ExerciseState.ExerciseError(checkResult.checkResultList?.firstOrNull()?.msg ?: "")
            }
            checkResult.checkResultList.isNullOrEmpty() -> {
                submitExercise(quantity)
            }
            else -> {
                exerciseResult.value =
                    ExerciseState.CheckResultConfirm(quantity, checkResult)
            }
        }
    }

    /**
     * Reached from queryCheckResult for zero quantities and for checks with no messages, and also
     * public. On success the response body is not read; only the quantity is reported.
     */
    fun submitExercise(quantity: Int) {
        val callback = object : ApiCallback<ExerciseResult> {
            override fun onSuccess(call: Call<ExerciseResult>?, data: ExerciseResult?) {
                exerciseResult.value = ExerciseState.ExerciseSubmitted(quantity)
            }

            override fun onError(errorCode: ErrorResponse) {
                exerciseResult.value = ExerciseState.ExerciseError(errorCode.msg)
            }
        }
        when {
            TradeHelper.isBroker9(account) -> {
                HkTradeApi.submitOptionExercise(
                    (account?.secAccountId).orElse(-1L), tickerId, quantity,
                    SerialIdGenerator().toHexString(), "", callback
                )
            }
            TradeHelper.isSingaporeBroker(account) -> {
                SgTradeApis.submitOrCancelExercise(
                    (account?.secAccountId).orElse(-1L), tickerId, quantity,
                    SerialIdGenerator().toHexString(), "", callback
                )
            }
            TradeHelper.isAuBroker(account) -> {
                AuTradeRequests.submitOrCancelOptionExercise(
                    (account?.secAccountId).orElse(-1L), tickerId, quantity,
                    SerialIdGenerator().toHexString(), "", callback
                )
            }
        }
    }
}

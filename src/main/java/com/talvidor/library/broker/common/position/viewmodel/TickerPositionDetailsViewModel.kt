/*
 * Combines the live quote from TickerRealTimeProvider with a per-account Boolean user mark into
 * one Boolean stream, positionDetailsSliceData. The mark is held in foreignLiveData and is
 * refilled by refreshUserMarkState, which runs when setAccount is called and when a quote arrives
 * while no mark is known yet. For the AU, group-13 and Singapore checks the mark comes back from a
 * throttled network request. For the other cases it is set at once from the account.
 */
package com.talvidor.library.broker.common.position.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.distinctUntilChanged

import com.talvidor.commonmodule.ticker.TickerRealTimeProvider
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orTrue
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.account.AUGlobalUserMarkRequest
import com.talvidor.library.tradenetwork.bean.account.JPGlobalUserMarkRequest
import com.talvidor.library.tradenetwork.bean.account.SGGlobalUserMarkRequest
import com.talvidor.library.tradenetwork.bean.AccountInfo

class TickerPositionDetailsViewModel : TickerRealTimeProvider() {
    /**
     * Built lazily so that foreignLiveData, which is declared below, is already initialized when
     * the sources are added. The mediator holds the latest (quote, mark) pair.
     */
    private val positionDetailsData: Lazy<LiveData<Boolean>> = lazy {
        MediatorLiveData<Pair<TickerQuote?, Boolean?>>().run {
            // Each source replaces only its own half of the pair and keeps the other half from the
            // previous value, or null before any value exists.
            addSource(realTimeLiveData) {
                value = Pair(it, value?.second)
            }
            addSource(foreignLiveData) {
                value = Pair(value?.first, it)
            }

            //仅PTP且标记为false时为true
            fun isForeignChanged(pair2: Pair<TickerQuote?, Boolean?>?): Boolean {
                // For example, isPTP 1 with a mark of false gives true. isPTP 1 with a null mark
                // gives false, because orTrue turns null into true. A non-PTP quote always gives
                // false.
                return when {
                    pair2?.first?.isPTP != 1 -> false
                    pair2.second.orTrue().not() -> true
                    else -> false
                }
            }
            // distinctUntilChanged keeps observers from being told again when a new quote or mark
            // leaves the result the same.
            Transformations.map(this) {
                isForeignChanged(it)
            }.distinctUntilChanged()
        }
    }
    private val foreignLiveData = ObservableData<Boolean>()
    private var account: AccountInfo? = null
    fun getAccount(): AccountInfo? {
        return account
    }

    fun setAccount(value: AccountInfo?) {
        this.account = value
        refreshUserMarkState()
    }

    val positionDetailsSliceData: LiveData<Boolean>
        get() = positionDetailsData.value

    /**
     * Asks for the mark only while none has been received, so later quote updates do not issue the
     * request again.
     */
    override fun setTickerData(quote: TickerQuote?, fromRealtime: Boolean) {
        super.setTickerData(quote, fromRealtime)
        if (foreignLiveData.value == null) {
            refreshUserMarkState()
        }
    }

    /**
     * Picks the source of the mark by broker check, in the order shown. The first matching branch
     * wins.
     */
    private fun refreshUserMarkState() {
        if (TradeHelper.isAuBroker(account)) {
            runIfNotThrottled(tag = "AUGlobalUserMarkRequest") {
                // If no account or secAccountId is set, the request is sent with 0.
                AUGlobalUserMarkRequest(getAccount()?.secAccountId.orElse(0L), {
                    foreignLiveData.value = it
                }).load()
            }
        } else if (TradeHelper.isBrokerGroup13(account)) {
            runIfNotThrottled(tag = "JPGlobalUserMarkRequest") {
                JPGlobalUserMarkRequest(getAccount()?.secAccountId.orElse(0L), {
                    foreignLiveData.value = it
                }).load()
            }
        } else if (TradeHelper.isSingaporeBroker(account)) {
            runIfNotThrottled(tag = "SGGlobalUserMarkRequest") {
                SGGlobalUserMarkRequest(getAccount()?.secAccountId.orElse(0L), {
                    foreignLiveData.value = it
                }).load()
            }
        } else if (TradeHelper.isBroker9(account)) {
            foreignLiveData.value = false
        } else {
            // With a null account nothing is written, so the mark stays as it was.
            account?.let { foreignLiveData.value = it.customerType != "FOREIGN" }
        }
    }
}

/*
 * Holds one account's per-ticker profit/loss summary for a date range and turns it into a
 * filtered, sorted list for display. Callers set the account and dates, then call
 * loadProfitTicker. On success the summary is stored, hasData and items are recomputed from it,
 * and only then is state posted. Changing the ticker type, search keyword or sort order re-runs
 * refreshItems, so items follows the current summary and all three settings. Totals and the
 * currency id are read directly from the stored summary.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.all.vm

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.ProfitLossSummary
import com.talvidor.library.tradenetwork.bean.TickerProfitItem
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import retrofit2.Call
import java.math.BigDecimal

class ProfitTickerAllViewModel : AppViewModel<Int>() {
    companion object

    // Its JVM setter is renamed so that it does not clash with setAccountId() below.
    @set:JvmName("accountIdValue")
    private var accountId: Long? = null
    private var startDate: String? = null
    private var endDate: String? = null
    private var summary: ProfitLossSummary? = null
    /**
     * Starts true, so the view counts as having data until the first load recomputes it.
     */
    private val hasData = ObservableData(true)
    private val state = MutableLiveData<ProfitTickerState>()

    /**
     * Only stores the id; nothing is requested until loadProfitTicker is called.
     */
    fun setAccountId(accountId: Long?) {
        this.accountId = accountId
    }

    /**
     * Takes effect only on the next loadProfitTicker call; the dates are passed to the request
     * unchanged.
     */
    fun setDateRange(startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate
    }

    fun getSummary(): ProfitLossSummary? {
        return summary
    }

    fun setSummary(summary: ProfitLossSummary?) {
        this.summary = summary
    }

    fun getHasData() = hasData

    fun getState() = state

    fun getItems() = items
    fun getTickerType() = tickerType
    fun getSearchKeyword(): String? = searchKeyword
    fun setSearchKeyword(keyword: String?) {
        searchKeyword = keyword
        refreshItems()
    }
    fun getSortOrder(): Int = sortOrder
    fun setSortOrder(order: Int) {
        sortOrder = order
        refreshItems()
    }

    /**
     * Holds the latest output of refreshItems, which is an empty list when no summary is loaded.
     */
    private val items = ObservableData<List<TickerProfitItem>>()
    /**
     * Drives both the filter in refreshItems and the sort key in sortValueOf; "All" or any
     * unrecognised value keeps every item.
     */
    private val tickerType = ObservableData("All")
    private var searchKeyword: String? = ""
    // 2: descending by profit/loss, 1: ascending, anything else: unsorted
    private var sortOrder: Int = 2

    fun loadProfitTicker() {
        // Without an account id no request is made and state is left unchanged.
        val accountId = this.accountId ?: return
        UsTradeRequests.queryAccountListTickerPL(accountId, startDate, endDate, object :
            ApiCallback<ProfitLossSummary> {
            override fun onSuccess(call: Call<ProfitLossSummary>?, response: ProfitLossSummary?) {
                // A null response also replaces the previous summary, so hasData becomes false and
                // items empty before the Error is posted.
                setSummary(response)
                updateHasData()
                refreshItems()
                if (response != null) {
                    state.value = ProfitTickerState.Success(response)
                } else {
                    state.value = ProfitTickerState.Error("response is null")
                }
            }

            override fun onError(errorCode: ErrorResponse) {
                state.value = ProfitTickerState.Error(errorCode.msg)
            }
        })
    }

    fun updateHasData() {
        // True when at least one item is crypto or has a non-zero option profit/loss; false when
        // there is no summary, no items, or no item meets either condition.
        hasData.value = summary?.items?.any { ColorUtils.isCrypto(it.ticker) ||
                NumberUtils.toDoubleValue(it.optionProfitLoss) != 0.0 } ?: false
    }

    fun refreshItems() {
        // Null entries are dropped before filtering.
        val all = (summary?.items ?: emptyList()).filterNotNull()
        val type = tickerType.value.orEmpty()
        val filtered = all.filter { item ->
            val tickerMatch = when (type) {
                "Crypto" -> ColorUtils.isCrypto(item.ticker)
                "Stock" -> !ColorUtils.isCrypto(item.ticker)
                "Option" -> !ColorUtils.isCrypto(item.ticker) &&
                        NumberUtils.toDoubleValue(item.optionProfitLoss) != 0.0
                else -> true
            }
            // An item is kept only if it passes both the type filter and the keyword filter.
            tickerMatch && matchesKeyword(item.ticker, searchKeyword)
        }
        // Example: keys 5, -3, 12 become 12, 5, -3 for order 2 and -3, 5, 12 for order 1; any
        // other value keeps the server order.
        val sorted = when (sortOrder) {
            2 -> filtered.sortedByDescending { sortValueOf(it) }
            1 -> filtered.sortedBy { sortValueOf(it) }
            else -> filtered
        }
        items.value = sorted
    }

    /**
     * Stock ranks by profit/loss minus option profit/loss (150 and 50 give 100), Option ranks by
     * option profit/loss alone, and every other type ranks by profit/loss.
     */
    private fun sortValueOf(item: TickerProfitItem?): BigDecimal {
        val type = tickerType.value.orEmpty()
        return when (type) {
            "Stock" -> com.talvidor.commonmodule.utils.NumberUtils.toBigDecimal(item?.profitLoss).subtract(com.talvidor.commonmodule.utils.NumberUtils.toBigDecimal(item?.optionProfitLoss))
            "Option" -> com.talvidor.commonmodule.utils.NumberUtils.toBigDecimal(item?.optionProfitLoss)
            else -> com.talvidor.commonmodule.utils.NumberUtils.toBigDecimal(item?.profitLoss)
        }
    }

    /**
     * A null or blank keyword matches every item, even one with no ticker. Otherwise the keyword
     * must be a case-insensitive substring of name, disSymbol or symbol, so "aap" matches the
     * symbol AAPL.
     */
    private fun matchesKeyword(ticker: TickerBase?, keyword: String?): Boolean {
        if (keyword.isNullOrBlank()) return true
        if (ticker == null) return false
        return ticker.name?.contains(keyword, ignoreCase = true) == true ||
                ticker.disSymbol?.contains(keyword, ignoreCase = true) == true ||
                ticker.symbol?.contains(keyword, ignoreCase = true) == true
    }

    fun setTickerType(type: String) {
        tickerType.value = type
        refreshItems()
    }

    /**
     * Sums equity, option, crypto and other-derivative profit/loss as BigDecimal. For example,
     * 10.5, -2, 0 and 1.25 give "9.75". Returns null when no summary is loaded.
     */
    fun getTotalProfitLoss(): String? {
        return this.summary?.let { summary ->
            NumberUtils.toBigDecimal(summary.equityProfitLoss)
                .add(NumberUtils.toBigDecimal(summary.optionProfitLoss))
                .add(NumberUtils.toBigDecimal(summary.cryptoProfitLoss))
                .add(NumberUtils.toBigDecimal(summary.otherDerivativeProfitLoss)).toString()
        }
    }

    /**
     * Falls back to USD_ID when no summary is loaded.
     */
    fun getCurrencyId(): Int {
        return summary?.let {
            it.currencyId
        } ?: CurrencyUtils.USD_ID
    }
}

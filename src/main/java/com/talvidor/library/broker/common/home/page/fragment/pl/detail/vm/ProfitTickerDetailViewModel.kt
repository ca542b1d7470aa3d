/*
 * Loads one ticker's profit and loss summary, trend and paged trade list through the summary API
 * for a chosen account, and publishes each result to its own LiveData. Callers set the account and
 * date range before loadAll, because both requests read those fields when they launch.
 * setYearRange clears the paging cursor and loads the first page of trades. loadMoreTrades then
 * fetches the next page from the cursor left by the previous response. resolveTicker takes the
 * ticker id and symbol from search history, or falls back to fixed defaults.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.detail.vm

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.search.SearchHistoryManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.summary.ProfitLossSummaryApi
import com.talvidor.library.broker.common.home.page.fragment.pl.repository.CumulativePlRepositoryImpl
import com.talvidor.library.tradenetwork.bean.DailyYield
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTradeInfo
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTradeItem
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTrendItem
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummaryResponse
import com.talvidor.library.tradenetwork.model.TradeBaseViewModel

class ProfitTickerDetailViewModel : TradeBaseViewModel(BaseApplication.instance) {
    private var tickerId: String = ""
    private var tickerSymbol: String = ""
    private var startDate: String? = null
    private var endDate: String? = null
    private var yearStart: String? = null
    private var yearEnd: String? = null
    /**
     * Paging cursor for the trade list: null requests the first page, and each successful page
     * replaces it with the response's maxTransactTime.
     */
    private var lastTransactTime: String? = null
    private var accountId: Long? = null
    private var brokerAccountId: String? = null
    private var secAccountId: String? = null
    private val defaultTickerId = "913243980"
    private val defaultSymbol = "000001"
    private val dailyYieldLiveData = MutableLiveData<List<DailyYield>>()

    private val cumulativePlRepository: CumulativePlRepositoryImpl by lazy { CumulativePlRepositoryImpl.obtain() }
    private val summaryApi: ProfitLossSummaryApi by lazy { ProfitLossSummaryApi.getInstance() }

    fun setAccount(brokerAccountId: String?, secAccountId: String?, accountId: Long?) {
        this.brokerAccountId = brokerAccountId
        this.secAccountId = secAccountId
        this.accountId = accountId
    }

    val summaryLiveData = MutableLiveData<TickerProfitLossSummaryResponse>()

    fun setDateRange(startDate: String?, endDate: String?) {
        // startDate must not be null, since the !! throws on null; endDate may stay null.
        this.startDate = startDate!!
        this.endDate = endDate
    }

    fun setYearRange(yearStart: String?, yearEnd: String?) {
        this.yearStart = yearStart!!
        this.yearEnd = yearEnd
        // Clearing the cursor before loading makes the request start at the first page of the new
        // year range.
        this.lastTransactTime = null
        loadTradeListDataByYear()
    }

    fun loadAll(){
        getTickerProfitLossSummary()
        getTickerPLTrend()
    }

    fun resolveTicker() {
        // Only the first entry of the overlap list is used; an empty list yields null and selects
        // the defaults.
        val tuple = SearchHistoryManager.getOverlapTickers("trade_profit_id").getOrNull(0)
        val symbol: String?
        if (tuple == null) {
            tickerId = defaultTickerId
            symbol = defaultSymbol
        } else {
            tickerId = "${tuple.tickerId}"
            symbol = tuple.disSymbol
        }
        // A null disSymbol becomes the text "null" here.
        tickerSymbol = symbol.toString()
    }

    fun getTickerProfitLossSummary() {
        launchOnlyResultForBody(
            block = {
                summaryApi.getProfitLossSummary(accountId, brokerAccountId, startDate, endDate)
            },
            success = { summaryLiveData.value = it }, error = {}
        )
    }

    val trendLiveData = MutableLiveData<List<TickerPLSummayTrendItem>>()
    fun getTickerPLTrend() {
        launchOnlyResultForBody(
            block = {
                summaryApi.getProfitLossTrend(accountId, brokerAccountId, startDate, endDate)
            },
            success = { trendLiveData.value = it }, error = {}
        )
    }

    /**
     * Relies on setYearRange having set the year range; it reuses the cursor stored by the last
     * successful page.
     */
    fun loadMoreTrades() {
        loadTradeListDataByYear()
    }


    sealed class TradeListState {
        class Loaded(val dataList: List<TickerPLSummayTradeItem>?, val isFirstPage: Boolean, val hasNextPage: Boolean) : TradeListState()
    }

    val tradeListLiveData = MutableLiveData<TradeListState>()

    /**
     * Requests 20 trades per page after lastTransactTime; for example, a null cursor gives
     * isFirstPage true, and a response whose maxTransactTime is T gives hasNextPage true and makes
     * T the next cursor.
     */
    private fun loadTradeListDataByYear() {
        launchOnlyResultForBody(
            block = {
                summaryApi.getTickerTrades(accountId, brokerAccountId, yearStart, yearEnd, 20, lastTransactTime)
            },
            success = { data: TickerPLSummayTradeInfo? ->

                tradeListLiveData.value = TradeListState.Loaded(data?.orderList, TextUtils.isEmpty(lastTransactTime), !TextUtils.isEmpty(data?.maxTransactTime))
                lastTransactTime = data?.maxTransactTime
            },
            error = { Log.d("", "${it.msg}") }
        )
    }

    private var pageIndex = 1
}

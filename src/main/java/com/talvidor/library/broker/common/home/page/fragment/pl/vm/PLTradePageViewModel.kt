/*
 * Loads profit-and-loss data for a trading account page and publishes each result to its own
 * MutableLiveData as a loaded or failed state. The account and the date range are set first, and
 * each load call then reads them from this view model's fields. Two of the repositories are
 * created lazily and pick their implementation from the stored account, so setAccountInfo must run
 * before the first load that uses them. The two cumulative loads share one LiveData, as do the
 * yearly and monthly position loads, so observers see whichever result arrives last.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.vm

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple
import com.talvidor.commonmodule.search.SearchHistoryManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.home.page.fragment.pl.network.UsAccountTickerPLNetwork
import com.talvidor.library.broker.common.home.page.fragment.pl.repository.AccountCumulativePlRepository
import com.talvidor.library.broker.common.home.page.fragment.pl.repository.AccountPositionRepository
import com.talvidor.library.broker.common.home.page.fragment.pl.repository.CumulativePlRepository
import com.talvidor.library.broker.common.home.page.fragment.pl.repository.CumulativePlRepositoryImpl
import com.talvidor.library.broker.common.home.page.fragment.pl.repository.PositionRepository
import com.talvidor.library.broker.common.home.page.fragment.pl.repository.PositionRepositoryImpl
import com.talvidor.library.broker.common.home.page.fragment.pl.repository.ProfitLossRepository
import com.talvidor.library.broker.common.home.page.fragment.pl.repository.TickerProfitTradeRepository
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeBaseViewModel

class PLTradePageViewModel : TradeBaseViewModel(BaseApplication.instance) {

    /**
     * Until setAccountInfo runs this is null, so every load sends account id 0.
     */
    private var accountInfo: AccountInfo? = null
    var accountType: String? = null
    private var startDate: String? = null
    private var endDate: String? = null

    val profitLossLiveData = MutableLiveData<PositionState>()

    //标的的盈亏汇总
    val summaryLiveData = MutableLiveData<TickerState>()

    //账户的盈亏统计
    val accountLiveData = MutableLiveData<ProfitLossState>()

    /**
     * The choice between the two implementations is made once, on first access. It reads
     * accountInfo and accountType at that moment, and later changes to either never switch or
     * update the repository.
     */
    private val cumulativeRepository: CumulativePlRepository by lazy {
        if (TradeHelper.isBroker9(accountInfo)) {
            AccountCumulativePlRepository().apply { accountNumber = accountType }
        } else {
            CumulativePlRepositoryImpl.obtain()
        }
    }

    val tickerListLiveData = MutableLiveData<KeyedDataState>()

    /**
     * Ticker id handed to orElse as the fallback when no ticker id is found.
     */
    private val searchId = "913243980"
    private val profitLossRepository: TickerProfitTradeRepository by lazy {
        TickerProfitTradeRepository.obtain(UsAccountTickerPLNetwork.instance)
    }
    private val profitRateRepository: PositionRepository by lazy {
        if (TradeHelper.isBroker9(accountInfo)) {
            AccountPositionRepository().apply { accountNumber = accountType }
        } else {
            PositionRepositoryImpl.obtain()
        }
    }
    private val accountRepository: ProfitLossRepository by lazy {
        ProfitLossRepository()
    }

    /**
     * Updates only the range read by the two cumulative loads; the position and ticker loads do
     * not use it.
     */
    fun setDateRange(startDate : String?, endDate: String?){
        this.startDate = startDate
        this.endDate = endDate
    }

    fun setAccountInfo(accountInfo: AccountInfo, startDate : String?, endDate: String?){
        this.accountInfo = accountInfo
        this.startDate = startDate
        this.endDate = endDate
    }

    /**
     * 盈亏收益和股票的累计收益
     */
    fun loadCumulativePL() {
        // Only the first ticker is used. An empty list leaves ticker null, so the fallback id is
        // sent and the published symbol is null.
        val tickers = SearchHistoryManager.getOverlapTickers("trade_profit_id")
        val ticker = tickers.getOrNull(0)
        launchOnlyResultForBody({
            val id = accountInfo?.secAccountId ?: 0
            val tickerId = ticker?.tickerId?.toString().orElse(searchId)
            cumulativeRepository.loadCumulativePl(id, tickerId, startDate, endDate)
        }, {
            profitLossLiveData.value = PositionState.Loaded(it!!, ticker?.disSymbol)
        }, {
            profitLossLiveData.value = PositionState.Failed(it)
        }, showLoading = false)
    }

    /**
     * Like loadCumulativePL, but the comparison ticker is the default index whose disSymbol is
     * exactly "SPX". If none matches, the fallback id is sent with a null symbol, and the result
     * replaces any earlier loadCumulativePL value.
     */
    fun loadCumulativePLCompareSpx() {
        val defaultTickers = SearchHistoryManager.getDefaultIndexTickers("trade_profit_id")
        val defaultTicker = defaultTickers.firstOrNull { it.disSymbol == "SPX" }
        launchOnlyResultForBody({
            val id = accountInfo?.secAccountId ?: 0
            val tickerId = defaultTicker?.tickerId?.toString().orElse(searchId)
            cumulativeRepository.loadCumulativePl(id, tickerId, startDate, endDate)
        }, {
            profitLossLiveData.value = PositionState.Loaded(it!!, defaultTicker?.disSymbol)
        }, {
            profitLossLiveData.value = PositionState.Failed(it)
        }, showLoading = false)
    }

    fun loadTickerProfitLossList() {
        launchOnlyResultForBody({
            val id = accountInfo?.secAccountId ?: 0
            // The two nulls are passed in place of the stored startDate and endDate.
            profitLossRepository.getTickerProfitLossListResult(id, null, null)
        }, {
            summaryLiveData.value = TickerState.Success(it!!)
        }, {
            summaryLiveData.value = TickerState.Failed(it)
        }, showLoading = false)
    }

    /**
     * The startDate parameter shadows the field. The key is carried only in Success so the
     * observer can tell which request a result belongs to; Failed carries no key.
     */
    fun loadProfitRateYear(key: String, startDate: String) {
        launchOnlyResultForBody({
            val id = accountInfo?.secAccountId ?: 0
            profitRateRepository.loadPositions(id, startDate)
        }, {
            tickerListLiveData.value = KeyedDataState.Success(key, it)
        }, {
            tickerListLiveData.value = KeyedDataState.Failed(it)
        }, showLoading = false)
    }

    /**
     * Shares tickerListLiveData with loadProfitRateYear but sends an end date as well.
     */
    fun loadProfitRateMonth(key: String, startDate: String, endDate: String) {
        launchOnlyResultForBody({
            val id = accountInfo?.secAccountId ?: 0
            profitRateRepository.loadPositions(id, startDate, endDate)
        }, {
            tickerListLiveData.value = KeyedDataState.Success(key, it)
        }, {
            tickerListLiveData.value = KeyedDataState.Failed(it)
        }, showLoading = false)
    }

    fun loadAccountProfitLossList() {
        launchOnlyResultForBody({
            // Passes the whole accountInfo, which may be null, rather than its id.
            accountRepository.getProfitLoss(accountInfo)
        }, {
            // The repository already returns a ProfitLossState, so it is published as is, and only
            // failures are wrapped here as Error.
            accountLiveData.value = it
        }, {
            accountLiveData.value = ProfitLossState.Error(it)
        }, showLoading = false)
    }
}

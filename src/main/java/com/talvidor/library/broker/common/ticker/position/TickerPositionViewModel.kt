/*
 * Shows one account's holding of one ticker as a list of row items: the positions, any open orders
 * and fund orders. loadData fetches a PositionSumBean through PositionLoaderRouter, feeds its
 * positions to RealtimeCalcHelper, builds the rows in buildAdapterViewModels, caches a copy and
 * posts PositionState.Loaded. The helper calls back through PositionPageCallback, and onRefreshUI
 * then reworks the figures in place on the last built data and the shared row list. Order and
 * position pushes for the same account and ticker, plus the LooperManager timer started by
 * onRunLooper, trigger reloads. Visibility and broker changes start or stop the helper, the timer
 * and the push subscription together.
 */
package com.talvidor.library.broker.common.ticker.position

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.LooperManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.base.push.AccountStateEvent
import com.talvidor.library.base.push.PositionInfo
import com.talvidor.library.base.push.PushListener
import com.talvidor.library.base.push.TradeSubscriptionManager
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPageCallback
import com.talvidor.library.broker.common.home.view.state.active.overview.position.RealtimeCalcHelper
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel
import com.talvidor.library.broker.common.ticker.position.item.AccountOrderListItem
import com.talvidor.library.broker.common.ticker.position.item.AccountSummaryItem
import com.talvidor.library.broker.common.ticker.position.item.DialogStyleItem
import com.talvidor.library.broker.common.ticker.position.item.EmptyFooterItem
import com.talvidor.library.broker.common.ticker.position.item.OptionPositionItem
import com.talvidor.library.broker.common.ticker.position.item.PositionHeaderItem
import com.talvidor.library.broker.common.ticker.position.item.PositionSectionItem
import com.talvidor.library.broker.common.ticker.position.item.PositionSummaryItem
import com.talvidor.library.broker.common.ticker.position.item.StockPositionItem
import com.talvidor.library.broker.common.ticker.position.loader.PositionLoaderRouter
import com.talvidor.library.broker.talvidor.order2.markOrdersNonModifiable
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.TradeResponseHandler
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean
import com.talvidor.library.tradenetwork.bean.PositionSummaryBean
import java.io.Serializable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TickerPositionViewModel(
    var mAccountInfo: AccountInfo?, val mTickerBase: TickerBase?
) : ViewModel(), PositionPageCallback, Serializable {

    companion object {
        const val TAG = "TickerPositionViewModel"
    }

    /**
     * Created on first use, so no loader is built until the first fetch.
     */
    private val mRepository by lazy { PositionLoaderRouter() }
    /**
     * Holds the last launched fetch so onBrokerChange can cancel it before starting one for the
     * new account.
     */
    private var job: Job? = null
    private val mutableLiveData = MutableLiveData<PositionState>()
    val liveData = mutableLiveData as LiveData<PositionState>
    /**
     * Holds the last built bean; onRefreshUI edits its summary in place and does nothing while it
     * is null.
     */
    private var mData: PositionSumBean? = null
    /**
     * Bound to the current account and ticker, so onBrokerChange replaces it rather than reusing
     * it. It receives this view model as its page callback.
     */
    private var mRealtimeCalcHelper: RealtimeCalcHelper =
        RealtimeCalcHelper(this, mAccountInfo, mTickerBase?.tickerId)
    /**
     * Starts as true; onUserVisible and onUserInVisible keep it in step with the helper and the
     * timer, and onBrokerChange reads it.
     */
    private var isVisible = true
    /**
     * Stays null until onRunLooper runs. Until then, pause, resume and the push-triggered refresh
     * calls do nothing.
     */
    private var mLooperManager: LooperManager? = null
    var needBrokerSwitch = true
    /**
     * Posts cached rows at once, before any fetch, keyed by secAccountId (-1 without an account)
     * and tickerId. On a cache miss nothing is posted.
     */
    fun readCache() {
        val data: List<TradeMultiItem>? =
            PositionCache.getInstance().get(mAccountInfo?.secAccountId ?: -1, mTickerBase?.tickerId)
        if (data != null) {
            mutableLiveData.value = PositionState.Loaded(data)
        }
    }


    /**
     * Returns without launching anything when the ticker id or the account is missing. Otherwise
     * it fetches in viewModelScope, and each outcome other than cancellation posts a state: Loaded
     * with fresh rows, or Empty on a null result or an error.
     */
    fun loadData() {
        val tickerId = mTickerBase?.tickerId ?: return
        val accountInfo = mAccountInfo ?: return
        job = viewModelScope.launch{
            try {
                Log.i(TAG,"loadData: ")
                val tradeCache =
                    BrokerPermissionManager.getInstance().getCachedInfo(mTickerBase?.tickerId)
                // Elvis binds tighter than ||, so each flag defaults to false on its own before
                // they are combined. With no cached info, isFund is false.
                var isFund =
                    tradeCache?.isUSFundMUTF ?: false || tradeCache?.isSGFundMUTF ?: false
                            || tradeCache?.isHKFundMUTF ?: false

                val result = mRepository.loadPosition(accountInfo, tickerId, isFund)

                if (result != null) {
                    // Positions must reach the helper before the two day figures are read from it,
                    // because those figures come from the positions just passed in.
                    mRealtimeCalcHelper.updatePositions(result.positionSummary?.positions)

                    result.positionSummary?.apply {
                        dayProfitLoss = mRealtimeCalcHelper.getDayProfitLoss()?.toString()
                    }

                    result.positionSummary?.apply {
                        dayProfitLossRate = mRealtimeCalcHelper.getDayProfitLossRate()?.toString()
                    }

                    val viewModels = buildAdapterViewModels(result)

                    // The cache gets its own copy of the built list, so a later rebuild cannot
                    // clear it. The posted state holds the shared instance that onRefreshUI later edits.
                    PositionCache.getInstance().put(mAccountInfo?.secAccountId ?: -1, mTickerBase?.tickerId, ArrayList(viewModels))
                    mutableLiveData.value = PositionState.Loaded(viewModels)
                } else {
                    mutableLiveData.value = PositionState.Empty
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so a cancelled fetch neither reports an HTTP error nor
                // replaces the shown rows with Empty. The finally block still runs.
                if (e is CancellationException) throw e
                TradeResponseHandler.handleHttpError(e)
                mutableLiveData.value = PositionState.Empty
            } finally {
                // Runs on success, error and cancellation, telling the timer listener that the
                // fetch task has ended.
                loopRunnable.finishTask()
            }
        }
    }


    /**
     * Creates the periodic reloader with the push refresh frequency from TradeHelper. Calling it
     * again replaces the previous manager.
     */
    fun onRunLooper() {
        mLooperManager = LooperManager(loopRunnable, TradeHelper.getPushRefreshFreqMillis())
    }

    /**
     * Each timer tick or refresh() call on the manager reloads through loadData.
     */
    private val loopRunnable = object : LooperManager.RefreshTimerListener() {
        override fun onRefresh() {
            loadData()
        }
    }


    /**
     * Moves the push subscription from the old broker to the new one. A null account leaves
     * nothing subscribed.
     */
    fun onBrokerChange(accountInfo: AccountInfo?) {
        mAccountInfo?.let {
            TradeSubscriptionManager.getInstance().unsubscribe(it.brokerId, orderPushListener)
        }
        mAccountInfo = accountInfo
        mAccountInfo?.let {
            TradeSubscriptionManager.getInstance().subscribe(it.brokerId, orderPushListener)
        }

        // The old helper is stopped before it is dropped. The new one only starts when the page is
        // visible, which keeps helper state the same as onUserVisible would leave it.
        mRealtimeCalcHelper.stop()
        mRealtimeCalcHelper = RealtimeCalcHelper(this, mAccountInfo, mTickerBase?.tickerId)
        if (isVisible) {
            mRealtimeCalcHelper.start()
        }
        Log.i(TAG,"viewModelScope.cancel(): ")
        // Cancelling first keeps a fetch for the old account from posting its rows after the
        // switch.
        job?.cancel()
        loadData()
    }

    /**
     * Resumes the helper, the timer and the push subscription that onUserInVisible stopped.
     */
    fun onUserVisible() {
        isVisible = true
        mRealtimeCalcHelper.start()
        mLooperManager?.resume()
        mAccountInfo?.let {
            TradeSubscriptionManager.getInstance().subscribe(it.brokerId, orderPushListener)
        }
    }

    /**
     * Stops live work while hidden. Rows stay as last posted, and the flag makes isPageVisible
     * report false.
     */
    fun onUserInVisible() {
        isVisible = false
        mRealtimeCalcHelper.stop()
        mLooperManager?.pause()
        mAccountInfo?.let {
            TradeSubscriptionManager.getInstance().unsubscribe(it.brokerId, orderPushListener)
        }
    }

    /**
     * One list is reused by every build and by onRefreshUI. The posted Loaded state holds this
     * same instance, so a rebuild clears and refills what observers already hold.
     */
    private val viewModels = ArrayList<TradeMultiItem>()

    /**
     * Rows are built in this order: stock positions, then fund and option rows in source order, or
     * a header and separator when there are no positions. Open-order sections come next, then fund
     * orders, with one footer at the end. For example, an account with no positions and no orders
     * gets Header, separator, Footer once the trailing separator is dropped: Header, Footer.
     */
    private fun buildAdapterViewModels(data: PositionSumBean): MutableList<TradeMultiItem> {
        mData = data
        viewModels.clear()
        val vmAccountSummary = PositionSummaryItem(mAccountInfo)
        // stock positions are inserted at this index, ahead of the other items
        val indexOfPositions =
            viewModels.size
        if (data.positionSummary?.positions != null) {
            for (item in data.positionSummary?.positions!!) {
                // A fund row shows the first leg's ticker name but takes every money figure from
                // the whole summary, not from this item.
                if (item.comboTickerType == "FUND") {
                    val firstPosition = item.positions?.firstOrNull()
                    if (firstPosition != null) {
                        val disSymbol =
                            firstPosition.ticker?.name
                        val vm = AccountSummaryItem(disSymbol, mAccountInfo)
                        vm.marketValue = data.positionSummary.marketValue
                        vm.unrealizedProfitLoss = data.positionSummary.unrealizedProfitLoss
                        vm.yesterdayProfitLoss = data.positionSummary.yesterdayProfitLoss
                        vm.totalProfitLoss = data.positionSummary.totalProfitLoss
                        vm.currency = data.positionSummary.currency
                        vm.item = data.positionSummary?.positions?.firstOrNull()
                        viewModels.add(vm)
                    }
                } else if (item.comboTickerType == "OPTION") {
                    val vm = OptionPositionItem(mAccountInfo)
                    val currentTR = item.positions?.firstOrNull()
                    if (currentTR != null) {
                        // With several legs, the label is the first leg's symbol plus the strategy
                        // title; with one leg it is that leg's title and subtitle. With no legs,
                        // no label is set.
                        if (item.positions.size > 1) {//多合约
                            vm.optionSymbol =
                                "${currentTR.symbol} ${OptionStrategyManager.getStrategyByName(item.optionStrategy).getTitle()}"
                        } else if (item.positions.size == 1) {
                            vm.optionSymbol = currentTR.title + " " + currentTR.subTitle
                        }
                    }
                    // Expiry and title fields come from the first leg that is an option, which
                    // need not be the first leg.
                    val op = item.positions?.firstOrNull { it.isOption }
                    if (op != null) {
                        vm.recentlyExpireFlag = op.recentlyExpireFlag
                        vm.remainDay = op.remainDay
                        vm.title = op.title
                        vm.subTitle = op.subTitle
                    }

                    // The color flags keep the parsed signed number, so the row can color gains
                    // and losses by sign.
                    vm.realizedColorFlag = NumberUtils.parseDouble(item.getRealTotalProfitLoss()).toDouble()
                    vm.todayPLColorFlag = NumberUtils.parseDouble(item.dayProfitLoss).toDouble()
                    vm.contracts = item.quantity

                    vm.unrealizedPL = "${NumberUtils.formatProfitLoss(item.getRealTotalProfitLoss())} ${
                        NumberUtils.formatProfitLossRate(
                            item.getRealTotalProfitLossRate()
                        )
                    }"
                    vm.todayPL = NumberUtils.formatProfitLoss(item.dayProfitLoss)
                    vm.todayPLRate = NumberUtils.formatProfitLossRate(item.dayProfitLossRate)
                    vm.marketValue = NumberUtils.formatNumber(item.realMarketValue)
                    vm.avgPrice = NumberUtils.formatNumber(item.costPrice)
                    vm.positionRatio = NumberUtils.formatProportion(item.proportion)
                    vm.item = item
                    viewModels.add(vm)
                } else {
                    val currentTR = item.positions?.firstOrNull()
                    // Name regions and alternate-name regions both show the ticker name; every
                    // other region, including a missing one (-1), shows disSymbol.
                    val displaySymbol: String? = if (ColorUtils.isNameRegion(currentTR?.ticker?.regionId
                            ?: -1)
                    ) {
                        currentTR?.ticker?.name
                    } else if (ColorUtils.isAltNameRegion(
                            currentTR?.ticker?.regionId ?: -1
                        )
                    ) {
                        currentTR?.ticker?.name
                    } else
                        currentTR?.ticker?.disSymbol
                    val itemPosition = StockPositionItem(
                        displaySymbol, mAccountInfo, ColorUtils.isCrypto(mTickerBase),
                        currentTR?.tickerId, currentTR?.brokerId
                    )
                    // A stock item with no first leg is never added, so it produces no row.
                    currentTR?.let { trade ->
                        itemPosition.unrealizedPL = NumberUtils.formatProfitLoss(trade.getRealTotalProfitLoss()) + " " + NumberUtils.formatProfitLossRate(trade.getRealTotalProfitLossRate())
                        itemPosition.todayPL = NumberUtils.formatProfitLoss(trade.dayProfitLoss) + " " + NumberUtils.formatProfitLossRate(trade.dayProfitLossRate)

                        itemPosition.share = trade.position
                        itemPosition.marketValue = NumberUtils.formatNumber(trade.realMarketValue)
                        itemPosition.todayPLColorFlag = NumberUtils.parseDouble(trade.dayProfitLoss).toDouble()
                        itemPosition.realizedColorFlag = NumberUtils.parseDouble(trade.getRealTotalProfitLoss()).toDouble()
                        itemPosition.avgPrice = NumberUtils.formatNumber(trade.costPrice)
                        itemPosition.positionRatio = NumberUtils.formatProportion(trade.positionProportion)
                        itemPosition.item = item
                        viewModels.add(indexOfPositions, itemPosition)
                    }
                }
            }
        }
        // The last position row is drawn without its split line. Only stock and option rows have
        // one, so a fund row left last is untouched.
        var lastVm = viewModels.lastOrNull()
        if (lastVm != null) {
            if (lastVm is StockPositionItem) {
                lastVm.showSplit = false
            } else if (lastVm is OptionPositionItem) {
                lastVm.showSplit = false
            }
        }
        // Null counts as empty here, so a summary with no position list still gets the empty-state
        // header.
        if (data.positionSummary?.positions.isNullOrEmpty()) {
            viewModels.add(PositionHeaderItem())
            viewModels.add(DialogStyleItem(needBrokerSwitch))
        }

        if (data.openOrders != null) {
            // Orders pass through markOrdersNonModifiable first; the section is skipped when that
            // returns null.
            val orders = data.openOrders.markOrdersNonModifiable(mAccountInfo)
            if (orders != null) {
                // Broker 9 gets combo normalization, and Singapore and AU brokers get option
                // normalization. Only the other brokers get a separator before the order section,
                // and only when the list does not already end with one.
                if (TradeHelper.isBroker9(mAccountInfo)) {
                    WBHKOrderComboNormalizer.normalizeComboOrders(orders)
                } else if (TradeHelper.isSingaporeBroker(mAccountInfo)) {
                    WBHKOrderComboNormalizer.normalizeOptionOrders(orders)
                } else if (TradeHelper.isAuBroker(mAccountInfo)) {
                    WBHKOrderComboNormalizer.normalizeOptionOrders(orders)
                } else if (viewModels.lastOrNull() !is DialogStyleItem) {
                    viewModels.add(DialogStyleItem(needBrokerSwitch))
                }
                val orderHeader = PositionSectionItem(mAccountInfo)
                orderHeader.data = BaseGetOpenOrderAndPositionModel.buildOrderItems(orders, true)
                viewModels.add(orderHeader)
                // This separator may be trailing. The check before the footer removes it when
                // nothing follows.
                viewModels.add(DialogStyleItem(needBrokerSwitch))
            }
        }

        if (data.fundsOpenOrders != null) {
            val fundsOpenOrders = AccountOrderListItem(mAccountInfo)
            fundsOpenOrders.data = data.fundsOpenOrders
            viewModels.add(fundsOpenOrders)
        }

        // At most one trailing separator is removed, so the footer never follows a separator
        // directly.
        if (viewModels.lastOrNull() is DialogStyleItem) {
            viewModels.removeAt(viewModels.lastIndex)
        }
        viewModels.add(EmptyFooterItem())
        return viewModels
    }

    /**
     * Answers the helper through PositionPageCallback with the flag kept by the visibility
     * methods.
     */
    override fun isPageVisible(): Boolean {
        return isVisible
    }

    /**
     * Recomputes live figures on the last fetched bean and rewrites the matching rows in place,
     * without rebuilding or reordering. It then reposts the same list. With no data or no summary,
     * it returns without posting.
     */
    override fun onRefreshUI() {
        mData?.let { body ->
            val ps = body.positionSummary ?: return
            // The broker id comes from the first leg of the first position, or 0 when either list
            // is empty.
            ps.priceDifference = mRealtimeCalcHelper.priceDifference(
                ps.positions, ps.positions?.firstOrNull()?.positions?.firstOrNull()?.brokerId ?: 0
            )
            // toPlainString writes the numbers without exponent notation. loadData uses toString
            // for the same two fields.
            ps.dayProfitLoss = mRealtimeCalcHelper.getDayProfitLoss()?.toPlainString()
            ps.dayProfitLossRate = mRealtimeCalcHelper.getDayProfitLossRate()?.toPlainString()

            for (vm in viewModels) {
                if (vm is PositionSummaryItem) {
                    vm.unRealizedPL = "${NumberUtils.formatProfitLoss(ps.getRealTotalProfitLoss())} ${
                        NumberUtils.formatProfitLossRate(
                            ps.getRealTotalProfitLossRate()
                        )
                    }"
                    vm.todayPL = NumberUtils.formatProfitLoss(ps.getRealDayProfitValue())

                    vm.realizedColorFlag = NumberUtils.parseDouble(ps.getRealTotalProfitLoss()).toDouble()
                    // This summary row's today color follows the day rate value, while its text
                    // shows the day profit value.
                    vm.todayPLColorFlag = NumberUtils.parseDouble(ps.getRealDayProfitRateValue()).toDouble()
                } else if (vm is StockPositionItem) {
                    // Rows whose item has no legs are skipped, and they keep the values from the
                    // last build.
                    val currentTR = vm.item?.positions?.firstOrNull() ?: continue

                    vm.unrealizedPL = "${NumberUtils.formatProfitLoss(currentTR.getRealTotalProfitLoss())} ${
                        NumberUtils.formatProfitLossRate(
                            currentTR.getRealTotalProfitLossRate()
                        )
                    }"
                    vm.todayPL = "${NumberUtils.formatProfitLoss(currentTR.dayProfitLoss)} ${
                        NumberUtils.formatProfitLossRate(
                            currentTR.dayProfitLossRate
                        )
                    }"
                    vm.marketValue = NumberUtils.formatNumber(currentTR.realMarketValue)

                    vm.todayPLColorFlag = NumberUtils.parseDouble(currentTR.dayProfitLoss).toDouble()
                    vm.realizedColorFlag = NumberUtils.parseDouble(currentTR.getRealTotalProfitLoss()).toDouble()

                } else if (vm is OptionPositionItem) {
                    val currentTR = vm.item?.positions?.firstOrNull() ?: continue
                    vm.todayPL = NumberUtils.formatProfitLoss(vm.item?.dayProfitLoss)
                    vm.todayPLColorFlag = NumberUtils.parseDouble(vm.item?.dayProfitLoss).toDouble()
                    vm.marketValue = NumberUtils.formatNumber(vm.item?.realMarketValue)
                    vm.todayPLRate = NumberUtils.formatProfitLossRate(vm.item?.dayProfitLossRate)
                    // As in the build, a multi-leg option shows the combo's totals and a
                    // single-leg option shows its one leg's totals. Day figures always come from
                    // the combo item.
                    if ((vm.item?.positions?.size ?: 0) > 1)  {
                        vm.unrealizedPL = "${NumberUtils.formatProfitLoss(vm.item?.getRealTotalProfitLoss())} ${
                            NumberUtils.formatProfitLossRate(vm.item?.getRealTotalProfitLossRate())
                        }"
                        vm.realizedColorFlag = NumberUtils.parseDouble(vm.item?.getRealTotalProfitLoss()).toDouble()
                    } else if ((vm.item?.positions?.size ?: 0) == 1) {
                        vm.unrealizedPL = "${NumberUtils.formatProfitLoss(currentTR.getRealTotalProfitLoss())} ${
                            NumberUtils.formatProfitLossRate(
                                currentTR.getRealTotalProfitLossRate()
                            )
                        }"
                        vm.realizedColorFlag = NumberUtils.parseDouble(currentTR.getRealTotalProfitLoss()).toDouble()
                    }
                }
            }
            mutableLiveData.value = PositionState.Loaded(viewModels)
        }
    }

    /**
     * Pushes for other accounts or other tickers are ignored. TextUtils.equals treats two null
     * ticker ids as equal. A matching push asks the timer for an early reload, and nothing happens
     * if onRunLooper has not run.
     */
    private val orderPushListener: PushListener = object : PushListener {
        override fun onOrderPush(orderItem: AccountStateEvent) {
            val accountInfo = mAccountInfo ?: return
            if (orderItem.secAccountId != accountInfo.secAccountId) return
            if (!TextUtils.equals(mTickerBase?.tickerId, orderItem.tickerId)) return
            mLooperManager?.refresh()
        }

        override fun onPositionPush(positionInfo: PositionInfo) {
            val accountInfo = mAccountInfo ?: return
            if (positionInfo.secAccountId != accountInfo.secAccountId) return
            if (!TextUtils.equals(mTickerBase?.tickerId, positionInfo.tickerId)) return
            mLooperManager?.refresh()
        }
    }

}

/*
 * Hosts the account profit-and-loss share screen: it builds the list of share cards, then feeds
 * three of them from one PLTradePageViewModel. Observers on the ticker-list and profit-loss
 * LiveData are registered before any load starts, and each emission is routed by card type,
 * binding account and ticker info before the data. Loading is set up by setAccountInfo with a
 * period start and today's date. The cumulative comparison and a month of profit rates around
 * selectMonth are then requested. The companion launcher packs the account, the selection limit
 * and an optional preselected list into the intent.
 */
package com.talvidor.library.broker.common.tradeshare.accountpl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.KeyedDataState
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.PLTradePageViewModel
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.PositionState
import com.talvidor.library.broker.common.tradeshare.activity.TradeShareBaseActivity
import com.talvidor.library.broker.common.tradeshare.pl.AccountCumulativePLShareView
import com.talvidor.library.broker.common.tradeshare.pl.AccountCumulativeRatePLShareView
import com.talvidor.library.broker.common.tradeshare.pl.AccountDatePLShareView
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.broker.talvidor.crypto.CryptoOnceOpenedManager
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 账户盈亏分享
 */
class AccountPLShareActivity : TradeShareBaseActivity() {
    private lateinit var viewModel: PLTradePageViewModel

    /**
     * Runs after super, so this title replaces whatever the base class set.
     */
    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(R.string.SQ_NRCJ_GJ_010)
    }

    /**
     * The two day-line cards are added for every account; the date, cumulative and cumulative-rate
     * cards are added only when isBroker9Id is false, so those accounts get just two cards.
     */
    override fun createShareItems(context: Context): List<BaseTradeShareItemView> {
        val shareItems = mutableListOf<BaseTradeShareItemView>()

        shareItems.add(AccountDayPLRatioView(context))
        shareItems.add(AccountDayPLValueView(this))

        if (TradeHelper.isBroker9Id(getAccountInfo().brokerId).not()) {
            shareItems.add(AccountDatePLShareView(this))
            shareItems.add(AccountCumulativePLShareView(this))
            shareItems.add(AccountCumulativeRatePLShareView(this))
        }
        return shareItems
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = PLTradePageViewModel()

        // Only Success states are used; the date card is bound to account and ticker first, then
        // filled inside the checkOpened callback, which passes its result, the state's key and
        // data, the current date and the current year.
        viewModel.tickerListLiveData.observeSafe(this) { state ->
            if (state is KeyedDataState.Success) {
                getShareItems().forEach { item ->
                    if (item is AccountDatePLShareView) {
                        item.bind(getAccountInfo(), getTickerInfo(), false)
                        CryptoOnceOpenedManager.getLazyInstance().checkOpened(getAccountInfo()) { isOpened ->
                            item.bindData(isOpened, state.key, state.data, 0, Date(), Calendar.getInstance().get(Calendar.YEAR))
                        }
                    }
                }
            }
        }

        // Loaded states feed both cumulative cards from the same state, each with the same 1001
        // value that is used for the period start below.
        viewModel.profitLossLiveData.observeSafe(this) { state ->
            if (state is PositionState.Loaded) {
                getShareItems().forEach { item ->
                    if (item is AccountCumulativeRatePLShareView) {
                        item.bind(getAccountInfo(), getTickerInfo(), false)
                        item.bindData(state, 0, 1001)
                    } else if (item is AccountCumulativePLShareView) {
                        item.bind(getAccountInfo(), getTickerInfo(), false)
                        item.setData(state, 1001)
                    }
                }
            }
        }
        // The account and date range are set before the loads below are started.
        viewModel.setAccountInfo(getAccountInfo(), ProfitPeriodHelper.getPeriodStartDate(1001), ProfitPeriodHelper.getTodayEst())
        viewModel.loadCumulativePLCompareSpx()
        // selectMonth is private and only assigned at construction, so this key is the current
        // month in yyyy-MM form.
        val date = DateUtils2.formatDate(selectMonth, "yyyy-MM")
        // 所选月份1日往前7天，到下月1日往后7天
        viewModel.loadProfitRateMonth(
            date,
            Calendar.getInstance().apply {
                time = selectMonth
                set(Calendar.DAY_OF_MONTH, 1)
                // Example: when the previous month has 30 days, the 1st minus 7 days lands on that
                // month's 24th.
                add(Calendar.DAY_OF_MONTH, -7)
            }.let { DateUtils2.formatDate(it.time, "yyyy-MM-dd") },
            Calendar.getInstance().apply {
                time = selectMonth
                set(Calendar.DAY_OF_MONTH, 1)
                // Moving to the 1st of the next month before adding 7 days gives that month's 8th,
                // so the window is the selected month plus a week on each side.
                add(Calendar.MONTH, 1)
                add(Calendar.DAY_OF_MONTH, 7)
            }.let { DateUtils2.formatDate(it.time, "yyyy-MM-dd") }
        )
    }


    /**
     * Initialised when the activity object is constructed, so onCreate reads the creation time.
     */
    private var selectMonth = Date()


    companion object Launcher {
        fun start(context: Context, info: AccountInfo, selectMaxSize: Int, defaultSelectList: List<String>?) {
            val intent = Intent(context, AccountPLShareActivity::class.java)
            // The cast picks the Serializable overload of putExtra; an AccountInfo that is not
            // Serializable throws ClassCastException here.
            intent.putExtra("account_info", info as Serializable)
            intent.putExtra("intent_key_max_select_size", selectMaxSize)
            // A null list adds no extra; otherwise it is copied into an ArrayList because
            // putStringArrayListExtra accepts only that type.
            defaultSelectList?.let {
                val list = ArrayList<String>(defaultSelectList)
                intent.putStringArrayListExtra("intent_key_select_list", list)
            }
            context.startActivity(intent)
        }
    }
}

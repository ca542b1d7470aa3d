/*
 * Shows the details screen for one trading account. onCreate looks up the account by broker id and
 * sets up the header and section views. It then wires the listeners and observes the view model's
 * data, and every emission is pushed into each section view. The first refresh is started last.
 * Pull-to-refresh and the view model's retry both go through the same refresh call. The four
 * profit strings are shared by the header hint and every data update.
 */
package com.talvidor.library.broker.talvidor.account.detail

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import com.talvidor.commonmodule.trade.model.ProfitLossInfo
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.ui.view.addSubtitle
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.ProfitTouchCallback
import com.talvidor.library.broker.common.tradeshare.pl.AccountPositionPLShareActivity
import com.talvidor.library.broker.talvidor.account.views.CashCallLayout
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityWbAccountDetailsNewBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WbAccountDetailsActivityV7 : TradeBaseActivityV2<ActivityWbAccountDetailsNewBinding, WbAccountDetailsViewModel>() {
    /**
     * Starts as an empty AccountInfo; onCreate replaces it with the manager's stored account for
     * the same brokerId when one exists.
     */
    var accountInfo: AccountInfo = AccountInfo()

    /**
     * These placeholder texts feed the header's market value hint in initHeader; the day pair also
     * overwrites the header model's day fields on each data update.
     */
    var totalProfitValue: String = "--"

    var totalProfitRatio: String = "--"

    var dayProfitValue: String = "--"

    var dayProfitRatio: String = "--"

    override fun getSwipeRefreshLayout(): WbSwipeRefreshLayout {
        return binding.refreshLayout
    }

    override fun initViewModel() {
        super.initViewModel()
        // The view model reads this reference when it builds its model lazily on the first
        // refresh, so it must be set before refresh runs.
        this.viewModel.accountInfo = accountInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the manager has no account for this brokerId, the current object is kept.
        accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(this.accountInfo.brokerId)
            ?: this.accountInfo
        // Both setup steps read accountInfo, so they must run after the lookup above.
        initHeader()
        initAccountListeners()
        viewModel.data.observe(this) { viewModel ->
            viewModel.headProfitViewModel?.apply {
                this.dayProfitValue = this@WbAccountDetailsActivityV7.dayProfitValue
                this.dayProfitRatio = this@WbAccountDetailsActivityV7.dayProfitRatio
            }
            binding.headProfitView.setData(viewModel.headProfitViewModel)
            binding.assetAllocationView.showAllocation(viewModel.assetRatioList, viewModel.currencyId)
            binding.marketValueView.updateValues(
                viewModel.longMarketValue,
                viewModel.shortMarketValue,
                viewModel.currencyId
            )
            binding.riskStatusView.setRiskData(
                viewModel.riskStatus,
                viewModel.riskUrl,
                viewModel.maintenanceRequire,
                viewModel.initRequire,
                viewModel.currencySymbol,
                viewModel.marginCallItemInfos,
                viewModel.detailRiskStatus
            )
            binding.buyingPowerView.updateOptionValues(
                viewModel.dayBuyingPower,
                viewModel.overNightBuyingPower,
                viewModel.optionBp,
                viewModel.creditBp,
                viewModel.cryptoBp,
                viewModel.currencySymbol
            )
            // Cash accounts hide the day-trade counter entirely.
            if (TradeHelper.isCashAccount(accountInfo)) {
                binding.dayTradeLeftView.visibility = View.GONE
            } else {
                binding.dayTradeLeftView.visibility = View.VISIBLE
                // True only when the parsed market value is above 25000.0: "30000" gives true,
                // "25000" gives false, and a missing header model gives false.
                val gtPdtExempt =
                    if (viewModel.headProfitViewModel != null) NumberUtils.parseDouble(viewModel.headProfitViewModel.marketValue) > 25000.0 else false
                binding.dayTradeLeftView.updateDayLeft(
                    accountInfo,
                    gtPdtExempt,
                    viewModel.isPdt,
                    viewModel.dayTradesRemaining,
                    viewModel.dayTradeLeftList,
                    viewModel.remainTradeTimesUrl
                )
            }
            // The cash call view nested inside the risk status view gets the same margin call
            // items.
            binding.riskStatusView.findViewById<CashCallLayout>(R.id.cashCallView).setData(viewModel.marginCallItemInfos)
            binding.withdrawView.setAmounts(
                viewModel.settledFunds,
                viewModel.availableWithdraw,
                viewModel.currencySymbol
            )
            binding.upcomingView.setExtraTexts(
                viewModel.inComing,
                viewModel.toReceiveDividend,
                viewModel.accruedDividend,
                viewModel.accruedInterest,
                viewModel.toReceiveInterest,
                viewModel.currencySymbol
            )
        }
        // The first load; later loads come from pull-to-refresh or the view model's retry.
        viewModel.refresh()
    }

    fun initHeader() {
        actionBar.apply {
            appTitleTv.text = accountInfo.brokerName ?: ""
            addSubtitle().text = accountInfo.getAccountIdWithType(this@WbAccountDetailsActivityV7)
            // The share action uses the latest data value; before any data arrives it does
            // nothing, and any exception while building or launching is only printed.
            setMenuIcon(com.talvidor.core.R.string.icon_fenxiang_24) {
                try {
                    viewModel.data.value?.headProfitViewModel?.let { headProfitViewModel ->
                        val profitInfo = ProfitLossInfo(
                            NumberUtils.formatCurrency(
                                headProfitViewModel.getTotalProfitValue(),
                                headProfitViewModel.currencyId,
                                true
                            ),
                            NumberUtils.formatPercent(headProfitViewModel.getTotalProfitRatio()),
                            NumberUtils.formatCurrency(
                                headProfitViewModel.getDayProfitValue(),
                                headProfitViewModel.currencyId,
                                true
                            ),
                            NumberUtils.formatPercent(headProfitViewModel.dayProfitRatio)
                        )
                        AccountPositionPLShareActivity.LAUNCHER.launch(
                            this@WbAccountDetailsActivityV7,
                            accountInfo,
                            profitInfo
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        binding.headProfitView.setAccountDetailsVisible(false)
        binding.headProfitView.updateAccount(false, accountInfo)
        // The open P/L dialogs differ by whether TradeHelper treats this account as an Arms
        // broker.
        binding.headProfitView.bindOpenPlDialogs(TradeHelper.isArmsBroker(accountInfo), supportFragmentManager)
        binding.headProfitView.updateEyeVisibility()
        // On first setup these are still the "--" placeholders.
        binding.headProfitView.setMarketValueHint(totalProfitValue, totalProfitRatio, dayProfitValue)
        // Every section view is given the same resolved account.
        binding.accountProfitView.setAccountInfo(accountInfo)
        binding.buyingPowerView.setAccountInfo(accountInfo)
        binding.withdrawView.setAccountInfo(accountInfo)
        binding.assetAllocationView.setAccountInfo(accountInfo)
        binding.marketValueView.setAccountInfo(accountInfo)
        binding.upcomingView.setAccountInfo(accountInfo)
        binding.riskStatusView.setAccountInfo(accountInfo)
    }

    private fun initAccountListeners() {
        binding.accountProfitView.setLongPressCallback(object : ProfitTouchCallback {
            // Long press is ignored; a selected chart point drives the header chart, and release
            // returns the header to normal mode.
            override fun onLongPress(v: View) {
            }

            override fun onPointSelected(viewModel: HeadProfitModel) {
                binding.headProfitView.setChartData(viewModel)
            }

            override fun onTouchReleased() {
                binding.headProfitView.exitChartMode()
            }
        })

        // Pull-to-refresh reruns the same request as the first load.
        binding.refreshLayout.setOnRefreshListener { -> viewModel.refresh() }

        // One Rect is reused by every scroll callback and overwritten with the view's visible area
        // each time.
        val rect = Rect()
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            binding.riskStatusView.getLocalVisibleRect(rect)
            // Notify the risk status view once at least half of it is visible but not all of it
            if (binding.riskStatusView.height > rect.bottom && rect.bottom >= binding.riskStatusView.height / 2) {
                // The reset runs after a 200 ms delay and is skipped if the activity is finishing
                // by then.
                ThreadUtils.postAction(200) {
                    if (!isFinishing) {
                        binding.riskStatusView.reset()
                    }
                }
            }
        }
    }

}

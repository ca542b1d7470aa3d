/*
 * A cash-account detail screen showing the profit header, buying power, withdrawable funds, asset
 * allocation, upcoming items and risk status for one broker account. onCreate replaces the default
 * account with the manager's copy for the same brokerId when one is found, binds every section
 * view to it in updateHeader, then asks the view model to refresh. Each value the view model posts
 * to data flows through the observer in observePageState, which overwrites the day profit fields
 * with this activity's strings and passes the rest out to the section views. afterContentSet wires
 * the long-press link between the profit chart and the header, pull-to-refresh, and a scroll
 * listener that replays the risk section's animation.
 */
package com.talvidor.library.broker.talvidor.account.detail

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import com.talvidor.commonmodule.trade.model.ProfitLossInfo
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.ui.view.addSubtitle
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.ProfitTouchCallback
import com.talvidor.library.broker.common.tradeshare.pl.AccountPositionPLShareActivity
import com.talvidor.library.broker.talvidor.account.views.CashCallLayout
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityWbAccountDetailsNewCashBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * v7改版的主账户详情页【现金账户】
 */
class WbAccountDetailsActivityCashV7 :
    TradeBaseActivityV2<ActivityWbAccountDetailsNewCashBinding, WbAccountDetailsViewModel>() {

    /**
     * Starts as an empty AccountInfo; the view model receives whatever object this holds when
     * initViewModel runs.
     */
    var account = AccountInfo()

    var totalProfitValue: String = "--"
    var totalProfitRatio: String = "--"
    /**
     * The day pair is written into headProfitViewModel on every data update, replacing whatever
     * day values the view model supplied.
     */
    var dayProfitValue: String = "--"
    var dayProfitRatio: String = "--"

    /**
     * Lazy, so binding is not touched until getSwipeRefreshLayout is first called.
     */
    private val pullRefreshLayout by lazy { binding.refreshLayout }

    // 下拉刷新
    override fun getSwipeRefreshLayout(): WbSwipeRefreshLayout
        = pullRefreshLayout

    override fun initViewModel() {
        super.initViewModel()
        viewModel.accountInfo = this.account
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looks up the manager's account with the same brokerId and keeps the current object if
        // none is found; this must happen before updateHeader, which binds all section views to
        // account.
        this.account = TradeAccountDataManager.getInstance().getAccountByBrokerId(this.account.brokerId) ?: this.account
        // 更新页面的header以及body
        updateHeader()

        // Refresh results arrive through viewModel.data and are handled in observePageState.
        viewModel.refresh()
    }

    fun updateHeader() {
        // 更新标题
        actionBar.appTitleTv.text = account.brokerName ?: ""
        // A subtitle is added each time updateHeader runs.
        val subtitleLayout = actionBar.addSubtitle()
        subtitleLayout.text = account.getAccountIdWithType(this)
        binding.headProfitView.setAccountDetailsVisible(false)
        binding.headProfitView.updateAccount(false, this.account)
        // Whether the open-PL dialogs are enabled depends on isArmsBroker.
        binding.headProfitView.bindOpenPlDialogs(TradeHelper.isArmsBroker(account), supportFragmentManager)
        binding.headProfitView.updateEyeVisibility()

        binding.accountProfitView.setAccountInfo(account)
        binding.buyingPowerView.setAccountInfo(account)
        binding.withdrawView.setAccountInfo(account)
        binding.assetAllocationView.setAccountInfo(account)
        binding.upcomingView.setAccountInfo(account)
        binding.riskStatusView.setAccountInfo(account)

        // 设置分享按钮
        actionBar.setMenuIcon(com.talvidor.core.R.string.icon_fenxiang_24) {
            try {
                // If no data has arrived yet, or it has no headProfitViewModel, no share screen
                // opens, but the click is still reported; amounts are formatted with the data's
                // currencyId and ratios as percents.
                viewModel.data.value?.headProfitViewModel?.let {
                    AccountPositionPLShareActivity.LAUNCHER.launch(
                        this,
                        account,
                        ProfitLossInfo(
                            NumberUtils.formatAmount(it.totalProfitValue, it.currencyId, true),
                            NumberUtils.formatPercent(it.totalProfitRatio),
                            NumberUtils.formatAmount(it.dayProfitValue, it.currencyId, true),
                            NumberUtils.formatPercent(it.dayProfitRatio))
                    )
                }
                TalvidorReportManager.reportPageWithExtra("WbAccountDetailsActivityV7", "click",
                    ReportParams.from("content_type", "share_btn"))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observe(this) {
            // These are null-safe writes: a null headProfitViewModel skips them, and setData then
            // receives null.
            it.headProfitViewModel?.dayProfitValue = this.dayProfitValue
            it.headProfitViewModel?.dayProfitRatio = this.dayProfitRatio

            // header
            binding.headProfitView.setData(it.headProfitViewModel)
            // 资产分布
            binding.assetAllocationView.showAllocation(it.assetRatioList, it.currencyId)
            // 健康度
            binding.riskStatusView.setRiskData(
                it.riskStatus,
                it.riskUrl,
                it.maintenanceRequire,
                it.initRequire,
                it.currencySymbol,
                it.marginCallItemInfos,
                it.detailRiskStatus
            )
            // The cash-call child view inside the risk section gets the margin-call items
            // separately, in addition to setRiskData.
            binding.riskStatusView.findViewById<CashCallLayout>(R.id.cashCallView)
                .setData(
                    it.marginCallItemInfos
                )
            // 可用购买力
            binding.buyingPowerView.updateOptionValues(
                it.dayBuyingPower,
                it.overNightBuyingPower,
                it.optionBp,
                it.creditBp,
                it.cryptoBp,
                it.currencySymbol
            )
            // 即将到来
            binding.upcomingView.setExtraTexts(
                it.inComing,
                it.toReceiveDividend,
                it.accruedDividend,
                it.accruedInterest,
                it.toReceiveInterest,
                it.currencySymbol
            )
            // 可提现资金
            binding.withdrawView.setAmounts(it.settledFunds, it.availableWithdraw, it.currencySymbol)
        }
    }

    override fun afterContentSet() {
        super.afterContentSet()

        // 长按收益图表
        binding.accountProfitView.setLongPressCallback(object : ProfitTouchCallback {
            // The point selected on the long-pressed chart is shown in the header until the touch
            // is released.
            override fun onPointSelected(viewModel: HeadProfitModel) {
                binding.headProfitView.setChartData(viewModel)
            }

            override fun onLongPress(view: View) {
            }

            // Releasing the touch returns the header from chart mode to its normal display.
            override fun onTouchReleased() {
                binding.headProfitView.exitChartMode()
            }
        })

        binding.refreshLayout.setOnRefreshListener { ->
            viewModel.refresh()
        }

        // 滚动动画
        val bounds = Rect()
        binding.scrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            binding.riskStatusView.getLocalVisibleRect(bounds)
            val riskStatusHeight = binding.riskStatusView.height
            // Fires only while the risk section is partly visible with at least half its height
            // showing; for example, with a height of 400 a visible bottom of 250 fires, while 150
            // or 400 does not.
            if (riskStatusHeight > bounds.bottom && bounds.bottom >= riskStatusHeight / 2) {
                // 健康度区域露出一半以上时延迟播放动画
                postAction(200L) {
                    if (!isFinishing) {
                        binding.riskStatusView.reset()
                    }
                }
            }
        }
    }
}

/*
 * Shows one fund holding for one account and ticker: a header, an income list, an order list
 * chosen by broker, a line chart group and buy and redeem buttons. The setters store the ticker
 * and account on the activity. initViewModel copies them into the view model and finishes the
 * activity if either is still missing. onCreate binds the cards, sets up the views, observes the
 * view model's data and calls loadData. loadData fetches the detail, refreshes every child view
 * and registers a quote observer, which onDestroy removes.
 */
package com.talvidor.library.broker.wbhk.fund.position

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ToastHelper
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.datamodule.ticker.TickerDataObserver
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.position.viewmodel.FundPositionDetailViewModel
import com.talvidor.library.broker.wbhk.fund.order.FundPlaceOrderActivityLauncher
import com.talvidor.library.broker.talvidor.fund.order.UsFundPlaceOrderActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FundPositionDetailLayoutBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo

/**
 * The binding supplies every child view used here, and the view model holds the tickerId,
 * accountInfo and data that the rest of the class reads.
 */
class FundPositionDetailActivity : TradeBaseActivityV2<FundPositionDetailLayoutBinding, FundPositionDetailViewModel>() {
    /**
     * This value only reaches the view model when the view model has no tickerId of its own. It is
     * also used by the Singapore buttons and by the report tag.
     */
    private var tickerId: String? = null
    private var account: AccountInfo? = null
    /**
     * Written by the quote listener on every quote change; nothing else in this class reads it.
     */
    private var riskLevel: Int? = null

    /**
     * Holds the latest detail from the view model's LiveData and stays null until the first
     * emission. loadData checks it to choose between the full loading or error view and a toast.
     */
    private var fundDetail: FundPositionDetailInfo? = null

    fun setTickerId(tickerId: String?) {
        this.tickerId = tickerId
    }

    fun setAccount(account: AccountInfo?) {
        this.account = account
    }

    fun setRiskLevel(riskLevel: Int?) {
        this.riskLevel = riskLevel
    }

    /**
     * bindDetailCards runs before loadData so the child views have the account and ticker before
     * they refresh. If initViewModel called finish, this method still runs, and both of those
     * steps return early on the null checks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindDetailCards()
        setupViews()
        observeData()
        loadData()
    }

    override fun initViewModel() {
        super.initViewModel()

        // Values already in the view model take priority over the setter fields, so a view model
        // that holds a tickerId keeps it.
        if (viewModel.tickerId == null && tickerId != null) {
            viewModel.tickerId = tickerId!!
        }

        if (viewModel.accountInfo == null && account != null) {
            viewModel.accountInfo = account!!
        }

        // finish() does not stop the rest of onCreate, which is why later methods check these
        // values for null again.
        if (viewModel.tickerId == null || viewModel.accountInfo == null) {
            finish()
            return
        }
    }

    private fun bindDetailCards() {
        if (viewModel.tickerId == null || viewModel.accountInfo == null) {
            return
        }
        val accountInfo = viewModel.accountInfo!!
        val tickerId = viewModel.tickerId!!
        binding.incomeDetailList.bindAccount(accountInfo, tickerId)
        // Only one order list is bound, and the same broker order is used in setupViews and
        // loadData. An account that matches no branch gets no order list.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            binding.usOrderDetaillList.bindAccount(accountInfo, tickerId)
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            binding.sgOrderDetaillList.bindAccount(accountInfo, tickerId)
        } else if (TradeHelper.isBroker9(accountInfo)) {
            binding.orderDetaillList.bindAccount(accountInfo, tickerId)
        }
        binding.lineGroupView.bind(accountInfo, tickerId)
    }

    private fun setupViews() {
        if (TradeHelper.isArmsBroker(viewModel.accountInfo)) {
            binding.orderDetaillList.visibility = View.GONE
            binding.sgOrderDetaillList.visibility = View.GONE
            binding.usOrderDetaillList.visibility = View.VISIBLE
        } else if (TradeHelper.isSingaporeBroker(viewModel.accountInfo)) {
            binding.orderDetaillList.visibility = View.GONE
            binding.usOrderDetaillList.visibility = View.GONE
            binding.sgOrderDetaillList.visibility = View.VISIBLE
        } else if (TradeHelper.isBroker9(viewModel.accountInfo)) {
            binding.orderDetaillList.visibility = View.VISIBLE
            binding.usOrderDetaillList.visibility = View.GONE
            binding.sgOrderDetaillList.visibility = View.GONE
        }
        // The custom actionBarView replaces the default action bar. Its title and subtitle start
        // fully transparent and fade in as the page scrolls.
        setTitle("")
        actionBar.visibility = View.GONE
        binding.actionBarView.titleView.alpha = 0f
        binding.actionBarView.subTitleTextView.alpha = 0f
        binding.actionBarView.r1View.visibility = View.GONE
        binding.actionBarView.r2View.visibility = View.GONE
        binding.actionBarView.setLeftItem(ActionBar.CallbackMenuItem(-1) {
            finish()
        })

        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener { it: com.scwang.smartrefresh.layout.api.RefreshLayout ->
            it.finishRefresh()
            loadData()
        }

        // ScrollVIew滑动
        binding.scrollFundPositionDetail.setOnVerticalScrollChangeListener { _: View, scrollY: Int, _: Int, _: Int ->
            val per = if (scrollY > 0) {
                1F - minOf(1F, scrollY.toFloat() / dpToPx(48))
            } else {
                1F
            }
            binding.actionBarView.titleView.alpha = 1F - per
            binding.actionBarView.subTitleTextView.alpha = 1F - per
        }

        binding.buyBtn.setOrderActionStyle("BUY")
        binding.redemptionBtn.setOrderActionStyle("SELL")

        // The button branches check the activity's own account field, while the list visibility
        // above checks viewModel.accountInfo.
        if (TradeHelper.isArmsBroker(account)) {
            binding.buyBtn.setText(R.string.Funds_Trd_Prf_SG_AF_1029)
            binding.redemptionBtn.setText(R.string.Funds_Trd_Prf_1184)
            // The buy and redeem launches differ only in the third argument: buy passes true and
            // redeem passes false. The ticker passed is null until the detail has loaded.
            binding.buyBtn.setOnClickListener {
                viewModel.accountInfo?.brokerId?.let { brokerId ->
                    UsFundPlaceOrderActivityLauncher.startActivity(this, brokerId, fundDetail?.ticker, true, false)
                }
            }
            binding.redemptionBtn.setOnClickListener {
                viewModel.accountInfo?.brokerId?.let { brokerId ->
                    UsFundPlaceOrderActivityLauncher.startActivity(this, brokerId, fundDetail?.ticker, false, false)
                }
            }
        } else if (TradeHelper.isSingaporeBroker(account)) {
            binding.buyBtn.setText(R.string.Funds_Trd_Prf_HK_3004)
            binding.redemptionBtn.setText(R.string.Funds_Trd_Prf_1184)
            binding.buyBtn.setOnClickListener {
                viewModel.accountInfo?.brokerId?.let { brokerId ->
                    UsFundPlaceOrderActivityLauncher.startActivity(this, brokerId, fundDetail?.ticker ?: TickerBase().apply {
                        tickerId = this@FundPositionDetailActivity.tickerId
                    }, true, false)
                }
            }
            binding.redemptionBtn.setOnClickListener {
                viewModel.accountInfo?.brokerId?.let { brokerId ->
                    UsFundPlaceOrderActivityLauncher.startActivity(this, brokerId, fundDetail?.ticker ?: TickerBase().apply {
                        tickerId = this@FundPositionDetailActivity.tickerId
                    }, false, false)
                }
            }
        } else if (TradeHelper.isBroker9(account)) {
            binding.buyBtn.setText(R.string.Funds_Trd_Prf_HK_3004)
            binding.redemptionBtn.setText(R.string.Funds_Trd_Prf_1184)
            // Broker9 accounts use FundPlaceOrderActivityLauncher, which takes one fewer flag than
            // the US launcher.
            binding.buyBtn.setOnClickListener {
                viewModel.accountInfo?.brokerId?.let { brokerId ->
                    FundPlaceOrderActivityLauncher.startActivity(this, brokerId, fundDetail?.ticker, true)
                }
            }
            binding.redemptionBtn.setOnClickListener {
                viewModel.accountInfo?.brokerId?.let { brokerId ->
                    FundPlaceOrderActivityLauncher.startActivity(this, brokerId, fundDetail?.ticker, false)
                }
            }
        }
    }

    private fun observeData() {
        viewModel.data.observe(this) {
            fundDetail = it
            binding.actionBarView.setTitle(it.ticker.name)
            binding.actionBarView.setSubTitleTextView("${it.ticker.displaySymbol} ${it.ticker.disExchangeCode}")
            binding.headerView.bindData(viewModel.accountInfo, it)
            // A button is hidden only when the permission exists and both of its statuses equal
            // "N". With listStatus "N" and subscriptionStatus "Y" buy stays visible, and a null
            // permission leaves both buttons visible.
            binding.buyBtn.visibility = if (it.fundTickerPermission?.let { permission -> permission.listStatus == "N" && permission.subscriptionStatus == "N" } == true) View.GONE else View.VISIBLE
            binding.redemptionBtn.visibility = if (it.fundTickerPermission?.let { permission -> permission.listStatus == "N" && permission.redemptionStatus == "N" } == true) View.GONE else View.VISIBLE
        }
    }

    private fun loadData() {
        val accountInfo = viewModel.accountInfo ?: return
        val tickerId = viewModel.tickerId ?: return
        // The full loading view appears only before the first detail arrives. Later reloads keep
        // the current content on screen.
        if (fundDetail == null) {
            showLoading()
        }
        // On failure with no detail yet, an error view is shown and its retry calls loadData
        // again. Once data is on screen, a failure only shows a toast.
        viewModel.loadPositionDetail(accountInfo.secAccountId, tickerId) { success, errorMsg ->
            if (success) {
                loadingLayout.visibility = View.GONE
                hideLoading()
            } else {
                if (fundDetail == null) {
                    showError(errorMsg) {
                        loadData()
                    }
                } else {
                    ToastHelper.showToast(errorMsg)
                }
            }
        }
        // The child views refresh right away rather than waiting for the detail callback.
        binding.incomeDetailList.requestData()

        if (TradeHelper.isArmsBroker(viewModel.accountInfo)) {
            binding.usOrderDetaillList.refreshOrders()
        } else if (TradeHelper.isSingaporeBroker(viewModel.accountInfo)) {
            binding.sgOrderDetaillList.refreshOrders()
        } else if (TradeHelper.isBroker9(viewModel.accountInfo)) {
            binding.orderDetaillList.refreshOrders()
        }
        binding.lineGroupView.refresh()
        // This runs on every load, including each pull-to-refresh, and onDestroy removes the
        // listener with a single call.
        TickerManager.getInstance().addObserver(tickerId, tickerListener)
    }

    /**
     * The first callback is ignored. Each later change stores the quote's risk and passes the
     * quote, which may be null, to the header's net worth.
     */
    private val tickerListener = object : TickerDataObserver {
        override fun onTickerDataFirstCallback(tickerData: TickerData?) {
        }

        override fun onTickerDataChanged(tickerData: TickerData?) {
            val quotation = tickerData?.quote
            setRiskLevel(quotation?.risk)
            binding.headerView.setNetWorthValue(quotation)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TickerManager.getInstance().removeObserver(tickerListener)
    }

    override fun getReportTag(): String? {
        // The tag is keyed "tickerid" and built from the activity's tickerId and the view model's
        // tickerId combined with orElse. It falls back to an empty string when that result is
        // null.
        return ReportParams.from("tickerid", tickerId.orElse(viewModel.tickerId) ?: "").create()
    }

    override fun getPageName(): String? {
        return "FundPositionDetailInfo"
    }
}

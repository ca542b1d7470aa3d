/*
 * Banking home tab for one account: deposit, withdrawal and currency-exchange entries backed by
 * BankingTradePageViewModel. newInstance puts the account into the fragment arguments. The base
 * fragment's hooks then do the setup: hide the exchange entry when the feature switch is off,
 * attach click handlers, tint the five icon backgrounds for the active theme, and hand the account
 * to the operation view. Each handler calls TalvidorTradeApi or ExchangeCurrencyActivity with the
 * account's broker id or securities id.
 */
package com.talvidor.library.broker.wbau.home.bank

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.bank.BankingTradePageViewModel
import com.talvidor.library.broker.common.home.view.state.active.operation.TradeHomeOperationView
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WBAUBankingTradePageFragment : BaseTradePageFragment<BankingTradePageViewModel>(), View.OnClickListener {
    companion object {
        /**
         * The account is stored as Serializable under the key "accountInfo"; create the fragment
         * here so its arguments carry that account.
         */
        fun newInstance(accountInfo: AccountInfo): WBAUBankingTradePageFragment {
            val fragment = WBAUBankingTradePageFragment()
            val args = Bundle()
            args.putSerializable("accountInfo", accountInfo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_page_banking_wbsg
    }

    override fun createViewModel(): BankingTradePageViewModel {
        return this.createBankingViewModel()
    }

    override fun initData() {
        super.initData()
        if (!ABTestManager.getInstance().isDefaultEnabled) {
            // When the switch is off, the currency_splite view is removed along with the exchange
            // row. The tips view is shown either way.
            view?.findViewById<View>(R.id.currency_splite)?.visibility = View.GONE
            view?.findViewById<View>(R.id.ll_currency_exchange)?.visibility = View.GONE
        }
        view?.findViewById<View>(R.id.tipsView)?.visibility = View.VISIBLE
    }

    override fun initView() {
        // Handlers are attached only when accountInfo is non-null, and the !! in each handler
        // relies on this. With no account, the three entries stay inert.
        if (accountInfo != null) {
            view?.findViewById<View>(R.id.llTransfer)?.setOnClickListener(this::onDepositClick)
            view?.findViewById<View>(R.id.llWithdrawal)?.setOnClickListener(this::onWithdrawClick)
            view?.findViewById<View>(R.id.ll_currency_exchange)?.setOnClickListener(this::onExchangeClick)
        }
    }

    private fun onDepositClick(v: View?) {
        // Deposit takes the context from the fragment's view and an empty string as its last
        // argument; withdrawal and exchange use the fragment's context.
        TalvidorTradeApi.tryOpenDepositActivity(requireView().context, accountInfo!!.brokerId, "")
    }

    private fun onWithdrawClick(v: View?) {
        TalvidorTradeApi.tryOpenWidthdrawActivity(context, accountInfo!!.brokerId)
    }

    private fun onExchangeClick(v: View?) {
        ExchangeCurrencyActivity.launch(context, accountInfo!!.secAccountId.toString())
    }

    /**
     * Required by View.OnClickListener. The entries use the method references attached in initView
     * instead.
     */
    override fun onClick(v: View) {
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {

        // Background alpha depends on the theme: 0.12 for black, 0.16 for default, 0.08 otherwise.
        // Under the default theme, for example, ratio 0.16 is applied to the cg006 color.
        val alpha = when {
            ThemeUtils.isBlackThemeActive() -> 0.12f
            ThemeUtils.isDefaultThemeActive() -> 0.16f
            else -> 0.08f
        }
        val color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
        // A single rounded drawable, with 18F as its only radius value, is built once and set as
        // the background of all five icon layouts.
        val lyTrDB = DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(alpha, color), floatArrayOf(18F))
        this.view?.findViewById<View?>(R.id.iconLayoutDeposit)?.background = lyTrDB
        this.view?.findViewById<View?>(R.id.iconLayoutWithDraw)?.background = lyTrDB
        this.view?.findViewById<View?>(R.id.iconLayoutTransferIn)?.background = lyTrDB
        this.view?.findViewById<View?>(R.id.iconLayoutTransferOut)?.background = lyTrDB
        this.view?.findViewById<View?>(R.id.iconCurrency_exchange)?.background = lyTrDB
    }

    override fun initListener() {
        // Without an account, the operation view gets no data.
        accountInfo ?: return
        view?.findViewById<TradeHomeOperationView?>(R.id.operationView)?.setOperationData(accountInfo, null)
    }

    /**
     * A ViewModelProvider scoped to this fragment returns the same instance on repeated calls for
     * as long as the fragment's ViewModelStore lives.
     */
    protected fun createBankingViewModel(): BankingTradePageViewModel {
        return ViewModelProvider(this, ViewModelFactory()).get(
            BankingTradePageViewModel::class.java
        )
    }

}

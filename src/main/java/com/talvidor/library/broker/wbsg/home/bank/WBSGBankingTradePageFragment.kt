/*
 * Trade home page fragment for a banking account that links the transfer, withdrawal and currency
 * exchange tiles to their screens and hands the account to the operation view. The account is
 * passed in as a serialized argument by newInstance, while accountInfo is a property of the base
 * fragment. initView and initListener both return early when accountInfo is null, so the handlers
 * that use accountInfo!! are attached only once an account exists.
 */
package com.talvidor.library.broker.wbsg.home.bank

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.bank.BankingTradePageViewModel
import com.talvidor.library.broker.common.home.view.state.active.operation.TradeHomeOperationView
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WBSGBankingTradePageFragment : BaseTradePageFragment<BankingTradePageViewModel>(), View.OnClickListener {
    companion object {

        /**
         * Puts the account into the fragment arguments under the key "accountInfo" so that it
         * survives fragment recreation.
         */
        fun newInstance(accountInfo: AccountInfo): WBSGBankingTradePageFragment {
            val fragment = WBSGBankingTradePageFragment()
            val bundle = Bundle()
            bundle.putSerializable("accountInfo", accountInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createViewModel(): BankingTradePageViewModel = createBankingViewModel()

    /**
     * Scoped to this fragment through ViewModelProvider, so repeated calls on the same fragment
     * return the same BankingTradePageViewModel instance.
     */
    protected fun createBankingViewModel(): BankingTradePageViewModel {
        return ViewModelProvider(this, ViewModelFactory()).get(
            BankingTradePageViewModel::class.java
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_page_banking_wbsg
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {

    }

    override fun initView() {
        // Without an account no listener is set, which keeps the handlers' !! from running while
        // the account is still null.
        accountInfo ?: return
        view?.findViewById<View>(R.id.llTransfer)
            ?.setOnClickListener { onTransferClick(it) }

        view?.findViewById<View>(R.id.llWithdrawal)
            ?.setOnClickListener { onWithdrawalClick(it) }

        view?.findViewById<View>(R.id.ll_currency_exchange)
            ?.setOnClickListener { onCurrencyExchangeClick(it) }
    }

    private fun onTransferClick(view: View) {
        TalvidorTradeApi.tryOpenDepositActivity(requireView().context, accountInfo!!.brokerId, "")
    }

    private fun onWithdrawalClick(view: View) {
        TalvidorTradeApi.tryOpenWidthdrawActivity(context, accountInfo!!.brokerId)
    }

    private fun onCurrencyExchangeClick(view: View) {
        // The exchange screen takes the securities account id as a String.
        ExchangeCurrencyActivity.launch(context, accountInfo!!.secAccountId.toString())
    }

    override fun initListener() {
        if (accountInfo == null) return
        view?.findViewById<TradeHomeOperationView?>(R.id.operationView)
            ?.apply {
                this.setOperationData(accountInfo, null)
            }
    }

    override fun onClick(v: View?) {
    }

}

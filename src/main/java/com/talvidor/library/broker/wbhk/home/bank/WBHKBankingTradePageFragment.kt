/*
 * Builds a trade account's banking page as a fragment whose rows open deposit, withdrawal, stock
 * transfer, transfer-out and currency exchange screens. The account comes from the arguments
 * Bundle that newInstance fills. Each row uses either the account's brokerId or its secAccountId.
 * initView attaches the click handlers. initListener hides the transfer and exchange rows for
 * accounts that TradeHelper.isBroker9 rejects. Both return early when accountInfo is null, so the
 * rows then keep their layout visibility and get no handlers.
 */
package com.talvidor.library.broker.wbhk.home.bank

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.bank.BankingTradePageViewModel
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WBHKBankingTradePageFragment : BaseTradePageFragment<BankingTradePageViewModel>(), View.OnClickListener {
    override fun createViewModel(): BankingTradePageViewModel {
        return createBankingViewModel()
    }

    companion object {
        /**
         * Stores the account as a Serializable under "accountInfo" in the fragment arguments,
         * which Android keeps when it re-creates the fragment.
         */
        fun newInstance(accountInfo: AccountInfo): WBHKBankingTradePageFragment {
            val args = Bundle()
            val fragment = WBHKBankingTradePageFragment()
            args.putSerializable("accountInfo", accountInfo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_page_banking_wbhk
    }
    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // Every handler below reads accountInfo with !!, so without an account none of them is
        // attached.
        if (accountInfo == null) {
            return
        }
        val llTransfer = view?.findViewById<View>(R.id.llTransfer)
        llTransfer?.setOnClickListener {
            TalvidorTradeApi.tryOpenDepositActivity(
                requireView().context,
                accountInfo!!.brokerId, ""
            )
        }

        val llWithdrawal = view?.findViewById<View>(R.id.llWithdrawal)
        // The rows are looked up in the current view and skipped if absent, so a layout without a
        // given row just loses that action.
        if (llWithdrawal != null) {
            llWithdrawal.setOnClickListener {
                TalvidorTradeApi.tryOpenWidthdrawActivity(
                    context,
                    accountInfo!!.brokerId
                )
            }
        }
        val llStockTransfer = view?.findViewById<View>(R.id.llStockTransfer)
        if (llStockTransfer != null) {
            llStockTransfer.setOnClickListener {
                TalvidorTradeApi.tryOpenTransferActivity(context, accountInfo!!.brokerId)
            }
        }
        val llStockTransferOut = view?.findViewById<View>(R.id.llStockTransferOut)
        llStockTransferOut?.setOnClickListener {
            // Broker-9 accounts get the HK account transfer-out URL with an empty title. Other
            // accounts get the help FAQ URL titled with Transfer_1021. Both put secAccountId into
            // the URL template through String.format.
            if(TradeHelper.isBroker9(accountInfo)){
                TalvidorTradeWebViewActivity.start(requireView().context,String.format(HkAccountUrl.TRANSFER_OUT.toUrl(),accountInfo!!.secAccountId),"",DeviceUtils.getDeviceType())
            }else {
                TalvidorTradeWebViewActivity.start(
                    context,
                    String.format(HelpFaqUrl.WB_TRANSFER_OUT.toUrl(), accountInfo!!.secAccountId),
                    getString(R.string.Transfer_1021),
                    DeviceUtils.getDeviceType()
                )
            }
        }
        val llCurrencyExchange = view?.findViewById<View>(R.id.ll_currency_exchange)
        llCurrencyExchange?.setOnClickListener {
            // The exchange screen takes the securities account id as a string rather than the
            // broker id used by the other rows.
            ExchangeCurrencyActivity.launch(context, accountInfo!!.secAccountId.toString())
        }
    }

    protected fun createBankingViewModel(): BankingTradePageViewModel {
        // ViewModelProvider scoped to this fragment returns the same view model instance for the
        // fragment's lifetime, including across configuration changes.
        return ViewModelProvider(this, ViewModelFactory()).get(BankingTradePageViewModel::class.java)
    }

    override val simpleClassName: String
        get() = "TradeAccountTransfer"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingLayout?.relayout()
    }

    override fun initListener() {
        if (accountInfo == null) {
            return
        }
        // Stock transfers and currency exchange are only shown for this broker
        if (!TradeHelper.isBroker9(accountInfo)) {
            // GONE removes the rows from layout entirely. The currency_splite view is hidden along
            // with the exchange row.
            view?.findViewById<View>(R.id.llStockTransfer)?.visibility = View.GONE
            view?.findViewById<View>(R.id.llStockTransferOut)?.visibility = View.GONE
            view?.findViewById<View>(R.id.ll_currency_exchange)?.visibility = View.GONE
            view?.findViewById<View>(R.id.currency_splite)?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
    }
}

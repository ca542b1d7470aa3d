/*
 * Builds a broker's banking trade page whose entries open the deposit, withdrawal and
 * currency-exchange screens. Each entry reads the broker id or security account id from the value
 * returned by registerEventBus(). initView and initListener both stop early when that value is
 * null, so no listeners or operation data are set in that case. onViewReady gives five icon
 * containers one rounded, translucent background whose strength depends on the active theme. The
 * view model comes from a ViewModelProvider scoped to this fragment.
 */
package com.talvidor.library.broker.wbjp.home.bank

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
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

class WBJPBankingTradePageFragment : BaseTradePageFragment<BankingTradePageViewModel>(), View.OnClickListener {

    companion object {
        /**
         * The account is stored in the arguments bundle under the key "accountInfo". Arguments are
         * kept when Android recreates the fragment.
         */
        fun newInstance(accountInfo: AccountInfo): WBJPBankingTradePageFragment {
            val fragment = WBJPBankingTradePageFragment()
            val args = Bundle()
            args.putSerializable("accountInfo", accountInfo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createViewModel(): BankingTradePageViewModel {
        return createBankingTradePageViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_page_banking_wbjp
    }

    override fun initView() {
        // A null result leaves all three entries without click listeners. The handlers below apply
        // !! to a fresh call, so they assume it is still non-null when tapped.
        registerEventBus() ?: return
        view?.findViewById<View>(R.id.llTransfer)?.setOnClickListener { openDeposit(it) }
        view?.findViewById<View>(R.id.llWithdrawal)?.setOnClickListener { openWithdrawal(it) }
        view?.findViewById<View>(R.id.ll_currency_exchange)?.setOnClickListener { openCurrencyExchange(it) }
    }

    private fun openDeposit(view: View) {
        TalvidorTradeApi.tryOpenDepositActivity(
            requireView().context,
            registerEventBus()!!.brokerId,
            ""
        )
    }

    private fun openWithdrawal(view: View) {
        TalvidorTradeApi.tryOpenWidthdrawActivity(getContext(), registerEventBus()!!.brokerId)
    }

    private fun openCurrencyExchange(view: View) {
        ExchangeCurrencyActivity.launch(getContext(), registerEventBus()!!.secAccountId.toString())
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        // Alpha ratio is 0.12 for the black theme and 0.16 for the default theme. Every other
        // theme uses 0.08.
        val alphaRatio = when {
            ThemeUtils.isBlackThemeActive() -> 0.12f
            ThemeUtils.isDefaultThemeActive() -> 0.16f
            else -> 0.08f
        }
        // The cg006 theme color is resolved, faded by the ratio above and drawn as a shape with
        // radius 18.
        val drawable = DrawableUtils.createRoundDrawable(
            ThemeUtils.applyAlphaRatio(
                alphaRatio,
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006),
            ),
            18f,
        )

        // The same drawable instance is assigned to all five backgrounds.
        view?.findViewById<View>(R.id.iconLayoutDeposit)?.background = drawable
        view?.findViewById<View>(R.id.iconLayoutWithDraw)?.background = drawable
        view?.findViewById<View>(R.id.iconLayoutTransferIn)?.background = drawable
        view?.findViewById<View>(R.id.iconLayoutTransferOut)?.background = drawable
        view?.findViewById<View>(R.id.iconCurrency_exchange)?.background = drawable
    }

    override fun initListener() {
        // Uses the same null guard as initView. The operation view gets the non-null value and
        // null as its second argument.
        registerEventBus() ?: return
        view?.findViewById<TradeHomeOperationView>(R.id.operationView)?.setOperationData(
            registerEventBus(),
            null
        )
    }

    /**
     * Passing this as the owner scopes the view model to the fragment. Repeated calls get the same
     * instance while the fragment's store lives.
     */
    protected fun createBankingTradePageViewModel(): BankingTradePageViewModel {
        return ViewModelProvider(
            this, ViewModelFactory()
        ).get(
            BankingTradePageViewModel::class.java
        )
    }

    override fun onClick(v: View) {}
}

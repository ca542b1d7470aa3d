/*
 * Bottom dialog that loads a buying-power breakdown for one currency and account and shows each
 * cash figure. Callers set the currency id and account info before the view model is first used,
 * because the lazy viewModel reads them only once, when it is created. onViewCreated chooses the
 * titles, observes the view model's LoadState and starts the first fetch. Idle shows the loading
 * state, Success hides it and binds the figures, and Error shows the message with a retry that
 * fetches again.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.viewmodel.ViewModelCreatorFactory
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsCashSummary
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.BuyingPowerExplainDialogBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * 资金类型详情页面
 */
class BuyingPowerExplainDialog : AppBottomWithTopDialogFragment<BuyingPowerExplainDialogBinding>() {

    /**
     * Defaults to the USD id when the caller sets none.
     */
    private var currencyId : Int = CurrencyUtils.USD_ID
    /**
     * Defaults to an empty AccountInfo, which is passed to the view model as is.
     */
    private var accountInfo : AccountInfo = AccountInfo()

    fun setCurrencyId(currencyId: Int) {
        this.currencyId = currencyId
    }

    fun getCurrencyId(): Int {
        return currencyId
    }

    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
    }

    fun getAccountInfo(): AccountInfo {
        return accountInfo
    }

    /**
     * The view model is scoped to this dialog's viewModelStore. The currency code and account are
     * pushed into it only inside this lazy block, so setter calls made after the first access to
     * viewModel never reach it.
     */
    val viewModel : BuyingPowerViewModel by lazy {
        ViewModelProvider(viewModelStore, ViewModelCreatorFactory { BuyingPowerViewModel() })
            .get(BuyingPowerViewModel::class.java).apply {
                setCurrency(CurrencyUtils.getCurrencyCode(currencyId))
                setAccountInfo(getAccountInfo())
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Currency id 214 gets string RBWA_Asset_1036 on both title views, and any other id gets
        // RBWA_Asset_1058.
        if (214 == currencyId) {
            binding?.titleView?.text = getString(R.string.RBWA_Asset_1036)
            binding?.buyingPowerTitle?.text = getString(R.string.RBWA_Asset_1036)
        } else {
            binding?.titleView?.text = getString(R.string.RBWA_Asset_1058)
            binding?.buyingPowerTitle?.text = getString(R.string.RBWA_Asset_1058)
        }

        // The observer is bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.data.observe(viewLifecycleOwner){
            when(it){
                is LoadState.Idle-> binding?.loadingLayout?.showLoading()
                is LoadState.Success -> {
                    binding?.loadingLayout?.hideAll()
                    // A payload that is not an AssetsCashSummary becomes null through the safe
                    // cast, and every field is then formatted from null.
                    bindBalance(it.data as? AssetsCashSummary)
                }
                is LoadState.Error -> binding?.loadingLayout?.apply {
                    showErrorMessage(it.msg)
                    // Retry runs the same fetch, which posts Idle first, so the loading state
                    // shows again.
                    setRetryClickListener { loadData() }
                }
                else-> {}
            }
        }
        // Each time the view is created, a new fetch starts after the observer has been
        // registered.
        loadData()
    }

    private fun loadData(){
        viewModel.fetchBuyingPower()
    }

    /**
     * Every figure is formatted with this dialog's currency id, not with a currency taken from the
     * summary. Null values are passed straight to NumberUtils.
     */
    private fun bindBalance(summary: AssetsCashSummary?) {
        binding?.cashBalanceValue?.text = NumberUtils.formatWithCurrency(summary?.totalCash, currencyId)
        binding?.unavailableValue?.text = NumberUtils.formatWithCurrency(summary?.unusableCash, currencyId)
        binding?.withdrawalVaule?.text = NumberUtils.formatWithCurrency(summary?.totalWithdrawFrozen, currencyId)
        binding?.pendingOrdersValue?.text = NumberUtils.formatWithCurrency(summary?.totalReserved, currencyId)
        binding?.pendingChargesValue?.text = NumberUtils.formatWithCurrency(summary?.totalPayment, currencyId)
        binding?.buyingPowerValue?.text = NumberUtils.formatWithCurrency(summary?.buyPower, currencyId)
        binding?.pendingExchangeValue?.text = NumberUtils.formatWithCurrency(summary?.totalExFrozen, currencyId)
    }
}

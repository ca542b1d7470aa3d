/*
 * Runs a PayPal deposit in two view-model steps. Tapping submit passes the trade check and, unless
 * the account is frozen, asks the view model to check the deposit. A true result on infoViewModel
 * opens a confirm dialog, and confirming it submits the deposit. An emission on getFeeState opens
 * the detail page for its id and then leaves this page. The amounts are read again from the input
 * at each step.
 */
package com.talvidor.library.trade.funds.talvidor.paypal

import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.trade.funds.talvidor.paypal.dailog.DepositConfirmDialogLauncher
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.PayPalDepositViewModel

/**
 * 通过PayPal入金的Fragment
 */
class PayPalDepositFragment : BasePayPalTransferFragment<PayPalDepositViewModel>() {

    public override fun initViews() {
        super.initViews()
        binding.attentionTv.visibility = View.VISIBLE
        binding.submit.setOnClickListener {
            reportClickTab("submit")
            runAfterTradeCheck {
                // A missing account state counts as not frozen through orFalse, so it goes on to
                // checkDeposit.
                if (viewModel.accountInfoState.value?.isFrozen().orFalse()) {
                    startUnfreezeFlow()
                } else {
                    // If the trimmed amount is null, the whole click lambda returns and no check
                    // is sent.
                    viewModel.checkDeposit(getTrimmedAmount() ?: return@runAfterTradeCheck,
                        getConvertedAmount(),
                        { handleShowLoading(it as? SubmitButton, canClickOutSide = false) },
                        { hideLoading(it as? SubmitButton) })
                }
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.infoViewModel.observeSafe(this) { b ->
            if (b.result.orElse(false)) {
                // A null result counts as false. The amount is read again here, so an input
                // cleared in the meantime shows no dialog.
                showDepositConfirm(
                    getTrimmedAmount() ?: return@observeSafe,
                    getConvertedAmount(),
                    b.estimatedSettlementDate
                )
            }
        }
        viewModel.getFeeState.observeSafe(this) { b ->
            context?.let {
                it.jumpToFragment(
                    view,
                    PayPalDepositDetailFragmentLauncher.newInstance(b.id, accountId),
                    "PayPalDepositDetailFragment"
                )
            }
            // The page backs out even when context is null and no detail page was opened.
            handleBackPress()
        }
    }

    private fun showDepositConfirm(amount: String, fee: String, estimatedDate: String?) {
        // The amount is formatted as USD with two decimals only for display; the raw amount string
        // is what gets submitted.
        val formatAmount = NumberUtils.formatCurrency(
            amount, CurrencyUtils.USD_ID,
            2, false
        )
        val depositConfirmDialog = DepositConfirmDialogLauncher.newInstance(
            formatAmount,
            viewModel.accountInfoState.value?.email,
            DateUtils2.formatDate(estimatedDate),
            binding.tvDailyMax.text.toString(),
            binding.tvEstFee.text.toString()
        )
        depositConfirmDialog.setOnSubmit {
            // The trade check runs again when the dialog is confirmed, not only on the first tap.
            runAfterTradeCheck {
                viewModel.submitDeposit(
                    amount,
                    fee,
                    { handleShowLoading(it, canClickOutSide = false) },
                    { hideLoading(it) })
            }
        }
        depositConfirmDialog.show(childFragmentManager, "DepositConfirmDialog")
    }

    override fun getCustomViewModel(): PayPalDepositViewModel {
        return getViewModel {
            // A missing accountId becomes 0L.
            PayPalDepositViewModel(accountId.orElse(0L))
        }
    }

    companion object {
        fun newInstance(accountId: Long): PayPalDepositFragment {
            val transFragment = PayPalDepositFragment()
            transFragment.arguments = BasePayPalTransferFragmentLauncher.getBundleFrom(accountId, 1)
            return transFragment
        }
    }
}

/*
 * Runs the PayPal deposit flow on top of the shared transfer screen in two server steps. A submit
 * tap validates the entered amount and, after trade login, asks the view model to check the
 * deposit. A successful check result arrives through infoViewModel and opens a confirmation
 * dialog. Confirming that dialog, again behind trade login, submits the deposit. The record that
 * then arrives through getFeeState opens the success page and ends the activity.
 */
package com.talvidor.lite.deposit.ui.paypal

import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.ui.animation.shake
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.trade.framework.ktx.ensureTradeLogin
import com.talvidor.library.trade.funds.talvidor.paypal.dailog.DepositConfirmDialogLauncher
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.PayPalDepositViewModel

class LitePayPalDepositFragment: LiteBasePayPalTransferFragment<PayPalDepositViewModel>() {

    override fun getCustomViewModel(): PayPalDepositViewModel? {
        return createViewModel()
    }

    /**
     * Builds the view model with the account id, using 0 when secAccountId is null, under the
     * empty-string key passed to getViewModel.
     */
    override fun createViewModel(): PayPalDepositViewModel {
        return this.getViewModel(PayPalDepositViewModel::class.java, "") {
            PayPalDepositViewModel(
                secAccountId.orElse(0)
            )
        }
    }

    override fun initViews() {
        super.initViews()
        binding.attentionTv.visibility = View.VISIBLE
        binding.submit.setOnClickListener {
            onSubmitClick(it)
        }
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.infoViewModel.observeSafe(this) { depositInfo ->
            if (depositInfo.result.orElse(false)) {
                // The amount is read from the input when the result arrives; if the input is null
                // by then, the dialog is skipped.
                val amount = this@LitePayPalDepositFragment.inputAmount ?: return@observeSafe
                showConfirmDialog(amount, getFeeAmount(), depositInfo.estimatedSettlementDate)
            }
        }

        viewModel.getFeeState.observeSafe(this) { feeInfo ->
            val context = this@LitePayPalDepositFragment.context
            if (context != null) {
                LitePayPalTransferSuccessFragmentLauncher.newInstance(feeInfo.id, secAccountId)
                    .let {
                        FragmentJump.jumpToFragment(context, this@LitePayPalDepositFragment.view, it, "LitePayPalTransferSuccessFragment")
                    }

            }
            // Called even when context is null and the jump to the success page was skipped.
            finishActivityIfAttached()
        }
    }

    private fun onSubmitClick(v: View) {
        // An empty amount or a visible error message blocks submission and shakes the amount field
        // instead.
        if (inputAmount.isNullOrEmpty() || binding.tvError.visibility == View.VISIBLE) {
            submitContentBinding.inputMoneyEt.shake()
            return
        }

        ensureTradeLogin {
            // The amount is read again inside the login callback, and the check is skipped if it
            // became null. The two trailing callbacks hide the button loading state as
            // unsuccessful and show it, respectively.
            viewModel.checkDeposit(inputAmount ?: return@ensureTradeLogin, getFeeAmount(),
                { hideButtonLoading(v as? SubmitButton, isSuccess = false) },
                { showButtonLoading(v as? SubmitButton)})
        }
    }

    private fun showConfirmDialog(
        amount: String,
        fee: String,
        estimatedSettlementDate: String?,
    ) {
        // Amount, quota and fee are each formatted as USD with two decimals for display only;
        // submitDeposit receives the raw amount and fee strings.
        val finalAmount = NumberUtils.formatAmount(amount, CurrencyUtils.USD_ID, 2, false)
        val email = viewModel.accountInfoState.value?.email
        val finalSettlementDate = DateUtils2.formatDate(estimatedSettlementDate)
        // The quota is the loaded config's daily transfer maximum, read at the moment the dialog
        // opens.
        val finalQuota = NumberUtils.formatAmount(viewModel.configState.value?.transferDayLimitMax, CurrencyUtils.USD_ID, 2, false)
        val finalFee = NumberUtils.formatAmount(fee, CurrencyUtils.USD_ID, 2, false)
        val dialog = DepositConfirmDialogLauncher.newInstance(
            finalAmount,
            email,
            finalSettlementDate,
            finalQuota, finalFee
        )
        dialog.setOnSubmit {
            // The login check is made through the dialog, so confirming cannot submit without
            // trade login.
            dialog.ensureTradeLogin({
                viewModel.submitDeposit(amount, fee,
                    { hideButtonLoading(it, isSuccess = false) },
                    { showButtonLoading(it)})
            })
        }
        dialog.show(childFragmentManager, "DepositConfirmDialog")
    }
}

/*
 * A bottom dialog that confirms a deposit from one account to another, showing the amount, the
 * destination broker and account id, and the estimated arrival, then submitting the transfer when
 * the button is tapped. Callers must set fromAccount, toAccount, amount and estimate before the
 * view is created, because bindSummaryRows reads them only once. The source account decides which
 * of two transfer requests is sent. Both requests share one failure handler, and on success either
 * one opens the success screen and closes the dialog.
 */
package com.talvidor.lite.deposit.ui.talvidor

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogLiteTalvidorSubmitLayoutBinding
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.request.bean.TransferRecord
import com.talvidor.lite.deposit.ui.talvidor.request.LiteTalvidorTransferCreateRequest
import com.talvidor.networkapi.logging.SerialIdGenerator
import com.talvidor.robot.advisor.request.AdvisorCashInnerTransferRequest
import com.talvidor.robot.advisor.request.AvailableFunds
import com.talvidor.robot.advisor.request.InnerTransferResult

class LiteTalvidorDepositSubmitDialog :
    AppBottomWithTopDialogFragment<DialogLiteTalvidorSubmitLayoutBinding>() {

    var fromAccount: AccountInfo = AccountInfo()
    var toAccount: AccountInfo = AccountInfo()
    var amount: String = ""
    var estimate: AvailableFunds = AvailableFunds()
    /**
     * Created once per dialog instance, so every submit attempt from this dialog, including
     * retries after a failure, sends the same serial id.
     */
    var serialId: String = SerialIdGenerator().toHexString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            bindSummaryRows(this)
        }
    }

    private fun bindSummaryRows(binding: DialogLiteTalvidorSubmitLayoutBinding) {
        binding.rowValue1.text = "$" + NumberUtils.formatDecimal(amount, 2)
        binding.rowValue2.text = toAccount.brokerName + "(" + toAccount.brokerAccountId + ")"
        binding.rowValue3.text =
            DepositRiskFormatter.formatArrivalTime(estimate.estimateArrivalTime.toString(), toAccount.brokerId)
        // The arrival row is hidden only when the source account passes isBroker8Or80 and the
        // estimate is exactly 0. Other accounts still show the formatted value when the estimate
        // is 0.
        if (TradeHelper.isBroker8Or80(fromAccount) && 0L == estimate.estimateArrivalTime) {
            binding.row3Layout.visibility = View.GONE
        }
        binding.submitTv.setOnClickNotDoubleListener {
            submitDeposit(binding)
        }
    }

    private fun submitDeposit(binding: DialogLiteTalvidorSubmitLayoutBinding) {
        // Ignores taps while a request is in flight. This adds to the double-click filtering of
        // the click listener.
        if (binding.submitTv.isLoading) return
        // Used by both request branches. Resetting the loading state lets the user tap again, and
        // the alert appears only when the message is non-empty.
        val failBlock: (Int, String) -> Unit = { _, msg ->
            binding.submitTv.resetLoading()
            if (msg.isNullOrEmpty().not()) {
                context?.showAlertDialogWithDefaults(
                    "",
                    msg,
                    getFormattedString(R.string.Operate_Button_Prs_1006),
                    ""
                )
            }
        }
        // Loading starts before the branch, so each request path must end in its success or fail
        // block to clear it.
        binding.submitTv.startLoading()
        // Accounts that pass isBroker88 use the advisor inner-transfer request, which takes amount
        // before serialId and an extra true flag. All other accounts use the create request, where
        // serialId comes first.
        if (TradeHelper.isBroker88(fromAccount)) {
            val successBlock: (InnerTransferResult) -> Unit = { record ->
                binding.submitTv.resetLoading()
                val jumpFragment =
                    LiteTalvidorDepositSuccessFragmentLauncher.newInstance(fromAccount, record)
                context?.let {
                    /**
                     * The success screen opens only while the dialog still has a context, but
                     * dismiss runs either way.
                     */
                    it.jumpToFragment(null, jumpFragment)
                }
                dismiss()
            }
            AdvisorCashInnerTransferRequest(
                fromAccount.secAccountId,
                toAccount.secAccountId,
                true,
                amount,
                serialId,
                successBlock,
                failBlock,
            ).refresh(viewLifecycleOwner)
        } else {
            // Same flow as the branch above, except that the success screen receives a
            // TransferRecord instead of an InnerTransferResult.
            val successBlock: (TransferRecord) -> Unit = { record ->
                binding.submitTv.resetLoading()
                val jumpFragment =
                    LiteTalvidorDepositSuccessFragmentLauncher.newInstance(fromAccount, record)
                context?.let {
                    it.jumpToFragment(null, jumpFragment)
                }
                dismiss()
            }
            LiteTalvidorTransferCreateRequest(
                fromAccount.secAccountId,
                toAccount.secAccountId,
                serialId,
                amount,
                success = successBlock,
                parentFailure = failBlock
            ).refresh(viewLifecycleOwner)
        }
    }
}

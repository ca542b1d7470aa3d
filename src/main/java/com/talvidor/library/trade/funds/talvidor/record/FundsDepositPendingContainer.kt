/*
 * Fills the pending-deposit layout from one TransferRecord2. It sets the amount, bank account,
 * status, fee, transfer type, creation and update times, the IRA contribution rows, the available
 * time and the cancel area. Every optional row is set both VISIBLE and GONE in its branches, so
 * rebinding the same layout for another record never keeps a row from the previous one. Cancel
 * taps reach the host only when the context implements DepositPageActions; otherwise they do
 * nothing.
 */
package com.talvidor.library.trade.funds.talvidor.record

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view.DepositTradeGuideView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DepositRecordPendingViewBinding
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TransferRecord2

/**
 * Detail layout used for transfers that are still on their way (or being cancelled). The cancel
 * row asks the hosting page to confirm, and is hidden while a cancel is already running.
 */
class FundsDepositPendingContainer(context: Context, accountInfo: AccountInfo) :
    BaseDepositRecordView<DepositRecordPendingViewBinding>(context, accountInfo) {

    override fun bindTransfer(transfer: TransferRecord2, shouldShowHint: Boolean?) {
        viewBinding.tvAmount.text = NumberUtils.formatValue(transfer.amountStr)
        FundsRecordViews.showBankAccount(viewBinding.accountText, transfer)
        FundsRecordViews.showStatus(transfer, viewBinding.tvStatus, null, null, null)
        // The fee row shows only for non-empty transferFee. The formatted value gets a leading
        // dollar sign.
        if (!TextUtils.isEmpty(transfer.transferFee)) {
            viewBinding.rlCommission.visibility = View.VISIBLE
            viewBinding.tvCommission.text = String.format("$%s", NumberUtils.formatValue(transfer.transferFee))
        } else {
            viewBinding.rlCommission.visibility = View.GONE
        }
        // Only the exact, case-sensitive type "ACH" picks string 1007. Any other type, null
        // included, gets 1008.
        viewBinding.tvTransferType.text =
            if (TextUtils.equals(transfer.type, "ACH")) context.getString(R.string.Withdepo_Amt_Fnd_1007) else context.getString(R.string.Withdepo_Amt_Fnd_1008)
        // Both times use the account's brokerId to pick the time zone, not anything stored on the
        // transfer.
        viewBinding.tvCreateDate.text = DepositRiskFormatter.formatTime(transfer.createTime, accountInfo.brokerId)
        viewBinding.tvUpdateDate.text = DepositRiskFormatter.formatTime(transfer.updateTime, accountInfo.brokerId)
        // The reason row needs both an IRA broker account and a non-null iraTransferInfo. The year
        // row also needs a non-empty contributionYear.
        if (TradeHelper.isIraBroker(accountInfo) && transfer.iraTransferInfo != null) {
            viewBinding.rlIRAReason.visibility = View.VISIBLE
            viewBinding.tvIRAReason.text = transfer.iraTransferInfo.contributionTypeName
            if (!TextUtils.isEmpty(transfer.iraTransferInfo.contributionYear)) {
                viewBinding.rlIRAYear.visibility = View.VISIBLE
                viewBinding.tvIRAYear.text = transfer.iraTransferInfo.contributionYear
            } else {
                viewBinding.rlIRAYear.visibility = View.GONE
            }
        } else {
            viewBinding.rlIRAReason.visibility = View.GONE
            viewBinding.rlIRAYear.visibility = View.GONE
        }
        // The record's own showAvailableTime decides whether the arrival row appears at all.
        if (transfer.showAvailableTime()) {
            viewBinding.arriveGroup.visibility = View.VISIBLE
            viewBinding.tvReceiveDate.text = DepositRiskFormatter.formatTime(transfer.availableTime, accountInfo.brokerId)
        } else {
            viewBinding.arriveGroup.visibility = View.GONE
        }
        // A cancel already under way shows its own row instead of the cancel button.
        val canceling = "CANCELING" == transfer.cancelStatus
        viewBinding.cancelingGroup.visibility = if (canceling) View.VISIBLE else View.GONE
        viewBinding.cancelDepositLl.visibility = if (canceling) View.GONE else View.VISIBLE
        // Only true shows the hint. Null and false both hide it.
        viewBinding.tvTips.visibility = if (shouldShowHint == true) View.VISIBLE else View.GONE
        // Listeners are set again on every bind. A context that is not DepositPageActions makes
        // the tap a no-op rather than a crash.
        viewBinding.cancelDeposit.setOnClickListener {
            (context as? DepositPageActions)?.showCancelConfirm()
        }
        viewBinding.ivCancel.setOnClickListener {
            (context as? DepositPageActions)?.showCancelNote()
        }
    }

    /**
     * Gives the host page the guide view inside the binding.
     */
    val depositTradeView: DepositTradeGuideView
        get() = viewBinding.depositTradeView
}

/*
 * Renders a deposit transfer that the detail activity has judged finished into the deposit record
 * details layout. bindTransfer is the single entry point: it copies amount, account, status, fee,
 * transfer type, dates, IRA contribution info and receive date into the binding, switching
 * optional rows on or off. The tappable description row and its arrow icon both depend on
 * failDetailPageUrl being non-empty. tradeGuideView exposes the embedded guide view so the owner
 * can bind recurring-order data into it separately, after that data arrives.
 */
package com.talvidor.library.trade.funds.talvidor.record

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view.DepositTradeGuideView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.TalvidorFundsDepositRecordDetailsBinding
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TransferRecord2

class FundsDepositFinishedContainer(context: Context, accountInfo: AccountInfo) :
    BaseDepositRecordView<TalvidorFundsDepositRecordDetailsBinding>(context, accountInfo){

    /**
     * Can run again on the same instance after each reload, so every optional row sets both
     * VISIBLE and GONE to clear visibility left over from the previous record; shouldShowHint is
     * not read here.
     */
    override fun bindTransfer(transfer: TransferRecord2, shouldShowHint: Boolean?) {
        // The listener is replaced on each bind and captures the current transfer; with no failure
        // URL, a tap does nothing.
        viewBinding.llDesc.setOnClickListener {
            if (!transfer.failDetailPageUrl.isNullOrEmpty()) {
                JumpRouter.jump(context, ActionCollection.failDetailRoute(transfer.failDetailPageUrl, ""))
            }
        }
        viewBinding.root.findViewById<View>(R.id.unit).visibility = View.VISIBLE
        viewBinding.tvAmount.text = NumberUtils.formatValue(transfer.amountStr)
        FundsRecordViews.showBankAccount(viewBinding.tvAccountNumber, transfer)
        FundsRecordViews.showStatus(transfer, viewBinding.tvStatus, null, viewBinding.llDesc, viewBinding.tvDesc)
        // Fee row appears only for a non-empty transferFee, shown as a dollar sign followed by the
        // formatted value.
        if (!TextUtils.isEmpty(transfer.transferFee)) {
            viewBinding.rlCommission.visibility = View.VISIBLE
            viewBinding.tvCommission.text = String.format("$%s", NumberUtils.formatValue(transfer.transferFee))
        } else {
            viewBinding.rlCommission.visibility = View.GONE
        }

        // TextUtils.equals is null-safe: only a type of exactly "ACH" picks the first label, while
        // null or any other type picks the second.
        viewBinding.tvTransferType.text =
            if (TextUtils.equals(transfer.type,"ACH"))context.getString(R.string.Withdepo_Amt_Fnd_1007) else context.getString(R.string.Withdepo_Amt_Fnd_1008)
        // Both timestamps are formatted by broker id, so the same raw time can render differently
        // for different brokers.
        viewBinding.tvCreateDate.text = DepositRiskFormatter.formatTime(transfer.createTime, accountInfo.brokerId)
        viewBinding.tvUpdateDate.text = DepositRiskFormatter.formatTime(transfer.updateTime, accountInfo.brokerId)
        // IRA rows need an IRA broker and a non-null iraTransferInfo; the year row is nested, so
        // it shows only when the reason row shows and the year is non-empty.
        if(TradeHelper.isIraBroker(accountInfo) && transfer.iraTransferInfo != null){
            viewBinding.rlIRAReason.visibility = View.VISIBLE
            viewBinding.tvIRAReason.text = transfer.iraTransferInfo.contributionTypeName
            if(!TextUtils.isEmpty(transfer.iraTransferInfo.contributionYear)){
                viewBinding.rlIRAYear.visibility = View.VISIBLE
                viewBinding.tvIRAYear.text = transfer.iraTransferInfo.contributionYear
            }else{
                viewBinding.rlIRAYear.visibility = View.GONE
            }
        }else{
            viewBinding.rlIRAReason.visibility = View.GONE
            viewBinding.rlIRAYear.visibility = View.GONE
        }
        // Keeps the arrow in step with the click listener above: it is visible exactly when a tap
        // would navigate.
        viewBinding.ivDescMore.visibility = if(TextUtils.isEmpty(transfer.failDetailPageUrl)) View.GONE else View.VISIBLE
        // The receive-date row and its help icon depend on the record's own showAvailableTime
        // check.
        if(transfer.showAvailableTime()){
            viewBinding.rlReceiveDate.visibility = View.VISIBLE
            viewBinding.tvReceiveDate.text = DepositRiskFormatter.formatTime(transfer.availableTime, accountInfo.brokerId)
            FundsRecordViews.setupHelpIcon(viewBinding.tvReceiveDateKey)
        }else{
            viewBinding.rlReceiveDate.visibility = View.GONE
        }
    }

    /**
     * Lets the activity bind recurring-order guide data without reaching into the binding.
     */
    val tradeGuideView: DepositTradeGuideView
        get() = viewBinding.depositTradeView
}

/*
 * Decides whether the Talvidor card in the deposit-type dialog is shown, fills it and handles its
 * click. initTalvidor gathers active accounts of broker ids 8 and 80 other than the dialog's own
 * account, keeping only omni accounts when the dialog account isBroker88, and passes them to
 * bindAccountCards only outside modes 0 and 2. bindAccountCards uses the first candidate, or shows
 * a state label when there is none and no active account of those brokers exists. Its click goes
 * through a confirm dialog, reports the click and dismisses the dialog, then opens the deposit
 * page in mode 1, hands the account to onSelected in mode 3, or opens the trade entry when there
 * is no candidate.
 */
package com.talvidor.lite.deposit.ui.dialog

import android.content.Intent
import android.view.View
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.broker.common.home.HomeAccountManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemCardDepositTypeLayoutBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivity
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivityLauncher
import com.talvidor.lite.deposit.ui.deposit.viewmodel.DepositPage
import com.talvidor.lite.deposit.ui.showConfirmDialog
import com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitFragmentLauncher

fun LiteDepositTypeSelectDialog.initTalvidor(
    binding: ItemCardDepositTypeLayoutBinding
) {
    // Candidates drop the dialog's own broker (same brokerId) and any account that is not active.
    val talvidorAccounts = HomeAccountManager
        .getAccountsByBrokerIds(8, 80)
        .filter { it.brokerId != account.brokerId && it.isActive.orFalse() }
        .toMutableList()
    // For isBroker88 accounts, only isWbOmniAccount accounts remain as targets.
    if (TradeHelper.isBroker88(account)) {
        talvidorAccounts.removeAll { !it.isWbOmniAccount }
    }
    ABTestManager.getInstance()
        .getBoolean("us_deposit_between_accounts", true)
    // Mode 0 or 2 always hides the card, whatever the account checks give.
    if ((LiteDepositHelper.canDepositBetweenAccounts(account) || TradeHelper.isBroker88(
            account
        ))
        && mode != 0
        && mode != 2
    ) {
        bindAccountCards(talvidorAccounts, this, binding)
    } else {
        binding.root.visibility = View.GONE
    }
}

private fun bindAccountCards(
    talvidorAccounts: List<AccountInfo>,
    dialog: LiteDepositTypeSelectDialog,
    binding: ItemCardDepositTypeLayoutBinding
) {
    // Only the first remaining candidate is used, in the order getAccountsByBrokerIds returns
    // them.
    val talvidorAccount = talvidorAccounts.firstOrNull()
    // In mode 1 a card without a target account has nothing to deposit into, so it is hidden.
    if (dialog.mode == 1 && talvidorAccount == null) {
        binding.root.visibility = View.GONE
        return
    }
    // Unlike the candidate list, this lookup also counts the dialog's own account.
    val bindAccount = HomeAccountManager
        .getAccountsByBrokerIds(8, 80)
        .firstOrNull { it.isActive.orFalse() }
    // If the only active account of these brokers is the dialog's own, the card is hidden; the
    // no-account state shows only when no active account exists at all.
    if (talvidorAccount == null && bindAccount != null) {
        binding.root.visibility = View.GONE
        return
    }
    binding.root.visibility = View.VISIBLE
    binding.cardImgView.setImageResource(R.drawable.ic_talvidor_card)
    if (TradeHelper.isBroker88(dialog.account)) {
        binding.cardTitleTv.setText(R.string.Funds_Trd_Prf_US_robo_1211)
        binding.cardDescTv.setText(R.string.Funds_Trd_Prf_US_robo_1153)
    } else {
        binding.cardTitleTv.setText(R.string.US_C2M_0030)
        binding.cardDescTv.setText(R.string.US_C2M_0031)
    }
    if (talvidorAccount != null) {
        binding.cardNameTv.text =
            if (talvidorAccount.brokerAccountId.isNullOrEmpty()) talvidorAccount.brokerName
            else talvidorAccount.brokerName + " (" + talvidorAccount.brokerAccountId + ")"
        // The card is selected only when depositType is non-empty and equals the candidate's
        // secAccountId as text.
        binding.containerLayout.isSelected =
            dialog.depositType.isNotEmpty() && dialog.depositType == talvidorAccount.secAccountId.toString()
    } else {
        binding.cardNameTv.visibility = View.GONE
        binding.cardStateTv.visibility = View.VISIBLE
        binding.cardStateTv.setText(R.string.Funds_Trd_Prf_US_robo_1293)
    }
    binding.containerLayout.setOnClickNotDoubleListener { view ->
        view.context.apply {
            this.showConfirmDialog {
                TalvidorReportManager.reportPageWithExtra(dialog.getPageName(), "click", ReportParams.from("click_type", "Talvidor"))
                dialog.dismissWithCancelable(false)
                if (talvidorAccount != null) { // 跳转充值
                    // replaceExtras swaps in the whole bundle, so addIntentParams must run after
                    // it, or the page and account extras would be wiped.
                    if (dialog.mode == 1) {
                        // 打开充值页面
                        val bundle = LiteTalvidorDepositSubmitFragmentLauncher.getBundleFrom(dialog.account, talvidorAccount)
                        val intent = Intent(view.context, LiteDepositContainerActivity::class.java)
                        intent.replaceExtras(bundle)
                        LiteDepositContainerActivityLauncher.addIntentParams(intent, DepositPage.Talvidor, dialog.account)
                        dialog.startActivity(intent)
                    } else if (dialog.mode == 3) {
                        dialog.onSelected.invoke(talvidorAccount)
                    }
                } else {
                    // With no candidate the trade entry opens instead; if getService returns null
                    // the click does nothing more.
                    getService(TradeService::class.java)?.showTradeEntry(view.context)
                }
            }
        }
    }
}

/*
 * Binds the ACH option card in LiteDepositTypeSelectDialog. initAch re-renders the card from the
 * view model's selected card on every change. After a confirmation dialog, a click routes the user
 * by the card's state and the dialog's mode. renderCard chooses the description text, marks the
 * card selected, and shows a dimmed state label for a missing, frozen or pending account.
 */
package com.talvidor.lite.deposit.ui.dialog

import android.view.View
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemCardDepositTypeLayoutBinding
import com.talvidor.library.trade.funds.talvidor.bank.ach.ACHBankDetailsActivity
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModel
import com.talvidor.lite.deposit.ui.showConfirmDialog
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage

private fun renderCard(
    account: AchAccount?,
    binding: ItemCardDepositTypeLayoutBinding,
    dialog: LiteDepositTypeSelectDialog
) {
    binding.cardTitleTv.setText(R.string.Withdraw_AML_Wire_1004)
    // mode: 1 = deposit, 2 = withdraw, 3 = pick a card only
    val descRes = if (TradeHelper.isBroker88(dialog.account)) {
        if (dialog.mode == 3 && (dialog.getTypeFromArguments() == "withdraw" || dialog.getTypeFromArguments() == "terminate")) {
            R.string.Funds_Trd_Prf_US_robo_1214
        } else if (dialog.mode == 2) {
            R.string.Funds_Trd_Prf_US_robo_1214
        } else {
            R.string.Funds_Trd_Prf_US_robo_1212
        }
    } else {
        if (dialog.mode == 2) {
            R.string.States_Account_DandW_ACH_0000
        } else {
            R.string.States_Account_DandW_ACH_0001
        }
    }
    binding.cardDescTv.setText(descRes)
    // The non-empty check is needed because a null account becomes "" through orEmpty and would
    // otherwise match an empty depositType.
    binding.containerLayout.isSelected =
        (dialog.depositType.isNotEmpty() && dialog.depositType == account?.id.orEmpty())
    binding.selectStateIv.visibility = if (binding.containerLayout.isSelected) View.VISIBLE else View.GONE
    binding.cardImgView.setImageResource(R.drawable.ic_bank_card)
    val alphaViews = mutableListOf<View>(
        binding.cardImgView,
        binding.cardTitleTv,
        binding.cardNameTv,
        binding.cardDescTv
    )
    var alpha = 1f
    // With no linked account, the label shows the link prompt in its selected style, and alpha
    // stays 1, so the card is not dimmed.
    if (account == null) {
        binding.cardNameTv.visibility = View.GONE
        binding.cardStateTv.visibility = View.VISIBLE
        binding.cardStateTv.isSelected = true
        binding.cardStateTv.setText(R.string.States_Account_Link_0011)
    } else {
        binding.cardNameTv.visibility = View.VISIBLE
        // For example, achTypeName "Checking" and accountNum "1234" give "Checking(1234)". Null
        // parts become empty, giving "()".
        binding.cardNameTv.text = "${account.achTypeName.orEmpty()}(${account.accountNum.orEmpty()})"
        binding.cardStateTv.visibility = if (account.isFrozen || account.status == "PENDING") View.VISIBLE else View.GONE
        binding.cardStateTv.isSelected = false
        // A shown state label means the card is not usable, so it is dimmed
        if (binding.cardStateTv.visibility == View.VISIBLE) {
            alpha = 0.5f
        }
        // PENDING text takes precedence over the unfreezing state. The unfreezing branch also
        // recolors the text and stroke, then calls updateBackground so the new stroke is drawn.
        if (account.status == "PENDING") {
            binding.cardStateTv.setText(R.string.States_Account_Info_0000)
        } else if (account.isUnFreezing) {
            binding.cardStateTv.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
            binding.cardStateTv.setText(R.string.States_Account_Unfreeze_0010)
            binding.cardStateTv.delegate.apply {
                setStrokeColor(resolveColor(com.talvidor.resource.R.attr.zx004))
                updateBackground()
            }
        }
    }
    // The state label and the selection icon are not in this list, so they stay opaque while the
    // rest of the card is dimmed.
    alphaViews.forEach {
        it.alpha = alpha
    }
}

fun LiteDepositTypeSelectDialog.initAch(
    binding: ItemCardDepositTypeLayoutBinding
) {
    // Null emissions also re-render, which shows the link prompt. Observation is bound to
    // viewLifecycleOwner.
    viewModel?.selectedCard?.observe(viewLifecycleOwner) {
        renderCard(it, binding, this@initAch)
    }
    binding.containerLayout.setOnClickNotDoubleListener {
        val context = it.context
        context.showConfirmDialog {
            TalvidorReportManager.reportPageClick(getPageName(), "click", ReportParams.from("click_type", "ACH"))
            dismissWithCancelable(false)
            // The card is read again at click time, so it reflects the latest value, not one
            // captured when the listener was set.
            val value = viewModel?.selectedCard?.value
            if (value == null) {
                val manager = parentFragmentManager.orElse(childFragmentManager)
                val bindDialog = LiteDepositBindCardDialogLauncher.newInstance(
                    account,
                    mode
                )
                // The bind dialog returns its result through the same onSelected callback that
                // mode 3 uses directly.
                bindDialog.resultCallback = onSelected
                bindDialog.showByClassName(manager)
                return@showConfirmDialog
            }
            // This is the same condition that dims the card in renderCard, so a dimmed card opens
            // its bank details instead of going on to select, withdraw or deposit.
            if (value.isFrozen || value.status == "PENDING") {
                ACHBankDetailsActivity.launch(this@initAch.context, account, value)
                return@showConfirmDialog
            }
            if (mode == 3) {
                onSelected.invoke(value)
            } else if (mode == 2) {
                WithdrawSubmitActivity.startWithAmount(
                    this@initAch.context,
                    value,
                    account,
                    "",
                    WithdrawPage.Card
                ) {
                    // The callback hands its result to a RobotAdvisorWithdrawViewModel for this
                    // view and account, only while the view still exists, and then returns null.
                    view?.apply {
                        RobotAdvisorWithdrawViewModel.create(this, account)?.addIntent(it)
                    }
                    null
                }
            } else if (mode == 1) {
                // A mode other than 1, 2 or 3 reaches no branch, so the click only reports and
                // dismisses.
                DepositLauncher.launchDeposit(this@initAch.context, account, false)
            }
        }
    }
}

/*
 * Builds the PayPal option card in LiteDepositTypeSelectDialog and decides what tapping it does.
 * The card is hidden unless the view model reports PayPal transfer enabled and
 * TradeHelper.isBroker88 is false; in mode 2 it also needs the AB-test withdrawal flag or the
 * global region. Each emission of the view model's paypalInfo LiveData redraws the card through
 * updateCardState. A tap shows a confirm dialog, reports the click, then routes on the bound and
 * frozen state of the latest paypalInfo and on mode.
 */
package com.talvidor.lite.deposit.ui.dialog

import android.content.Intent
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemCardDepositTypeLayoutBinding
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalDetailFragmentLauncher
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivity
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivityLauncher
import com.talvidor.lite.deposit.ui.deposit.viewmodel.DepositPage
import com.talvidor.lite.deposit.ui.paypal.LiteBasePayPalTransferFragmentLauncher
import com.talvidor.lite.deposit.ui.showConfirmDialog
import com.talvidor.lite.deposit.ui.withdraw.LiteWithdrawContainerActivity
import com.talvidor.lite.deposit.ui.withdraw.LiteWithdrawContainerActivityLauncher
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage

/**
 * @des lite 选择充值方式 -> PayPal
 */
private fun updateCardState(
    paypalInfo: AccountApprovalInfo?,
    binding: ItemCardDepositTypeLayoutBinding,
    dialog: LiteDepositTypeSelectDialog
) {
    binding.run {
        cardTitleTv.setText(R.string.PayPal_1012)
        cardImgView.setImageResource(R.drawable.icon_paypal)
        cardDescTv.setText(
            if (dialog.mode == 2) R.string.States_Account_DandW_PayPal_0001
            else R.string.States_Account_DandW_PayPal_0000
        )
        // A null paypalInfo falls back to an id of "", so without the isNotEmpty check an empty
        // depositType would mark the card selected when no PayPal info exists.
        containerLayout.isSelected = dialog.depositType.isNotEmpty() && dialog.depositType == (paypalInfo?.id ?: "")
        selectStateIv.isVisible = containerLayout.isSelected
        // With no PayPal info the state label is shown in its selected style, but its text is not
        // set in this branch, so it keeps whatever text it already had.
        if (paypalInfo == null) {
            cardStateTv.isVisible = true
            cardStateTv.isSelected = true
            cardNameTv.isVisible = false
        } else {
            cardNameTv.isVisible = true
            cardNameTv.text = paypalInfo.email ?: ""
            // This overrides the line two above, so the email row is shown only for a non-blank
            // email.
            cardNameTv.isVisible = !paypalInfo.email.isNullOrBlank()

            if (paypalInfo.isFrozen()) {
                // A frozen account with an unfreeze application gets the application text plus
                // theme text and stroke colors; a frozen account without one gets only the plain
                // frozen text.
                if (paypalInfo.isUnfrozenApply()) {
                    cardStateTv.setText(R.string.States_Account_Unfreeze_0010)
                    cardStateTv.setTextColor(com.talvidor.resource.R.attr.zx003.resolveColor())
                    val delegate = cardStateTv.delegate
                    delegate.setStrokeColor(com.talvidor.resource.R.attr.zx004.resolveColor())
                    delegate.updateBackground()
                } else {
                    cardStateTv.setText(R.string.States_Account_Unfreeze_0001)
                }
            }

            // For example, a bound but frozen account shows the label unselected, while an unbound
            // account shows it selected whether or not it is frozen.
            cardStateTv.isVisible = paypalInfo.isFrozen() || !paypalInfo.isBind()
            cardStateTv.isSelected = !paypalInfo.isBind()
        }

        // Only a frozen account dims the card to half opacity; null info counts as not frozen.
        val alpha = if (paypalInfo?.isFrozen() == true) 0.5f else 1f
        cardImgView.alpha = alpha
        cardTitleTv.alpha = alpha
        cardNameTv.alpha = alpha
        cardDescTv.alpha = alpha
    }
}

fun LiteDepositTypeSelectDialog.initPaypal(binding: ItemCardDepositTypeLayoutBinding) {
    if (viewModel?.isPaypalTransferEnabled() == true && !TradeHelper.isBroker88(account)) {
        // Withdrawal mode (2) hides the card unless the AB-test flag allows PayPal withdrawal or
        // the app runs in the global region.
        if (mode ==
            2 &&
            !ABTestManager.getInstance().isPaypalWithdrawalEnabled &&
            !BaseApplication.instance.isGlobalRegion
        ) {
            binding.root.isVisible = false
            return
        }

        binding.apply {
            // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed.
            viewModel?.paypalInfo?.observe(viewLifecycleOwner) {
                updateCardState(it, this, this@initPaypal)
            }
        }

        binding.containerLayout.setOnClickNotDoubleListener {
            it.context.showConfirmDialog {
                TalvidorReportManager.reportPageWithExtra(
                    getPageName(),
                    "click",
                    ReportParams.from(
                        "click_type",
                        "PayPal"
                    )
                )
                dismissWithCancelable(false)
                // A null view model or null paypalInfo also fails this check, so missing info is
                // routed to the verification page just like an unbound account.
                if (viewModel?.paypalInfo?.value?.isBind() != true) {
                    val action =
                        ActionCollection.buildUrlAction(
                            HelpFaqUrl.PAYPAL_VERIFY.toUrl().format(account.secAccountId),
                            ""
                        )
                    JumpRouter.jump(context, action)
                } else if (viewModel?.paypalInfo?.value?.isFrozen().orElse(false)) {
                    context?.let {
                        it.jumpToFragment(
                            null,
                            PayPalDetailFragmentLauncher.newInstance(account)
                        )
                    }
                } else {
                    // Mode 3 hands the PayPal info back through onSelected instead of opening a
                    // screen.
                    if (mode == 3) {
                        onSelected(viewModel?.paypalInfo?.value)
                        return@showConfirmDialog
                    }
                    if (mode == 2) {
                        val bundle = LiteBasePayPalTransferFragmentLauncher.getBundleFrom(
                            account.secAccountId,
                            2
                        )
                        val intent = Intent(context, LiteWithdrawContainerActivity::class.java)
                        // replaceExtras runs before addIntentParams, so the page and account
                        // extras are added on top of the bundle rather than being wiped by it.
                        intent.replaceExtras(bundle)
                        LiteWithdrawContainerActivityLauncher.addIntentParams(
                            intent, WithdrawPage.Paypal, account
                        )
                        context?.startActivity(intent)
                        return@showConfirmDialog
                    }
                    // If mode is none of 1, 2 or 3, confirming a bound, unfrozen account does
                    // nothing further.
                    if (mode == 1) {
                        val bundle = LiteBasePayPalTransferFragmentLauncher.getBundleFrom(
                            account.secAccountId,
                            1
                        )
                        val intent = Intent(context, LiteDepositContainerActivity::class.java)
                        intent.replaceExtras(bundle)
                        LiteDepositContainerActivityLauncher.addIntentParams(
                            intent, DepositPage.Paypal, account
                        )
                        context?.startActivity(intent)
                        return@showConfirmDialog
                    }
                }
            }
        }
    } else {
        // Reached when PayPal transfer is disabled, the view model is null, or the broker check is
        // true.
        binding.root.isGone = true
    }
}

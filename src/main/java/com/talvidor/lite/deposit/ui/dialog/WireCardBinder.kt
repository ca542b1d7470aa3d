/*
 * Binds the wire card of the deposit-type dialog and routes its click by mode. initWire observes
 * viewModel.cardList and redraws the card on each emission with the card whose id matches
 * depositType, else the first card. On click it confirms, reports, dismisses and resolves the card
 * again from the list's current value. Mode 3 passes that card to onSelected, mode 2 opens
 * withdrawal, and both open bank binding when there is no card; mode 1 starts a wire deposit and
 * ignores the card. bindWireCard sets texts, selection, the masked card name, the frozen label and
 * the alpha.
 */
package com.talvidor.lite.deposit.ui.dialog

import android.view.View
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemCardDepositTypeLayoutBinding
import com.talvidor.library.trade.funds.talvidor.bank.wire.CreateWireBankActivity
import com.talvidor.library.trade.funds.talvidor.deposit.WireDepositLoader
import com.talvidor.library.trade.funds.talvidor.deposit.ira.wire.WireDepositLauncher
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModel
import com.talvidor.lite.deposit.ui.showConfirmDialog
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage

fun LiteDepositTypeSelectDialog.initWire(
    binding: ItemCardDepositTypeLayoutBinding
) {
    // With no viewModel nothing is observed, but the click handler is still set; an empty list
    // binds a null card, which shows the bind prompt.
    viewModel?.cardList?.observe(viewLifecycleOwner) {
        // Example: depositType "12" with card ids "5" and "12" picks "12"; with no match it picks
        // "5".
        val card = it.find { card -> card.id == this@initWire.depositType }.orElse(it.firstOrNull())
        binding.bindWireCard(card, this@initWire)
    }
    binding.containerLayout.setOnClickNotDoubleListener { view ->
        view.context.apply {
            this.showConfirmDialog {
                TalvidorReportManager.reportPageWithExtra(this@initWire.getPageName(), "click", ReportParams.from("click_type", "Wire"))
                this@initWire.dismissWithCancelable(false)
                // Navigation uses the card whose id matches depositType, else the first card of the
                // current list; it is null when the list is empty or not yet loaded.
                val account = this@initWire.viewModel?.cardList?.value?.let { list ->
                    list.find { card -> card.id == this@initWire.depositType }.orElse(list.firstOrNull())
                }
                // In modes 3 and 2, a missing card sends the user to bind a wire bank first.
                if (this@initWire.mode == 3) {
                    if (account == null) {  // 跳转绑卡
                        CreateWireBankActivity.startAfterTokenCheck(view.context, this@initWire.account)
                    } else {
                        this@initWire.onSelected.invoke(account)
                    }
                } else if (this@initWire.mode == 2) {
                    if (account == null) { // 跳转绑卡
                        CreateWireBankActivity.startAfterTokenCheck(view.context, this@initWire.account)
                    } else { // 跳转提现
                        // Withdrawal starts with an empty amount; the callback attaches the intent
                        // to a withdraw model built from the dialog's root view only while that
                        // view exists, and returns null.
                        WithdrawSubmitActivity.startWithAmount(
                            this@initWire.context,
                            account,
                            this@initWire.account,
                            "",
                            WithdrawPage.Card
                        ) { intent ->
                            this@initWire.view?.let { rootView ->
                                RobotAdvisorWithdrawViewModel.create(rootView, this@initWire.account)
                                    ?.addIntent(intent)
                            }
                            null
                        }
                    }
                } else if (this@initWire.mode == 1) { // 跳转电汇
                    // IRA customers go through WireDepositLauncher, all others through
                    // WireDepositLoader.
                    if (TradeHelper.isIraCustomer(this@initWire.account)) {
                        WireDepositLauncher.launch(this@initWire.activity, this@initWire.account)
                    } else {
                        WireDepositLoader.load(this@initWire.activity, this@initWire.account)
                    }
                }
            }
        }
    }
}

private fun ItemCardDepositTypeLayoutBinding.bindWireCard(
    card: AchAccount?,
    dialog: LiteDepositTypeSelectDialog
) {
    cardTitleTv.setText(R.string.Withdepo_Amt_Fnd_1008)
    cardDescTv.setText(
        if (TradeHelper.isBroker88(dialog.account)) {
            R.string.Funds_Trd_Prf_US_robo_1213
        } else if (dialog.mode == 2) {
            R.string.States_Account_DandW_Wire_0001
        } else {
            R.string.States_Account_DandW_Wire_0000
        }
    )
    // A null card is compared as "", so with a non-empty depositType it is never selected; the
    // check icon follows the selection.
    containerLayout.isSelected =
        dialog.depositType.isNotEmpty() && dialog.depositType == (card?.id ?: "")
    selectStateIv.visibility =
        if (containerLayout.isSelected) View.VISIBLE else View.GONE
    cardImgView.setImageResource(R.drawable.ic_bank_wire_card)
    // 显示卡片信息
    var alphaValue: Float
    // Mode 1 never shows card details, even when a card exists.
    if (card != null && dialog.mode != 1) {
        cardNameTv.visibility = View.VISIBLE
        cardNameTv.text =
            card.name + "(**** **** **** " + (card.accountNum ?: "").takeLast(4) + ")"
        cardStateTv.visibility = if (card.isFrozen) View.VISIBLE else View.GONE
        cardStateTv.isSelected = false
        // Frozen cards are shown at half opacity next to the frozen label.
        alphaValue = if (card.isFrozen) 0.5F else 1.0F
    } else { // 显示绑卡
        cardNameTv.visibility = View.GONE
        cardStateTv.visibility =
            if (dialog.mode == 1) View.GONE else View.VISIBLE
        // The bind prompt sets cardStateTv selected, while the frozen label clears it, so one view
        // serves both states.
        cardStateTv.isSelected = true
        alphaValue = 1.0F
    }
    // cardStateTv is left out, so the state label keeps full opacity on a frozen card.
    listOf(cardImgView, cardTitleTv, cardNameTv, cardDescTv).forEach {
        it.alpha = alphaValue
    }
}

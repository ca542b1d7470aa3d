/*
 * A bottom sheet for choosing the funding source of a recurring order, either buying power or a
 * linked bank card. The host sets the public fields before showing it. updateLinkedCard and
 * updateBuyingPowerView store their argument first and redraw only once the fragment is added, so
 * the host can call them before or after attachment. Tapping the buying-power row or a usable card
 * reports a FundSource through selectionCallback and dismisses the sheet. Other taps open bank
 * screens instead.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.FundSource
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringPaymentSelectDialogBinding
import com.talvidor.library.trade.funds.talvidor.bank.SelectAchLinkTypeActivity
import com.talvidor.library.trade.funds.talvidor.bank.ach.ACHBankDetailsActivity
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount

class PaymentMethodSelectDialog : AppBottomWithTopDialogFragment<RecurringPaymentSelectDialogBinding>() {
    var paymentOption: FundSource? = null
    var buyingPowerText: String? = null
    var linkedCard: AchAccount? = null
    var currencyCode: String? = null
    var accountInfo: AccountInfo? = null
    /**
     * Nullable, so only an explicit true selects the processing message; null and false behave
     * alike.
     */
    var processing: Boolean? = false
    var canAddCard: Boolean = false

    var selectionCallback: ((FundSource) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateBuyingPowerView(buyingPowerText)
        updateLinkedCard(linkedCard)

        // The intro message is chosen in priority order: a processing state wins, then a non-cash
        // account, then canAddCard, and otherwise the last message.
        if (processing == true) {
            binding?.introTextView?.text =
                getString(R.string.Recurring_Act_Status_1046)
        } else if (!TradeHelper.isCashAccount(accountInfo)) {
            binding?.introTextView?.text =
                getString(R.string.Recurring_Act_Status_1045)

        } else if (canAddCard) {
            binding?.introTextView?.text =
                getString(R.string.Recurring_Act_Status_1010)
        } else {
            binding?.introTextView?.text = getString(
                R.string.Recurring_Act_Status_1047
            )
        }

        binding?.cardView?.setOnClickNotDoubleListener {
            // Only a NORMAL or PROCESS card can be selected. Any other status, such as PENDING,
            // opens the bank details screen, and the sheet stays open.
            if (linkedCard?.status == "NORMAL" || linkedCard?.status == "PROCESS") {
                paymentOption = FundSource.BankDepositSource
                selectionCallback?.invoke(paymentOption!!)
                dismiss()
            } else {
                ACHBankDetailsActivity.launch(context, accountInfo, linkedCard)
            }
        }

        binding?.buyingPowerView?.setOnClickNotDoubleListener {
            paymentOption = FundSource.BuyingPowerSource
            selectionCallback?.invoke(paymentOption!!)
            dismiss()
        }

        binding?.addView?.setOnClickNotDoubleListener {
            // Does nothing when accountInfo is null.
            accountInfo?.let { acc -> SelectAchLinkTypeActivity.start(context, acc, false) }
        }

    }

    /**
     * The same redraws also run in onViewCreated. Both methods reach the views through null-safe
     * binding calls, so a redraw made before the view exists leaves nothing set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        updateBuyingPowerView(buyingPowerText)
        updateLinkedCard(linkedCard)
    }

    fun updateLinkedCard(card: AchAccount?) {
        linkedCard = card
        if (!isAdded) return

        // Example: with paymentOption BankDepositSource and a card whose status is PENDING,
        // cardSelected is false. The card row can still show, but without a checkmark, and the
        // buying-power row gets the highlight.
        val cardSelected =
            paymentOption == FundSource.BankDepositSource && (card?.status == "NORMAL" || card?.status == "PROCESS")
        // The card row appears only when adding cards is allowed and the card is not frozen.
        // Otherwise the add row replaces it, and only if canAddCard is true.
        val displayCard = card?.takeIf { canAddCard && it.isFrozen.not() }

        if (displayCard != null) {
            val card = requireContext()
            BankCardUtils.loadBankCardImageSimple(card, binding?.cardIcon, displayCard, true)
            binding?.cardItemTitle?.text = displayCard.name
            binding?.cardItemValue?.text = BankCardUtils.getMaskedAccountNumber(displayCard)

            binding?.cardView?.visibility = View.VISIBLE
            binding?.addView?.visibility = View.GONE
            binding?.ivSelectedCard?.visibility = if (cardSelected) View.VISIBLE else View.GONE
            // The pending badge depends on the card's status alone, not on whether the card is
            // selected.
            binding?.statusView?.visibility = if (displayCard.status == "PENDING") View.VISIBLE else View.GONE

            applyCardStyle(binding?.cardView, cardSelected)

        } else {
            binding?.cardView?.visibility = View.GONE
            binding?.addView?.visibility = if (canAddCard) View.VISIBLE else View.GONE
        }

        // Runs on both branches. The buying-power row is highlighted whenever the card is not
        // selected, including when no card is shown at all.
        applyCardStyle(binding?.buyingPowerView, !cardSelected)
    }


    private fun applyCardStyle(view: StateConstraintLayout?, selected: Boolean) {
        view?.delegate?.let {
            if (selected) {
                // A selected row gets rounded corners and a faint tinted background taken from the
                // current theme. An unselected row is square and transparent.
                it.setCornerRadius(dpToPx(12).toFloat())
                it.setBackgroundAlpha(0.06f)
                it.setBackgroundColor(ThemeUtils.resolveThemeColor(view.context, com.talvidor.resource.R.attr.cg006))
            } else {
                it.setCornerRadius(0f)
                it.setBackgroundColor(Color.TRANSPARENT)
            }
            // The delegate setters above are applied only when the background is rebuilt here.
            it.updateBackground()
        }
    }

    fun updateBuyingPowerView(text: String?) {
        buyingPowerText = text
        if (!isAdded) return
        // currency symbol first, then the amount and the label
        binding?.powerItemValue?.text =
            "%2\$s%1\$s %3\$s".format(
                NumberUtils.formatNumber(text),
                CurrencyUtils.getCurrencySymbol(currencyCode),
                this@PaymentMethodSelectDialog.resources.getString(R.string.Recurring_Invst_Crt_1072)
            )
        // The checkmark needs BuyingPowerSource to be chosen explicitly. While paymentOption is
        // null, the row is highlighted but shows no checkmark.
        binding?.ivSelected?.visibility =
            if (paymentOption == FundSource.BuyingPowerSource) View.VISIBLE else View.GONE
    }
}

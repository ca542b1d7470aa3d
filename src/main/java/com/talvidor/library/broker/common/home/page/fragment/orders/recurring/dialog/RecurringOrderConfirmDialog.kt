/*
 * Shows a bottom-sheet summary of a recurring order before it is submitted. The caller sets the
 * public properties (ticker or wefolio, account, bank account, request fields, callbacks) before
 * the view is created, and onViewCreated fills the header, icon, summary rows and description
 * sentence from them. Pressing submit locks the sheet and hands control to submitAction. The sheet
 * stays locked until unlockSubmit runs, either from the caller or on a trade-token expiry reported
 * by TradeTokenStore, which the dialog listens to from view creation until the view is destroyed.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.FundSource
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.IndexType
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.MovingAverageType
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringOrderRequest
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutRecurringOrderConfirmDialogBinding
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore
import com.talvidor.ticker.icon.TickerIconLoader
import com.talvidor.wefolio.model.WefolioInfo

class RecurringOrderConfirmDialog : AppBottomWithTopDialogFragment<LayoutRecurringOrderConfirmDialogBinding>(), TradeStatusListener {

    /**
     * Built on first access, when onViewCreated attaches it to the RecyclerView, so fields,
     * nameInfo and bankAccount must be set by then; later changes to them do not update the rows.
     * Row order is account, payment method and amount, then range, benchmark and moving average
     * for DYNAMIC plans, then frequency and, for every frequency except daily, its date.
     */
    private val adapter by lazy {
        ConfirmItemAdapter().apply {
            val items = mutableListOf<ConfirmItemAdapter.ConfirmItem>()
            // account
            items.add(ConfirmItemAdapter.ConfirmItem(getFormattedString(R.string.Trade_Voice_Order_1014), nameInfo.getFormatNameString() ?: "", null))

            // Bank deposits show the account name, with its ACH type and masked number as the
            // description; any other source shows a fixed text with no description line. Without a
            // bankAccount, both bank texts fall back to empty.
            val paymentMethodItem = if (fields.paymentMethod == FundSource.BankDepositSource) {
                ConfirmItemAdapter.ConfirmItem(
                    getFormattedString(R.string.Recurring_Act_Status_1008),
                    bankAccount?.name ?: "",
                    bankAccount?.let { "${it.achTypeName}(${BankCardUtils.getMaskedAccountNumber(it)})" } ?: ""
                )
            } else {
                ConfirmItemAdapter.ConfirmItem(
                    getFormattedString(R.string.Recurring_Act_Status_1008),
                    getFormattedString(R.string.Recurring_Act_Status_1011),
                    null
                )
            }
            items.add(paymentMethodItem)

            // amount
            items.add(ConfirmItemAdapter.ConfirmItem(
                    getFormattedString(R.string.Recurring_Act_Status_1055),
                    "${CurrencyUtils.getCurrencySymbol(fields.currency)}${NumberUtils.formatValue(fields.amount)}",
                    null))

            // range and other fields
            if (fields.investmentType == "DYNAMIC") {
                // Both range bounds are formatted in the plan's currency before being placed in
                // the range row.
                val lowerAmountStr = NumberUtils.formatAmount(fields.lowerAmount, CurrencyUtils.getCurrencyId(fields.currency), false, 2)
                val higherAmountStr = NumberUtils.formatAmount(fields.higherAmount, CurrencyUtils.getCurrencyId(fields.currency), false, 2)
                items.add(ConfirmItemAdapter.ConfirmItem(
                        getFormattedString(R.string.Recurring_Act_Status_1056),
                        String.format("", lowerAmountStr, higherAmountStr),
                        null))

                // Benchmark and moving average may be null; their values are passed on to the
                // toDisplayText helpers as they are.
                items.add(ConfirmItemAdapter.ConfirmItem(
                        getFormattedString(R.string.Recurring_Act_Status_1053),
                        IndexType.toDisplayText(fields.benchmark?.value),
                        null))
                items.add(ConfirmItemAdapter.ConfirmItem(
                        getFormattedString(R.string.Recurring_Act_Status_1054),
                        MovingAverageType.toDisplayText(fields.movingAverage?.value),
                        null))
            }

            // frequency
            items.add(ConfirmItemAdapter.ConfirmItem(
                    getFormattedString(R.string.Recurring_Invst_Crt_1005),
                    fields.frequency.text,
                    null))

            // frequency date
            if (fields.frequency !is Frequency.DailyFrequency) {
                items.add(ConfirmItemAdapter.ConfirmItem(getFormattedString(R.string.Recurring_Invst_Crt_1011), fields.frequencyDate.displayText, null))
            }

            addItems(items)
        }
    }

    /**
     * Ticker takes priority over wefolio for the header and description text, but a set wefolio
     * replaces the icon, because its block runs after the ticker icon load.
     */
    var ticker: TickerBase? = null
    /**
     * Used in every description sentence, where null shows as "--".
     */
    var displayName: String? = null
    var bankAccount: AchAccount? = null
    var wefolio: WefolioInfo? = null
    /**
     * Invoked after the sheet is locked; this class performs no submission itself.
     */
    var submitAction: (() -> Unit)? = null
    /**
     * Runs on every dismissal, after the base class has handled it.
     */
    var dismissAction: (() -> Unit)? = null
    var nameInfo: AccountInfo = AccountInfo()
    var fields: RecurringOrderRequest = RecurringOrderRequest()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and removed in onDestroyView, so a token expiry can release a locked
        // submit only while the view exists.
        TradeTokenStore.getInstance().addListener(this)

        binding?.tvDisSymbol?.text = orElse(
            ticker?.let { TradeHelper.getAccountDisplayName(it) } ?: wefolio?.wefolioName,
            ""
        )

        // Icons need a Context; without one the icon view keeps whatever it had.
        context?.let {
            ticker?.let { ticker ->
                val defaultIcon = TickerIconLoader.loadIcon(it, ticker)
                ImageLoader.withContext(it)
                    .loadUrl(TickerIconLoader.getIconUrl(ticker.tickerId))
                    .placeholderDrawable(defaultIcon)
                    .errorDrawable(defaultIcon)
                    .into(binding!!.tickerIcon)
            }

            wefolio?.let {
                // The basket icon follows the active theme, dark or light.
                binding!!.tickerIcon.setImageResource(if (ThemeUtils.isBlackThemeActive()) {
                    R.drawable.wefolio_order_basket_dark
                } else {
                    R.drawable.wefolio_order_basket_light
                })
            }
        }

        binding?.submitButton?.applyEmptyStyle()
        binding?.submitButton?.setOnClickListener {
            // Locks before invoking submitAction, so the button shows loading and the sheet cannot
            // be cancelled while the caller's work is pending.
            lockSubmit()
            submitAction?.invoke()
        }

        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }

        if (wefolio != null) {
            // Wefolio orders replace the action label with the basket investing text.
            binding?.tvAction?.text = getString(com.talvidor.commonmodule.R.string.Basket_Security_Invest_1001)
        }
        updateDescription(displayName)
    }

    /**
     * Builds the sentence under the header from one string resource per frequency, with a separate
     * DYNAMIC variant for every frequency except daily. Fixed plans pass the date, the amount
     * formatted to two decimals, the subject and the name. DYNAMIC plans pass the date, the
     * unformatted higher amount, the subject, the name and the unformatted lower amount. The
     * argument order must match each resource's placeholders.
     */
    private fun updateDescription(disPlayName: String?) {
        val amountStr = NumberUtils.formatDecimal(fields.amount, 2)
        // Without a ticker, the subject is the basket label followed by the wefolio name in
        // parentheses.
        val symbol = orElse(
            ticker?.disSymbol ?: "${getString(com.talvidor.commonmodule.R.string.Basket_Security_Invest_1001)}(${wefolio?.wefolioName})",
            ""
        )
        // An expression when with no else branch, so it must cover every Frequency subtype, and a
        // new subtype will not compile until it is handled here.
        binding?.tvDesc?.text = when (fields.frequency) {
            is Frequency.DailyFrequency -> {
                // Daily plans have no DYNAMIC sentence and always describe the fixed amount.
                getString(
                    R.string.Recurring_Invst_Crt_1024,
                    amountStr,
                    symbol,
                    disPlayName ?: "--"
                )
            }

            is Frequency.MonthlyFrequency -> {
                if (fields.investmentType == "DYNAMIC") {
                    getString(
                        R.string.Recurring_Act_Status_1059,
                        fields.frequencyDate.text,
                        fields.higherAmount,
                        symbol,
                        disPlayName ?: "--",
                        fields.lowerAmount
                    )
                } else {
                    getString(
                        R.string.Recurring_Invst_Crt_1021,
                        fields.frequencyDate.text,
                        amountStr,
                        symbol,
                        disPlayName ?: "--"
                    )
                }
            }

            is Frequency.WeeklyFrequency -> {
                if (fields.investmentType == "DYNAMIC") {
                    getString(
                        R.string.Recurring_Act_Status_1057,
                        fields.frequencyDate.text,
                        fields.higherAmount,
                        symbol,
                        disPlayName ?: "--",
                        fields.lowerAmount
                    )
                } else {
                    getString(
                        R.string.Recurring_Invst_Crt_1022,
                        fields.frequencyDate.text,
                        amountStr,
                        symbol,
                        disPlayName ?: "--"
                    )
                }
            }

            is Frequency.BiWeeklyFrequency -> {
                if (fields.investmentType == "DYNAMIC") {
                    getString(
                        R.string.Recurring_Act_Status_1058,
                        fields.frequencyDate.text,
                        fields.higherAmount,
                        symbol,
                        disPlayName ?: "--",
                        fields.lowerAmount
                    )
                } else {
                    getString(
                        R.string.Recurring_Invst_Crt_1023,
                        fields.frequencyDate.text,
                        amountStr,
                        symbol,
                        disPlayName ?: "--"
                    )
                }
            }
        }
    }

    /**
     * Turning off cancelable and outside-touch cancel keeps back presses and taps outside the
     * sheet from closing it while the button shows loading.
     */
    private fun lockSubmit() {
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        binding?.submitButton?.startLoading()
    }

    /**
     * Reverses lockSubmit. It is public so code outside this class can restore the sheet, for
     * example after submitAction's work fails.
     */
    fun unlockSubmit() {
        isCancelable = true
        dialog?.setCanceledOnTouchOutside(true)
        binding?.submitButton?.resetLoading()
    }

    /**
     * An expired trade token releases the lock, so the user can cancel or retry.
     */
    override fun onTokenExpire(tradeLockInfo: TradeLockInfo?) {
        unlockSubmit()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissAction?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addListener in onViewCreated, so a dialog whose view is gone is no longer
        // notified.
        TradeTokenStore.getInstance().removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Performance tracing covers only the time the sheet is resumed, ending here and
        // restarting in onResume.
        endPerformanceTrace()
    }

    override fun onResume() {
        super.onResume()
        beginPerformanceTrace()
    }

    override fun getPageName(): String {
        return "Trade_recurringInvestment_confirm"
    }
}

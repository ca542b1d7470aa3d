/*
 * Shows a PayPal amount-entry screen whose `direction` field decides titles, button and error
 * texts, fee wording, page names and the history target. onViewCreated prepares the views and asks
 * the view model to load config for that direction. observePageState then binds three streams to
 * the views: limits and fees, error messages shown as a dialog, and account info with email and
 * frozen tip. Each edit of the amount field passes through AmountTextWatcher into
 * updateInputState, which refreshes the estimated fee and enables submit only while the amount
 * stays within the single-transfer maximum.
 */
package com.talvidor.library.trade.funds.talvidor.paypal

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.commonmodule.utils.ConfigChangeHelper
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.R as CoreR
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.addSubtitle
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentBasePaypalTransferBinding
import com.talvidor.library.trade.funds.talvidor.AmountTextWatcher
import com.talvidor.library.trade.funds.talvidor.BaseFundTransferFragment
import com.talvidor.library.trade.funds.talvidor.bank.selfhelper.BankSelfHelpRouter
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.BasePayPalTransferViewModel
import java.math.BigDecimal

open class BasePayPalTransferFragment<VM : BasePayPalTransferViewModel<*>> :
    BaseFundTransferFragment<FragmentBasePaypalTransferBinding, VM>() {
    // 1 = transfer in, 2 = transfer out
    var direction = 1

    /**
     * Only passed on to the history fragment, so it may stay null.
     */
    var accountId: Long? = null

    override fun getPageName(): String {
            if (direction == 1)
                return "paypalAccountsIn_inputMoney"
            return "paypalAccountsOut_inputMoney"
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ConfigChangeHelper.apply(activity)
        setupViews()
        // setupViews runs first, so the default submit text, error text and zero fee are in place
        // before the config load starts.
        viewModel.loadConfig(direction)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the observers registered with this fragment as owner in observePageState, tying
        // them to the view's lifetime.
        viewModel.configState.removeObservers(this)
        viewModel.stringState.removeObservers(this)
        viewModel.accountInfoState.removeObservers(this)
    }

    override fun isContentRequired(): Boolean {
        // The launcher binds this fragment inside this query rather than in a lifecycle callback,
        // and the method always reports false.
        BasePayPalTransferFragmentLauncher.bind(this)
        return false
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        actionBar.appTitleTv.text =
            if (direction == 1) R.string.PayPal_1017.getFormattedString() else R.string.PayPal_1056.getFormattedString()
        // The subtitle is added only when an account item exists: brokerName "X" with id "123"
        // shows "X (123)", and an empty id shows just "X".
        viewModel.accountItem?.let { account ->
            actionBar.addSubtitle(dpToFloat(11)).text =
                if (account.brokerAccountId.isEmpty()) account.brokerName else "${account.brokerName} (${account.brokerAccountId})"
        }
        actionBar.addRightIcon(
            CoreR.string.icon_history
        ) {
            reportClickTab("assetRecord")
            context?.let { ctx ->
                FragmentJump.jumpToFragment(
                    ctx,
                    it,
                    PayPalTransferHistoryFragmentLauncher.newInstance(
                        accountId,
                        if (direction == 1) PayPalDirection.IN.direction else PayPalDirection.OUT.direction
                    ), "PayPalTransferHistoryFragment",
                )
            }
        }
    }

    override fun initViews() {
        super.initViews()

        binding.etNumber.addTextChangedListener(
            AmountTextWatcher("^[0-9]{0,10}((\\.)[0-9]{0,2})?\$") {
                updateInputState()
            }
        )

        binding.etNumber.setOnClickListener {
            it.isFocusableInTouchMode = true
            KeyboardUtils.showKeyboard(binding.etNumber, 0)
            reportClickTab("input")
        }

        binding.tvFrozenTips.setOnClickListener { startUnfreezeFlow() }
    }

    override fun observePageState() {
        super.observePageState()

        viewModel.configState.observeSafe(this) {
            binding.tvDailyMax.text = NumberUtils.formatCurrency(it.transferDayLimitMax, CurrencyUtils.USD_ID)
            binding.tvSingleMax.text = NumberUtils.formatCurrency(it.transferLimitMax, CurrencyUtils.USD_ID)
            // The max button needs an outgoing direction and a positive available-to-withdraw
            // value; a null value is checked as an empty string.
            val needShowMax = direction == 2

            binding.tvMax.visibility =
                if (needShowMax && NumberUtils.isPositive(it.withdrawals?.availableToWithdraw ?: "")) View.VISIBLE else View.GONE
            // Incoming wording uses the deposit percentage and flat fee, while outgoing wording
            // uses the withdrawal instant and flat fee.
            binding.feeCaution.text = if (direction == 1) R.string.PayPal_1028.getFormattedString(
                NumberUtils.formatFee(it.deposits?.percentageFee, null, -1),
                NumberUtils.formatCurrency(it.deposits?.useFee, CurrencyUtils.USD_ID)
            ) else R.string.PayPal_1061.getFormattedString(
                NumberUtils.formatFee(it.withdrawals?.instantFee, null, -1),
                NumberUtils.formatCurrency(it.withdrawals?.useFee, CurrencyUtils.USD_ID)
            )
        }

        viewModel.stringState.observeSafe(this) { error ->
            reportError(error)
            context?.showAlertDialogWithDefaults(
                title = R.string.PayPal_1114.getFormattedString(),
                message = error,
                cancelTxt = "",
                okBack = { reportError(error, "ok") },
            )
            // The message is cleared once consumed, so this value is not kept as the latest one.
            viewModel.stringState.value = null
        }

        viewModel.accountInfoState.observeSafe(this) {
            binding.tvEmail.text = it.email
            binding.tvEmail.visibility = if (it.email.isNullOrBlank().not()) View.VISIBLE else View.GONE
            binding.tvFrozenTips.visibility = if (it.isFrozen()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns an empty string when the text does not parse as a double or mapValue gives null.
     */
    fun getConvertedAmount(): String = viewModel.mapValue(binding.etNumber.text.toString().toDoubleOrNull())?.toString()
        ?: ""

    /**
     * Returns null for text that NumberUtils does not accept as a number.
     */
    fun getTrimmedAmount(): String? = binding.etNumber.text.toString().let {
        if (NumberUtils.isNumber(it)) NumberUtils.trimDecimal(it).toString() else null
    }

    // 开始解冻流程
    protected fun startUnfreezeFlow() {
        val context = context ?: return
        val accountItem = viewModel.accountItem
        // Exits without action if there is no context or account info yet, while a null
        // accountItem is still passed through.
        val accountInfo = viewModel.accountInfoState.value ?: return
        BankSelfHelpRouter.handleBankAccount(
            context,
            accountItem,
            accountInfo,
            getString(R.string.States_Account_Unfreezepaypal_0001),
            true
        ) {
            // Account info is reloaded only on a RESULT_OK result, so a cancelled flow leaves the
            // frozen tip as it was.
            if (it.resultCode == Activity.RESULT_OK) {
                viewModel.refreshInfo()
            }
        }
    }

    /**
     * A null button means page-level loading; otherwise only the button spins, and hideLoading
     * should get the same button to undo the matching state.
     */
    fun handleShowLoading(button: SubmitButton?, msg: CharSequence = "", canClickOutSide: Boolean = true) {
        if (button == null) {
            showLoading(msg, canClickOutSide)
        } else {
            button.startLoading()
        }
    }

    fun hideLoading(button: SubmitButton?) {
        if (button == null) showContent()
        else button.resetLoading()
    }

    private fun setupViews() {
        binding.submit.applyEmptyStyle()
        binding.submit.setBold(true)
        // Submit stays disabled until updateInputState accepts an amount.
        binding.submit.isClickable = false
        binding.submit.text = if (direction == 1) R.string.PayPal_1029.getFormattedString() else R.string.PayPal_1062.getFormattedString()
        binding.etNumber.setBold2(true)
        binding.tvError.text = if (direction == 1) R.string.PayPal_1100.getFormattedString() else R.string.PayPal_1099.getFormattedString()
        binding.tvEstFee.text = NumberUtils.formatAmount(0, CurrencyUtils.USD_ID, 2, false)
        FontUtils.appendIconFontColored(binding.tvFrozenTips, CoreR.string.icon_chevron_right, binding.tvFrozenTips.currentTextColor)
    }

    private fun updateInputState() {
        val cashAmount = binding.etNumber.text.toString()
        // The text is 24dp when the field is empty and 34dp otherwise, converted to pixels for
        // setTextSize.
        binding.etNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToFloat(if (cashAmount.isEmpty()) 24f else 34f))
        // The estimated fee falls back to 0 when mapValue returns null.
        val fee = viewModel.mapValue(cashAmount.toDoubleOrNull()).orElse(0)
        binding.tvEstFee.text = NumberUtils.formatAmount(fee, CurrencyUtils.USD_ID, 2, false)
        if (NumberUtils.isNumber(cashAmount)) {
            // This checks only the single-transfer maximum, compared as BigDecimal. With a limit
            // of 5000, "5000.01" is invalid, so the error shows, submit is disabled and the field
            // shakes. Before config arrives, the limit is Double.MAX_VALUE, so any number passes.
            val valid = BigDecimal(cashAmount) <= BigDecimal(viewModel.configState.value?.transferLimitMax.orElse(Double.MAX_VALUE.toString()))
            binding.tvError.visibility = if (valid) View.GONE else View.VISIBLE
            binding.submit.isClickable = valid
            if (!valid) ViewEffectUtils.shakeView(binding.etNumber)
        } else {
            binding.submit.isClickable = false
            binding.tvError.visibility = View.GONE
        }
    }

    /**
     * A null event name reports the dialog being shown, and "ok" reports its confirmation.
     */
    private fun reportError(errorMsg: String, eventName: String? = null) {
        sendEventReport(
            eventName = eventName,
            reportParams = ReportParams.from("error_msg", errorMsg),
            pageName = "paypalAccountsIn_errorPop"
        )
    }
}

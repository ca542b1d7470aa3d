/*
 * Runs the amount page shared by PayPal deposit and withdrawal. On creation it asks the view model
 * for the limits and fees of transferType and fills the texts for that direction. Every edit of
 * the amount field and every config update goes through updateInputState, which shows the
 * estimated fee and allows submit only for a number within the single-transfer maximum. Error text
 * from the view model opens a dialog, and its account info fills the account line. Subclasses use
 * inputAmount, getFeeAmount and the button loading helpers when they submit.
 */
package com.talvidor.lite.deposit.ui.paypal

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.input.PriceInputDialog
import com.talvidor.commonmodule.views.input.bindPriceInputEdit
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.formatDecimalInput
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.StringFormatter
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentLiteBasePaypalTransferBinding
import com.talvidor.library.trade.databinding.IncludeSubmitContentLayoutBinding
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.BasePayPalTransferViewModel
import java.math.BigDecimal

/**
 * PayPal 转入/转出填充页的基类（lite）: amount input, limits and fee, error dialog. transferType 1 is
 * deposit, 2 is withdraw; the subclasses wire the submit button and the view model's results.
 */
open class LiteBasePayPalTransferFragment<VM : BasePayPalTransferViewModel<*>> :
    TradeTokenBaseFragment<FragmentLiteBasePaypalTransferBinding, VM>() {

    var secAccountId: Long? = null

    // 1 = transfer in, 2 = transfer out
    var transferType: Int = 1

    /**
     * The two-argument inflate adds the submit content to binding.lyTop, so this must not be read
     * before the page binding exists.
     */
    val submitContentBinding: IncludeSubmitContentLayoutBinding by lazy {
        IncludeSubmitContentLayoutBinding.inflate(layoutInflater, binding.lyTop)
    }

    private val priceInputDialog: PriceInputDialog by lazy {
        PriceInputDialog()
    }

    /**
     * The entered amount without grouping separators, or null while it is not a number.
     */
    val inputAmount: String?
        get() = (StringFormatter.cleanNumber(submitContentBinding.inputMoneyEt.text?.toString()) ?: "").let {
            // For example, "1,234.50" loses its comma before the number check. Text such as "" or
            // "12.3.4" gives null, which keeps submit disabled.
            if (NumberUtils.isNumber(it)) NumberUtils.trimDecimal(it).toString() else null
        }

    /**
     * The fee the view model computes for the entered amount; empty when it gives none.
     */
    fun getFeeAmount(): String = viewModel.mapValue(inputAmount?.toDoubleOrNull())?.toString() ?: ""

    override fun getPageName(): String {
        // Any transferType other than 1 counts as withdrawal here, as it does in the titles and
        // texts below.
        if (transferType == 1)
            return "paypalAccountsIn_inputMoney"
        return "paypalAccountsOut_inputMoney"
    }

    override fun isContentRequired(): Boolean {
        LiteBasePayPalTransferFragmentLauncher.bind(this)
        return false
    }

    override fun isTitleBarVisible(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The config is loaded for the current transferType, so that value has to be set before
        // the view is created.
        viewModel.loadConfig(transferType)
    }

    override fun initViews() {
        super.initViews()
        appActionBar.appTitleTv.text =
            if (transferType == 1) R.string.PayPal_1017.getFormattedString() else R.string.PayPal_1056.getFormattedString()
        binding.submit.applyEmptyStyle()
        binding.submit.setBold(true)
        // Submit stays unclickable until the amount is valid.
        binding.submit.isClickable = false
        binding.submit.text = if (transferType == 1) R.string.PayPal_1029.getFormattedString() else R.string.PayPal_1062.getFormattedString()
        binding.tvError.text = if (transferType == 1) R.string.PayPal_1100.getFormattedString() else R.string.PayPal_1099.getFormattedString()
        // The estimated fee starts at 0 in USD with two decimals until an amount is typed.
        binding.tvEstFee.text = NumberUtils.formatAmount(0, CurrencyUtils.USD_ID, 2, false)
        binding.tvError.visibility = View.GONE
        submitContentBinding.dbIcon.visibility = View.GONE
        submitContentBinding.dbCardTagView.visibility = View.GONE
        submitContentBinding.dbEndIv.visibility = View.GONE

        val inputMoneyEt = submitContentBinding.inputMoneyEt
        priceInputDialog.bindPriceInputEdit(childFragmentManager, inputMoneyEt, binding.root)
        inputMoneyEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The text is 24dp while the field is empty and 33dp once anything is typed.
                inputMoneyEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (s.isNullOrEmpty()) 24f else 33f)
                // Formatting runs first so that updateInputState reads the formatted text.
                inputMoneyEt.formatDecimalInput()
                updateInputState()
            }
        })
    }

    override fun observePageState() {
        super.observePageState()

        viewModel.configState.observeSafe(this) {
            // Both limits are shown as USD.
            binding.tvDailyMax.text = NumberUtils.formatCurrency(it.transferDayLimitMax, CurrencyUtils.USD_ID)
            binding.tvSingleMax.text = NumberUtils.formatCurrency(it.transferLimitMax, CurrencyUtils.USD_ID)
            // Deposit uses the deposit percentage fee and fixed fee; withdrawal uses the instant
            // fee. A missing deposits or withdrawals block passes nulls to the formatters.
            binding.feeCaution.text = if (transferType == 1) R.string.PayPal_1028.getFormattedString(
                NumberUtils.formatFee(it.deposits?.percentageFee, null, -1),
                NumberUtils.formatCurrency(it.deposits?.useFee, CurrencyUtils.USD_ID)
            ) else R.string.PayPal_1061.getFormattedString(
                NumberUtils.formatFee(it.withdrawals?.instantFee, null, -1),
                NumberUtils.formatCurrency(it.withdrawals?.useFee, CurrencyUtils.USD_ID)
            )
            // Re-checks an amount typed before the config arrived against the newly loaded
            // maximum.
            updateInputState()
        }

        viewModel.stringState.observeSafe(this) { error ->
            context?.showAlertDialogWithDefaults(
                title = R.string.PayPal_1114.getFormattedString(),
                message = error,
                cancelTxt = "",
            )
            // Cleared once shown, so the same error is not shown again.
            viewModel.stringState.value = null
        }

        viewModel.accountInfoState.observeSafe(this) {
            // The account line shows the email of the linked PayPal account from the view model.
            submitContentBinding.dbAccountTv.text = it.email
        }
    }

    /**
     * With a button the spinner runs on the button, otherwise the page loading is shown.
     */
    fun showButtonLoading(button: SubmitButton?, clickable: Boolean = true) {
        if (button == null) {
            showLoading("", false)
        } else {
            button.startLoading()
            button.isClickable = clickable
        }
    }

    /**
     * Undoes showButtonLoading; isSuccess shows the button's success state instead of resetting it.
     */
    fun hideButtonLoading(button: SubmitButton?, isSuccess: Boolean = false) {
        if (button == null) {
            showContent()
        } else {
            if (isSuccess) button.finishLoadingSuccess() else button.resetLoading()
            // The button becomes clickable again whatever the amount's validity; updateInputState
            // runs only on the next edit or config update.
            button.isClickable = true
        }
    }

    private fun updateInputState() {
        val amount = inputAmount
        // A null fee from mapValue shows as 0.00.
        binding.tvEstFee.text = NumberUtils.formatAmount(viewModel.mapValue(amount?.toDoubleOrNull()).orElse(0.0), CurrencyUtils.USD_ID, 2, false)
        if (amount != null) {
            // Until the config loads, every number is accepted.
            val valid = BigDecimal(amount) <= BigDecimal(viewModel.configState.value?.transferLimitMax.orElse(Double.MAX_VALUE.toString()))
            // Uses a BigDecimal comparison, so an amount equal to the maximum is valid: 500.00
            // against 500 passes.
            binding.tvError.isVisible = !valid
            binding.submit.isClickable = valid
        } else {
            // Text that is not a number hides the error and disables submit, so an empty field
            // shows no error.
            binding.tvError.isVisible = false
            binding.submit.isClickable = false
        }
    }
}

/*
 * First step of a crypto transfer-out flow: the user enters either a coin quantity or a cash
 * amount, and the entry is pre-checked before the flow moves on to the address step. The view
 * model comes from the hosting CoinTransferActivity, so the quote, ticker, price, limits and saved
 * input texts are shared with the other steps. A tab indicator chooses which of two TransferInput
 * views is shown and records that mode in the view model. submitInput validates the active input,
 * then submitTransfer runs the matching pre-check and, on success, saves the typed text and
 * advances currentStep; failures show an alert.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.talvidor.broker.wallet.crypto.us.model.TransferBlacklistType
import com.talvidor.broker.wallet.crypto.us.model.TransferInputMode
import com.talvidor.broker.wallet.crypto.us.ui.transfer.view.TransferInput
import com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel.CoinTransferModel
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentTransferIntputCountBinding
import com.talvidor.networkapi.logging.CollectionUtils
import java.math.BigDecimal

/**
 * 第一步：输入数量/金额
 */
class TransferStep1InputCountFragment : AppBaseFragment<FragmentTransferIntputCountBinding, CoinTransferModel>() {

    /**
     * The cast yields null when the host is not a CoinTransferActivity, and then transferModel,
     * and so the view model this fragment uses, is null as well.
     */
    private val activityLazy = lazy { activity as? CoinTransferActivity }
    private val transferActivity: CoinTransferActivity? by activityLazy

    // 页面停留统计的开始时间
    private var resumeTime = 0L

    /**
     * Returns the activity's model instead of creating one, so every field read and written here
     * is state shared across the transfer steps.
     */
    override fun getCustomViewModel(): CoinTransferModel? {
        return transferModel
    }

    override fun getPageName(): String {
        return "Account_transfers_crypto_out_amount"
    }

    //是否为金额模式
    private val isAmountMode get() = viewModel.currentInputMode == TransferInputMode.Amount

    /**
     * Both layouts are toggled together and the mode is written to the view model, so
     * isAmountMode, activeInput and the restored tab all agree afterwards.
     */
    private fun applyInputMode(isAmount: Boolean) {
        binding.quantityInputLayout.visibility = if (isAmount) View.GONE else View.VISIBLE
        binding.amountInputLayout.visibility = if (isAmount) View.VISIBLE else View.GONE
        viewModel.currentInputMode = if (isAmount) TransferInputMode.Amount else TransferInputMode.Quantity
    }

    private val inputQuantity get() = binding.quantityInputLayout.currentInput
    private val inputAmount get() = binding.amountInputLayout.currentInput

    /**
     * Chooses the view that submitInput checks and resets, following the mode saved in the view
     * model.
     */
    private val activeInput: TransferInput
        get() = if (isAmountMode) {
            binding.amountInputLayout as TransferInput
        } else {
            binding.quantityInputLayout as TransferInput
        }

    val transferModel: CoinTransferModel?
        get() = transferActivity?.viewModel

    override fun initViews() {
        super.initViews()
        // Position 1 is the amount tab; any other position selects quantity mode.
        binding.indicatorView.onItemSelectListener = { position ->
            val isAmount = position == 1
            applyInputMode(isAmount)
        }

        // Stores the bottom spacer view and the continue button on the root view under these
        // shared ids, for code that looks them up there.
        view?.setTag(com.talvidor.resource.R.id.order_keyboard_bottom_temp_view, binding.bottomAnimView)
        view?.setTag(com.talvidor.resource.R.id.order_keyboard_bottom_submit_button, binding.continueBtn)

        binding.continueBtn.setOnClickNotDoubleListener {
            // Ignores taps while a pre-check is running, so a second request is not started before
            // the first one answers.
            if (binding.continueBtn.isLoading) {
                return@setOnClickNotDoubleListener
            }
            submitInput()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a quote this step cannot proceed, so the activity is finished; the method still
        // goes on to the ticker check below.
        if (viewModel.transferQuote == null && activity != null && !requireActivity().isFinishing) {
            activity?.finish()
        }
        // With no ticker data nothing is bound and no page-enter report is sent.
        val tickerData = viewModel.tickerData ?: return
        TalvidorReportManager.reportPageEnter(getPageName(), SuperBaseActivity.lastPageName, getReportExtra())
        titleBinding.appStatusBar.visibility = View.GONE
        binding.indicatorView.setItemText(
            Pair(
                getFormattedString(R.string.Coinout_Record_Transfer_1046),
                getFormattedString(R.string.Coinout_Record_Transfer_1047)
            )
        )
        // Restores the tab from the saved mode, so coming back to this step shows the same input
        // as before.
        binding.indicatorView.currentIndex = if (isAmountMode) 1 else 0
        appActionBar.appTitleTv.text = (getFormattedString(R.string.Coin_Out_Field_1008, tickerData.coinUnit))
        // Both inputs are bound to the same ticker, price, maximum and range, and each gets its
        // saved text. After a successful submit only the active mode's text is kept, so the other
        // input comes back empty.
        binding.quantityInputLayout
            .bind(
                tickerData,
                viewModel.tradePrice,
                viewModel.maxQuantity,
                viewModel.amountRange
            )
            .setInputText(viewModel.quantityText)
        binding.amountInputLayout
            .bind(
                tickerData,
                viewModel.tradePrice,
                viewModel.maxQuantity,
                viewModel.amountRange
            )
            .setInputText(viewModel.amountText)
        binding.tvTip1.text = getFormattedString(R.string.Coin_Out_Field_1106, "1")
        binding.tvTip2.text = getFormattedString(R.string.Coin_Out_Field_1107, "2")
        binding.tips3TitleTv.text = getFormattedString(R.string.Coin_Out_Field_1108, "3")
        // The third tip title appears only when the quote carries a non-empty tips list.
        binding.tips3TitleTv.isVisible = viewModel.transferQuote?.tipsInfo?.isNotEmpty() == true
        // Maps lacking either "key" or "value" are skipped. Each remaining tip adds a full-width,
        // wrap-height TextView with 2dp top and 12dp side margins to contentLayout.
        viewModel.transferQuote?.tipsInfo?.forEach { info ->
            if (info.containsKey("key") && info.containsKey("value")) {
                val textView = TalvidorTextView(context).apply {
                    setTextSize(11f)
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
                    applySpan(this, info["key"]!!, info["value"]!!)
                }
                binding.contentLayout.addView(textView, ViewGroup.MarginLayoutParams(-1, -2).also {
                    it.topMargin = dpToPx(2)
                    it.leftMargin = dpToPx(12)
                    it.rightMargin = dpToPx(12)
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Start time for the stay report. onPause sends it once and resets it to 0, so a pause
        // without a matching resume sends nothing.
        resumeTime = System.nanoTime()
    }

    override fun onPause() {
        if (resumeTime != 0L) {
            TalvidorReportManager.reportPageResidence(getPageName(), resumeTime)
            resumeTime = 0L
        }
        super.onPause()
    }

    /**
     * Only the value part gets the highlight color. For example, key "Fee: " and value "1.5" give
     * an 8-character string, and the span covers indices 5 to 8.
     */
    private fun applySpan(view: TextView, key: String, value: String) {
        SpannableString(key + value).also {
            it.setSpan(
                ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)),
                it.length - value.length,
                it.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }.also { view.text = it }
    }

    private fun hideInputKeyboard() {
        if (isAmountMode) {
            binding.amountInputLayout.hideKeyboard()
        } else {
            binding.quantityInputLayout.hideKeyboard()
        }
    }

    private fun submitInput() {
        // A zero entry resets the input instead of submitting. compareTo ignores scale, so 0.00
        // also counts as zero.
        if (BigDecimal.ZERO.compareTo(activeInput.currentInput) == 0) {
            activeInput.reset()
            return
        }

        if (!activeInput.isValid()) {
            activeInput.reset()
            return
        }

        hideInputKeyboard()
        submitTransfer()
    }

    /**
     * The button stays in its loading state until the pre-check LiveData emits. The observer is
     * tied to the view lifecycle, so it goes away with the view.
     */
    private fun submitTransfer() {
        binding.continueBtn.startLoading()
        val data = if (isAmountMode) {
            viewModel.preCheckByAmount(inputAmount)
        } else {
            viewModel.preCheckByQuantity(inputQuantity)
        }
        data.observe(viewLifecycleOwner) {
            binding.continueBtn.stopLoading()
            if (it.isSuccess) {
                it.onSuccess { data ->
                    val isAmount = isAmountMode
                    // The report uses "money" for amount mode and "amount" for quantity mode.
                    val outType = if (isAmount) "money" else "amount"
                    TalvidorReportManager.reportPageWithExtra(
                        getPageName(),
                        "continue",
                        ReportParams.from("out_type", outType)
                    )
                    // Saves only the active mode's text and clears the other, which decides what
                    // each input shows when this step is rebuilt.
                    viewModel.quantityText = if (isAmount) {
                        ""
                    } else {
                        inputQuantity.toPlainString()
                    }

                    viewModel.amountText = if (isAmount) {
                        inputAmount.toPlainString()
                    } else {
                        ""
                    }
                    // The next step wraps the current one and carries the quantity and amount from
                    // the pre-check result, not the raw typed values.
                    viewModel.currentStep =
                        CoinTransferModel.InputAddressStep(
                            viewModel.currentStep, Pair(
                                data.quantity,
                                data.amount
                            )
                        )
                }
            } else {
                // For blacklist codes, confirming the alert opens the security center when the
                // user is logged in and the looked-up URL is not empty. Otherwise it asks the
                // login service to refresh the account; nothing happens if that service is
                // missing.
                if (TransferBlacklistType.hasValue(it.code2)) {
                    context?.showAlertDialogWithDefaults(
                        "", it.message,
                        getFormattedString(R.string.Coin_In_Trade_1026),
                        okBack = {
                            val loginService: LoginService? = getService(LoginService::class.java)
                            if (loginService != null && loginService.isLoggedIn()) {
                                val securityCenterUrl = JumpUrlUtils.getUrlByKey("SET-101")
                                if (!CollectionUtils.isEmpty(securityCenterUrl)) {
                                    JumpRouter.jump(context, securityCenterUrl)
                                }
                            } else {
                                loginService?.refreshAccount()
                            }
                        }
                    )
                } else {
                    // Any other failure shows the message with an empty cancel label and no extra
                    // action.
                    context?.showAlertDialogWithDefaults("", it.message, cancelTxt = "")
                }
            }
        }
    }
}

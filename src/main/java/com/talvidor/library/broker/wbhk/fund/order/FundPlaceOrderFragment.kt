/*
 * Runs the fund order entry screen in one of two modes chosen by amountMode when onViewCreated
 * runs. In amount mode the user types a cash amount and confirms it in a dialog. In share mode the
 * user enters a share count, optionally through a percentage keyboard, and the order is requested
 * directly from the view model. Typed text passes through amountFilter, then onTextChanged pushes
 * it into the activity-scoped FundPlaceOrderViewModel, whose LiveData streams (errors, fees,
 * rules, totals, submit state, order result) drive the labels and the next button. tickerInfo and
 * amountMode must be set before the view model and the lazy fields are first read, because those
 * capture them once.
 */
package com.talvidor.library.broker.wbhk.fund.order

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.edittext.CommonQuantityEditText
import com.talvidor.commonmodule.views.keyboard.model.AmountItem
import com.talvidor.commonmodule.views.keyboard.model.PercentPicker
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.wbhk.fund.order.confirm.FundOrderConfirmDialogLauncher
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderResultActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutFundPlaceOrderBinding
import com.talvidor.library.trade.framework.ktx.registerTradeToken
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.SerialIdGenerator
import com.talvidor.ticker.icon.TickerIconLoader
import java.math.BigDecimal

open class FundPlaceOrderFragment : AppBaseFragment<LayoutFundPlaceOrderBinding, FundPlaceOrderViewModel>() {

    private val vm: FundPlaceOrderViewModel get() = viewModel as FundPlaceOrderViewModel
    private val fundBinding get() = binding as LayoutFundPlaceOrderBinding
    var tickerInfo: TickerBase? = null
    var decimalPlaces: Int = 9
    /**
     * Resolved once on first access, so later changes to decimalPlaces do not change the account
     * already held.
     */
    val brokerAccount: AccountInfo? by lazy {
        TradeAccountDataManager.getInstance().getAccountByBrokerId(decimalPlaces)
    }
    var amountMode: Boolean = true
    /**
     * Read once on first use; if tickerInfo is still null at that moment, the fallback stays for
     * the fragment's whole life.
     */
    val currencyId: Int by lazy { tickerInfo?.currencyId ?: 228 }
    val fundUnitArray: Array<String> by lazy {
        requireContext().resources.getStringArray(R.array.fund_input_unit)
    }
    /**
     * Sent with each share-mode order detail request and kept across retries of the same
     * submission; it is replaced only after a failure result or a trade login.
     */
    var serialId = SerialIdGenerator().toHexString()

    override fun getCustomViewModel(): FundPlaceOrderViewModel {
        // The view model comes from the activity, and the factory captures brokerAccount,
        // tickerInfo and amountMode, so those must already hold their final values when this runs.
        return requireActivity().getViewModel(FundPlaceOrderViewModel::class.java, "") {
            FundPlaceOrderViewModel(brokerAccount, tickerInfo, amountMode)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // bindLauncher runs after the base view is created but before onViewCreated, so any state
        // it sets is in place when onViewCreated picks the mode.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            bindLauncher()
        }
    }

    open fun bindLauncher() {
        FundPlaceOrderFragmentLauncher.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bind ticker info
        tickerInfo?.also {
            val errorDrawable = TickerIconLoader.loadIcon(requireContext(), it.tickerId, it.name)
            ImageLoader.withContext(requireContext())
                .loadUrl(TickerIconLoader.getIconUrl(it.tickerId))
                .placeholderDrawable(errorDrawable)
                .errorDrawable(errorDrawable)
                .into(fundBinding.iconTicker)

            fundBinding.tvTickerName.text = it.name
            fundBinding.tvDisSymbol.text = it.disSymbol
        }
        // bind currency
        fundBinding.tvCurrency.text = CurrencyUtils.getCurrencyCode(currencyId)

        // bind edit
        fundBinding.editText.setBold2(true)
        fundBinding.editText.setKeyboardVisibleListener {
            onKeyboardVisibilityChanged(it)
        }
        fundBinding.editText.setTextChangeCallback { type, editable, text ->
            onTextChanged(type, editable, text)
        }
        fundBinding.ivClearEdit.setOnClickListener {
            onClearClicked(it)
        }
        fundBinding.editText.setNeedLimitSizeNumberWatch(false)
        // amountFilter is the only filter installed, replacing any earlier ones, so every edit
        // goes through its digit and decimal checks.
        fundBinding.editText.setFilters(arrayOf(amountFilter))
        // Any exception while setting the next-button label is swallowed so the rest of the setup
        // still runs.
        try {
            fundBinding.editText.setNextButtonResID(getContext()?.getString(R.string.Funds_Trd_Prf_SG_AF_1004))
        } catch (e: Exception) { }

        if (amountMode) {
            bindAmountMode()
        } else {
            bindShareMode()
        }

        vm.errorMessageLiveData.observeSafe(this) {
            fundBinding.tvErrorMsg.text = it
            fundBinding.tvErrorMsg.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
            // The divider always shows in amount mode, but in share mode it appears only while an
            // error message is visible.
            fundBinding.inputSplit.visibility = if (amountMode || fundBinding.tvErrorMsg.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            onStateChangedEmpty()
        }
        vm.submitEnabledLiveData.observeSafe(this) {
            // Only clickability follows the flag, and a null value counts as not clickable.
            fundBinding.nextBtn.isClickable = it == true
        }

        fundBinding.nextBtn.resetLoading()
        // submitOrder is the single entry point from the button for both modes.
        fundBinding.nextBtn.setOnClickNotDoubleListener {
            submitOrder()
        }

        // showKeyboard
        fundBinding.editText.postDelayed({
            ensureEditTextFocus()
        }, 180L)
        if (BaseApplication.instance.isCnLegacy()) {
            fundBinding.root.setOnClickListener {
                onEmptyClick(it)
            }
        }
    }

    /**
     * Returning "" rejects the typed input and null accepts it. The check runs on the text as it
     * would read with the edit applied, with commas stripped. For example, "12.34" plus
     * "5" gives "12.345", which has 3 decimals against a limit of 2, so it is rejected and the min
     * hint is refreshed.
     */
    private val amountFilter = InputFilter { source, start, end, dest, dstart, dend ->
        vm.refreshValidation()

        // refreshValidation above runs for every edit, whether accepted or rejected. The decimal
        // limit is 2 in amount mode and comes from the view model in share mode.
        val limitDec = if (amountMode) 2 else vm.getDecimalPlaces()
        // Builds the would-be text: the range dest[dstart, dend) is replaced by source[start,
        // end), so inserts, pastes and deletions are all judged by their result.
        val str = StringBuilder(dest).run {
            replace(dstart, dend, source.subSequence(start, end).toString())
            toString()
        }.trim().replace(",", "")

        // A leading double zero is rejected, while a single zero such as "0.5" passes.
        if (str.startsWith("00")) {
            return@InputFilter ""
        }
        val index = str.indexOf(".")
        // Two or more dots give different first and last indexes, so "1.2.3" is rejected.
        if (index != str.lastIndexOf(".")) {
            return@InputFilter ""
        }
        // Without a dot at most 9 digits are allowed: "123456789" passes, and "1234567890" (length
        // 10) is rejected.
        if (index < 0 && str.length > 9) {
            return@InputFilter ""
        }
        // With a dot present, its index equals the number of characters before it, so more than 9
        // integer digits are rejected.
        if (index > 9) {
            return@InputFilter ""
        }
        // Decimals are counted as length minus dot index minus 1. In share mode with a limit of 4,
        // "1.23456" gives 7 - 1 - 1 = 5, so the edit is rejected.
        if (index >= 0 && str.length - index - 1 > limitDec) {
            vm.updateMinHint()
            return@InputFilter ""
        }
        return@InputFilter null
    }

    private fun onStateChangedEmpty() {
    }

    private fun onEmptyClick(it: View) {
    }

    private fun onKeyboardVisibilityChanged(show: Boolean) {
        onStateChangedEmpty()
    }

    private fun onTextChanged(type: Int, editable: Editable?, text: String?) {
        // The view model gets every change. In amount mode the unit list is passed again on each
        // change.
        vm.setAmount(text)
        if (amountMode) {
            vm.setUnitList(fundUnitArray)
        }
        // The clear icon shows only when there is input, and the hint shows only when the field is
        // empty.
        val validate = !editable.isNullOrEmpty()
        fundBinding.ivClearEdit.visibility = if (validate) View.VISIBLE else View.GONE
        fundBinding.tvHint.visibility = if (validate) View.GONE else View.VISIBLE
    }

    private fun onClearClicked(it: View) {
        fundBinding.editText.setOriginText("")
    }

    private fun ensureEditTextFocus() {
        if (!fundBinding.editText.isKeyboardShowing) {
            fundBinding.editText.showKeyboard()
        }
    }

    /**
     * Amount mode stops at a confirmation dialog, whereas share mode starts the order request at
     * once.
     */
    open fun submitOrder() {
        if (amountMode) {
            showConfirmDialog(brokerAccount, tickerInfo, vm.getAmount())
        } else {
            retryLoadOrderDetail()
        }
    }

    /**
     * Shows the dialog on the activity's fragment manager under a fixed tag; subclasses may
     * override it.
     */
    open fun showConfirmDialog(
        account: AccountInfo?,
        tickerInfo: TickerBase?,
        amount: String?
    ) {
        FundOrderConfirmDialogLauncher.newInstance(
            account, tickerInfo, amount
        ).show(requireActivity().supportFragmentManager, "FundOrderConfirmDialog")
    }

    private fun bindAmountMode() {
        fundBinding.tvInputTitle.setText(R.string.Funds_Trd_Prf_HK_3002)
        fundBinding.tvCurrency.visibility = View.VISIBLE
        fundBinding.tvErrorMsg.visibility = View.GONE
        fundBinding.llDesc5.visibility = View.GONE
        fundBinding.accountInfoLayout.visibility = View.VISIBLE
        fundBinding.tvAccount.text = "${brokerAccount?.brokerName}(${brokerAccount?.brokerAccountId})"
        // The unit row is hidden whenever the unit text is null or blank.
        vm.unitLiveData.observeSafe(this) {
            fundBinding.tvInputUnit.text = it
            fundBinding.llInputUnit.visibility =
                if (it.isNullOrBlank()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
        vm.balanceLiveData.observeSafe(this) {
            fundBinding.tvAccountBalance.text = "${getString(R.string.Funds_Trd_Prf_1145)} ${NumberUtils.formatWithCurrency(it, currencyId)}"
        }
        // The hint shows the minimum investment at 2 decimals with the currency symbol, and row 4
        // joins two rule dates through formatDate. The platform fee row appears only when that fee
        // parses above zero.
        vm.transactionRulesLiveData.observeSafe(this) { bean ->
            fundBinding.tvHint.text = getString(
                R.string.Funds_Trd_Prf_1143,
                NumberUtils.formatDecimal(vm.getMinInvestAmount(), "", 2),
                CurrencyUtils.getCurrencySymbol(currencyId)
            )
            fundBinding.tvValue4.text = this.getString(
                R.string.Funds_Trd_Prf_1149,
                bean.confirmSubDay.formatDate(),
                bean.viewProfitDay.formatDate()
            )
            fundBinding.llDesc2.visibility = if (NumberUtils.parseBigDecimal(bean.platformFee) > BigDecimal.ZERO) View.VISIBLE else View.GONE
        }
        // In amount mode the rows read: subscription fee, platform fee, total amount, then the
        // date pair.
        fundBinding.tvDesc1.setText(R.string.Funds_Trd_Prf_1146)
        fundBinding.tvDesc2.setText(R.string.Funds_Trd_Prf_1186)
        fundBinding.tvDesc3.setText(R.string.Funds_Trd_Prf_1147)
        fundBinding.tvDesc4.setText(R.string.Funds_Trd_Prf_1148)
        vm.subscriptionFeeLiveData.observeSafe(this) {
            fundBinding.tvValue1.text = it
        }
        vm.platformFeeLiveData.observeSafe(this) {
            fundBinding.tvValue2.text = it
        }
        vm.totalAmountLiveData.observeSafe(this) {
            fundBinding.tvValue3.text = NumberUtils.formatAmount(it, currencyId)
        }
        fundBinding.nextBtn.setText(R.string.Option_Simple_Trade_1046)
    }

    private fun bindShareMode() {
        fundBinding.tvInputTitle.setText(R.string.Funds_Trd_Prf_1176)
        fundBinding.tvCurrency.visibility = View.GONE
        fundBinding.editText.apply {
            setShowHeader(true)
            setShowFrequentlyIcon(false)
            // The callback receives the edit text so that a picked percentage can be written back
            // into it.
            setKeyBoardCallback(FundPlaceOrderKeyboardCallback(this))
        }
        fundBinding.inputSplit.visibility = View.GONE
        fundBinding.tvErrorMsg.visibility = View.GONE
        // The order share count fills both the hint and row 1.
        vm.orderSharesLiveData.observeSafe(this) {
            fundBinding.tvHint.text = context?.getString(R.string.Funds_Trd_Prf_1162, NumberUtils.formatNumber(it))
            fundBinding.tvValue1.text = context?.getString(R.string.Funds_Trd_Prf_1000_1, NumberUtils.formatNumber(it))
        }
        fundBinding.tvDesc1.text = context?.getString(R.string.Funds_Trd_Prf_1163)
        fundBinding.tvDesc2.text = context?.getString(R.string.Funds_Trd_Prf_1164)
        fundBinding.tvDesc3.text = context?.getString(R.string.Funds_Trd_Prf_1165)
        fundBinding.tvDesc4.text = context?.getString(R.string.Funds_Trd_Prf_1118)
        // In share mode the rows read: minimum holding (row 2), arrival date (row 3), subscription
        // fee (row 4) and platform fee (row 5). Rows 2 and 5 show only when their values parse
        // above zero.
        vm.transactionRulesLiveData.observeSafe(this) {
            fundBinding.tvValue2.text = context?.getString(R.string.Funds_Trd_Prf_1000_1, NumberUtils.formatNumber(it.minHoldShares))
            fundBinding.tvValue3.text = context?.getString(R.string.Funds_Trd_Prf_1166, it.amtToAccountDay.formatDate())
            fundBinding.llDesc2.visibility = if (NumberUtils.parseBigDecimal(it.minHoldShares) > BigDecimal.ZERO) View.VISIBLE else View.GONE
            fundBinding.llDesc5.visibility = if (NumberUtils.parseBigDecimal(it.platformFee) > BigDecimal.ZERO) View.VISIBLE else View.GONE
        }
        vm.platformFeeLiveData.observeSafe(this) {
            fundBinding.tvValue5.text = it
        }
        vm.subscriptionFeeLiveData.observeSafe(this) {
            fundBinding.tvValue4.text = it
        }

        vm.orderResultLiveData.observeSafe(this) { result ->
            when (result) {
                is FundPlaceOrderViewModel.OrderResult.Success -> {
                    // The broker id falls back to -1 when no account was found; the host activity
                    // then closes.
                    FundOrderResultActivityLauncher.startActivity(
                        requireContext(),
                        brokerAccount?.brokerId ?: -1,
                        result.result
                    )
                    activity?.finish()
                }
                is FundPlaceOrderViewModel.OrderResult.Failure -> {
                    fundBinding.nextBtn.stopLoading()
                    // A failure ends the loading state and issues a new serialId, so the next
                    // attempt is sent as a new request.
                    serialId = SerialIdGenerator().toHexString()
                    DialogHelper.showSimpleDialog(context, "", result.error.msg)
                }
            }
        }

        // After a trade login the button leaves its loading state and serialId is renewed, just as
        // after a failure.
        activity?.registerTradeToken(
            onTradeLoginSuccess = {
                fundBinding.nextBtn.stopLoading()
                serialId = SerialIdGenerator().toHexString()
            },
        )
    }

    /**
     * Declared inner so it can reach vm when turning a percentage into a share count.
     */
    private inner class FundPlaceOrderKeyboardCallback(
        val editText: CommonQuantityEditText
    ) : PercentPicker {

        /**
         * Only reports the click. The four exact floats map to their labels, and any other value
         * is reported with an empty label.
         */
        override fun setValue(value: Float) {
            val portion = when (value) {
                0.25f -> "1/4"
                0.5f -> "1/2"
                0.75f -> "3/4"
                1.0f -> "All"
                else -> ""
            }
            TalvidorReportManager.reportPageClick("FundRedemption", portion, null)
        }

        override fun formatValue(value: Float): String {
            return vm.calculateShares(value)
        }

        /**
         * Writes the chosen text, moves the cursor to its end (any exception there is ignored),
         * refreshes the display and closes the keyboard.
         */
        override fun setTitle(title: CharSequence) {
            editText.setText(title)
            try {
                editText.setSelection(editText.text?.length ?: 0)
            } catch (e : Exception ) {

            }
            editText.refreshDisplay()
            editText.dismissKeyboard()
        }

        /**
         * Each read returns a new empty list.
         */
        override val items: List<AmountItem>
            get() = mutableListOf()
    }

    // Formats the leading date part (first 10 chars) and appends the remainder of the text
    private fun String?.formatDate() : String {
        // Text shorter than 10 characters makes subSequence throw, and the catch returns that text
        // unchanged.
        return try {
            "${DateUtils2.formatDateText(this?.subSequence(0, 10)?.toString())}${this?.removeRange(0, 10) ?: ""}"
        } catch (e: Exception) {
            this ?: ""
        }
    }

    private fun retryLoadOrderDetail() {
        // Loading starts before the request. In this fragment it is stopped by the failure and
        // trade-login handlers, while success closes the activity.
        fundBinding.nextBtn.startLoading()
        vm.loadOrderDetail(serialId)
    }
}

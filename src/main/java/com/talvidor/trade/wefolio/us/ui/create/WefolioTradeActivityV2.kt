/*
 * Order-entry screen for buying a wefolio with one dollar amount, with its tickers shown in a list
 * below the amount field. Edits to the amount go through a decimal watcher that refreshes the
 * over-limit error and asks the view model to spread the amount across the tickers. Each
 * ticker-list update and each account change starts a fresh buying-power fetch that replaces any
 * earlier one. Submitting runs the amount range check, the opt-in agreement if needed, a server
 * pre-check, any warnings and then a confirm fragment whose callback opens the success screen.
 * wefolioInfo is read by createViewModel and checked in onCreate, so it has to be set before the
 * view model is created.
 */
package com.talvidor.trade.wefolio.us.ui.create

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.comment.event.OrderPlacedEvent
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.parseDecimal
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.base.util.DecimalInputWatcher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityWefolioTradeV2Binding
import com.talvidor.library.trade.order.common.confirm.waring.WarningCallback
import com.talvidor.library.trade.order.common.confirm.waring.WaringDialogUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.resource.R as ResR
import com.talvidor.trade.wefolio.us.combo.model.WefolioAccountBalance
import com.talvidor.trade.wefolio.us.helper.setClickWithLog
import com.talvidor.trade.wefolio.us.ui.create.adapter.WefolioTickerAdapter
import com.talvidor.trade.wefolio.us.ui.create.dialog.WefolioTradeAgreementSignDialog
import com.talvidor.trade.wefolio.us.ui.create.viewmodel.WefolioTradeViewModel
import com.talvidor.trade.wefolio.us.ui.success.WefolioTradeSuccessActivity
import com.talvidor.trade.wefolio.us.views.WefolioOrderActionBar
import com.talvidor.wefolio.model.WefolioInfo
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class WefolioTradeActivityV2 : TradeBaseActivityV2<ActivityWefolioTradeV2Binding, WefolioTradeViewModel>() {

    companion object {

    }

    /**
     * Read by createViewModel, the null check in onCreate, the success launch and the tracking
     * parameters.
     */
    var wefolioInfo: WefolioInfo? = null

    /**
     * Passed to the action bar in setupOrderActionBar; the close action finishes with RESULT_OK
     * while back finishes without setting a result.
     */
    var showClose: Boolean = false

    private val tickerAdapter = WefolioTickerAdapter(dpToPx(12), dpToPx(12))

    /**
     * Holds the latest buying-power request; purchasingPowerCheck cancels it before starting
     * another, and onDestroy cancels it.
     */
    private var purchaseJob: Job? = null

    /**
     * Fires on user edits only; setAmountText detaches it and calls onInputChanged by hand, so
     * every text change, typed or set in code, updates the error and the distribution exactly
     * once.
     */
    private val amountWatcher = object : DecimalInputWatcher(11, 2) {
        override fun onInputChanged() {
            updateErrorText()
            viewModel.distributeAmount(getAmountValue())
        }
    }

    override fun createViewModel(): WefolioTradeViewModel {
        return WefolioTradeViewModel(wefolioInfo)
    }

    /**
     * An empty or unparseable field counts as zero, so the submit range check treats it as
     * invalid.
     */
    private fun getAmountValue(): BigDecimal = binding.amountEdt.parseDecimal().orElse(BigDecimal.ZERO)

    override fun afterContentSet() {
        super.afterContentSet()
        rootBinding.root.setTag(ResR.id.order_keyboard_bottom_temp_view, binding.bottomAnimView)
        viewModel.refreshTradeConfig()
        // Each emission rebinds the adapter and starts a delayed check; emissions less than 500 ms
        // apart end in a single request, because each call cancels the pending job.
        viewModel.tickerListLiveData.observe(selfActivity) {
            tickerAdapter.setTickers(viewModel.tickerList)
            purchasingPowerCheck()
        }
        binding.amountEdt.addTextChangedListener(amountWatcher)
        // When the keyboard hides, the amount is rewritten in normalized form; while it shows, the
        // plain digits are written back with the cursor at the end.
        binding.amountEdt.setKeyboardVisibleListener {
            updateAmountHint()
            setAmountFromDecimal(getAmountValue(), !it)
        }

        binding.timeInForceTv.setClickWithLog("click time in force help icon") {
            showTimeInForceDialog()
        }
        binding.timeInForceHelpIcon.setClickWithLog("click time in force help icon") {
            showTimeInForceDialog()
        }
        binding.buyingPowerTv.setClickWithLog("click buying power help icon") {
            showBuyingPowerDialog()
        }
        binding.buyingPowerHelpIcon.setClickWithLog("click buying power help icon") {
            showBuyingPowerDialog()
        }

        // The click is reported before the loading guard, so a tap made while a pre-check is
        // running is still tracked but starts nothing.
        binding.submitBtn.setClickWithLog("click wefolio trade submit button") {
            TalvidorReportManager.reportPageWithExtra(getPageName(), "click", buildTrackingParams())
            if (binding.submitBtn.isLoading()) return@setClickWithLog
            // Valid range is above zero and at most amountLimit; for example 0, an empty field or
            // any value above the limit scrolls to the field and shakes it instead.
            if (getAmountValue() > BigDecimal.ZERO && getAmountValue() <= viewModel.amountLimit) {
                // On an emulator the agreement dialog is always shown, even after opt-in; agreeing
                // stores the opt-in before the order is submitted.
                if (!BaseApplication.instance.isEmulator && viewModel.isOptIn()) {
                    submitOrder()
                } else {
                    // Show agreement dialog
                    val dialog = WefolioTradeAgreementSignDialog()
                    dialog.setOnAgreeListener {
                        viewModel.setOptIn(true)
                        submitOrder()
                    }
                    dialog.show(supportFragmentManager, "WefolioTradeAgreementSignDialog")
                }
            } else {
                scrollToAmountInput()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Leaves before any view is set up, so the rest of onCreate can rely on wefolioInfo and an
        // active account.
        if (wefolioInfo == null || viewModel.activeAccount == null) {
            finish()
            return
        }

        setupOrderActionBar()

        binding.amountEdt.setShowKeyBoardDot(true)
        binding.amountEdt.setBold2(true)
        binding.amountHintEdt.setBold2(true)
        binding.submitBtn.applyOrderStyle("BUY", false)
        // Passing null shows "--" in the buying-power text until the first fetch succeeds.
        applyBuyingPower(null)

        binding.tickerListRv.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(selfActivity)
            tickerAdapter.setTickers(viewModel.tickerList)
            adapter = tickerAdapter
        }

        // Posted so the keyboard is requested after the field is attached and laid out.
        binding.amountEdt.post {
            binding.amountEdt.showKeyboard()
        }

        TalvidorReportManager.reportPageWithExtra(getPageName(), "exp", null)
    }

    override fun onPause() {
        binding.amountEdt.dismissKeyboard()
        super.onPause()
    }

    override fun onDestroy() {
        purchaseJob?.cancel()
        super.onDestroy()
    }

    private fun setupOrderActionBar() {
        appActionBar.visibility = View.GONE
        val account = viewModel.activeAccount
        // The account picker is bound only when an active account exists; the listener is attached
        // either way.
        if (account != null) {
            binding.orderActionBar.bind(viewModel.accounts, account, true)
        }
        binding.orderActionBar.showClose = showClose
        binding.orderActionBar.listener = object : WefolioOrderActionBar.ActionListener {
            override fun onBackPressed() {
                finish()
            }

            override fun onClosePressed() {
                setResult(RESULT_OK)
                finish()
            }

            // Switching account fetches buying power at once, skipping the 500 ms delay.
            override fun onAccountSelected(accountInfo: AccountInfo) {
                viewModel.selectedAccount = accountInfo
                purchasingPowerCheck(false)
            }
        }
    }

    private fun scrollToAmountInput() {
        binding.scrollView.smoothScrollTo(0, 0)
        // The shake runs 100 ms later, after the smooth scroll to the top has started.
        binding.scrollView.postDelayed({
            ViewEffectUtils.shakeView(binding.amountLayout)
        }, 100)
    }

    private fun showTimeInForceDialog() {
        val dialog = BottomInfoDialogLauncher.newInstance(
            getFormattedString(R.string.Basket_Security_Invest_1107),
            getFormattedString(R.string.Basket_Security_Invest_1087)
        )
        dialog.show(supportFragmentManager, "TimeInForceHelpBottomInfoDialog")
    }

    private fun showBuyingPowerDialog() {
        // Only non-cash accounts get this help, matching the help icon that applyBuyingPower hides
        // for cash accounts.
        if (!TradeHelper.isCashAccount(viewModel.activeAccount)) {
            val dialog = BottomInfoDialogLauncher.newInstance(
                getFormattedString(R.string.Basket_Security_Invest_1122),
                getFormattedString(R.string.Basket_Security_Invest_1100)
            )
            dialog.show(supportFragmentManager, "BuyingPowerHelpBottomInfoDialog")
        }
    }

    /**
     * Both the lambda given to orderPreCheck and the observer stop the loading state. A success
     * with forward set moves on to warnings; a success without it ends here; a failure shows an
     * alert with the result message.
     */
    private fun submitOrder() {
        binding.submitBtn.startLoading()
        viewModel.orderPreCheck(selfActivity) {
            binding.submitBtn.stopLoading()
        }.observe(selfActivity) { result ->
            binding.submitBtn.stopLoading()
            if (result.isSuccess) {
                result.onSuccess {
                    if (it.forward) {
                        showOrderWarnings(it.checkResultList)
                    }
                }
            } else {
                showAlertDialogWithDefaults(
                    title = "",
                    message = result.message,
                    cancelTxt = ""
                )
            }
        }
    }

    /**
     * Always posts the order-placed event and finishes the screen; the success screen opens only
     * when an active account is still present.
     */
    private val confirmCallback = { orderId: String, orderNumber: String? ->
        EventBus.getDefault().post(OrderPlacedEvent())
        val account = viewModel.activeAccount
        if (account != null) {
            WefolioTradeSuccessActivity.launch(
                selfActivity,
                account,
                orderId,
                orderNumber,
                wefolioInfo?.wefolioTickerList,
                wefolioInfo?.wealthTabId,
                wefolioInfo?.wealthBizId
            )
        }
        finishAfterTransition()
    }

    private fun showOrderWarnings(checkResultList: List<OrderCheckResult.WarningItem>?) {
        // A null or empty list goes straight to confirmation; cancelling the warnings leaves the
        // user on the form with the amount kept.
        if (checkResultList.isNullOrEmpty()) {
            showConfirmFragment()
        } else {
            WaringDialogUtils.showWarnings(selfActivity, viewModel.activeAccount, false, checkResultList.toArrayList(), object : WarningCallback {
                override fun onConfirm() {
                    showConfirmFragment()
                }

                override fun onCancel() {
                }
            })
        }
    }

    private fun showConfirmFragment() {
        // Posted so the fragment is shown on a later main-thread pass rather than inside the
        // warning or observer callback.
        binding.root.post {
            val fragment = WefolioTradeConfirmFragment().apply {
                this.confirmCallback = this@WefolioTradeActivityV2.confirmCallback
            }
            fragment.show(supportFragmentManager, "WefolioTradeConfirmFragment")
        }
    }

    private fun setAmountFromDecimal(decimal: BigDecimal, normalize: Boolean) {
        // compareTo ignores scale, so 0.00 also clears the field; toPlainString avoids exponent
        // form, so 1E+3 is written as 1000.
        if (BigDecimal.ZERO.compareTo(decimal) != 0) {
            val text = decimal.toPlainString()
            setAmountText(text, normalize)
        } else {
            setAmountText("", normalize)
        }
    }

    private fun setAmountText(value: String, normalize: Boolean) {
        // Detach the watcher so setting the text programmatically does not trigger it
        binding.amountEdt.removeTextChangedListener(amountWatcher)
        var t = value
        if (normalize) {
            t = NumberUtils.formatNumber(value, "")
        }
        binding.amountEdt.setText(t)
        // The cursor is moved to the end only for raw text, which is the case while the keyboard
        // is showing.
        if (!normalize) {
            binding.amountEdt.setSelection(t.length)
        }
        // Run by hand because the watcher is detached at this point; it is attached again only
        // after the new text is in place.
        amountWatcher.onInputChanged()
        binding.amountEdt.addTextChangedListener(amountWatcher)
    }

    private fun updateErrorText() {
        // The message text is always refreshed, but it is shown only when the amount exceeds
        // amountLimit; equal to the limit is allowed.
        val overLimit = getAmountValue() > viewModel.amountLimit
        updateAmountHint()
        binding.errorTv.isVisible = overLimit
        binding.errorTv.text =
            getFormattedString(R.string.Basket_Security_Invest_1086, NumberUtils.formatCurrencyAmount(viewModel.amountLimit, CurrencyUtils.USD_ID))
    }

    private fun purchasingPowerCheck(needDelay: Boolean = true) {
        purchaseJob?.cancel()
        // Runs on Main and is cancelled with the lifecycle scope; the 500 ms delay absorbs bursts
        // of ticker updates.
        purchaseJob = lifecycleScope.launch(Dispatchers.Main) {
            if (needDelay) {
                delay(500)
            }
            // Only a success that carries data is applied; a failure keeps the text that is
            // already shown.
            viewModel.getPurchasingPower().observe(selfActivity) { result ->
                val balance = result.data
                if (result.isSuccess && balance != null) {
                    applyBuyingPower(balance)
                }
            }
        }
    }

    private fun updateAmountHint() {
        // The divider colour follows the keyboard state; the hint field shows only while the
        // amount is empty and the keyboard is hidden.
        val dividerColor = if (binding.amountEdt.isKeyboardShowing()) {
            resolveColor(ResR.attr.cg006)
        } else {
            resolveColor(ResR.attr.zx006)
        }
        binding.inputDivider.setBackgroundColor(dividerColor)
        binding.amountHintEdt.isVisible = binding.amountEdt.text.isNullOrEmpty() && !binding.amountEdt.isKeyboardShowing()
    }

    /**
     * Cash accounts show avaiDtbp and other accounts show avaiOnbp; negative values are clamped,
     * so -25.40 is shown as zero with two decimals, and a missing value shows "--".
     */
    private fun applyBuyingPower(balance: WefolioAccountBalance?) {
        binding.buyingPowerHelpIcon.isVisible = !TradeHelper.isCashAccount(viewModel.activeAccount)
        binding.buyingPowerTv.text = if (TradeHelper.isCashAccount(viewModel.activeAccount)) {
            val avaiDtbp = balance?.avaiDtbp
            val amount = if (avaiDtbp != null) {
                val value = if (avaiDtbp < BigDecimal.ZERO) BigDecimal.ZERO else avaiDtbp
                NumberUtils.formatWithCurrency(value, CurrencyUtils.USD_ID, 2)
            } else "--"
            getFormattedString(R.string.Basket_Security_Invest_1123, amount)
        } else {
            val avaiOnbp = balance?.avaiOnbp
            val amount = if (avaiOnbp != null) {
                val value = if (avaiOnbp < BigDecimal.ZERO) BigDecimal.ZERO else avaiOnbp
                NumberUtils.formatWithCurrency(value, CurrencyUtils.USD_ID, 2)
            } else "--"
            getFormattedString(R.string.Basket_Security_Invest_1042, amount)
        }
    }

    override fun getPageName(): String {
        return "Wefolio_order"
    }

    /**
     * Adds one map of id, name and symbol per ticker only when the wefolio has a ticker list;
     * otherwise just the content type is sent.
     */
    private fun buildTrackingParams(): ReportParams {
        return ReportParams.from("content_type", "buy_btn").apply {
            wefolioInfo?.wefolioTickerList?.let {
                addKeyMap("content_value", it.map { data ->
                    mapOf(
                        "ticker_id" to data.tickerInfo.tickerId,
                        "ticker_name" to data.tickerInfo.name,
                        "symbol" to data.tickerInfo.symbol,
                    )
                })
            }
        }
    }
}

/*
 * Collects a deposit amount for a transfer between the bound security account and broker account,
 * checks it against a loaded available-funds limit, and hands it on to a submit dialog. The
 * launcher fills the two accounts, and refreshAccountInfo then shows them, or closes the screen if
 * none is bound. The limit is loaded on resume until a result arrives, by one of two requests
 * chosen by TradeHelper checks on the broker account. A text watcher shows a warning while the
 * entry exceeds the limit. Submit runs after confirmation and revalidates before opening the next
 * dialog.
 */
package com.talvidor.lite.deposit.ui.talvidor

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.core.view.isVisible
import com.talvidor.commonmodule.views.input.PriceInputDialog
import com.talvidor.commonmodule.views.input.bindPriceInputEdit
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.animation.shake
import com.talvidor.core.ktx.ui.view.addSubtitle
import com.talvidor.core.ktx.ui.view.formatDecimalInput
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.StringFormatter
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.broker.talvidor.account.viewmodel.model.AvailableFundsModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentLiteTalvidorDepositSubmitLayoutBinding
import com.talvidor.library.trade.databinding.IncludeSubmitContentLayoutBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher
import com.talvidor.lite.deposit.ui.showConfirmDialog
import com.talvidor.robot.advisor.request.AdvisorAvailableFundsRequest
import com.talvidor.robot.advisor.request.AvailableFunds

internal class LiteTalvidorDepositSubmitFragment : TradeTokenBaseFragment<FragmentLiteTalvidorDepositSubmitLayoutBinding, EmptyViewModel>() {

    /**
     * Written back into the amount field by refreshAccountInfo and cleared when a new account
     * arrives through an intent.
     */
    var pendingAmount: String = ""

    /**
     * A secAccountId of 0 means nothing was bound, and refreshAccountInfo then finishes the
     * activity.
     */
    var secAccount: AccountInfo = AccountInfo()

    var brokerAccount: AccountInfo = AccountInfo()

    val submitContentBinding: IncludeSubmitContentLayoutBinding by lazy {
        IncludeSubmitContentLayoutBinding.bind(binding.containerView)
    }

    private val titleView by lazy {
        appActionBar.addSubtitle()
    }

    private var availableFundsModel: AvailableFunds? = null

    /**
     * With no funds loaded yet the limit is Double.MAX_VALUE, so only amounts of zero or less
     * count as invalid until the load succeeds.
     */
    private val maxAvailableFunds: Double
        get() = availableFundsModel?.maxAvailable() ?: Double.MAX_VALUE

    private val priceInputDialog: PriceInputDialog by lazy {
        PriceInputDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        refreshAccountInfo()
    }

    override fun onResume() {
        super.onResume()
        // The load is retried on every resume until a non-null result has been stored.
        if (availableFundsModel == null) {
            loadAvailableFunds()
        }
    }

    private fun initView() {
        appActionBar.appTitleTv.setText(R.string.States_Account_Deposit_0020)
        submitContentBinding.dmValueTv.setText(R.string.Funds_Trd_Prf_US_robo_1211)
        submitContentBinding.dbIcon.visibility = View.GONE
        submitContentBinding.dbCardTagView.visibility = View.GONE
        submitContentBinding.dbEndIv.visibility = View.GONE

        val inputMoneyEt = submitContentBinding.inputMoneyEt
        priceInputDialog.bindPriceInputEdit(childFragmentManager, inputMoneyEt, binding.root)
        inputMoneyEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty field uses 24dp for the hint and any entered text uses 33dp.
                val size = if (s.isNullOrEmpty()) 24f else 33f
                inputMoneyEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
                inputMoneyEt.formatDecimalInput()
                val amount = StringFormatter.cleanNumber(submitContentBinding.inputMoneyEt.text?.toString()) ?: ""
                val amountValue = amount.toDoubleOrNull() ?: 0.0
                // With a limit of 500, an entry of 600 shows the warning, while 0 or an unparsable
                // entry becomes 0.0 and keeps it hidden.
                binding.waringTv.isVisible = amountValue > 0.0 && amountValue > maxAvailableFunds
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // submit runs only from the confirm dialog's callback, not directly on click.
        binding.submitTv.setOnClickNotDoubleListener { it.context.showConfirmDialog { submit() } }
        submitContentBinding.selectPayLayout.setOnClickNotDoubleListener {
            LiteDepositTypeSelectDialogLauncher.newInstance(
                brokerAccount,
                1,
                secAccount.secAccountId.toString(),
            ).showByClassName(childFragmentManager)
        }
    }

    // A new account passed in re-binds the launcher arguments and resets the entered amount.
    override fun interceptIntent(intent: Intent): Boolean {
        // Only an intent carrying an "account" extra rebinds the accounts, yet the intent is
        // reported as handled in every case.
        if (intent?.hasExtra("account") == true) {
            pendingAmount = ""
            LiteTalvidorDepositSubmitFragmentLauncher.bind(this)
            refreshAccountInfo()
        }
        return true
    }

    private fun refreshAccountInfo() {
        // Nothing is drawn for an unbound account, so the text views below are never filled in
        // that case.
        if (secAccount.secAccountId == 0L) {
            finishActivityIfAttached()
            return
        }
        // Shows "name (id)" when a broker account id exists and just the name when it is null or
        // empty.
        titleView.setText(if (brokerAccount.brokerAccountId.isNullOrEmpty()) brokerAccount.brokerName else "${brokerAccount.brokerName} (${brokerAccount.brokerAccountId})")
        submitContentBinding.dbAccountTv.setText("${secAccount.brokerName}(${secAccount.brokerAccountId})")
        submitContentBinding.inputMoneyEt.setText(pendingAmount)
    }

    private fun isAmountValid(amount: Double): Boolean {
        // The valid range is (0, limit] with the limit included, so with a limit of 100 an amount
        // of 100 passes and 100.01 fails.
        val valid = !(amount <= 0.0 || amount > maxAvailableFunds)
        if (!valid) submitContentBinding.inputMoneyEt.shake()
        return valid
    }

    private fun submit() {
        // A submit before funds are known only starts the load, so the user must tap again once it
        // arrives.
        if (availableFundsModel == null) {
            loadAvailableFunds()
            return
        }
        // Ignores taps while the submit button is in its loading state.
        if (binding.submitTv.isLoading()) return
        TalvidorReportManager.reportPageWithExtra(getPageName(), "transfer", null)

        val amount = StringFormatter.cleanNumber(submitContentBinding.inputMoneyEt.text?.toString()) ?: ""
        if (amount.isEmpty()) {
            submitContentBinding.inputMoneyEt.shake()
            return
        }
        val amountValue = amount.toDoubleOrNull()
        if (amountValue == null || !isAmountValid(amountValue)) {
            submitContentBinding.inputMoneyEt.shake()
            return
        }

        // The cleaned amount string is passed on instead of the parsed double, together with the
        // funds model that was checked against.
        LiteTalvidorDepositSubmitDialogLauncher.newInstance(brokerAccount, secAccount, amount, availableFundsModel)
            .showByClassName(childFragmentManager)
    }

    private fun showMaxFundsHint() {
        // The limit is shown with two decimals, and the same text is reused for the over-limit
        // warning.
        val formatMax = StringFormatter.formatAmount(maxAvailableFunds, 2)
        binding.rowValueTv1.text = getFormattedString(R.string.Funds_Trd_Prf_US_robo_1159, formatMax)
        binding.waringTv.text = binding.rowValueTv1.text
    }

    private fun loadAvailableFunds() {
        when {
            // The first check wins, and a broker account that matches neither branch loads
            // nothing, which leaves the limit unbounded and makes submit keep retrying.
            TradeHelper.isBroker88(brokerAccount) -> {
                AdvisorAvailableFundsRequest(brokerAccount.secAccountId, secAccount.secAccountId, { data ->
                    if (data == null) return@AdvisorAvailableFundsRequest
                    availableFundsModel = data
                    showMaxFundsHint()
                }).refresh(viewLifecycleOwner)
            }

            TradeHelper.isBroker8Or80(brokerAccount) -> {
                AvailableFundsModel(secAccount.secAccountId, { data ->
                    if (data == null) return@AvailableFundsModel
                    // Wraps the withdrawable amount in an AvailableFunds so that maxAvailable
                    // serves both branches in the same way.
                    availableFundsModel = AvailableFunds().apply { availableFunds = data.availableToWithdraw.orEmpty() }
                    showMaxFundsHint()
                }).refresh(viewLifecycleOwner)
            }
        }
    }

    override fun needTradeToken(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return "Transfer_TalvidorDeposit_amount"
    }

}

/*
 * Runs the PayPal withdrawal flow for one account, from the amount entered to the detail page
 * shown after submission. A submit tap first needs broker agreement consent, then a pre-check in
 * the view model whose result, through a LiveData, opens a confirmation dialog. Confirming the
 * dialog starts phone verification when the session has a phone number, or login-password
 * verification otherwise. Either path ends in doWithdraw, which submits the request. The result
 * LiveData then opens a help web page for the new withdrawal and closes the activity.
 */
package com.talvidor.library.trade.funds.talvidor.paypal

import android.app.Activity
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.activity.AppContainerActivity.Launcher.createIntent
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dp
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.agreement.AgreementBizType
import com.talvidor.library.broker.common.agreement.AgreementManager
import com.talvidor.library.broker.common.verify.TradeVerifyPhoneActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.funds.talvidor.paypal.dailog.WithdrawConfirmDialog
import com.talvidor.library.trade.funds.talvidor.paypal.dailog.WithdrawConfirmDialogLauncher
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.PayPalWithdrawViewModel

class PayPalWithdrawFragment : BasePayPalTransferFragment<PayPalWithdrawViewModel>() {
    /**
     * The base class requests the view model through this override, so creation goes through
     * setupViews and its factory.
     */
    override fun getCustomViewModel(): PayPalWithdrawViewModel = setupViews()

    override fun onDestroyView() {
        super.onDestroyView()
        // LiveData keeps its last value, so clearing it here stops a recreated view's observer
        // from seeing an old pre-check result and reopening the confirmation dialog.
        viewModel.getInfoViewModel().setValue(null)
    }

    fun setupViews(): PayPalWithdrawViewModel = getViewModel(PayPalWithdrawViewModel::class.java, "") {
        // A missing account id becomes 0 instead of failing creation.
        PayPalWithdrawViewModel(accountId.orElse(0L))
    }

    override fun initViews() {
        super.initViews()

        binding.tvMax.setOnClickNotDoubleListener {
            // Fills the field with the full available amount and puts the cursor at its end.
            // Nothing happens when the config has not loaded, and any exception from the text
            // calls is swallowed.
            viewModel.configState.value?.withdrawals?.availableToWithdraw?.let {
                runCatching {
                    binding.etNumber.setText(it)
                    binding.etNumber.setSelection(it.length)
                }
            }
        }

        binding.submit.setOnClickNotDoubleListener {
            reportClickTab("confirm")
            checkAgreement()
        }
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.getInfoViewModel().observeSafe(this) {
            // A null or false result shows no dialog, but the value is still cleared, so each
            // pre-check response is handled at most once.
            if (it.result.orElse(false)) {
                showWithdrawConfirmDialog(it.estimatedSettlementDate)
            }
            viewModel.getInfoViewModel().setValue(null)
        }
        viewModel.getResultState().observeSafe(this) { item ->
            val context = context ?: return@observeSafe
            // The template gets the account id and then the new withdrawal's id, in that order.
            val url = String.format(HelpFaqUrl.PAYPAL_WITHDRAW_DETAIL.toUrl(), accountId, item.id)
            JumpRouter.jump(
                context,
                ActionCollection.webViewUrlWithTitle(
                    url,
                    getString(R.string.PayPal_1074)
                )
            )
            // The activity is closed after the page opens, so going back does not return to a form
            // that was already submitted.
            activity?.finish()
        }
    }

    private fun doWithdraw(verifyType: String?, captchaValue: String?, verifyTradePwd: String?, questionValue: String?) {
        runAfterTradeCheck {
            // A null trimmed amount stops the submission silently.
            val amount = getTrimmedAmount() ?: return@runAfterTradeCheck
            // This page has no instant-payout option, so a standard payout is requested.
            viewModel.submitWithdrawal(
                amount = amount,
                fee = getConvertedAmount(),
                instantPayout = false,
                fullDisbursement = amount.toDouble() >= getWithdrawableAmount(),
                method = verifyType.orEmpty(),
                captchaCode = captchaValue.orEmpty(),
                transactionPin = verifyTradePwd.orEmpty(),
                tCaptchaInfo = questionValue.orEmpty(),
                showLoading = {
                    val confirmButton = (activity?.supportFragmentManager?.findFragmentByTag("WithdrawConfirmDialog") as? WithdrawConfirmDialog)?.submitButton
                    handleShowLoading(confirmButton, canClickOutSide = false)
                },
                showContent = {
                    val confirmButton = (activity?.supportFragmentManager?.findFragmentByTag("WithdrawConfirmDialog") as? WithdrawConfirmDialog)?.submitButton
                    hideLoading(confirmButton)
                }
            )
        }
    }

    private fun showWithdrawConfirmDialog(estimatedSettlementDate: String?) {
        val amount = getTrimmedAmount()
        // The amount is formatted as USD with two decimals for display only. The dialog also
        // copies the daily limit and fee text from the current views.
        val displayAmount = NumberUtils.formatValue(amount, CurrencyUtils.USD_ID, 2, false)
        val email = viewModel.accountInfoState.value?.email
        val dialog = WithdrawConfirmDialogLauncher.newInstance(
            displayAmount,
            email,
            DateUtils2.formatDate(estimatedSettlementDate),
            binding.tvDailyMax.text.toString(),
            binding.tvEstFee.text.toString()
        )
        dialog.setConfirmCallback {
            // Verification starts only when the user confirms in the dialog, not when it is shown.
            verifyAndWithdraw()
        }
        activity?.let { dialog.show(it.supportFragmentManager, "WithdrawConfirmDialog") }
    }

    private fun verifyAndWithdraw() {
        val loginService = getService(LoginService::class.java)
        // Without a login service there is no way to verify the user, so a network error is shown
        // and nothing is submitted.
        if (loginService == null) {
            context?.let {
                it.showAlertDialogWithDefaults(
                    title = "",
                    message = getString(R.string.Android_network_error),
                    cancelTxt = ""
                )
            }
            return
        }
        // A non-blank phone number on the session selects phone verification. A null session or
        // blank number falls through to password verification.
        if (loginService.getSession()?.phoneNumber?.isNotBlank().orFalse()) {
            verifyPhone()
            return
        }

        context?.let { context ->
            val verifyFragment = loginService.createLoginFragment(
                null,
                "paypalAccountsOut_2FAverify",
                getString(R.string.PayPal_1069),
                12.dp(),
                true,
                "verifyPwd"
            )
            context.createIntent(verifyFragment).let { intent ->
                activity?.registerActivityResultAnywhere(ActivityResultContracts.StartActivityForResult()) {
                    if (Activity.RESULT_OK == it.resultCode) {
                        // Only RESULT_OK submits, with method "login" and the returned password as
                        // the transaction pin. Cancelling leaves the dialog as it was.
                        doWithdraw("login", null, it.data?.getStringExtra("verifyPwd"), null)
                    }
                }?.launch(intent)
            }
        }
    }


    private fun verifyPhone() {
        if (activity == null) return
        // The same two keys are given to the verify screen and used to read its result, so they
        // must stay in step.
        val resultTypeKey = "RESULT_KEY_VERIFY_TYPE"
        val resultValueKey = "RESULT_KEY_VERIFY_VALUE"
        activity?.registerActivityResultAnywhere(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            val intentData = activityResult.data
            if (Activity.RESULT_OK == activityResult.resultCode && intentData != null) {
                var captchaType: String? = null
                var securityQuestionId: String? = null

                // A missing type becomes an empty string. Only "captcha" and "question" carry a
                // value, and any other type submits with both values null.
                val verifyType = intentData.getStringExtra(resultTypeKey) ?: ""
                if (TextUtils.equals(verifyType, "captcha")) {
                    captchaType = intentData.getStringExtra(resultValueKey)
                } else if (TextUtils.equals(verifyType, "question")) {
                    securityQuestionId = intentData.getStringExtra(resultValueKey)
                }
                doWithdraw(verifyType, captchaType, null, securityQuestionId)
            }
        }?.launch(
            TradeVerifyPhoneActivityLauncher.getIntentFrom(
                activity,
                viewModel.accountItem?.brokerId.orElse(0),
                "WITHDRAW",
                resultTypeKey,
                resultValueKey,
                getString(R.string.PayPal_1069),
                "paypalAccountsOut_2FAverify"
            )
        )
    }

    /**
     * The available amount comes from the config as text. If the config is missing, the result is
     * 0.0, so any non-negative amount counts as a full disbursement. For example, with 150.00
     * available, 150 is a full disbursement and 100 is not.
     */
    private fun getWithdrawableAmount(): Double = viewModel.configState.value
        ?.withdrawals?.availableToWithdraw
        ?.toDouble().orElse(0.0)

    private fun withdrawWithChecks() {
        runAfterTradeCheck {
            val amount = getTrimmedAmount() ?: return@runAfterTradeCheck
            // A frozen account is sent to the unfreeze flow and gets no pre-check.
            if (viewModel.accountInfoState.value?.isFrozen().orFalse()) {
                startUnfreezeFlow()
            } else {
                // The pre-check result comes back through getInfoViewModel, where it opens the
                // confirmation dialog.
                viewModel.checkWithdrawal(
                    amount = amount,
                    instantPayout = false,
                    fullDisbursement = amount.toDouble() >= getWithdrawableAmount(),
                    showLoading = { handleShowLoading(binding.submit, canClickOutSide = false) },
                    showContent = { hideLoading(binding.submit) }
                )
            }
        }
    }

    private fun checkAgreement() {
        AgreementManager.getInstance().checkAgreement(
            requireContext(),
            viewModel.accountItem?.brokerId.orElse(0),
            arrayListOf(AgreementBizType.WB_WITHDRAW),
            object : AgreementManager.AgreementCallback {
                override fun onConfirm() {
                    // The consent callback can arrive after the fragment has left its activity,
                    // and withdrawWithChecks uses the binding and view model, so it is skipped
                    // then.
                    if (!isAdded) return
                    withdrawWithChecks()
                }
                // Rejecting the agreement simply ends the flow.
                override fun onReject() { }
            }
        )
    }

    companion object {
        fun newInstance(accountId: Long) = PayPalWithdrawFragment().apply {
            // The account id travels in the arguments bundle that the base class reads back as
            // accountId.
            arguments = BasePayPalTransferFragmentLauncher.getBundleFrom(accountId, 2)
        }
    }
}

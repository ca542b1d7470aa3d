/*
 * Takes a PayPal withdrawal from the submit tap to the success page. A tap with a valid amount
 * first goes through the withdrawal agreement check and then a check call on the view model. When
 * the info state reports a true result, a confirmation dialog shows the amount, email, settlement
 * date, daily limit and fee. Confirming starts identity verification, by phone when the session
 * has a phone number and by password otherwise, and either result goes to submitWithdraw. The
 * result state then opens the success fragment and finishes the activity.
 */
package com.talvidor.lite.deposit.ui.paypal

import android.app.Activity
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.activity.AppContainerActivity.Launcher.createIntent
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dp
import com.talvidor.core.ktx.ui.animation.shake
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.agreement.AgreementBizType
import com.talvidor.library.broker.common.agreement.AgreementManager
import com.talvidor.library.broker.common.verify.TradeVerifyPhoneActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.framework.ktx.ensureTradeLogin
import com.talvidor.library.trade.funds.talvidor.paypal.dailog.WithdrawConfirmDialog
import com.talvidor.library.trade.funds.talvidor.paypal.dailog.WithdrawConfirmDialogLauncher
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.PayPalWithdrawViewModel

/**
 * PayPal 提现填充页
 */
class LitePayPalWithdrawFragment : LiteBasePayPalTransferFragment<PayPalWithdrawViewModel>() {

    override fun getCustomViewModel(): PayPalWithdrawViewModel {
        // The view model is built with the account id, or 0L when secAccountId is null, and is
        // stored under an empty key.
        return getViewModel(PayPalWithdrawViewModel::class.java, "") { PayPalWithdrawViewModel(secAccountId.orElse(0L)) }
    }

    override fun initViews() {
        super.initViews()

        binding.submit.setOnClickNotDoubleListener {
            // An empty amount, or one the base screen has already flagged with a visible error,
            // stops here and only shakes the input. Nothing goes to the agreement check or the
            // network.
            if (inputAmount.isNullOrEmpty() || binding.tvError.isVisible) {
                submitContentBinding.inputMoneyEt.shake()
                return@setOnClickNotDoubleListener
            }

            verifyAgreement()
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Only a true result opens the dialog. A false or null result is dropped without any
        // message.
        viewModel.getInfoViewModel().observeSafe(this) {
            if (it.result.orElse(false)) showConfirmDialog(it.estimatedSettlementDate)
            // The value is cleared after each delivery so that a later observer does not receive
            // the old value again and open a second confirmation dialog.
            viewModel.getInfoViewModel().value = null
        }
        viewModel.getResultState().observeSafe(this) {
            context?.let { ctx ->
                val successFragment = LitePayPalTransferSuccessFragmentLauncher.newInstance(it.id, secAccountId)
                // The success fragment gets the id from the result and the same account id. If the
                // context is gone, the jump is skipped, but the activity below still finishes.
                ctx.jumpToFragment(view, successFragment, "LitePayPalTransferSuccessFragment")
            }
            activity?.finish()
        }
    }

    private fun showConfirmDialog(estimatedDate: String?) {
        // Every amount in the dialog is formatted as USD with two decimals, so an input of 12.5 is
        // shown with two decimal places.
        val amount = NumberUtils.formatAmount(inputAmount, CurrencyUtils.USD_ID, 2, false)
        val email = viewModel.accountInfoState.value?.email
        val settlementDate = DateUtils2.formatDate(estimatedDate)
        val maxLimit = NumberUtils.formatAmount(viewModel.configState.value?.transferDayLimitMax, CurrencyUtils.USD_ID, 2, false)
        val fee = NumberUtils.formatAmount(getFeeAmount(), CurrencyUtils.USD_ID, 2, false)

        val confirmDialog = WithdrawConfirmDialogLauncher.newInstance(amount, email, settlementDate, maxLimit, fee)
        confirmDialog.setConfirmCallback { verifyIdentity() }
        // This tag is also used by submitWithdraw to find the dialog and put its button into the
        // loading state, so the two strings must stay the same.
        activity?.supportFragmentManager?.let { confirmDialog.show(it, "WithdrawConfirmDialog") }
    }

    private fun verifyIdentity() {
        val loginService = getService<LoginService>()
        // Without a login service the password path cannot be built. The user gets a network error
        // alert with an empty title and empty cancel text, and nothing is submitted.
        if (loginService == null) {
            context?.showAlertDialogWithDefaults(
                title = "",
                message = getString(R.string.Android_network_error),
                cancelTxt = ""
            )
            return
        }
        // users with a bound phone verify by phone, others by password
        if (loginService.getSession()?.phoneNumber?.isNotBlank().orFalse()) {
            verifyPhone()
            return
        }
        context?.let { ctx ->
            val loginService = loginService
            // The last argument, "verifyPwd", must match the extra read in the result callback
            // below, or the password reaches submitWithdraw as null.
            val loginFragment = loginService.createLoginFragment(
                null,
                "paypalAccountsOut_2FAverify",
                getString(R.string.PayPal_1069),
                12.dp(),
                true,
                "verifyPwd"
            )
            val loginIntent = ctx.createIntent(loginFragment)

            // A new result launcher is registered on the activity each time this path runs. Its
            // callback handles only the launch made just below.
            val activityResult = activity?.registerActivityResultAnywhere(
                ActivityResultContracts.StartActivityForResult()
            ) {
                // A cancelled verification never submits.
                if (Activity.RESULT_OK != it.resultCode) return@registerActivityResultAnywhere
                val pwd = it.data?.getStringExtra("verifyPwd")
                // The password path always submits with method "login". Captcha and question
                // answer are null here, and submitWithdraw turns them into empty strings.
                submitWithdraw("login", null, pwd, null)
            }
            activityResult?.launch(loginIntent)
        }
    }

    private fun verifyPhone() {
        activity?.apply {
            val resultTypeKey = "RESULT_KEY_VERIFY_TYPE"
            val resultValueKey = "RESULT_KEY_VERIFY_VALUE"
            val activityResult = registerActivityResultAnywhere(ActivityResultContracts.StartActivityForResult()) {
                // The user must finish the flow with RESULT_OK and result data, or nothing is
                // submitted.
                if (Activity.RESULT_OK != it.resultCode || it.data == null) return@registerActivityResultAnywhere

                var captcha: String? = null
                var pwd: String? = null
                var question: String? = null

                // A missing type becomes an empty string. Any type other than "captcha" or
                // "question" is still passed on as the method, with all credentials empty, and pwd
                // is always null on this path.
                val verifyType = it.data!!.getStringExtra(resultTypeKey) ?: ""
                when {
                    TextUtils.equals(verifyType, "captcha") ->
                        captcha = it.data!!.getStringExtra(resultValueKey)

                    TextUtils.equals(verifyType, "question") ->
                        question = it.data!!.getStringExtra(resultValueKey)
                }
                submitWithdraw(verifyType, captcha, pwd, question)
            }

            // The type and value keys passed here are the same ones the callback reads. The broker
            // id is 0 when there is no account item.
            activityResult?.launch(
                TradeVerifyPhoneActivityLauncher.getIntentFrom(
                    this,
                    viewModel.accountItem?.brokerId.orElse(0),
                    "WITHDRAW",
                    resultTypeKey,
                    resultValueKey,
                    getString(R.string.PayPal_1069),
                    "paypalAccountsOut_2FAverify"
                )
            )
        }
    }

    /**
     * This is 0.0 when the config or its withdrawals data is missing, so any amount of zero or
     * more then counts as reaching the available balance.
     */
    private val availableToWithdraw: Double
        get() = viewModel.configState.value?.withdrawals?.availableToWithdraw?.toDouble().orElse(0.0)

    private fun submitWithoutVerify() {
        ensureTradeLogin {
            inputAmount?.let {
                // The flag is true when the amount meets or exceeds the available balance. For
                // example, 100 against 80 gives true, and 50 against 80 gives false.
                viewModel.checkWithdrawal(it, it.toDouble() >= availableToWithdraw,
                    showLoading = {
                        showButtonLoading(binding.submit, clickable = false)
                    }, showContent = { hideButtonLoading(binding.submit) })
            }
        }
    }

    /**
     * This sends the amount, the fee, the same balance flag and the verification values, with null
     * credentials turned into empty strings.
     */
    private fun submitWithdraw(method: String, captcha: String?, pwd: String?, questionAnswer: String?) {
        ensureTradeLogin {
            inputAmount?.let {
                viewModel.submitWithdrawal(
                    it,
                    getFeeAmount(),
                    it.toDouble() >= availableToWithdraw,
                    method = method,
                    captchaCode = captcha.orEmpty(),
                    transactionPin = pwd.orEmpty(),
                    tCaptchaInfo = questionAnswer.orEmpty(),
                    showLoading = {
                        val confirmDialog = activity?.supportFragmentManager
                            ?.findFragmentByTag("WithdrawConfirmDialog") as? WithdrawConfirmDialog
                        showButtonLoading(confirmDialog?.submitButton, clickable = false)
                    },
                    showContent = {
                        val confirmDialog = activity?.supportFragmentManager
                            ?.findFragmentByTag("WithdrawConfirmDialog") as? WithdrawConfirmDialog
                        hideButtonLoading(confirmDialog?.submitButton)
                    }
                )
            }
        }
    }

    private fun verifyAgreement() {
        // The agreement check is made for the WB_WITHDRAW type with the account's broker id, or 0
        // when there is none.
        AgreementManager.getInstance().checkAgreement(requireContext(), viewModel.accountItem?.brokerId.orElse(0),
            arrayListOf(AgreementBizType.WB_WITHDRAW),
            object : AgreementManager.AgreementCallback {
                override fun onConfirm() {
                    // The callback can arrive after the fragment is detached. This guard stops a
                    // submit from a fragment that is no longer added.
                    if (!isAdded) return
                    submitWithoutVerify()
                }

                // If the user rejects the agreement, the flow ends silently and the submit button
                // stays usable.
                override fun onReject() {}
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The value is cleared again when the view is destroyed, so a recreated view does not
        // reopen the confirmation dialog from an old result.
        viewModel.getInfoViewModel().value = null
    }
}

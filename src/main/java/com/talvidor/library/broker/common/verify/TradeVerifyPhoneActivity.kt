/*
 * Confirms the user by a code sent to their phone, or by a privacy-auth check, and returns the
 * outcome to the caller through setResult. The setters fill the fields that onCreate reads once,
 * so they must run before it. onCreate gives the scene and account to the view model and sends the
 * first code at once. From then on the code input view drives the flow: resend calls
 * requestCaptcha, a full entry calls submitCode, and a verified code finishes with type "captcha".
 * The invalid-phone button instead runs requestVerification, which finishes with type "question".
 */
package com.talvidor.library.broker.common.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.talvidor.commonmodule.dialog.CaptchaDialog
import com.talvidor.commonmodule.dialog.CheckAuthDialog
import com.talvidor.commonmodule.privacy.PrivacyAuthCallback
import com.talvidor.commonmodule.privacy.PrivacyAuthManager
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityTradeVerifyPhoneBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.views.panelswitcher.util.InputMethodHelper

class TradeVerifyPhoneActivity : TradeBaseActivityV2<ActivityTradeVerifyPhoneBinding, TradeVerifyPhoneViewModel>() {
    /**
     * When null, onCreate shows the current user's masked phone number in its place.
     */
    private var account: String? = null
    /**
     * Stays -1 until setAccountId is called, and is passed as is to the account lookup in
     * onCreate.
     */
    private var accountId = -1
    private var tradeFlow: String? = null
    /**
     * onCreate handles "QUERY_BANKCARD", "WITHDRAW" and "RESET_TRADE_PW". Any other value leaves
     * the step view and the sub direction text untouched.
     */
    private var flowType = "RESET_TRADE_PW"
    /**
     * Extra keys of the result intent; its type extra is "captcha" or "question". These are
     * public, so the caller can read or replace them.
     */
    var resultTypeKey = "result_type_key"
    var resultValueKey = "result_value_key"
    private var titleText = ""

    /**
     * Held as a field so that onDestroy can remove this same instance.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        scrollInputToBottom()
    }

    override fun getReportTag(): String {
        // For example, flowType "WITHDRAW" with a null tradeFlow gives {"flow":
        // "DepositWithdrawVerification"}.
        return "{\"flow\": \"${if (flowType == "RESET_TRADE_PW") "RetrieveTransactionPassword" else (tradeFlow ?: "DepositWithdrawVerification")}\"}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar.visibility = View.GONE
        titleBarBinding.appStatusBar.visibility = View.GONE
        binding.verifyPasswordBackButton.setOnClickListener { closeOnBack(it) }
        // The keyboard is hidden after a delay of 500 rather than at once.
        postAction(500) {
            hideKeyboard()
        }
        binding.inputVerifyCodeView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Scene and account are set before requestCaptcha is first called below.
        viewModel.scene = flowType
        viewModel.account = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountId)
        requestCaptcha()

        binding.inputVerifyCodeView.inputCodeViewListener = (object : InputVerifyCodeView.InputCodeListener {
            override fun onResendClick() {
                requestCaptcha()
            }

            override fun onCodeComplete() {
                submitCode(binding.inputVerifyCodeView.label)
            }
        })
        binding.verifyPasswordTitle.text = titleText
        binding.invalidPhoneButton.setOnClickListener { showAuthDialog(it) }
        // This local shadows the field; only the fallback is masked.
        val account = this.account ?: StringUtils.maskPhone(AccountUtils.getUserInfo()?.phoneNumber)
        when (flowType) {
            "QUERY_BANKCARD" -> {
                binding.stepView.visibility = View.GONE
                binding.inputVerifyCodeView.setSubDirectionWithAccount(account, R.string.States_DepositWithdraw_Notice_0006)
            }
            "WITHDRAW" -> {
                binding.stepView.visibility = View.GONE
                binding.inputVerifyCodeView.setSubDirectionWithAccount(account, R.string.Account_Withdraw_Verify_1004)
            }
            "RESET_TRADE_PW" -> {
                binding.stepView.visibility = View.VISIBLE
                // The reset flow shows step 1 of 4.
                binding.stepView.stepNum = 4
                binding.stepView.currentStep = 1
                binding.inputVerifyCodeView.setSubDirectionWithAccount(account, R.string.Account_Recover_Pass_1112)
            }
        }
    }

    private fun closeOnBack(view: View) {
        finish()
    }

    private fun hideKeyboard() {
        InputMethodHelper.hideSoftInput(this, binding.inputVerifyCodeView.focusView)
    }

    private fun showAuthDialog(view: View) {
        CheckAuthDialog.show(
            view,
            supportFragmentManager,
        ) { requestVerification() }
    }

    private fun scrollInputToBottom() {
        // The offset is the content height minus the viewport height. For example, 1200 - 800
        // scrolls to y = 400, which keeps the bottom of the input visible after each layout pass.
        binding.inputScrollView.scrollTo(
            0,
            binding.inputScrollView.getChildAt(0).measuredHeight - binding.inputScrollView.height
        )
    }


    override fun getPageName(): String {
        return "AccountVerificationCode1"
    }

    fun setAccountId(accountId: Int) {
        this.accountId = accountId
    }

    fun setTradeFlow(tradeFlow: String?) {
        this.tradeFlow = tradeFlow
    }

    /**
     * A null code returns before any request is made. On error, the input is reset and the server
     * message is shown, so the user can type again.
     */
    fun submitCode(code: String?) {
        viewModel.verifyCode(
            code ?: return, onSuccessful = {
                val intent = Intent().apply {
                    putExtra(resultTypeKey, "captcha")
                    putExtra(resultValueKey, code)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }, onError = {
                binding.inputVerifyCodeView.resetState()
                binding.inputVerifyCodeView.showErrorMessage(it.msg)
            })
    }

    /**
     * validCode is null on the first send. On success, the captcha dialog opens with the response,
     * and its callback sends again with the value it returns, so one send can chain into several.
     * An error also closes any open captcha dialog.
     */
    fun requestCaptcha(validCode: Int? = null) {
        viewModel.sendCaptcha(validCode, onSuccessful = {
            binding.inputVerifyCodeView.onShow()
            binding.inputVerifyCodeView.startCountdown()
            CaptchaDialog.Helper.show(this, binding.inputVerifyCodeView, it) {
                // request again with the code passed back by the dialog
                requestCaptcha(it)
            }
        }, onError = {
            binding.inputVerifyCodeView.onShow()
            binding.inputVerifyCodeView.showErrorMessage(it.msg)
            CaptchaDialog.Helper.dismissCaptcha()
        })
    }

    fun setFlowType(flowType: String) {
        this.flowType = flowType
    }

    fun setTitleText(title: String) {
        this.titleText = title
    }

    private fun requestVerification() {
        // Both values depend only on flowType: the reset flow gives 4 and 1, and any other flow
        // gives 0 and 0.
        val nextStepType = if (flowType == "RESET_TRADE_PW") {
            4
        } else {
            0
        }
        val requiredSteps = if (flowType == "RESET_TRADE_PW") {
            1
        } else {
            0
        }
        PrivacyAuthManager.getInstance().startAuth(
            this,
            titleText,
            flowType,
            "1",
            "",
            "",
            nextStepType,
            requiredSteps,
            object : PrivacyAuthCallback() {
                override fun onStart() {
                    super.onStart()
                    LoadingDialogManager.showLoading(this@TradeVerifyPhoneActivity, "")
                }

                // value may be null and is stored as is. The loading dialog is hidden after finish
                // is called.
                override fun onSuccess(sign: Boolean, value: String?, extra: String?) {
                    val intent = Intent().apply {
                        putExtra(resultTypeKey, "question")
                        putExtra(resultValueKey, value)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    LoadingDialogManager.hideLoading()
                }

                override fun onFinish() {
                    LoadingDialogManager.hideLoading()
                }

                // On error the screen stays open and shows the message in a simple dialog.
                override fun onError(errorCode: NetworkError) {
                    DialogHelper.showSimpleDialog(this@TradeVerifyPhoneActivity, "", errorCode.msg)
                    LoadingDialogManager.hideLoading()
                }
            }
        )
    }

    /**
     * In pad dialog mode the content is 428 dp converted to pixels; otherwise it takes the full
     * parent width.
     */
    override fun padContentWidth(padWidthDialog: Boolean): Int {
        return if (padWidthDialog) {
            dpToPx(428, this)
        } else ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onPause() {
        super.onPause()
        // Focus on the input is reset each time the screen is paused.
        InputMethodHelper.resetFocus(this, binding.inputVerifyCodeView.focusView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the layout listener registered in onCreate.
        binding.inputVerifyCodeView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}

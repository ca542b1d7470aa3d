/*
 * Runs a three-step password recovery flow: entering the account, checking a verification code,
 * then setting a new password. submit dispatches on the current step. Step 0 may first resolve the
 * user domain and then requests a code; step 1 checks the code and fetches a reset token; step 2
 * sends the new password together with the account, verifyType, code and token gathered earlier.
 * When the page is opened outside login while signed in, attachView skips the account step and
 * requests a code straight away.
 */
package com.talvidor.accountmodule.login.ui.other.presenter

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputPresenter
import com.talvidor.accountmodule.login.ui.getErrorMessageRes
import com.talvidor.accountmodule.login.ui.getInputType
import com.talvidor.accountmodule.login.ui.hasPhoneNumber
import com.talvidor.accountmodule.login.ui.isNotAccountError
import com.talvidor.accountmodule.login.ui.login.request.VerifyCodeRequest
import com.talvidor.accountmodule.login.ui.other.model.ResetPasswordModel
import com.talvidor.accountmodule.login.ui.other.page.register.RegisterActivity
import com.talvidor.accountmodule.login.ui.sendVerifyCodeToView
import com.talvidor.accountmodule.login.ui.startVerifyCodeCountdown
import com.talvidor.commonmodule.dialog.CaptchaDialog
import com.talvidor.commonmodule.networkinterface.userapi.beans.CheckVerificationCodeResponse
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.http.NetworkError

class FindPasswordPresenter(private val isFromLogin: Boolean) : BaseWithSkipInputPresenter<BaseWithSkipInputPresenter.SkipInputView>() {
    /**
     * Current page: 0 is account input, 1 is the code, 2 is the new password; enterVerifyStep and
     * requestResetPassword only move it forward.
     */
    private var step = 0
    /**
     * Nothing in this class reassigns it, so getFirstStep reports 0.
     */
    private var pageIndex = 0
    /**
     * Filled by the resetLoginPassword success callback and sent along with changePassword.
     */
    private var token: String? = null
    private var account = ""
    /**
     * 1 selects the phone wording for errors; attachView sets 2 when the user has no phone number.
     */
    var verifyType = 1
        private set
    private var verifyCode = ""
    private val verifyCodeRepository = VerifyCodeRequest(2)
    private val passwordResetRepository = ResetPasswordModel()

    companion object {

    }

    override fun goToStep(newStep: Int) {
        this.step = newStep
    }

    override fun getCurrentStep(): Int {
        return step
    }

    override fun getFirstStep(): Int {
        return pageIndex
    }

    override fun validateCurrentStep(): Boolean {
        return getCurrentStep() == 1
    }

    // Steps: 0 = account input, 1 = verification code, 2 = new password
    override fun submit() {
        // With no view or no input field, submit does nothing.
        val v = getView() ?: return
        val inputView = v.currentInputView ?: return
        when (getCurrentStep()) {
            0 -> {
                // A null label ends the step without sending any request.
                account = inputView.label ?: return
                verifyType = inputView.getInputType()
                checkAndSendCode()
            }
            1 -> {
                verifyCode = inputView.label ?: return
                submitVerifyCode()
            }
            2 -> {
                resetPassword(inputView.label ?: return)
            }
        }
    }

    // Account for which the user domain was resolved last
    var lastAccount = ""

    /**
     * Clearing the override when the account differs from lastAccount forces a fresh domain
     * lookup, so a domain found for one account is not reused for another.
     */
    fun checkAndSendCode() {
        if (lastAccount != account) LoginManager.getInstance().domainOverride = null
        // The lookup runs only when opened from login and no override is set. On success it stores
        // the domain, records the account and then sends the code.
        if (isFromLogin && !LoginManager.getInstance().isDomainOverridden) {
            verifyCodeRepository.queryUserDomain(account, verifyType, {
                LoginManager.getInstance().domainOverride = it
                lastAccount = account
                sendVerifyCode(0)
            }, {
                view?.hideLoading2()
                showSubmitError(
                    getCurrentStep(),
                    getErrorMessageRes(
                        it,
                        view?.activity2 ?: return@queryUserDomain,
                        if (verifyType == 1) {
                            R.string.Android_phone_verify_failed_content
                        } else {
                            R.string.Android_mail_verify_failed_content
                        }
                    ),
                    it?.code
                )
            })
        } else {
            sendVerifyCode(0)
        }
        // Runs after the request is issued. Each callback hides the loading view again.
        view?.showLoading2()
    }

    /**
     * The first call passes 0 for verifyTime. Each later call passes the captcha type that the
     * dialog reports, so a resend repeats the request with that value.
     */
    private fun sendVerifyCode(verifyTime: Int) {
        verifyCodeRepository.requestCode(verifyType, account, verifyTime, { bean ->
            view?.let {
                it.hideLoading2()
                enterVerifyStep()
                val activity = it.activity2
                val inputView = it.currentInputView
                // The last argument tells the dialog whether the user is already on the code step.
                if (inputView != null) CaptchaDialog.show(
                    activity,
                    inputView,
                    bean,
                    getCurrentStep() == 1
                ) { captchaType -> sendVerifyCode(captchaType) }
            }
        }, {
            view?.hideLoading2()
            // The error goes to step 1, entering it from step 0 if needed, when the user is
            // already there or isNotAccountError accepts the error. Otherwise it stays on step 0,
            // next to the account field.
            val submitError = if (getCurrentStep() == 1 || isNotAccountError(it)) {
                if (getCurrentStep() != 1) enterVerifyStep()
                1
            } else {
                0
            }
            CaptchaDialog.dismissCaptcha()
            (view?.currentInputView as? InputVerifyCodeView)?.startCountdown(0)
            showSubmitError(
                submitError,
                getErrorMessageRes(
                    it,
                    view?.activity2 ?: return@requestCode,
                    if (verifyType == 1) {
                        R.string.Android_phone_verify_failed_content
                    } else {
                        R.string.Android_mail_verify_failed_content
                    }
                ),
                it?.code
            )
        })
        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
    }

    /**
     * Only acts from step 0. This keeps a resend or a second success from advancing the page
     * twice.
     */
    private fun enterVerifyStep() {
        val view = view ?: return
        if (getCurrentStep() != 0) return
        view.showNextView(getCurrentStep())
        goToStep(1)
        (view.currentInputView as? InputVerifyCodeView)?.startCountdown()
        startVerifyCodeCountdown(account, view.currentInputView, R.string.Account_Sign_up_1006)
    }

    override fun attachView(v: BaseWithSkipInputPresenter.SkipInputView?) {
        super.attachView(v)
        // Signed-in users outside login skip straight to the code step. The channel is phone when
        // hasPhoneNumber is true, otherwise email.
        if (!isFromLogin && LoginManager.getInstance().isLoggedIn) {
            skipStep(0, 1)
            verifyType = if (hasPhoneNumber()) {
                1
            } else {
                2
            }
            sendVerifyCodeToView(verifyType, view?.currentInputView, R.string.Account_Sign_up_1006)
            sendVerifyCode(0)
        }
    }

    /**
     * On success it shows a toast and closes the activity. On failure the error is shown on step
     * 2, the password page.
     */
    private fun resetPassword(password: String) {
        passwordResetRepository.changePassword(verifyType, account, password, verifyCode, token, {
            view?.hideLoading2()
            view?.onVerificationResult(true)
            val activity = view?.activity2 ?: return@changePassword
            ToastHelper.showToast(activity.getString(R.string.Stock_Stts_Hpnngs_1002))
            activity.finish()
        }, {
            view?.hideLoading2()
            view?.onVerificationResult(false)
            val activity = view?.activity2 ?: return@changePassword
            showSubmitError(
                2,
                getErrorMessageRes(it, activity, R.string.Android_reset_failed),
                it?.code
            )
        })
        view?.showLoading2()
    }

    private fun submitVerifyCode() {
        // Outside login, verifyInputCode checks the code without the account. From login,
        // checkCode also sends the account. Both pass their failures to handleVerifyResponse.
        if (!isFromLogin) {
            verifyCodeRepository.verifyInputCode(verifyCode, verifyType, {
                requestResetPassword()
            }) { t, u -> handleVerifyResponse(t, u) }
        } else verifyCodeRepository.checkCode(verifyCode, verifyType, account, {
            requestResetPassword()
        }) { t, u -> handleVerifyResponse(t, u) }
        view?.showLoading2()
    }

    /**
     * The verify type goes as an empty string outside login and as its number from login.
     */
    private fun requestResetPassword() {
        view?.hideLoading2()
        val activity = view?.activity2 ?: return
        passwordResetRepository.resetLoginPassword(
            activity,
            if (isFromLogin.not()) "" else verifyType.toString(),
            account,
            { t: String?, _: String? ->
                token = t
                view?.let {
                    // Only advances when still on step 1, so a late callback after the page has
                    // moved on changes nothing.
                    if (getCurrentStep() == 1) {
                        it.showNextView(getCurrentStep())
                        goToStep(2)
                    }
                }
            },
            {
                view?.hideLoading2()
                showSubmitError(
                    1,
                    getErrorMessageRes(it, view?.activity2 ?: return@resetLoginPassword, R.string.Android_phone_verify_fail),
                    it?.code
                )
            },
            {
                view?.hideLoading2()
            })
    }

    private fun handleVerifyResponse(
        verifyResponse: CheckVerificationCodeResponse?,
        error: NetworkError?,
    ) {
        view?.hideLoading2()
        val v = view?.activity2 ?: return
        // An unregistered phone or email opens a dialog offering registration instead of the usual
        // error. Confirming launches RegisterActivity and finishes this screen.
        if (verifyResponse?.code == "phone.unregistered" || verifyResponse?.code == "email.unregistered") {
            val title = if (verifyResponse.code == "phone.unregistered") v.getString(R.string.Android_phone_unregistered_tips) else v.getString(R.string.Android_email_unregistered_tips)
            DialogHelper.showOptionDialog(
                v,
                "",
                title,
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        RegisterActivity.launch(v, false)
                        v.finish()
                    }

                    override fun onCancel() {
                    }
                },
                true
            )
            // Returning here keeps the generic error from also appearing.
            return
        }
        // The server's msg comes first, with the mapped network error as the fallback. The error
        // is always shown on step 1.
        showSubmitError(1, verifyResponse?.msg ?: getErrorMessageRes(error, v, R.string.Android_phone_verify_fail), error?.code)
    }
}

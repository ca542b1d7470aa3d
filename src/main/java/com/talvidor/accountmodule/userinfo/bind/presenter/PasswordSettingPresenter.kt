/*
 * Drives a two-step password-setting flow. On attach, a user with a bound phone gets an SMS code
 * requested, a user with only an account goes through privacy auth, and anyone else skips straight
 * to step 1. A step 0 submit verifies the entered code through codeHelper, and a step 1 submit
 * sends the new password. The fields account and authToken are filled during step 0 and read by
 * setPassword, so step 0 must succeed (or be skipped) before step 1 submits.
 */
package com.talvidor.accountmodule.userinfo.bind.presenter

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputPresenter
import com.talvidor.accountmodule.login.ui.getErrorMessageRes
import com.talvidor.accountmodule.login.ui.hasAccount
import com.talvidor.accountmodule.login.ui.hasPhoneNumber
import com.talvidor.accountmodule.login.ui.login.request.VerifyCodeRequest
import com.talvidor.accountmodule.login.ui.sendVerifyCodeToView
import com.talvidor.accountmodule.network.AccountApi
import com.talvidor.commonmodule.dialog.CaptchaDialog
import com.talvidor.commonmodule.networkinterface.userapi.beans.RefreshToken
import com.talvidor.commonmodule.privacy.PrivacyAuthCallback
import com.talvidor.commonmodule.privacy.PrivacyAuthManager
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

/**
 * Sets the login password: step 0 verifies the phone code (or privacy auth), step 1 submits the new password.
 */
class PasswordSettingPresenter(private val fromOpenAccount: Boolean) :
    BaseWithSkipInputPresenter<BaseWithSkipInputPresenter.SkipInputView>() {

    companion object

    /**
     * Current step, 0 for verification and 1 for the new password; only goToStep changes it.
     */
    private var step = 0

    /**
     * Never reassigned, so getFirstStep always returns 0.
     */
    private var totalSteps = 0

    private var account = ""

    private var authToken = ""

    /**
     * Shared by sendVerifyCode and checkAccount, so requesting and verifying the code go through
     * the same helper instance.
     */
    private val codeHelper = VerifyCodeRequest(5)

    override fun attachView(view: BaseWithSkipInputPresenter.SkipInputView) {
        super.attachView(view)
        Logger.info(
            tag,
            "attachUI, hadBindPhone = ${hasPhoneNumber()}, hadTradeAccount = ${hasAccount()}, "
        )
        // The phone check comes first, so a user with both a phone and an account is verified by
        // SMS code, not privacy auth.
        if (hasPhoneNumber()) {
            sendVerifyCode()
            sendVerifyCodeToView(
                1,
                this.view?.currentInputView,
                R.string.Account_Login_Makeup_1002
            )
        } else if (hasAccount()) {
            checkAuth(isStart = true)
        } else {
            // With neither a phone nor an account there is nothing to verify, so the flow jumps
            // from step 0 to step 1.
            skipStep(skipStep = 0, targetStep = 1)
        }
    }

    fun checkAuth(isStart: Boolean = false) {
        Logger.info(tag, "checkAuth, start. isStart = $isStart")
        // Returns silently when no activity is attached, so no auth starts and the step stays
        // unchanged.
        val activity = view?.activity2 ?: return
        PrivacyAuthManager.getInstance().startAuth(
            activity,
            activity.getString(R.string.Account_In_App_1006),
            "MODIFY_LOGIN_PW",
            "1",
            object : PrivacyAuthCallback() {
                override fun onSuccess(
                    success: Boolean,
                    authToken: String?,
                    authMode: String?
                ) {
                    Logger.info(tag, "checkAuth, success.")
                    // A null token is stored as an empty string, which setPassword then sends as
                    // is.
                    this@PasswordSettingPresenter.authToken = authToken ?: ""
                    view?.showNextView(0)
                    goToStep(1)
                }

                // Only logged: the step stays 0, and the user can retry by calling checkAuth
                // again.
                override fun onError(errorCode: NetworkError) {
                    Logger.error(tag, "checkAuth, failed. error = $errorCode ")
                }

                override fun onCancel() {
                    Logger.info(tag, "checkAuth, canceled. ")
                    super.onCancel()
                    // Only the call made from attachView closes the screen on cancel, because
                    // there is no other way to verify at that point.
                    if (isStart) {
                        view?.activity2?.finish()
                    }
                }

                override fun onStart() {
                    super.onStart()
                    LoadingDialogManager.showLoading(activity, "")
                }

                override fun onFinish() {
                    super.onFinish()
                    LoadingDialogManager.hideLoading()
                }
            }
        )
    }

    /**
     * Nothing happens when there is no input view or label; steps other than 0 and 1 are ignored.
     */
    override fun submit() {
        val content = view?.currentInputView?.label ?: return
        when(getCurrentStep()) {
            0 -> {
                checkAccount(content)
            }
            1 -> {
                setPassword(content)
            }
        }
    }

    private fun setPassword(password: String) {
        Logger.info(tag, "setPassword, start")
        // On the SMS path, account holds the entered code and authToken is empty; on the
        // privacy-auth path it is the reverse.
        AccountApi.changePassword("", password, account, authToken, object : NetworkCallback<RefreshToken?>() {
            override fun onSuccess(call: Call<RefreshToken?>?, refreshToken: RefreshToken?) {
                Logger.info(tag, "setPassword, success.")
                // If the view has detached, this returns before the account type and refresh token
                // are saved.
                val currentView = view ?: return
                currentView.hideLoading2()
                LoginManager.getInstance().setAccountType(1)
                if(refreshToken != null) {
                    LoginManager.getInstance().saveRefreshToken(refreshToken)
                }
                // When reached from the open-account flow, the pending login is cancelled after
                // the password is set.
                if (fromOpenAccount) {
                    LoginManager.getInstance().onCancelLogin()
                }
                ToastHelper.showToast(R.string.Trade_Pw_Stng_1003)
                currentView.onVerificationResult(true)
                currentView.activity2.finish()
            }

            override fun onFailure(msg: NetworkError?) {
                Logger.error(tag, "setPassword, failed. error = $msg")
                val currentView = view ?: return
                currentView.hideLoading2()
                showSubmitError(1, getErrorMessageRes(msg, currentView.activity2, R.string.Android_network_error), msg?.code)
                currentView.onVerificationResult(false)
            }
        })
    }

    private fun checkAccount(code: String) {
        // Stored before verification, so a failed code stays in account until the next submit
        // overwrites it.
        account = code
        Logger.info(tag, "checkAccount, start.")
        codeHelper.verifyInputCode(code, 1, {
            Logger.info(tag, "checkAccount, success. currentStep = ${getCurrentStep()}")
            view?.hideLoading2()
            // Re-checks the step because it may have changed while verification was in flight.
            if (getCurrentStep() == 0) {
                view?.showNextView(getCurrentStep())
                goToStep(1)
            }
        }) {response, error ->
            Logger.error(tag, "checkAccount, failed. error = $error")
            view?.hideLoading2()
            showSubmitError(
                0,
                response?.msg?: getErrorMessageRes(error, view?.activity2 ?: return@verifyInputCode, R.string.Android_phone_verify_fail),
                error?.code
            )
        }
        // Loading is shown after the request is issued; both callbacks hide it.
        view?.showLoading2()
    }

    fun sendVerifyCode(
        xPos: Int = 0,
        needLoading: Boolean = true
    ) {
        Logger.info(tag, "sendVerifyCode, start. xPos = $xPos, needLoading = $needLoading")
        // On success, the returned captcha data opens a dialog whose callback calls sendVerifyCode
        // again with the chosen position and no loading dialog.
        codeHelper.requestCode(1, account = "", xPos, onSuccess = { captchaBean ->
            Logger.info(
                tag,
                "sendVerifyCode, success. captchaBean is null = ${captchaBean == null}, captchaResult = ${captchaBean?.result}"
            )
            view?.hideLoading2()
            val activity = view?.activity2
            val currentInputView = view?.currentInputView
            if (activity != null && currentInputView != null) {
                CaptchaDialog.show(activity, currentInputView, captchaBean) {
                    sendVerifyCode(it, false)
                }
            }
        }) { error ->
            Logger.error(tag, "sendVerifyCode, failed. error =$error")
            view?.hideLoading2()
            CaptchaDialog.dismissCaptcha()
            val inputView = view?.currentInputView as? InputVerifyCodeView
            // Resets the countdown to 0 so the resend control is usable again after a failure.
            inputView?.startCountdown(time = 0)
            view?.activity2?.let {
                showSubmitError(1, getErrorMessageRes(error, it, R.string.Account_Link_Phone_1114), error?.code)
            }
        }
        // The countdown starts as soon as the request is sent, before any result arrives.
        val inputView = view?.currentInputView as? InputVerifyCodeView
        inputView?.startCountdown()
        if(needLoading) view?.showLoading2()
    }

    override fun goToStep(newStep: Int) {
        this.step = newStep
    }

    override fun getCurrentStep(): Int {
        return step
    }

    override fun getFirstStep(): Int {
        return totalSteps
    }

    /**
     * Only step 0 counts as valid, so the password step never reports itself validated here.
     */
    override fun validateCurrentStep(): Boolean {
        return getCurrentStep() == 0
    }
}

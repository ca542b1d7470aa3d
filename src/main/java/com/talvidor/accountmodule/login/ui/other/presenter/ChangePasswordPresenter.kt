/*
 * Drives a three-step password change: checking the old password, confirming the user (by an SMS
 * code or by a privacy-auth flow) and submitting the new password. `submit` routes the current
 * input label to the handler for the current step. Each handler starts an async request, and its
 * callback moves `step` forward and advances the view. Values gathered in earlier steps are held
 * in fields and sent together in the final request, so the steps must run in order.
 */
package com.talvidor.accountmodule.login.ui.other.presenter

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputPresenter
import com.talvidor.accountmodule.login.ui.getErrorMessage
import com.talvidor.accountmodule.login.ui.getErrorMessageRes
import com.talvidor.accountmodule.login.ui.hasAccount
import com.talvidor.accountmodule.login.ui.hasPhoneNumber
import com.talvidor.accountmodule.login.ui.sendVerifyCodeToView
import com.talvidor.accountmodule.login.ui.login.request.VerifyCodeRequest
import com.talvidor.accountmodule.login.ui.other.model.PasswordVerifier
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
 * 修改登录密码
 * 第0步：校验旧密码；第1步：手机验证码；第2步：设置新密码
 */
class ChangePasswordPresenter : BaseWithSkipInputPresenter<ChangePasswordPresenter.ChangePasswordView>() {

    companion object

    /**
     * Current step index: 0 is the old password, 1 is the SMS code, 2 is the new password. The
     * base class moves it through `goToStep`.
     */
    private var step = 0
    private var totalSteps = 0
    //验证码
    private var verifyCode: String? = null
    /**
     * Holds `authModuleType` from a successful privacy auth (not a typed password); stays null on
     * the SMS path.
     */
    private var newPassword: String? = null
    /**
     * Captured in step 0. `changePassword` does nothing while this is null.
     */
    private var oldPassword: String? = null


    private val verifyCodeSender = VerifyCodeRequest(5)

    private val passwordModel: PasswordVerifier = PasswordVerifier()

    override fun getFirstStep(): Int {
        // Reports `totalSteps`, which nothing here changes, so the flow starts at step 0.
        return totalSteps
    }

    override fun goToStep(step: Int) {
        this.step = step
    }

    override fun getCurrentStep(): Int {
        return step
    }

    override fun validateCurrentStep(): Boolean {
        // True only while the SMS-code step is showing.
        return getCurrentStep() == 1
    }


    override fun submit() {
        // When the current input or its label is null, nothing is submitted and the step does not
        // change.
        when (getCurrentStep()) {
            0 -> {
                val input = getView()?.currentInputView?.label
                if (null != input)
                    checkOldPassword(input)
            }
            1 -> {
                //验证码
                val input = getView()?.currentInputView?.label
                if (null != input)
                    checkVerifyCode(input)
            }
            2 -> {
                val input = getView()?.currentInputView?.label
                if (null != input)
                    changePassword(input)
            }
        }
    }

    override fun goPrevious() {
        // The auth path jumps from step 0 straight to step 2. In that case the base back action
        // runs twice here, for example going from step 2 to step 0 and skipping the unused SMS
        // page.
        if (getCurrentStep() == 2 && !hasPhoneNumber() && hasAccount()) {
            super.goPrevious()
        }
        super.goPrevious()
    }


    private fun checkOldPassword(pwd: String) {
        oldPassword = pwd
        Logger.info(tag, "checkOldPassword, start")
        passwordModel.verifyPassword(pwd, {
            Logger.info(tag, "checkOldPassword, success")
            getView()?.hideLoading2()
            // The phone check chooses the path: with a phone number, go to the SMS step and send a
            // code; without one, use account auth or skip ahead.
            if (hasPhoneNumber()) {
                Logger.info(tag, "checkOldPassword, success. try to check phone")
                getView()?.let {
                    it.showNextView(getCurrentStep())
                    goToStep(1)
                    sendVerifyCodeToView(1, it.currentInputView, R.string.Account_Sign_up_1006)
                    sendVerifyCode()
                }
            } else {
                Logger.info(tag, "checkOldPassword, success. try to check auth")
                startFlow()
            }
        }, { error, msg ->
            Logger.error(tag, "checkOldPassword, failed. error = $error")
            getView()?.hideLoading2()
            getView()?.activity2?.let {
                // A blank server message is replaced with the generic network error text.
                val desc = if (msg.isNullOrBlank()) it.getString(R.string.Android_network_error) else msg
                showSubmitError(0, getErrorMessage(error, it, desc), error?.code)
            }
        })
        getView()?.showLoading2()
    }


    //region verify
    private fun startFlow() {
        // Without an account there is nothing to confirm, so the SMS step is skipped and the
        // new-password step is entered directly.
        if (hasAccount()) {
            getErrorCodes()
        } else {
            skipStep(1, 2, false)
        }
    }


    /**
     * 身份校验，通过后进入设置新密码步骤
     */
    fun getErrorCodes() {
        Logger.info(tag, "check Auth, start check")
        getView()?.activity2?.let { act ->
            val desc = act.getString(R.string.Account_Reset_Login_1001)
            PrivacyAuthManager.getInstance().startAuth(act, desc, "MODIFY_LOGIN_PW", "1", "", "", 3, 1, object : PrivacyAuthCallback() {
                override fun onSuccess(isH5: Boolean, authModuleType: String?, authParam: String?) {
                    Logger.info(tag, "check auth success, current step = ${getCurrentStep()}")
                    newPassword = authModuleType
                    // On the auth path, success can arrive while the view is still on page 0. The
                    // view is then advanced twice so that it shows the page for step 2.
                    if (getCurrentStep() == 0) {
                        getView()?.showNextView(0)
                    }
                    getView()?.showNextView(1)
                    goToStep(2)
                }

                // Failure is only logged; the step stays where it was, so the user stays on the
                // current page.
                override fun onError(errorCode: NetworkError) {
                    Logger.error(tag, "check auth failed, error = $errorCode")
                }

                override fun onStart() {
                    super.onStart()
                    act.let { LoadingDialogManager.showLoading(it,"") }
                }

                override fun onFinish() {
                    super.onFinish()
                    LoadingDialogManager.hideLoading()
                }
            })
        }
    }
    //endregion

    //region phone
    fun sendVerifyCode(resendStep: Int = 0, needLoading: Boolean = true) {
        Logger.info(tag, "send verify code, start, needLoading = $needLoading")
        // `resendStep` is 0 for the first send. Captcha follow-ups pass the step the dialog
        // returns.
        verifyCodeSender.requestCode(1, "", resendStep, { result ->
            Logger.info(tag, "send verify code, success. currentStep = ${getCurrentStep()}")
            getView()?.let { view ->
                if (getCurrentStep() == 1) {
                    view.hideLoading2()
                    val act = view.activity2
                    view.currentInputView?.let {
                        // Each captcha answer sends the request again with no loading indicator,
                        // because the dialog is already on screen.
                        CaptchaDialog.show(act, it, result) { nextStep ->
                            sendVerifyCode(nextStep, false)
                        }
                    }
                }
            }
        }, { error ->
            Logger.error(tag, "send verify code, failed. error = $error")
            getView()?.hideLoading2()
            CaptchaDialog.dismissCaptcha()
            getView()?.activity2?.let {
                showSubmitError(1, getErrorMessageRes(error, it, R.string.Account_Link_Phone_1114), error?.code)
                (getView()?.currentInputView as? InputVerifyCodeView)?.startCountdown(0)
            }
        })

        (getView()?.currentInputView as? InputVerifyCodeView)?.startCountdown()
        if (needLoading) {
            getView()?.showLoading2()
        }
    }


    private fun checkVerifyCode(code: String) {
        verifyCode = code
        Logger.info(tag, "checkVerifyCode, start.")
        verifyCodeSender.verifyInputCode(code, 1, {
            Logger.info(tag, "checkVerifyCode, success. currentStep = ${getCurrentStep()}")
            getView()?.hideLoading2()
            // The step is checked again, so a late success does not push the flow forward from a
            // page the user has already left.
            if (getCurrentStep() == 1) {
                getView()?.showNextView(getCurrentStep())
                goToStep(2)
            }
        }, { result, error ->
            Logger.error(tag, "checkVerifyCode, failed. error = $error")
            getView()?.hideLoading2()
            // The server's message is used first. When there is none and the activity is gone, the
            // callback returns without showing any error.
            val msg = result?.msg ?: getErrorMessageRes(error, getView()?.activity2 ?: return@verifyInputCode, R.string.Android_phone_verify_fail)
            showSubmitError(1, msg, error?.code)
        })
        getView()?.showLoading2()
    }
    //endregion

    //region password
    private fun changePassword(pwd: String) {
        Logger.info(tag, "changePassword, start")
        val mOldPassword = oldPassword ?: return
        // Sends what earlier steps collected: the old password, the new one, the SMS code (if any)
        // and the auth result (if any).
        AccountApi.changePassword(mOldPassword, pwd, verifyCode, newPassword, object : NetworkCallback<RefreshToken>() {
            override fun onSuccess(call: Call<RefreshToken>, response: RefreshToken?) {
                Logger.info(tag, "changePassword, success. response = ${response == null}")
                getView()?.let {
                    it.hideLoading2()
                    // A returned token is saved so the session stays valid after the password
                    // changes. A null response still counts as success.
                    response?.let { LoginManager.getInstance().saveRefreshToken(it) }
                    ToastHelper.showToast(R.string.Account_Reset_Login_1005)
                    it.onVerificationResult(true)
                    it.activity2.finish()
                }
            }

            override fun onFailure(error: NetworkError?) {
                Logger.error(tag, "changePassword, failed. error = $error")
                getView()?.let {
                    it.hideLoading2()
                    // The error is shown against step 2, so the user can retry on the same page.
                    showSubmitError(2, getErrorMessageRes(error, it.activity2, R.string.Account_Reset_Login_1111), error?.code)
                    it.onVerificationResult(false)
                }
            }

        })
    }
    //endregion

    interface ChangePasswordView : BaseWithSkipInputPresenter.SkipInputView
}

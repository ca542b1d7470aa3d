/*
 * Runs the multi-step flow for changing a bound phone number or email address: step 0 checks the
 * password, step 1 checks a code sent to the old account, step 2 takes the new account and
 * requests a code for it, and step 3 checks that code and submits the change. submit dispatches
 * the current input's label by currentStep, and each request's callbacks advance currentStep
 * through goToStep while revealing the next view. Values gathered along the way (password,
 * authCode, oldVerifyCode, newAccount, selectedAccountType) sit in fields until bindNewAccount
 * sends them all in one request. Steps the chosen path skips leave their fields as empty strings.
 */
package com.talvidor.accountmodule.userinfo.bind.presenter

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputPresenter
import com.talvidor.accountmodule.login.ui.getErrorMessage
import com.talvidor.accountmodule.login.ui.getErrorMessageRes
import com.talvidor.accountmodule.login.ui.hasAccount
import com.talvidor.accountmodule.login.ui.hasPhoneNumber
import com.talvidor.accountmodule.login.ui.isNotAccountError
import com.talvidor.accountmodule.login.ui.isPwdFlagSet
import com.talvidor.accountmodule.login.ui.sendVerifyCodeToView
import com.talvidor.accountmodule.login.ui.startVerifyCodeCountdown
import com.talvidor.accountmodule.login.ui.login.request.BindAccountPresenter2
import com.talvidor.accountmodule.login.ui.login.request.VerifyCodeRequest
import com.talvidor.accountmodule.login.ui.other.model.PasswordVerifier
import com.talvidor.commonmodule.dialog.CaptchaDialog
import com.talvidor.commonmodule.privacy.PrivacyAuthCallback
import com.talvidor.commonmodule.privacy.PrivacyAuthManager
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkError

/**
 * Description:绑定/修改邮箱/手机号
 */
class UpdateBindAccountPresenter(private val accountType: Int) : BaseWithSkipInputPresenter<BaseWithSkipInputPresenter.SkipInputView>() {
    /**
     * Index of the active step (0 to 3); submit, resendCode and the async callbacks all branch on
     * it.
     */
    private var currentStep = 0
    private var pendingStep = 0
    private val accountModel = PasswordVerifier()
    /**
     * Type the old-account code is sent to, which can differ from accountType: when changing an
     * email while a phone is bound, the code goes to the phone.
     */
    private var selectedAccountType = accountType
    private var password = ""
    private var authCode = ""
    private var oldVerifyCode: String = ""
    private var newAccount = ""

    // 获取验证码类
    private val oldAccountCodeSender = VerifyCodeRequest(6)
    private val newAccountCodeSender = VerifyCodeRequest(3)

    // 绑定帐号类
    private val bindRequestModel = BindAccountPresenter2()

    /**
     * Logs which credentials already exist, because those flags decide the path in
     * onCheckPasswordSuccess.
     */
    init {
        Logger.info(TAG, "init, accountType = $accountType, hadBindPhone = ${hasPhoneNumber()}, hadTradeAccount = ${hasAccount()}, hadSetPwd = ${isPwdFlagSet()}")
    }

    override fun goToStep(step: Int) {
        currentStep = step
    }

    override fun getCurrentStep(): Int {
        return currentStep
    }

    override fun getFirstStep(): Int {
        return pendingStep
    }

    /**
     * Returns selectedAccountType, which starts as accountType and changes on each
     * sendCodeForOldAccount call.
     */
    fun getErrorCodes(): Int {
        return selectedAccountType
    }

    /**
     * Without a current input view or label nothing is submitted; steps other than 0 to 3 do
     * nothing.
     */
    override fun submit() {
        val currentView = view?.currentInputView
        val inputResult = currentView?.label ?: return
        when(currentStep) {
            0 -> {
                checkPassword(inputResult)
            }
            1 -> {
                checkOldAccount(inputResult)
            }
            2 -> {
                sendCodeForNewAccount(inputResult)
            }
            3 -> {
                bindNewAccount(inputResult)
            }
        }
    }

    override fun goPrevious() {
        Logger.info(TAG, "goPrevious, currentStep = $currentStep")
        // On the privacy-auth path checkAuth moved from step 0 straight to step 2 and no
        // old-account code was entered, so the base goPrevious runs twice to step back over step
        // 1.
        if (currentStep == 2 && accountType == TYPE_EMAIL && !hasPhoneNumber() && hasAccount()) {
            super.goPrevious()
        }
        super.goPrevious()
    }

    /**
     * At step 1 the code is resent to the old account of selectedAccountType; at any other step it
     * goes to the last newAccount, which is empty until sendCodeForNewAccount has run.
     */
    fun resendCode() {
        if (getCurrentStep() == 1) {
            sendCodeForOldAccount(selectedAccountType)
        }else {
            sendCodeForNewAccount(newAccount)
        }
    }

    fun isStepOne(): Boolean {
        return getCurrentStep() == 1
    }

    /**
     * Used instead of an old-account code when changing an email with no bound phone but with an
     * account; the title string depends on accountType.
     */
    fun checkAuth() {
        Logger.info(TAG, "checkAuth, start.")
        val activity = view?.activity2 ?: return
        val yubaName = activity.getString(if (accountType == TYPE_PHONE) R.string.Manual_Apl_Chk_1016 else R.string.Account_Change_Email_1001)
        PrivacyAuthManager.getInstance().startAuth(activity, yubaName,  "MODIFY_EMAIL_OR_PHONE",  "1", "", "", 4, 1, object : PrivacyAuthCallback() {
            override fun onStart() {
                super.onStart()
                LoadingDialogManager.showLoading(activity, "")
            }

            override fun onFinish() {
                super.onFinish()
                LoadingDialogManager.hideLoading()
            }

            // A null authCode is stored as an empty string. From step 0 both view 0 and view 1 are
            // advanced, so the flow lands on step 2 just as the code path would.
            override fun onSuccess(codeType: Boolean, authCode: String?, controlPage: String?) {
                Logger.info(TAG, "checkAuthSuccess, currentStep = $currentStep")
                this@UpdateBindAccountPresenter.authCode = authCode ?: ""
                if (getCurrentStep() == 0) {
                    view?.showNextView(0)
                }
                view?.showNextView(1)
                goToStep(2)
            }

            // A failure is only logged; the loading dialog is still hidden by onFinish.
            override fun onError(errorCode: NetworkError) {
                Logger.info(TAG, "checkAuthFailed, error = $errorCode")
            }
        })
    }

    /**
     * The password is kept because bindNewAccount sends it again with the final request.
     */
    private fun checkPassword(password: String) {
        Logger.info(TAG, "checkPassword, start.")
        this.password = password
        // Loading is shown after the request starts; both callbacks hide it. A blank server
        // message falls back to the generic network error text, reported against step 0.
        accountModel.verifyPassword(password, onSuccess = {
            onCheckPasswordSuccess()
        }, onFailed = { error, message ->
            Logger.error(TAG, "checkPassword, failed. error = $error")
            view?.hideLoading2()
            val activity = view?.activity2 ?: return@verifyPassword
            val errorMsgDisplay = if (message.isNullOrBlank()) activity.getString(R.string.Android_network_error) else message
            showSubmitError(0, error.getErrorMessage(activity, errorMsgDisplay), error?.code)
        })
        view?.showLoading2()
    }

    private fun onCheckPasswordSuccess() {
        Logger.info(TAG, "onCheckPasswordSuccess")
        view?.hideLoading2()
        // Example: changing an email with a bound phone sends the check code to the phone; with no
        // phone but an account it uses checkAuth; otherwise to the old email. Changing a phone
        // uses the old phone code when an account exists, otherwise skips from step 1 to step 2.
        if (accountType == TYPE_EMAIL) {
            if (hasPhoneNumber()) {
                sendCodeForOldAccount(TYPE_PHONE)
            } else if (hasAccount()) {
                checkAuth()
            } else {
                sendCodeForOldAccount(TYPE_EMAIL)
            }
        }else {
            if (hasAccount()) {
                sendCodeForOldAccount(TYPE_PHONE)
            } else {
                skipStep(1, 2, false)
            }
        }
    }

    /**
     * xPos and needLoading are set only by the captcha callback, which calls this again with the
     * captcha result and no second loading dialog.
     */
    fun sendCodeForOldAccount(accountType: Int, xPos: Int = 0, needLoading: Boolean = true) {
        Logger.info(TAG, "sendCodeForOldAccount, start. accountType = $accountType, xPos = $xPos, needLoading  = $needLoading")
        // The view switch and move to step 1 happen only on the first call from step 0, so resends
        // keep the current view.
        if (getCurrentStep() == 0) {
            view?.showNextView(0)
            // The prompt text is picked by target type and, for phones, by region.
            val email = if (accountType == TYPE_PHONE) {
                if (BaseApplication.instance.isAuRegion()) {
                    R.string.Auapp_Link_MobileNumber_0007
                }else {
                    R.string.Account_Change_Phone_1002
                }
            }else {
                R.string.Account_Change_Email_1003
            }
            sendVerifyCodeToView(accountType, view?.currentInputView, email)
            goToStep(1)
        }
        this.selectedAccountType = accountType
        // The success callback shows a captcha dialog only while still at step 1, so a late
        // response after the user moved on is ignored.
        oldAccountCodeSender.requestCode(accountType, "", xPos, { captchaBean ->
            Logger.info(TAG, "sendCodeForOldAccount, success. captchaBean is null = ${captchaBean == null}, captchaResult = ${captchaBean?.result}")
            if (view != null && getCurrentStep() == 1) {
                view?.hideLoading2()
                CaptchaDialog.show(
                    view?.activity2 ?: return@requestCode,
                    view?.currentInputView ?: return@requestCode,
                    captchaBean) {
                        sendCodeForOldAccount(accountType, it, false)
                    }
            }
        }, { error ->
            Logger.error(TAG, "sendCodeForOldAccount, failed. error = $error")
            view?.hideLoading2()
            // On failure the captcha is closed and the countdown reset with 0 so the user can
            // request again; the error is shown on step 1.
            CaptchaDialog.dismissCaptcha()
            (view?.currentInputView as? InputVerifyCodeView)?.startCountdown(0)
            val activity = view?.activity2 ?: return@requestCode
            showSubmitError(1, error.getErrorMessageRes(activity, R.string.Account_Link_Phone_1114), error?.code)
        })
        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
        if (needLoading) {
            view?.showLoading2()
        }
    }

    private fun sendCodeForNewAccount(account: String, xPos: Int = 0, needLoading: Boolean = true) {
        Logger.info(TAG, "sendCodeForNewAccount, start. xPos = $xPos, needLoading  = $needLoading")
        // Stored so resendCode and bindNewAccount can use the same address later.
        this.newAccount = account
        newAccountCodeSender.requestCode(accountType, account, xPos, { captchaBean ->
            Logger.info(TAG, "sendCodeForNewAccount, success. currentStep = ${getCurrentStep()}, captchaBean is null = ${captchaBean == null}, captchaResult = ${captchaBean?.result}")
            view?.let {
                it.hideLoading2()
                // Moves the UI to the code-entry step (2 to 3) when the request is accepted;
                // closeToBack is true only once that move has happened.
                showSignUpPrompt()
                CaptchaDialog.show(
                    it.activity2,
                    it.currentInputView ?: return@requestCode,
                    captchaBean,
                    closeToBack = getCurrentStep() == 3,
                    onVerifyFinished = {
                        sendCodeForNewAccount(account, it, false)
                    })
            }
        }, ::sendVerifyCodeFailure)
        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
        if (needLoading) {
            view?.showLoading2()
        }
    }

    /**
     * Shared failure handler for new-account code requests.
     */
    private fun sendVerifyCodeFailure(error: NetworkError?) {
        Logger.error(TAG, "sendVerifyCodeFailure, error = $error, currentStep = ${getCurrentStep()}")
        view?.hideLoading2()
        CaptchaDialog.dismissCaptcha()
        // Chooses the step the error is shown on: 3 if already there or if isNotAccountError
        // holds, advancing from 2 first; otherwise 2. Example: at step 2 with a not-account error
        // the flow moves to step 3 and the error shows there.
        val currentStep = if (getCurrentStep() == 3 || error.isNotAccountError()) {
            if (getCurrentStep() != 3) {
                showSignUpPrompt()
            }
            3
        }else {
            2
        }
        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown(0)
        val activity = view?.activity2 ?: return
        val failPrompt = if (accountType == TYPE_PHONE) {
            R.string.Android_phone_verify_failed_content
        }else {
            R.string.Android_mail_verify_failed_content
        }
        // A null error is passed through; the step-specific prompt depends on whether a phone or
        // email is being bound.
        showSubmitError(currentStep, error.getErrorMessageRes(activity, failPrompt), error?.code)
    }

    /**
     * Does anything only at step 2, so repeated calls from success and failure paths advance at
     * most once.
     */
    private fun showSignUpPrompt() {
        if (getCurrentStep() != 2) {
            return
        }
        val currentView = view ?: return
        currentView.showNextView(getCurrentStep())
        goToStep(3)
        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
        // Shows the countdown with newAccount and the sign-up prompt text in the code input.
        startVerifyCodeCountdown(
            newAccount,
            currentView.currentInputView,
            R.string.Account_Sign_up_1006
        )
    }

    private fun checkOldAccount(code: String) {
        Logger.info(TAG, "checkOldAccount, start.")
        // Kept for bindNewAccount; on the auth path it stays empty.
        this.oldVerifyCode = code
        oldAccountCodeSender.verifyInputCode(code, selectedAccountType, {
            Logger.info(TAG, "checkOldAccount, success. currentStep = ${getCurrentStep()}")
            view?.hideLoading2()
            // Advances only if still at step 1, guarding against a late success after navigation.
            if (getCurrentStep() == 1) {
                view?.showNextView(getCurrentStep())
                goToStep(2)
            }
        }, { res, error ->
            Logger.error(TAG, "checkOldAccount, failed. error = $error")
            view?.hideLoading2()
            // A server message from res takes precedence over the local fallback text.
            val hint = res?.msg ?: error.getErrorMessageRes(
                view?.activity2 ?: return@verifyInputCode,
                R.string.Android_phone_verify_fail
            )
            showSubmitError(1, hint, error?.code)
        })
        view?.showLoading2()
    }

    /**
     * s is the code entered for the new account; every value gathered in earlier steps goes out in
     * this single request.
     */
    private fun bindNewAccount(s: String) {
        Logger.info(TAG, "bindNewAccount, start.")
        // On success a type- and region-specific toast is shown, the result is reported true and
        // the activity finishes; on failure the result is false and the error is shown on step 3.
        bindRequestModel.updateBindEmailPhone(selectedAccountType, accountType, newAccount, oldVerifyCode, s, password, authCode, onSuccess = {
            Logger.info(TAG, "bindNewAccount, success.")
            val successToast = if (accountType == TYPE_PHONE) {
                if (BaseApplication.instance.isAuRegion()) {
                    R.string.Auapp_Link_MobileNumber_0009
                }else {
                    R.string.Account_Change_Phone_1005
                }
            }else {
                R.string.Account_Change_Email_1006
            }
            ToastHelper.showToast(successToast)
            view?.hideLoading2()
            view?.onVerificationResult(true)
            view?.activity2?.finish()
        }, onFailed = { error, message ->
            Logger.error(TAG, "bindNewAccount, failed. error = $error")
            view?.hideLoading2()
            view?.onVerificationResult(false)
            val activity = view?.activity2 ?: return@updateBindEmailPhone
            val failPrompt = activity.getString(
                if (accountType == TYPE_PHONE) {
                    if (BaseApplication.instance.isAuRegion()) {
                        R.string.Auapp_Link_MobileNumber_0010
                    }else {
                        R.string.Account_Change_Phone_1011
                    }
                } else {
                    R.string.Account_Change_Email_1010
                })
            showSubmitError(3, error.getErrorMessage(activity, if (message.isNullOrBlank()) failPrompt else message), error?.code)
        })
        view?.showLoading2()
    }

    /**
     * Only step 2, where the new account is entered, reports true.
     */
    override fun validateCurrentStep(): Boolean {
        return getCurrentStep() == 2
    }

    companion object {
        private const val TAG = "UpdateBindAccountPresenter"
        /**
         * Values compared with accountType and selectedAccountType throughout.
         */
        private const val TYPE_PHONE: Int = 1
        private const val TYPE_EMAIL: Int = 2
    }
}

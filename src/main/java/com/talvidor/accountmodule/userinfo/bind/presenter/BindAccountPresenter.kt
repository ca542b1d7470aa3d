/*
 * Runs a multi-step flow that binds a new phone number or email to the user's account. The steps
 * are a password check, verification of the account already linked, entry of the new account, the
 * new account's verification code and an optional password step. submit reads the current input's
 * label and dispatches on currentStep, and each step starts an asynchronous request. A success
 * callback moves the view forward with showNextView and goToStep, and a failure callback calls
 * showSubmitError with the step to show the error on. Values gathered along the way are kept in
 * fields and all sent together by bindAccount.
 */
package com.talvidor.accountmodule.userinfo.bind.presenter

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputPresenter
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputPresenter.SkipInputView as View2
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
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger

/**
 * fromTrade and accountType choose which steps run after the password check. accountType 1 selects
 * the phone strings and any other value selects the email strings. stepNum is only passed on to
 * bindEmailPhone in checkAuth.
 */
class BindAccountPresenter(
    private val fromTrade: Boolean,
    private val accountType: Int,
    private val stepNum: Int
) : BaseWithSkipInputPresenter<View2>() {
    /**
     * Checks the password entered at step 0.
     */
    private val accountModel: PasswordVerifier = PasswordVerifier()
    /**
     * Requests and checks the code for the account already linked, which has the other type given
     * by getLinkAccountType.
     */
    private val oldAccountChecker = VerifyCodeRequest(6)
    /**
     * Runs the identity check in checkAuth and the final bind request in bindAccount.
     */
    private val authHelper = BindAccountPresenter2()
    /**
     * Requests and checks the code sent to the new account typed at step 2.
     */
    private val newAccountChecker = VerifyCodeRequest(3)

    /**
     * Only goToStep assigns this, and submit and the request callbacks branch on it. The callbacks
     * re-check it so that a late response does not move the flow forward twice.
     */
    private var currentStep = 0
    private var stepOffset = 0

    /**
     * The new phone number or email typed at step 2, used for both code requests and the bind.
     */
    private var account = ""
    /**
     * Set from the token returned by checkAuth, and stays empty when that check never runs.
     */
    private var authToken = ""
    /**
     * Kept by checkPassword so bindAccount can send it even when no password is typed at step 4.
     */
    private var password = ""
    /**
     * Despite the name, this holds the verification code typed at step 1, not an account.
     */
    private var oldAccount = ""
    /**
     * Holds the code typed at step 3 for the new account.
     */
    private var newAccount = ""

    init {
        Logger.i(
            tag,
            "init, isFromTrade = $fromTrade, hadTradeAccount = ${hasAccount()}, " +
                "hadSetPwd = ${isPwdFlagSet()}, accountType = $accountType, stepNum = $stepNum"
        )
    }

    override fun getFirstStep(): Int {
        return stepOffset
    }

    override fun goToStep(step: Int) {
        currentStep = step
    }

    override fun getCurrentStep(): Int {
        return currentStep
    }

    /**
     * Silently does nothing when there is no view or current input. Each step stores or checks its
     * input, and only the matching success callback changes the step.
     */
    override fun submit() {
        Logger.i(tag, "goNext, currentStep = ${getCurrentStep()}")
        val str = view?.currentInputView?.label ?: return
        // 0: password, 1: code of the old account, 2: new account, 3: code of the new account, 4: password for binding
        when (getCurrentStep()) {
            0 -> {
                checkPassword(str)
            }
            1 -> {
                checkOldAccount(str)
            }
            2 -> {
                account = str
                sendVerifyCode()
            }
            // With no password flag set, the code is checked first and step 4 asks for a password.
            // Otherwise the bind runs at once with the password saved at step 0, and pwd stays
            // empty.
            3 -> {
                newAccount = str
                if (!isPwdFlagSet()) {
                    checkNewAccount()
                } else {
                    bindAccount()
                }
            }
            4 -> {
                bindAccount(str)
            }
        }
    }

    /**
     * Only step 2 with an existing account gets special handling. When no password is set, steps 0
     * and 1 were skipped in attachView, so going back closes the activity.
     */
    override fun goPrevious() {
        Logger.i(tag, "goPrevious, currentStep = $currentStep")
        when {
            getCurrentStep() != 2 || !hasAccount() -> {
                super.goPrevious()
            }
            !isPwdFlagSet() -> {
                view?.activity2?.finish()
            }
            // Here step 2 was reached through checkAuth from step 0, which advanced the view twice
            // with showNextView(0) and showNextView(1). Going back twice undoes both moves.
            !fromTrade && !hasPhoneNumber() -> {
                // Steps back twice
                super.goPrevious()
                super.goPrevious()
            }
            else -> {
                super.goPrevious()
            }
        }
    }

    /**
     * The code goes to the old account only at step 1 and to the new account otherwise. Loading is
     * shown after the request starts, and both callbacks hide it.
     */
    fun sendVerifyCode() {
        Logger.i(tag, "sendVerifyCode, currentStep = $currentStep")
        if (getCurrentStep() == 1) {
            sendVerifyAccountCode()
        } else {
            sendBindCode()
        }
        view?.showLoading2()
    }

    /**
     * Acts only at step 2, so a captcha resend or the failure path already at step 3 does not
     * advance again. For example, a successful send at step 2 shows the code view, starts the
     * countdown and moves to step 3.
     */
    private fun showInputCodeView() {
        val view = view
        Logger.i(tag, "showInputCodeView, currentStep = $currentStep")
        if (view != null && getCurrentStep() == 2) {
            view.showNextView(getCurrentStep())
            (this.view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
            startVerifyCodeCountdown(account, view.currentInputView, R.string.Account_Sign_up_1006)
            goToStep(getCurrentStep() + 1)
        }
    }

    /**
     * Routes on the outcome of the password check. With an account and not fromTrade, having a
     * phone number leads to the link prompt, and otherwise to checkAuth. With an account and
     * fromTrade, step 1 is skipped. Without an account, accountType 1 leads to the link prompt and
     * any other type skips step 1.
     */
    private fun checkPassword(pwd: String) {
        password = pwd
        Logger.i(tag, "start checkPassword")
        accountModel.verifyPassword(
            pwd,
            {
                Logger.i(tag, "check password success, hadTradeAccount = ${hasAccount()}")
                view?.hideLoading2()
                if (hasAccount()) {
                    if (!fromTrade) {
                        if (hasPhoneNumber()) {
                            Logger.i(tag, "check password success, show verify old account")
                            showLinkPrompt()
                        } else {
                            Logger.i(tag, "check password success, start checkAuth")
                            checkAuth()
                        }
                    } else {
                        Logger.i(tag, "check password success, skip verify account, is from step = $fromTrade")
                        skipStep(1, 2, false)
                    }
                } else {
                    if (accountType == 1) {
                        Logger.i(tag, "check password success, show verify old account")
                        showLinkPrompt()
                    } else {
                        Logger.i(tag, "check password success, skip verify account, is from step = $fromTrade")
                        skipStep(1, 2, false)
                    }
                }
            },
            { error, msg ->
                Logger.e(tag, "check password failed, error = $error")
                view?.hideLoading2()
                view?.activity2?.let {
                    // A blank server message is replaced by the network error string before the
                    // error is shown on step 0.
                    var message = msg
                    if (message.isNullOrBlank()) {
                        message = it.getString(R.string.Android_network_error)
                    }
                    showSubmitError(0, error.getErrorMessage(it, message), error?.code)
                }
            })
        view?.showLoading2()
    }

    /**
     * The step must be set to 1 before sendVerifyCode runs. At step 0 that call would send the
     * new-account code instead.
     */
    private fun showLinkPrompt() {
        view?.let { v ->
            v.showNextView(getCurrentStep())
            goToStep(1)
            sendVerifyCodeToView(
                getLinkAccountType(),
                v.currentInputView,
                if (accountType == 1) R.string.Account_Link_Phone_1112 else R.string.Account_Link_Email_1003
            )
            sendVerifyCode()
        }
    }

    /**
     * The linked account is of the other type: accountType 1 gives 2, and any other value gives 1.
     */
    private fun getLinkAccountType(): Int {
        return if (accountType == 1) 2 else 1
    }

    /**
     * When no password is set, step 0 is skipped. With an account, checkAuth(true) makes a cancel
     * close the activity. Without one, step 1 is skipped too, which leaves the user on step 2 to
     * type the new account.
     */
    override fun attachView(v: BaseWithSkipInputPresenter.SkipInputView?) {
        super.attachView(v)
        if (!isPwdFlagSet()) {
            skipStep(0, 1)
            if (hasAccount()) {
                checkAuth(true)
            } else {
                skipStep(1, 2)
            }
        }
    }

    /**
     * xPos comes from the captcha dialog when it asks for a resend, and the first call uses 0. On
     * success, showInputCodeView moves step 2 to 3 before the dialog opens, so the last argument
     * to CaptchaDialog.show is true in that case.
     */
    private fun sendBindCode(xPos: Int = 0) {
        Logger.i(tag, "sendCodeForBindAccount, xPos = $xPos")
        newAccountChecker.requestCode(accountType, account, xPos,
            { bean ->
                Logger.i(tag, "sendCodeForBindAccount, send success")
                view?.let { view ->
                    view.hideLoading2()
                    showInputCodeView()
                    val activity = view.activity2
                    view.currentInputView?.let {
                        CaptchaDialog.show(
                            activity,
                            it,
                            bean,
                            getCurrentStep() == 3
                        ) {
                            sendBindCode(it)
                        }
                    }
                }
            },
            {
                Logger.e(tag, "sendCodeForBindAccount, send failed. error = $it, currentStep = ${getCurrentStep()}")
                view?.hideLoading2()
                // At step 2, an error for which isNotAccountError is false keeps the user on step
                // 2. Any other error moves the view to the code input and reports the error on
                // step 3. At step 3 itself, a failed resend stays on step 3.
                val failStep = if (getCurrentStep() != 3 && !it.isNotAccountError()) {
                    2
                } else {
                    if (getCurrentStep() != 3) {
                        showInputCodeView()
                    }
                    3
                }
                CaptchaDialog.dismissCaptcha()
                view?.let { view ->
                    (view.currentInputView as? InputVerifyCodeView)?.startCountdown(0)
                    showSubmitError(failStep, it.getErrorMessageRes(view.activity2, R.string.Account_Link_Phone_1114), it?.code)
                }
            }
        )
        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
    }

    /**
     * Passes an empty account, so the code goes to the already linked account of type
     * getLinkAccountType. The captcha opens only if the flow is still at step 1 when the reply
     * arrives.
     */
    private fun sendVerifyAccountCode(xPos: Int = 0) {
        Logger.i(tag, "sendCodeForVerifyAccount, xPos = $xPos")
        oldAccountChecker.requestCode(getLinkAccountType(), "", xPos,
            { bean ->
                Logger.i(tag, "sendCodeForVerifyAccount, send success")
                view?.hideLoading2()
                if (getCurrentStep() == 1) {
                    view?.activity2?.let { activity ->
                        view?.currentInputView?.let {
                            CaptchaDialog.show(
                                activity,
                                it,
                                bean
                            ) {
                                sendVerifyAccountCode(it)
                            }
                        }
                    }
                }
            },
            {
                Logger.e(tag, "sendCodeForVerifyAccount, send failed. error = $it")
                view?.hideLoading2()
                CaptchaDialog.dismissCaptcha()
                (view?.currentInputView as? InputVerifyCodeView)?.startCountdown(0)
                view?.activity2?.let { activity ->
                    showSubmitError(1, it.getErrorMessageRes(activity, R.string.Account_Link_Phone_1114), it?.code)
                }
            }
        )
        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
    }

    /**
     * The user moves to step 2 only if the flow is still at step 1.
     */
    private fun checkOldAccount(code: String) {
        oldAccount = code
        Logger.i(tag, "start checkOldAccount")

        oldAccountChecker.verifyInputCode(code, getLinkAccountType(),
            {
                view?.hideLoading2()
                Logger.i(tag, "checkOldAccount success")
                if (getCurrentStep() == 1) {
                    view?.showNextView(getCurrentStep())
                    goToStep(2)
                }
            },
            { accountExistResponse, error ->
                Logger.i(tag, "checkOldAccount failed, error = $error")
                view?.hideLoading2()
                // The server's message wins, and a resource message is the fallback. If neither
                // exists because there is no activity, nothing is shown.
                val msg = accountExistResponse?.msg
                    ?: view?.activity2?.let {
                        error.getErrorMessageRes(it, R.string.Android_phone_verify_fail)
                    } ?: return@verifyInputCode
                showSubmitError(1, msg, error?.code)
            })

        view?.showLoading2()
    }

    /**
     * Used only when no password is set. Success opens step 4 so the user can type the password
     * for the bind.
     */
    private fun checkNewAccount() {
        Logger.i(tag, "start checkNewAccount")
        newAccountChecker.checkCode(newAccount, accountType, account,
            {
                Logger.i(tag, "checkNewAccount success")
                view?.hideLoading2()
                if (getCurrentStep() == 3) {
                    view?.showNextView(getCurrentStep())
                    goToStep(4)
                }
            },
            { accountExistResponse, error ->
                Logger.e(tag, "checkNewAccount failed, error = $error")
                view?.hideLoading2()
                val msg = accountExistResponse?.msg
                    ?: view?.activity2?.let { error.getErrorMessageRes(it, R.string.Android_phone_verify_fail) }
                    ?: return@checkCode
                showSubmitError(3, msg, error?.code)
            }
        )
        view?.showLoading2()
    }

    /**
     * An empty pwd means the bind came straight from step 3, so any error is reported there.
     * Otherwise it is reported on step 4. Both outcomes are passed to onVerificationResult.
     */
    private fun bindAccount(pwd: String = "") {
        Logger.i(tag, "bindAccount, start bind")
        authHelper.bindEmailPhoneRequest(
            accountType,
            account,
            oldAccount,
            newAccount,
            authToken,
            password,
            pwd,
            {
                Logger.i(tag, "bindAccount success")
                view?.hideLoading2()
                view?.onVerificationResult(true)
            },
            { error, msg ->
                Logger.e(tag, "bind failed, error = $error")
                view?.hideLoading2()
                view?.activity2?.let {
                    showSubmitError(
                        failedStep = if (pwd == "") 3 else 4,
                        errorMsg = error.getErrorMessage(
                            it,
                            if (msg.isNullOrBlank())
                                it.getString(
                                    if (accountType == 1)
                                        R.string.Account_Link_Phone_1008
                                    else
                                        R.string.Account_Link_Email_1008
                                )
                            else
                                msg
                        ),
                        errorCode = error?.code
                    )
                }
                view?.onVerificationResult(false)
            }
        )
        view?.showLoading2()
    }

    /**
     * isStart is true only from attachView, where a cancel has no earlier step to return to and so
     * closes the activity. The prompt text depends on the account type, and for phone it also
     * depends on the region.
     */
    fun checkAuth(isStart: Boolean = false) {
        Logger.i(tag, "start checkAuth")
        val activity = view?.activity2 ?: return
        val targetString = activity.getString(
            when (accountType) {
                1 -> if (BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) R.string.Auapp_Link_MobileNumber_0000 else R.string.Manual_Apl_Chk_1017
                else -> R.string.Manual_Apl_Chk_1019
            }
        )
        authHelper.bindEmailPhone(
            activity,
            targetString,
            "1",
            stepNum,
            if (isPwdFlagSet()) 1 else 0,
            { token, _ ->
                Logger.i(tag, "check auth success, currentStep = $currentStep")
                // A null token is stored as an empty string.
                authToken = token ?: ""
                // From step 0 the view moves forward twice, past the password view and the step-1
                // view, and the step becomes 2. goPrevious steps back twice to match.
                if (currentStep == 0) {
                    view?.showNextView(currentStep)
                }
                view?.showNextView(1)
                goToStep(2)
            },
            {
                Logger.i(tag, "check auth failed, error = $it")
                view?.let { v ->
                    v.hideLoading2()
                    ToastHelper.showToast(it.getErrorMessageRes(v.activity2, R.string.Android_phone_verify_fail))
                }
            },
            {
                Logger.i(tag, "check auth canceled")
                view?.hideLoading2()
                if (isStart) {
                    view?.activity2?.finish()
                }
            })
    }

    /**
     * True at step 2 when a password flag is set, and at step 3 otherwise.
     */
    override fun validateCurrentStep(): Boolean {
        return if (isPwdFlagSet()) getCurrentStep() == 2 else getCurrentStep() == 3
    }

    /**
     * True only at step 1, not at step 0.
     */
    fun isFirstStep(): Boolean {
        return getCurrentStep() == 1
    }
}

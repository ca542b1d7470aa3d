/*
 * Runs a two-step account login. Submitting at the account step runs a new-device pre-check, and a
 * slider captcha when the server asks for one, before moving to the password step; submitting at
 * the password step sends the login request. The account, account type, password, captcha ticket
 * and success flag live in this presenter and are read by later steps, so the account step must be
 * submitted before the password step. All network calls go through one LoginRequest, whose
 * isLoading state drops repeated submits. Results reach the screen through LoginView, and errors
 * are reported with showSubmitError against the step they belong to.
 */
package com.talvidor.accountmodule.login.ui.login.presenter

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginHelper
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.BaseInputPresenter
import com.talvidor.accountmodule.login.ui.getErrorMessageRes
import com.talvidor.accountmodule.login.ui.getInputType
import com.talvidor.accountmodule.login.ui.handleVerifyInfo
import com.talvidor.accountmodule.login.ui.toUserInfo
import com.talvidor.accountmodule.login.ui.login.LastLoginStore
import com.talvidor.accountmodule.login.ui.login.request.LoginRequest
import com.talvidor.accountmodule.network.bean.request.RegistrationUserInfo
import com.talvidor.commonmodule.dialog.CaptchaDialog
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData
import com.talvidor.commonmodule.views.input.InputPasswordView
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.networkapi.logging.HashUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.views.panelswitcher.util.InputMethodHelper

/**
 * 登录流程UI逻辑处理
 */
class LoginPresenter : BaseInputPresenter<LoginPresenter.LoginView>() {
    /**
     * Current step, starting at USER_INPUT_STEP (0); the setter only stores the value.
     */
    private var loginStep = 0
        set(value) {
            field = value
        }
    /**
     * Reported as the first step; this class never assigns it, so it stays USER_INPUT_STEP.
     */
    private var initialStep: Int = 0
    //登陆流程记录数据
    private var account: String? = null
    private var password: String? = null
    /**
     * Defaults to 1 until submit replaces it with the input view's type at the account step.
     */
    private var accountType = 1
    /**
     * While true, startLoginRequest does nothing. It is set for good after a valid token, or for
     * 2000 ms when the server asks for extra verification.
     */
    private var loginSuccess = false
    /**
     * Ticket from the last slider captcha; it stays 0 until one is solved. It is sent with the
     * login and reused when a new captcha is requested.
     */
    private var captchaSlideCode = 0

    /**
     * Shared by the pre-check, captcha and login calls, so its isLoading flag blocks overlapping
     * requests of any of these kinds.
     */
    private val loginModel: LoginRequest = LoginRequest()

    override fun goToStep(step: Int) {
        this.loginStep = step
    }

    override fun getCurrentStep(): Int {
        return loginStep;
    }

    override fun getFirstStep(): Int {
        return initialStep
    }

    /**
     * Returns the account entered at the first step, or null before the first submit.
     */
    fun getErrorCodes(): String? {
        return account
    }

    fun getAccountType(): Int {
        return accountType
    }

    override fun submit() {
        // The explicit nullable type is why the next line still needs a safe call.
        val loginView: LoginView? = view ?: return//view 处于 detached 的状态
        val inputView = loginView?.currentInputView ?: return
        // With no label, nothing is recorded and no request starts.
        val input = inputView.label ?: return

        when (getCurrentStep()) {
            USER_INPUT_STEP -> {
                account = input
                // The account and its type are stored together so the pre-check and the login send
                // the same pair.
                accountType = inputView.getInputType()
                Logger.i(tag, "accountLoginPreCheck, click")
                checkNewDevice()
            }
            PASSWORD_INPUT_STEP -> {
                password = input
                Logger.i(tag, "accountStartLogin, click")
                startLoginRequest()
            }
            else -> {//error
            }
        }
    }

    private fun checkNewDevice() {
        if (loginModel.isLoading()) return

        val loginView = view ?: return
        val account = account ?: return

        loginView.showLoading2()
        Logger.i(tag, "accountLoginPreCheck, start check new device.")
        loginModel.checkNewDevice(
            accountType, account, { data ->
                Logger.i(tag, "accountLoginPreCheck, success. isNewDevice = " + data?.isNewDevice)
                loginView.hideLoading2()
                // A null response is treated as a known device, so no captcha is shown.
                val isNewDevice = data?.isNewDevice ?: false
                if (!isNewDevice) {
                    loginAfterDelay()
                    return@checkNewDevice
                } else {
                    // data is non-null here, because isNewDevice can only be true when data is.
                    checkCaptchaResult(data!!.extInfo) { checked ->
                        loginAfterDelay(
                            checked
                        )
                    }
                }
            },
            { error ->
                Logger.e(tag, "accountLoginPreCheck, failed. error = $error")
                loginView.hideLoading2()
                val msg = getErrorMessageRes(
                    error,
                    loginView.activity2,
                    R.string.Android_network_error
                )
                // Pre-check failures belong to the account step and keep the server error code.
                showSubmitError(USER_INPUT_STEP, msg, error?.code)
            })
    }

    /**
     * When a captcha was just passed (slide true), the switch waits 1600 ms; otherwise it is
     * posted with no delay.
     */
    private fun loginAfterDelay(slide: Boolean = false) {
        val loginView = view ?: return

        postAction(if (slide) 1600L else 0L) {
            loginView.hideLoading2()
            // The current step is still USER_INPUT_STEP here, because goToStep runs last;
            // reordering these lines would pass PASSWORD_INPUT_STEP instead.
            loginView.showNextView(getCurrentStep())
            (loginView.currentInputView as? InputPasswordView)?.setAccountSubDirectionRes(
                account!!,
                R.string.Account_Sign_up_1112
            )
            goToStep(PASSWORD_INPUT_STEP)
        }
    }

    // 检测滑动验证码 结果
    private fun checkCaptchaResult(captchaData: CaptchaBean?, function: (Boolean) -> Unit) {
        Logger.i(tag, "checkCaptchaData, start. result = ${captchaData?.result}")
        // A non-null bean means another captcha round is needed; null counts as passed, and the
        // callback gets true.
        val captchaBean = CaptchaDialog.checkResult(captchaData)
        if (captchaBean != null) {
            Logger.e(tag, "showCaptchaDialog, check sliding code wrong.")
            // Can loop: showCaptchaDialog sends the ticket, and the reply comes back here until
            // the check returns null.
            showCaptchaDialog(captchaBean, function)
        } else {
            Logger.e(tag, "showCaptchaDialog, check sliding code success.")
            function(true)
        }
    }

    //显示滑动验证码
    private fun showCaptchaDialog(captchaBean: CaptchaBean, function: (Boolean) -> Unit) {
        Logger.i(tag, "showCaptchaDialog, show dialog.")
        val account = account ?: return
        val loginView = view ?: return

        val activity = loginView.activity2 ?: return
        val inputView = loginView.currentInputView
        if (inputView != null) {
            // Hides the keyboard so it does not cover the captcha dialog.
            InputMethodHelper.hideSoftInput(activity, inputView)
        }
        CaptchaDialog.show(activity, captchaBean) { ticket ->
            captchaSlideCode = ticket
            Logger.i(tag, "showCaptchaDialog. start check sliding code.")
            // The server checks the ticket, and its reply is checked again by checkCaptchaResult.
            loginModel.requestCaptcha(accountType, account, ticket, { data ->
                checkCaptchaResult(data, function)
            }, { error ->
                Logger.e(tag, "showCaptchaDialog, check sliding code failed. error = $error")
                loginView.hideLoading2()
                // On a network failure the captcha is closed and the flow returns to the account
                // step.
                CaptchaDialog.dismissCaptcha()
                val msg = getErrorMessageRes(
                    error,
                    loginView.activity2,
                    R.string.Android_network_error
                )
                showSubmitError(USER_INPUT_STEP, msg, error?.code)
            })
        }
    }

    private fun startLoginRequest() {
        Logger.i(tag,"accountStartLogin, isRequesting = ${loginModel.isLoading()}, isLoginSuccess = $loginSuccess")

        // Stops duplicate logins while one is running or after success.
        if (loginModel.isLoading() || loginSuccess) return

        view?.showLoading2()
        // account and password are set by submit; this is reached from the password step or from a
        // captcha retry at that step.
        loginModel.login(account!!, accountType, password!!, captchaSlideCode, { data, user ->
            view?.hideLoading2()
            Logger.i(tag,"accountStartLogin, onLoginSuccess. response is null = ${data == null}")
            // A null response is only logged; loading is already hidden.
            data?.let { handleLoginResponse(it, user) }
        }, { error->
            Logger.e(tag,"accountStartLogin, onLoginFailed. error = $error")
            handleLoginError(error)
        })
    }

    //登录请求处理
    private fun handleLoginResponse(data: LoginResponseNormalData, user: RegistrationUserInfo) {
        // A token means the login is complete; without one, extInfo may ask for extra
        // verification.
        if (!CollectionUtils.isEmpty(data.accessToken)) {
            val userInfo = data.toUserInfo()
            // Invalid user info is only logged, and no error is shown.
            if (userInfo.isValid()) {
                view?.onVerificationResult(true)
                userInfo.setType(user.accountType)
                // Records the account type and the account for the next visit before the session
                // is registered.
                LastLoginStore.markLoggedIn(accountType)
                LastLoginStore.saveLastLoginAccount(account)
                LoginManager.getInstance().addSessionListener(userInfo)
                Logger.i(tag,"user login success .")
                loginSuccess = true
                return
            } else {
                Logger.e(
                    tag,
                    "userInfo is null or isValid  account :" + HashUtils.hash(
                        user.account
                    )
                )
            }
        } else {
            if (data.extInfo != null) {
                // Blocks repeat submits for 2000 ms while the verification screen opens, then
                // allows them again.
                loginSuccess = true
                LoginManager.getInstance().setDomainOverride(data.userDomain)
                postAction(2000L) { loginSuccess = false }
                val loginView = view ?: return
                val activity = loginView.activity2 ?: return

                // Passes the original request details so the verification step can continue this
                // login.
                handleVerifyInfo(activity, data.extInfo, registrationUserRequest = user)
                Logger.e(tag,"third login  jump login verify code send.")
                return
            } else {
                Logger.e(tag,"accessToken is null account :"
                            + HashUtils.hash(user.account))
            }
        }
    }


    private fun handleLoginError(error: NetworkError?) {
        val loginView = view ?: return

        loginView.onVerificationResult(false)
        val activity = loginView.activity2
        // The single-device limit shows a contact-support dialog; cancelling it calls
        // onContactSupport.
        if (error?.code == "login.hit.singleDevice.restriction") {
            //已被登录
            LoginHelper.showContactSupportDialog(
                activity, error.msg, object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {}
                    override fun onCancel() {
                        loginView.onContactSupport()
                    }
                })

            loginView.hideLoading2()
        } else if (error?.code == "user.check.slider.pic.fail") {
            // A failed slider check leaves loading visible; handleSlideError manages it.
            handleSlideError()
        } else {
            loginView.hideLoading2()
        }
        val msg = getErrorMessageRes(
            error,
            activity,
            R.string.Android_login_failed
        )
        // The failure message is shown at the password step in every branch, including after the
        // slider error, without the error code.
        showSubmitError(PASSWORD_INPUT_STEP, msg, null)
    }

    // 登录接口请求 - 验证码处理
    private fun handleSlideError() {
        Logger.i(tag,"onLoginSlideError, isRequesting = ${loginModel.isLoading()}, isLoginSuccess = $loginSuccess")

        // Only retries while the password step is active and no request is running.
        if (getCurrentStep() != PASSWORD_INPUT_STEP)     return
        if (loginModel.isLoading()) return

        val account = account ?: return
        val loginView = view ?: return
        Logger.i(tag,"onLoginSlideError, start get new Captcha Data.")
        // Asks for a new captcha and passes the last ticket again.
        loginModel.requestCaptcha(accountType, account, captchaSlideCode, { data ->
            Logger.i(tag,"onLoginSlideError get new Captcha Data, success.")
            loginView.hideLoading2()
            if (data != null) {
                // After the new captcha passes, the login is sent again; the boolean is ignored.
                showCaptchaDialog(data) {
                    startLoginRequest()
                }
            } else {
                Logger.e(tag,"checkIfNewDevice, failed. error = CaptchaBean == null")
                val message = getErrorMessageRes(
                    null,
                    loginView.activity2,
                    R.string.Android_network_error
                )
                // An empty captcha reply is reported with the generic network message at the
                // account step.
                showSubmitError(USER_INPUT_STEP, message, null)
            }
        }, { error ->
            loginView.hideLoading2()
            val message = getErrorMessageRes(
                error,
                loginView.activity2,
                R.string.Android_network_error
            )
            showSubmitError(USER_INPUT_STEP, message, error?.code)
        })
        loginView.showLoading2()
    }

    /**
     * Idle means the flow is back at, or has not left, the account step.
     */
    fun isIdle(): Boolean {
        return getCurrentStep() == USER_INPUT_STEP
    }

    /**
     * Same test as isIdle: the step counts as valid only at the account step.
     */
    override fun validateCurrentStep(): Boolean {
        return getCurrentStep() == USER_INPUT_STEP
    }


    /**
     * Adds onContactSupport, called when the user cancels the single-device dialog.
     */
    interface LoginView : BaseInputPresenter.View2 {
        fun onContactSupport()
    }

    companion object {
        /**
         * Step values stored in loginStep; the account step is 0 and the password step is 1.
         */
        const val USER_INPUT_STEP: Int = 0
        const val PASSWORD_INPUT_STEP: Int = 1
    }
}

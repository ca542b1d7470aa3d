/*
 * Runs a three-step sign-up flow (account, verification code, password) against a view that
 * exposes its current input field. submit dispatches on the current step. Step 0 stores the
 * account and its type and requests a code, first looking up a domain outside the CN region. Step
 * 1 stores and checks the code, and step 2 registers with the stored account and code. Network
 * callbacks hide the loading state and then either advance with showNextView followed by goToStep,
 * or route server error codes to showSubmitError, an already-registered dialog or a support
 * dialog. account, verifyCode, accountType and step are shared state that later steps read, so the
 * steps must run in order.
 */
package com.talvidor.accountmodule.login.ui.other.presenter

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginHelper
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.BaseInputPresenter
import com.talvidor.accountmodule.login.ui.getErrorMessageRes
import com.talvidor.accountmodule.login.ui.getInputType
import com.talvidor.accountmodule.login.ui.isNotAccountError
import com.talvidor.accountmodule.login.ui.login.LastLoginStore
import com.talvidor.accountmodule.login.ui.login.request.VerifyCodeRequest
import com.talvidor.accountmodule.login.ui.login.page.LoginActivity
import com.talvidor.accountmodule.login.ui.other.model.LoginModel
import com.talvidor.accountmodule.login.ui.startVerifyCodeCountdown
import com.talvidor.accountmodule.network.AccountApi
import com.talvidor.commonmodule.dialog.CaptchaDialog
import com.talvidor.commonmodule.networkinterface.userapi.beans.QueryUserDomainResponse
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError

open class RegisterPresenter : BaseInputPresenter<RegisterPresenter.RegisterView>() {
    interface RegisterView : BaseInputPresenter.View2 {
        /**
         * Called when the support dialog is cancelled, whether that dialog was opened by a
         * register failure or by a verify failure.
         */
        fun onSupportDialogCancel()
    }

    /**
     * When true, register sends the single security token "promotion.sms"; otherwise it sends
     * null.
     */
    var promotion: Boolean = false

    /**
     * The code type is read once from codeType() while the presenter is being constructed.
     */
    private val verifyRequest = VerifyCodeRequest(codeType())
    private val loginModel = LoginModel()

    /**
     * Set in step 0; while it is null, register, submitVerifyCode and sendVerifyCode return
     * without doing anything.
     */
    protected var account: String? = null
        private set
    protected var verifyCode: String? = null
        private set
    /**
     * The value 1 selects phone strings and country-code extraction; any other value gets the mail
     * strings and skips extraction.
     */
    var accountType: Int = 1
        private set

    override fun getFirstStep(): Int = 0

    /**
     * Starts at 0 and changes only through goToStep; callbacks read it to decide whether they may
     * still advance.
     */
    private var step: Int = 0
    override fun goToStep(newStep: Int) { step = newStep }
    override fun getCurrentStep(): Int = step

    companion object {}

    open fun codeType(): Int {
        return 1
    }

    // Steps: 0 = account input, 1 = verification code, 2 = password.
    override fun submit() {
        val view = view ?: return
        val inputView = view.currentInputView ?: return
        when (getCurrentStep()) {
            0 -> {
                // A null label ends submit with nothing stored, no request and no event tracked.
                account = inputView.label ?: return
                accountType = inputView.getInputType()
                requestVerifyCode()
                // The event is reported as soon as the request starts, before its result is known.
                trackEvent("US_Z1")
            }

            1 -> {
                verifyCode = inputView.label ?: return
                submitVerifyCode()
                trackEvent("US_Z2")
            }

            2 -> {
                val password = inputView.label ?: return
                register(password)
                trackEvent("US_Z3")
            }
        }
    }

    /**
     * Needs both account and verifyCode from the earlier steps. On success it records the login
     * and finishes the activity; on failure the server code chooses how the error is shown.
     */
    open fun register(password: String) {
        Logger.debug(tag, "register, start.")
        val account = this.account ?: return
        val verifyCode = this.verifyCode ?: return
        loginModel.login(
            type = accountType,
            account = account,
            password = password,
            verifyCode = verifyCode,
            securityToken = if (promotion) listOf("promotion.sms") else null,
            onSuccess = {
                Logger.debug(tag, "register, success.")
                view?.hideLoading2()
                LastLoginStore.markLoggedIn(accountType)
                LastLoginStore.saveLastLoginAccount(account)
                view?.onVerificationResult(true)
                view?.activity2?.finish()
            },
            onFailed = { serverCode, msg, networkError ->
                Logger.error(tag, "register, failed. error = $networkError")
                view?.let { v ->
                    v.hideLoading2()
                    // Codes 0, 3 and 4 all call showSubmitError with 2 and differ only in the
                    // message: a fixed verify-code string, a string mapped from the network error,
                    // or the server message with a fallback.
                    when (serverCode) {
                        0 -> {
                            showSubmitError(
                                2,
                                v.activity2.getString(R.string.Android_verifycode_error),
                                networkError?.code
                            )
                        }

                        1 -> showAlreadyRegisteredDialog()
                        // With a null message, return@let leaves the lambda, so
                        // onVerificationResult(false) is skipped for this case.
                        2 -> showSupportDialog(msg ?: return@let)
                        3 -> showSubmitError(
                            2,
                            getErrorMessageRes(networkError, v.activity2, R.string.Android_register_failed),
                            networkError?.code
                        )

                        4 -> showSubmitError(
                            2,
                            msg ?: v.activity2.getString(R.string.Android_register_failed),
                            networkError?.code
                        )
                    }
                    // Runs for codes 0 to 4 and any other code, except code 2 when it has no
                    // message.
                    v.onVerificationResult(false)
                }
            }
        )
        // Loading is shown after the request has been started, and both callbacks hide it.
        view?.showLoading2()
    }

    private fun showAlreadyRegisteredDialog() {
        val view = view ?: return
        val activity = view.activity2 ?: return
        // Phone accounts (type 1) and other accounts get different dialog text.
        val content = if (accountType == 1)
            activity.getString(R.string.Account_Sign_up_1017)
        else
            activity.getString(R.string.Account_Sign_up_1018)
        val login = activity.getString(R.string.Account_Sign_up_1019)
        val retry = activity.getString(R.string.Account_Sign_up_1020)
        DialogHelper.showActivityDialog(
            activity, "", content, login, retry,
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    Logger.debug(tag, "showLoginDialog, go login activity.")
                    // The stored account and type are passed on, so the login screen can start
                    // with them.
                    LoginActivity.startWithAccount(activity, account, accountType)
                    activity.finish()
                }

                override fun onCancel() {
                    Logger.debug(tag, "showLoginDialog, cancel. go first page")
                    // Cancel walks the view back to step 0. From step 2 it calls
                    // showPreviousView(2), sets step 1, calls showPreviousView(1) and then sets
                    // step 0. From step 1 only the last two calls run.
                    if (getCurrentStep() == 2) {
                        this@RegisterPresenter.view?.showPreviousView(getCurrentStep())
                        goToStep(1)
                    }
                    this@RegisterPresenter.view?.showPreviousView(getCurrentStep())
                    goToStep(0)
                }
            }
        )
    }

    /**
     * The text passed in is forwarded to the contact-support dialog as its identifier.
     */
    private fun showSupportDialog(bmId: String) {
        val view = view ?: return
        val activity = view.activity2 ?: return
        LoginHelper.showContactSupportDialog(
            activity,
            bmId,
            object : DialogHelper.ConfirmListener {
                // Confirm does nothing here; only cancel notifies the view.
                override fun onConfirm() {}
                override fun onCancel() {
                    this@RegisterPresenter.view?.onSupportDialogCancel()
                }
            }
        )
    }

    open fun submitVerifyCode() {
        Logger.debug(tag, "verify, start.")
        val code = this.verifyCode ?: return
        val account = this.account ?: return
        verifyRequest.checkCode(
            code = code,
            accountType = accountType,
            account = account,
            onSuccess = {
                Logger.debug(tag, "verify, success. currentStep = ${getCurrentStep()}")
                view?.hideLoading2()
                view?.let {
                    // Advances only if the presenter is still on step 1 when the response arrives,
                    // so a late reply cannot move the flow from another step.
                    if (getCurrentStep() == 1) {
                        it.showNextView(getCurrentStep())
                        goToStep(2)
                    }
                }
            },
            onFailed = { response, networkError ->
                Logger.error(tag, "verify, failed. error = $networkError")
                view?.hideLoading2()
                view?.let { v ->
                    when {
                        ("account.registered" == response?.code) || ("account.registered" == networkError?.code) -> {
                            // The code is taken from either the response or the network error,
                            // whichever has it.
                            showAlreadyRegisteredDialog()
                        }

                        ("register.hit.singleDevice.restriction" == response?.code) || ("register.hit.singleDevice.restriction" == networkError?.code) -> {
                            // The message goes to the support dialog. If both the response and
                            // error messages are null or empty, nothing is shown.
                            val msg = response?.msg ?: networkError?.msg
                            if (!msg.isNullOrEmpty()) {
                                showSupportDialog(msg)
                            }
                        }

                        else -> {
                            // The server message comes first; otherwise a string is mapped from
                            // the network error, with a phone-verify fallback.
                            showSubmitError(
                                1,
                                response?.msg ?: getErrorMessageRes(
                                    networkError,
                                    v.activity2,
                                    R.string.Android_phone_verify_fail
                                ),
                                networkError?.code
                            )
                        }
                    }
                }
            }
        )
        view?.showLoading2()
    }

    /**
     * Acts only on step 0. It moves to step 1 and then starts both the input view's countdown and
     * the shared countdown helper for the account.
     */
    private fun goToVerifyStep() {
        view?.let {
            if (getCurrentStep() == 0) {
                it.showNextView(getCurrentStep())
                goToStep(1)
                (view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
                startVerifyCodeCountdown(account ?: "", it.currentInputView, R.string.Account_Sign_up_1006)
            }
        }
    }

    /**
     * xPos is sent as biz. The first call uses 0, and the captcha's completion callback calls this
     * method again with the slide x and needLoading false, so the retry shows no loading. On
     * success the flow moves to the verify step before the captcha is shown. The captcha's boolean
     * is therefore true whenever that move happened or had already happened.
     */
    fun sendVerifyCode(xPos: Int = 0, needLoading: Boolean = true) {
        Logger.debug(tag, "sendVerifyCode, start. xPos = $xPos, needLoading = $needLoading")
        val account = this.account ?: return
        verifyRequest.requestCode(
            accountType = accountType,
            account = account,
            biz = xPos,
            onSuccess = { captchaBean ->
                Logger.debug(tag, "sendVerifyCode, success. captchaBean is null = ${captchaBean == null}, captchaResult = ${captchaBean?.result}")
                view?.let { v ->
                    v.hideLoading2()
                    goToVerifyStep()
                    val activity = v.activity2
                    val iv = v.currentInputView
                    if (iv != null) {
                        CaptchaDialog.show(
                            activity,
                            iv,
                            captchaBean,
                            getCurrentStep() == 1,
                            onVerifyFinished = { slideX: Int ->
                                sendVerifyCode(slideX, false)
                            }
                        )
                    }
                }
            },
            onFailed = ::handleSendVerifyCodeFailure
        )
        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
        if (needLoading) {
            view?.showLoading2()
        }
    }

    private fun handleSendVerifyCodeFailure(networkError: NetworkError?) {
        Logger.error(tag, "sendVerifyCodeFailure, error = $networkError, currentStep = ${getCurrentStep()}")
        view?.hideLoading2()

        // The first argument to showSubmitError becomes 1 when already on step 1 or when
        // isNotAccountError holds, and in the second case the flow moves to step 1 first.
        // Otherwise it is 0 and the flow stays on step 0.
        val showToast = if (getCurrentStep() == 1 || isNotAccountError(networkError)) {
            if (getCurrentStep() != 1) {
                goToVerifyStep()
            }
            true
        } else false

        // The captcha is dismissed and the countdown reset to 0 on every failure, including a
        // failed domain lookup.
        CaptchaDialog.dismissCaptcha()
        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown(0)

        view?.activity2?.let {
            showSubmitError(
                if (showToast) 1 else 0,
                getErrorMessageRes(
                    networkError,
                    it,
                    if (accountType == 1)
                        R.string.Android_phone_verify_failed_content
                    else
                        R.string.Android_mail_verify_failed_content
                ),
                networkError?.code
            )
        }
    }

    private fun trackEvent(event: String) {
        // The same event name goes to both reporting calls.
        StatisticsManager.reportEventToFirebase(event, null)
        StatisticsManager.reportEvent(event)
    }

    open fun requestVerifyCode() {
        Logger.debug(tag, "toSendVerifyCode, start")
        // In the CN region the domain lookup is skipped and the code is requested at once.
        if (BaseApplication.instance.isCnRegion) {
            sendVerifyCode()
        } else {
            // The country code is the part of a phone account before its first "-": "44-7000"
            // gives "44". contains("-") makes sure the index is found. Mail accounts and phones
            // without "-" send an empty string.
            val countryCode = if (accountType == 1 && account?.contains("-") == true) {
                account?.let { phone ->
                    val index = phone.indexOfFirst { it.toString() == "-" }
                    phone.substring(0, index)
                } ?: ""
            } else ""
            Logger.info("register send queryDomain request countryCode $countryCode")
            // Loading is shown here because sendVerifyCode runs later, from the callback.
            view?.showLoading2()
            AccountApi.queryDomainInfo(countryCode, object : NetworkCallback<QueryUserDomainResponse?>() {
                override fun onSuccess(call: retrofit2.Call<QueryUserDomainResponse?>?, response: QueryUserDomainResponse?) {
                    Logger.debug(tag, "toSendVerifyCode, queryDomain success. domain = ${response?.userDomain}")
                    // The domain is stored before sendVerifyCode runs, even when the response has
                    // no domain.
                    LoginManager.getInstance().domainOverride = response?.userDomain
                    sendVerifyCode()
                }

                override fun onFailure(networkError: NetworkError?) {
                    // A failed lookup takes the same path as a failed code request.
                    handleSendVerifyCodeFailure(networkError)
                }
            })
        }
    }

    override fun validateCurrentStep(): Boolean {
        // Only the verification-code step reports true.
        return getCurrentStep() == 1
    }

    /**
     * True only on step 0, the account input.
     */
    fun isInitialStep(): Boolean = getCurrentStep() == 0
}

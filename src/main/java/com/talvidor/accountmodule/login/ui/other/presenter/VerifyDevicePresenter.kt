/*
 * Verifies a device with a code sent to phoneNumber, with a second path that checks through a
 * question URL. Attaching a view sends a code at once through sendCodeLimiter. When that succeeds,
 * a captcha dialog may call sendVerifyCode again with the value it returns and no loading
 * indicator. submit passes the current input's label to DeviceAuthModule.loginWithCode along with
 * captchaApi and request. checkAuth uses the same module with a question URL. verifySuccess blocks
 * further submits after success, and errorCodes stays true while a checkAuth attempt is in
 * progress.
 */
package com.talvidor.accountmodule.login.ui.other.presenter

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.ui.BaseInputPresenter
import com.talvidor.accountmodule.login.ui.getErrorMessageRes
import com.talvidor.accountmodule.login.ui.login.request.DeviceAuthModule
import com.talvidor.accountmodule.login.ui.login.request.VerifyCodeRequest
import com.talvidor.accountmodule.network.bean.request.RegistrationUserInfo
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest
import com.talvidor.commonmodule.comment.event.PostMessageEvent
import com.talvidor.commonmodule.dialog.CaptchaDialog
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.service.services.account.AccountInfo
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkError
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class VerifyDevicePresenter(private val phoneNumber: String, private val captchaApi: RegistrationUserInfo?, private val request: ThirdLoginUserRequest?) : BaseInputPresenter<BaseInputPresenter.View2>() {

    companion object

    /**
     * Only step 0 counts as valid, and this class never moves the step on by itself.
     */
    private var verifyStep: Int = 0
    /**
     * Set to true when checkAuth starts. It is cleared by checkAuth's third callback, or when
     * onAuthFailed gets no account info.
     */
    var errorCodes: Boolean = false
        private set

    /**
     * Set only after a success callback has already finished the activity.
     */
    private var verifySuccess = false
    /**
     * Passed as the scene to every code request and never changed in this class.
     */
    private var verifyScene = 1
    private var firstStep = 0
    private val sendCodeLimiter: VerifyCodeRequest = VerifyCodeRequest(5)

    private val verifyInteractor: DeviceAuthModule = DeviceAuthModule()

    override fun goToStep(step: Int) {
        this.verifyStep = step
    }

    override fun getCurrentStep(): Int {
        return verifyStep
    }

    override fun getFirstStep(): Int {
        return firstStep
    }

    override fun validateCurrentStep(): Boolean {
        return getCurrentStep() == 0
    }

    override fun submit() {
        Logger.info(tag, "goNext, isVerifySuccess = $verifySuccess")
        // Once verified, further submits are ignored.
        if (verifySuccess) {
            return
        }
        // With no input view or a null label, no verification is sent.
        view?.currentInputView?.label?.run {
            verifyCode(this)
        }
    }

    /**
     * Each attach sends a new code.
     */
    override fun attachView(view: View2?) {
        super.attachView(view)
        sendVerifyCode()
    }

    fun sendVerifyCode(type: Int = 0, showLoading: Boolean = true) {
        Logger.info(tag, "sendVerifyCode start")
        // On success, loading is hidden and the captcha dialog is shown with the callback's value.
        // The dialog's result comes back as the type, with loading off. On failure, the captcha is
        // dismissed, the countdown is reset with 0, and the error is shown on step 0.
        sendCodeLimiter.requestCode(verifyScene, phoneNumber, type,
            {
                Logger.info(tag, "sendVerifyCode success")
                view?.run {
                    hideLoading2()
                    currentInputView?.run {
                        CaptchaDialog.show(activity2, this, it) { token ->
                            sendVerifyCode(token, false)
                        }
                    }
                }
            },
            { error ->
                Logger.error(tag, "sendVerifyCode failed. error = $error")
                view?.hideLoading2()
                CaptchaDialog.dismissCaptcha()
                view?.run {
                    (currentInputView as? InputVerifyCodeView)?.startCountdown(0)
                    showSubmitError(0, getErrorMessageRes(error, activity2, R.string.Account_Link_Phone_1114), error?.code)
                }
            })

        (view?.currentInputView as? InputVerifyCodeView)?.startCountdown()
        // The countdown above starts as soon as the request is made, before any result; the
        // failure callback resets it.
        if (showLoading) {
            view?.showLoading2()
        }
    }

    private fun verifyCode(code: String) {
        Logger.info(tag, "verifyCode start")
        // Of the three callbacks, success marks verifySuccess after finishing the activity.
        // Failure shows the error. The third callback only reports false and hides loading.
        this.verifyInteractor.loginWithCode(code, captchaApi, request, DeviceAuthModule.CallBack({
            Logger.info(tag, "verifyCode success")
            view?.hideLoading2()
            view?.onVerificationResult(true)
            view?.activity2?.finish()
            verifySuccess = true
        }, { error, info ->
            Logger.error(tag, "verifyCode failed. error = $error")
            view?.run {
                // If the activity is gone, this returns from the callback, leaving loading shown
                // and no result reported.
                val activity = activity2 ?: return@CallBack
                showSubmitError(0, getErrorMessageRes(error, activity, R.string.Android_phone_verify_fail), error?.code)
                hideLoading2()
                onVerificationResult(false)
            }
        }, {
            view?.onVerificationResult(false)
            view?.hideLoading2()
        }))

        view?.showLoading2()
    }

    fun checkAuth(questionUrl: String) {
        Logger.log("start checkAuth")
        // Without an activity, nothing happens and errorCodes keeps its value.
        view?.activity2?.let {
            this.errorCodes = true
            // Unlike verifyCode, this path does not show the loading indicator itself.
            this.verifyInteractor.checkAuth(it, questionUrl, captchaApi, request, DeviceAuthModule.CallBack({
                Logger.info(tag, "check auth success")
                view?.hideLoading2()
                view?.onVerificationResult(true)
                view?.activity2?.finish()
                verifySuccess = true
            }, { error, info ->
                onAuthFailed(info, error)
            }, {
                view?.onVerificationResult(false)
                view?.hideLoading2()
                this.errorCodes = false
            }))
        }
    }

    private fun onAuthFailed(info: AccountInfo?, error: NetworkError?) {
        Logger.error(tag, "onAuthFailed. error = $error")
        view?.hideLoading2()
        view?.onVerificationResult(false)
        view?.activity2?.run {
            if (info != null) {
                // "failing" shows the verify-failed message, and "send" toasts that the code was
                // sent. Any other value only hides loading and reports failure, and errorCodes
                // stays true in all these cases.
                if ("failing" == info.equipmentCheck) {
                    Logger.log("onVerifyResponse verify code check failed")
                    val message = getString(R.string.Android_phone_verify_fail)
                    showSubmitError(0, message, error?.code)
                } else if ("send" == info.equipmentCheck) {
                    Logger.log("onVerifyResponse verify code send success")
                    ToastHelper.showToast(getString(R.string.Android_phone_verify_code_send_success))
                }
            } else {
                // With no account info, the error text is JSON-quoted into a showLoginError event
                // on EventBus. A message containing a double quote, for example, is escaped by
                // JSONObject.quote so the JSON stays valid.
                EventBus.getDefault().post(PostMessageEvent("{\"type\": \"showLoginError\", \"data\": ${JSONObject.quote(getErrorMessageRes(error, this, R.string.Android_login_failed))}}"))
                errorCodes = false
            }
        }
    }
}

/*
 * Finishes a third-party login by verifying a phone number and, when the server asks for it,
 * setting a password. submitVerifyCode writes the code and phone onto the shared request and sends
 * it through AccountApi.thirdLogin. If the response asks for a new password while on step 1, the
 * presenter moves to step 2, and register later adds the password to the same request and sends it
 * again. On final success it hands the response to LoginHelper, shows a toast, reports success and
 * finishes the activity. Both calls do nothing when the request is null.
 */
package com.talvidor.accountmodule.login.ui.other.presenter

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginHelper
import com.talvidor.accountmodule.login.ui.getErrorMessageRes
import com.talvidor.accountmodule.network.AccountApi
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

class ThirdRegisterPresenter(private val request: ThirdLoginUserRequest?) : RegisterPresenter() {

    override fun requestVerifyCode() {
        Logger.info(tag, "toSendVerifyCode, start")
        // Both branches send the code; outside the CN region the loading indicator is shown first.
        if (BaseApplication.instance.isCnRegion()) {
            sendVerifyCode()
        } else {
            view?.showLoading2()
            sendVerifyCode()
        }
    }

    override fun codeType(): Int {
        return 6
    }

    override fun submitVerifyCode() {
        // With no request, nothing is sent and no loading is shown.
        request ?: return
        request.setVerificationCode(verifyCode, accountType)
        request.phone = account
        Logger.info(tag, "try to bind phone when use third login")
        AccountApi.thirdLogin(request, object : NetworkCallback<LoginResponseNormalData>() {
            override fun onSuccess(call: Call<LoginResponseNormalData>, data: LoginResponseNormalData?) {
                Logger.info(tag, "bindPhone success, need pwd = ${data?.extInfo?.isNeedNewPassword()}")
                // Moving to the password step happens only from step 1; on any other step only the
                // loading indicator is hidden.
                if (data?.extInfo?.isNeedNewPassword() == true) { // 还需要进行设置密码
                    if (getCurrentStep() == 1) {
                        view?.showNextView(getCurrentStep())
                        goToStep(2)
                    }
                } else {
                    LoginHelper.handleThirdLoginResponse(data, request)
                    ToastHelper.showToast(R.string.Account_Third_Login_1009)
                    view?.onVerificationResult(true)
                    view?.activity2?.finish()
                }

                view?.hideLoading2()
            }

            override fun onFailure(error: NetworkError?) {
                Logger.error(tag, "thirdTurnToLogin, error = $error")
                view?.onVerificationResult(false)
                // The single-device restriction shows a contact-support dialog on the top activity
                // instead of an inline error; failure has already been reported either way.
                if (error?.code == "login.hit.singleDevice.restriction") {
                    LoginHelper.showContactSupportDialog(BaseApplication.instance.topActivity, error.msg, null)
                } else {
                    // If the view or its activity is gone, this returns before hideLoading2, so
                    // the loading indicator is not hidden here.
                    val activity = view?.activity2 ?: return
                    // The error is shown against step 1, the code step, with the register-failed
                    // text as fallback.
                    showSubmitError(1, getErrorMessageRes(error, activity, R.string.Android_register_failed), error?.code)
                }
                view?.hideLoading2()
            }
        })
        // Loading is shown once the call has been started; each callback path hides it, except the
        // early return on a missing activity.
        view?.showLoading2()
    }

    override fun register(password: String) {
        request ?: return
        request.password = password
        Logger.log("set password when use third login")
        AccountApi.thirdLogin(request, object : NetworkCallback<LoginResponseNormalData>() {
            override fun onSuccess(call: Call<LoginResponseNormalData>, data: LoginResponseNormalData?) {
                Logger.info(tag, "register request success, token is null = ${data?.accessToken.isNullOrBlank()}")
                val token = data?.accessToken
                // A blank token is only logged: no result is reported and the screen stays open,
                // with loading hidden.
                if (!token.isNullOrBlank()) {
                    LoginHelper.handleThirdLoginResponse(data, request)
                    ToastHelper.showToast(R.string.Account_Third_Login_1009)
                    view?.onVerificationResult(true)
                    view?.activity2?.finish()
                } else {
                    Logger.log("third login  accessToken is null")
                }
                view?.hideLoading2()
            }

            override fun onFailure(error: NetworkError?) {
                Logger.info(tag, "thirdTurnToLogin error = $error ")
                if ("login.hit.singleDevice.restriction" == error?.code) {
                    LoginHelper.showContactSupportDialog(BaseApplication.instance.topActivity, error.msg, null)
                } else {
                    val activity = view?.activity2 ?: return
                    // Here the error is shown against step 2, the password step, with the
                    // login-failed text as fallback.
                    showSubmitError(2, getErrorMessageRes(error, activity, R.string.Android_login_failed), error?.code)
                }
                // Failure is reported after the error branch, so the early return on a missing
                // activity skips it.
                view?.onVerificationResult(false)
                view?.hideLoading2()
            }
        })
        view?.showLoading2()
    }
}

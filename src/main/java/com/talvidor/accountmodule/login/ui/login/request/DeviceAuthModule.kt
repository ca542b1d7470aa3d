/*
 * Resends a pending login request with extra proof attached, gathered either from an auth web page
 * or from a typed code. checkAuth opens the page through PrivacyAuthManager. When the page
 * succeeds, PrivacyListener stores its response as the access questions of whichever pending
 * request is set and resends that request. loginWithCode instead puts a verification code on the
 * request. Both routes end in loginMainAccount or loginThirdAccount, which persist the user when
 * the response carries a token and then report through the caller's CallBack. The shared
 * isRequesting flag is set only by loginWithCode, and is cleared by every network result and by a
 * page error or cancel.
 */
package com.talvidor.accountmodule.login.ui.login.request

import android.app.Activity
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.third.ThirdLoginHelper
import com.talvidor.accountmodule.login.ui.toUserInfo
import com.talvidor.accountmodule.network.AccountApi
import com.talvidor.accountmodule.network.bean.request.RegistrationUserInfo
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData
import com.talvidor.commonmodule.privacy.PrivacyAuthCallback
import com.talvidor.commonmodule.privacy.PrivacyAuthConfig
import com.talvidor.commonmodule.privacy.PrivacyAuthManager
import com.talvidor.commonmodule.privacy.PrivacyAuthWebViewActivity
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.service.services.account.AccountInfo
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call

class DeviceAuthModule {
    private val tag = "checkAuthModule"
    /**
     * Stops loginWithCode from sending a second request while a login call is in flight. The
     * auth-page path neither checks nor sets this flag.
     */
    private var isRequesting = false

    /**
     * onAuthFailed receives a NetworkError when the call failed. When the server answered without
     * an access token, it receives null plus the response's extInfo instead.
     */
    data class CallBack(
        val onSuccess: () -> Unit,
        val onAuthFailed: (NetworkError?, AccountInfo?) -> Unit,
        val onAuthCanceled: () -> Unit
    )

    fun checkAuth(
        activity: Activity,
        authUrl: String,
        request: RegistrationUserInfo?,
        thirdRequest: ThirdLoginUserRequest?,
        callBack: CallBack
    ) {
        Logger.logWithTag("VerifyDeviceModule", "start check auth")
        /**
         * Adds isFromLogin=true to the given URL before the page is shown.
         */
        val realUrl = WebViewUrlUtils.appendParam(authUrl, "isFromLogin", "true")
        val privacyConfig = PrivacyAuthConfig.Builder("PRODUCT_LOGIN")
            .url(realUrl)
            .title(activity.getString(R.string.GRZX_SY_61_1140))
            .setTag("1")
            .setCloseable(false)
            .build()
        PrivacyAuthManager.getInstance().show(
            activity,
            privacyConfig,
            PrivacyListener(activity, request, thirdRequest, callBack)
        )
    }

    /**
     * Declared inner so it can clear the outer isRequesting flag when the page errors or is
     * cancelled.
     */
    private inner class PrivacyListener(
        private val activity: Activity,
        private val mainRequest: RegistrationUserInfo?,
        private val thirdRequest: ThirdLoginUserRequest?,
        private val callBack: CallBack
    ) : PrivacyAuthCallback() {

        // Retries the pending login with the answered access questions
        override fun onSuccess(isSuccess: Boolean, response: String?, errorMsg: String?) {
            // The main-account request wins when both are set. The third-party request is used
            // only when the main one is null.
            when {
                mainRequest != null -> {
                    mainRequest.accessQuestions = response
                    loginMainAccount(mainRequest, callBack.onSuccess, callBack.onAuthFailed)
                }

                thirdRequest != null -> {
                    thirdRequest.accessQuestions = response
                    loginThirdAccount(thirdRequest, callBack.onSuccess, callBack.onAuthFailed)
                }

                else -> {
                    Logger2.log(tag, "onVerifyClick all is null")
                }
            }
        }

        override fun onError(networkError: NetworkError) {
            callBack.onAuthFailed(networkError, null)
            this@DeviceAuthModule.isRequesting = false
        }

        override fun onCancel() {
            callBack.onAuthCanceled()
            this@DeviceAuthModule.isRequesting = false
        }

        /**
         * A loading dialog stays up for as long as the auth page is shown. onFinish removes it.
         */
        override fun onStart() {
            super.onStart()
            LoadingDialogManager.showLoading(this.activity, "")
        }

        override fun onFinish() {
            super.onFinish()
            LoadingDialogManager.hideLoading()
        }
    }

    fun loginWithCode(
        code: String,
        request: RegistrationUserInfo?,
        thirdRequest: ThirdLoginUserRequest?,
        callBack: CallBack
    ) {
        Logger.logWithTag(tag, "loginWithCode, isRequesting = $isRequesting")
        // A repeated call while a login is running returns without calling any callback.
        if (isRequesting) return
        isRequesting = true
        when {
            // The code is written onto the caller's own request object, which is then sent
            // unchanged otherwise.
            request != null -> {
                request.setVerificationCode(code, 1)
                loginMainAccount(request, callBack.onSuccess, callBack.onAuthFailed)
            }

            thirdRequest != null -> {
                thirdRequest.setVerificationCode(code, 1)
                loginThirdAccount(thirdRequest, callBack.onSuccess, callBack.onAuthFailed)
            }

            else -> {
                Logger2.log(tag, "onVerifyClick all is null")
            }
        }
    }

    private fun loginMainAccount(
        request: RegistrationUserInfo,
        onLoginSuccess: () -> Unit,
        onLoginFailed: (NetworkError?, AccountInfo?) -> Unit
    ) {
        Logger.log("loginMainAccount  request ")
        AccountApi.login(request, object : NetworkCallback<LoginResponseNormalData>() {
            override fun onSuccess(call: Call<LoginResponseNormalData>, data: LoginResponseNormalData?) {
                Logger.log("loginMainAccount onSuccess")
                // Success needs both a response and a non-empty access token. A response without a
                // token is treated as a failure that carries its extInfo.
                if (data != null && !CollectionUtils.isEmpty(data.accessToken)) {
                    // The user is saved before onLoginSuccess runs. After that, the auth manager
                    // is released and any auth web page still on top is closed.
                    saveLoginResult(data, request.accountType, null)
                    onLoginSuccess()
                    PrivacyAuthManager.getInstance().release()
                    (BaseApplication.instance.topActivity as? PrivacyAuthWebViewActivity)?.finish()
                } else {
                    onLoginFailed(null, data?.extInfo)
                }
                // Cleared after either outcome so that a new code can be submitted.
                this@DeviceAuthModule.isRequesting = false
            }

            override fun onFailure(error: NetworkError) {
                Logger.log("loginMainAccount error:" + error.msg)
                onLoginFailed(error, null)
                this@DeviceAuthModule.isRequesting = false
            }
        })
    }

    private fun loginThirdAccount(
        request: ThirdLoginUserRequest,
        onLoginSuccess: () -> Unit,
        onLoginFailed: (NetworkError?, AccountInfo?) -> Unit
    ) {
        Logger.log("loginThirdAccount  request ")
        AccountApi.thirdLogin(request, object : NetworkCallback<LoginResponseNormalData>() {
            override fun onFailure(error: NetworkError?) {
                Logger.log("loginThirdAccount error:" + error?.msg)
                // Unlike the main-account path, a third-party failure also shows the error message
                // as a toast. The error may be null here.
                ToastHelper.showToast(error?.msg)
                onLoginFailed(error, null)
                this@DeviceAuthModule.isRequesting = false
            }

            override fun onSuccess(call: Call<LoginResponseNormalData>, data: LoginResponseNormalData?) {
                Logger.log("loginThirdAccount onSuccess")
                if (data != null && !CollectionUtils.isEmpty(data.accessToken)) {
                    saveLoginResult(
                        data,
                        ThirdLoginHelper.ThirdPartyType.toAppLoginType(request.thirdType),
                        request.email
                    )
                    onLoginSuccess()
                    PrivacyAuthManager.getInstance().release()
                    (BaseApplication.instance.topActivity as? PrivacyAuthWebViewActivity)?.finish()
                } else {
                    onLoginFailed(null, data?.extInfo)
                }
                this@DeviceAuthModule.isRequesting = false
            }
        })
    }

    private fun saveLoginResult(data: LoginResponseNormalData, type: Int, email: String?) {
        // Nothing is stored when the converted info is not valid.
        val result = data.toUserInfo()
        if (result.isValid()) {
            result.type = type
            // Keeps the server's email unless the request supplied a non-empty one.
            if (!StringUtils.isEmpty(email)) {
                result.email = email
            }
            // Any non-blank invite_tracking_receiver value is reset to empty on each successful
            // save.
            if (!StringUtils.isBlank(AppSettings.getInstance().getString("invite_tracking_receiver"))) {
                AppSettings.getInstance().putString("invite_tracking_receiver", "")
            }
            LoginManager.getInstance().persistUserInfo(result)
        }
    }
}

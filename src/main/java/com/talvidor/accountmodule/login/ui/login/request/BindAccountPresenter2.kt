/*
 * Runs the flow for binding or rebinding an email or phone to the account: a privacy authorization
 * step started through PrivacyAuthManager, and two network requests to AccountSessionApi.
 * bindEmailPhone hands the caller's lambdas to a BindPrivacyListener, which shows a loading dialog
 * while authorization runs and reports the authorized account type and account. The presenter does
 * not chain that step to a request; bindEmailPhoneRequest and updateBindEmailPhone are separate
 * calls. Each request wraps the caller's lambdas in a result callback. When the response's result
 * is true, the callback stores the account in LoginManager, calls logout, and then invokes
 * onSuccess. The presenter itself holds no state.
 */
package com.talvidor.accountmodule.login.ui.login.request

import android.content.Context
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.network.AccountSessionApi
import com.talvidor.commonmodule.networkinterface.userapi.beans.CommonResultResponse
import com.talvidor.commonmodule.privacy.PrivacyAuthCallback
import com.talvidor.commonmodule.privacy.PrivacyAuthManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

class BindAccountPresenter2 {

    /**
     * Turns a bindEmailOrPhone response into the caller's lambdas. Transport failures call
     * onFailed with the error and a null message. A response whose result is not true calls
     * onFailed with a null error and the localized bind-failed string.
     */
    class BindResultCallback(
        private val accountType: Int,
        private val account: String,
        private val onSuccess: () -> Unit,
        private val onFailed: (NetworkError?, String?) -> Unit
    ) : NetworkCallback<CommonResultResponse>() {

        override fun onFailure(error: NetworkError?) {
            onFailed(error, null)
            Logger.log("BindAccountPresenter", "bindEmailPhone failure $error")
        }

        override fun onSuccess(call: Call<CommonResultResponse>?, data: CommonResultResponse?) {
            // A null body, a null result and a false result all take the failure branch.
            if (data?.result == true) {
                Logger.log("BindAccountPresenter", "bindEmailPhone success")
                // An accountType of 1 stores the account through setAccessToken. Any other value,
                // for example 2, assigns it to userId instead.
                if(accountType == 1) {
                    LoginManager.getInstance().setAccessToken(account)
                } else {
                    LoginManager.getInstance().userId = account
                }
                // logout runs after the account is stored and before onSuccess, so the caller's
                // lambda runs against the state left after logout.
                LoginManager.getInstance().logout()
                this.onSuccess.invoke()
            } else {
                onFailed(null, BaseApplication.getFormattedString(com.talvidor.accountmodule.R.string.Android_office_bind_account_failed))
            }
        }
    }

    /**
     * Handles updateBindEmailPhoneNoPwd responses exactly as BindResultCallback handles bind
     * responses, except that it logs the whole response before checking it. A change to the
     * success path in one class needs the same change in the other.
     */
    class UpdateBindResultCallback(
        private val accountType: Int,
        private val account: String,
        private val onSuccess: () -> Unit,
        private val onFailed: (NetworkError?, String?) -> Unit
    ) : NetworkCallback<CommonResultResponse>() {

        override fun onFailure(error: NetworkError?) {
            onFailed(error, null)
            Logger.log("BindAccountPresenter", "updateBindEmailPhone failure $error")
        }

        override fun onSuccess(call: Call<CommonResultResponse>?, data: CommonResultResponse?) {
            Logger.log("BindAccountPresenter", "updateBindEmailPhone onSuccess, response = $data")
            if (data?.result == true) {
                if(accountType == 1) {
                    LoginManager.getInstance().setAccessToken(account)
                } else {
                    LoginManager.getInstance().userId = account
                }
                LoginManager.getInstance().logout()
                this.onSuccess.invoke()
            } else {
                onFailed(null, BaseApplication.getFormattedString(com.talvidor.accountmodule.R.string.Android_office_bind_account_failed))
            }
        }
    }

    /**
     * Adapts PrivacyAuthCallback to lambdas. onSuccess forwards only accountType and account and
     * drops needDialog. The context is kept solely for showing the loading dialog.
     */
    class BindPrivacyListener(private val onCheckAuthSuccess: (String?, String?) -> Unit, private val onFailed: (NetworkError) -> Unit, private val onCanceled: () -> Unit, private val context: Context) : PrivacyAuthCallback() {

        override fun onSuccess(needDialog: Boolean, accountType: String?, account: String?) {
            Logger.log("VerifyAccountModule", "jump BindAccountActivity ")
            onCheckAuthSuccess.invoke(accountType, account)
        }

        override fun onError(error: NetworkError) {
            onFailed.invoke(error)
        }

        override fun onCancel() {
            onCanceled.invoke()
        }

        /**
         * The loading dialog shown on context stays up until onFinish hides it, so these two
         * overrides must stay paired.
         */
        override fun onStart() {
            super.onStart()
            LoadingDialogManager.showLoading(context, "")
        }

        override fun onFinish() {
            super.onFinish()
            LoadingDialogManager.hideLoading()
        }
    }

    /**
     * Starts authorization with the fixed scene "BIND_EMAIL_OR_PHONE" and two empty string
     * arguments, passing the caller's title, applyType, authApplyType and authSubType through
     * unchanged. Results come back only through the three lambdas, by way of BindPrivacyListener.
     */
    fun bindEmailPhone(
        context: Context,
        title: String,
        applyType: String,
        authApplyType: Int,
        authSubType: Int,
        onCheckAuthSuccess: (String?, String?) -> Unit,
        onFailed: (NetworkError) -> Unit,
        onCanceled: () -> Unit
    ) {
        //申请隐私协议权限
        PrivacyAuthManager.getInstance().startAuth(
            context,
            title,
            "BIND_EMAIL_OR_PHONE",
            applyType,
            "",
            "",
            authApplyType,
            authSubType,
            BindPrivacyListener(onCheckAuthSuccess, onFailed, onCanceled, context)
        )
    }

    /**
     * Passes every field through as given; password, userDomain and tradePwd may be null.
     * accountType and account also go to the callback, which needs them to store the account on
     * success.
     */
    fun bindEmailPhoneRequest(
        accountType: Int,
        account: String,
        oldCode: String,
        newCode: String,
        password: String?,
        userDomain: String?,
        tradePwd: String?,
        onSuccess: () -> Unit,
        onFailed: (NetworkError?, String?) -> Unit
    ) {
        Logger.log("BindAccountPresenter", "bindEmailPhone request start")
        AccountSessionApi.bindEmailOrPhone(
            accountType,
            account,
            oldCode,
            newCode,
            password,
            userDomain,
            tradePwd,
            BindResultCallback(accountType, account, onSuccess, onFailed)
        )
    }

    /**
     * Differs from bindEmailPhoneRequest in three ways: it adds bindType as the first argument, it
     * takes no userDomain, and its password is non-null.
     */
    fun updateBindEmailPhone(
        bindType: Int,
        accountType: Int,
        account: String,
        oldCode: String,
        newCode: String,
        password: String,
        tradePwd: String?,
        onSuccess: () -> Unit,
        onFailed: (NetworkError?, String?) -> Unit
    ) {
        Logger.log("BindAccountPresenter", "updateBindEmailPhone request start")
        AccountSessionApi.updateBindEmailPhoneNoPwd(
            bindType,
            accountType,
            account,
            oldCode,
            newCode,
            password,
            tradePwd,
            UpdateBindResultCallback(accountType, account, onSuccess, onFailed)
        )
    }
}

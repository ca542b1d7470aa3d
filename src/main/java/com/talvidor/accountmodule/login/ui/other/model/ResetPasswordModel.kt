/*
 * Drives the reset-password flow in two steps. resetLoginPassword starts a PrivacyAuthManager
 * verification for the RESET_LOGIN_PW scene. A loading dialog stays up between the auth flow's
 * onStart and onFinish, and success, error and cancel are routed to the caller's lambdas.
 * changePassword then sends the new password, verification code and security token to
 * AccountApi.resetPassword, tagged with the user's region id, and treats any successful response
 * as done.
 */
package com.talvidor.accountmodule.login.ui.other.model

import android.content.Context
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.network.AccountApi
import com.talvidor.commonmodule.privacy.PrivacyAuthCallback
import com.talvidor.commonmodule.privacy.PrivacyAuthManager
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError

class ResetPasswordModel {

    fun resetLoginPassword(
        context: Context,
        accountType: String,
        account: String,
        onSuccess: (type: String?, msg: String?) -> Unit,
        onFailed: (error: NetworkError) -> Unit,
        onCanceled: () -> Unit
    ) {
        PrivacyAuthManager.getInstance().startAuth(
            context,
            context.getString(R.string.Account_Reset_Login_1003),
            "RESET_LOGIN_PW",
            "1",
            accountType,
            account,
            ResetVerifyCallback(
                onSuccess,
                onFailed,
                onCanceled,
                context
            )
        )
    }

    private class ResetVerifyCallback(
        private val onSuccess: (type: String?, msg: String?) -> Unit,
        private val onFailed: (error: NetworkError) -> Unit,
        private val onCanceled: () -> Unit,
        private val context: Context
    ) : PrivacyAuthCallback() {

        /**
         * The verified flag is not forwarded; callers receive only type and msg.
         */
        override fun onSuccess(verified: Boolean, type: String?, msg: String?) {
            onSuccess(type, msg)
        }

        override fun onError(error: NetworkError) {
            onFailed(error)
        }

        override fun onCancel() {
            onCanceled()
        }

        override fun onStart() {
            super.onStart()
            // The loading dialog is tied to the context passed into resetLoginPassword and is
            // hidden again in onFinish.
            LoadingDialogManager.showLoading(context, "")
        }

        override fun onFinish() {
            super.onFinish()
            LoadingDialogManager.hideLoading()
        }
    }

    fun changePassword(
        type: Int,
        account: String,
        password: String,
        verifyCode: String,
        securityToken: String?,
        onSuccess: () -> Unit,
        onFailed: (NetworkError?) -> Unit
    ) {
        // The region id is sent in its string form, and the argument after securityToken is always
        // null here.
        AccountApi.resetPassword(
            type,
            account,
            password,
            verifyCode,
            securityToken,
            null,
            UserRegionId.getInstance().getRegionId().toString(),
            ResetPasswordCallback(onSuccess, onFailed)
        )
    }

    private class ResetPasswordCallback(
        private val onSuccess: () -> Unit,
        private val onFailed: (NetworkError?) -> Unit
    ) : NetworkCallback<String>() {
        override fun onSuccess(call: retrofit2.Call<String>, response: String?) {
            handleResponse(call, response)
        }

        /**
         * The response body is not inspected, so any successful call, even one with a null body,
         * counts as success.
         */
        private fun handleResponse(call: retrofit2.Call<String>, response: String?) {
            onSuccess()
        }

        override fun onFailure(error: NetworkError?) {
            onFailed(error)
        }
    }
}

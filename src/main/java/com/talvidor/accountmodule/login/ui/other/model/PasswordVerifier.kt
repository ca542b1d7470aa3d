/*
 * Checks a password with the server through AccountApi.checkPassword and reports the outcome
 * through two callbacks. PasswordCheckCallback treats only a result of 1 as correct. Any other
 * result, including a null response, goes to onFailed with a null error and a localized
 * wrong-password message. Transport failures pass the NetworkError along with a network error
 * message.
 */
package com.talvidor.accountmodule.login.ui.other.model

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.network.AccountApi
import com.talvidor.commonmodule.networkinterface.userapi.beans.CommonIntResultResponse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError

/**
 * 验证密码是否正确
 */
class PasswordVerifier {

    fun verifyPassword(password: String, onSuccess: () -> Unit, onFailed: (error: NetworkError?, msg: String) -> Unit) {
        AccountApi.checkPassword(
            password,
            PasswordCheckCallback(onSuccess, onFailed)
        )
    }

    private class PasswordCheckCallback(
        private val onSuccess: () -> Unit,
        private val onFailed: (error: NetworkError?, msg: String) -> Unit
    ) : NetworkCallback<CommonIntResultResponse>() {
        override fun onSuccess(call: retrofit2.Call<CommonIntResultResponse>?, response: CommonIntResultResponse?) {
            handleResult(call, response)
        }

        private fun handleResult(call: retrofit2.Call<CommonIntResultResponse>?, response: CommonIntResultResponse?) {
            Logger.log("check password result = " + response?.result)
            // Writing the comparison as 1 == response?.result makes a null response or a null
            // result count as false instead of throwing.
            val code = 1 == response?.result
            if (code) {
                onSuccess()
            } else {
                onFailed(null, getFormattedString(R.string.Account_Link_Phone_1113))
            }
        }

        override fun onFailure(error: NetworkError?) {
            onFailed(error, getFormattedString(R.string.Android_network_error))
        }
    }
}

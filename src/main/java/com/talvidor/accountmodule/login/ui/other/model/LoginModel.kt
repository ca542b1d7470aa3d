/*
 * Sends a phone or email account with its password, verification code and security tokens through
 * AccountApi.register, then turns the reply into a stored login session or a numbered failure. For
 * a valid user, saveLoginData resets AppSettings, tags the user with the account type and account,
 * and clears any pending invite tracking value. It then persists the user through LoginManager and
 * updates Lv2FreeDialog before calling onSuccess. Failures reach onFailed as a typeCode;
 * contentCode and error are filled only for some codes.
 */
package com.talvidor.accountmodule.login.ui.other.model

import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.toUserInfo
import com.talvidor.accountmodule.network.AccountApi
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData
import com.talvidor.core.utils.StringUtils
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError

class LoginModel {

    /**
     * typeCode 0 means the verification code must be re-entered, 1 account already registered, 2
     * single-device restriction with the server message in contentCode, 3 anything else; error is
     * non-null only for an unrecognised network failure.
     */
    fun login(
        type: Int,
        account: String,
        password: String,
        verifyCode: String,
        securityToken: List<String?>?,
        onSuccess: () -> Unit,
        onFailed: (typeCode: Int, contentCode: String?, error: NetworkError?) -> Unit
    ) {
        AccountApi.register(
            type,
            account,
            password,
            verifyCode,
            securityToken,
            object : NetworkCallback<LoginResponseNormalData>() {
                override fun onSuccess(
                    call: retrofit2.Call<LoginResponseNormalData>,
                    response: LoginResponseNormalData
                ) {
                    handle(call, response)
                }

                private fun handle(call: retrofit2.Call<LoginResponseNormalData>, response: LoginResponseNormalData) {
                    // A reply whose user info is not valid is reported as typeCode 3 with no
                    // error, the same code used for unrecognised server errors.
                    if (response.toUserInfo().isValid()) {
                        saveLoginData(type, account, response, onSuccess)
                    } else {
                        onFailed(3, null, null)
                    }
                }

                override fun onFailure(error: NetworkError) {
                    when {
                        "verification.code.reenter" == error.code -> onFailed(0, null, null)
                        "account.registered" == error.code -> onFailed(1, null, null)
                        "register.hit.singleDevice.restriction" == error.code -> onFailed(2, error.msg, null)
                        else -> onFailed(3, null, error)
                    }
                    // Logging runs after onFailed, for every failure code.
                    Logger2.log(error.code.toString() + ":" + error)
                }
            })
    }

    private fun saveLoginData(
        type: Int,
        account: String?,
        response: LoginResponseNormalData,
        onSuccess: () -> Unit
    ) {
        val userInfo = response.toUserInfo()
        // If the returned user is invalid, nothing is stored and onSuccess is not invoked here.
        if (userInfo.isValid()) {
            // Settings are reset before the new user is stored, so values from a previous session
            // do not carry over.
            AppSettings.getInstance().reset()
            userInfo.setType(type)
            // 1: phone account, 2: email account
            when (type) {
                1 -> userInfo.setPhone(account)
                2 -> userInfo.setEmail(account)
            }
            if (!StringUtils.isEmpty(
                    AppSettings.getInstance().getString("invite_tracking_receiver")
                )
            ) {
                // A non-empty invite tracking value is cleared once login succeeds.
                AppSettings.getInstance().putString("invite_tracking_receiver", "")
            }
            LoginManager.getInstance().persistUserInfo(userInfo)
            Lv2FreeDialog.updateStatus(1)
            // onSuccess runs last, after the user is persisted and the dialog status is updated.
            onSuccess()
        }
    }

    companion object
}

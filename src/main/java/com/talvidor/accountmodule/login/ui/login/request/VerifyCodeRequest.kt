/*
 * Sends and checks verification codes for one code type, fixed at construction, and looks up a
 * user's domain, all through AccountApi. Each method gives the API a callback class that turns the
 * response into the caller's lambdas. Only checkCode guards against repeated calls: the verifying
 * flag makes a second call return silently until CheckCodeCallback clears the flag. requestCode's
 * response arrives as a string that is parsed into a CaptchaBean. QueryUserDomainCallback blanks
 * the message of one error code before forwarding it.
 */
package com.talvidor.accountmodule.login.ui.login.request

import com.talvidor.accountmodule.network.AccountApi
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.commonmodule.networkinterface.userapi.beans.CheckVerificationCodeResponse
import com.talvidor.commonmodule.networkinterface.userapi.beans.CommonResultResponse
import com.talvidor.commonmodule.networkinterface.userapi.beans.QueryUserDomainResponse
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.HashUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

class VerifyCodeRequest(private val codeType: Int) {

    /**
     * Shared with CheckCodeCallback through the instance reference. The flag stays true until one
     * of that callback's two methods runs. Until then, every checkCode call is dropped without
     * invoking either lambda.
     */
    private var verifying = false

    fun requestCode(accountType: Int, account: String, biz: Int, onSuccess: (CaptchaBean?) -> Unit, onFailed: (error: NetworkError?) -> Unit) {
        // The account is hashed before logging, while accountType is logged as is.
        Logger.print("user request code  accountType : $accountType, account : ${HashUtils.hash(account)}")
        // Sends the constructor's codeType and a fixed -1 in the fourth position.
        AccountApi.sendVerificationCode(
            accountType,
            account,
            codeType,
            -1,
            biz,
            SendCaptchaCallback(
                onSuccess,
                onFailed
            )
        )
    }

    /**
     * Only the userDomain field reaches the caller. It is null when the body or the field is null.
     */
    fun queryUserDomain(account: String, accountType: Int, onSuccess: (domain: String?) -> Unit, onFailed: (error: NetworkError?) -> Unit) {
        AccountApi.queryUserDomain(account, accountType, QueryUserDomainCallback(onSuccess, onFailed))
    }

    fun checkCode(code: String, accountType: Int, account: String, onSuccess: () -> Unit, onFailed: (data: CheckVerificationCodeResponse?, error: NetworkError?) -> Unit ) {
        Logger.print("checkCode  isVerifying = $verifying")
        // A dropped call invokes neither onSuccess nor onFailed. For example, a double tap sends a
        // single request and only the first tap gets a result.
        if (verifying) return
        verifying = true
        AccountApi.checkVerificationCode(
            accountType,
            account,
            codeType,
            code,
            CheckCodeCallback(
                onSuccess,
                this,
                onFailed
            )
        )
    }

    /**
     * Unlike checkCode, this takes no account, uses checkVerificationCodeV2, and has no verifying
     * guard, so repeated calls each send a request.
     */
    fun verifyInputCode(code: String, accountType: Int, onSuccess: () -> Unit, onFailed: (data: CheckVerificationCodeResponse?, error: NetworkError?) -> Unit ) {
        Logger.log("verifyInputCodeWithLogin", "verifyInputCodeWithLogin start ")
        AccountApi.checkVerificationCodeV2(
            accountType,
            codeType,
            code,
            VerifyInputCodeCallback(onSuccess, onFailed)
        )
    }


    class QueryUserDomainCallback(private val onSuccess: (domain: String?) -> Unit, private val onFailed: (error: NetworkError?) -> Unit) : NetworkCallback<QueryUserDomainResponse?>() {
        override fun onSuccess(call: Call<QueryUserDomainResponse?>?, data: QueryUserDomainResponse?) {
            onSuccess.invoke(data?.userDomain)
            Logger.print("code request success ")
        }

        override fun onFailure(error: NetworkError?) {
            Logger.print("code request Failed ${error?.msg}")
            // Errors with any other code keep their message, and a null error is forwarded as
            // null.
            if (error != null && error.code == "user.data.error") {
                //清空该错误码的错误信息
                error.msg = ""
            }
            onFailed.invoke(error)
        }
    }


    class SendCaptchaCallback(private val onSuccess: (CaptchaBean?) -> Unit, private val onFailed: (error: NetworkError?) -> Unit) : NetworkCallback<String?>() {
        override fun onSuccess(call: Call<String?>?, data: String?) {
            // A null or blank body produces onSuccess(null). Any other body is parsed as JSON into
            // a CaptchaBean.
            if(data.isNullOrBlank()) {
                onSuccess.invoke(null)
            } else {
                onSuccess.invoke(JsonUtils.fromJson(data, CaptchaBean::class.java))
            }
            Logger.print("code request success ")
        }

        override fun onFailure(error: NetworkError?) {
            Logger.print("code request Failed ${error?.msg}")
            onFailed(error)
        }
    }


    /**
     * The response body is not inspected, so any successful response counts as a passed check.
     * onFailed always receives null data.
     */
    class CheckCodeCallback(private val onSuccess: () -> Unit, private val request: VerifyCodeRequest, private val onFailed: (data: CheckVerificationCodeResponse?, error: NetworkError?) -> Unit) : NetworkCallback<CommonResultResponse?>() {
        override fun onSuccess(call: Call<CommonResultResponse?>?, data: CommonResultResponse?) {
            Logger.print("checkCode success ")
            onSuccess.invoke()
            // The flag is cleared only after the lambda returns, so a checkCode call made from
            // inside onSuccess is still dropped.
            request.verifying = false
        }

        override fun onFailure(error: NetworkError?) {
            Logger.print("checkCode  onFailure ")
            onFailed(null, error)
            // As on success, the flag is reset after onFailed returns, so a retry issued from
            // inside onFailed is ignored.
            request.verifying = false
        }
    }

    /**
     * Forwards success and failure without reading the body, and touches no verifying flag.
     */
    class VerifyInputCodeCallback(private val onSuccess: () -> Unit, private val onFailed: (data: CheckVerificationCodeResponse?, error: NetworkError?) -> Unit) : NetworkCallback<CommonResultResponse?>() {
        override fun onSuccess(call: Call<CommonResultResponse?>?, data: CommonResultResponse?) {
            onSuccess.invoke()
            Logger.log("verifyInputCodeWithLogin", "verifyInputCodeWithLogin success")
        }

        override fun onFailure(error: NetworkError?) {
            onFailed(null, error)
            Logger.log("verifyInputCodeWithLogin", "verifyInputCodeWithLogin failed,  error = $error")
        }
    }
}

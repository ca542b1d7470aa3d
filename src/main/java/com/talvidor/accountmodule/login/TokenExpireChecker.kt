/*
 * Asks the server whether the current token is still valid, and calls the handler's
 * handleTokenExpire when it is not, when the request fails, or when the feature flag is off. One
 * object holds the in-flight flag and the time of the last good check, and the callback updates
 * both, so calls made during a request or within 60 seconds of a good check are dropped.
 */
package com.talvidor.accountmodule.login

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface
import com.talvidor.networkapi.http.ApiServiceFactory
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

object TokenExpireChecker {
    private const val MIN_CHECK_INTERVAL = 60 * 1000L

    private var lastCheckTime = 0L
    private var checking = false

    private val userApi by lazy {
        ApiServiceFactory.getInstance().create(UserApiInterface::class.java)
    }

    fun checkTokenExpire(tokenExpireHandler: TokenExpireHandler) {
        if (!ABTestManager.getInstance().isTokenExpireEnabled()) {
            tokenExpireHandler.handleTokenExpire()
            return
        }
        if (checking) {
            return
        }
        // Only a good check sets lastCheckTime, so after an expiry or a failure the next call
        // checks again at once.
        if (System.currentTimeMillis() - lastCheckTime < MIN_CHECK_INTERVAL) {
            return
        }
        checking = true
        userApi.checkToken().enqueue(TokenCheckCallback(tokenExpireHandler))
    }

    class TokenCheckCallback(private val tokenExpireHandler: TokenExpireHandler) : NetworkCallback<String>() {
        override fun onSuccess(call: Call<String>?, t: String?) {
            handleCheckResult(call, t)
        }

        override fun onFailure(error: NetworkError?) {
            tokenExpireHandler.handleTokenExpire()
            checking = false
        }

        fun handleCheckResult(call: Call<String>?, value: String?) {
            // The body is compared with the JSON string literal, quotes included; any other value,
            // including null, is treated as expired.
            if ("\"ok\"" == value) {
                lastCheckTime = System.currentTimeMillis()
            } else {
                tokenExpireHandler.handleTokenExpire()
            }
            checking = false
        }
    }
}

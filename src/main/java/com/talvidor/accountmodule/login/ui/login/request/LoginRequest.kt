/*
 * Sends login-related requests through AccountApi and reports the results through caller lambdas.
 * login and checkNewDevice set a loading flag before sending and clear it in both callbacks, so
 * isLoading tells whether one of them is outstanding. requestCaptcha leaves the flag alone.
 * Because the flag is a single boolean, overlapping calls clear it as soon as the first response
 * returns. checkNewDevice also copies a non-blank userDomain from its response into LoginManager's
 * domainOverride before reporting success.
 */
package com.talvidor.accountmodule.login.ui.login.request

import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.network.AccountApi
import com.talvidor.accountmodule.network.bean.request.RegistrationUserInfo
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData
import com.talvidor.commonmodule.networkinterface.userapi.beans.NewDeviceBean
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

class LoginRequest() {

    /**
     * Nothing in this class refuses a new request while this is true; checking isLoading is left
     * to callers.
     */
    private var loading = false

    fun isLoading(): Boolean {
        return loading
    }

    /**
     * 登录
     * @param account 用户登录账号
     * @param password 密码
     */
    fun login(account:String, accountType:Int, password: String, userDomain : Int, onSuccess:(data: LoginResponseNormalData?, request: RegistrationUserInfo) -> Unit, onFailed:(error: NetworkError?) -> Unit) {
        loading = true
        Logger.print("send login request")
        // The userDomain argument is applied to the request through setXPos, not through the
        // constructor.
        val request = RegistrationUserInfo(account, accountType, password)
        request.setXPos(userDomain)
        AccountApi.login(
            request,
            object : NetworkCallback<LoginResponseNormalData?>() {

                override fun onSuccess(call: Call<LoginResponseNormalData?>?, data: LoginResponseNormalData?) {
                    // The flag is cleared before the lambda runs, so onSuccess already sees
                    // isLoading() as false.
                    loading = false
                    // The request object that was sent is handed back alongside the response data.
                    onSuccess.invoke(data, request)
                }

                override fun onFailure(error: NetworkError?) {
                    loading = false
                    onFailed.invoke(error)
                }
            }
        )
    }

    /**
     * 检测该设备是否曾登录过此账号
     */
    fun checkNewDevice(accountType:Int, account:String, onSuccess:(bean: NewDeviceBean?) -> Unit, onFailed:(error: NetworkError?) -> Unit) {
        loading = true
        AccountApi.checkNewDevice(
            accountType,
            account,
            object : NetworkCallback<NewDeviceBean>() {

                override fun onSuccess(call: Call<NewDeviceBean>, bean: NewDeviceBean?) {
                    loading = false
                    // Only a non-null, non-blank userDomain replaces domainOverride. A null value
                    // or a value of "  " leaves the existing override in place. The update happens
                    // before onSuccess, so the caller sees the new override.
                    bean?.userDomain?.let {
                        if (it.isNotBlank()) {
                            LoginManager.getInstance().domainOverride = it
                        }
                    }
                    onSuccess.invoke(bean)
                }

                override fun onFailure(error: NetworkError?) {
                    loading = false
                    onFailed.invoke(error)
                }
            }
        )
    }

    /**
     * 获取滑块验证
     */
    fun requestCaptcha(accountType: Int, account: String, biz: Int, onSuccess: (CaptchaBean?) -> Unit, onFailed: (error: NetworkError?) -> Unit) {
        // The third argument is the constant 1 regardless of input. No loading flag is set, so
        // isLoading stays false while this request is pending.
        AccountApi.checkSlidingCode(
            accountType,
            account,
            1,
            biz,
            CaptchaCallback(
                onSuccess,
                onFailed
            )
        )
    }


    /**
     * Forwards the response unchanged; the bean may be null.
     */
    class CaptchaCallback(private val onSuccess: (CaptchaBean?) -> Unit, private val onFailed: (error: NetworkError?) -> Unit) : NetworkCallback<CaptchaBean?>() {
        override fun onSuccess(call: Call<CaptchaBean?>?, bean: CaptchaBean?) {
            onSuccess.invoke(bean)
        }

        override fun onFailure(error: NetworkError?) {
            onFailed.invoke(error)
        }
    }
}

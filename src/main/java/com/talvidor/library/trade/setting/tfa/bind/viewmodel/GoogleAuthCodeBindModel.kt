/*
 * Drives the flow of binding an authenticator app. It sends a verification code, requests a secret
 * key and QR code using either a captcha or a login code, then verifies the code the user enters.
 * It can also read the phone number from the current session. Each request method returns a new
 * LiveData that makes its repository call on the IO dispatcher once it is observed.
 * getBindSecretKey stores the key and QR code on the model for later use.
 */
package com.talvidor.library.trade.setting.tfa.bind.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.trade.setting.tfa.repository.GoogleAuthCodeRepository
import com.talvidor.library.tradenetwork.bean.account.OtpAuthInfo
import com.talvidor.library.tradenetwork.remote.RemoteData
import kotlinx.coroutines.Dispatchers

class GoogleAuthCodeBindModel: AppViewModel<Any>() {

    companion object

    private val tfaService by lazy {
        GoogleAuthCodeRepository()
    }

    /**
     * Can be null, in which case getBindPhone emits null.
     */
    val accountService: LoginService? by lazy { getService(LoginService::class.java) }

    /**
     * Stays null until a getBindSecretKey call succeeds.
     */
    var secretKey: String? = null
    var qrCode: String? = null
    /**
     * Sent with every getBindSecretKey request, together with rememberDevice, so set both before
     * calling it.
     */
    var verifyType = "1"
    var rememberDevice: Boolean = false

    /**
     * Registers on the shared TradeLoginManager singleton, so pair each call with removeListener.
     */
    fun addListener(listener: TradeLoginListener){
        TradeLoginManager.getInstance().addListener(listener)
    }

    fun removeListener(listener: TradeLoginListener){
        TradeLoginManager.getInstance().removeListener(listener)
    }


    fun sendVerifyCodeForBindGoogleAuthenticator(xPos: Int?): LiveData<RemoteData<CaptchaBean>> {
        return liveData(Dispatchers.IO) {
            val result = tfaService.sendVerifyCodeForBindGoogleAuthenticator(xPos)
            emit(result)
        }
    }

    fun getBindSecretKey(verifyMethod: String, code: String): LiveData<RemoteData<OtpAuthInfo>> {
        return liveData(Dispatchers.IO) {
            // the code is passed in the captcha slot or the login slot, depending on the verify method
            val result = tfaService.applyOpenTwoFactorAuth(
                verifyMethod,
                if (verifyMethod == "captcha") code else null,
                if (verifyMethod == "login") code else null,
                null,
                verifyType,
                rememberDevice
            )
            // The fields are set before emit, so observers can read them as soon as a success
            // arrives.
            if (result.isSuccess) {
                result.onSuccess {
                    secretKey = it?.secretKey
                    qrCode = it?.qrCode
                }
            }
            // Both success and failure results are emitted.
            emit(result)
        }
    }

    fun verifyGoogleAuthenticator(verifyCode: String): LiveData<RemoteData<String>> {
        return liveData(Dispatchers.IO) {
            val result = tfaService.verifyGoogleAuthenticator(verifyCode)
            emit(result)
        }
    }


    fun getBindPhone(): LiveData<String?> {
        return liveData(Dispatchers.IO) {
            emit(accountService?.getSession()?.phoneNumber)
        }
    }

}

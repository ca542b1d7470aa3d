/*
 * Exposes the two-factor authentication calls by handing each one unchanged to a lazily built
 * GoogleAuthCodeRemoteSource and returning its RemoteData result. The status query is offered both
 * as a suspend call and as a LiveData that runs it on the IO dispatcher.
 */
package com.talvidor.library.trade.setting.tfa.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.library.trade.setting.tfa.repository.remote.GoogleAuthCodeRemoteSource
import com.talvidor.library.tradenetwork.bean.account.BooleanResultBean
import com.talvidor.library.tradenetwork.bean.account.OtpAuthInfo
import com.talvidor.library.tradenetwork.remote.RemoteData
import kotlinx.coroutines.Dispatchers

class GoogleAuthCodeRepository {
    /**
     * Built on first use, so creating the repository does not yet create the remote source or its
     * network service.
     */
    private val remoteSource by lazy {
        GoogleAuthCodeRemoteSource()
    }

    /**
     * 获取2FA状态
     * @return 是否已经绑定2FA
     */
    suspend fun queryTwoFactorAuthStatus(): RemoteData<BooleanResultBean> {
        return remoteSource.queryTwoFactorAuthStatus()
    }

    /**
     * 获取2FA状态，返回LiveData
     */
    fun checkTwoFactorAuthStatusLiveData(): LiveData<RemoteData<BooleanResultBean>> = liveData(Dispatchers.IO) {
        // Runs the suspend query on Dispatchers.IO once the LiveData becomes active and emits its
        // single result.
        emit(queryTwoFactorAuthStatus())
    }

    /**
     * 发送绑定Google身份验证器的验证码
     */
    suspend fun sendVerifyCodeForBindGoogleAuthenticator(xPos: Int?): RemoteData<CaptchaBean> {
        return remoteSource.sendVerifyCodeForBindGoogleAuthenticator(xPos)
    }

    /**
     * 开启2FA
     */
    suspend fun applyOpenTwoFactorAuth(verifyMethod: String, captcha: String?, pwd: String?, questionAnswer: String?, pwdType: String, isRebind: Boolean): RemoteData<OtpAuthInfo> {
        return remoteSource.applyOpenTwoFactorAuth(verifyMethod, captcha, pwd, questionAnswer, pwdType,isRebind)
    }

    /**
     * 校验Google身份验证器
     */
    suspend fun verifyGoogleAuthenticator(verifyCode: String): RemoteData<String> {
        return remoteSource.verifyGoogleAuthenticator(verifyCode)
    }
}

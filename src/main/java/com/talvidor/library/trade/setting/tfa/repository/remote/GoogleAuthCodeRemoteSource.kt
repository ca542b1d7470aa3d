/*
 * Builds and sends the two-factor authentication requests through a trade API service created from
 * the HTTP/1 fallback client. Each call is wrapped in callSafely, and its RemoteData is returned.
 * Most methods pass their arguments straight through. Enabling 2FA instead assembles a JSON body
 * from the caller's inputs, the stored trade token and the app's client id, then picks one of two
 * endpoints.
 */
package com.talvidor.library.trade.setting.tfa.repository.remote

import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.AppInfoService
import com.talvidor.library.tradenetwork.TradeApiClient
import com.talvidor.library.tradenetwork.TradeConstants
import com.talvidor.library.tradenetwork.bean.account.BooleanResultBean
import com.talvidor.library.tradenetwork.bean.account.OtpAuthInfo
import com.talvidor.library.tradenetwork.remote.BaseRemoteSource
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.session.TradeTokenStore
import com.talvidor.library.tradenetwork.tradeapi.global.Global2FAApiInterface
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody

class GoogleAuthCodeRemoteSource : BaseRemoteSource() {
    private val api: Global2FAApiInterface by lazy {
        // Created on the first request from the client returned by fallbackToHttp1.
        TradeApiClient.fallbackToHttp1().createService(Global2FAApiInterface::class.java)
    }

    /**
     * 获取2FA状态
     * @return 是否已经绑定2FA
     */
    suspend fun queryTwoFactorAuthStatus(): RemoteData<BooleanResultBean> {
        return callSafely {
            api.queryTwoFactoryAuthStatus()
        }
    }

    /**
     * 发送绑定Google身份验证器的验证码
     */
    suspend fun sendVerifyCodeForBindGoogleAuthenticator(xPos: Int?): RemoteData<CaptchaBean> {
        return callSafely {
            api.sendVerifyCodeForBindGoogleAuthenticator(xPos)
        }
    }

    /**
     * 开启2FA
     * @param verifyMethod 验证方式
     */
    suspend fun applyOpenTwoFactorAuth(
        verifyMethod: String,
        captcha: String?,
        pwd: String?,
        questionAnswer: String?,
        pwdType: String,
        isRebind: Boolean
    ): RemoteData<OtpAuthInfo> {
        return callSafely {
            // The nested tradePwd map carries the stored trade token under "pwd". This is separate
            // from the top-level "pwd" added below from the pwd argument. deviceId is set only
            // when AppInfoService is registered and has a non-null clientId.
            val body = mutableMapOf<String, Any?>(
                "verifyMethod" to verifyMethod,
                "tradePwd" to mutableMapOf(
                    "type" to pwdType,
                    "pwd" to TradeTokenStore.getInstance().getToken()
                ).apply {
                    // the client id is stored in the map as "deviceId" when available
                    ServiceRegistry.getInstance().getService(AppInfoService::class.java)?.clientId?.let { this["deviceId"] = it }
                }
            )
            // Optional inputs are added only when non-null. A null captcha, pwd or questionAnswer
            // leaves its key out of the JSON rather than sending null.
            captcha?.let { body["captcha"] = it }
            pwd?.let { body["pwd"] = it }
            questionAnswer?.let { body["questionAnswer"] = it }
            val requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JsonUtils.toRemoteJson(body))
            // When isRebind is true, the same body goes to the reset-and-open endpoint. When it is
            // false, 2FA is opened without a reset.
            if (isRebind) {
                this.api.applyResetAndOpenTwoFactorAuth(requestBody)
            } else {
                this.api.applyOpenTwoFactorAuth(requestBody)
            }
        }
    }

    /**
     * 校验Google身份验证器
     */
    suspend fun verifyGoogleAuthenticator(verifyCode: String): RemoteData<String> {
        return callSafely {
            api.verifyGoogleAuthenticator(verifyCode)
        }
    }
}

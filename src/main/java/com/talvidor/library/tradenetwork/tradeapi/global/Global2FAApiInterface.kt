/*
 * Declares suspend Retrofit endpoints, on an interface tagged for the TRADEAPI_GLOBAL host, for
 * two-factor authentication: checking its status, applying to enable it or to reset and re-enable
 * it, sending a captcha and confirming a code. Both apply calls take a prebuilt RequestBody. The
 * captcha and confirm calls are POSTs but pass their single value as a query parameter. Each
 * method returns the decoded body and throws on an unsuccessful status.
 */
package com.talvidor.library.tradenetwork.tradeapi.global

import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.library.tradenetwork.bean.account.BooleanResultBean
import com.talvidor.library.tradenetwork.bean.account.OtpAuthInfo
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import okhttp3.RequestBody

/**
 * If xPos or verifyCode is null, Retrofit leaves it out of the query.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_GLOBAL)
interface Global2FAApiInterface {

    /**
     * 校验是否开启2fa校验
     */
    @GET("/api/trading/v1/global/2fa/check")
    suspend fun queryTwoFactoryAuthStatus(): BooleanResultBean

    /**
     * 申请数字验证码
     */
    @POST("/api/trading/v1/global/2fa/apply")
    suspend fun applyOpenTwoFactorAuth(@Body params: RequestBody): OtpAuthInfo

    /**
     * 申请数字验证码(之前开启了google 认证, 解绑, 重新绑定)
     */
    @POST("/api/trading/v1/global/2fa/resetAndApply")
    suspend fun applyResetAndOpenTwoFactorAuth(@Body params: RequestBody): OtpAuthInfo

    /**
     * 申请验证码(数字验证码)
     */
    @POST("/api/trading/v1/global/2fa/sendCaptcha")
    suspend fun sendVerifyCodeForBindGoogleAuthenticator(@Query(value = "xPos") xPos: Int?): CaptchaBean

    /**
     * google 验证码验证
     */
    @POST("/api/trading/v1/global/2fa/confirm")
    suspend fun verifyGoogleAuthenticator(@Query(value = "verifyCode") verifyCode: String?): String
}

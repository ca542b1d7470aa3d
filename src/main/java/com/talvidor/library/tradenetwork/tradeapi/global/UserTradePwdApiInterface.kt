/*
 * Declares Retrofit endpoints, on an interface tagged for the USERAPI host, for the trade
 * password: login, check, reset and update, a token heartbeat, sending and checking verification
 * codes, setting and getting the fingerprint string, and reading and saving the expiry time. Every
 * method returns a Call, so no request goes out until the caller executes or enqueues it. Login,
 * check, resetPwd and update all decode to SecurityTokenInfo, while checkVerifyCode and
 * setFingerPrintPwdCode decode to BooleanResult.
 */
package com.talvidor.library.tradenetwork.tradeapi.global

import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.bean.FundPasswordInfo
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.http.Body
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

import okhttp3.RequestBody

import java.util.HashMap

/**
 * setPwdExpireTime sends each map entry as its own query parameter. It returns Call<Void>, so only
 * the HTTP status carries a result. Retrofit rejects a null key or value in the map.
 */
@HostTarget(type = HostConfig.ApiType.USERAPI)
interface UserTradePwdApiInterface {

    /**
     * 登录交易密码
     */
    @POST(value = "/api/user/v1/security/login")
    fun login(@Body body: RequestBody): Call<SecurityTokenInfo>

    /**
     * 检测交易密码
     */
    @POST(value = "/api/user/v1/security/pwd/check")
    fun check(@Body body: RequestBody): Call<SecurityTokenInfo>

    /**
     * 重置交易密码
     */
    @POST(value = "/api/user/v1/security/pwd/reset")
    fun resetPwd(@Body body: RequestBody): Call<SecurityTokenInfo>

    /**
     * 更新交易密码
     */
    @POST(value = "/api/user/v1/security/pwd/update")
    fun update(@Body body: RequestBody): Call<SecurityTokenInfo>

    /**
     * 心跳保活密码
     */
    @POST(value = "/api/user/v1/security/heartbeat")
    fun tradeTokenHeartbeat(): Call<HashMap<String, String>>

    /**
     * 发送验证码
     */
    @POST(value = "/api/user/v1/security/verificationCode/send")
    fun sendVerifyCode(@Body body: RequestBody): Call<CaptchaBean>

    /**
     * 检测验证码
     */
    @POST(value = "/api/user/v1/security/verificationCode/check")
    fun checkVerifyCode(@Body body: RequestBody): Call<BooleanResult>

    /**
     * 设置指纹加密字符串
     */
    @POST(value = "/api/user/v1/security/pwd/setFpPwd")
    fun setFingerPrintPwdCode(@Body body: RequestBody): Call<BooleanResult>

    /**
     * 获取指纹加密字符串
     */
    @GET(value = "/api/user/v1/security/pwd/getFpPwdCode")
    fun getFingerPrintPwdCode(): Call<FundPasswordInfo>

    /**
     * 获取上次密码输入时间
     */
    @GET(value = "/api/user/v1/security/pwd/getExpireTime")
    fun getPwdExpireTime(): Call<HashMap<String, Int>>

    /**
     * 保存Token有效时间
     */
    @POST(value = "/api/user/v1/security/pwd/setExpireTime")
    fun setPwdExpireTime(@QueryMap map: HashMap<String, String>): Call<Void>

}

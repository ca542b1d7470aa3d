/*
 * Extends BooleanResult with login token data, verification-code throttling values and a trade
 * unlock token with its expiry.
 */
package com.talvidor.library.tradenetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class SecurityTokenInfo extends BooleanResult {

    // 用户登录信息
    public String userToken; // 用户中心登录态token
    public String lastSerialId;
    public boolean forceOffline = false;

    // 验证码发送接收频率控制
    public long nextSendTime;
    public int retry; // 重试次数
    public String type; // 验证码类型

    // 交易解锁信息
    @SerializedName(value = "tradeToken", alternate = {"securityToken"})
    @JSONField(name = "tradeToken", alternateNames = {"securityToken"})
    public String tradeToken; // 交易验证token

    /**
     * Read from "tradeTokenExpireIn" or "securityTokenExpireIn", matching the alternate naming on
     * tradeToken.
     */
    @SerializedName(value = "tradeTokenExpireIn", alternate = {"securityTokenExpireIn"})
    @JSONField(name = "tradeTokenExpireIn", alternateNames = {"securityTokenExpireIn"})
    public long tradeTokenExpireIn;

    // iav验证专用
    public String iavChannel;
    public String yodleeProviderAccountId;
    public String plaidToken;

    public Object mfaMessage; // 放类型多变的值
    /**
     * Boxed Long, so null stays distinct from 0.
     */
    public Long lock;
}

/*
 * Carries a third-party login request: the provider token and ids, device and region, an optional
 * password and invite code, and a nested extInfo that the two setters create on first use. Unlike
 * the registration payload, grade defaults to 1 and regionId is an int, so an unset region is sent
 * as 0. email has no Expose annotation, so a Gson that honours that annotation skips it.
 */
package com.talvidor.accountmodule.network.bean.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ThirdLoginUserRequest implements Serializable {

    /**
     * 第三方 - token
     */
    @Expose
    public String accessToken;
    /**
     * 第三分返回的id
     */
    @Expose
    public String openId;
    /**
     * 设备id
     */
    @Expose
    public String deviceId;
    /**
     * 注册用户设置密码
     */
    @Expose
    public String password;
    /**
     * 用户设置密码中的验证问题
     */
    @Expose
    public String accessQuestions;
    /**
     * 用户选择的区域id
     */
    @Expose
    public int regionId;

    @Expose
    public String userDomain;

    /**
     * 第三方授权接入平台
     */
    @Expose
    public String thirdType;
    /**
     * 对应第三方签名
     */
    @Expose
    public String appId;
    /**
     * 用户 邮箱
     */
    public String email;
    /**
     * 邀请码
     */
    @Expose
    public String inviteCode;
    /**
     * 账户等级
     */
    @Expose
    public int grade = 1;

    @Expose
    public String mcc;

    @Expose
    public String mnc;

    @Expose
    public ThirdLoginExtInfo extInfo;

    @Expose
    public String unionId;

    /**
     * 手机号
     */
    @Expose
    public String phone;

    /**
     * Only touches extInfo; once it exists, both setters write into the same instance.
     */
    public void setVerificationCode(String verifyCode, int codeAccountType) {
        if (extInfo == null) extInfo = new ThirdLoginExtInfo();
        extInfo.verificationCode = verifyCode;
        extInfo.codeAccountType = codeAccountType;
    }

    public void setInviteSource(String inviteSource) {
        if (extInfo == null) extInfo = new ThirdLoginExtInfo();
        extInfo.inviteSource = inviteSource;
    }


    /**
     * Its codeAccountType stays 0 until setVerificationCode sets it.
     */
    public static class ThirdLoginExtInfo implements Serializable {
        @Expose
        public String verificationCode;
        @Expose
        public int codeAccountType;

        @Expose
        public String inviteSource;
    }

    /**
     * Masks accessToken as *** when it is set, and leaves out password, phone, email, unionId,
     * appId, userDomain and inviteCode.
     */
    @Override
    public String toString() {
        return "ThirdLoginUserRequest{" +
                "accessToken='" + (accessToken == null ? null : "***") + '\'' +
                ", openId='" + openId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", regionId=" + regionId +
                ", thirdType='" + thirdType + '\'' +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                '}';
    }
}

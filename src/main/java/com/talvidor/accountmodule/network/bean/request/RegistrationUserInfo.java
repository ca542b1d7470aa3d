/*
 * Holds the fields of a registration request and turns them into JSON through JsonUtils. The three
 * setters put the verification code, position and invite source into a nested extInfo object and
 * create it on first use, so extInfo stays null until one of them runs. mcc, mnc and language
 * carry no Expose annotation, so a Gson that honours that annotation leaves them out. toString
 * hides the password.
 */
package com.talvidor.accountmodule.network.bean.request;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class RegistrationUserInfo implements Serializable {
    @Expose
    public String account;
    /**
     * 联系方式，参入上面的account类型
     */
    @Expose
    public int accountType;

    /**
     * 设备id
     */
    @Expose
    public String deviceId;
    /**
     * Plain password; toString prints *** in its place when it is set.
     */
    @Expose
    public String pwd;
    /**
     * 验证码
     */
    @Expose
    public String verificationCode;
    /**
     * 账户等级
     */
    @Expose
    public int grade = 0;

    /**
     * 渠道号
     */
    @Expose
    public String channel = "app";

    /**
     * 设备名字
     */
    @Expose
    public String deviceName = Build.MODEL;
    /**
     * 注册时填写，注册方时候选择地区
     */
    @Expose
    public String regionId;

    /**
     * 用户设置密码中的验证问题
     */
    @Expose
    public String accessQuestions;

    /**
     * 邀请码
     */
    @Expose
    public String inviteCode;

    @Expose
    public List<String> subscribes;

    @Expose
    public RegistrationExtInfo extInfo;

    // 手机号国家码
    public String mcc;
    // 手机号运营商号
    public String mnc;
    // 手机号语言
    public String language;

    /**
     * Field initializers still apply here: grade 0, channel app, and deviceName taken from
     * Build.MODEL.
     */
    public RegistrationUserInfo() {
    }

    public RegistrationUserInfo(String account, int type, String pwd) {
        this();
        this.account = account;
        this.accountType = type;
        this.pwd = pwd;

    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String toRemoteJson() {
        return JsonUtils.toRemoteJson(this);
    }

    /**
     * Writes into extInfo, not the top-level verificationCode field, which keeps its own value.
     */
    public void setVerificationCode(String verifyCode, int codeAccountType) {
        if (extInfo == null) extInfo = new RegistrationExtInfo();
        extInfo.verificationCode = verifyCode;
        extInfo.codeAccountType = codeAccountType;
    }

    public void setXPos(int xPos) {
        if (extInfo == null) extInfo = new RegistrationExtInfo();
        extInfo.xPos = xPos;
    }

    public void setInviteSource(String inviteSource) {
        if (extInfo == null) extInfo = new RegistrationExtInfo();
        extInfo.inviteSource = inviteSource;
    }

    /**
     * Nested object filled only by the outer class's setters; its int fields stay 0 until set.
     */
    public static class RegistrationExtInfo implements Serializable {
        @Expose
        public String verificationCode;
        @Expose
        public int codeAccountType;
        @Expose
        public int xPos;
        @Expose
        public String inviteSource;
    }

    @Override
    public String toString() {
        // Leaves out channel, deviceName, inviteCode, subscribes and extInfo; pwd shows as null
        // when unset and as *** otherwise.
        return "ResitrationUserInfo{" +
                "account='" + account + '\'' +
                ", accountType=" + accountType +
                ", deviceId='" + deviceId + '\'' +
                ", pwd='" + (pwd == null ? null : "***") + '\'' +
                ", verificationCode='" + verificationCode + '\'' +
                ", regionId='" + regionId + '\'' +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", language='" + language + '\'' +
                ", grade=" + grade +
                '}';
    }
}

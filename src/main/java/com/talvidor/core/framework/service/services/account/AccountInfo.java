/*
 * Carries account data as public fields; the V2 flags and the device check are kept as strings,
 * and each boolean getter reads its string by an exact, case-sensitive match.
 */
package com.talvidor.core.framework.service.services.account;

import java.io.Serializable;

/**
 * 登录用户的账户信息。
 */
public class AccountInfo implements Serializable {

    public String account;
    public String phone;
    public String email;
    public String desensitizedPhone;
    public String desensitizedEmail;
    public String needQuestionV2;
    public String questionUrlV2;
    public String needNewPasswordV2;
    public String needBindPhoneV2;
    public String equipmentCheck;
    public int accountType;
    public Integer userPwdFlag;

    /**
     * 是否需要回答密保问题。
     */
    public boolean isNeedQuestion() {
        // Only the exact string "true" gives true; null, "TRUE" or "yes" all give false.
        return "true".equals(needQuestionV2);
    }

    /**
     * 是否需要设置新密码。
     */
    public boolean isNeedNewPassword() {
        return "true".equals(needNewPasswordV2);
    }

    /**
     * 是否需要绑定手机号。
     */
    public boolean isNeedBindPhone() {
        return "true".equals(needBindPhoneV2);
    }

    /**
     * 是否需要设备验证码。
     */
    public boolean isNeedCode() {
        // Matches "send" rather than "true", so an equipmentCheck of "true" still gives false.
        return "send".equals(equipmentCheck);
    }
}

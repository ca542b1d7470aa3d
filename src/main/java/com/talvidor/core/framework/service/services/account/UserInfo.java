/*
 * A serializable bean for the signed-in user: profile fields, the access and refresh tokens with
 * their expiry, password and account flags, and nested extras such as bound third-party logins.
 * isValid is the only check it makes, and it needs both a non-empty uuid and a non-empty access
 * token. Several accessor pairs are aliases of one field (name and nickname, email and
 * emailAddress, phone and phoneNumber, token and accessToken), so writing through either name
 * changes what both read. toString prints only uuid, nickname, region and the third accounts.
 */
package com.talvidor.core.framework.service.services.account;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user as the session keeps it. Stored as JSON by the account provider,
 * so field names are the stored names.
 */
public class UserInfo implements Serializable {

    /** A third-party login (for example an email or social account) bound to this user. */
    public static class ThirdAccount implements Serializable {
        public int thirdType;
        public String nickName;
        public String email;
        public String token;
        public boolean binded;

        /**
         * Leaves out token and binded, so printing a bound account shows no token.
         */
        @Override
        public String toString() {
            return "ThirdAccount{thirdType=" + thirdType + ", nickName=" + nickName + ", email=" + email + "}";
        }
    }

    /** A broker account the user holds, as the login response lists it. */
    public static class UserAccountRel implements Serializable {
        /**
         * Boxed Integer fields stay null when never set, where an int would read 0.
         */
        public Integer brokerId;
        public String accountNumber;
        public String accountType;
        public Integer status;
    }

    public String uuid;
    /** The display name (the profile's nickname). */
    public String name;
    public String headUrl;
    public String avatarRemoteUrl;
    public String signature;
    public String birthday;
    public String sex;
    public String email;
    public String phone;
    /**
     * Held as text, while AppInfoService.getRegionId gives an int, so comparing the two needs a
     * conversion.
     */
    public String regionId;
    public String userDomain;
    public String uType;
    public Integer type;

    /**
     * Also read and written as token through getToken and setToken; clearing it makes isValid
     * false.
     */
    public String accessToken;
    public String refreshToken;
    public String tokenExpireTime;

    /** 1 when the user has set a login password, 0 or null when not. */
    public Integer pwdFlag;
    /**
     * Plain booleans read false when never set, whereas the boxed pwdFlag above can be null.
     */
    public boolean hasSecurityPwd;
    public boolean haveAccount;

    public AuditInfo extInfo;
    public UserDisplaySettings settings;
    /**
     * May be null; toString then prints "null" for it through Arrays.toString.
     */
    public ThirdAccount[] thirdAccounts;
    public List<BrokerAccount> userAccountRels;

    /**
     * True only when both strings are non-null and non-empty: uuid "u1" with accessToken "" gives
     * false, uuid "u1" with accessToken "t" gives true; refreshToken and tokenExpireTime are not
     * looked at.
     */
    public boolean isValid() {
        return uuid != null && uuid.length() > 0 && accessToken != null && accessToken.length() > 0;
    }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * Nickname has no field of its own: it reads and writes name.
     */
    public String getNickname() { return name; }
    public void setNickname(String nickname) { this.name = nickname; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public String getAvatarRemoteUrl() { return avatarRemoteUrl; }
    public String getSignature() { return signature; }
    public String getBirthday() { return birthday; }
    public String getSex() { return sex; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getEmailAddress() { return email; }
    public void setEmailAddress(String emailAddress) { this.email = emailAddress; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPhoneNumber() { return phone; }
    public void setPhoneNumber(String phoneNumber) { this.phone = phoneNumber; }
    public String getRegionId() { return regionId; }
    public void setRegionId(String regionId) { this.regionId = regionId; }
    public String getUserDomain() { return userDomain; }
    public void setUserDomain(String userDomain) { this.userDomain = userDomain; }
    public String getuType() { return uType; }
    public void setuType(String uType) { this.uType = uType; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }

    /**
     * Alias for accessToken, so setToken(null) makes isValid false.
     */
    public String getToken() { return accessToken; }
    public void setToken(String token) { this.accessToken = token; }
    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getTokenExpireTime() { return tokenExpireTime; }
    public void setTokenExpireTime(String tokenExpireTime) { this.tokenExpireTime = tokenExpireTime; }

    /**
     * Returns the boxed value; unboxing a null pwdFlag to int throws NullPointerException, so test
     * for null first or compare with Integer.valueOf(1).equals(...).
     */
    public Integer getPwdFlag() { return pwdFlag; }
    public void setPwdFlag(Integer pwdFlag) { this.pwdFlag = pwdFlag; }
    public boolean isHasSecurityPwd() { return hasSecurityPwd; }
    public void setHasSecurityPwd(boolean hasSecurityPwd) { this.hasSecurityPwd = hasSecurityPwd; }
    public boolean isHaveAccount() { return haveAccount; }
    public void setHaveAccount(boolean haveAccount) { this.haveAccount = haveAccount; }

    public AuditInfo getExtInfo() { return extInfo; }
    public void setExtInfo(AuditInfo extInfo) { this.extInfo = extInfo; }
    public UserDisplaySettings getSettings() { return settings; }
    public void setSettings(UserDisplaySettings settings) { this.settings = settings; }
    /**
     * Hands back the array held here, so changing its elements changes this user.
     */
    public ThirdAccount[] getThirdAccounts() { return thirdAccounts; }
    public void setThirdAccounts(ThirdAccount[] thirdAccounts) { this.thirdAccounts = thirdAccounts; }
    public List<BrokerAccount> getUserAccountRels() { return userAccountRels; }
    public void setUserAccountRels(List<BrokerAccount> userAccountRels) { this.userAccountRels = userAccountRels; }

    @Override
    public String toString() {
        // Tokens, email and phone are left out of this string.
        return "UserInfo{uuid=" + uuid + ", nickname=" + name + ", regionId=" + regionId
                + ", thirdAccounts=" + Arrays.toString(thirdAccounts) + "}";
    }
}

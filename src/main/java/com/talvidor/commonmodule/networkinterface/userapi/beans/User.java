/*
 * Holds a user profile for Gson mapping. Most fields carry @Expose, and @SerializedName renames
 * two of them on the way in and out. toString prints a readable summary for logging.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvidor.core.framework.service.services.account.AuditInfo;
import com.talvidor.core.framework.service.services.account.UserInfo;

import java.io.Serializable;
import java.util.Arrays;

public class User implements Serializable {
  @Expose
  public String avatarUrl;

  @Expose
  public String birthYear;

  @Expose
  public String birthday;

  /**
   * Filled from and written to the JSON key desensitizedEmail, not email; phone maps to
   * desensitizedPhone the same way.
   */
  @Expose
  @SerializedName("desensitizedEmail")
  public String email;

  @Expose
  public String industryId;

  @Expose
  public String nickName;

  @Expose
  public String personalSignature;

  @Expose
  @SerializedName("desensitizedPhone")
  public String phone;

  @Expose
  public Integer pwdFlag;

  public boolean haveAccount;
  public boolean hasSecurityPwd;
  @Expose
  public String regionId;

  @Expose
  public String sex;

  @Expose
  public UserInfo.ThirdAccount[] thirdAccounts;

  @Expose
  public AuditInfo extInfo;

  /**
   * user domain
   */
  public String userDomain;

  @Override
  public String toString() {
    // Prints email and phone exactly as stored and leaves out pwdFlag, extInfo and userDomain. A
    // null thirdAccounts array prints as null, since Arrays.toString accepts null.
    return "User{" +
        "haveAccount='" + haveAccount + "'" +
        "hasSecurityPwd='" + hasSecurityPwd + "'" +
        "avatarUrl='" + avatarUrl + '\'' +
        ", birthYear='" + birthYear + '\'' +
        ", birthday='" + birthday + '\'' +
        ", email='" + email + '\'' +
        ", industryId='" + industryId + '\'' +
        ", nickName='" + nickName + '\'' +
        ", personalSignature='" + personalSignature + '\'' +
        ", phone='" + phone + '\'' +
        ", regionId='" + regionId + '\'' +
        ", sex='" + sex + '\'' +
        ", thirdAccounts=" + Arrays.toString(thirdAccounts) +
        '}';
  }
}

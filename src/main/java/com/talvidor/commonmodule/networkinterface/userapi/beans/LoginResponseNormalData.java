/*
 * Holds the reply of register, login and thirdLogin in public fields: tokens, user identity,
 * linked broker accounts, display settings and extra account info, filled by the response
 * converter.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import com.talvidor.core.framework.service.services.account.AccountInfo;
import com.talvidor.core.framework.service.services.account.BrokerAccount;
import com.talvidor.core.framework.service.services.account.UserDisplaySettings;

import java.io.Serializable;
import java.util.List;

public class LoginResponseNormalData implements Serializable {
    public List<BrokerAccount> userAccountRels;
    public UserDisplaySettings settings;
    public String refreshToken;
    public String accessToken;
    public String userDomain;
    public String tokenExpireTime;
    public String userType;
    public String uuid;
    public String userId;
    /**
     * These boxed Integers stay null when absent, unlike the primitive firstTimeOfThird, which
     * defaults to false.
     */
    public Integer registerAddress;
    public Integer allowPwdErrorTime;
    public boolean firstTimeOfThird;
    public AccountInfo extInfo;
}

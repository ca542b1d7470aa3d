package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * A renewed login: the new access token, the token to renew it with, and when it expires.
 */
public class RefreshToken implements Serializable {
    public String accessToken;
    public String refreshToken;
    public String tokenExpireTime;
}

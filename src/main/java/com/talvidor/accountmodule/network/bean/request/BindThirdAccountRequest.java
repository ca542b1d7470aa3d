package com.talvidor.accountmodule.network.bean.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Binds a third-party account (Google, Facebook, ...) to the logged-in account.
 */
public class BindThirdAccountRequest implements Serializable {
    /**
     * The third party's token.
     */
    @Expose
    public String accessToken;
    /**
     * The id the third party gives the user.
     */
    @Expose
    public String openId;
    /**
     * ThirdPartyType code, as text.
     */
    @Expose
    public String thirdType;
}

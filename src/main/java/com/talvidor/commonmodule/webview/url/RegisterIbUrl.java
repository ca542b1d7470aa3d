/*
 * Maps registration and ACH funding pages to relative paths and builds full addresses with
 * UrlHelper.buildUrl under the "tradeh5" key.
 */
package com.talvidor.commonmodule.webview.url;

public enum RegisterIbUrl {
    OPTION_PERMISSION_OPEN("register/option/?secAccountId=%s"),
    /**
     * The path ends in brokerId= with no slot, so the broker id is appended to the built string
     * rather than formatted in.
     */
    COMMISSION_SCHEME_H5_URL("register/ib/commission.html?brokerId="),  //nonJP
    TALVIDOR_HK_TRADE_ASTOCK("register/ib/#/hk-confirm"),
    BENEFICIARY("register/ib/?secAccountId=%s#/beneficiary-info"),  //受益人链接
    WB_ACH_CHANNEL("ach/channel?secAccountId=%s"), //ACH入金trans-h5
    WB_ACH_PLAID("plaid/app.html?secAccountId=%s"), //ACH入金trans-h5
    WB_YODLEE_PLAID("yodlee/yodlee.html"); //ACH入金trans-h5

    private final String mUrl;

    RegisterIbUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String toUrl() {
        return UrlHelper.buildUrl("tradeh5", mUrl);
    }
}

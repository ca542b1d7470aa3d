/*
 * Holds path templates for account web pages and turns them into full URLs for the AU or ZA
 * region, choosing test or production hosts from the environment id; wbUrl instead prefixes one
 * fixed host regardless of environment or region.
 */
package com.talvidor.commonmodule.webview.url;

import com.talvidor.core.framework.BaseApplication;

public enum AuUrl {
    OPEN_ACCOUNT_STATUS("trade-status?brokerId=%s&hl=%s"),
    OPEN_ACCOUNT_URL("open-account?brokerId=%s&hl=%s"),
    OPEN_JOINT_ACCOUNT_URL("open-joint-account?brokerId=%s&hl=%s"),
    ETF_TRADE_STATUS("open-category/etf?secAccountId=%s"),
    EXCHANGE_LIST("center/fund-list/exchange?secAccountId=%s"),
    EXCHANGE_DETAILS("center/fund-list/exchange/%s?secAccountId=%s"),
    DEPOSIT("center/deposit?secAccountId=%s"),
    ACCOUNT_BASIC_INFO("center/basis-info?secAccountId=%s"),
    DELETE_ACCOUNT("center/delete?secAccountId=%s"),
    OPTION_TRADE_STATUS("open-category/options?secAccountId=%s"),
    WITHDRAW("center/withdraw?secAccountId=%s"),
    INTEREST_PAYABLE("interest-payable?secAccountId=%s&currency=%s"),
    US_FRACTIONAL_OPEN_STATUS("open-fraction?secAccountId=%s"),
    WB_SG_APP_DISCLAIME("protocol/brand_app_disclaimer"),
    WB_AU_CHANGE_ACCOUNT("margin-application?secAccountId=%s"),
    COMMISSION("center/commission?secAccountId=%s&accountNumber=%s"),
    PTP_SG_FAQ("help/faq/1385-What-is-the-withholding-tax-on-Publicly-Traded-Partnerships-PTP-Securities"),
    WB_AU_TICKER_MARGIN_DETAIL("margin-detail?tickerId=%s");

    private final String mUrl;

    AuUrl(String url) {
        mUrl = url;
    }

    /**
     * Returns the raw path template, placeholders included.
     */
    public String getType() {
        return mUrl;
    }

    /**
     * Any environment id other than zero counts as a test environment.
     */
    public String toUrl() {
        return toUrl(com.talvidor.networkapi.config.HostConfig.getEnvironmentId() != 0);
    }

    public String toUrl(boolean isTest) {
        // The region segment is "za" when the application reports the ZA region and "au" in every
        // other case.
        return UrlHelper.buildRegionUrl(isTest, BaseApplication.instance.isZaRegion() ? "za" : "au", mUrl);
    }

    public String wbUrl() {
        return "https://www.app-au.example/" + mUrl;
    }
}

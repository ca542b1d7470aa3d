/*
 * Maps each account-center page to a relative path template and turns it into a full address
 * through UrlHelper.buildRegionUrl with an empty host label, so region and environment choose the
 * domain. The %s slots survive into the returned string, so callers fill them with String.format
 * after building.
 */
package com.talvidor.commonmodule.webview.url;

import com.talvidor.networkapi.config.HostConfig;

public enum AccountCenterUrl {
    DELETE_ACCOUNT("center/account-closure?secAccountId=%s"),
    EXCHANGE_LIST("center/records/exchange?secAccountId=%s"),
    /**
     * Two slots filled in order: the exchange record id first, then the account id.
     */
    EXCHANGE_DETAILS("center/records/exchange/%s?secAccountId=%s"),
    SPECIFIC_ACCOUNT_ACTIVE("center/specific-account/active?secAccountId=%s"),
    JP_DOCUMENT_PDF_READER("pdf-reader?secAccountId=%1$s&path=%2$s"),
    PERSONAL_INFO("center/personal-info?secAccountId=%s"),
    DEPOSIT("center/deposit?secAccountId=%s"),// 入金
    WITHDRAW("center/withdraw?secAccountId=%s"),// 出金
    COMMISSION("center/commission?secAccountId=%s");// 佣金

    private final String mUrl;

    AccountCenterUrl(String path) {
        mUrl = path;
    }

    public String getType() {
        return mUrl;
    }

    public String toUrl() {
        // Environment id 0 passes false, which only matters in buildRegionUrl's fallback branch,
        // where it drops the dev-, pre- and pre1- prefixes.
        return toUrl(HostConfig.getEnvironmentId() != 0);
    }

    public String toUrl(boolean isReplaceHost) {
        return UrlHelper.buildRegionUrl(isReplaceHost, "", mUrl);
    }
}

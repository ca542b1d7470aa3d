/*
 * Holds three protocol page paths and builds their full addresses with UrlHelper.buildAppUrl. The
 * no-argument toUrl always requests the region form by passing true.
 */
package com.talvidor.commonmodule.webview.url;

public enum ProtocolUrl {
    STOCKS_PRIVACY_POLICY_URL("protocol/talvidor_privacy_policy"), //隐私政策 -- 支持多语言，得外部浏览器打开
    WB_DATA_DISCLAIMER("protocol/talvidor_data_disclaimer"), //数据免责声明
    URL_ABOUT_DISCLAIMER("protocol/talvidor_terms_of_service"); //使用条款 -- 支持多语言，得外部浏览器打开

    final String mUrl;

    ProtocolUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String toUrl() {
        return toUrl(true);
    }

    public String toUrl(boolean needRegion) {
        return UrlHelper.buildAppUrl(mUrl, needRegion);
    }
}

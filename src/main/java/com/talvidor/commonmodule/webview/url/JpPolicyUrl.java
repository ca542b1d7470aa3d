/*
 * Holds one policy-list template whose positional %1$s and %2$s slots take the account id and
 * broker id; toUrl builds it as an sp webview address through UrlHelper.buildWebviewUrl, which
 * tags it so URL rewriting leaves its domain alone.
 */
package com.talvidor.commonmodule.webview.url;

import com.talvidor.networkapi.config.HostConfig;

public enum JpPolicyUrl {
    WB_JP_POLICY("agreement/list.html?secAccountId=%1$s&brokerId=%2$s");
    private final String mUrl;

    JpPolicyUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getType() {
        return mUrl;
    }

    public String toUrl() {
        return toUrl(HostConfig.getEnvironmentId() != 0);
    }

    public String toUrl(boolean isReplaceHost) {
        return UrlHelper.buildWebviewUrl(isReplaceHost, "sp", mUrl);
    }
}

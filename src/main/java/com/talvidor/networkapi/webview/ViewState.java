/*
 * Holds per-WebView state for WebViewTrustManager: a forced flag, the last recorded URL and a
 * secure flag that starts unset.
 */
package com.talvidor.networkapi.webview;

public class ViewState {
    private Boolean secure = null;
    private boolean forced;
    private String url;

    public ViewState() {
    }

    public boolean getForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSecure() {
        return secure != null && secure;
    }

    /**
     * Only the first call takes effect and later calls are ignored; while the flag is unset,
     * isSecure reads false.
     */
    public void setSecure(boolean secure) {
        if (this.secure == null) {
            this.secure = secure;
        }
    }
}

package com.talvidor.library.trade.webview;

/**
 * What the trade web view's clients report to their page: the page title, and a main-frame load
 * failure with the failing url, the error code text and its description.
 */
public interface WebViewCallback {

    void onTitleReceived(String title);

    void onPageError(String failingUrl, String errorCode, String description);
}

package com.talvidor.commonmodule.webview;

import android.webkit.WebView;

import java.util.HashMap;

public interface WebViewCallback2 {
    void onProgressChanged2(WebView view, int progress);
    void onTitleReceived(String title);
    /**
     * The clients here raise this only for main-frame load failures.
     */
    void onPageError();
    void onPageLoaded();
    void onTrackEvent(String elementType, String elementId, HashMap<String, String> dataMap);
}

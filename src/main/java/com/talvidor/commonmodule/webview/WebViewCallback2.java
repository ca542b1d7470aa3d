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

    /**
     * A bridge call that no command took; a screen that serves its own calls overrides this, the
     * others leave such calls unanswered.
     */
    default void handle(String module, String action, HashMap<String, String> params) {
    }
}

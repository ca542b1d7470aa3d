package com.talvidor.commonmodule.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * A web view the JS bridge can talk back to: it runs script in the page and hands the bridge's
 * unhandled calls to its callback.
 */
public interface JsWebView {

    void executeJs(String js);

    WebViewCallback2 getJsCallback();

    WebView getWebView();

    Context getContext();
}

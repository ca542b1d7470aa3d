package com.talvidor.commonmodule.webview;

/**
 * Takes the script an action dispatched from the page answers with (see
 * WebViewActionHandler.dispatchJsAction); a web view loads it, other callers read it.
 */
public interface WebViewCallback {
    void loadUrl(String js);
}

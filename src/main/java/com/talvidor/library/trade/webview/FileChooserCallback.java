package com.talvidor.library.trade.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Picks the files a page asked for and hands them back through filePathCallback.
 */
public interface FileChooserCallback {

    void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                         WebChromeClient.FileChooserParams fileChooserParams);
}

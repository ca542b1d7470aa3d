/*
 * Handles the chrome-side events of the trade WebView: pop-up windows, window closing, page titles
 * and file choosers. When a page asks for a new window, onCreateWindow builds a child WebView
 * whose own client routes each of its navigations by the openToBrowser flag (set through
 * setEnableOpenToBrowser) and by an A/B switch read from ABTestManager. With the switch on, the
 * child is configured, given this same chrome client and attached beside the parent in its
 * ViewGroup, and onCloseWindow later detaches it. Titles go to the WebViewCallback passed to the
 * constructor.
 */
package com.talvidor.library.trade.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.webview.analytics.UserAgentUtils;
import com.talvidor.commonmodule.webview.chrome.BrowserOpenSettable;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.networkapi.logging.Logger2;

public class TalvidorChromeClient extends WebChromeClient implements BrowserOpenSettable {
    /**
     * Package-visible so classes in this package can assign it; while it is null, file chooser
     * requests are passed over.
     */
    FileChooserCallback fileChooserCallback;

    /**
     * 默认不支持打开浏览器功能
     * 如需打开到浏览器则手动设置成true
     */
    private boolean openToBrowser = false;
    /**
     * Receives every page title; it may be null, in which case titles are dropped.
     */
    WebViewCallback titleCallback;

    public TalvidorChromeClient(WebViewCallback titleCallback) {
        this.titleCallback = titleCallback;
    }

    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The child is built with the parent's context and is always returned through resultMsg
        // below, even when the A/B switch keeps it out of the view hierarchy.
        final WebView newWebView = new WebView(view.getContext());

        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With openToBrowser set, the child window is closed and the URL goes to an
                // external app, so nothing is shown in-app; otherwise the A/B switch chooses
                // between loading in the child view and opening a separate common WebView
                // activity.
                if (openToBrowser) {
                    onCloseWindow(newWebView);
                    openExternalLink(view, url);
                } else {
                    if (ABTestManager.getInstance().isWebviewWindowsEnabled()) {
                        view.loadUrl(url);
                    } else {
                        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(view.getContext(), url, "", false);
                    }
                }
                // Returning true every time means the child never loads a URL by itself; each
                // navigation goes through one of the branches above.
                return true;
            }
        });

        // Configuration and attaching happen only under the A/B switch; any exception, such as the
        // parent not sitting in a ViewGroup, is printed and the window is still delivered below.
        try {
            if (ABTestManager.getInstance().isWebviewWindowsEnabled()) {
                // Reusing this client means nested pop-ups, titles and file choosers from the
                // child follow the same rules as the parent.
                newWebView.setWebChromeClient(this);
                UserAgentUtils.applyUserAgent(newWebView);
                WebSettings settings = newWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setAllowFileAccess(false);
                settings.setUseWideViewPort(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                settings.setLoadWithOverviewMode(true);
                settings.setDomStorageEnabled(true);
                settings.setSupportMultipleWindows(true);

                settings.setSupportZoom(true); // 支持放大缩小
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false); // 不允许file URL跨域访问
                settings.setTextZoom(100); // 避免字体变小
                settings.setBuiltInZoomControls(true); // 显示放大缩小按钮
                //隐藏系统自带增减按钮
                settings.setDisplayZoomControls(false); // 不显示缩放按钮

                ((ViewGroup) view.getParent()).addView(newWebView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The framework places a WebViewTransport in resultMsg.obj; setting the new view on it and
        // sending the message completes window creation, and returning true reports that a window
        // was made.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    private boolean openExternalLink(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger2.logException("Plaid webView", e);
        }

        return false;
    }

    @Override
    public void onCloseWindow(WebView view) {
        super.onCloseWindow(view);

        try {
            // Removal is guarded by the same A/B switch that guarded attaching, so a window never
            // added is not removed; a view without a ViewGroup parent throws and is caught below.
            if (ABTestManager.getInstance().isWebviewWindowsEnabled()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleCallback != null) {
            titleCallback.onTitleReceived(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {

        // Reports the chooser as handled only when a fileChooserCallback is set.
        if (fileChooserCallback != null) {
            fileChooserCallback.showFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return fileChooserCallback != null;
    }

    @Override
    public void setEnableOpenToBrowser(boolean enable) {
        // Read by child WebView clients on each navigation, so changing it also affects windows
        // already open.
        this.openToBrowser = enable;
    }
}

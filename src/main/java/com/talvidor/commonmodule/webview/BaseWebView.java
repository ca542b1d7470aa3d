/*
 * Loads web pages and runs page JavaScript with fixed settings, a JS bridge and a client chosen by
 * region. The constructors build the settings, clients and bridge, register for EventBus messages
 * and for the hosting activity's results, and hook activity destruction to release(). loadUrl
 * rewrites, decorates and stores each URL in currentUrl, which reload and reloadFormatted reuse
 * without decorating it again. PDF links go to an outside app or to a viewer page. APK links on
 * one host family are downloaded with progress, completion and retry notifications, then
 * installed.
 */
package com.talvidor.commonmodule.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.event.PostMessageEvent;
import com.talvidor.commonmodule.download.DownloadHelper;
import com.talvidor.commonmodule.download.notification.DownloadCompleteNotification;
import com.talvidor.commonmodule.download.notification.DownloadErrorNotification;
import com.talvidor.commonmodule.download.notification.ProgressNotification;
import com.talvidor.commonmodule.networkinterface.actapi.beans.UpdateBean;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NewsUrlUtils;
import com.talvidor.commonmodule.utils.painterPresenter;
import com.talvidor.commonmodule.webview.analytics.UserAgentUtils;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.cache.DownloadCache;
import com.talvidor.commonmodule.webview.chrome.CustomWebChromeClient;
import com.talvidor.commonmodule.webview.js.BaseJsBridging;
import com.talvidor.commonmodule.webview.js.JsMessageHandler;
import com.talvidor.commonmodule.webview.url.UrlHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.download.DownloadTask;
import com.talvidor.core.framework.download.entity.DownloadRecord;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.ui.lifecycle.LifecycleObserverKt;
import com.talvidor.networkapi.logging.LogUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseWebView extends WebView implements JsWebView, ActivityResultListener {

    /**
     * Chosen once in configureSettings. Its concrete type decides which cast loadUrl and
     * setWebViewCallback use to forward the URL and callback.
     */
    private WebViewClient webViewClient;

    private JsMessageHandler jsHandler;
    private WebViewCallback2 jsCallback;
    private CustomWebChromeClient videoChromeClient;

    private ScrollListener scrollListener;
    /**
     * The last URL after rewriting, added params, trade currency and dev-host conversion. reload
     * and reloadFormatted start from it rather than from a raw URL.
     */
    private String currentUrl;
    /**
     * When false, loadUrl skips the common params and the theme override.
     */
    private boolean needAddParams = true;
    public boolean forceLightTheme = false;
    /**
     * When true, release() still clears the handler and unregisters from EventBus, but it does not
     * call destroy(), which is left to the caller.
     */
    private boolean interceptDestroy = false;

    /**
     * Only on API 21–22 with the CN flavor is the context replaced by one built from an empty
     * Configuration. Otherwise the given context is returned unchanged.
     */
    public static Context createCompatContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && AppSettings.getInstance().isCnFlavor()) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public BaseWebView(Context context) {
        super(createCompatContext(context));
        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        initWebView();
    }

    /**
     * The whole setup sits in a try, so a failure here never escapes a constructor.
     * Activity-result registration only works when the context is a SuperBaseActivity. Otherwise
     * the cast exception is printed and onResult is never called.
     */
    private void initWebView() {
        try {
            setTag("BaseWebView");
            jsHandler = new JsMessageHandler(this);
            configureSettings();
            try {
                ((SuperBaseActivity) getContext()).addActivityResultListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The check keeps a second init on the same instance from registering it twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delivered on the main thread. The message is spliced into the call as it is, so it must
     * already be a valid JS expression, such as a JSON object literal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostWebMsg(PostMessageEvent event) {
        executeJs("window.TalvidorH5.onWebviewMessage(" + event.getMessage() + ")");
    }

    public void setOnVideoFullConfigCallback(CustomWebChromeClient.CustomViewListener listener) {
        videoChromeClient.setCustomViewListener(listener);
    }

    public void setNeedAddParams(boolean isNeed) {
        needAddParams = isNeed;
    }

    @Override
    public void loadUrl(String url) {
        // Rewriting and normalizing come first, so the comparison and decoration below see the
        // final form.
        url = WebViewUrlUtils.normalizeUrl(UrlHelper.rewriteUrl(url));

        final String compile =
                "javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'initial-scale=1.0,maximum-scale=10.0');";
        // isZh is false only when the URL equals this viewport script, ignoring case, so that
        // script never gets query params appended.
        boolean isZh = !compile.equalsIgnoreCase(url);
        if (isZh && needAddParams) {
            url = WebViewUrlUtils.appendCommonParams(url);
            if (forceLightTheme) {
                url = WebViewUrlUtils.replaceOrAppendParam(url, "theme", String.valueOf(1));
            }
        }
        // The service is optional. When it is present it may rewrite the URL to carry the trade
        // currency.
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        if (tradeService != null) {
            url = tradeService.getTradeCurrency(url);
        }
        // Kept in dev-host form, so reloads hit the same host as this load.
        currentUrl = HostConfig.toDevUrl(url);
        Logger2.debug("BaseWebView", "Url:" + url);
        // PDFs that are not external are handed to another app through ACTION_VIEW, and the
        // hosting activity is finished. If that throws, the viewer page loads in this view
        // instead.
        if (NewsUrlUtils.isPdfUrl(currentUrl)) {
            // PDF 额外处理
            if(!NewsUrlUtils.isExternalUrl(currentUrl)){
                Uri uri = Uri.parse(currentUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    getContext().startActivity(intent);
                    ContextKt.findActivity(getContext()).finish();
                }catch (Exception e){
                    String pdfUrl = UrlHelper.getPdfViewerUrl(currentUrl);
                    // In the CN region the viewer URL is normalized again. Elsewhere it loads as
                    // returned.
                    String finalUrl = BaseApplication.instance.isCnRegion() ? WebViewUrlUtils.normalizeUrl(pdfUrl): pdfUrl;
                    super.loadUrl(finalUrl);
                    e.printStackTrace();
                }
                return;
            }
            // External PDFs always open in the viewer page inside this view.
            String pdfUrl = UrlHelper.getPdfViewerUrl(currentUrl);
            String finalUrl = BaseApplication.instance.isCnRegion() ? WebViewUrlUtils.normalizeUrl(pdfUrl): pdfUrl;
            super.loadUrl(finalUrl);
        } else {
            super.loadUrl(currentUrl);
            // The client is also told the URL, after the load has started.
            if (webViewClient instanceof BaseWebViewClient) {
                ((BaseWebViewClient) webViewClient).loadUrl(currentUrl);
            } else if (webViewClient instanceof TalvidorWebViewClient) {
                ((TalvidorWebViewClient) webViewClient).loadUrl(currentUrl);
            }
        }
    }

    @Override
    public void executeJs(String js) {
        // The limit only shortens the log line. A 500-character script is logged as its first 200
        // characters plus "...", but it runs in full.
        int threshold = 200;
        String content = js;
        if (js.length() > threshold) {
            content = js.substring(0, threshold) + "...";
        }
        Logger2.debug("BaseWebView", "execute js code:" + LogUtils.sanitize(content));
        // The flag defaults to true, which uses evaluateJavascript and logs the result. Otherwise
        // the script is loaded as a javascript: URL, with the prefix added if missing, and no
        // result comes back.
        if (ABTestManager.getInstance().getBoolean("app.enable.webview.js.new_api", true)) {
            this.evaluateJavascript(js, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    logResult((String) value);
                }

                public void logResult(String result) {
                    Logger2.info("BaseWebView", "execute js code, onReceiveValue:" + result);
                }
            });
        } else {
            super.loadUrl(js.startsWith("javascript:") ? js : "javascript:" + js);
        }
    }

    @Override
    public WebViewCallback2 getJsCallback() {
        return this.jsCallback;
    }

    /**
     * Loads currentUrl again without passing through loadUrl, so no params are re-added and no
     * client is notified. A PDF always goes to the viewer page here, never to an outside app.
     */
    @Override
    public void reload() {
        if (NewsUrlUtils.isPdfUrl(currentUrl)) {
            String pdfUrl = UrlHelper.getPdfViewerUrl(currentUrl);
            String finalUrl = BaseApplication.instance.isCnRegion() ? WebViewUrlUtils.normalizeUrl(pdfUrl): pdfUrl;
            super.loadUrl(finalUrl);
        } else {
            super.loadUrl(currentUrl);
        }
    }

    /**
     * Font params are stored back into currentUrl, so later reloads keep them. PDF URLs are left
     * unchanged.
     */
    public void reloadFormatted() {
        if (NewsUrlUtils.isPdfUrl(currentUrl)) {
            String pdfUrl = UrlHelper.getPdfViewerUrl(currentUrl);
            String finalUrl = BaseApplication.instance.isCnRegion() ? WebViewUrlUtils.normalizeUrl(pdfUrl): pdfUrl;
            super.loadUrl(finalUrl);
        } else {
            currentUrl = WebViewUrlUtils.appendFontParams(currentUrl);
            super.loadUrl(currentUrl);
        }
    }

    /**
     * The callback is stored for getJsCallback and passed to whichever client was chosen and to
     * the chrome client. Both clients exist only after configureSettings has run.
     */
    public void setWebViewCallback(WebViewCallback2 callback) {
        jsCallback = callback;
        if (webViewClient instanceof BaseWebViewClient) {
            ((BaseWebViewClient) webViewClient).setCallback(callback);
        } else if (webViewClient instanceof TalvidorWebViewClient) {
            ((TalvidorWebViewClient) webViewClient).setCallback(callback);
        }
        videoChromeClient.setListener(callback);
    }

    /**
     * Turns back on the zoom that configureSettings disables, allowing pinch zoom with no
     * on-screen buttons.
     */
    public void enableZoom() {
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
    }

    /**
     * Called once from initWebView, before any URL loads. It also creates the page client and
     * chrome client that later setters forward to.
     */
    private void configureSettings() {
        UserAgentUtils.applyUserAgent(this);
        final WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setSavePassword(false);
        // Mode 0 is WebSettings.LOAD_DEFAULT.
        s.setCacheMode(0);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowFileAccess(true);
        s.setUseWideViewPort(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setLoadWithOverviewMode(true);
        s.setDomStorageEnabled(true);
        s.setSupportMultipleWindows(true);
        s.setSupportZoom(false); //支持缩放
        s.setBuiltInZoomControls(false); //显示缩放按钮
        // Fixed at 100, so page text does not follow the system font scale.
        s.setTextZoom(100);
        s.setBlockNetworkImage(false);//是否阻塞加载网络图片  协议http or https
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets the browser engine load some insecure subresources on secure
            // pages.
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        // Cross-package users get TalvidorWebViewClient. Everyone else gets BaseWebViewClient.
        if (RegionManager.getInstance().isCrossPackageUser()) {
            webViewClient = new TalvidorWebViewClient(this);
        } else {
            webViewClient = new BaseWebViewClient(this);
        }

        setWebViewClient(webViewClient);

        videoChromeClient = new CustomWebChromeClient();
        setWebChromeClient(videoChromeClient);

        // Page scripts reach the bridge as the global "Talvidor", and it hands messages to
        // jsHandler.
        addJavascriptInterface(new BaseJsBridging(jsHandler, BaseWebView.this), "Talvidor");

        // Each download the page starts goes to handleDownload. User agent, content disposition
        // and MIME type are ignored.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                handleDownload(url, contentLength);
            }
        });
    }

    /**
     * Returns null once release() has run.
     */
    public Handler getJsHandler() {
        return jsHandler;
    }

    public void setForceLightTheme(boolean force) {
        this.forceLightTheme = force;
    }

    /**
     * URLs whose host fails isAppDownloadHost are ignored. A URL containing ".apk" anywhere is
     * downloaded in the app. Any other matching URL is opened in a browsable app.
     */
    private void handleDownload(String url, long contentLength) {
        if (!TextUtils.isEmpty(url) && isAppDownloadHost(url)) {
            Logger.debug("download", url);
            if (url.contains(".apk")) {
                downloadApk(url, contentLength);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    /**
     * The match ignores case and anchors on a dot. "cdn.tradeapp.example" matches, while
     * "xtradeapp.example" does not.
     */
    private static boolean isAppDownloadHost(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        return host.equals("tradeapp.example") || host.endsWith(".tradeapp.example");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The listener gets the new position plus deltas. Scrolling from y=100 to y=140 gives
            // t=140 and a delta of 40.
            scrollListener.onScroll(l, t, l - oldl, t - oldt);
        }
    }

    public void setScrollChangeListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * The handler is cleared first, so queued JS messages are dropped and getJsHandler returns
     * null afterwards. It runs from the activity ON_DESTROY hook set up in onAttachedToWindow.
     */
    public void release() {
        if (jsHandler != null) {
            jsHandler.removeCallbacksAndMessages(null);
            jsHandler = null;
        }
        EventBus.getDefault().unregister(this);
        if (interceptDestroy) {
            return;
        }
        destroy();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request code 65534 are passed on. All others are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 65534) {
            painterPresenter.handleResult(data, getContext(), BaseWebView.this);
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any exception from the superclass is reported to the application handler instead of
        // crashing.
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            BaseApplication.instance.handleException(e);
        }
    }

    /**
     * A retry starts the download again from the URL and size that buildAppVersion copied from the
     * failed record.
     */
    private DownloadErrorNotification.ErrorCallback downloadErrorListener = new DownloadErrorNotification.ErrorCallback() {
        @Override
        public void onRetry(UpdateBean.AppVersion appVersion) {
            if (appVersion != null) {
                downloadApk(appVersion.downloadUrl, appVersion.size);
            }
        }
    };

    /**
     * Install finds the file by URL, because apkName derives the same file name the download used.
     */
    private DownloadCompleteNotification.CompleteCallback downloadCompleteListener = new DownloadCompleteNotification.CompleteCallback() {
        @Override
        public void onComplete(UpdateBean.AppVersion appVersion) {
            installApk(appVersion != null ? appVersion.downloadUrl : null);
        }
    };
    
    /**
     * Tasks are cached by URL. A new task starts only when none exists or the old one is neither
     * running nor complete, for example after an error. A running task only shows the toast. A
     * completed one goes straight to install.
     */
    public void downloadApk(String url, long totalSize) {
        DownloadTask task = DownloadCache.getInstance().getTask(url);
        if (task == null || (!task.isDownloading() && !task.isCompleted())) {
            String savePath = getApkPath(apkName(url));
            DownloadRecord record = new DownloadRecord(url, savePath, "");
            record.setTotalSize(totalSize);
            // Not resumable, so a retry starts the download from the beginning.
            record.setResumable(false);
            
            task = new DownloadTask(record, new DownloadTask.DownloadCallback() {
                @Override
                public void onProgress(DownloadRecord downloadRecord) {
                    long total = downloadRecord.getTotalSize();
                    // An unknown or zero size skips the update, which also avoids dividing by
                    // zero.
                    if (total <= 0) {
                        return;
                    }
                    // Long math keeps large files from overflowing. 5,000,000 of 20,000,000 bytes
                    // gives 25.
                    int i = (int) (downloadRecord.getDownloadedSize() * 100L / total);
                    ProgressNotification.getInstance().showProgress(i);
                }
                
                @Override
                public void onComplete(DownloadRecord downloadRecord) {
                    DownloadCompleteNotification.getInstance().setCallback(downloadCompleteListener);
                    DownloadCompleteNotification.getInstance().showNotification(buildAppVersion(downloadRecord));
                    // The progress notification is cancelled after the completion notice is shown.
                    ProgressNotification.getInstance().cancel2();
                    installApk(downloadRecord.getUrl());
                }
                
                @Override
                public void onError(DownloadRecord downloadRecord, int errorCode) {
                    Logger2.error("BaseWebView", "onError, downloadInfo:" + downloadRecord
                            + ", reason:" + errorCode);
                    DownloadErrorNotification.getInstance().setCallback(downloadErrorListener);
                    DownloadErrorNotification.getInstance().showNotification(buildAppVersion(downloadRecord));
                    ProgressNotification.getInstance().cancel2();
                }
            });
            
            task.start();
            ToastHelper.showToast(R.string.Android_update_downloading);
            ProgressNotification.getInstance().showProgress(0);
            // Stored after start, so the next request for this URL finds the running task.
            DownloadCache.getInstance().putTask(url, task);
        } else {
            if (task.isDownloading()) {
                ToastHelper.showToast(R.string.Android_update_downloading);
            } else {
                installApk(url);
            }
        }
    }
    
    /**
     * Copies only the URL and size, which is all that retry and install need.
     */
    private UpdateBean.AppVersion buildAppVersion(DownloadRecord record) {
        if (record == null) {
            return null;
        }else {
            UpdateBean.AppVersion appVersion = new UpdateBean.AppVersion();
            appVersion.downloadUrl = record.getUrl();
            appVersion.size = record.getTotalSize();
            return appVersion;
        }
    }
    
    private void installApk(String url) {
        DownloadHelper.startDownload(BaseApplication.instance, getApkPath(apkName(url)));
    }

    private static String apkName(String url) {
        // The same URL always maps to the same name. A hash code of 255 gives "temp_ff". An empty
        // or null URL gives "temp".
        return TextUtils.isEmpty(url) ? "temp" : "temp_" + Integer.toHexString(url.hashCode());
    }
    
    /**
     * Takes the name from apkName, despite the parameter name. It returns null for an empty name,
     * creates the "apk" directory under the app's external files if needed, and turns "temp_ff"
     * into ".../apk/temp_ff.apk".
     */
    public static String getApkPath(String version) {
        String result = null;
        if (!CollectionUtils.isEmpty(version)) {
            File saveDir = BaseApplication.instance.getExternalFilesDir("apk");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            result = saveDir.getAbsolutePath() + "/" + version + ".apk";
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!BaseApplication.instance.isCnLegacy()) {
            notifyAttachState(1);
        }
        // Registered at most once per view, on the first attach whose context leads to a
        // FragmentActivity. That activity's ON_DESTROY then calls release().
        if(!this.lifecycleObserved){
            FragmentActivity activity = ContextKt.findFragmentActivity(getContext());
            if(activity != null){
                LifecycleObserverKt.observeOnEvent(activity, Lifecycle.Event.ON_DESTROY,()->{
                    release();
                    return null;
                });
                this.lifecycleObserved = true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(!BaseApplication.instance.isCnLegacy()) {
            notifyAttachState(-1);
        }
    }

    public void setInterceptDestroy(boolean interceptDestroy) {
        this.interceptDestroy = interceptDestroy;
    }

    private void notifyAttachState(int state){
    }
    private boolean lifecycleObserved = false;

    @Override
    public WebView getWebView() {
        return this;
    }
}

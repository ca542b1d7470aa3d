/*
 * Shows one news article in a WebView, builds its URL from launch extras, and reports load time,
 * read depth, read time and visible time. initData fills a NewsItem from the intent, and
 * initListeners wires the views and seeds the URL history. loadData then configures the WebView,
 * its two JavaScript bridges and its clients, and connects to the main process; only that
 * connection's callback reaches loadNewsUrl, which actually loads the page. Links opened through
 * openUrl go through reloadUrl, which tears the clients down and reruns loadData, so first load
 * and later navigation share one setup path. The page controls the overflow menu through bridge
 * messages, and post deletion and edit events from EventBus are pushed back into the page as
 * JavaScript calls.
 */
package com.talvidor.dynamicmodule.ui.newsDetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostDeletedEvent;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.event.PostEditResultEvent;
import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewsItem;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RelayChainsSubjectBean;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.core.shareparam.ShareType;
import com.talvidor.commonmodule.share.selector.MultiChannelShareParamParcelable;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.utils.NewsUrlUtils;
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil;
import com.talvidor.commonmodule.webview.JsWebView;
import com.talvidor.commonmodule.webview.analytics.UserAgentUtils;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.chrome.HttpDnsInterceptUtil;
import com.talvidor.commonmodule.webview.js.BaseJsBridging;
import com.talvidor.commonmodule.webview.js.JsMessageHandler;
import com.talvidor.commonmodule.webview.bean.JsMessage;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.PopupListWindow;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.NetworkUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.disclaimer.NewsReporter;
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.TimeNewsShareFragment;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.webview.WebViewTrustManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Hosts the news WebView. As NewsJsBridge.JsCallNativeInterface it receives openUrl calls from the
 * "TalvidorApp" bridge, and as ActivityResultListener it receives onResult after registering
 * itself in initObservers.
 */
public class NewsDetailActivity extends BaseActivity implements ActivityResultListener, NewsJsBridge.JsCallNativeInterface {
    // 资源id
    private final int titleResId = R.string.News_Detail_XQ_10001;
    /**
     * Built while the activity is constructed on the main thread, so the delayed tasks posted here
     * (revealing loaded content, rerunning loadData) run on the UI thread.
     */
    private final Handler uiHandler = new Handler();
    private NewsWebView webView;
    private NewsItem newsItem;
    
    /**
     * Final URL of the current load, including common params and sourcePage.
     * shouldInterceptRequest compares each request to it exactly, so only the main document goes
     * through DNS interception.
     */
    private String endUrl;
    
    /**
     * Stack of article URLs, seeded with the first URL in initListeners. Its size, together with
     * webView.canGoBack, decides whether back reopens an earlier entry and whether the close item
     * is shown.
     */
    private final ArrayList<String> urlHistory = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Name of the page that opened this one, captured in onCreate and sent as the sourcePage query
     * parameter.
     */
    private String pageSource;
    private String newsId;
    private String source;
    private String collectSource;
    private String labelId;
    /**
     * whereFrom "0" and tickerId "0" are reported when the intent gives no value. tickerId is
     * overwritten, possibly with null, only when whereFrom is "2001".
     */
    private String whereFrom = "0";
    private String tickerId = "0";
    private String symbol;
    /**
     * Wall-clock times of the latest onPageStarted and onPageFinished; their difference is
     * reported as the load duration.
     */
    private long pageStartTime;
    private long pageFinishTime;
    /**
     * True between onPageStarted and onPageFinished. While it is set, shouldOverrideUrlLoading
     * lets the WebView follow URLs itself instead of filtering them.
     */
    private boolean loadingPage;
    // 最大阅读进度
    private int maxScrollPercent;
    /**
     * startTime is reset in each onStart, and visibleDuration accumulates every start-to-stop span
     * over the activity's life.
     */
    private long startTime;
    private long visibleDuration;
    /**
     * Set from page messages in NewsDetailJsBridging. They decide which entries the overflow menu
     * holds, and therefore what each menu position means.
     */
    private boolean voiceEnabled = false;
    private boolean translateEnabled = false;
    /**
     * Monotonic time of the last onPageFinished. Zero means no page has finished, and onDestroy
     * then reports a read time of zero.
     */
    private long lastPageFinishNanos = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        // Read before super.onCreate runs; later becomes the sourcePage parameter of the loaded
        // URL.
        pageSource = SuperBaseActivity.lastPageName;
        super.onCreate(arg0);
    }

    @Override
    protected void initData() {

        // Title and summary come straight from the extras. siteType starts at -1 so that it stays
        // -1 when the extra is absent or unparseable.
        newsItem = new NewsItem();
        newsItem.setTitle(getIntentExtra("key_news_title"));
        newsItem.setSummary(getIntentExtra("key_news_content"));
        newsItem.setSiteType(-1);


        // Both parses share one try, so a missing or non-numeric news id throws from parseLong and
        // skips the site type as well. siteType then stays -1 and the id keeps the NewsItem
        // default; the exception is dropped.
        try {
            newsItem.setId(Long.parseLong(getIntentExtra("key_news_id")));
            if (!CollectionUtils.isEmpty(getIntentExtra("key_news_site_type"))) {
                newsItem.setSiteType(Integer.parseInt(getIntentExtra("key_news_site_type")));
            }
        } catch (Exception ex) {
        }

        // The detail URL is built from the raw URL extra, the site type, the id and the subscribe
        // and message-type extras, then normalized and given common parameters before it is stored
        // on the item.
        String url = WebViewUrlUtils.buildNewsDetailUrl(
                getIntentExtra("key_news_url"),
                newsItem.getSiteType(),
                String.valueOf(newsItem.getId()),
                getIntentExtra("key_is_subscribe"),
                getIntentExtra("key_message_type")
        );

        newsItem.setNewsUrl(WebViewUrlUtils.appendCommonParams(WebViewUrlUtils.normalizeUrl(url)));
        // Each reporting field is replaced only when its extra is non-empty, so an empty extra
        // keeps the prior value (null, or "0" for whereFrom).
        String newId = getIntent().getStringExtra("news_Id");
        if (!StringUtils.isEmpty(newId)) {
            newsId = newId;
        }
        String sourceIdString = getIntent().getStringExtra("source");
        if (!StringUtils.isEmpty(sourceIdString)) {
            source = sourceIdString;
        }

        String collectSourceString = getIntent().getStringExtra("collect_source");
        if (!StringUtils.isEmpty(collectSourceString)) {
            this.collectSource = collectSourceString;
        }

        String labelIdString = getIntent().getStringExtra("label_id");
        if (!StringUtils.isEmpty(labelIdString)) {
            this.labelId = labelIdString;
        }
        String whereFromString = getIntent().getStringExtra("where_from");
        if (!StringUtils.isEmpty(whereFromString)) {
            this.whereFrom = whereFromString;
        }

        // Ticker id and symbol are read only for origin "2001". For any other origin, tickerId
        // stays "0" and symbol stays null in every report.
        if (isFromStockNews()) {
            String tickIdString = getIntent().getStringExtra("ticker_id");
            tickerId = tickIdString;
            String symbolString = getIntent().getStringExtra("key_symbol");
            symbol = symbolString;
        }
    }

    @Override
    public void setContentView(int resId) {
        // Inflates the layout here so that inflation failures can be handled. The failure is
        // recorded, then rethrown on an emulator or while the app is in the background. Otherwise
        // the activity finishes and the exception goes to the application's handler.
        try {
            View layout = LayoutInflater.from(this).inflate(resId, null);
            setContentView(layout);
        } catch (Exception ex) {
            AppSettings.getInstance().onLayoutInflateFailed();
            if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                throw ex;
            } else {
                this.finish();
                ex.printStackTrace();
                BaseApplication.instance.handleException(ex);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initListeners() {
        this.setActionBarTitle(getResources().getString(titleResId));
        progressBar = (ProgressBar) findViewById(R.id.news_horizontal_progress_bar);
        webView = (NewsWebView) findViewById(R.id.web_view);
        if (webView != null) {
            // Site type 0 gets the c101 theme colour as the WebView background; every other value,
            // including -1, gets c312.
            if (newsItem.getSiteType() == 0) {
                webView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c101));
            } else {
                webView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c312));
            }
            // Scroll events feed onScrollChanged, which keeps maxScrollPercent current for the
            // read report in onDestroy.
            webView.setScrollViewListener((webView, l, t, oldl, oldt) -> {
                onScrollChanged(webView, l, t, oldl, oldt);
            });
        }
        // The first history entry is the fully built initial URL, so the history size is 1 until
        // openUrl adds to it.
        urlHistory.add(newsItem.getNewsUrl());
    }

    /**
     * Converts the vertical offset t into a percentage of the scrollable range and keeps the
     * highest value seen. Any exception leaves maxScrollPercent unchanged.
     */
    private void onScrollChanged(WebView webView, int l, int t, int oldl, int oldt) {
        try {
            // getContentHeight is in CSS pixels, so it is scaled by scaleY and screen density to
            // match getHeight. Example: content 1000, scaleY 1 and density 2 give 2000 px; with a
            // view height of 800 the scroll range is 1200.
            float webViewContentHeight = webView.getContentHeight() * webView.getScaleY() * getResources().getDisplayMetrics().density;
            float webViewCurrentHeight = (webView.getHeight());
            float scrollRange = webViewContentHeight - webViewCurrentHeight;
            // A range of exactly one density unit is treated as content that fits the view, and
            // counts as fully read.
            if (scrollRange == getResources().getDisplayMetrics().density) {
                // 内容高度等于webview高度
                maxScrollPercent = 100;
            } else {
                // One density unit is subtracted from the range and the result is capped at 100.
                // With range 1200, density 2 and t 600: 600 / 1198 * 100 = 50.08, truncated to 50.
                // A t of 1198 or more gives 100.
                int scrollPercent = (int) Math.min(((float) t / (scrollRange - getResources().getDisplayMetrics().density)) * 100, 100f);
                if (scrollPercent > maxScrollPercent) {
                    maxScrollPercent = scrollPercent;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the overflow menu. Font size is always item 0, voice follows only when
     * voiceEnabled, and translate comes last only when translateEnabled, so positions shift with
     * the flags.
     */
    private void setUpMoreMenu() {
        List<PopupListWindow.PopupItem> itemList = new ArrayList<>();
        itemList.add(new PopupListWindow.PopupItem(getString(R.string.APP_News_Detail_0001),
                Integer.valueOf(com.talvidor.core.R.string.icon_fontSize_22)));
        if (voiceEnabled) {
            itemList.add(new PopupListWindow.PopupItem(getString(R.string.APP_News_Detail_0002),
                    Integer.valueOf(com.talvidor.core.R.string.icon_news_play)));
        }
        if (translateEnabled) {
            itemList.add(new PopupListWindow.PopupItem(getString(R.string.APP_News_Detail_0003),
                    Integer.valueOf(com.talvidor.core.R.string.icon_translate)));
        }
        getCustomActionBar().setMenuItems(itemList);
    }

    /**
     * The secondary close item appears only when the WebView has back history and urlHistory holds
     * more than one entry. It finishes the activity directly instead of stepping back.
     */
    private void updateCloseButton() {

        if (webView == null || !webView.canGoBack() || urlHistory.size() <= 1) {
            getCustomActionBar().clearL2Item();

        } else {
            ActionBar.CallbackMenuItem back = new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_cancel, () -> {
                finish();
            });
            getCustomActionBar().setL2Item(back);
        }
    }

    /**
     * Runs for the first load and again from reloadUrl and refreshWebView, so every step here,
     * including adding the bridges and reconnecting to the main process, repeats on each
     * navigation.
     */
    @Override
    protected void loadData() {
        if (webView == null)
            return;

        UserAgentUtils.applyUserAgent(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // "TalvidorApp" calls back into this activity through NewsJsBridge. "Talvidor" is the
        // message bridge handled by NewsDetailJsBridging, which also receives the showSource
        // callback used for flash news sharing.
        NewsJsBridge jsBridge = new NewsJsBridge(this);
        webView.addJavascriptInterface(jsBridge, "TalvidorApp");
        webView.addJavascriptInterface(new NewsDetailJsBridging(new JsMessageHandler(webView), webView), "Talvidor");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Logger2.debug("jdoe", "request.getUrl():" + request.getUrl() + ", mEndUrl:" + endUrl);
                WebResourceResponse resourceResponse = null;
                // Only the exact main document URL is routed to HttpDnsInterceptUtil. Every other
                // request, and a null interception result, falls back to default handling.
                if (request.getUrl().toString().equals(endUrl)) {
                    Logger2.debug("jdoe", "go intercept");
                    resourceResponse = HttpDnsInterceptUtil.interceptRequest(view, request);
                }

                return resourceResponse == null ? super.shouldInterceptRequest(view, request) : resourceResponse;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base WebViewClient implementation cancels the load. The WebView is then
                // flagged as forced in WebViewTrustManager, and onPageStarted clears the flag on
                // the next load.
                super.onReceivedSslError(view, handler, error);
                WebViewTrustManager.getInstance().setForced(webView, true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("NewsDetailActivity", "shouldOverrideUrlLoading:" + url);
                // During a load, returning false lets the WebView follow the URL itself, such as a
                // redirect of the page being loaded.
                if (loadingPage) return false;
                // 控制页面用的intent链接不加载
                if (url.startsWith("intent://params") || url.startsWith("intent://statistic")) {
                    return true;
                }
                // HTTP URLs and anything containing "talvidor" are loaded in the same WebView
                // without touching urlHistory. Every other URL is blocked by returning true.
                if (TalvidorJumpParseUtil.isHttpUrl(url) || url.toLowerCase().contains("talvidor")) {
                    webView.loadUrl(url);
                    return true;
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clears the forced flag that an SSL error on an earlier load may have set.
                WebViewTrustManager.getInstance().setForced(webView, false);
                super.onPageStarted(view, url, favicon);
                Logger.info("NewsDetailActivity", "onPageStarted:" + url);
                pageStartTime = (System.currentTimeMillis());
                loadingPage = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Load time is reported only when both timestamps are set. The monotonic finish
                // time is also stored for the read-time calculation in onDestroy.
                super.onPageFinished(view, url);
                lastPageFinishNanos = System.nanoTime();
                pageFinishTime = System.currentTimeMillis();
                if (pageStartTime > 0 && pageFinishTime > 0) {
                    long lduring = pageFinishTime - pageStartTime;
                    Logger.info("NewsDetailActivity", "onPageFinished(" + lduring + "):" + url);
                    NewsReporter.reportLoaded(newsId, source, collectSource, labelId, (int) lduring, whereFrom, tickerId);
                }
                // The content is revealed 200 ms later on the UI handler. loadingPage is cleared
                // immediately, so URL filtering resumes at once.
                uiHandler.postDelayed(() -> showLoadedContent(), 200);
                loadingPage = false;
            }

            // Scrolls to the top, refreshes the close item and shows the WebView. The progress bar
            // is hidden only if progress has reached 100; otherwise it stays visible until a later
            // finish.
            private void showLoadedContent() {
                webView.scrollTo(0, 0);
                updateCloseButton();
                webView.setVisibility(View.VISIBLE);
                if (webView.getProgress() == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Logger.info("NewsDetailActivity", "onLoadResource:" + url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when no title extra was given, so sharing still has
                // a title when the extras lacked one.
                if (TextUtils.isEmpty(newsItem.getTitle())) {
                    newsItem.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true marks the alert as handled here, so no alert dialog is shown.
                return true;
            }
        });

        // The article URL is loaded only from this callback, after the main-process connection
        // reports back; loadNewsUrl is posted through TaskExecutor rather than run inline.
        CommandDispatcher.getInstance().connectMainProcess(this, value -> {
            onMultiWebViewChanged(value);
        });

    }

    /**
     * The value from the dispatcher is ignored; any callback triggers a fresh load of the current
     * news URL.
     */
    private void onMultiWebViewChanged(Object value) {
        TaskExecutor.post(this::loadNewsUrl);
    }

    /**
     * Without a network connection the error view is shown and nothing loads. onRetry later goes
     * back through loadData.
     */
    private void loadNewsUrl() {

        if (!NetworkUtils.isConnected(this)) {
            this.showError();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // wrapUrl, the common parameters and the sourcePage name together form endUrl. endUrl is
        // stored before loading so that shouldInterceptRequest can recognise the main request.
        endUrl = WebViewUrlUtils.appendCommonParams(
                wrapUrl(newsItem.getNewsUrl()));

        endUrl = WebViewUrlUtils.appendParam(endUrl, "sourcePage", pageSource);
        webView.loadUrl(endUrl);
    }

    /**
     * Every title change also rebuilds the overflow menu from the current voice and translate
     * flags.
     */
    protected void setActionBarTitle(String title) {
        setTitle(title);
        setUpMoreMenu();
    }

    @Override
    protected void initObservers() {
        // The left item steps back through urlHistory when it can, and finishes the activity only
        // when there is nothing to go back to.
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, () -> {
            goBackOrFinish();
        }));

        getCustomActionBar().setR1Item(new ActionBar.TextResItem() {
            @Override
            public int getTextRes() {
                return com.talvidor.core.R.string.icon_fenxiang_24;
            }

            @Override
            public void performAction(View arg0) {
                shareNews();
            }
        });


        getCustomActionBar().setMenuItemClickListener(this::onMenuItemSelected);

        // Registers for onResult callbacks and, only once, for the EventBus subscriptions below;
        // onDestroy unregisters from EventBus.
        this.addActivityResultListener(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void goBackOrFinish() {

        // Reopens the second-to-last history entry through openUrl, which removes the first stored
        // entry containing that URL. With one entry, or no WebView back history, the activity
        // finishes with RESULT_CANCELED.
        if (webView != null && webView.canGoBack() && urlHistory.size() > 1) {
            String url = urlHistory.get(urlHistory.size() - 2);
            this.openUrl(url);
        } else {
            this.setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Positions follow setUpMoreMenu's order. 0 is always font size; 1 is voice when voice is
     * enabled, otherwise translate; 2 exists only when both are enabled, and is translate.
     */
    private void onMenuItemSelected(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                changeFontScale();
                break;
            case 1:
                if (voiceEnabled) {
                    playVoiceNews();
                } else {
                    if (translateEnabled) {
                        translateNews();
                    }
                }
                break;
            case 2:
                if (translateEnabled) {
                    translateNews();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading view and, 2 seconds later, hides it and reruns loadData, which reconnects
     * and reloads the page.
     */
    @Override
    protected void onRetry() {
        showLoading();
        TaskExecutor.postDelayed(() -> {
            refreshWebView();
        }, 2000L);
    }

    private void refreshWebView() {
        hideLoading();
        loadData();
    }

    /**
     * Reports the share click, then either asks the page for the flash news content or opens the
     * share dialog for the article link.
     */
    private void shareNews() {
        if (newsId != null) {
            TalvidorReportManager.reportPageClick(getPageName(), "share", ReportParams.from("news_id", newsId));
        }
        // 统计-分享新闻
        if (isFromStockNews()) {
            NewsReporter.reportShare(newsId, source, collectSource, labelId, tickerId, "Stock_news_detail");
        } else if (isFromFeedSource()) {
            NewsReporter.reportShareSimple(newsId, source, collectSource, labelId);
        }

        // For flash news, the page is asked to call window.Talvidor.showSource with its summary
        // text and time. The dialog is then built in NewsDetailJsBridging.showSource instead of
        // here.
        if (NewsUrlUtils.isFlashNewsUrl(newsItem.getNewsUrl())) {
            if (webView != null) {
                webView.loadUrl("javascript:window.Talvidor.showSource(" +
                        "window.new_summary === undefined ? document.querySelector('#id_content').innerHTML : news_summary.formatDate()," +
                        "milliseconds.formatDate()" +
                        ");");
            }
            return;
        }
        // The shared link forces theme=1 and isSubsNews=false, replacing any values already in the
        // URL.
        String url = newsItem.getNewsUrl();
        url = WebViewUrlUtils.replaceOrAppendParam(
                url, "theme", String.valueOf(1));
        url = WebViewUrlUtils.replaceOrAppendParam(
                url, "isSubsNews", "false");
        String shareTitle = newsItem.getTitle();
        String shareContent = TextUtils.isEmpty(newsItem.getSummary()) ? "" : newsItem.getSummary();
        ShareParamWebPage shareParamWebPage = new ShareParamWebPage(shareTitle, shareContent, url);
        shareParamWebPage.setShareImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
        shareParamWebPage.setPageName("Stock_news_detail");
        shareParamWebPage.setShareType(ShareType.NEWS.getType());
        shareParamWebPage.setLinkShare(true);
        MultiChannelShareParamParcelable multiChannelShareParamParcelable = new MultiChannelShareParamParcelable(shareParamWebPage);
        // When the region id is not 1, Twitter gets its own parameters. These are the summary plus
        // a newline when the summary is non-empty, then the follow-us text, then a newline and a
        // space. Other channels keep the default parameters.
        if (1 != CommandDispatcher.getInstance().getRegionId()) {
            shareTitle = newsItem.getTitle();
            shareContent = TextUtils.isEmpty(newsItem.getSummary()) ? "" : newsItem.getSummary() + "\n";
            shareContent += getString(com.talvidor.commonmodule.R.string.Android_tw_follow_us);
            shareContent += "\n ";
            shareParamWebPage = new ShareParamWebPage(shareTitle, shareContent, url);
            shareParamWebPage.setShareImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
            shareParamWebPage.setPageName("Stock_news_detail");
            shareParamWebPage.setShareType(ShareType.NEWS.getType());
            shareParamWebPage.setLinkShare(true);
            multiChannelShareParamParcelable.putChannelParam(ShareChannel.TWITTER, shareParamWebPage);
        }

        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(multiChannelShareParamParcelable);
        shareDialogFragment.show(getSupportFragmentManager(), "shareDialogFragment");
    }

    /**
     * 播放语音新闻
     */
    private void playVoiceNews() {
        if (webView != null) {
            // Font, voice and translate actions all post a typed message to
            // window.TalvidorH5.onWebviewMessage and leave the work to the page; the native side
            // keeps no state for them.
            webView.executeJs("window.TalvidorH5.onWebviewMessage({type:\"voiceNews\"})");
        }
    }

    /**
     * 调节字体
     */
    private void changeFontScale() {
        if (webView != null) {
            webView.executeJs("window.TalvidorH5.onWebviewMessage({type:\"fontScale\"})");
        }
    }

    /**
     * 翻译
     */
    private void translateNews() {
        if (webView != null) {
            webView.executeJs("window.TalvidorH5.onWebviewMessage({type:\"translateNews\"})");
        }
    }

    /**
     * String concatenation returns the same text as url; a null url becomes the text "null".
     */
    private String wrapUrl(String url) {
        return "" + url;
    }

    /**
     * Also called from goBackOrFinish. The reload is posted with runOnUiThread, so the caller's
     * thread does not matter.
     */
    @Override
    public void openUrl(String url) {
        boolean first = true;
        // If any stored entry contains url as a substring, the first such entry is removed and
        // nothing is added; otherwise the current article URL, not the new one, is pushed.
        // Example: with history [A] and A showing, openUrl(B) gives [A, A], and going back then
        // opens A and leaves [A].
        for (String str : urlHistory) {
            if (str.contains(url)) {
                urlHistory.remove(str);
                first = false;
                break;
            }
        }
        // 每次入栈都需要进行判断是否重复的url
        if (first) {
            urlHistory.add(newsItem.getNewsUrl());
        }
        runOnUiThread(() -> {
            reloadUrl(url);
        });
    }

    /**
     * The new URL is stored on the item first, so that the loadNewsUrl reached from loadData picks
     * it up. The clients are removed, JavaScript is turned off and the cache is cleared before
     * loadData reinstalls everything 100 ms later.
     */
    private void reloadUrl(String url) {
        newsItem.setNewsUrl(url);
        if (webView == null) return;
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        uiHandler.postDelayed(this::loadData, 100);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with RESULT_OK closes this page; every other result is ignored.
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the WebView so that the page pauses and resumes with the
        // activity.
        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Read depth and read time are reported before the WebView is destroyed, since both need
        // the live view. Any reporting error is dropped so that destroy still runs.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            try {
                // If the view cannot scroll down any further, the reader reached the end, so read
                // depth becomes 100 regardless of scroll events.
                if (!webView.canScrollVertically(1)) {
                    maxScrollPercent = 100;
                }
                // Nanoseconds since the last page finish are converted to milliseconds:
                // 3,500,000,000 ns gives 3500 ms. With no finished page the result is 0.
                long readTime = lastPageFinishNanos == 0 ? 0 : (System.nanoTime() - lastPageFinishNanos) / 1000000;
                TalvidorReportManager.reportNewsRead(newsId, tickerId, symbol, maxScrollPercent, readTime > 0 ? readTime : 0,
                        collectSource, labelId);
            } catch (Exception e) {
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop adds the latest visible span and reports the running total. Visible for 10 s,
        // then for 5 s, reports 10000 and then 15000.
        long endTime = System.currentTimeMillis();
        visibleDuration += (endTime - startTime);
        // 统计-新闻详情可见时长
        NewsReporter.reportStay(newsId, source, collectSource, labelId, (int) visibleDuration, whereFrom, tickerId);
    }

    @Override
    protected boolean useSystemResources() {
        return true;
    }

    /**
     * 帖子删除后通知H5页面
     */
    @Subscribe
    public void onDeletedPost(PostDeletedEvent deletedEvent) {
        // Tells the page which post was deleted: targetType 1 and post id 42 give
        // {type:"social_del_1",data:"42"}. Without a WebView or a view model, nothing is sent.
        if (webView == null) return;
        if (deletedEvent == null || deletedEvent.postItemViewModel == null) return;
        KeyboardUtils.hideKeyboard(webView);
        String js = "window.TalvidorH5.onWebviewMessage({type:\"social_del_" + deletedEvent.postItemViewModel.targetType + "\",data:\"" + deletedEvent.postItemViewModel.getPostId() + "\"})";
        webView.executeJs(js);
    }

    @Subscribe
    public void onEvent(PostEditResultEvent editEvent) {
        // Hands the post from an edit or forward result to the page's callback function, which is
        // named in the bean.
        if (webView == null) return;
        KeyboardUtils.hideKeyboard(webView);
        if (editEvent == null) return;
        Intent intent = editEvent.getIntent();
        if (intent == null) return;
        PostDetailBean postDetailBean = null;
        try {
            // A forwarded item is used as it is. Otherwise the post bean is used, and its relay
            // chain is extended when a forward view model with an original post is present.
            if (intent.hasExtra("key_forward_item")) {
                postDetailBean = (PostDetailBean) intent.getSerializableExtra("key_forward_item");
            } else if (intent.hasExtra("key_postbean_item_key")) {
                postDetailBean = (PostDetailBean) intent.getSerializableExtra("key_postbean_item_key");
                if (intent.hasExtra("key_forward_view_model")){
                    PostItemViewModel postItemViewModel = (PostItemViewModel) intent.getSerializableExtra("key_forward_view_model");
                    if (postItemViewModel != null){
                        if (postItemViewModel.mOriginalPostDetailBean != null){
                            if (postDetailBean.relayChains == null){
                                postDetailBean.relayChains = new ArrayList<>();
                            }
                            //1.将被转发的文章本身已有的链条放进new_post中
                            if (!CollectionUtils.isEmpty(postItemViewModel.mOriginalPostDetailBean.relayChains)){
                                postDetailBean.relayChains.addAll(postItemViewModel.mOriginalPostDetailBean.relayChains);
                            }
                            //2.在new_post中加入原文章
                            RelayChainsSubjectBean chainsSubjectBean = new RelayChainsSubjectBean();
                            chainsSubjectBean.subject = postItemViewModel.mOriginalPostDetailBean;
                            chainsSubjectBean.subjectType = postItemViewModel.mOriginalPostDetailBean.subjectType;
                            postDetailBean.relayChains.add(chainsSubjectBean);

                        }
                    }
                }
            }
            if (postDetailBean != null) {
                String callback = postDetailBean.callback;
                if (!TextUtils.isEmpty(callback)) {
                    // Calls the named callback with the bean as JSON; callback "onPost" yields
                    // onPost({...}). An empty callback means no call is made, and any cast or
                    // serialization error is printed and skipped.
                    String jsParam = callback + "(";
                    jsParam += JsonUtils.toJson(postDetailBean);
                    jsParam += ")";
                    webView.executeJs(jsParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFromStockNews() {
        // whereFrom "2001" selects stock-news handling: the ticker and symbol extras in initData,
        // and the stock share report.
        return whereFrom != null && whereFrom.equals("2001");
    }

    private boolean isFromFeedSource() {
        // whereFrom "2008" selects the simpler share report.
        return whereFrom != null && whereFrom.equals("2008");
    }

    @Override
    protected String getReportTag() {
        // Attaches the news id to base-class reports; it is null when no news_Id extra was
        // supplied.
        return ReportParams.from("news_id", newsId).create();
    }

    @Override
    protected String getPageName() {
        return "Content_NewsDetail";
    }

    @Override
    protected boolean isLegacyReport() {
        return false;
    }


    class NewsDetailJsBridging extends BaseJsBridging {
        public NewsDetailJsBridging(Handler uiHandler, JsWebView webView) {
            super(uiHandler, webView);
        }

        @JavascriptInterface
        public void showSource(String str, String milliseconds) {
            // 因为milliseconds过大，toString变成科学计数法，所以这里使用bigDecimal转换一下，得到原始值
            BigDecimal bigDecimal = new BigDecimal(milliseconds);
            Logger2.info("flashNews htmlContent :" + str + " milliseconds: " + bigDecimal.toPlainString());
            String title = str.trim();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The plain digits are parsed as epoch milliseconds and formatted as yyyy-MM-dd HH:mm
            // in the device's default time zone. For example, "1.7E12" becomes 1700000000000
            // before parsing.
            String filter = dateFormat.format(new Date(Long.valueOf(bigDecimal.toPlainString())));
            if (title == null || filter == null) {
                return;
            }
            // The trimmed text and the formatted time become a share dialog shown over this
            // activity.
            TimeNewsShareFragment messageShareView = TimeNewsShareFragment.newInstanceWithText(title, filter);
            messageShareView.showDialog(getSupportFragmentManager());
        }

        @JavascriptInterface
        public void openNewsDetail(String newsJson) {
            if (newsJson == null) {
                return;
            }
            // Parses the page's JSON into a map, converts its "url" entry into a news-detail route
            // through ActionCollection, and opens that route with JumpRouter.
            Map<String, String> params = JsonUtils.fromJson(newsJson, Map.class);
            String url = ActionCollection.newsDetailUrlByUrl(params.get("url"));
            JumpRouter.jump(NewsDetailActivity.this, url);
        }

        @Override
        protected void handlerMessage(JsMessage message) {
            // The base class handles every message first. This override reacts only to
            // newsDetailsIsShowBtn from the COMMON action source, and only when it carries both
            // isShow and type.
            super.handlerMessage(message);
            if (WebViewActionHandler.ActionSource.COMMON.getType().equalsIgnoreCase(message.module)) {
                if ("newsDetailsIsShowBtn".equals(message.action)
                        && message.params != null
                        && message.params.containsKey("isShow")
                        && message.params.containsKey("type")) {
                    try {
                        // parseBoolean treats any value other than "true" (ignoring case) as
                        // false, so an unexpected isShow hides the item. An unknown type changes
                        // no flag, but the menu is still rebuilt.
                        boolean isShow = Boolean.parseBoolean(message.params.get("isShow"));
                        String type = message.params.get("type");
                        if ("voiceNews".equalsIgnoreCase(type)) {
                            voiceEnabled = isShow;
                        }
                        if ("translateNews".equalsIgnoreCase(type)) {
                            translateEnabled = isShow;
                        }
                        setUpMoreMenu();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}

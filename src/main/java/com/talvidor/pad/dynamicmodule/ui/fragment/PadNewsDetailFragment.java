/*
 * Shows one news article in a WebView inside a fragment, with an action bar for back and close, a
 * share button and a "more" menu whose voice and translate entries the page itself switches on.
 * initParameters turns the fragment arguments into a NewsItem and its detail URL, initView wires
 * the view and seeds the URL history, and loadData installs the clients and JavaScript bridges
 * before loadNewsUrl starts the load. Timing and scroll fields are written by the WebView
 * callbacks and read by the lifecycle callbacks, which report load time, stay time and read depth.
 * Post deletions and edits that arrive on the EventBus are pushed into the page as JavaScript
 * calls.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostDeletedEvent;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.event.PostEditResultEvent;
import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewsItem;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RelayChainsSubjectBean;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;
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
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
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
import com.talvidor.dynamicmodule.ui.newsDetail.NewsWebChromeClient;
import com.talvidor.dynamicmodule.ui.newsDetail.NewsWebView;
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.TimeNewsShareFragment;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.webview.WebViewTrustManager;
import com.talvidor.pad.dynamicmodule.ui.viewmodel.NewsViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements the news JS-call interface so that the app-level bridge registered in loadData can
 * call openUrl on this fragment.
 */
public class PadNewsDetailFragment extends PadBaseFragment implements ActivityResultListener, com.talvidor.dynamicmodule.ui.newsDetail.NewsJsBridge.JsCallNativeInterface {

    private final String TAG = "PadNewsDetailFragment";

    private NewsWebView webView;
    private ProgressBar progressBar;

    private final int titleResId = R.string.News_Detail_XQ_10001;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds the
     * fragment; the delayed reveal after a page finishes and the delayed reload are posted to it.
     */
    private final Handler handler = new Handler();

    private NewsItem newsItem;
    //已浏览过的页面，可用于返回上一页
    private final ArrayList<String> urlHistory = new ArrayList<>();

    /**
     * Entry-point code: "2001" means stock news and "2008" means feed news, and these decide which
     * share reports are sent and whether ticker arguments are read.
     */
    private String whereFrom = "0";
    /**
     * Stays "0" unless the fragment was opened from stock news, in which case it takes the
     * ticker_id argument, which may be null.
     */
    private String tickerId = "0";
    private String newsId, newsSource, collectSource, labelId;

    /**
     * Both flags start false and are set only by a newsDetailsIsShowBtn message from the page;
     * setupMoreMenu reads them to decide which entries exist.
     */
    private boolean showVoiceNews = false;
    private boolean showTranslateNews = false;

    @Override
    protected void initParameters() {
        // Arguments are read in two ways: getStringArgument for the news fields and args.getString
        // for the reporting fields, so both key sets must be present in the same bundle.
        Bundle args = getArguments();
        newsItem = new NewsItem();
        newsItem.setTitle(getStringArgument("key_news_title"));
        // -1 is the fallback site type, used when the site-type argument is missing or cannot be
        // parsed.
        newsItem.setSiteType(-1);
        newsItem.setSummary(getStringArgument("key_news_content"));

        // A single try covers both parses: if the id is missing or not a number, the exception
        // also skips the site-type parse, so siteType stays -1.
        try {
            newsItem.setId(Long.parseLong(getStringArgument("key_news_id")));
            if (!CollectionUtils.isEmpty(getStringArgument("key_news_site_type"))) {
                newsItem.setSiteType(Integer.parseInt(getStringArgument("key_news_site_type")));
            }
        } catch (Exception ignored) {
        }
        // The detail URL is built from whatever id and site type survived the parsing above, then
        // gets the common parameters and is normalized; the result is the URL that loadNewsUrl
        // loads and that sharing starts from.
        String newsUrl = WebViewUrlUtils.buildNewsDetailUrl(getStringArgument("key_news_url"), newsItem.getSiteType(), String.valueOf(newsItem.getId()),
                getStringArgument("key_is_subscribe"), getStringArgument("key_message_type"));
        newsItem.setNewsUrl(WebViewUrlUtils.normalizeUrl(WebViewUrlUtils.appendCommonParams(newsUrl)));
        // This "news_Id" value is separate from "key_news_id" and feeds only the reports; it stays
        // null when absent, and shareNews then skips its click report.
        String newsId = args.getString("news_Id");
        if (!StringUtils.isEmpty(newsId)) {
            this.newsId = newsId;
        }

        String source = args.getString("source");
        if (!StringUtils.isEmpty(source)) {
            this.newsSource = source;
        }
        String collect_source = args.getString("collect_source");
        if (!StringUtils.isEmpty(collect_source)) {
            this.collectSource = collect_source;
        }
        String label_id = args.getString("label_id");
        if (!StringUtils.isEmpty(label_id)) {
            this.labelId = label_id;
        }

        String where_from = args.getString("where_from");
        if (!StringUtils.isEmpty(where_from)) {
            this.whereFrom = where_from;
        }
        // Only the stock-news entry point supplies a ticker id and symbol; on every other path
        // tickerSymbol stays null when onDestroy reports the read.
        if (isFromStockNews()) {
            tickerId = args.getString("ticker_id");
            tickerSymbol = args.getString("key_symbol");
        }

        // Publishes the article id to a ViewModel scoped to the activity, so any fragment that
        // asks the same provider sees the same value; an id of 0 (nothing parsed) is not
        // published.
        if (getActivity() != null && newsItem.getId() != 0) {
            NewsViewModel newsViewModel = new ViewModelProvider(requireActivity()).get(NewsViewModel.class);
            newsViewModel.setText(String.valueOf(newsItem.getId()));
        }
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // If inflation throws, the crash is recorded; on an emulator or while the app is in the
        // background it is rethrown, otherwise it goes to the application's handler and the method
        // returns null, leaving the fragment with no content view.
        try {
            return super.createContentView(inflater, container, savedInstanceState);
        } catch (Exception e) {
            AppSettings.getInstance().recordCrash();
            if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                throw e;
            } else {
                e.printStackTrace();
                BaseApplication.instance.handleException(e);
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.pad.dynamicmodule.R.layout.fragment_pad_news_detail;
    }

    @Override
    protected void initView() {
        // setupTitle also builds the "more" menu, and because both show flags are still false at
        // this point it holds only the font-size entry.
        setupTitle(getResources().getString(titleResId));
        progressBar = (ProgressBar) findView(com.talvidor.pad.dynamicmodule.R.id.news_horizontal_progress_bar);
        webView = (NewsWebView) findView(com.talvidor.pad.dynamicmodule.R.id.web_view);
        if (webView != null) {
            // Site type 0 gets the c101 theme colour; every other type, including the -1 fallback,
            // gets c312.
            if (newsItem.getSiteType() == 0) {
                webView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c101));
            } else {
                webView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c312));
            }
            webView.setScrollViewListener((webView, l, t, oldl, oldt) -> updateScrollProgress(webView, l, t, oldl, oldt));
        }
        // Seeds the history with the starting URL, so its size rises above one only after openUrl
        // pushes another entry; updateNavigationButtons relies on this to decide whether to show a
        // back arrow.
        urlHistory.add(newsItem.getNewsUrl());
    }

    /**
     * Highest read percentage reached, from 0 to 100; it only ever grows and is sent once, in
     * onDestroy.
     */
    private int maxScrollProgress;

    /**
     * Worked example: content height 1000 at scale 1 and density 2 gives 2000 px; with a view
     * height of 800 the scrollable height is 1200, and t = 597 gives 597 / (1200 - 2) * 100 =
     * 49.8, which truncates to 49. Any exception is swallowed, so a measurement failure never
     * interrupts scrolling.
     */
    private void updateScrollProgress(WebView webView, int l, int t, int oldl, int oldt) {
        try {
            // Content height is scaled by the webview scale and the screen density.
            float contentHeight = webView.getContentHeight() * webView.getScaleY() * getResources().getDisplayMetrics().density;
            float actualScrollHeight = contentHeight - webView.getHeight();
            // When the scrollable height equals exactly one density unit, the divisor below would
            // be zero, so this case counts as fully read instead.
            if (actualScrollHeight == getResources().getDisplayMetrics().density) {
                this.maxScrollProgress = 100;
            } else {
                int newScrollProgress = (int) Math.min((float) t / (actualScrollHeight - getResources().getDisplayMetrics().density) * 100F, 100F);
                if (newScrollProgress > this.maxScrollProgress) {
                    this.maxScrollProgress = newScrollProgress;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entries are always added in the order font size, voice, translate, so the position of each
     * entry depends on which flags are on; onMenuItemSelected has to decode positions in the same
     * order. The handler of the page's newsDetailsIsShowBtn message calls this again to rebuild
     * the menu.
     */
    private void setupMoreMenu() {
        List<PopupListWindow.PopupItem> popupItems = new ArrayList<>();
        popupItems.add(new PopupListWindow.PopupItem(getString(R.string.APP_News_Detail_0001), com.talvidor.core.R.string.icon_fontSize_22));
        if (showVoiceNews) {
            popupItems.add(new PopupListWindow.PopupItem(getString(R.string.APP_News_Detail_0002), com.talvidor.core.R.string.icon_news_play));
        }
        if (showTranslateNews) {
            popupItems.add(new PopupListWindow.PopupItem(getString(R.string.APP_News_Detail_0003), com.talvidor.core.R.string.icon_translate));
        }
        getActionBar().setMenuItemsWithWidth(popupItems, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd200));
        getActionBar().getMoreIv().setImageResource(com.talvidor.resource.R.drawable.ic_horizontal_dots);
    }

    /**
     * Shows a back arrow on the left only when the WebView can go back and the URL history holds
     * more than one entry; the close icon then moves to the second slot. Otherwise the left slot
     * holds the close icon or is cleared. This runs in addListener and again after each page
     * finishes.
     */
    private void updateNavigationButtons() {
        if (webView != null && webView.canGoBack() && urlHistory.size() > 1) {
            getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_back, this::goBackWebView));
            if (isShowCloseIcon()) {
                getActionBar().setL2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_cancel, this::onCancelClicked));
            } else {
                getActionBar().clearL2Item();
            }
        } else {
            getActionBar().clearL2Item();
            if (isShowCloseIcon()) {
                getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_cancel, this::onCloseClicked));
            } else {
                getActionBar().clearLeftItem();
            }
        }

    }

    /**
     * Moves back only in the WebView's own history; urlHistory is not changed here.
     */
    private void goBackWebView() {
        webView.goBack();
    }

    /**
     * Whether the page shows the close icon: as the activity's back icon decides (core ActivityKt).
     */
    private boolean isShowCloseIcon() {
        return getActivity() instanceof com.talvidor.core.framework.baseui.activity.SuperBaseActivity
                && com.talvidor.core.ktx.app.activity.ActivityKt.needsCloseIcon(
                (com.talvidor.core.framework.baseui.activity.SuperBaseActivity) getActivity(),
                com.talvidor.core.ktx.resource.OrientationKt.isTopActivityLandscape());
    }

    /**
     * onCancelClicked, used for the second slot, and onCloseClicked, used for the left slot, both
     * leave the page through the base class's goBack.
     */
    private void onCancelClicked() {
        super.goBack();
    }

    private void onCloseClicked() {
        super.goBack();
    }

    // Sets up the webview clients and JS bridges, then loads the news page.
    @Override
    protected void loadData() {
        // Without the WebView, no clients or bridges are installed and no page is ever loaded.
        if (webView == null) return;
        UserAgentUtils.applyUserAgent(webView);
        webView.getSettings().setJavaScriptEnabled(true);

        // Two bridges are registered under two different names: this one calls back into the
        // fragment through its JS-call interface (for example openUrl), and the inner NewsJsBridge
        // handles showSource, openNewsDetail and the page's messages.
        com.talvidor.dynamicmodule.ui.newsDetail.NewsJsBridge jsBridge = new com.talvidor.dynamicmodule.ui.newsDetail.NewsJsBridge(this);
        webView.addJavascriptInterface(jsBridge, "TalvidorApp");
        webView.addJavascriptInterface(new NewsJsBridge(new JsMessageHandler(webView), webView), "Talvidor");

        // Only http(s) links and links containing "talvidor" are loaded inside the webview.
        webView.setWebViewClient(new WebViewClient() {
            // Only a request whose URL exactly equals endUrl, the normalized main page URL, goes
            // through the HTTP DNS interceptor; when that returns null, loading falls back to the
            // default path.
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
                Logger2.d("devx", "request.getUrl():" + request.getUrl() + ", mEndUrl:" + endUrl);
                WebResourceResponse response = null;
                if (request.getUrl().toString().equals(endUrl)) {
                    Logger2.d("devx", "go intercept");
                    response = HttpDnsInterceptUtil.interceptRequest(view, request);
                }
                return null == response ? super.shouldInterceptRequest(view, request) : response;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Marks this WebView as forced in the trust manager; onPageStarted sets the mark
                // back to false, so it lasts only until the next page starts.
                WebViewTrustManager.getInstance().setForced(webView, true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(TAG, "shouldOverrideUrlLoading:" + url);
                // While a page is loading (from onPageStarted until onPageFinished), returning
                // false lets the WebView follow redirects on its own.
                if (pageLoading) {
                    return false;
                }
                // Any URL that matches neither check, for example a mailto: link, is still
                // consumed by the final return true, so nothing happens for it.
                if (url.startsWith("intent://params") || url.startsWith("intent://statistic")) {
                    return true;
                } else if (TalvidorJumpParseUtil.isHttpUrl(url) || url.toLowerCase().contains("talvidor")) {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebViewTrustManager.getInstance().setForced(webView, false);
                super.onPageStarted(view, url, favicon);
                Logger.i(TAG, "onPageStarted:" + url);
                // The start time and the loading flag pair with onPageFinished, which works out
                // the load time and clears the flag.
                pageStartMillis = System.currentTimeMillis();
                pageLoading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stored at page finish and overwritten by every later finish; onDestroy measures
                // read time from this moment, so the read time counts from the most recent page
                // finish.
                pageStartNanos = System.nanoTime();

                pageFinishMillis = System.currentTimeMillis();
                // Example: a start at 1000 ms and a finish at 1850 ms report a load of 850 ms.
                // Every page finish is reported, including pages opened from inside the article.
                if (pageStartMillis > 0 && pageFinishMillis > 0) {
                    long costTime = pageFinishMillis - pageStartMillis;
                    Logger.i(TAG, "onPageFinished(" + costTime + "):" + url);
                    NewsReporter.reportLoaded(newsId, newsSource, collectSource, labelId, (int) (costTime), whereFrom, tickerId);
                }

                if (getActivity() != null) {
                    // The 200 ms delay comes before scrolling to the top and revealing the view;
                    // it is skipped once the fragment is detached, and scrollAndShowWebView checks
                    // for this again when it runs.
                    handler.postDelayed(() -> scrollAndShowWebView(), 200);
                }
                pageLoading = false;
            }

            private void scrollAndShowWebView() {
                if (getActivity() == null) {
                    return;
                }
                webView.scrollTo(0, 0);

                updateNavigationButtons();
                webView.setVisibility(View.VISIBLE);

                // The bar is hidden only if the progress is already 100 when the delayed task
                // runs; otherwise it stays visible.
                if (webView.getProgress() == 100) {
                    progressBar.setVisibility(View.GONE);

                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Logger.i(TAG, "onLoadResource:" + url);
            }
        });
        webView.setWebChromeClient(new NewsWebChromeClient() {
            // Use the page title when the news has none.
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page title is used only when no title came in the arguments; sharing later
                // uses this title as the share content.
                if (TextUtils.isEmpty(newsItem.getTitle())) {
                    newsItem.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView progress runs from 0 to 100, and the bar simply mirrors it.
                progressBar.setProgress(newProgress);
            }

            // Swallow JS alerts.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return true;
            }
        });
        // Once the command dispatcher connects to the main process, onMultiWebViewReady queues
        // loadNewsUrl.
        CommandDispatcher.getInstance().connectMainProcess(getContext(), this::onMultiWebViewReady);
    }

    private void onMultiWebViewReady(final Object o) {
        TaskExecutor.post(this::loadNewsUrl);
    }

    private void loadNewsUrl() {
        // Without a network, the error view is shown and the progress bar is left as it was.
        if (!NetworkUtils.isConnected(getContext())) {
            showError();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // endUrl must be set before loadUrl so that shouldInterceptRequest can recognize the main
        // page request.
        endUrl = WebViewUrlUtils.normalizeUrl(toNonNullString(newsItem.getNewsUrl()));
        webView.loadUrl(endUrl);
    }

    protected void setupTitle(String title) {
        setTitle(title);
        setupMoreMenu();
    }

    @Override
    protected void addListener() {
        updateNavigationButtons();
        // The right-hand text item is the share icon, and tapping it runs shareNews.
        getActionBar().setR2Item(new ActionBar.TextResItem() {
            @Override
            public int getTextRes() {
                return com.talvidor.core.R.string.icon_fenxiang_24;
            }

            @Override
            public void performAction(View v) {
                shareNews();
            }
        });
        getActionBar().setMenuItemClickListener((parent, view, position, id) -> {
            onMenuItemSelected(parent, view, position, id);
        });
        // Also queues loadNewsUrl directly, without waiting for the dispatcher callback set up in
        // loadData.
        onMultiWebViewReady(this);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Example: with voice hidden and translate shown the menu is [font size, translate], so
     * position 1 takes the translate branch; position 2 exists only when both entries are shown.
     */
    private void onMenuItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                sendFontScaleMessage();
                break;
            case 1: {
                if (showVoiceNews) {
                    sendVoiceNewsMessage();
                } else if (showTranslateNews) {
                    sendTranslateNewsMessage();
                }
                break;
            }
            case 2: {
                if (showTranslateNews) {
                    sendTranslateNewsMessage();
                }
                break;
            }
        }
    }

    private String tickerSymbol;

    protected boolean isDefaultEnabled() {
        return false;
    }

    @Override
    protected void onReload() {
        showLoading();
        TaskExecutor.postDelayed(() -> reloadContent(), 2000);
    }

    private void reloadContent() {
        hideLoading();
        loadData();
    }

    /**
     * Sends the click report (when a news id is present) and the share report for the entry point.
     * For flash-news URLs, sharing goes through the page instead: the JavaScript calls showSource
     * on the inner bridge with the content and a timestamp, and this method returns without
     * opening the share dialog.
     */
    private void shareNews() {
        if (newsId != null) {
            TalvidorReportManager.reportPageClick(getPageName(), "share", ReportParams.from("news_id", newsId));
        }
        if (isFromStockNews()) {
            NewsReporter.reportShare(newsId, newsSource, collectSource, labelId, tickerId, "Stock_news_detail");
        } else if (isFromFeedNews()) {
            NewsReporter.reportShareSimple(newsId, newsSource, collectSource, labelId);
        }
        if (NewsUrlUtils.isFlashNewsUrl(newsItem.getNewsUrl())) {
            if (webView != null) {
                webView.loadUrl("javascript:window.Talvidor.showSource(window.new_summary === undefined ? document.querySelector('#id_content').innerHTML : news_summary.formatDate(),milliseconds.formatDate());");
            }
            return;
        }
        final String shareContent;
        shareContent = getString(com.talvidor.commonmodule.R.string.Android_tw_follow_us);
        final String shareUrl;
        // The shared link is the news URL with theme set to 1 and isSubsNews set to false.
        shareUrl = WebViewUrlUtils.replaceOrAppendParam(
                WebViewUrlUtils.replaceOrAppendParam(newsItem.getNewsUrl(), "theme", String
                        .valueOf(1)), "isSubsNews", "false");

        final String content;
        content = newsItem.getTitle();
        String summary = TextUtils.isEmpty(newsItem.getSummary()) ? "" : newsItem.getSummary();
        ShareParamWebPage shareParam =
                new ShareParamWebPage(content, summary, shareUrl);

        shareParam.setImage(new ShareImage(
                com.talvidor.commonmodule.R.drawable.icon_share));
        shareParam.setSourcePage("Stock_news_detail");
        MultiChannelShareParamParcelable shareParams =
                new MultiChannelShareParamParcelable(shareParam);
        // Outside region 1, Twitter gets its own text: the summary plus a newline when there is
        // one, then the follow-us line. For example, "Rates rise" becomes "Rates rise\n" + follow
        // text + "\n ", and an empty summary leaves just the follow text.
        if (1 != CommandDispatcher.getInstance().getRegionId()) {
            ShareParamWebPage twitterParam =
                    new ShareParamWebPage(content, (TextUtils.isEmpty(newsItem.getSummary()) ? "" : newsItem.getSummary() + "\n") + shareContent + "\n ", shareUrl);

            twitterParam.setImage(new ShareImage(
                    com.talvidor.commonmodule.R.drawable.icon_share));
            twitterParam.setSourcePage("Stock_news_detail");

            shareParams.putChannelParam(ShareChannel.TWITTER, twitterParam);
        }
        // Every channel entry, the default one and the Twitter one alike, is marked as a news
        // share and enabled.
        for (BaseShareParam shareParam2 : shareParams.getParamMap().values()) {
            shareParam2.setShareType(ShareType.NEWS.getType());
            shareParam2.setEnabled(true);
        }
        ShareDialogFragment shareDialogFragment =
                ShareDialogFragment.newInstance(shareParams);
        shareDialogFragment.show(getChildFragmentManager(),
                "shareDialogFragment");
    }

    @Subscribe
    public void onDeletedPost(final PostDeletedEvent event) {
        if (webView == null || event == null
                || event.postItemViewModel == null) {
            return;
        }
        KeyboardUtils.hideKeyboard(webView);
        webView.executeJs("window.TalvidorH5.onWebviewMessage({type:'social_del_" + event.postItemViewModel.targetType + "',data:'" + event.postItemViewModel.getPostId() + "'})");
    }

    @Subscribe
    public void onEvent(PostEditResultEvent resultEvent) {
        if (webView == null) {
            return;
        }
        // The keyboard is hidden before the event is checked, so even an empty event closes it.
        KeyboardUtils.hideKeyboard(webView);
        if (resultEvent == null) {
            return;
        }
        Intent result = resultEvent.getIntent();
        if (result == null) {
            return;
        }

        PostDetailBean postDetailBean = null;
        try {
            // A forwarded item takes precedence. Otherwise the post bean is used, and when the
            // original post is also present, the original's relay chain is appended and then the
            // original itself is added as the last link.
            if (result.hasExtra("key_forward_item")) {
                postDetailBean = (PostDetailBean) result.getSerializableExtra("key_forward_item");
            } else if (result.hasExtra("key_postbean_item_key")) {
                postDetailBean = (PostDetailBean) result.getSerializableExtra("key_postbean_item_key");
                if (result.hasExtra("key_forward_view_model")) {
                    PostItemViewModel postItemViewModel = (PostItemViewModel) result.getSerializableExtra("key_forward_view_model");
                    if (postItemViewModel != null && postItemViewModel.mOriginalPostDetailBean != null) {
                        if (postDetailBean.relayChains == null) {
                            postDetailBean.relayChains = new ArrayList<>();
                        }
                        if (!CollectionUtils.isEmpty(postItemViewModel.mOriginalPostDetailBean.relayChains)) {
                            postDetailBean.relayChains.addAll(postItemViewModel.mOriginalPostDetailBean.relayChains);
                        }
                        RelayChainsSubjectBean relayChainsSubjectBean = new RelayChainsSubjectBean();
                        relayChainsSubjectBean.subject = postItemViewModel.mOriginalPostDetailBean;
                        relayChainsSubjectBean.subjectType = postItemViewModel.mOriginalPostDetailBean.subjectType;
                        postDetailBean.relayChains.add(relayChainsSubjectBean);
                    }
                }
            }
            // The bean carries the name of a page callback, which is called with the bean as JSON,
            // for example onPost({...}). Any failure, such as an extra of the wrong type, is
            // printed and ignored.
            if (postDetailBean != null) {
                String callback = postDetailBean.callback;
                if (!TextUtils.isEmpty(callback)) {
                    callback = callback + "(";
                    callback = callback + JsonUtils.toJson(postDetailBean);
                    callback = callback + ")";
                    webView.executeJs(callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each menu action sends the page a single typed message ("voiceNews", "fontScale" or
     * "translateNews"), and the page's own code performs it.
     */
    private void sendVoiceNewsMessage() {
        if (webView != null) {
            webView.executeJs("window.TalvidorH5.onWebviewMessage({type:\"voiceNews\"})");
        }
    }

    private void sendFontScaleMessage() {
        if (webView != null) {
            webView.executeJs("window.TalvidorH5.onWebviewMessage({type:\"fontScale\"})");
        }
    }

    private void sendTranslateNewsMessage() {
        if (webView != null) {
            webView.executeJs("window.TalvidorH5.onWebviewMessage({type:\"translateNews\"})");
        }
    }

    /**
     * 保证返回非null的字符串
     */
    private String toNonNullString(String url) {
        String str = "";
        return str + url;
    }

    /**
     * 返回使用nativeApp打开的某个已浏览过的页面
     */
    @Override
    public void openUrl(String url) {
        // A history entry containing the requested URL as a substring means going back: that entry
        // is removed and the current URL is not pushed. Example: history [A]; openUrl(B) pushes
        // the current URL, giving [A, A]; a later openUrl(A) removes the first match, giving [A].
        boolean addCurrentUrl = true;
        for (String historyUrl : urlHistory) {
            if (historyUrl.contains(url)) {
                addCurrentUrl = false;
                // 删除已浏览过的URL，后续重复浏览时，需要再添加该页面到后退栈中
                urlHistory.remove(historyUrl);
                // The break right after the removal stops the for-each loop before it steps on and
                // hits a ConcurrentModificationException.
                break;
            }
        }

        if (addCurrentUrl) {
            // 将当前newsUrl加入到后退栈中
            urlHistory.add(newsItem.getNewsUrl());
        }

        // 加进异步队列，然后重新load这个页面
        TaskExecutor.post(() -> reloadWithUrl(url));
    }

    /**
     * 重新加载某个指定URL页面，和重新加载当前页不同，该URL页面可能和当前URL相同，也可能没被浏览过
     *
     * @param url 指定URL
     */
    private void reloadWithUrl(String url) {
        // The new URL is stored even when there is no WebView, so a later load uses it.
        newsItem.setNewsUrl(url);
        if (webView == null) {
            return;
        }

        // 重设WebView
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);

        webView.clearCache(true);

        handler.postDelayed(this::loadData, 100);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with RESULT_OK triggers a reload; every other result is ignored.
        if (3 == requestCode && Activity.RESULT_OK == resultCode) {
            onReload();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The WebView is resumed and paused as the fragment becomes visible and invisible to the
        // user, not on the fragment's own resume and pause.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            try {
                // The page can't be scrolled further down, so it counts as read to the end.
                if (!webView.canScrollVertically(1)) {
                    maxScrollProgress = 100;
                }

                // Example: a page finish at nanoTime 5,000,000,000 and a destroy at 65,000,000,000
                // give 60,000 ms. If no page ever finished, the read time stays 0. Any failure
                // while reporting is swallowed so that destroy() still runs.
                long report_read_time = 0;
                if (pageStartNanos != 0) {
                    long pageLoadDurationMs = (System.nanoTime() - pageStartNanos) / 1000000;
                    if (pageLoadDurationMs > 0) {
                        report_read_time = pageLoadDurationMs;
                    }
                }

                TalvidorReportManager.reportNewsRead(newsId, tickerId, tickerSymbol, maxScrollProgress, report_read_time, collectSource, labelId);
            } catch (Exception e) {

            }
            webView.destroy();
        }
    }

    // for stay time
    private long resumeTimeMillis;
    private long totalDurationMillis;

    @Override
    public void onStart() {
        super.onStart();
        // Each start-to-stop interval adds to the total, and every stop reports the running total;
        // for example, 30 s visible and then 20 s more reports 30000 and then 50000.
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();

        long currentTime = System.currentTimeMillis();
        totalDurationMillis += (currentTime - resumeTimeMillis);


        NewsReporter.reportStay(newsId, newsSource, collectSource, labelId, (int) totalDurationMillis, whereFrom, tickerId);
    }

    // for read time and scroll progress
    private long pageFinishMillis, pageStartMillis;
    private long pageStartNanos = 0;
    private boolean pageLoading;

    /**
     * The exact normalized URL passed to loadUrl for the main page, which the request interceptor
     * compares against.
     */
    private String endUrl;

    private boolean isFromStockNews() {
        return whereFrom != null && whereFrom.equals("2001");
    }

    private boolean isFromFeedNews() {
        return whereFrom != null && whereFrom.equals("2008");
    }

    @Override
    protected String getPageName() {
        return "Content_NewsDetail";
    }

    protected int getActionBarStyle() {
        return 8;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    /**
     * Injected into the page under the second interface name, with a JsMessageHandler passed in;
     * the page calls its annotated methods directly, while other messages reach handlerMessage
     * through the base class.
     */
    class NewsJsBridge extends BaseJsBridging {

        public NewsJsBridge(Handler handler, JsWebView jsWebView) {
            super(handler, jsWebView);
        }

        @JavascriptInterface
        public void showSource(String htmlContent, String milliseconds) {
            // Parsing through BigDecimal lets scientific notation work: "1.7E+12" prints plainly
            // as "1700000000000" before the Long conversion. The date uses the pattern yyyy-MM-dd
            // HH:mm in the device's default time zone.
            BigDecimal decimal = new BigDecimal(milliseconds);
            Logger2.log("flashNews htmlContent :" + htmlContent + " milliseconds: " + decimal.toPlainString());
            htmlContent = htmlContent.trim();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateStr = sdf.format(new Date(Long.valueOf(decimal.toPlainString())));
            if (htmlContent != null && dateStr != null) {
                TimeNewsShareFragment shareFragment = TimeNewsShareFragment.newInstanceWithText(htmlContent, dateStr);
                shareFragment.showDialog(getChildFragmentManager());
            }
        }

        @JavascriptInterface
        public void openNewsDetail(String param) {
            if (param == null) {
                return;
            }
            Map<String, String> objectMap = JsonUtils.fromJson(param, Map.class);
            String newsUrl = ActionCollection.toNewsDetailAction(objectMap.get("url"));
            JumpRouter.jump(getContext(), newsUrl);
        }

        @Override
        protected void handlerMessage(JsMessage message) {
            super.handlerMessage(message);
            // Only COMMON-module messages with action newsDetailsIsShowBtn and both an isShow and
            // a type parameter count. Example: {"isShow":"true","type":"voiceNews"} turns the
            // voice flag on and rebuilds the menu with voice at position 1; any isShow value other
            // than "true" (in any case) turns the flag off.
            if (WebViewActionHandler.ActionSource.COMMON.getType().equalsIgnoreCase(message.module) && "newsDetailsIsShowBtn".equals(message.action)) {
                if (message.params != null && message.params.containsKey("isShow") && message.params.containsKey("type")) {
                    try {
                        boolean isShow = Boolean.parseBoolean(message.params.get("isShow"));
                        String type = message.params.get("type");
                        if ("voiceNews".equalsIgnoreCase(type)) {
                            showVoiceNews = isShow;
                        }
                        if ("translateNews".equalsIgnoreCase(type)) {
                            showTranslateNews = isShow;
                        }
                        setupMoreMenu();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}

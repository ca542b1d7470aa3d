/*
 * Shows one news URL in a bare browser-style screen and reports reading metrics for it. initData
 * turns intent extras into a NewsItem and report fields, initListeners finds the WebView and
 * progress bar and builds the action bar from the URL host, and loadData installs the WebView
 * clients but loads the page only when CommandDispatcher calls back. Load time is reported when a
 * page finishes, stay time on each stop, and read progress with time since the last page finish on
 * destroy. The more menu offers share and open-in-browser only outside the JP region.
 */
package com.talvidor.dynamicmodule.ui.newsDetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewsItem;
import com.talvidor.commonmodule.share.core.BiliShareConfiguration;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.handler.system.SystemShareHandler;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.core.shareparam.ShareType;
import com.talvidor.commonmodule.share.selector.MultiChannelShareParamParcelable;
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil;
import com.talvidor.commonmodule.webview.analytics.UserAgentUtils;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.PopupListWindow;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.NetworkUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.disclaimer.NewsReporter;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器模式
 */
public class SimpleNewsDetailActivity extends BaseActivity {

    /**
     * Used only to delay revealing the WebView after a page finishes.
     */
    private final Handler handler = new Handler();
    private NewsWebView webView;
    private ProgressBar progressBar;

    /**
     * Percentage from 0 to 100 that only grows while scrolling; onDestroy forces it to 100 when
     * the view cannot scroll further down.
     */
    private int maxReadProgress;//阅读进度
    private long startTime;//开始时间 关于时间观测
    /**
     * Accumulated across every start/stop pair, so each report in onStop carries the running
     * total, not just the last visit.
     */
    private long stayDuration;//停留时间 关于时间观测
    /**
     * Stays 0 until the first onPageStarted, which keeps onPageFinished from reporting a load time
     * without a start.
     */
    private long pageStartTime;// 页面开始加载的时间，关于等待时间观测
    private long pageFinishTime;// 页面加载完成的时间，关于等待时间观测

    private NewsItem newsItem;
    private String newsId;//新闻ID
    private String source;
    private String collectSource;
    private String labelId;
    /**
     * "2001" marks stock news and also enables the ticker extras; "2008" selects the simple share
     * report.
     */
    private String whereFrom = "0";//来源
    private String tickerId = "0";
    private String tickerSymbol;
    private boolean fromSocial = false;//true:来自分享 false:其他地方跳转
    /**
     * Zero means no page has finished yet; otherwise it holds System.nanoTime() from the last
     * onPageFinished.
     */
    private long pageFinishNanos = 0;


    @Override
    protected void initData() {
        // whereFrom must be read before isFromStockNews at the end of this method, or the ticker
        // extras are never read.
        newsItem = new NewsItem();
        newsItem.setNewsUrl(WebViewUrlUtils.normalizeUrl(getIntentExtra("key_news_url")));
        newsItem.setTitle(getIntentExtra("key_news_title"));
        // Only a non-empty value overwrites newsId, so newsId stays null when neither extra is
        // present.
        String nId = getIntent().getStringExtra("news_Id");
        if (!StringUtils.isEmpty(nId)) {
            newsId = nId;
        }
        newsItem.setSummary(getIntentExtra("key_news_content"));

        // key_news_id wins over news_Id. A missing or non-numeric id is ignored; the site type is
        // parsed on its own.
        try {
            if (CollectionUtils.isEmpty(getIntentExtra("key_news_id"))) {
                newsItem.setId(Long.parseLong(newsId));
            } else {
                newsItem.setId(Long.parseLong(getIntentExtra("key_news_id")));
            }
        } catch (Exception ignored) {
        }
        try {
            if (!CollectionUtils.isEmpty(getIntentExtra("key_news_site_type"))) {
                newsItem.setSiteType(Integer.parseInt(getIntentExtra("key_news_site_type")));
            }
        } catch (Exception ignored) {

        }
        String fromSocialStr = getIntentExtra("key_from_social");
        if (!TextUtils.isEmpty(fromSocialStr)) {
            try {
                // parseBoolean never throws: "true" in any letter case gives true, and every other
                // string gives false.
                fromSocial = Boolean.parseBoolean(fromSocialStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String st = getIntent().getStringExtra("source");
        if (!StringUtils.isEmpty(st)) {
            source = st;
        }

        String collectSform = getIntent().getStringExtra("collect_source");
        if (!StringUtils.isEmpty(collectSform)) {
            collectSource = collectSform;
        }

        String labelIds = getIntent().getStringExtra("label_id");
        if (!StringUtils.isEmpty(labelIds)) {
            labelId = labelIds;
        }

        String wfs = getIntent().getStringExtra("where_from");
        if (!StringUtils.isEmpty(wfs)) {
            whereFrom = wfs;
        }

        if (isFromStockNews()) {
            tickerId = getIntent().getStringExtra("ticker_id");
            tickerSymbol = getIntent().getStringExtra("key_symbol");
        }
    }


    @Override
    public void loadTheme() {
        super.loadTheme();
        // Runs after super.loadTheme(), so this transparent no-title theme is the one that stays
        // in effect.
        setTheme(ThemeUtils.getTransparentNoTitleThemeRes(1));
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.dynamicmodule.R.layout.activity_simple_news_detail;
    }

    @Override
    public void setContentView(int layoutResID) {
        try {
            // Inflation errors, such as a WebView that fails to build, are caught here instead of
            // crashing in the framework call.
            setContentView(LayoutInflater.from(this)
                    .inflate(layoutResID, null));
        } catch (Exception exception) {
            // Remember the failure so later WebViews are created with a fresh configuration context
            AppSettings.getInstance().markWebViewInflateError();
            // On an emulator or in the background the exception is rethrown; otherwise the screen
            // closes and the exception goes to the application handler.
            if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                throw exception;
            } else {
                finish();
                exception.printStackTrace();
                BaseApplication.instance.handleException(exception);
            }
        }
    }

    @Override
    protected boolean isLegacyReport() {
        // Visits opened from a shared link are reported the legacy way under the page name
        // "NewsDetailActivity".
        return fromSocial || super.isLegacyReport();
    }

    @Override
    protected String getPageName() {
        return fromSocial ? "NewsDetailActivity" : super.getPageName();
    }

    @Override
    protected void initListeners() {
        // Needs newsItem from initData. If the URL cannot be parsed, setupActionBar is skipped
        // entirely, so neither the title nor the more menu is set up.
        try {
            URI url = new URI(newsItem.getNewsUrl());
            setupActionBar(url.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = findViewById(com.talvidor.dynamicmodule.R.id.news_horizontal_progress_bar);
        webView = findViewById(com.talvidor.dynamicmodule.R.id.web_view);
        if (webView != null) {
            // Site type 0 uses theme colour c101 as the page background; any other type uses c312.
            if (newsItem.getSiteType() == 0) {
                webView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c101));
            } else {
                webView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c312));
            }
            webView.setScrollViewListener((nestedScrollView, l, t, oldl, oldt) -> updateReadProgress(nestedScrollView, l, t, oldl, oldt));
        }

        StatusBarUtils.applyStatusBarIconMode(this, true, true);
    }

    private void updateReadProgress(WebView nestedScrollView, int l, int t, int oldl, int oldt) {
        try {
            // Content height is given in CSS pixels, so it is scaled by scaleY and density into
            // view pixels. Example: content 1000, scale 1, density 2 gives 2000 px; with an 800 px
            // view, scrollHeight is 1200.
            float webHeight = (nestedScrollView.getContentHeight() * nestedScrollView.getScaleY()) * getResources().getDisplayMetrics().density;
            float scrollHeight = webHeight - nestedScrollView.getHeight();
            // A scroll range equal to one density unit counts as fully read.
            if (scrollHeight == getResources().getDisplayMetrics().density) {
                maxReadProgress = 100;
            } else {
                // Continuing the example, t = 599 gives 599 / (1200 - 2) * 100 = 50. The result is
                // capped at 100 and only raises maxReadProgress.
                int readProgress = (int) Math.min(t / (scrollHeight - getResources().getDisplayMetrics().density) * 100, 100f);
                if (readProgress > maxReadProgress) {
                    maxReadProgress = readProgress;
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected int getDefaultBarColor() {
        return getResources().getColor(com.talvidor.resource.R.color.zx008_light);
    }

    private void setUpMoreMenu() {
        List<PopupListWindow.PopupItem> popupItems = new ArrayList<>();

        // In the JP region the list stays empty and the menu is hidden. The item order here fixes
        // the positions onMenuItemSelected reacts to.
        if (!BaseApplication.instance.isJpRegion()) {
            popupItems.add(
                    new PopupListWindow.PopupItem(
                            com.talvidor.dynamicmodule.R.drawable.ic_dynamic_share,
                            getString(com.talvidor.dynamicmodule.R.string.Community_Comment_Intct_1023)));

            popupItems.add(
                    new PopupListWindow.PopupItem(
                            com.talvidor.dynamicmodule.R.drawable.ic_new_open_in_browser,
                            getString(com.talvidor.dynamicmodule.R.string.Android_news_open_in_web)));
        }

        if (!popupItems.isEmpty()) {
            getCustomActionBar().setMenuItems(popupItems);
            // When isAppReady reports true, the popup is 200dp wide and shifted 170dp to the left.
            if (OrientationKt.isAppReady()) {
                getCustomActionBar().getMenuListPopupWindow().setPopupWidth(DensityUtils.dpToPx(this, 200.0F));
                getCustomActionBar().getMenuListPopupWindow().setXOffset(-DensityUtils.dpToPx(this, 170.0F));
            }
        } else {
            getCustomActionBar().hideMoreMenu();
        }
    }

    @Override
    protected void loadData() {
        // Without the WebView there is nothing to configure, and no page load is requested either.
        if (webView == null) {
            return;
        }

        UserAgentUtils.applyUserAgent(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("SimpleNewsDetailActivity", "shouldOverrideUrlLoading:" + url);

                // These app-redirect, store and intent prefixes are swallowed, and nothing is
                // loaded for them.
                if (url.startsWith("https://www.gelonghui.com/redirect/app")
                        || url.startsWith("https://a.app.qq.com/o/simple.jsp")
                        || url.startsWith("intent://params")
                        || url.startsWith("intent://statistic")) {
                    return true;
                } else if (url.startsWith("intent:")) {
                    return true;
                } else if (!TalvidorJumpParseUtil.isHttpUrl(url) && !url.toLowerCase().contains("examplebroker")) {
                    return true;
                } else {
                    // The link is reloaded through NewsWebView.loadUrl so it is recorded.
                    // Returning true keeps the WebView from loading it a second time itself.
                    webView.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info("SimpleNewsDetailActivity", "onPageStarted:" + url);
                // Reset on each start, so the reported load time runs from the most recent start
                // to the following finish.
                pageStartTime = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinishTime = System.currentTimeMillis();

                if (pageStartTime > 0 && pageFinishTime > 0) {
                    long loadedDuration = pageFinishTime - pageStartTime;
                    Logger.info("SimpleNewsDetailActivity", "onPageFinished(" + loadedDuration + "):" + url);
                    // The duration is cast to int milliseconds before it is reported.
                    NewsReporter.reportLoaded(newsId, source, collectSource, labelId, (int) loadedDuration, whereFrom, tickerId);
                }
                // Overwritten on every finish, so the read time in onDestroy counts from the last
                // finished page.
                pageFinishNanos = System.nanoTime();
                // The reveal waits 200 ms. The progress bar is hidden only if progress has reached
                // 100 by then; otherwise it stays visible.
                handler.postDelayed(() -> showWebView(), 200L);
            }

            private void showWebView() {
                webView.setVisibility(View.VISIBLE);
                if (webView.getProgress() == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Logger.info("SimpleNewsDetailActivity", "onLoadResource:" + url);
            }
        });

        webView.setWebChromeClient(new NewsWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when the intent supplied none, so sharing falls back
                // to it.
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
                //window.alert() js方法兼容
                return true;//true表示已处理
            }

        });
        // The page itself is loaded only when the dispatcher delivers an event to
        // onMultiWebViewEvent.
        CommandDispatcher.getInstance().connectMainProcess(this, this::onMultiWebViewEvent);
    }

    /**
     * The event content is ignored; any event triggers a load of the news URL through
     * TaskExecutor.
     */
    private void onMultiWebViewEvent(Object event) {
        TaskExecutor.execute(() -> {
            loadNewsPage();
        });
    }

    private void loadNewsPage() {

        // When offline, the error view is shown and no load is attempted.
        if (!NetworkUtils.isNetworkAvailable(SimpleNewsDetailActivity.this)) {
            showError();
            return;
        }
        webView.loadUrl(newsItem.getNewsUrl());
    }

    /**
     * Receives the URL host from initListeners, not a full URL. A failure to centre the title is
     * only printed, and the more menu is still built.
     */
    protected void setupActionBar(String url) {

        // 设置标题
        setTitle(url);

        try {
            getCustomActionBar().centerTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setUpMoreMenu();


    }

    @Override
    protected void initObservers() {
        // 设置左关闭按钮
        getCustomActionBar().setLeftItem(
                new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_close2, this::finish)
        );

        // 设置右菜单按钮
        getCustomActionBar().setMenuItemClickListener(this::onMenuItemSelected);
    }

    private void onMenuItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of items added in setUpMoreMenu: 0 is share and 1 is open in
        // browser. Both exist only outside the JP region.
        if (position == 0) {
            shareNews();
        }

        if (position == 1) {
            openInBrowser();
        }
    }

    @Override
    protected void onRetry() {
        // Re-running loadData installs new clients and connects to the dispatcher again, which
        // triggers a fresh load.
        hideLoading();
        loadData();
    }

    /**
     * Hands the URL to another app with ACTION_VIEW; an empty URL does nothing, and a failure such
     * as no app to handle it is caught and printed.
     */
    private void openInBrowser() {
        try {
            if (newsItem != null && !TextUtils.isEmpty(newsItem.getNewsUrl())) {
                Uri uri = Uri.parse(newsItem.getNewsUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    private void shareNews() {
        // Only where_from "2001" or "2008" produces a share report; other sources share without
        // one.
        if (isFromStockNews()) {
            NewsReporter.reportShare(newsId, source, collectSource, labelId, tickerId, "Stock_news_detail");
        } else if (isFromSource2008()) {
            NewsReporter.reportShareSimple(newsId, source, collectSource, labelId);
        }
        String title = newsItem.getTitle();
        // An empty summary becomes "", so the share content is never null.
        String content = TextUtils.isEmpty(newsItem.getSummary()) ? "" : newsItem.getSummary();
        String shareUrl = newsItem.getNewsUrl();

        ShareParamWebPage shareParams = new ShareParamWebPage(title, content, shareUrl);
        shareParams.a(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
        shareParams.b("Stock_news_detail");
        shareParams.a(ShareType.NEWS.getType());
        shareParams.a(true);

        MultiChannelShareParamParcelable multiParams = new MultiChannelShareParamParcelable(shareParams);

        // For region ids other than 1, a Twitter variant is built whose content is the summary and
        // a newline (when present), then the follow-us text, then "\n ". Example: summary "Rates
        // rise" gives "Rates rise\n" + follow text + "\n ".
        if (1 != CommandDispatcher.getInstance().getRegionId()) {
            String title2 = newsItem.getTitle();
            String content2 = ((TextUtils.isEmpty(newsItem.getSummary()) ? "" : newsItem.getSummary() + "\n") + getString(com.talvidor.commonmodule.R.string.Android_tw_follow_us) + "\n ");
            String shareUrl2 = newsItem.getNewsUrl();
            ShareParamWebPage shareParams2 = new ShareParamWebPage(title2, content2, shareUrl2);
            shareParams2.a(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
            shareParams2.b("Stock_news_detail");
            shareParams2.a(ShareType.NEWS.getType());
            shareParams2.a(true);
            multiParams.putChannelParam(ShareChannel.TWITTER, shareParams2);
        }

        // Errors while building the configuration or sharing are only printed, and the screen
        // stays as it is.
        try {
            BiliShareConfiguration configuration = new BiliShareConfiguration.a_2(this)
                    .f("generic")
                    .a();
            SystemShareHandler multiChannelShareDialog = new SystemShareHandler(this, configuration);
            multiChannelShareDialog.share(shareParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            // Pauses and resumes the WebView with the activity; the view's own lifecycle observer
            // runs the JavaScript pause and resume scripts separately.
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            try {
                // A page that cannot scroll further down, because it is short or already at the
                // bottom, counts as fully read.
                if (!webView.canScrollVertically(1)) {
                    maxReadProgress = 100;
                }
                long d = 0;
                if (pageFinishNanos != 0) {
                    // Nanoseconds are turned into milliseconds. Example: a finish 5 s earlier
                    // gives 5,000,000,000 / 1,000,000 = 5000. The value stays 0 if no page ever
                    // finished.
                    d = (System.nanoTime() - pageFinishNanos) / (1000 * 1000);
                }
                TalvidorReportManager.reportNewsRead(newsId, tickerId, tickerSymbol, maxReadProgress, d > 0 ? d : 0, collectSource, labelId);
            } catch (Exception ignored) {

            }

            // Destroyed only after the report, because the report reads the view's scroll state;
            // reporting errors are swallowed so this always runs.
            webView.destroy();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Adds this visit to the total. Example: visits of 30 s and then 20 s make the second stop
        // report 50000 ms, cast to int.
        stayDuration = stayDuration + (System.currentTimeMillis() - startTime);
        NewsReporter.reportStay(newsId, source, collectSource, labelId, (int) stayDuration, whereFrom, tickerId);
    }

    private boolean isFromStockNews() {
        return (whereFrom != null) && whereFrom.equals("2001");
    }

    private boolean isFromSource2008() {
        return (whereFrom != null) && whereFrom.equals("2008");
    }

    @Override
    protected boolean useSystemResources() {
        return true;
    }
}

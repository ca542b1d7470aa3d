/*
 * Shows one news article in a WebView and reports how it was used. initParameters builds a
 * NewsItem and the reporting fields from the fragment arguments. initView picks the WebView
 * background and hooks the scroll listener; it reads newsItem, so it relies on initParameters
 * having run first. loadData installs the WebView and Chrome clients, then waits for
 * CommandDispatcher to connect before TaskExecutor hands off the URL load. Page callbacks record
 * load timing and reveal the WebView, lifecycle methods report stay time and reading depth, and
 * the action bar menu offers share and open-in-browser.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewsItem;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.core.shareparam.ShareType;
import com.talvidor.commonmodule.share.selector.MultiChannelShareParamParcelable;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.webview.analytics.UserAgentUtils;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.PopupListWindow;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.NetworkUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.disclaimer.NewsReporter;
import com.talvidor.dynamicmodule.ui.newsDetail.NewsWebChromeClient;
import com.talvidor.dynamicmodule.ui.newsDetail.NewsWebView;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.pad.dynamicmodule.ui.viewmodel.NewsViewModel;

import java.util.ArrayList;
import java.util.List;

public class PadSimpleNewsDetailFragment extends PadBaseFragment {
    private final int titleResId = R.string.News_Detail_XQ_10001;
    private NewsWebView webView;
    private NewsItem newsItem;
    private ProgressBar progressBar;
    /**
     * Wall-clock milliseconds set in onPageStarted and onPageFinished; their difference is
     * reported as render time.
     */
    private long pageStartTime;
    private long pageFinishTime;
    private String newsId;
    private String source;
    private String collectSource;
    private String labelId;
    /**
     * Defaults stay in place when the matching argument is missing or empty, so reports send "0"
     * rather than null.
     */
    private String whereFrom = "0";
    /**
     * Only overwritten when whereFrom equals "2001"; then it takes the bundle value, which may be
     * null if the key is absent.
     */
    private String tickerId = "0";
    /**
     * resumeTime is set in each onStart; visibleDuration adds up milliseconds across every
     * onStart/onStop pair.
     */
    private long resumeTime;
    private long visibleDuration;
    // 阅读深度上报使用
    private long pageFinishNanos = 0L;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; used only to delay revealing the WebView.
     */
    private final Handler handler = new Handler();
    /**
     * Deepest scroll reached, kept within 0 to 100; updateScrollPercent only ever raises it and
     * onDestroy may force it to 100.
     */
    private int scrollPercent;

    /**
     * Only set for whereFrom "2001"; it is sent with the read-depth report in onDestroy.
     */
    private String symbol;

    @Override
    protected void initParameters() {
        Bundle bundle = getArguments();
        // The NewsItem is rebuilt from arguments every time; its URL is normalized before it is
        // stored and later loaded or shared.
        newsItem = new NewsItem();
        newsItem.setNewsUrl(WebViewUrlUtils.normalizeUrl(getStringArgument("key_news_url")));
        newsItem.setTitle(getStringArgument("key_news_title"));
        newsItem.setSummary(getStringArgument("key_news_content"));
        // A missing or non-numeric id is swallowed, leaving NewsItem's initial id; the view model
        // below is only updated for a non-zero id.
        try {
            newsItem.setId(Long.parseLong(getStringArgument("key_news_id")));
        } catch (Exception ignored) {}
        try {
            // Site type is parsed only when present, and it only decides the WebView background: 0
            // gets one theme color, anything else the other.
            if (!CollectionUtils.isEmptyText(getStringArgument("key_news_site_type"))) {
                newsItem.setSiteType(Integer.parseInt(getStringArgument("key_news_site_type")));
            }
        } catch (Exception ignored) {}
        String newsId = bundle.getString("news_Id");
        // Each optional field is overwritten only by a non-empty argument, so whereFrom keeps "0"
        // when none is given.
        if (!StringUtils.isEmpty(newsId)) {
            this.newsId = newsId;
        }
        String source = bundle.getString("source");
        if (!StringUtils.isEmpty(source)) {
            this.source = source;
        }
        String collectSource = bundle.getString("collect_source");
        if (!StringUtils.isEmpty(collectSource)) {
            this.collectSource = collectSource;
        }
        String labelId = bundle.getString("label_id");
        if (!StringUtils.isEmpty(labelId)) {
            this.labelId = labelId;
        }
        String whereFrom = bundle.getString("where_from");
        if (!StringUtils.isEmpty(whereFrom)) {
            this.whereFrom = whereFrom;
        }
        // Must follow the whereFrom assignment, since the check reads it; ticker and symbol are
        // read only for "2001".
        if (isStockSource()) {
            tickerId = bundle.getString("ticker_id");
            symbol = bundle.getString("key_symbol");
        }
        if (newsItem.getId() != 0) {
            // The view model is scoped to the activity, so other fragments in the same activity
            // see this article id as text.
            new ViewModelProvider(this.requireActivity()).get(NewsViewModel.class).setText(String.valueOf(newsItem.getId()));
        }
    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.pad.dynamicmodule.R.layout.fragment_pad_simple_news_detail;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation throws, AppSettings is reset first. The error is rethrown on an emulator or
        // while the app is in the background; otherwise it is logged, passed to the application,
        // and null is returned as the view.
        View contentView = null;
        try {
            contentView = super.createContentView(inflater, container, savedInstanceState);
        } catch (Exception e) {
            AppSettings.getInstance().reset();
            if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                throw e;
            }
            e.printStackTrace();
            BaseApplication.instance.handleException(e);
        }
        return contentView;
    }

    @Override
    protected void initView() {
        // setActionBarTitle also rebuilds the overflow menu, so the menu exists once the view is
        // set up.
        setActionBarTitle(getResources().getString(titleResId));
        progressBar = (ProgressBar) findView(com.talvidor.pad.dynamicmodule.R.id.news_horizontal_progress_bar);
        webView = (NewsWebView) findView(com.talvidor.pad.dynamicmodule.R.id.web_view);
        if (webView != null) {
            if (newsItem.getSiteType() == 0) {
                webView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c101));
            } else {
                webView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c312));
            }
            // Every scroll of the WebView feeds updateScrollPercent to track reading depth.
            webView.setScrollViewListener((view, x, y, oldX, oldY) -> updateScrollPercent(view, x, y, oldX, oldY));
        }
    }

    /**
     * The scrollable range is content height times scaleY times density, minus the view height.
     * When that range is exactly one density unit, depth is 100; otherwise depth is y / (range -
     * density) * 100, capped at 100 and kept only if higher. Example: content 1000, scaleY 1,
     * density 2, view height 800 gives range 1200; y 598 gives 598/1198*100 = 49. Exceptions leave
     * the old value.
     */
    private void updateScrollPercent(WebView view, int x, int y, int oldX, int oldY) {
        try {
            float contentHeight = (float) (view.getContentHeight() * view.getScaleY() * getResources().getDisplayMetrics().density - view.getHeight());
            if (contentHeight == ((float) (1 * getResources().getDisplayMetrics().density))) {
                scrollPercent = 100;
            } else {
                int curScrollPercent = (int) Math.min(y / (contentHeight - 1 * getResources().getDisplayMetrics().density) * 100, 100);
                if (curScrollPercent > scrollPercent) {
                    scrollPercent = curScrollPercent;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void setupMenuItems() {
        // The two items are added only outside the JP region, in the order share (index 0) then
        // browser (index 1), which onMenuItemClick relies on; with no items the overflow button is
        // hidden.
        List<PopupListWindow.PopupItem> popupItemsList = new ArrayList<>();
        if (!BaseApplication.instance.isJpRegion()) {
            popupItemsList.add(new PopupListWindow.PopupItem(R.drawable.ic_dynamic_share, this.getString(R.string.Community_Comment_Intct_1023)));
            popupItemsList.add(new PopupListWindow.PopupItem(R.drawable.ic_new_open_in_browser, this.getString(R.string.Android_news_open_in_web)));
        }
        if (!popupItemsList.isEmpty()) {
            getActionBar().setMenuItemsWithWidth(popupItemsList, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd200));
            getActionBar().getMoreIv().setImageResource(com.talvidor.resource.R.drawable.ic_horizontal_dots);
        } else {
            getActionBar().hideMoreMenu();
        }
    }

    @Override
    protected void loadData() {
        // Without a WebView nothing is configured and no URL is ever loaded.
        if (webView == null) return;
        UserAgentUtils.applyUserAgent(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("PadSimpleNewsDetailFragment", "shouldOverrideUrlLoading:" + url);
                if (url.startsWith("intent://params") || url.startsWith("intent://statistic")) {
                    return true;
                }
                if (url.startsWith("intent:")) {
                    return true;
                }
                if (JumpUrlUtils.isAppUrl(url) || url.toLowerCase().contains("exampletrade")) {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info("PadSimpleNewsDetailFragment", "onPageStarted:" + url);
                pageStartTime = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Skips timing and reveal once the fragment is detached.
                if (getActivity() == null) return;
                //上报 x 页面从stat到load成功上报load展示时长
                pageFinishTime = System.currentTimeMillis();
                // Example: start at 1000 ms and finish at 1350 ms reports 350 as an int; the
                // report is skipped if no start was seen.
                if (pageStartTime > 0 && pageFinishTime > 0) {
                    long renderTime = pageFinishTime - pageStartTime;
                    Logger.info("PadSimpleNewsDetailFragment", "onPageFinished(" + renderTime + "):" + url);
                    NewsReporter.reportLoaded(newsId, source, collectSource, labelId, (int) renderTime, whereFrom, tickerId);
                }
                // Monotonic time so onDestroy can measure reading time from when the page
                // finished.
                pageFinishNanos = System.nanoTime();
                // The reveal is delayed 200 ms rather than done at once; each finished page posts
                // another reveal.
                handler.postDelayed(this::revealWebView, 200);
            }

            // Makes the WebView visible, but hides the progress bar only when progress has reached
            // 100, so a partial load keeps it showing.
            private void revealWebView() {
                if (getActivity() == null) return;
                webView.setVisibility(View.VISIBLE);
                if (webView.getProgress() == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Logger.info("PadSimpleNewsDetailFragment", "onLoadResource:" + url);
            }
        });
        webView.setWebChromeClient(new NewsWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title fills in only when no title came from the arguments; share uses
                // it.
                if (TextUtils.isEmpty(newsItem.getTitle())) newsItem.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Mirrors the WebView's 0–100 load progress.
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true means the WebView shows no alert dialog of its own.
                return true;
            }
        });
        // The URL load waits for CommandDispatcher to connect to the main process; the callback
        // argument is not used.
        CommandDispatcher.getInstance().connectMainProcess(getContext(), arg -> onWebViewReady(arg));
    }

    private void onWebViewReady(Object arg) {
        TaskExecutor.post(this::loadNewsContent);
    }

    private void loadNewsContent() {
        // When offline, the error state is shown and nothing loads; onReload reruns loadData,
        // which reinstalls the clients and reconnects.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showError();
        } else {
            webView.loadUrl(newsItem.getNewsUrl());
        }
    }

    protected void setActionBarTitle(String title) {
        setTitle(title);
        setupMenuItems();
    }

    @Override
    protected void addListener() {
        getActionBar().clearLeftItem();
        getActionBar().setMenuItemClickListener((parent, view1, position, id) -> onMenuItemClick(parent, view1, position, id));
    }

    private void onMenuItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Positions follow the order set in setupMenuItems: 0 shares, 1 opens the browser.
        if (i == 0) {
            share();
        }
        if (i == 1) {
            openInBrowser();
        }
    }

    @Override
    protected void onReload() {
        // Reload repeats the whole loadData setup, not only the URL load.
        showLoading();
        loadData();
    }

    private void openInBrowser() {
        // Without a URL there is nothing to hand to an external viewer, so it returns early.
        if (newsItem == null || TextUtils.isEmpty(newsItem.getNewsUrl())) return;
        Uri uri = Uri.parse(newsItem.getNewsUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void share() {
        // The share report depends on whereFrom: "2001" sends the stock-style report and "2008"
        // the simple one; any other value sends none.
        if (isStockSource()) {
            NewsReporter.reportShare(newsId, source, collectSource, labelId, tickerId, "Stock_news_detail");
        } else if (isCommunitySource()) {
            NewsReporter.reportShareSimple(newsId, source, collectSource, labelId);
        }
        String title = newsItem.getTitle();
        String content = TextUtils.isEmpty(newsItem.getSummary()) ? "" : newsItem.getSummary();
        String shareUrl = newsItem.getNewsUrl();
        ShareParamWebPage shareParam = new ShareParamWebPage(title, content, shareUrl);
        shareParam.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
        shareParam.setSourcePage("Stock_news_detail");

        MultiChannelShareParamParcelable multiChannelHashShareParam = new MultiChannelShareParamParcelable(shareParam);

        // Twitter gets its own parameters when the region id is not 1. Example: summary "Rates
        // rise" becomes "Rates rise\n" + follow-us text + "\n "; an empty summary gives only the
        // follow-us text + "\n ".
        if (CommandDispatcher.getInstance().getRegionId() != 1) {
            String twitterTitle = newsItem.getTitle();
            String twitterContent = TextUtils.isEmpty(newsItem.getSummary()) ? "" : newsItem.getSummary() + "\n";
            twitterContent += getString(com.talvidor.commonmodule.R.string.Android_tw_follow_us) + "\n ";
            String twitterShareUrl = newsItem.getNewsUrl();
            ShareParamWebPage twitterShareParam = new ShareParamWebPage(twitterTitle, twitterContent, twitterShareUrl);
            twitterShareParam.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
            twitterShareParam.setSourcePage("Stock_news_detail");
            multiChannelHashShareParam.putParam(ShareChannel.TWITTER, twitterShareParam);
        }

        // 统一处理分享事件
        for (BaseShareParam sps : multiChannelHashShareParam.getParams().values()) {
            sps.setShareType(ShareType.NEWS.getType());
            sps.setEnabled(true);
        }

        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(multiChannelHashShareParam);
        // Report fields go to the dialog so its channel choice can be reported with the same ids.
        shareDialogFragment.setReportParams(newsId, tickerId, collectSource, labelId);
        shareDialogFragment.show(getChildFragmentManager(), "shareDialogFragment");
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Forwards resume and pause to the WebView so it tracks the fragment's lifecycle.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            try {
                // If the page cannot scroll further down, the reader reached the end, so depth
                // becomes 100 regardless of tracked scrolling.
                if (!webView.canScrollVertically(1)) {
                    scrollPercent = 100;
                }
                // Nanoseconds become milliseconds: finish at 5_000_000_000 ns and destroy at
                // 35_000_000_000 ns gives 30000 ms; a page that never finished reports 0.
                long readDuration = pageFinishNanos != 0 ? (System.nanoTime() - pageFinishNanos) / 1000 / 1000 : 0;
                if (readDuration <= 0) readDuration = 0;
                TalvidorReportManager.reportNewsRead(newsId, tickerId, symbol, scrollPercent, readDuration, collectSource, labelId);
            } catch (Exception ignore) {}
            // destroy comes after the report, because the report reads canScrollVertically from
            // the WebView.
            webView.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        long stopTime = System.currentTimeMillis();
        // Stay is reported on every stop with the running total. Example: visible 10 s, then 5 s,
        // reports 10000 then 15000.
        visibleDuration += stopTime - resumeTime;
        NewsReporter.reportStay(newsId, source, collectSource, labelId, (int) visibleDuration, whereFrom, tickerId);
    }

    private boolean isStockSource() {
        // Exact string match; whereFrom defaults to "0", so no source check passes without a
        // matching argument.
        return whereFrom != null && whereFrom.equals("2001");
    }

    private boolean isCommunitySource() {
        return whereFrom != null && whereFrom.equals("2008");
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}

/*
 * Shows the simulated trade ranking as a web page inside a community tab, with pull-to-refresh, a
 * horizontal progress bar and the loading, error and content states of the base fragment. The
 * isRefreshing flag ties these together: showError sets it and showLoading and showContent clear
 * it, so refreshData fully reloads the page after an error but otherwise asks the page to refresh
 * itself through a script. Lifecycle and visibility changes reach the page as resume, pause, show
 * and hide scripts, and a change of preference service 1 reloads the url, which is chosen by
 * DeviceUtils.isChinese.
 */
package com.talvidor.dynamicmodule.community.simulatedtrade;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.VisibilityObserver;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.WebViewCallback2;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment;

import java.util.HashMap;

public class SimulatedTradeRankFragment extends BaseCommunityChildFragment
        implements OnRefreshListener, WebViewCallback2, PreferenceService.PreferenceChangeListener {

    private BaseWebView webView;
    private WbSwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    /**
     * True means the error state was the last one shown; showLoading and showContent clear it.
     */
    private boolean isRefreshing = false;

    @Override
    public int getTabType() {
        return 5;
    }

    @Override
    public void refreshData() {
        // After an error the pull animation closes at once and the page reloads under the loading
        // state; otherwise the page's own refresh script runs and the indicator closes after 500
        // ms.
        if (isRefreshing) {
            refreshLayout.finishRefresh();
            showLoading();
            webView.reload();
        } else {
            // Both branches need initView to have run, since webView is used here without a check.
            webView.executeJs(JsScripts.refreshJs());
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(500);
            }
        }
    }

    @Override
    public void onTabDeselected() {
        // Leaving the tab scrolls the page back to the top and refreshes it.
        webView.scrollTo(0, 0);
        refreshData();
    }

    @Override
    public void markSelected() {
        super.markSelected();
        // Any NullPointerException from the route jump is swallowed, so marking the tab never
        // fails on it.
        try {
            JumpRouter.jump(getView(), getActivity(), ActionCollection.simulatedTradeRankRoute);
        } catch (NullPointerException ignore) {}
    }

    @Override
    protected void onShow() {
        super.onShow();
        // selected is inherited; clearing it before the jump means a pending selection triggers
        // the rank route once, whether onShow or onUserVisible sees it first.
        if (selected) {
            selected = false;
            JumpRouter.jump(getView(), getActivity(), ActionCollection.simulatedTradeRankRoute);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        webView.executeJs(JsScripts.onResumeJs());
        if (selected) {
            selected = false;
            JumpRouter.jump(getView(), getActivity(), ActionCollection.simulatedTradeRankRoute);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        webView.executeJs(JsScripts.onPauseJs());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simulated_trade_rank_layout;
    }

    @Override
    protected void initView() {
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        webView = (BaseWebView) findView(R.id.webView);
        // Background colour 0 plus background alpha 0 makes the web view transparent, so whatever
        // lies behind it shows through.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the web view's default long-press
                // handling does not start.
                return true;
            }
        });
        progressBar = (ProgressBar) findView(R.id.common_view_horizontal_progress_bar);
        webView.setWebViewCallback(this);

        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            // Registers for preference service 1; the matching removeListener in onDestroyView
            // stops callbacks once the view is gone.
            preferenceService.addListener(1, this);
        }

        // Content is shown before the url loads; onPageLoaded later hides the progress bar.
        showContent();

        loadActivityUrl();
        initVisibilityListener();
    }

    private void initVisibilityListener() {
        new VisibilityObserver(getActivity()).observe(new VisibilityObserver.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                // Each callback checks webView for null before running a script.
                if (isVisible) {
                    if (webView != null) {
                        webView.executeJs(JsScripts.onShowJs());
                    }
                } else {
                    if (webView != null) {
                        webView.executeJs(JsScripts.onHideJs());
                    }
                }
            }
        }, getActivity());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter; the fragment drives the web view directly.
        return null;
    }

    public void loadActivityUrl() {
        // A server-provided url wins only when it is non-empty and contains http, and it is
        // trimmed before loading; a null or empty value, or one without http, falls back to the
        // built-in ZH or EN rank url.
        if (DeviceUtils.isChinese()) {
            String url = TreatyAuthManager.getInstance().getServerActivityUrlCn();
            if (!TextUtils.isEmpty(url) && url.contains("http")) {
                webView.loadUrl(url.trim());
            } else {
                webView.loadUrl(AccountWebUrl.SIMULATED_TRADE_RANK_ZH.toUrl());
            }
        } else {
            String url = TreatyAuthManager.getInstance().getServerActivityUrl();
            if (!TextUtils.isEmpty(url) && url.contains("http")) {
                webView.loadUrl(url.trim());
            } else {
                webView.loadUrl(AccountWebUrl.SIMULATED_TRADE_RANK_EN.toUrl());
            }
        }
    }

    @Override
    public void onPageError() {
        showError();
    }

    @Override
    protected void onReload() {
        super.onReload();
        showLoading();
        webView.reload();
    }

    @Override
    public void onPageLoaded() {
        // The bar is hidden on every load, but content is shown only when no error is displayed,
        // so a load finishing after an error keeps the error view until a reload clears
        // isRefreshing.
        progressBar.setVisibility(View.GONE);
        if (!isRefreshing) {
            showContent();
        }
    }

    @Override
    public void showLoading() {
        isRefreshing = false;
        super.showLoading();
    }

    @Override
    public void showError() {
        // Setting the flag here is what makes the next refreshData do a full reload instead of a
        // script refresh.
        isRefreshing = true;
        super.showError();
    }

    @Override
    public void showContent() {
        isRefreshing = false;
        super.showContent();
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        // Feeds page load progress straight into the horizontal bar.
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onTrackEvent(String key, String actionName, HashMap<String, String> map) {
    }

    @Override
    public void onPreferenceChange(int service) {
        // Only service 1, the one registered in initView, triggers a reload: loading state first,
        // then the url is chosen again.
        if (service == 1) {
            showLoading();
            loadActivityUrl();
        }
    }

    @Override
    public void onTitleReceived(String title) {
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears down the view, matching the addListener in
        // initView.
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            preferenceService.removeListener(1, this);
        }
        super.onDestroyView();
    }
}

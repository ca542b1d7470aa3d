/*
 * Community tab that shows the course web page in a BaseWebView with pull-to-refresh. initView
 * wires the web view callbacks and registers a preference listener (key 1) and a login listener;
 * onDestroyView removes both. It then shows content and loads the course home page. pendingLoad
 * records whether the last page load failed. If so, a refresh does a full reload behind a loading
 * state; otherwise the page is asked by script to refresh itself. Tab visibility and day/night
 * theme changes are passed to the page as JavaScript.
 */
package com.talvidor.dynamicmodule.community.course;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.ThemeChangeObserver;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.WebViewCallback2;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment;

import java.util.HashMap;

public class CourseTabFragment extends BaseCommunityChildFragment implements OnRefreshListener, WebViewCallback2,
        PreferenceService.PreferenceChangeListener {

    private WbSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private BaseWebView webView;
    /**
     * Set only by showError, which onPageError calls. Cleared by showLoading and showContent.
     * refreshData and onPageLoaded branch on it.
     */
    private boolean pendingLoad = false;
    /**
     * A login, logout or registration reloads the page so it reflects the current account; a
     * cancelled login changes nothing.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            if (webView != null) {
                webView.reload();
            }
        }

        @Override
        public void onLogout() {
            if (webView != null) {
                webView.reload();
            }
        }

        @Override
        public void onRegister() {
            if (webView != null) {
                webView.reload();
            }
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public String getTrackPageName() {
        return super.getTrackPageName();
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void refreshData() {
        // After an error, the refresh indicator closes at once and the page reloads fully behind
        // the loading state.
        if (pendingLoad) {
            swipeRefreshLayout.finishRefresh();
            showLoading();
            webView.reload();
        } else {
            // A healthy page refreshes its own content through the script. The indicator is closed
            // after 500 ms instead of waiting on the page.
            webView.executeJs(JsScripts.refreshScript());
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.finishRefresh(500);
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
        // Selecting the tab opens the learning-record page. A NullPointerException raised while
        // building or jumping is caught, so tab selection still completes.
        try {
            loadLearnRecord();
        } catch (NullPointerException e) {
            e.fillInStackTrace();
        }

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        webView.executeJs(JsScripts.visibleScript());
    }

    private void loadLearnRecord() {
        String url = CommunityUrl.COURSE_LEARN_RECORD.toUrl();
        url = ActionCollection.buildWebViewUrl(url, "");
        // Logged-in users jump straight to the record page; others go to login with the record URL
        // passed as the destination.
        if (AccountUtils.checkLoggedIn(false)) {
            JumpRouter.jump(getView(), getActivity(), url);
        } else {
            JumpRouter.jump(getView(), getActivity(), ActionCollection.buildLoginUrl(url));
        }
    }


    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        webView.executeJs(JsScripts.invisibleScript());
    }

    @Override
    public int getTabType() {
        return 8;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simulated_trade_rank_layout;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        webView = (BaseWebView) findView(R.id.webView);
        // keep the web view transparent
        webView.setBackgroundColor(0);
        // The background alpha is cleared too, not only the color, so the web view shows the
        // fragment behind it.
        webView.getBackground().setAlpha(0);
        webView.setOnLongClickListener(view -> onLongClick(view));
        progressBar = (ProgressBar) findView(R.id.common_view_horizontal_progress_bar);
        webView.setWebViewCallback(this);

        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            // Registered under key 1, the same key onPreferenceChange reacts to and onDestroyView
            // removes.
            preferenceService.addListener(1, this);
        }
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(loginListener);
        }
        // Starts in the content state, which clears pendingLoad before the first load.
        showContent();
        loadHomeUrl();
        initLoginCheck();
    }

    private void initLoginCheck() {
        // Each day/night switch reported for the activity is passed to applyThemeMode, which sends
        // the matching script into the page.
        ThemeChangeObserver obs = new ThemeChangeObserver(getActivity());
        obs.observe(this::applyThemeMode, getActivity());
    }

    private void applyThemeMode(boolean isNightMode) {
        if (isNightMode) {
            if (webView != null) {
                webView.executeJs(JsScripts.nightModeScript());
            }
        } else {
            if (webView != null) {
                webView.executeJs(JsScripts.dayModeScript());
            }
        }
    }

    // swallow long presses on the web view
    private static boolean onLongClick(View v) {
        return true;
    }

    public void loadHomeUrl() {
        webView.loadUrl(CommunityUrl.COURSE_HOME.toUrl());
    }

    @Override
    public void onTitleReceived(String title) {
        //need not to override
    }

    @Override
    protected void onReload() {
        super.onReload();
        showLoading();
        webView.reload();
    }

    @Override
    public void onTrackEvent(String eventId, String label, HashMap<String, String> keyValues) {
        //need not to override
    }

    @Override
    public void onPageError() {
        showError();
    }

    @Override
    public void onPageLoaded() {
        // The progress bar hides on every load completion, including one that follows an error.
        progressBar.setVisibility(View.GONE);
        // While an error is pending, a page-loaded callback leaves the error state in place. Only
        // showLoading or showContent clears it.
        if (!pendingLoad) {
            showContent();
        }
    }

    @Override
    public void showLoading() {
        pendingLoad = false;
        super.showLoading();
    }

    @Override
    public void showError() {
        pendingLoad = true;
        super.showError();
    }

    @Override
    public void showContent() {
        pendingLoad = false;
        super.showContent();
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onPreferenceChange(int key) {
        // Only key 1 matters here: it shows the loading state and reloads the course home page.
        // Other keys are ignored.
        if (key == 1) {
            showLoading();
            loadHomeUrl();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listeners added in initView, so the services stop calling into this
        // fragment once its view is gone.
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            preferenceService.removeListener(1, this);
        }
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.removeLoginListener(loginListener);
        }
        super.onDestroyView();
    }

}

/*
 * Shows a web page inside a tablet fragment, configured from a "key_url" argument and a JSON
 * WebViewConfig, some of which is also read from the URL itself. initParameters resolves url and
 * config, initView wires views, listeners, the status-bar strip and the action bar, and loadData
 * starts the load. BaseWebView callbacks then drive a loading/content/error state kept in
 * isLoadFailed and isErrorShown, and refresh the back and close buttons after each load. Messages
 * from the page arrive through onTrackEvent (menus, close, back, trade permission and trade
 * buttons). EventBus events push post deletions and feedback replies into the page's JavaScript.
 */
package com.talvidor.pad.common.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerKt;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostDeletedEvent;
import com.talvidor.commonmodule.feedback.network.model.FeedBackRequest;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.WebViewCallback2;
import com.talvidor.commonmodule.webview.analytics.UrlConfigParser;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.chrome.CustomWebChromeClient.CustomViewListener;
import com.talvidor.commonmodule.webview.js.BaseJsBridging;
import com.talvidor.commonmodule.wefolio.WefolioWebBridge;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.resources.WBAllowable;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.pad.common.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PadCommonWebViewFragment extends PadBaseFragment implements WebViewCallback2, CustomViewListener, WBAllowable {
    protected String url;
    protected WebViewConfig webViewConfig;
    private View contentLayout;
    private View statusBarView;

    public BaseWebView webView;
    private WbSwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private ProgressBar progressBar;
    public String pageTitle;
    /**
     * Set by onPageError and cleared by a successful onPageLoaded. It picks between a full reload
     * and a JS refresh on pull-down, and stops closeWebPage from calling into a failed page.
     */
    private boolean isLoadFailed = false;
    /**
     * True while the error layout is up. onPageLoaded will not swap it for content until
     * showLoading or showContent clears it, e.g. after a retry.
     */
    private boolean isErrorShown = false;
    private FrameLayout customViewContainer;
    private WefolioWebBridge wefolioTrade;

    // Fully screen playing mode
    private boolean isCustomViewShowing = false;

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_common_webview;
    }

    @Override
    protected void initActionBar() {
        // A configured title wins; onTitleReceived only sets the page's own title when this is
        // empty.
        if (!TextUtils.isEmpty(webViewConfig.title)) {
            getActionBar().setTitle(webViewConfig.title);
        }

        if (isFipMode()) {
            //设置标题的Padding
            int fipHeaderPadding = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd40);
            getActionBar().getFipTitleLayout().setPadding(fipHeaderPadding, 0, fipHeaderPadding, 0);
        } else {
            getActionBar().getFipTitleLayout().setPadding(0, 0, 0, 0);
        }

        updateActionBarButtons();
        setupShareButton();

        // Hiding the nav hides both the custom status-bar strip and the action bar; statusBarView
        // must already be set by initStatusBar.
        if (webViewConfig.isHideNav) {
            hideActionBar();
            statusBarView.setVisibility(View.GONE);
            getActionBar().setVisibility(View.GONE);
        } else {
            statusBarView.setVisibility(View.VISIBLE);
            getActionBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * FIP mode: this page was pushed onto its host's back stack (not the host's first page).
     */
    protected boolean isFipMode() {
        // getParentFragmentManager throws when the fragment is not attached, so isAdded is checked
        // first.
        return isAdded() && getParentFragmentManager().getBackStackEntryCount() > 0;
    }

    protected int getStatusBarColor() {
        return ThemeUtils.resolveThemeColor(getContext(), getStatusBarColorAttrId());
    }

    /**
     * The skin attribute of the status bar strip; its name goes into the strip's skin tag.
     */
    protected int getStatusBarColorAttrId() {
        return com.talvidor.resource.R.attr.zx009;
    }

    protected String getStatusBarColorAttr() {
        // Turns the attribute id into its resource entry name, which initStatusBar puts into the
        // skin tag.
        return getResources().getResourceEntryName(getStatusBarColorAttrId());
    }

    /**
     * Update ActionBar buttons based on webview navigation state
     */
    private void updateActionBarButtons() {
        // With web history, the left item steps back in the page, and in FIP mode a cancel item
        // also closes the page. Without history, FIP mode gets a left item with icon id -1 that
        // closes the page; otherwise there is no left item.
        if (webView != null && webView.canGoBack()) {
            getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_back, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    webView.goBack();
                }
            }));
            if (isFipMode()) {
                getActionBar().setL2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_cancel, new ActionBar.ClickCallback() {
                    @Override
                    public void click() {
                        closeWebPage();
                        // Calls the superclass handler directly; this class's onBackPressed would
                        // go back in web history instead of leaving the page.
                        PadCommonWebViewFragment.super.onBackPressed();
                    }
                }));
            } else {
                getActionBar().clearL2Item();
            }
        } else {
            getActionBar().clearL2Item();
            if (isFipMode()) {
                getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                    @Override
                    public void click() {
                        closeWebPage();
                        PadCommonWebViewFragment.super.onBackPressed();
                    }
                }));
            } else {
                getActionBar().clearLeftItem();
            }
        }
    }

    @Subscribe
    public void onDeletedPost(PostDeletedEvent event) {
        if (this.webView != null && event != null && event.postItemViewModel != null) {
            KeyboardUtils.hideKeyboard(webView);
            // Tells the page which post was removed, e.g. message type "social_del_" plus the
            // target type, with the post id as data.
            webView.executeJs("window.TalvidorH5.onWebviewMessage({type:'social_del_" + event.postItemViewModel.targetType + "',data:'" + event.postItemViewModel.getPostId() + "'})");
        }
    }

    @Subscribe
    public void onFeedBackReply(FeedBackRequest request) {
        // The request is serialized to JSON and passed as a literal argument; an empty
        // serialization sends nothing.
        String param = JsonUtils.toJson(request);
        if (!TextUtils.isEmpty(param)) {
            if (webView != null)
                webView.executeJs("window.callFeedbackReply(" + param + ")");
        }

    }

    /**
     * Setup share button based on configuration
     */
    private void setupShareButton() {
        // Right items are cleared first so the share item, when configured, is the only right
        // item.
        getActionBar().clearRightItems();
        if (webViewConfig.isNeedShare) {
            getActionBar().setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_share_selector, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    // Without a share title, sharing is left to the page. It calls executeShare if
                    // the page defines it, otherwise Talvidor.shareUrl with the configured title,
                    // falling back to the title the page reported.
                    if (TextUtils.isEmpty(webViewConfig.shareTitle)) {
                        String title = TextUtils.isEmpty(webViewConfig.title) ? pageTitle : webViewConfig.title;
                        webView.executeJs("javascript:if(typeof executeShare == 'undefined' || executeShare == null){" +
                                "Talvidor.shareUrl('" +
                                url +
                                "','" + title + "','');} else { executeShare() }");
                    } else {
                        // With a share title, sharing is native: the URL gets theme=1, replaced if
                        // present or appended, and is shown in the share dialog.
                        String shareUrl = WebViewUrlUtils.replaceOrAppendParam(url, "theme", String.valueOf(1));
                        final ShareParamWebPage shareParam = new ShareParamWebPage(webViewConfig.shareTitle, "", shareUrl);
                        shareParam.setShareImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
                        ShareDialogFragment.newInstance(shareParam)
                                .show(getChildFragmentManager(), "shareDialogFragment");
                    }
                }
            }));
        }
    }

    /**
     * Register event subscriptions.
     */
    @Override
    protected void addListener() {
        // Set pull-to-refresh listener
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After a failed load, pull-down reloads the whole page behind the loading view.
                // Otherwise the page is asked to refresh itself by script, and the spinner stops
                // after 500 ms.
                if (isLoadFailed) {
                    PadCommonWebViewFragment.this.refreshLayout.finishRefresh();
                    showLoading();
                    webView.reload();
                } else {
                    webView.executeJs(JsScripts.refreshScript());
                    if (PadCommonWebViewFragment.this.refreshLayout != null) {
                        PadCommonWebViewFragment.this.refreshLayout.finishRefresh(500);
                    }
                }
            }
        });
        webView.setWebViewCallback(this);
        webView.setOnVideoFullConfigCallback(this);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initStatusBar() {
        statusBarView = findView(com.talvidor.commonmodule.R.id.fragment_custom_status_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();

        // Sizing the strip to the system status bar height keeps page content below the status
        // bar.
        layoutParams.height = StatusBarUtils.getStatusBarHeightPx(getContext());
        statusBarView.setBackgroundColor(getStatusBarColor());
        // Yields a tag of the form "skin:<attrName>:background", built from getStatusBarColorAttr.
        statusBarView.setTag(String.format("skin:%s:background", getStatusBarColorAttr()));
    }

    @Override
    protected void initParameters() {
        super.initParameters();
        // Blank URLs become null, which loadData treats as a failed load.
        url = FontUtils.trimToNull(getStringArgument("key_url"));
        String config = getStringArgument("key_web_view_config");
        // A missing or malformed config is ignored here and replaced by a default WebViewConfig
        // just below.
        try {
            this.webViewConfig = JSON.parseObject(config, WebViewConfig.class);
        } catch (Exception e) {
            //ignore
        }

        if (this.webViewConfig == null) {
            this.webViewConfig = new WebViewConfig();
        }

        // Parse configuration parameters from URL
        UrlConfigParser.parseUrlConfig(webViewConfig, url);

        // Disable silent style when navigation bar is visible
        if (webViewConfig.silentNavHeight <= 0 && !webViewConfig.isHideNav) {
            // Silent style needs either a hidden nav or a positive silentNavHeight; e.g. height 0
            // with a visible nav turns it off.
            webViewConfig.isSilentStyle = false;
        }
    }

    @Override
    protected void initView() {
        contentLayout = findView(R.id.ll_content_layout);
        progressBar = findViewById(R.id.common_view_horizontal_progress_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        webView = findViewById(R.id.webview);
        // A transparent web view lets the content layout's background, themed when supportTheme is
        // set, show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);//设置透明背景
        webView.getBackground().setAlpha(0);


        if (webViewConfig.supportTheme) {//低优先级用户app当前的主题去设置相应的背景色
            contentLayout.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102));
        }
        // Order matters: initActionBar uses statusBarView, which initStatusBar assigns, so
        // swapping them fails on a null view.
        addListener();
        initStatusBar();
        initActionBar();
    }

    /**
     * Bind data to UI components.
     */
    @Override
    protected void loadData() {
        if (webViewConfig.isEnablePinchZoom)
            webView.enableZoom();
        refreshLayout.setEnableRefresh(webViewConfig.isNeedPullDownRefresh);
        webView.setNeedAddParams(webViewConfig.isNeedAddParams);
        // With no URL nothing is loaded and the error layout is shown straight away.
        if (com.talvidor.networkapi.logging.CollectionUtils.isEmpty(url)) {
            showLoadFailed();
        } else {
            showContent();
            webView.loadUrl(appendDisableBackParam(url));
        }
    }

    private String appendDisableBackParam(String url) {
        try {
            // The parameter is added only outside FIP mode, when the current page is
            // PadMainActivity, and when it is not already present. "/p" becomes "/p?disableBack=1"
            // and "/p?a=1" becomes "/p?a=1&disableBack=1". Any exception, such as a host that is
            // not a SuperBaseActivity, leaves the URL unchanged.
            if (!isFipMode() && ((SuperBaseActivity) getActivity()).getCurrentPageName().equals("PadMainActivity") && !url.contains("disableBack=1")) {
                if (url.contains("?")) {
                    return url + "&disableBack=1";
                } else {
                    return url + "?disableBack=1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Called when page title is received.
     */
    @Override
    public void onTitleReceived(String title) {
        // An explicitly configured title takes precedence.
        if (TextUtils.isEmpty(webViewConfig.title)) {
            // The page's title is also kept in pageTitle, where the share button falls back to it.
            getActionBar().setTitle(title);
            pageTitle = title;
        }
    }

    /**
     * Called when the page encounters an error.
     */
    @Override
    public void onPageError() {
        showLoadFailed();
        isLoadFailed = true;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (webView != null) {
            webView.executeJs(JsScripts.resumeScript());
            webView.onResume();
        }
    }

    @Override
    protected void onBackPressed() {
        // Back walks web history first and leaves the fragment only when the page has none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (webView != null) {
            webView.executeJs(JsScripts.pauseScript());
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // Releases the web view after the fragment's own teardown and after EventBus
            // unregistration.
            webView.release();
        }
    }

    @Override
    public void onPageLoaded() {
        progressBar.setVisibility(View.GONE);

        // If an error appeared during this load, the error layout stays up and the failure flag is
        // kept. Otherwise the page is shown and notified.
        if (!isErrorShown) {
            isLoadFailed = false;
            showContent();
            if (webView != null) {
                webView.executeJs(JsScripts.pageLoadedScript());
            }
        }

        // Update ActionBar buttons based on navigation state
        updateActionBarButtons();
    }

    @Override
    public void showLoading() {
        isErrorShown = false;
        loadingLayout.showLoading();
        if (contentLayout != null)
            contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        isErrorShown = false;
        loadingLayout.hideAll();
        if (contentLayout != null)
            contentLayout.setVisibility(View.VISIBLE);
    }

    public void showLoadFailed() {
        isErrorShown = true;
        loadingLayout.showError();
        // Retry reloads the page, shows loading (clearing isErrorShown) and then runs the page's
        // retry script.
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null)
                    webView.reload();
                showLoading();
                if (webView != null)
                    webView.executeJs(JsScripts.retryScript());
            }
        });
        if (contentLayout != null)
            contentLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.executeJs(JsScripts.loadFailedScript());
        }
    }

    /**
     * Show Load Progressbar
     */
    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
        // At 100 the bar is hidden after 200 ms, so the finished bar is briefly visible.
        if (newProgress == 100) {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    protected void closeWebPage() {
        // A failed page is not asked to close. Otherwise the page's closeWindow runs if it defines
        // one, else Talvidor.NativeClose.
        if (!isLoadFailed && webView != null) {
            webView.executeJs("javascript:typeof closeWindow == 'function' ? closeWindow() : Talvidor.NativeClose()");
        }
    }

    private void goBackInWebView() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    @Override
    public void onTrackEvent(String actionName, String eventMsg, HashMap<String, String> eventData) {
        // Unknown message names are ignored.
        switch (eventMsg) {
            case "navSetting":
                BaseJsBridging.updateActionRightMenu(getActionBar(), webView, eventData, true);
                break;
            case "actionNativeClose":
                CommunityActivity commActivity = FragmentHostUtils.findHost(getView());
                // A feedback page hosted in a CommunityActivity is removed without a back-stack
                // entry. After 300 ms, if more than one entry remains and the top entry's tag
                // still resolves to this fragment, it goes back once more. Any other page uses
                // onBackPressed, which steps back in web history first if it can.
                if (url != null && url.contains("feedback") && commActivity != null && commActivity.getFragmentManager("") != null) {
                    FragmentManager fm = commActivity.getFragmentManager("");
                    FragmentManagerKt.commit(fm, true, fragmentTransaction -> {
                        fragmentTransaction.disallowAddToBackStack();
                        fragmentTransaction.remove(PadCommonWebViewFragment.this);
                        return null;
                    });
                    ThreadUtils.postOnMain(300, () -> {
                                int backStackEntryCount = fm.getBackStackEntryCount();
                                if (backStackEntryCount > 1) {
                                    FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(backStackEntryCount - 1);
                                    Fragment fragmentByTag = fm.findFragmentByTag(backStackEntry.getName());
                                    if (fragmentByTag == PadCommonWebViewFragment.this) {
                                        onBackPressed();
                                    }
                                }
                            }
                    );
                } else {
                    onBackPressed();
                }
                break;
            case "actionNativeGoBack":
                goBackInWebView();
                break;
            case "checkWefolioTradePermission":
                // The page's callback receives "true" or "false" for whether normal trading is
                // open; the RI variant below checks RI trading.
                sendWefolioPermission(eventData.get("callback"), false);
                break;
            case "clickWefolioTradeBtn":
                // The bridge is created on first use and reused for later trade clicks.
                if (wefolioTrade == null) wefolioTrade = new WefolioWebBridge();
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    wefolioTrade.bindActivity(activity, webView, eventData);
                }
                break;
            case "clickWefolioRITradeBtn":
                if (wefolioTrade == null) wefolioTrade = new WefolioWebBridge();
                if (getContext() != null)
                    wefolioTrade.bindContext(getContext(), webView, eventData);
                break;
            case "checkWefolioRITradePermission":
                sendWefolioPermission(eventData.get("callback"), true);
                break;
        }
    }

    private void sendWefolioPermission(String callback, boolean openRITrade) {
        if (webView != null && callback != null) {
            TradeService service = ServiceKt.getService(TradeService.class);
            // With no TradeService available, the page is told false.
            boolean check = service != null && service.isTradeOpen(openRITrade);
            webView.executeJs(JsScripts.callbackScript(callback, String.valueOf(check)));
        }
    }

    @Override
    public void onShowCustomView(View view) {
        isCustomViewShowing = true;
        //Set the custom view containner
        if (customViewContainer == null) {
            // The container is created once, attached to the activity's decor view, and reused for
            // later fullscreen views.
            FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
            customViewContainer = new FrameLayout(getContext());
            decorView.addView(customViewContainer);
        }

        customViewContainer.addView(view);
        customViewContainer.setVisibility(View.VISIBLE);
        getActionBar().setVisibility(View.GONE);

        //Hide your webview
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideCustomView(View view) {
        // Reverses onShowCustomView, but the action bar only comes back if the config does not
        // hide the nav.
        isCustomViewShowing = false;
        if (customViewContainer != null) {
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(view);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (!webViewConfig.isHideNav) {
            getActionBar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isAllowed() {
        // Permission follows visibility, so a hidden fragment reports false.
        return isVisible();
    }

    public boolean isPadPage() {
        return true;
    }

    protected int getPageLevel() {
        return 8;
    }
}

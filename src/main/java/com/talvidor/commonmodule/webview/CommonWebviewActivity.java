/*
 * Hosts one web page in a WebView and adapts the native chrome to a WebViewConfig read from the
 * launching intent. initData parses the URL and config, and the later setup steps all read config,
 * so initData must run before them. Setup sizes the status bar and action bar, wires
 * pull-to-refresh and the scroll listener, and then loadData defers loadUrl until
 * CommandDispatcher reports its main-process connection. After that, the page drives the activity
 * through onTrackEvent actions, and native results and EventBus events flow back as JavaScript run
 * by executeJs. A hidden second WebView, created only for screenshot sharing, mirrors the page so
 * that a full-length image can be drawn from it.
 */
package com.talvidor.commonmodule.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostDeletedEvent;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.event.PostEditResultEvent;
import com.talvidor.commonmodule.feedback.network.model.FeedBackRequest;
import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.commonmodule.multiwebview.bridge.Callback;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RelayChainsSubjectBean;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.image.ImageSaver;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.ConfigChangeHelper;
import com.talvidor.commonmodule.webview.analytics.UrlConfigParser;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.chrome.CustomWebChromeClient;
import com.talvidor.commonmodule.webview.js.BaseJsBridging;
import com.talvidor.commonmodule.wefolio.WefolioWebBridge;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.resources.WBAllowable;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.fragment.FragmentHost;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.codec.GsonKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.wefolio.model.WefolioInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebviewActivity extends BaseActivity implements WebViewCallback2, CustomWebChromeClient.CustomViewListener, ActivityResultListener, WBAllowable {

    /**
     * webView shows the page. shareWebView exists only when config.isShootShare is set, so every
     * use checks it for null.
     */
    public BaseWebView webView;
    public BaseWebView shareWebView;
    private WbSwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout4;
    protected ActionBar actionBar2;
    private ProgressBar progressBar;
    private View contentView;
    private View statusBarSpace;

    private FrameLayout customViewContainer;
    /**
     * True while a fullscreen custom view, such as a video, is shown. onKeyDown then lets the back
     * key fall through to the default handling.
     */
    private boolean inCustomView = false;

    /**
     * The last title the page reported. The share button uses it as a fallback when config has
     * neither shareTitle nor title.
     */
    public String title;

    /**
     * Set in initData and possibly extended with a sourcePage parameter. After initData, config is
     * never null, because a default instance replaces a failed parse.
     */
    protected String url;
    protected WebViewConfig config;

    private ConfigChangeHelper configChangeHelper;
    /**
     * Read from SuperBaseActivity.lastPageName before super.onCreate runs. It is appended to the
     * URL only when config.isNeedAddParams is set.
     */
    private String sourcePage;

    @Override
    protected boolean useSystemResources() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the base setup throws, settings are reset, the error is reported and the activity
        // finishes. Registration below still runs, and onDestroy unregisters it.
        try {
            sourcePage = SuperBaseActivity.lastPageName;
            super.onCreate(savedInstanceState);
            Logger2.debug("AAAAAAA", "onCreate ");
            hideActionBar();
        } catch (Exception e) {
            AppSettings.getInstance().reset();
            e.printStackTrace();
            CommandDispatcher.getInstance().reportError(e);
            finish();
        }
        // EventBus throws when the same subscriber registers twice, so the check guards against a
        // repeated call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void initData() {
        // trimToNull can leave url null. loadData later shows the error layout when url is empty
        // instead of loading.
        url = FontUtils.trimToNull(getIntent().getStringExtra("key_url"));
        //webview输出url加载地址
        Logger2.info("webview load url displayed: " + url);
        String jsonConfigStr = getIntent().getStringExtra("key_web_view_config");
        try {
            // Parse errors are swallowed on purpose. A missing or malformed extra leaves config
            // null, and the check below replaces it with a default WebViewConfig.
            config = JSON.parseObject(jsonConfigStr, WebViewConfig.class);
        } catch (Exception e) {
        }
        if (config == null) {
            config = new WebViewConfig();
        }
        // 解析一些自动配置
        UrlConfigParser.parseUrlConfig(config, url);
        if (config.isNeedAddParams) {
            url = WebViewUrlUtils.appendParam(url, "sourcePage", sourcePage);
        }
        // Silent style divides the scroll offset by silentNavHeight. It is turned off when that
        // height is not positive and the nav bar is shown. Example: a height of 0 with a visible
        // nav bar gives isSilentStyle false.
        if (config.silentNavHeight <= 0 && !config.isHideNav) {
            config.isSilentStyle = false;
        }
        if (config.isShowCenterLoadingDialog) {
            LoadingDialogManager.showLoading(this, null, false);
        }
        // The platform requires this static switch before any WebView is created. It lets the
        // share WebView draw the whole document rather than only the visible part.
        if (config.isShootShare) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_commonwebview;
    }

    protected boolean onSucceeded() {
        return true;
    }

    @Override
    protected int getDefaultBarColor() {
        // Themed pages resolve the nc121 attribute, and other pages use the fixed light colour.
        // setupActionBar and updateNavAlpha make the same choice.
        return config.supportTheme ?
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc121) :
                ContextCompat.getColor(this, com.talvidor.resource.R.color.nc121_light);
    }

    @Override
    protected String getPageName() {
        if (config != null && !TextUtils.isEmpty(config.pageName)) {
            return config.pageName;
        }
        return super.getPageName();
    }

    @Override
    protected boolean isLegacyReport() {
        // && binds tighter than ||, so this is true for a community page or whenever the base
        // class says so, even when config is null.
        return config != null && config.isCommunityPage || super.isLegacyReport();
    }

    @Override
    protected int getStatusBarColor() {
        // A hidden nav bar makes the status bar transparent, so page content shows beneath it.
        if (config != null && config.isHideNav) {
            return Color.TRANSPARENT;
        }
        return super.getStatusBarColor();
    }

    @Override
    protected void initListeners() {
        contentView = findViewById(R.id.contentLayout);
        progressBar = findViewById(R.id.common_view_horizontal_progress_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        statusBarSpace = findViewById(R.id.statusBarSpace);
        actionBar2 = findViewById(R.id.actionBar);
        loadingLayout4 = findViewById(R.id.loadingLayout);
        webView = findViewById(R.id.webview);
        // The WebView background is fully transparent, so the colour set on the layouts behind it
        // in setupActionBar shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);     // 设置背景色
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        // Window and status bar setup runs before setupActionBar, which colours the statusBarSpace
        // view sized here.
        onNotEnrolled();
        setupActionBar();
        if (config.isShootShare) {
            // The offscreen share view uses a software layer so that draw() onto a Canvas in
            // captureWebContent renders the content. It stays invisible and is attached to the
            // layout only after the first successful load.
            shareWebView = new BaseWebView(this);
            shareWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            shareWebView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected String getReportTag() {
        return url;
    }

    /**
     * Sizes the placeholder view to the status bar height, sets window flags so content draws
     * behind the status bar, and picks the icon mode. An explicit statusBarIconColor wins: "light"
     * passes false as the third argument and any other non-empty value passes true. Otherwise
     * pages without theme support get the fixed mode, and themed pages use setStatusBarIconMode.
     * The statusBarSetting action calls this again after changing the icon colour.
     */
    private void onNotEnrolled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarSpace != null) {
                ViewGroup.LayoutParams layoutParams = statusBarSpace.getLayoutParams();
                layoutParams.height = StatusBarUtils.getStatusBarHeightPx(this);
                statusBarSpace.setLayoutParams(layoutParams);
            }
        }
        StatusBarUtils.setDefaultStatusBarColor(getStatusBarColor());
        if (isTablet()) {
            setStatusBarLight();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // These flags let the layout extend under the status bar. The statusBarSpace view
            // above then reserves that height.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getStatusBarColor());
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (!TextUtils.isEmpty(config.statusBarIconColor)) {
            StatusBarUtils.applyStatusBarIconMode(this, true, !"light".equals(config.statusBarIconColor));
        } else if (!config.supportTheme) {
            StatusBarUtils.applyStatusBarIconMode(this, true, true);
        } else {
            StatusBarUtils.setStatusBarIconMode(this, true);
        }
    }

    private void setupActionBar() {
        // One background colour is shared by the action bar, status space, content layout and
        // loading layout, so the header and the loading or error screens match.
        int color = config.supportTheme ?
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc121) :
                ContextCompat.getColor(this, com.talvidor.resource.R.color.nc121_light);
        actionBar2.setSkinBackground(color, "");
        statusBarSpace.setBackgroundColor(color);
        contentLayout.setBackgroundColor(color);
        loadingLayout4.setBackgroundColor(color);
        if (!TextUtils.isEmpty(config.title)) {
            actionBar2.setTitle(config.title);
        }
        // Back is applied before close, so that setCloseButtonVisible already sees showBackButton
        // and puts the close button on the right.
        setBackButtonVisible(config.showActionBarBack);
        setCloseButtonVisible(config.showActionBarClose);
        // Rebuilds the right-hand items, which hold the share button when enabled.
        onNoHardware();
        if (config.isHideNav) {
            hideActionBar();
            getStatusBarView().setVisibility(View.GONE);
            actionBar2.setVisibility(View.GONE);
        } else {
            getStatusBarView().setVisibility(View.VISIBLE);
            actionBar2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Together these choose the slots. With back shown, close sits in the L2 slot next to it.
     * Without back, close takes the left slot. Example: back=true and close=true puts back on the
     * left and close in L2.
     */
    private boolean showBackButton = false;
    private boolean showCloseButton = false;


    /**
     * Called from setupActionBar and from the page's leftBack action. Hiding back moves a visible
     * close button into the left slot.
     */
    private void setBackButtonVisible(boolean newState) {
        this.showBackButton = newState;
        if (newState) {
            actionBar2.setLeftItem(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_back,
                    () -> goBackOrClose()));
            if (showCloseButton) {
                // 显示返回时，close按钮只能放在右侧
                setRightCloseButton();
            }
        } else {
            actionBar2.clearLeftItem();
            if (showCloseButton) {
                setLeftCloseButton();
            }
        }
    }

    /**
     * Called from setupActionBar and from the leftClose action. When hiding, it clears L2 if back
     * occupies the left slot, and clears the left slot otherwise.
     */
    private void setCloseButtonVisible(boolean newState) {
        this.showCloseButton = newState;
        if (newState) {
            if (showBackButton) {
                setRightCloseButton();
            } else {
                setLeftCloseButton();
            }
        } else {
            if (showBackButton) {
                actionBar2.clearL2Item();
            } else {
                actionBar2.clearLeftItem();
            }
        }
    }

    /**
     * Pages without theme support tint the icon with the fixed nc301 light colour. Themed pages
     * keep the drawable's own colours.
     */
    private void setRightCloseButton() {
        actionBar2.setL2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.action_bar_close_v2,
                () -> closeWindow2()));
        if (!config.supportTheme) {
            actionBar2.getL2View().setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, com.talvidor.resource.R.color.nc301_light)));
        }
    }

    private void setLeftCloseButton() {
        actionBar2.setLeftItem(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.action_bar_close_v2,
                () -> closeWindow2()));
        if (!config.supportTheme) {
            actionBar2.getL1View().setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, com.talvidor.resource.R.color.nc301_light)));
        }
    }

    /**
     * With no shareTitle, the page's executeShare function runs when defined. Otherwise the bridge
     * shareUrl call gets the language-tagged URL and the title, with config.title preferred over
     * the page title. JSONObject.quote escapes both strings so quotes cannot break the script.
     * With a shareTitle, the native share dialog opens instead, for the URL with theme=1 set.
     */
    protected void onNoHardware() {
        actionBar2.clearRightItems();
        if (config.isNeedShare) {
            actionBar2.setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_share_selector, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    if (TextUtils.isEmpty(config.shareTitle)) {
                        String shareTitle = TextUtils.isEmpty(config.title) ? title : config.title;
                        webView.executeJs("javascript:if(typeof executeShare == 'undefined' || executeShare == null){Talvidor.shareUrl(" + JSONObject.quote(WebViewUrlUtils.appendLanguageParam(url)) + "," +
                                JSONObject.quote(shareTitle) + ",'');} else { executeShare() }");
                    } else {
                        String shareUrl = WebViewUrlUtils.appendLanguageParam(url);
                        shareUrl = WebViewUrlUtils.replaceOrAppendParam(shareUrl, "theme", String.valueOf(1));
                        ShareParamWebPage shareParamWebPage = new ShareParamWebPage(config.shareTitle, "", shareUrl);
                        shareParamWebPage.setShareImage(new ShareImage(R.drawable.icon_share));
                        ShareDialogFragment.newInstance(shareParamWebPage).show(getSupportFragmentManager(), "shareDialogFragment");
                    }
                }
            }));
        }
    }


    @Override
    protected void initObservers() {
        // After a failed load, pull-to-refresh ends the spinner, shows the loading layout and
        // reloads fully. Otherwise it only asks the page to refresh through JavaScript and ends
        // the spinner after 500 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (hasLoadError) {
                    refreshLayout.finishRefresh();
                    showLoading();
                    webView.reload();
                } else {
                    webView.executeJs(JsScripts.refreshScript());
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(500);
                    }
                }
            }
        });
        webView.setWebViewCallback(this);
        // The scroll listener is installed only when silent style or screenshot sharing needs it.
        if (config.isSilentStyle || config.isShootShare) {
            webView.setScrollChangeListener(new ScrollListener() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    if (config.isSilentStyle) {
                        // Example: with silentNavHeight 200, t=50 gives alpha 0.25, which is below
                        // 0.3, so the icons turn white. t=300 gives 1.5, clamped to 1.
                        updateNavAlpha(Math.min(t / (float) config.silentNavHeight, 1f));
                    }
                    if (config.isShootShare && shareWebView != null) {
                        // Keeps the hidden share view at the same scroll offset as the visible
                        // page.
                        shareWebView.scrollTo(l, t);
                    }
                }
            });
        }
        webView.setOnVideoFullConfigCallback(this);
        if (shareWebView != null) {
            // Only onPageLoaded matters for the share view. It sets pageFinished, which gates the
            // showShare action.
            shareWebView.setWebViewCallback(new WebViewCallback2() {
                @Override
                public void onTitleReceived(String title) {

                }

                @Override
                public void onPageError() {

                }

                @Override
                public void onPageLoaded() {
                    pageFinished = true;
                }

                @Override
                public void onTrackEvent(String page, String event, HashMap<String, String> dimensions) {

                }

                @Override
                public void onProgressChanged2(WebView view, int newProgress) {

                }
            });
        }
    }

    /**
     * Scales the bar colour's alpha by the ratio for both the action bar and the status space.
     * Below 0.3, the icons are filtered white and the texts use c312. At 0.3 and above, icons and
     * title use c301 and the R2 text uses c609. loadData calls this with 1 or 0, and the scroll
     * listener calls it with the clamped ratio.
     */
    private void updateNavAlpha(float alpha) {
        int baseColor = config.supportTheme ?
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc121) :
                ContextCompat.getColor(this, com.talvidor.resource.R.color.nc121_light);
        actionBar2.setBackgroundColor(ThemeUtils.applyAlphaRatio(alpha, baseColor));
        statusBarSpace.setBackgroundColor(ThemeUtils.applyAlphaRatio(alpha, baseColor));
        if (alpha < 0.3f) {
            PorterDuffColorFilter shader = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // 需要重置成白色
            actionBar2.getL1View().setColorFilter(shader);
            actionBar2.getR1View().setColorFilter(shader);
            actionBar2.getR2View().setColorFilter(shader);
            int whiteBg = config.supportTheme ?
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c312) :
                    ContextCompat.getColor(this, com.talvidor.resource.R.color.c312_light);
            actionBar2.getTitleView().setTextColor(whiteBg);
            actionBar2.getR2TextView().setTextColor(whiteBg);
        } else {
            int iconColor = config.supportTheme ?
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301) :
                    ContextCompat.getColor(this, com.talvidor.resource.R.color.c301_light);
            PorterDuffColorFilter shader = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            // 需要重置颜色
            actionBar2.getL1View().setColorFilter(shader);
            actionBar2.getR1View().setColorFilter(shader);
            actionBar2.getR2View().setColorFilter(shader);
            actionBar2.getTitleView().setTextColor(iconColor);
            int r2TextColor = config.supportTheme ?
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609) :
                    ContextCompat.getColor(this, com.talvidor.resource.R.color.c609_light);
            actionBar2.getR2TextView().setTextColor(r2TextColor);
        }
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    protected void loadData() {
        // onSucceeded is an overridable hook and returns true here. When the helper is not
        // created, onConfigurationChanged skips it.
        if (onSucceeded() && !BaseApplication.instance.isCnLegacy()) {
            configChangeHelper = new ConfigChangeHelper(this);
        }
        if (config.isEnablePinchZoom) {
            webView.enableZoom();
        }
        refreshLayout.setEnableRefresh(config.isNeedPullDownRefresh);
        webView.setNeedAddParams(config.isNeedAddParams);
        // Pages without theme support are forced to the light look.
        webView.setForceLightTheme(!config.supportTheme);
        if (config.supportTheme) {
            contentView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102));
        }
        // Silent-style pages start fully transparent and become opaque as the user scrolls. All
        // other pages start opaque.
        if (!config.isSilentStyle) {
            updateNavAlpha(1.0f);
        } else {
            updateNavAlpha(0.0f);
        }
        final long startTime = System.currentTimeMillis();
        Logger2.debug("AAAAAAA", "initAidlConnect ");
        // The page is not loaded until the main-process connection reports back. The callback goes
        // through TaskExecutor.post before touching the views.
        CommandDispatcher.getInstance().connectMainProcess(this, new Callback() {
            @Override
            public void call(Object result) {
                Logger2.debug("AAAAAAA", "初始化远程结束 " + (System.currentTimeMillis() - startTime));
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CollectionUtils.isEmpty(url)) {
                            showError();
                        } else {
                            hideLoading();
                            webView.loadUrl(url);
                        }
                    }
                });
            }
        });
        // Registers this activity so that onResult receives the symbol picker result for request
        // code 1.
        addActivityResultListener(this);
    }

    @Override
    public void onTitleReceived(String title) {
        if (!TextUtils.isEmpty(title) && (title.contains("http://") || title.contains("https://"))) {
            return;
        }
        //title没有设置的时候才接管title
        if (TextUtils.isEmpty(config.title)) {
            actionBar2.setTitle(title);
            this.title = title;
        }
    }

    /**
     * Set by onPageError and cleared by a later successful onPageLoaded. While true, refresh does
     * a full reload, and both close and back finish the activity with RESULT_OK instead of asking
     * the page.
     */
    private boolean hasLoadError = false;

    @Override
    public void onPageError() {
        showError();
        hasLoadError = true;
        // Even a page configured with a hidden nav bar shows the bars on error, so the user still
        // has a way out.
        getStatusBarView().setVisibility(View.VISIBLE);
        actionBar2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // The page hears about resume and pause through scripts before the WebView itself
            // resumes or pauses.
            webView.executeJs(JsScripts.onResumeScript());
            webView.onResume();
        }
        if (shareWebView != null) {
            shareWebView.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // History is tried first. Rewards pages report RESULT_OK when the activity closes.
        // onKeyDown consumes back key presses unless a custom view is showing.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (config != null && config.isRewards) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.executeJs(JsScripts.onPauseScript());
            webView.onPause();
        }
        if (shareWebView != null) {
            shareWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.release();
        }
        if (shareWebView != null) {
            shareWebView.release();
        }
    }

    @Override
    public void onPageLoaded() {
        // The progress bar and the centre dialog are hidden for any finished load. The rest runs
        // only when the loading field is false, which means showError has not put up the error
        // layout since the last loading or hide call.
        progressBar.setVisibility(View.GONE);
        LoadingDialogManager.hideLoading();
        if (!loading) {
            hasLoadError = false;
            hideLoading();
            if (webView != null) {
                if (config.isShootShare) {
                    // Adding a view that already has a parent throws, so the share view is
                    // attached beside the WebView only once and then reloaded on later loads.
                    if (shareWebView.getParent() == null) {
                        ((ViewGroup) webView.getParent()).addView(shareWebView);
                    }
                    shareWebView.loadUrl(url);
                }
                webView.executeJs(JsScripts.pageLoadedScript());
            }
        }
    }

    @Override
    public void showLoading() {
        // Clearing the flag here lets the next onPageLoaded hide the loading layout.
        loading = false;
        loadingLayout4.showLoading();
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        loading = false;
        loadingLayout4.hideAll();
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private boolean loading = false;

    @Override
    public void showError() {
        // The flag stays true until showLoading or hideLoading runs, so a load that finishes with
        // the error up does not hide it.
        loading = true;
        loadingLayout4.showError();
        loadingLayout4.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restores the nav visibility the config asks for, since onPageError forces
                // the bars visible. It then reloads, shows the loading layout and tells the page
                // through retryScript.
                try {
                    if (config.isHideNav) {
                        hideActionBar();
                        getStatusBarView().setVisibility(View.GONE);
                        actionBar2.setVisibility(View.GONE);
                    } else {
                        getStatusBarView().setVisibility(View.VISIBLE);
                        actionBar2.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (webView != null) {
                    webView.reload();
                }
                showLoading();
                if (webView != null) {
                    webView.executeJs(JsScripts.retryScript());
                }
            }
        });
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (webView != null) {
            // The page is notified of the error state through a script as well.
            webView.executeJs(JsScripts.loadErrorScript());
        }
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the page's own goBack handler. When a custom view is up, the
        // default handling is used instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && !inCustomView) {
            goBackOrClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 关闭窗口
    private void closeWindow2() {
        // After a load error the page cannot answer, so the activity finishes with RESULT_OK.
        // Otherwise the page's closeWindow runs when defined, else the bridge NativeClose.
        // onTrackEvent handles an actionNativeClose action by finishing.
        if (hasLoadError) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (webView != null) {
            webView.executeJs("javascript:typeof closeWindow == 'function' ? closeWindow() : Talvidor.NativeClose()");
        }
    }

    // 返回上层页面或H5的页面
    private void goBackOrClose() {
        // Same split as closeWindow2, but calls goBack or the bridge NativeGoBack. onTrackEvent
        // handles an actionNativeGoBack action through goBackInPage.
        if (hasLoadError) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (webView != null) {
            webView.executeJs("javascript:typeof goBack == 'function' ? goBack() : Talvidor.NativeGoBack()");
        }
    }

    /**
     * 优先在页面级别返回，没有历史记录的时候才关闭页面
     */
    private void goBackInPage() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 记录上一次分享时的时间戳，用于放重防抖动
     */
    public long lastShareTime;

    @Override
    public void onTrackEvent(String page, String action, HashMap<String, String> trackProperties) {
        // Each case handles one action name sent by the page. Every case ends with break or
        // return, and nothing follows the switch, so the two behave the same.
        switch (action) {
            case "showShare":
                // Needs screenshot sharing enabled, the share view loaded and at least 3 seconds
                // since the last share.
                if (config.isShootShare && pageFinished && System.currentTimeMillis() - lastShareTime > 3000) {
                    shareWithScreenshots(trackProperties);
                }
                break;
            case "actionNativeClose":
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case "actionNativeGoBack":
                goBackInPage();
                break;
            case "navSetting":
                BaseJsBridging.updateActionRightMenu(actionBar2,webView,trackProperties);
                break;
            // Not logged in answers false. A trade type of 0 or less answers true. Anything else,
            // including a missing TradeService, goes to notifyTradePermission, which answers false
            // when the service is missing.
            case "checkWefolioTradePermission"://wefolio权限鉴定
                if (webView != null) {
                    TradeService tradeService2 = ServiceKt.getService(TradeService.class);
                    if (tradeService2 != null && !tradeService2.isTradeLoggedIn()) {
                        webView.executeJs(JsScripts.callbackScript(trackProperties.get("callback"), "false"));
                        return;
                    }
                    if (tradeService2 != null && tradeService2.getTradeType() <= 0) {
                        webView.executeJs(JsScripts.callbackScript(trackProperties.get("callback"), "true"));
                        return;
                    }
                    notifyTradePermission(trackProperties.get("callback"), false);
                }
                break;
            // A logged-in user with trade type 0 or less goes straight to the trade entry. Other
            // logged-in users go through a WefolioWebBridge, created on first use and reused. A
            // user who is not logged in gets no response.
            case "clickWefolioTradeBtn"://wefolio跳转交易页面
                if (webView != null) {
                    TradeService tradeService1 = ServiceKt.getService(TradeService.class);
                    if (tradeService1 != null && tradeService1.isTradeLoggedIn() && tradeService1.getTradeType() <= 0) {
                        tradeService1.showTradeEntry(CommonWebviewActivity.this);
                        return;
                    }
                    if (tradeService1 != null && tradeService1.isTradeLoggedIn()) {
                        if (wefolioHelper == null) {
                            wefolioHelper = new WefolioWebBridge();
                        }
                        wefolioHelper.bindActivity(this, webView, trackProperties);
                    }
                }

                break;
            // An empty colour is ignored. Otherwise the new value is stored and the whole status
            // bar setup runs again, with the explicit colour now taking precedence.
            case "statusBarSetting":
                String statusBarColor = trackProperties.get("statusBarColor");
                if (!TextUtils.isEmpty(statusBarColor)) {
                    config.statusBarIconColor = statusBarColor;
                    onNotEnrolled();
                }
                break;
            case "showLoadError":
                onPageError();
                break;
            case "clickWefolioRITradeBtn"://wefolio跳转交易页面
                if (wefolioHelper == null) {
                    wefolioHelper = new WefolioWebBridge();
                }
                wefolioHelper.bindContext(this, webView, trackProperties);
                break;
            // The page sends a wefolio JSON. Only when it parses and its user uuid is the current
            // account is the RI trade state reported. A parse failure or a different account
            // answers false.
            case "checkWefolioRITradePermission"://RI wefolio权限鉴定
                if (webView != null) {
                    try {
                        WefolioInfo wefolioInfo = GsonKt.fromJson2(trackProperties.get("wefolio"), WefolioInfo.class);
                        if (wefolioInfo != null && AccountUtils.isCurrentAccount(wefolioInfo.getUserUuId())) {
                            notifyTradePermission(trackProperties.get("callback"), true);
                        } else {
                            webView.executeJs(JsScripts.callbackScript(trackProperties.get("callback"), String.valueOf(false)));
                        }
                    } catch (Exception e) {
                        webView.executeJs(JsScripts.callbackScript(trackProperties.get("callback"), String.valueOf(false)));
                    }
                }
                break;
            case "hideNavBar":
                getStatusBarView().setVisibility(View.GONE);
                actionBar2.setVisibility(View.GONE);
                // The callback, when given, is called with an empty argument to acknowledge the
                // change.
                String callback = trackProperties.get("callback");
                if (!TextUtils.isEmpty(callback) && webView != null) {
                    webView.executeJs(JsScripts.callbackScript(callback, ""));
                }
                break;
            case "showNavBar":
                getStatusBarView().setVisibility(View.VISIBLE);
                actionBar2.setVisibility(View.VISIBLE);
                break;
            case "closeW8Modal":
                TradeService tradeService3 = ServiceKt.getService(TradeService.class);
                if (tradeService3 != null) {
                    tradeService3.refreshPositions();
                }
                break;
            case "addToPortfolios":
                //把股票添加到portfolio
                if (webView != null && trackProperties != null && trackProperties.containsKey("data")) {
                    final String data = trackProperties.get("data");
                    final String onSuccess = trackProperties.get("onSuccess");
                    AlertService alertService = ServiceKt.getService(AlertService.class);
                    if (alertService == null) {
                        return;
                    }
                    List stockList = BaseJsBridging.parseStocksAddToPortfolio(data);
                    if (stockList == null) {
                        return;
                    }
                    alertService.loadAlerts(this, stockList, () -> showPortfolioSuccess(onSuccess));
                }
                break;
            case "leftClose":
                // Boolean.parseBoolean is true only for "true" in any case, so a missing or other
                // value hides the button.
                String leftClose = trackProperties.get("isShow");
                setCloseButtonVisible(Boolean.parseBoolean(leftClose));
                break;
            case "leftBack":
                String leftBack = trackProperties.get("isShow");
                setBackButtonVisible(Boolean.parseBoolean(leftBack));
                break;
            case "symbolChoose":
                // The callback is kept under a single fixed key, so a second request replaces the
                // first. Request code 1 must match the case handled in onResult.
                FragmentHost fragmentHost = ServiceKt.getService(FragmentHost.class);
                String symbolCallback = trackProperties.get("callback");
                if (!TextUtils.isEmpty(symbolCallback) && webView != null) {
                    symbolCallbacks.put("symbolChoose", symbolCallback);
                }
                if (fragmentHost != null) {
                    fragmentHost.show(this, 1);
                }
                break;
        }
    }

    private WefolioWebBridge wefolioHelper;


    /**
     * Holds at most the one symbolChoose callback. onResult does not remove it, so later picker
     * results reuse it.
     */
    private Map<String, String> symbolCallbacks = new HashMap<>();

    private void showPortfolioSuccess(String onSuccess) {
        ToastHelper.showToast(com.talvidor.commonmodule.R.string.Portfolio_Holding_Scl_1030);
        webView.executeJs(JsScripts.callbackScript(onSuccess));
    }


    public boolean pageFinished = false;

    /**
     * Only request code 1, the symbol picker, is handled. result is true only when resultCode
     * equals 1. With no data intent, symbol and tickerId stay empty strings. The page gets a
     * payload like {"result":true,"symbol":...,"tickerId":...}.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                String symbol = "";
                String tickerId = "";
                if (data != null) {
                    symbol = data.getStringExtra("symbol");
                    tickerId = data.getStringExtra("tickerId");
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", resultCode == 1);
                    jsonObject.put("symbol", symbol);
                    jsonObject.put("tickerId", tickerId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //执行js通知
                if (symbolCallbacks != null && symbolCallbacks.get("symbolChoose") != null && webView != null) {
                    String script = JsScripts.callbackScript(symbolCallbacks.get("symbolChoose"), jsonObject.toString());
                    webView.executeJs(script);
                }
            }
            break;
        }
    }


    /**
     * A null callback sends nothing. A missing TradeService reports "false", otherwise isTradeOpen
     * for the RI or non-RI flavour decides.
     */
    private void notifyTradePermission(String callback, boolean isRi) {
        if (webView != null && callback != null) {
            TradeService tradeService = ServiceKt.getService(TradeService.class);
            boolean isOpen = tradeService != null && tradeService.isTradeOpen(isRi);
            webView.executeJs(JsScripts.callbackScript(callback, String.valueOf(isOpen)));
        }
    }

    /**
     * 准备截屏
     */
    private Bitmap onDrawPrepared() {
        // Captures only what the refresh layout currently shows, which is the short screenshot. It
        // returns null on any failure, and the caller then leaves the short path empty.
        try {
            if (refreshLayout == null) {
                return null;
            }
            return DensityUtils.captureView(refreshLayout);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * summitSizeScale caps the height at that many screen heights, and 0 means no cap. Example: a
     * 2000 px screen with scale 3 turns a measured 9000 px into 6000 px. An OutOfMemoryError
     * returns null, which makes shareWithScreenshots retry with scale 3.
     */
    private Bitmap captureWebContent(int summitSizeScale) {
        if (shareWebView == null) {
            return null;
        }
        Logger2.info(TAG, " hardware:" + shareWebView.isHardwareAccelerated());
        Bitmap bitmap = null;
        try {
            // Unspecified specs in both directions measure the full content size rather than the
            // size on screen.
            shareWebView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            shareWebView.setDrawingCacheEnabled(true);
            shareWebView.setDrawingCacheQuality(WebView.DRAWING_CACHE_QUALITY_HIGH);
            shareWebView.buildDrawingCache();
            DisplayMetrics metrics = new DisplayMetrics();
            int height = shareWebView.getMeasuredHeight();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (summitSizeScale > 0 && height > metrics.heightPixels * summitSizeScale) {
                height = metrics.heightPixels * summitSizeScale;
            } else {
                height = shareWebView.getMeasuredHeight();
            }
            bitmap = Bitmap.createBitmap(shareWebView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap, 0, height, new Paint());
            shareWebView.draw(canvas);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 截屏进行分享
     */
    private void shareWithScreenshots(HashMap<String, String> dimensionsMap) {
        LoadingDialogManager.showLoading(this, "", false);
        String shareTitle = dimensionsMap.get("title");
        String content = dimensionsMap.get("content");
        Bitmap shortBitmap = onDrawPrepared();
        float shortRatio = 0, longRatio = 0;
        String shortPath = null;
        String longPath = null;
        if (shortBitmap != null) {
            shortRatio = shortBitmap.getWidth() * 1.0f / shortBitmap.getHeight();
            shortPath = ImageSaver.saveBitmap(this, shortBitmap, System.currentTimeMillis() + "_s.jpg");
            shortBitmap.recycle();
        }
        try {
            // An uncapped capture comes first. Only when it returns null is a version capped at
            // three screen heights tried.
            Bitmap longBitmap = captureWebContent(0);
            if (longBitmap == null) {
                longBitmap = captureWebContent(3);
            }
            if (longBitmap != null) {
                longRatio = longBitmap.getWidth() * 1.0f / longBitmap.getHeight();
                longPath = ImageSaver.saveBitmap(this, longBitmap, System.currentTimeMillis() + "_l.jpg");
                longBitmap.recycle();
            }
        } catch (Exception ex) {
            Logger2.error(TAG, ex);
        }
        LoadingDialogManager.dismissLoading();
        WebViewActionHandler.shareToRegionChannels(shareWebView, getSupportFragmentManager(), url, shareTitle, content, shortPath, shortRatio, longPath,longRatio);
        lastShareTime = System.currentTimeMillis();
    }

    @Override
    public void onShowCustomView(View view) {
        // Fullscreen video is shown in a container on the decor view. The container is created
        // once and reused, the orientation is forced to sensor landscape, and the action bar and
        // WebView are hidden until onHideCustomView.
        inCustomView = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (customViewContainer == null) {
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            customViewContainer = new FrameLayout(this);
            decor.addView(customViewContainer);
        }
        customViewContainer.addView(view);
        customViewContainer.setVisibility(View.VISIBLE);

        actionBar2.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideCustomView(View view) {
        inCustomView = false;
        // Forces sensor portrait rather than restoring the orientation used before the custom
        // view.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        if (customViewContainer != null) {
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(view);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        actionBar2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The helper exists only when loadData created it.
        if (configChangeHelper != null) {
            configChangeHelper.onConfigChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 论坛发帖 评论 转发 返回信息通知js
    @Subscribe
    public void onDeletedPost(PostDeletedEvent event) {
        if (webView != null && event != null && event.postItemViewModel != null) {
            KeyboardUtils.hideKeyboard(webView);
            String eventName = "window.TalvidorH5.onWebviewMessage({type:'social_del_" + event.postItemViewModel.targetType + "',data:'" + event.postItemViewModel.getPostId() + "'})";
            webView.executeJs(eventName);
        }

    }

    /**
     * The request is serialised to JSON and passed straight in as the argument to the page's
     * callFeedbackReply function. An empty result sends nothing.
     */
    @Subscribe
    public void onFeedBackReply(FeedBackRequest request) {
        String feedbackMS = JsonUtils.toJson(request);
        if (!TextUtils.isEmpty(feedbackMS) && webView != null) {
            String eventName = "window.callFeedbackReply(" + feedbackMS + ")";
            webView.executeJs(eventName);
        }
    }

    /**
     * A forwarded item takes precedence. Otherwise the post bean is read, and when a forward view
     * model carries an original post, its relay chain is appended followed by one new entry whose
     * subject is that original post. The bean is then serialised and passed to the JavaScript
     * function named by its own callback field. Any exception, such as a failed cast, is only
     * printed.
     */
    @Subscribe
    public void onEvent(PostEditResultEvent event) {
        if (webView == null) {
            return;
        }
        KeyboardUtils.hideKeyboard(webView);
        if (event == null) {
            return;
        }
        Intent data = event.getIntent();
        if (data == null) {
            return;
        }
        PostDetailBean postBean = null;
        try {
            if (data.hasExtra("key_forward_item")) {
                postBean = (PostDetailBean) data.getSerializableExtra("key_forward_item");
            } else if (data.hasExtra("key_postbean_item_key")) {
                postBean = (PostDetailBean) data.getSerializableExtra("key_postbean_item_key");
                if (data.hasExtra("key_forward_view_model")) {
                    PostItemViewModel itemViewModel = (PostItemViewModel) data.getSerializableExtra("key_forward_view_model");

                    if (itemViewModel != null && itemViewModel.mOriginalPostDetailBean != null) {
                        if (postBean.relayChains == null) {
                            postBean.relayChains = new ArrayList<>();
                        }
                        if (!CollectionUtils.isEmpty(itemViewModel.mOriginalPostDetailBean.relayChains)) {
                            postBean.relayChains.addAll(itemViewModel.mOriginalPostDetailBean.relayChains);
                        }
                        RelayChainsSubjectBean relayChainsSubjectBean = new RelayChainsSubjectBean();
                        relayChainsSubjectBean.subject = itemViewModel.mOriginalPostDetailBean;
                        relayChainsSubjectBean.subjectType = itemViewModel.mOriginalPostDetailBean.subjectType;
                        postBean.relayChains.add(relayChainsSubjectBean);
                    }
                }

            }
            if (postBean != null) {
                String callBack = postBean.callback;
                if (!TextUtils.isEmpty(callBack)) {
                    String eventName = callBack + "(";
                    String subName = JsonUtils.toJson(postBean);
                    eventName += subName;
                    eventName += ")";
                    webView.executeJs(eventName);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Hosts a trade web page in a WebView inside a native screen that adds its own action bar,
 * status-bar spacer, pull-to-refresh, loading/error overlay and an in-app camera panel. Static
 * start methods serialize a WebViewConfig into the intent. onCreate binds the views, reads that
 * config (adjusted from the URL by UrlConfigParser) and then loads the page. The page reports back
 * through onTrackEvent and dispatch, which drive native actions such as photo capture, album
 * picking, file upload, liveness checks, account-risk updates and nav-bar changes. Permission
 * requests, activity results and camera helpers keyed by imageKey link these flows, and results go
 * back to the page as JavaScript calls.
 */
package com.talvidor.library.trade.webview;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.sensetime.liveness.motion.upload.LivenAuthHelp;
import com.sensetime.sample.common.idcard.IdCardOcrUtils;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.trade.motion.MotionCallback;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.ConfigChangeHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.ScrollListener;
import com.talvidor.commonmodule.webview.WebViewCallback2;
import com.talvidor.commonmodule.webview.analytics.UrlConfigParser;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.js.BaseJsBridging;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityDimensKt;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.ktx.codec.JsonKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.permission.ImagePermissions;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.broker.common.home.activity.TradeTokenExpireActivity;
import com.talvidor.library.broker.wbhk.home.idr.IDRAuthHelper;
import com.talvidor.library.broker.wbjp.MarketActionHandler;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.annotation.TypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.views.dialog.SelectPhotoFromDialog;
import com.talvidor.library.trade.webview.camera.CameraCallback;
import com.talvidor.library.trade.webview.camera.TradeOpenAccountCameraLayout;
import com.talvidor.library.trade.webview.camera.OpenCameraHelper;
import com.talvidor.library.trade.webview.jumio.JumioWebViewActivityLauncher;
import com.talvidor.library.trade.webview.log.LogUploader;
import com.talvidor.library.trade.webview.uploadfile.UploadFileSelectedDialog;
import com.talvidor.library.trade.webview.uploadfile.UploadFileViewModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.HKAccountRiskInfo;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * The class is the WebViewCallback2 for page events, an ActivityResultListener that registers
 * itself in onCreate, and the PhotoSelectListener for the photo-source dialog. Pad mode comes from
 * the application's isCnLegacy flag and changes the layout, theme, orientation and open/close
 * animation.
 */
@TypeAnnotation
public class TalvidorTradeWebViewActivity extends SuperBaseActivity implements WebViewCallback2, ActivityResultListener, SelectPhotoFromDialog.PhotoSelectListener {

    private static final String TAG = "TalvidorTradeWebViewActivity";

    /**
     * Page address, set in parseIntent. When isNeedAddParams is on, a sourcePage parameter is
     * added before loading. The share action and the brokerId lookup also read it.
     */
    protected String url;
    /**
     * Display options parsed from the intent JSON. parseIntent falls back to a default instance,
     * so this is never null afterwards. statusBarSetting events write into it at runtime.
     */
    protected WebViewConfig webViewConfig;
    /**
     * Bound in initViews from R.id.webview, which both layouts must provide because onResume,
     * onPause, handleBack and onSaveInstanceState use it without a null check.
     */
    public BaseWebView webView;
    /**
     * Set only by the pad layout, so every use checks it for null. It is the panel that slides in
     * and out and gets rounded corners on landscape tablets.
     */
    private View contentContainer;

    protected ActionBar actionBar;
    private WbSwipeRefreshLayout refreshLayout;
    /**
     * Last page title accepted by onTitleReceived. The share action falls back to it when the
     * config has no title.
     */
    public String title;
    private TradeOpenAccountCameraLayout cameraLayout;
    private String idCardNumber;
    private String realName;
    private String jumioUrl;
    private ConfigChangeHelper statusBarHelper;

    /**
     * 0 while the web page is shown and 1 while the camera panel covers it. Only
     * switchToCameraLayout and switchToWebViewLayout write it.
     */
    private int cameraState = 0;

    /**
     * Becomes true once a page load fails. From then on, back finishes the activity and
     * pull-to-refresh reloads natively instead of asking the page.
     */
    private boolean isRootPage = false;
    /**
     * True while the error view is up. In that state onPageLoaded leaves the overlay in place and
     * the close button finishes directly.
     */
    private boolean isErrorShown = false;
    /**
     * Whether the help-center button is added. It is read from the intent with a default of true.
     */
    private boolean needHelp = true;

    // Forwards trade login state changes to the page
    private TradeLoginListener tradeCallback = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            if (webView != null) {
                webView.executeJs(JsScripts.loginScript());
            }
        }

        @Override
        public void onLoginCancel() {
            if (webView != null) {
                webView.executeJs(JsScripts.logoutScript());
            }
        }
    };

    /**
     * Empty hook run for the page's wireToAch event, for subclasses to override.
     */
    protected void onWireToAch() {

    }

    /**
     * Convenience overload that uses an empty subtitle and keeps the help button on.
     */
    public static void start(Context context, String url, String title, String extra) {
        start(context, url, title, "", extra);
    }

    public static void start(Context context, String url, String title, String subTitle, String extra) {
        start(context, url, title, subTitle, extra, true);
    }

    /**
     * Returns without doing anything on a null context. The config travels as a fastjson string
     * under key_web_view_config and is read back by parseIntent. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context.
     */
    public static void start(Context context, String url, String title, String subTitle, String extra, boolean needHelp) {
        if (context == null) return;

        WebViewConfig config = new WebViewConfig();
        config.title = title;
        config.subTitle = subTitle;

        Intent query = new Intent(context, TalvidorTradeWebViewActivity.class);
        query.putExtra("key_url", url);
        query.putExtra("key_web_view_need_help", needHelp);
        String jsonString = JSON.toJSONString(config);
        query.putExtra("key_web_view_config", jsonString);
        if (!(context instanceof Activity)) query.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(query);
    }

    /**
     * Builds a config that holds only the title and omits key_web_view_need_help, so parseIntent
     * falls back to showing the help button.
     */
    public static void start(Context context, String url, String title, String extra, int i) {
        WebViewConfig config = new WebViewConfig();
        config.title = title;

        Intent query = new Intent(context, TalvidorTradeWebViewActivity.class);
        query.putExtra("key_url", url);
        String jsonString = JSON.toJSONString(config);
        query.putExtra("key_web_view_config", jsonString);
        if (!(context instanceof Activity)) query.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(query);
    }

    @Override
    protected boolean useSystemResources() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads may rotate freely, while other devices are locked to portrait.
        // switchToWebViewLayout locks portrait again after the camera panel closes.
        if (!BaseApplication.instance.isCnLegacy()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        // sourcePage takes lastPageName from the base activity before parseIntent can append it to
        // the URL.
        sourcePage = lastPageName;
        IdCardOcrUtils.init(this);
        // The order matters. Views are bound first, then parseIntent fills url and webViewConfig,
        // which setupWebView, setupStatusBar and setupActionBar all read. Any failure in this
        // chain resets AppSettings, reports the exception and closes the activity.
        try {
            initViews();
            parseIntent();
            setupWebView();
            setupStatusBar();
            setupActionBar();
        } catch (Exception e) {
            AppSettings.getInstance().resetSettings();
            e.printStackTrace();
            BaseApplication.instance.handleException(e);
            finish();
            return;
        }
        statusBarHelper = new ConfigChangeHelper(this);

        // With no URL there is nothing to show, so the activity closes before any listener is
        // registered.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        Logger2.info("trade webview load url displayed: " + url);

        logDebugInfo();

        // Registration happens only after the early exits. onDestroy removes the login listener
        // again.
        addActivityResultListener(this);
        TradeLoginManager.getInstance().addListener(tradeCallback);
        loadPage();
        applyTheme();
        // On pads the window and decor backgrounds become transparent, so what lies behind the
        // sliding panel shows through. The action bar is made clickable so it consumes its own
        // taps.
        if (isPadDevice()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(0));
            View actionBar = findViewById(R.id.action_bar);
            if (actionBar != null) {
                actionBar.setClickable(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 进入pad动画
        if (isLandscapeTablet()) {
            // The panel animates itself in updateContentLayout, so the system transition is
            // switched off here.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.setInterceptDestroy(true);
    }

    @Override
    public void finish() {
        // On landscape tablets, closing slides the panel right by its own width and only then
        // calls the real finish. Both end and cancel call it, so an interrupted slide still closes
        // the activity. Other devices finish at once.
        if (isLandscapeTablet() && contentContainer != null) {
            contentContainer.animate().translationX(contentContainer.getWidth()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    TalvidorTradeWebViewActivity.super.finish();
                    overridePendingTransition(0, 0);//退出pad 动画
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    TalvidorTradeWebViewActivity.super.finish();
                    overridePendingTransition(0, 0);//退出pad 动画
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            contentContainer.invalidate();
        } else {
            super.finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // statusBarHelper is null until onCreate's setup succeeds, and contentContainer exists
        // only in the pad layout, hence both checks.
        super.onConfigurationChanged(newConfig);
        if (statusBarHelper != null) {
            statusBarHelper.onConfigChanged();
        }
        if (contentContainer != null) {
            updateContentLayout();
        }
    }

    /**
     * Sizes and styles the pad panel for the current orientation. On landscape tablets it gets the
     * default dimen width, starts shifted right by that same width and animates back to 0, which
     * produces the slide-in. Otherwise it fills the width.
     */
    private void updateContentLayout() {
        if (isLandscapeTablet()) {
            int defaultDimen = ActivityDimensKt.getDefaultDimen();
            contentContainer.getLayoutParams().width = defaultDimen;
            contentContainer.setTranslationX(defaultDimen);
            contentContainer.animate().translationX(0);
        } else {
            int orientation = getResources().getConfiguration().orientation;
            boolean isLand = orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLand) {
                int land_page_width = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.pad_land_page_width);
                contentContainer.getLayoutParams().width = land_page_width;
            } else {
                contentContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // Gravity END pins the narrow panel to the right edge.
        if (isLandscapeTablet()) {
            final ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.END;
            }
            final int radius = DisplayKt.dpToPx(12);
            contentContainer.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rounded rect extends radius pixels past the right edge, so only the two
                    // left corners look rounded and the right side stays square. For example, with
                    // a 600px view the rect spans 0 to 600 plus radius.
                    outline.setRoundRect(0, 0, view.getMeasuredWidth() + radius, view.getMeasuredHeight(), radius);
                }
            });
            contentContainer.setClipToOutline(true);
        } else {
            // Without the landscape-tablet panel, clipping is dropped and the edges are square
            // again.
            contentContainer.setOutlineProvider(null);
            contentContainer.setClipToOutline(false);
        }
    }

    /**
     * On pads, switches both the activity and the application to the transparent variant of
     * themeId and clears every background and system bar colour. Any failure, such as a missing
     * root_view, is printed and skipped.
     */
    public void applyTheme() {
        if (isPadDevice()) {
            int transparent = ThemeUtils.getTransparentThemeRes(themeId);
            setTheme(transparent);
            BaseApplication.instance.setTheme(transparent);
            try {
                findViewById(R.id.root_view).setBackgroundColor(0);
                getWindow().setStatusBarColor(0);
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
                getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(0));
                getWindow().setNavigationBarColor(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The spacer gets the real status bar height because the window lays content out behind the
     * status bar. The cast requires the spacer to sit in a LinearLayout in both layouts. This runs
     * again on every statusBarSetting event.
     */
    public void setupStatusBar() {
        ((LinearLayout.LayoutParams) statusBarSpace.getLayoutParams()).height = StatusBarUtils.getStatusBarHeightPx(this);
        if (isPadDevice()) {
            StatusBarUtils.setDefaultStatusBarColor(0);
            StatusBarUtils.setStatusBarIconMode(this, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            // Content is drawn behind the status bar with a stable layout, and the bar is painted
            // nc121_light. Versions before Lollipop get a translucent bar instead.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(com.talvidor.resource.R.color.nc121_light));
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //设置状态栏字体颜色
        if (!TextUtils.isEmpty(webViewConfig.statusBarIconColor)) {
            // An explicit statusBarIconColor takes priority, and the last argument is false only
            // for "light". Pages without theme support always get true. Otherwise the default icon
            // mode applies.
            StatusBarUtils.applyStatusBarIconMode(this, true, !"light".equals(webViewConfig.statusBarIconColor));
        } else if (!webViewConfig.supportTheme) {
            StatusBarUtils.applyStatusBarIconMode(this, true, true);
        } else {
            StatusBarUtils.setStatusBarIconMode(this, true);
        }
    }

    protected void setupActionBar() {

        // A config title is fixed here, and onTitleReceived replaces the bar title only when this
        // is empty.
        if (!TextUtils.isEmpty(webViewConfig.title)) {
            actionBar.setTitle(webViewConfig.title);
        }
        // Each layout pass of the bar re-runs the title fit, so a longer title or a resize shrinks
        // the font again.
        actionBar.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
        actionBar.setSkinBackground(getResources().getColor(com.talvidor.resource.R.color.nc121_light), "");


        if (!TextUtils.isEmpty(webViewConfig.subTitle)) {
            actionBar.setSubTitleTextView(webViewConfig.subTitle);
        }
        // The back and close icons follow the config. The page can toggle them later with leftBack
        // and leftClose events.
        setBackVisible(webViewConfig.showActionBarBack);
        setCloseVisible(webViewConfig.showActionBarClose);
        // The L2 slot holds the close icon. It is 36dp wide with 12dp of right padding, and the
        // icon is centred without being scaled up.
        ImageView l2View = actionBar.getL2View();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) l2View.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(36f);
        l2View.setPadding(0, 0, DensityUtils.dpToPx(12f), 0);
        l2View.setLayoutParams(layoutParams);
        l2View.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setupActionBarButtons();
        // isHideNav hides the spacer and the bar together. The retry button in showErrorView
        // applies the same rule.
        if (webViewConfig.isHideNav) {
            statusBarSpace.setVisibility(View.GONE);
            actionBar.setVisibility(View.GONE);
        } else {

            statusBarSpace.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    private void onLayoutChange(View v, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        adjustTitleSize();
    }

    /**
     * Shows a back arrow wired to handleBack, or clears the left slot.
     */
    private void setBackVisible(boolean isShow) {
        if (isShow) {
            actionBar.setLeftItem(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_back, () -> {
                handleBack();
            }));
        } else {
            actionBar.clearLeftItem();
        }
    }

    /**
     * Shows a close icon wired to handleClose in the L2 slot, or clears that slot.
     */
    private void setCloseVisible(boolean isShow) {
        if (isShow) {
            actionBar.setL2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_close2, () -> {
                handleClose();
            }));
        } else {
            actionBar.clearL2Item();
        }
    }

    // Shrinks the title font until the text fits the title view
    private void adjustTitleSize() {
        TalvidorTextView titleView = actionBar.getTitleView();
        // Measures with a copy of the view's paint so trial sizes never touch the visible text.
        // Starting at the current size, it steps down 2px while the text is wider than the view
        // and the size is above 10dp. For example, 48px text measuring 340px in a 300px view tries
        // 46, then 44, and so on until it fits.
        Paint paint = new Paint(titleView.getPaint());
        float minTextSize = titleView.getPaint().getTextSize();
        paint.setTextSize(minTextSize);
        String title = titleView.getText().toString();
        float size = DensityUtils.dpToPx(10f);
        while (paint.measureText(title) > titleView.getWidth() && paint.getTextSize() > size) {
            paint.setTextSize(paint.getTextSize() - 2);
        }
        // Only a drop of more than 1px is applied. setTextSize triggers another layout and another
        // call here, but that pass finds the text fitting or at the floor and changes nothing, so
        // the cycle stops.
        if (minTextSize - paint.getTextSize() > 1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped. In the reverse order, the backslash
        // added before each quote would be doubled as well. For example, a'b becomes a\'b, and a
        // null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    private void setupActionBarButtons() {
        // The right items are rebuilt from scratch, so the share and help slots reflect only the
        // current config.
        actionBar.clearRightItems();
        if (webViewConfig.isNeedShare) {
            actionBar.setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_share_selector, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    // Without a shareTitle, sharing is left to the page: it runs executeShare if
                    // the page defines it, otherwise the bridge's shareUrl with the URL and a
                    // title, preferring the config title over the page title. With a shareTitle, a
                    // native dialog shares the URL with theme=1 forced.
                    if (TextUtils.isEmpty(webViewConfig.shareTitle)) {
                        String titleStr = TextUtils.isEmpty(webViewConfig.title) ? title : webViewConfig.title;
                        webView.executeJs("javascript:if(typeof executeShare == 'undefined' || executeShare == null){Talvidor.shareUrl('" + escapeJs(url) + "','" + escapeJs(titleStr) + "','');} else { executeShare() }");
                    } else {
                        String shareUrlWithTheme = WebViewUrlUtils.replaceOrAppendParam(url, "theme", String.valueOf(1));
                        ShareParamWebPage param = new ShareParamWebPage(webViewConfig.shareTitle, "", shareUrlWithTheme);
                        param.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
                        ShareDialogFragment.newInstance(param).show(getSupportFragmentManager(), "shareDialogFragment");
                    }
                }
            }));
        }
        // The help button opens the help center for the brokerId in the URL, or -1 when there is
        // none.
        if (needHelp) {
            actionBar.setR2Item(new ActionBar.ActionItem() {
                @Override
                public int getIconRes() {
                    return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
                }

                @Override
                public void performAction(View view) {
                    TalvidorTradeApi.getTalvidorTradeAppCallback().requestHelpCenter(TalvidorTradeWebViewActivity.this, getBrokerId(), 0);
                }
            });
        }
    }

    /**
     * Reads brokerId from the URL query. A missing or non-numeric value gives -1, as does any
     * parse error. For example, a URL ending in ?brokerId=3 returns 3.
     */
    private int getBrokerId() {
        int brokerId = -1;
        try {
            Uri uri = Uri.parse(url);
            brokerId = NumberUtils.parseInt(uri.getQueryParameter("brokerId"), -1);
        } catch (Exception e) {
        }
        return brokerId;
    }

    /**
     * Pad mode is the application's isCnLegacy flag. onCreate, isLandscapeTablet and
     * switchToWebViewLayout check the same flag directly.
     */
    protected boolean isPadDevice() {
        return BaseApplication.instance.isCnLegacy();
    }

    /**
     * The pad layout wraps the page in content_layout, which becomes contentContainer and is sized
     * straight away. The phone layout leaves contentContainer null. contentLayout is looked up by
     * the same id in both layouts and is the view the camera panel hides.
     */
    protected void initViews() {
        if (isPadDevice()) {
            setContentView(R.layout.activity_talvidor_trade_webview_pad);
            contentContainer = findViewById(R.id.content_layout);
            contentContainer.setClickable(true);
            updateContentLayout();

            if (isLandscapeTablet()) {
                final ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
                if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).gravity = Gravity.END;
                }
            }
        } else {
            setContentView(R.layout.activity_talvidor_trade_webview);
        }
        contentLayout = findViewById(R.id.content_layout);
        webViewContent = findViewById(R.id.webview_content);
        progressBar = findViewById(R.id.common_view_horizontal_progress_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        actionBarSplit = findViewById(R.id.action_bar_split);
        statusBarSpace = findViewById(R.id.status_bar_space);
        actionBar = findViewById(R.id.action_bar);
        loadingLayout = findViewById(R.id.loading_layout);
        webView = findViewById(R.id.webview);
        loadingLayout.clearBackgrounds();
    }

    /**
     * True only on a pad in landscape orientation, because isLandscape already requires pad mode.
     */
    protected boolean isLandscapeTablet() {
        return BaseApplication.instance.isCnLegacy() && isLandscape();
    }

    public boolean isLandscape() {
        return isPadDevice() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void setupWebView() {
        // A root page (one that failed to load) reloads natively behind the loading view.
        // Otherwise the page is asked to refresh by script, and the spinner stops on a 500 ms
        // timer rather than on any page signal.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (isRootPage) {
                    TalvidorTradeWebViewActivity.this.refreshLayout.finishRefresh();
                    showLoadingView();
                    webView.reload();
                } else {
                    webView.executeJs(JsScripts.refreshScript());
                    if (TalvidorTradeWebViewActivity.this.refreshLayout != null) {
                        TalvidorTradeWebViewActivity.this.refreshLayout.finishRefresh(500);
                    }
                }
            }
        });

        // Page events come back through this activity's WebViewCallback2 methods. Native calls
        // from script go through the object registered here, which is the bridge that the back,
        // close and share scripts fall back to.
        webView.setWebViewCallback(this);
        webView.addJavascriptInterface(new TalvidorNativeJsScope(webView.getJsHandler(), webView), "Talvidor");

        // In silent style the bar fades in as the page scrolls. With silentNavHeight 200, a scroll
        // offset of 50 gives alpha 0.25 and an offset of 300 is capped at 1.0. parseIntent turns
        // silent style off when the height is not positive and the nav is shown.
        if (webViewConfig.isSilentStyle) {
            webView.setScrollChangeListener(new ScrollListener() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    updateTitleAlpha(Math.min(((float) t) / webViewConfig.silentNavHeight, 1.0f));
                }
            });
        }
    }

    // Fades the action bar background and icon colors by the given alpha
    private void updateTitleAlpha(float alpha) {
        // The bar and spacer backgrounds take nc121_light scaled by alpha. Below 0.3, the icons
        // are tinted white, the text uses c312_light and the split line is hidden. From 0.3 up,
        // they switch to nc301_light and c609_light and the split line shows.
        actionBar.setBackgroundColor(ThemeUtils.applyAlphaRatio(alpha, getResources().getColor(com.talvidor.resource.R.color.nc121_light)));
        statusBarSpace.setBackgroundColor(ThemeUtils.applyAlphaRatio(alpha, getResources().getColor(com.talvidor.resource.R.color.nc121_light)));

        if (alpha < 0.3f) {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.WHITE,
                    PorterDuff.Mode.SRC_IN);
            actionBar.getL1View().setColorFilter(colorFilter);
            actionBar.getL2View().setColorFilter(colorFilter);
            actionBar.getR1View().setColorFilter(colorFilter);
            actionBar.getR2View().setColorFilter(colorFilter);
            actionBar.getTitleView().setTextColor(getResources().getColor(com.talvidor.resource.R.color.c312_light));
            actionBar.getR2TextView().setTextColor(getResources().getColor(com.talvidor.resource.R.color.c312_light));
            actionBarSplit.setVisibility(View.GONE);
        } else {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(getResources().getColor(com.talvidor.resource.R.color.nc301_light),
                    PorterDuff.Mode.SRC_IN);
            actionBar.getL1View().setColorFilter(colorFilter);
            actionBar.getL2View().setColorFilter(colorFilter);
            actionBar.getR1View().setColorFilter(colorFilter);
            actionBar.getR2View().setColorFilter(colorFilter);
            actionBar.getTitleView().setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc301_light));
            actionBar.getR2TextView().setTextColor(getResources().getColor(com.talvidor.resource.R.color.c609_light));
            actionBarSplit.setVisibility(View.VISIBLE);
        }
    }

    private void logDebugInfo() {
        // Logs the always-finish-activities developer setting (-1 when unset), the user agent and
        // the URL.
        Logger2.debug(TAG, "alwaysFinish:" + Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, -1));
        Logger2.debug(TAG, webView.getSettings().getUserAgentString());
        Logger2.debug(TAG, url);
    }

    private void parseIntent() {
        // Missing or malformed config JSON is ignored and replaced by defaults, so later code
        // reads webViewConfig without null checks. UrlConfigParser then adjusts the config from
        // the URL itself.
        url = getIntent().getStringExtra("key_url");
        needHelp = getIntent().getBooleanExtra("key_web_view_need_help", true);
        String configJson = getIntent().getStringExtra("key_web_view_config");
        try {
            webViewConfig = JSON.parseObject(configJson, WebViewConfig.class);
        } catch (Exception e) {
        }
        if (webViewConfig == null) {
            webViewConfig = new WebViewConfig();
        }
        UrlConfigParser.parseUrlConfig(webViewConfig, url);
        if (webViewConfig.isNeedAddParams) {
            // The sourcePage parameter is added only when the config asks for extra params, which
            // is the same flag passed to the web view in loadPage.
            url = WebViewUrlUtils.appendParam(url, "sourcePage", sourcePage);
        }
        // Silent style needs a scroll distance unless the nav bar is hidden
        if (webViewConfig.silentNavHeight <= 0 && !webViewConfig.isHideNav) {
            webViewConfig.isSilentStyle = false;
        }
    }

    protected void loadPage() {
        if (webViewConfig.isEnablePinchZoom) {
            webView.enableZoom();
        }
        refreshLayout.setEnableRefresh(webViewConfig.isNeedPullDownRefresh);
        webView.setNeedAddParams(webViewConfig.isNeedAddParams);
        // Pages without theme support are forced to the light theme.
        webView.setForceLightTheme(!webViewConfig.supportTheme);
        if (!webViewConfig.isSilentStyle) {
            actionBarSplit.setVisibility(View.VISIBLE);
            // Places the web content below the action bar once it is measured
            webViewContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the top margin is set once from the
                    // bar and spacer heights measured on the first layout.
                    webViewContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ((RelativeLayout.LayoutParams) webViewContent.getLayoutParams()).topMargin = actionBar.getHeight() + statusBarSpace.getHeight();
                }
            });
            // A normal bar starts fully opaque. Silent style starts at alpha 0 with the page
            // running underneath the bar.
            updateTitleAlpha(1.0f);
        } else {
            updateTitleAlpha(0.0f);
        }
        // An empty URL shows the error view. Otherwise the overlay is hidden at once, and progress
        // is shown by the progress bar while the page loads.
        if (CollectionUtils.isEmpty(url)) {
            showErrorView();
        } else {
            hideLoadingView();
            webView.loadUrl(url);
        }
    }

    /**
     * Both the loading state and the normal state clear isErrorShown. The loading state also hides
     * the refresh layout that holds the page behind the overlay.
     */
    public void showLoadingView() {
        isErrorShown = false;
        loadingLayout.showLoading();
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    public void hideLoadingView() {
        isErrorShown = false;
        loadingLayout.hideAll();
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the error state, hides the page and tells the page through errorScript. Retry restores
     * nav visibility from the config, since hideNavBar may have hidden the bar, then reloads,
     * shows loading and runs retryScript.
     */
    public void showErrorView() {
        isErrorShown = true;
        loadingLayout.showError();
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (webViewConfig.isHideNav) {
                        statusBarSpace.setVisibility(View.GONE);
                        actionBar.setVisibility(View.GONE);
                    } else {
                        statusBarSpace.setVisibility(View.VISIBLE);
                        actionBar.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.reload();
                showLoadingView();
                if (webView != null) {
                    webView.executeJs(JsScripts.retryScript());
                }
            }
        });
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.executeJs(JsScripts.errorScript());
        }
    }

    @Override
    public void onTitleReceived(String title) {
        if (!TextUtils.isEmpty(title) && (title.contains("http://") || title.contains("https://"))) {
            return;
        }
        if (TextUtils.isEmpty(webViewConfig.title)) {
            actionBar.setTitle(title);
            this.title = title;
        }
    }

    @Override
    public void onPageError() {
        showErrorView();
        // After a failure the page is treated as the root, so back finishes and pull-to-refresh
        // reloads natively.
        isRootPage = true;
    }

    @Override
    public void onPageLoaded() {
        progressBar.setVisibility(View.GONE);
        // The error overlay stays when loading finishes after a failure. Only a clean load hides
        // it and sends pageLoadedScript.
        if (!isErrorShown) {
            hideLoadingView();
            if (webView != null) {
                webView.executeJs(JsScripts.pageLoadedScript());
            }
        }
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the system never finishes the activity directly
        // and handleBack decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses an existing dialog fragment found by tag, updating only its title and showing it
     * again. Otherwise a new dialog is created. The title depends on whether the helper for the
     * current imageKey supports location OCR.
     */
    private void showSelectPhotoDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("selectPhotoFromDialog");

        OpenCameraHelper openCameraHelper = getCameraHelper(imageKey, false);
        if (fragment instanceof SelectPhotoFromDialog) {
            if (openCameraHelper != null && openCameraHelper.isLocationOcrSupported(this)) {
                ((SelectPhotoFromDialog) fragment).setTitle(getString(R.string.Account_Profile_Change_1047));
            } else {
                ((SelectPhotoFromDialog) fragment).setTitle(getString(R.string.Android_open_camera_str));
            }

            // commitAllowingStateLoss lets this run even after state has been saved, where a plain
            // commit would throw.
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            SelectPhotoFromDialog dialog = new SelectPhotoFromDialog();
            if (openCameraHelper != null && openCameraHelper.isLocationOcrSupported(this)) {
                dialog.setTitle(getString(R.string.Account_Profile_Change_1047));
            } else {
                dialog.setTitle(getString(R.string.Android_open_camera_str));
            }

            dialog.show(getSupportFragmentManager(), "selectPhotoFromDialog");
        }
    }

    @Override
    public void onCancelClick() {

    }

    /**
     * The dialog's delete callback starts the camera permission chain. dispatch's /openCamera path
     * reuses it.
     */
    @Override
    public void onDeleteSuccess() {
        checkCameraPermission();
    }

    /**
     * Choosing a file requests storage permission first and then opens the album.
     */
    @Override
    public void onFileClick() {
        requestStoragePermission();
    }

    /**
     * Results arrive through the base activity's listener list. Request 1003 is the album pick,
     * 1005 is a follow-up image result read from imageUri, 10042 is the liveness check and 1004 is
     * location OCR.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003) {

            TradeEventTracker.log(this, EventType.Event, "deal album result, resultCode = " + resultCode + ", intent is null ?" + (data == null));
            if (data != null) {
                // Before the pick is handled, a target imageUri is prepared. Above API 28, when
                // the AB flag allows (it defaults to on), this is a new MediaStore image row with
                // a timestamped name. Otherwise it is a fixed file in the app's openAccount
                // external folder.
                if (android.os.Build.VERSION.SDK_INT > 28 && ABTestManager.getInstance().getBoolean("app.enable.fix.android.camera.crop.key", true)) {
                    ContentValues values = new ContentValues();
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                    String imageFileName = timeStamp + "id_card_img_temp.jpg";
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    imageUri = getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    imageUri = Uri.fromFile(new File(getExternalFilesDir("openAccount") + "/",
                            "id_card_img_temp.jpg"));
                }
                // The picked image goes to the camera helper, while imageUri is kept for the 1005
                // result.
                processImageUri(data.getData());
            }
        } else if (requestCode == 1005) {
            TradeEventTracker.log(this, EventType.Event, "deal zoom result, resultCode = " + resultCode + ", intent is null ?" + (data == null));
            if (data != null) {
                processImageUri(imageUri);
                // Under the same condition, the temporary MediaStore row is deleted once its image
                // has been processed. Any failure is ignored.
                if (android.os.Build.VERSION.SDK_INT > 28 && ABTestManager.getInstance().getBoolean("app.enable.fix.android.camera.crop.key", true)) {
                    try {
                        getContentResolver().delete(imageUri, "", null);
                    } catch (Exception e) {
                    }
                }
            }
        } else if (requestCode == 10042) {
            TradeEventTracker.log(this, EventType.Event, "deal live detection result, resultCode = " + resultCode);
            // LivenAuthHelp reports two result strings, which are passed to the page's
            // openIdDetectback callback.
            LivenAuthHelp.dealResult(this, requestCode, resultCode, data, new MotionCallback() {
                @Override
                public void onMotionResult(final String result1, final String result2) {
                    if (webView != null) {
                        String script = JsScripts.callbackScript("openIdDetectback", result1, result2);
                        webView.executeJs(script);
                    }
                }
            });
        } else if (requestCode == LOCATION_OCR_CAMERA_REQUEST_CODE) {
            Logger2.debug(TAG, "deal LocationOCR result, resultCode = " + resultCode);
            // The OCR result goes to the helper for the current imageKey. If no helper is
            // registered, the result is only logged.
            OpenCameraHelper helper = getCameraHelper(imageKey, false);

            if (helper != null) {
                helper.dealOcrResult(this, resultCode, data);
            } else {
                Logger2.debug(TAG, "deal LocationOCR result, openCameraHelper is null");
            }
        }
    }

    /**
     * Hands an image to the helper for the current imageKey, or only logs when there is none.
     */
    protected void processImageUri(Uri uri) {
        OpenCameraHelper helper = getCameraHelper(imageKey, false);

        if (helper != null) {
            helper.dealAlbumData(this, uri);
        } else {
            Logger2.debug(TAG, "getImageToView, openCameraHelper is null");
        }
    }

    /**
     * Driven by the page's actionNativeGoBack event. Web history is used first, then the activity
     * closes.
     */
    private void handleNativeGoBack() {
        if (webView == null) {
            Logger2.warn(TAG, "dealNativeGoBack webView is null");
            finish();
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * With the error view up, closing does not go through the page. Otherwise the page's
     * closeWebview runs if it is defined, else the bridge's NativeClose.
     */
    private void handleClose() {
        if (isErrorShown) {
            finish();
        } else {
            webView.executeJs("javascript:typeof closeWebview == 'function' ? closeWebview() : Talvidor.NativeClose()");
        }
    }

    /**
     * Checks in this order: an open camera panel closes first, a root page finishes, and otherwise
     * the page handles back with its goBack function or the bridge's NativeGoBack.
     */
    private void handleBack() {
        if (cameraState == 1) {
            switchToWebViewLayout();
        } else if (isRootPage) {
            finish();
        } else {
            webView.executeJs("javascript:typeof goBack == 'function' ? goBack() : Talvidor.NativeGoBack()");
        }
    }

    /**
     * Requests storage permission under request code 10040, and opens the album once it is
     * granted.
     */
    private void requestStoragePermission() {
        PermissionUtils.requestPermission(this, ImagePermissions.permissions(), new PermissionUtils.PermissionCallback() {
            @Override
            public void granted() {
                selectPhotoFromAlbum();
            }
        }, getString(R.string.Android_app_permission_request_dialog_message_sdcard), 10040);
    }

    private void selectPhotoFromAlbum() {
        Logger2.debug(TAG, "selectPhotoFromAlbum");
        Intent intent;
        // API 19 and up use ACTION_PICK on the media store. Older versions fall back to
        // GET_CONTENT.
        if (Build.VERSION.SDK_INT >= 19) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        } else {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }

        // With no app to handle the intent, startActivityForResult throws, and that is turned into
        // a toast.
        try {
            startActivityForResult(intent, 1003);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            ToastHelper.showToast("No photo album APP found");
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 10040 and 10041 belong to the album's storage request. A grant re-enters
        // requestStoragePermission, and a denial offers the settings dialog. All other codes go to
        // onPermissionResult.
        if (requestCode != 10040 && requestCode != 10041) {
            onPermissionResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            showPermissionDenied(getString(R.string.Android_app_permission_request_dialog_message_sdcard));
        }
    }

    /**
     * Explains the denial and offers to open this app's system settings page, where the permission
     * can be granted by hand.
     */
    private void showPermissionDenied(String message) {
        new CommonDialogBuilder(this).setTitleRes(R.string.Account_Amt_Chck_1069).setMessage(message)
                .setPositiveButtonRes(R.string.Android_app_permission_request_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Handles the request codes used in this class. The camera and storage codes of the photo
     * chain rerun checkCameraPermission. 40045 and 40046 start liveness with the stored ID number
     * and name, and 40047 and 40048 open JumioWebViewActivityLauncher with jumioUrl. Each denial
     * shows the camera or storage message that matches the permission.
     */
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                } else {
                    showPermissionDenied(getString(R.string.Android_app_permission_request_dialog_message_camera));
                }
                break;
            case PERMISSION_CAMERA_STORAGE_TEST:
            case 10044:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                } else {
                    showPermissionDenied(getString(R.string.Android_app_permission_request_dialog_message_sdcard));
                }
                break;
            case 40045:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LivenAuthHelp.startAuth(this, idCardNumber, realName, 10042);
                } else {
                    showPermissionDenied(getString(R.string.Android_app_permission_request_dialog_message_camera));
                }
                break;
            case 40046:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LivenAuthHelp.startAuth(this, idCardNumber, realName, 10042);
                } else {
                    showPermissionDenied(getString(R.string.Android_app_permission_request_dialog_message_sdcard));
                }
                break;
            case 40047:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    JumioWebViewActivityLauncher.startActivity(this, jumioUrl);
                } else {
                    showPermissionDenied(getString(R.string.Android_app_permission_request_dialog_message_camera));
                }
                break;
            case 40048:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    JumioWebViewActivityLauncher.startActivity(this, jumioUrl);
                } else {
                    showPermissionDenied(getString(R.string.Android_app_permission_request_dialog_message_sdcard));
                }
                break;
            default:
        }
    }

    /**
     * Runs a two-step chain: image permissions under 10043, then camera under 10042. The helper
     * for the current imageKey then chooses location OCR (result code 1004) or the built-in camera
     * panel. Denials come back through onPermissionResult, which can restart the chain.
     */
    private void checkCameraPermission() {
        Logger2.debug(TAG, "checkCameraPermission");
        PermissionUtils.requestPermission(this, ImagePermissions.permissions(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void granted() {
                        PermissionUtils.requestPermission(TalvidorTradeWebViewActivity.this,
                                Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void granted() {
                                        Logger2.debug(TAG, "checkCameraPermission OK");
                                        OpenCameraHelper helper = getCameraHelper(imageKey, false);

                                        if (helper == null) {
                                            Logger2.debug(TAG, "checkCameraPermission, openCameraHelper is null");
                                            return;
                                        }

                                        if (helper.isLocationOcrSupported(TalvidorTradeWebViewActivity.this)) {
                                            helper.startLocationOcr(TalvidorTradeWebViewActivity.this, LOCATION_OCR_CAMERA_REQUEST_CODE);
                                        } else {
                                            switchToCameraLayout();
                                        }
                                    }
                                }, getString(R.string.Android_app_permission_request_dialog_message_camera), PERMISSION_CAMERA);
                    }
                }, getString(R.string.Android_app_permission_request_dialog_message_sdcard),
                PERMISSION_CAMERA_STORAGE_TEST);
    }

    /**
     * Used for the page's actionNativeClose event. RESULT_OK tells the caller the page closed
     * itself.
     */
    private void closeWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handles function URLs sent by the page. Only URLs whose scheme and host both equal the app's
     * own scheme name are acted on, routed by path. Any exception, including a null path in the
     * switch or bad data JSON, is only logged.
     */
    public void dispatch(String funcUrl, HashMap<String, String> params) {
        try {
            URI uri = new URI(funcUrl);
            Uri androidUri = Uri.parse(funcUrl);
            if ("talvidor".equals(uri.getScheme()) && "talvidor".equals(uri.getHost())) {

                switch (uri.getPath()) {
                    case "/tradeTokenExpire":
                        TradeTokenExpireActivity.startDefault(this);
                        break;
                    case "/refreshRiskAssessment":
                        dispatchRefreshRiskAssessment(params);
                        break;
                    case "/openCamera":
                        // The data parameter must be JSON containing an imageKey. A fresh helper
                        // is set up for that key before the camera chain starts.
                        String imageKey1 = JSON.parseObject(params.get("data")).getString("imageKey");
                        setupCameraHelper(imageKey1, params);
                        onDeleteSuccess();
                        break;
                    case "/openPhotoAlbum":
                        imageKey1 = JSON.parseObject(params.get("data")).getString("imageKey");
                        setupCameraHelper(imageKey1, params);
                        onFileClick();
                        break;
                    case "/uploadLog":
                        LogUploader.upload(webView, params.get("callback"));
                        break;
                    case "/livenessDetection":
                        startLivenessDetection(this, webView, params);
                        break;
                    // The ID number and name come from the query string and are kept in fields so
                    // the 40045 and 40046 fallbacks can reuse them. From API 30 only the camera
                    // permission is requested; below that, storage is requested too. The result
                    // returns as request 10042.
                    case "/TencentDetectAuth":
                        TradeEventTracker.log(this, EventType.Event, "start live detection");
                        idCardNumber = androidUri.getQueryParameter("IDCard");
                        realName = androidUri.getQueryParameter("name");
                        PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void granted() {
                                        if (Build.VERSION.SDK_INT >= 30) {
                                            LivenAuthHelp.startAuth(TalvidorTradeWebViewActivity.this, idCardNumber, realName, 10042);
                                        } else {
                                            PermissionUtils.requestPermission(TalvidorTradeWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                                                @Override
                                                public void granted() {
                                                    LivenAuthHelp.startAuth(TalvidorTradeWebViewActivity.this, idCardNumber, realName, 10042);
                                                }
                                            }, getString(R.string.Android_please_grant_storage_permission), 40046);
                                        }
                                    }
                                }
                                , getString(R.string.Android_please_grant_camera_permission), 40045);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception exception) {
            Logger2.error("js call dispatch error", exception.toString());
        }
    }

    /**
     * Makes key the current imageKey and always creates a new helper for it, replacing any earlier
     * one under the same key. isNeedFrame is parsed with Boolean.parseBoolean, so any value other
     * than "true" (case ignored), including a missing one, means false.
     */
    private void setupCameraHelper(String key, HashMap<String, String> params) {
        imageKey = key;
        OpenCameraHelper openCameraHelper = getCameraHelper(imageKey, true);

        if (openCameraHelper != null) {
            String ocrType = params.get("ocrType");
            String callback = params.get("callback");
            String isNeedFrameStr = params.get("isNeedFrame");
            String compressStr = params.get("compress");
            openCameraHelper.setup(webView, ocrType, compressStr, Boolean.parseBoolean(isNeedFrameStr), callback);
        }
    }

    /**
     * Target of the 1005 image result, set while the album result is handled.
     */
    private Uri imageUri;
    /**
     * Holds lastPageName from creation, and parseIntent appends it to the URL.
     */
    private String sourcePage;
    /**
     * Helpers keyed by imageKey. getCameraHelper creates the map lazily, and onDestroy releases
     * every helper in it.
     */
    private HashMap<String, OpenCameraHelper> cameraHelperMap;

    /**
     * Named events from the page. The risk and fund-permission events update the risk info of the
     * account for broker id 9, then refresh account data even when that account is missing.
     */
    @Override
    public void onTrackEvent(String url, String eventName, HashMap<String, String> params) {
        switch (eventName) {
            case "dispatch":
                dispatch(params.get("funcUrl"), params);
                break;
            case "refreshRiskAssessment": {
                // Missing risk info is created first so that score, level and expiration date can
                // be set.
                AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
                if (accountInfo != null) {
                    if (accountInfo.accountRisk == null) {
                        accountInfo.accountRisk = new HKAccountRiskInfo();
                    }
                    accountInfo.accountRisk.setRiskScore(NumberUtils.parseInt(params.get("riskScore")));
                    accountInfo.accountRisk.setRiskLevel(params.get("riskLevel"));
                    accountInfo.accountRisk.setExpirationDate(NumberUtils.parseLong(params.get("expirationDate")));
                }
                TradeAccountDataManager.getInstance().refreshData();
                break;
            }
            case "refreshFundPermission": {
                AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
                if (accountInfo != null) {
                    if (accountInfo.accountRisk == null) {
                        accountInfo.accountRisk = new HKAccountRiskInfo();
                    }
                    // Only the risk level changes here, taken from riskRatingCode.
                    accountInfo.accountRisk.setRiskLevel(params.get("riskRatingCode"));
                }
                TradeAccountDataManager.getInstance().refreshData();
                break;
            }
            case "closeIdrModal":
                IDRAuthHelper.disablePopupAndRefresh();
                break;
            case "aShareOpen":
                TradeAccountDataManager.getInstance().refreshData();
                break;
            case "actionNativeClose":
                closeWithResult();
                break;
            case "actionNativeGoBack":
                handleNativeGoBack();
                break;
            case "wireToAch":
                onWireToAch();
                break;
            case "showNavBar":
                // Only the action bar is shown or hidden here. The status bar spacer keeps its
                // current state.
                actionBar.setVisibility(View.VISIBLE);
                break;
            case "hideNavBar":
                actionBar.setVisibility(View.GONE);
                String callbackName = params.get("callback");
                // If a callback is named, it is called with an empty argument after the bar is
                // hidden.
                if (!TextUtils.isEmpty(callbackName) && webView != null) {
                    String script = JsScripts.callbackScript(callbackName, "");
                    webView.executeJs(script);
                }
                break;
            // Attaches the page's callback name to an existing helper for imageKey. No helper is
            // created here.
            case "openCameraReady":
            case "openCameraReadyV2":
                String imageKey = params.get("imageKey");
                String callback = params.get("callback");

                OpenCameraHelper openCameraHelper = getCameraHelper(imageKey, false);

                if (openCameraHelper != null) {
                    openCameraHelper.setCallbackName(callback);
                } else {
                    Logger2.debug(TAG, "onOpenCameraReady, openCameraHelper is null");
                }
                break;
            // Unlike dispatch's /openCamera, imageKey comes straight from params, and the user
            // first picks camera or album in the dialog.
            case "openCameraV2":
                String imageKey1 = params.get("imageKey");
                setupCameraHelper(imageKey1, params);
                showSelectPhotoDialog();
                break;
            case "navSetting":
                // BaseJsBridging rebuilds the right-side menu from params.
                BaseJsBridging.updateActionRightMenu(actionBar, webView, params);
                break;
            case "leftBack":
                // Boolean.parseBoolean makes a missing or unrecognised isShow hide the item.
                setBackVisible(Boolean.parseBoolean(params.get("isShow")));
                break;
            case "leftClose":
                setCloseVisible(Boolean.parseBoolean(params.get("isShow")));
                break;
            case "statusBarSetting":
                // The colour is stored in the config before setupStatusBar runs, since that method
                // reads it from there. An empty value leaves the status bar unchanged.
                String color = params.get("statusBarColor");
                if (!TextUtils.isEmpty(color)) {
                    webViewConfig.statusBarIconColor = color;
                    setupStatusBar();
                }
                break;
            case "uploadFile":
                handleUploadFile(params);
                break;
            case "openJumioWebview":
                // Follows the same chain as the liveness path: camera under 40047, plus storage
                // under 40048 below API 30. jumioUrl is kept in a field for the onPermissionResult
                // fallbacks.
                jumioUrl = params.get("url");
                PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void granted() {
                                if (Build.VERSION.SDK_INT >= 30) {
                                    JumioWebViewActivityLauncher.startActivity(TalvidorTradeWebViewActivity.this, jumioUrl);
                                } else {
                                    PermissionUtils.requestPermission(TalvidorTradeWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void granted() {
                                            JumioWebViewActivityLauncher.startActivity(TalvidorTradeWebViewActivity.this, jumioUrl);
                                        }
                                    }, getString(R.string.Android_please_grant_storage_permission), 40048);
                                }
                            }
                        }
                        , getString(R.string.Android_please_grant_camera_permission), 40047);
                break;
            default:
                break;
        }
    }

    /**
     * With isNewObj, a helper is created and stored under imageKey, replacing any previous one.
     * Otherwise the stored helper is returned, or null when the key has none. A null key is a
     * valid HashMap key, so it follows the same rules.
     */
    private OpenCameraHelper getCameraHelper(String imageKey, boolean isNewObj) {
        OpenCameraHelper openCameraHelper;

        if (cameraHelperMap == null) {
            cameraHelperMap = new HashMap<>();
        }

        if (isNewObj) {
            openCameraHelper = new OpenCameraHelper(imageKey);

            cameraHelperMap.put(imageKey, openCameraHelper);
        } else {
            openCameraHelper = cameraHelperMap.get(imageKey);
        }

        return openCameraHelper;
    }

    private String imageKey;
    /**
     * Request codes shared by the permission requests in this class and the cases in
     * onPermissionResult.
     */
    private static final int PERMISSION_CAMERA = 10042;
    private static final int PERMISSION_CAMERA_STORAGE_TEST = 10043;
    /**
     * Activity request code for location OCR, routed in onResult.
     */
    private static final int LOCATION_OCR_CAMERA_REQUEST_CODE = 1004;

    private LoadingLayout loadingLayout;
    private LinearLayout webViewContent;
    private ProgressBar progressBar;

    private View statusBarSpace;
    private View actionBarSplit;

    /**
     * The view hidden while the camera panel shows. On pads it is the same view as
     * contentContainer.
     */
    private View contentLayout;

    /**
     * The dispatch-path variant. Values arrive as one JSON string in data, and optString gives ""
     * for any missing key. Account data is refreshed even when the account or the data is absent.
     */
    private void dispatchRefreshRiskAssessment(HashMap<String, String> params) {
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        if (accountInfo != null) {
            if (accountInfo.accountRisk == null) {
                accountInfo.accountRisk = new HKAccountRiskInfo();
            }
            String data = params.get("data");
            if (data != null) {
                JSONObject jsonObject = JsonKt.toJsonObject(data);
                if (jsonObject != null) {
                    accountInfo.accountRisk.setRiskScore(NumberUtils.parseInt(jsonObject.optString("riskScore")));
                    accountInfo.accountRisk.setRiskLevel(jsonObject.optString("riskLevel"));
                    accountInfo.accountRisk.setExpirationDate(NumberUtils.parseLong(jsonObject.optString("expirationDate")));
                }
            }
        }
        TradeAccountDataManager.getInstance().refreshData();
    }

    /**
     * Re-entering while the panel is up, as from onResume, only restarts the preview. The ViewStub
     * exists only until its first inflate, after which later calls reuse cameraLayout. The frame
     * overlay follows the current helper's isNeedFrame.
     */
    private void switchToCameraLayout() {
        if (cameraState == 1) {
            if (cameraLayout != null) {
                cameraLayout.startPreview();
            }
            return;
        }
        if (statusBarHelper != null) {
            statusBarHelper.setCameraMode(true);
        }
        Logger2.debug(TAG, "switchToCameraLayout");
        ViewStub viewStub = findViewById(R.id.cameraViewStub);

        if (viewStub != null) {
            cameraLayout = (TradeOpenAccountCameraLayout) viewStub.inflate();
            cameraLayout.setListener(cameraCallback);
        }

        OpenCameraHelper openCameraHelper = getCameraHelper(imageKey, false);

        cameraLayout.setIsNeedFrame(openCameraHelper != null && openCameraHelper.isNeedFrame());
        cameraLayout.startPreview();
        cameraLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        cameraState = 1;
    }

    /**
     * Does nothing when the page is already shown. The preview is released rather than paused, and
     * non-pad devices are locked back to portrait.
     */
    private void switchToWebViewLayout() {
        if (cameraState == 0) return;
        if (statusBarHelper != null) {
            statusBarHelper.setCameraMode(false);
        }
        Logger2.debug(TAG, "switchToWebViewLayout");
        cameraState = 0;
        contentLayout.setVisibility(View.VISIBLE);
        cameraLayout.setVisibility(View.GONE);
        cameraLayout.releasePreview();

        if (!BaseApplication.instance.isCnLegacy()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A captured photo's path goes to the helper for the current imageKey, and then the page view
     * returns.
     */
    private CameraCallback cameraCallback = new CameraCallback() {
        @Override
        public void onPhotoPath(String path) {
            Logger2.debug(TAG, "result ok js camera, path:" + path);
            OpenCameraHelper openCameraHelper = getCameraHelper(imageKey, false);
            if (openCameraHelper != null) {
                openCameraHelper.dealCameraData(path);
            }
            switchToWebViewLayout();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // With the camera panel up, the return goes through the permission chain again, which ends
        // either in switchToCameraLayout restarting the preview or in location OCR. Otherwise the
        // page gets resumeScript.
        if (cameraState == 1) {
            checkCameraPermission();
        } else {
            webView.executeJs(JsScripts.resumeScript());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview is paused rather than released, so it can be restarted after resuming.
        if (cameraLayout != null) {
            cameraLayout.pausePreview();
        }

        webView.executeJs(JsScripts.pauseScript());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the login manager from calling into this destroyed activity. Every
        // camera helper in the map is then released.
        TradeLoginManager.getInstance().removeListener(tradeCallback);
        if (cameraHelperMap != null) {
            Iterator<String> keyIterator = cameraHelperMap.keySet().iterator();

            OpenCameraHelper openCameraHelper;
            while (keyIterator.hasNext()) {
                openCameraHelper = cameraHelperMap.get(keyIterator.next());
                if (openCameraHelper != null) {
                    openCameraHelper.release();
                }
            }
        }
    }

    /**
     * Uses the activity-scoped view model so the pick result is delivered here. The dialog answers
     * true for an image and false for a PDF.
     */
    private void handleUploadFile(HashMap<String, String> params) {
        UploadFileViewModel viewModel = new ViewModelProvider(this).get(UploadFileViewModel.class);
        viewModel.updateParams(params);
        UploadFileSelectedDialog dialog = new UploadFileSelectedDialog();
        dialog.showWithCallback(getSupportFragmentManager(), new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                if (aBoolean) {
                    viewModel.pickImage(TalvidorTradeWebViewActivity.this);
                } else {
                    viewModel.pickPdf(TalvidorTradeWebViewActivity.this);
                }
                return null;
            }
        });
        // Old observers are removed so repeated uploads do not run the script twice. The value is
        // reset to "" so the new observer does not first receive the previous upload's script.
        // Each result hides the loading dialog and runs the script in the page.
        viewModel.getData().removeObservers(this);
        viewModel.getData().setValue("");
        viewModel.getData().observe(this, new SafeObserver<String>() {
            @Override
            protected void onDataReceived(String script) {
                LoadingDialogManager.hideLoading();
                webView.executeJs(script);
            }
        });
    }

    // Loads the optional verification module by reflection
    private void startLivenessDetection(Context mContext, View v, HashMap<String, String> map) {
        try {
            // The class is loaded by name, and when it is absent only the stack trace is printed.
            // The instance must implement MarketActionHandler, and refresh runs before onItemClick
            // receives the context, web view and params. A failed cast is not caught here and
            // reaches dispatch's catch block.
            Class<?> clazz = Class.forName("com.japan.sdk.command.TrustDockVerificationService");
            MarketActionHandler obj = (MarketActionHandler) clazz.newInstance();
            obj.refresh();
            obj.onItemClick(mContext, v, map);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }
}

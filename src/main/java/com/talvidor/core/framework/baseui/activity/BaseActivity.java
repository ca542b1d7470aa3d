/*
 * Builds the shared page frame for an activity. onCreate runs the subclass hooks initViewBinding,
 * initData and onPreCreate in that order. Unless PageLayoutConfig marks the page standalone, it
 * then inflates a frame holding an action bar, a status bar strip, a content container and a
 * loading layer. Last it sets the subclass's content, which triggers initView, initListeners,
 * initObservers and loadData. When isTransparentTheme or isLandscapeTablet holds, the frame
 * becomes a transparent overlay whose panel slides in from the right, and the loading, empty and
 * error methods swap visibility between contentLayout and loadingLayout.
 */
package com.talvidor.core.framework.baseui.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;

import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.layout.PageLayoutConfig;
import com.talvidor.core.ktx.app.activity.ActivityKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DisplayScaler;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

@Deprecated
public abstract class BaseActivity extends SuperBaseActivity {
    /**
     * Set once by showFilledHeader, either from the pad stub or from the frame's action_bar. It
     * stays null in standalone layouts, which is why each action-bar method checks it first.
     */
    private ActionBar actionBar;
    /**
     * Container that receives the subclass's content view. onSucceeded finds it, so it is null in
     * standalone layouts and until the frame is built.
     */
    protected ViewGroup contentLayout;
    protected LoadingLayout loadingLayout;
    /**
     * The pad frame's panel, set only when onCreate inflates activity_main_basic_pad. Its null
     * value is what makes updatePadLayout and onConfigurationChanged skip their work.
     */
    protected View mainContent;
    /**
     * Looked up again on every setupStatusBar call, so it follows whichever layout is current.
     */
    private View customStatusBar;

    /**
     * Simple name of the concrete subclass, used as the log tag for the onCreate timing.
     */
    protected String tag = getClass().getSimpleName();

    static {
        // Runs once, when the class is loaded. It turns on AppCompat's
        // vector-drawable-from-resources support for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * 是否添加返回shortcut
     **/
    protected boolean hasBackNavigation() {
        // Only read in the pad frame, where true lets a tap on the root content view outside the
        // panel call handleBack. The action bar's left item finishes the page either way.
        return true;
    }

    /**
     * 子类实现，设置默认的屏幕方向
     */
    protected int getDefaultOrientation() {
        // Applied through setRequestedOrientation before super.onCreate, so the orientation is
        // requested before any layout is built.
        return ActivityInfo.SCREEN_ORIENTATION_USER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        setRequestedOrientation(getDefaultOrientation());
        super.onCreate(savedInstanceState);
        // When an emulator is detected, the activity finishes and reports an exception, and none
        // of the hooks or layout steps below run.
        if (BaseApplication.detectEmulator(this)) {
            finish();
            BaseApplication.instance.handleException(new RuntimeException("can not run in simulator"));
            return;
        }
        // Hook order: the binding exists before initData reads it, and initData runs before
        // onPreCreate and before any view is set.
        initViewBinding(savedInstanceState);
        initData();
        onPreCreate(savedInstanceState);
        // A standalone page builds none of the frame. contentLayout, loadingLayout, mainContent
        // and the action bar then stay unset by this class.
        if (!PageLayoutConfig.INSTANCE.isStandaloneLayout(this)) {
            if (isTransparentTheme() || isLandscapeTablet()) {
                super.setContentView(R.layout.activity_main_basic_pad);
                mainContent = findViewById(R.id.main_basic_content);
                // A clickable panel consumes its own taps, so only taps outside it reach the back
                // listener that is set on the content root further down.
                mainContent.setClickable(true);
                if (isLandscapeTablet()) {
                    ViewGroup.LayoutParams layoutParams = mainContent.getLayoutParams();
                    // Pins the panel to the right edge, which is where updatePadLayout slides it
                    // in from.
                    if (layoutParams instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.END;
                    }
                }
            } else {
                super.setContentView(R.layout.activity_main_basic);
            }
            // setupStatusBar runs here and again inside showFilledHeader through refreshActionBar.
            // onSucceeded must come before onNoHardware, because adding the content needs
            // contentLayout.
            setupStatusBar();
            showFilledHeader();
            onSucceeded();
        }
        // Runs for both layouts. In the frame layout the content view is added to contentLayout
        // instead of replacing the window content.
        onNoHardware();
        // Time in milliseconds from entering onCreate up to here; it covers the hooks and the
        // first content-set callbacks.
        long renderTime = System.currentTimeMillis() - startTime;
        Logger2.debug(tag, "onCreate costTime:" + renderTime);
        // Debug aid: on an emulator or while the app is in the background, the page's class name
        // is shown as an extra child of contentLayout.
        if (BaseFontTextView.debugMode) {
            if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                if (contentLayout != null) {
                    TextView textView = new TextView(this);
                    textView.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc609));
                    textView.setText(getClass().getSimpleName());
                    contentLayout.addView(textView);
                }
            }
        }
        // Pad mode: the window becomes transparent so the previous page shows around the panel.
        if (isTransparentTheme() || isLandscapeTablet()) {
            applyTransparentTheme();
            updatePadLayout();
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (this.hasBackNavigation()) {
                // The listener sits on android.R.id.content. Because the panel and the custom bar
                // are clickable, only a tap on the uncovered area triggers handleBack.
                getContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                });
            }
            View customActionBarView = findViewById(R.id.custom_status_bar_and_action_bar);
            if (customActionBarView != null) {
                // 避免被透明主体点透
                customActionBarView.setClickable(true);
            }
        }
    }

    /**
     * Default back action for an outside tap in pad mode. Subclasses override this to change what
     * that tap does.
     */
    protected void handleBack() {
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mainContent is only non-null in the pad frame, so other layouts ignore configuration
        // changes here. On a landscape tablet each call replays the slide-in animation.
        if (mainContent != null) {
            updatePadLayout();
        }
    }


    protected void updatePadLayout() {
        if (isTransparentTheme() || isLandscapeTablet()) {
            // actionBar is already set at this point, because mainContent only exists once
            // showFilledHeader has run.
            if (mainContent == null) return;
            actionBar.setTitleTextSize(getResources().getDimension(com.talvidor.resource.R.dimen.dd15));
            //跟随父布局处理
            if (this.isLandscapeTablet()) {
                // The panel is as wide as the slide width and starts shifted right by that same
                // width, then animates to 0, so it enters from the right edge.
                int slideWidth = getSlideWidth();
                mainContent.getLayoutParams().width = slideWidth;
                mainContent.setTranslationX(slideWidth);
                mainContent.animate().translationX(0f);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Transparent theme in landscape without the tablet slide: the panel takes a fixed
                // page width from the pad_land_page_width dimension.
                mainContent.getLayoutParams().width = getPadLandPageWidth();
            } else {
                // Portrait: the panel fills the width.
                mainContent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (isLandscapeTablet()) {
                ViewGroup.LayoutParams layoutParams = mainContent.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.END;
                }
                // The outline is drawn radius pixels wider than the view, so only the left corners
                // show rounded. For example, with w = 600 and a 36 px radius the rect spans
                // 0..636, and the right corners fall outside the view and are clipped away.
                final int radius = DisplayKt.dpToPx(12);
                mainContent.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int w = view.getMeasuredWidth();
                        int h = view.getMeasuredHeight();
                        outline.setRoundRect(0, 0, w + radius, h, radius);
                    }
                });
                mainContent.setClipToOutline(true);
            } else {
                // Outside the landscape tablet case the rounded clip is removed, so a rotation
                // back to portrait leaves square edges.
                mainContent.setOutlineProvider(null);
                mainContent.setClipToOutline(false);
            }
            ActivityKt.refreshBackImage(this);
            if (isLandscape() && !ActivityKt.isLastInStack(this)) {
                getContentView().setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }


    public int getSlideWidth() {
        // Used both as the panel width and as the distance the panel travels when sliding in
        // (updatePadLayout) and sliding out (finish).
        return PadLayoutHelper.getSlideWidth();
    }

    public int getPadLandPageWidth() {
        return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.pad_land_page_width);
    }

    public void applyTransparentTheme() {
        if (isTransparentTheme() || isLandscapeTablet()) {
            // The transparent theme variant is chosen from themeService.getCount() and applied to
            // both the activity and the application.
            int normalTheme = ThemeUtils.getTransparentThemeRes(themeService.getCount());
            setTheme(normalTheme);
            BaseApplication.instance.setTheme(normalTheme);
            // Window and view background failures are only printed, so theme refreshes continue.
            try {
                getContentView().setBackgroundColor(Color.TRANSPARENT);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected boolean isTransparentTheme() {
        // With isTablet as written, this and isTablet both come down to isCnLegacy unless a
        // subclass overrides one of them.
        return BaseApplication.instance.isCnLegacy() && isTablet();
    }

    public boolean isTablet() {
        return BaseApplication.instance.isCnLegacy();
    }

    protected boolean isLandscapeTablet() {
        // True when isCnLegacy holds and the current orientation is landscape, reached through
        // isLandscape.
        return BaseApplication.instance.isCnLegacy() && isLandscape();
    }

    public boolean isLandscape() {
        return isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void onSucceeded() {
        // Both views come from the frame layout; in standalone layouts nothing here calls this
        // method.
        contentLayout = findViewById(R.id.content_layout);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    private void onNoHardware() {
        // Precedence: a layout id greater than 0 wins, then getCustomContentView, then a
        // ViewBindingInflater subclass. If none applies, no content is set and the content hooks
        // never run. getCustomContentView is called twice, so it must return the same view each
        // time.
        int layoutResId = getLayoutResId();
        if (layoutResId > 0) {
            setContentView(layoutResId);
        } else if (getCustomContentView() != null) {
            setContentView(getCustomContentView());
        } else if (this instanceof ViewBindingInflater) {
            // Inflated with a null parent and without attaching; the root is then added through
            // setContentView(View).
            setContentView(((ViewBindingInflater) this).inflate(LayoutInflater.from(this), null, false).getRoot());
        }
    }

    @Override
    public void refreshTheme() {
        // After the base theme refresh, the status bar strip and the transparent pad styling are
        // applied again with the new theme values.
        super.refreshTheme();
        setupStatusBar();
        applyTransparentTheme();
    }

    protected boolean isDarkStatusBarPage() {
        return false;
    }


    /**
     * 设置状态栏颜色，初始化状态栏高度
     */
    protected void setupStatusBar() {
        // Called from onCreate, refreshActionBar, refreshTheme and standalone setContentView, so
        // it must tolerate running several times.
        this.customStatusBar = findViewById(R.id.custom_status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 若有默认状态栏，设置颜色，高度
            if (this.customStatusBar != null) {
                // The strip's params are cast to LinearLayout.LayoutParams, so custom_status_bar
                // must sit inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) this.customStatusBar.getLayoutParams();
                layoutParams.height = getStatusBarHeight();
                this.customStatusBar.setLayoutParams(layoutParams);
                // 设置支持皮肤切换的的颜色
                this.customStatusBar.setBackgroundColor(getDefaultBarColor());
                // The skin tag is built from getSkinTag; with the default it reads
                // "skin:zx009:background".
                this.customStatusBar.setTag(String.format("skin:%s:background", getSkinTag()));
            }
        }
        StatusBarUtils.setDefaultStatusBarColor(getStatusBarColor());
        // Pad mode overrides the default status bar colour with transparent and sets the icon mode
        // to true.
        if (isTransparentTheme() || isLandscapeTablet()) {
            StatusBarUtils.setDefaultStatusBarColor(Color.TRANSPARENT);
            StatusBarUtils.setStatusBarIconMode(this, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // With LAYOUT_FULLSCREEN the content is drawn under the status bar, which is why the
            // custom strip is sized to the status bar height.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getStatusBarColor());
        } else {
            // Before Lollipop the status bar is made translucent instead of being coloured.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        updateStatusBarMode();
    }

    protected void setStatusBarLight() {
        StatusBarUtils.setStatusBarIconMode(this, false);
    }

    protected void updateStatusBarMode() {
        // Nothing happens while themeService is null. A dark-status-bar page sets the icon mode
        // only when getCount() returns 1 or 3; any other page always sets it.
        if (themeService != null) {
            int themeType = themeService.getCount();
            if (isDarkStatusBarPage()) {
                if (themeType == 1 || themeType == 3) {
                    StatusBarUtils.setStatusBarIconMode(this, true);
                }
            } else {
                StatusBarUtils.setStatusBarIconMode(this, true);
            }
        }
    }

    public View getStatusBarView() {
        return customStatusBar;
    }

    /**
     * 获取状态栏高度
     */
    protected int getStatusBarHeight() {
        // 状态栏高度
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Stays 0 when the platform has no status_bar_height dimen. The pixel size is then passed
        // through DisplayScaler before it is returned.
        int statusHeight = 0;
        if (statusBarHeightId > 0) {
            statusHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }
        return DisplayScaler.instance.scaleFontSize(this, statusHeight);
    }

    /**
     * 加载xml布局
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflates with a null parent and hands the view to setContentView(View), so this path
        // also runs the content hooks.
        try {
            setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
        } catch (Exception e) {
            // On an emulator or in the background the inflate error is rethrown. Otherwise the
            // page finishes and the error goes to handleException.
            if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                throw e;
            } else {
                finish();
            }
            e.printStackTrace();
            BaseApplication.instance.handleException(e);
        }
    }

    /**
     * A null view is ignored, and then no initView, listeners, observers or loadData run. Each
     * non-null call adds another child to contentLayout and runs all four hooks again.
     */
    @Override
    public final void setContentView(View view) {
        if (view != null) {
            // Standalone pages replace the window content and need setupStatusBar here, because
            // onCreate skipped it for them.
            if (PageLayoutConfig.INSTANCE.isStandaloneLayout(this)) {
                super.setContentView(view);
                setupStatusBar();
            } else {
                // 加载内容布局
                contentLayout.addView(view, onNotEnrolled());
            }
            initView();
            initListeners();
            initObservers();
            afterContentSet();
        }
    }

    /**
     * Width and weight-or-gravity for the content view. With padding enabled on isCnLegacy, the
     * width is a fixed dimension plus twice page_margin; for example, 400 px plus 2 × 16 px gives
     * 432 px.
     */
    private ViewGroup.LayoutParams onNotEnrolled() {
        int width;
        // LinearLayout 中作为 weight，FrameLayout 中作为 gravity
        int weightOrGravity;
        if (BaseApplication.instance.isCnLegacy() && this.isPaddingEnabled()) {
            width = getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd404)
                    + ThemeUtils.resolveThemeDimenPixelSize(this, com.talvidor.resource.R.attr.page_margin) * 2;
            weightOrGravity = 1;
        } else {
            width = LinearLayout.LayoutParams.MATCH_PARENT;
            weightOrGravity = -1;
        }
        ViewGroup.LayoutParams layoutParams;
        // The params type follows the container. The value 1 serves as weight in a LinearLayout;
        // in a FrameLayout it is the value of Gravity.CENTER_HORIZONTAL, and -1 is FrameLayout's
        // unspecified gravity.
        if (contentLayout instanceof LinearLayout) {
            layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT, weightOrGravity);
        } else {
            layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT, weightOrGravity);
        }
        return layoutParams;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntentExtra and getJumpDestination read the latest extras
        // instead of the launching ones.
        setIntent(intent);
        Logger2.info(getClass().getSimpleName(), "onNewIntent");
    }

    protected boolean isPaddingEnabled() {
        return false;
    }

    protected int getShimmerImageResId() {
        return -1;
    }

    /**
     * 设置布局文件完成后的操作
     */
    protected void afterContentSet() {
        // Last content hook; MvpActivity makes it final to create its presenter before loadData.
        loadData();
    }


    public ActionBar getCustomActionBar() {
        return actionBar;
    }

    protected boolean isActionBarDividerVisible() {
        return true;
    }

    /**
     * 是否从 pad_action_bar_stub 加载 actionBar
     */
    protected boolean hasPadActionBarStub() {
        return false;
    }


    /**
     * 隐藏 actionBar
     */
    public void hideActionBar() {
        // Does nothing when there is no action bar or it is already hidden.
        if (actionBar != null && actionBar.getVisibility() == View.VISIBLE) {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 actionBar
     */
    public void showActionBar() {
        // The divider setting is applied again each time the bar reappears.
        if (actionBar != null && View.GONE == actionBar.getVisibility()) {
            actionBar.setVisibility(View.VISIBLE);
            onDrawPrepared();
        }
    }

    private void onDrawPrepared() {
        if (actionBar != null) {
            actionBar.setHasActionBarDiv(isActionBarDividerVisible());
        }
    }

    /**
     * Updates the custom action bar only; with no action bar the call has no effect.
     */
    @Override
    public void setTitle(int resId) {
        if (actionBar != null) {
            actionBar.setTitleRes(resId);
        }
    }

    /**
     * 设置 actionBar 标题
     */
    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * 清空 actionBar
     */
    public void clearActionBar() {
        if (this.actionBar != null) {
            this.actionBar.clearBackground();
        }
    }

    /**
     * One colour drives the status strip, the action bar skin background and, through
     * getStatusBarColor, the window's status bar.
     */
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009);
    }

    protected int getStatusBarColor() {
        return getDefaultBarColor();
    }

    /**
     * 通用头部模板
     */
    private void showFilledHeader() {
        // The action bar is built only on the first call; later calls only refresh its colours.
        if (this.actionBar == null) {
            if (hasPadActionBarStub()) {
                // The stub replaces the frame's regular action_bar, which is hidden so that only
                // one bar shows.
                actionBar = (ActionBar) ((ViewStub) findViewById(R.id.pad_action_bar_stub)).inflate();
                findViewById(R.id.action_bar).setVisibility(View.GONE);
            } else {
                actionBar = findViewById(R.id.action_bar);
            }
            actionBar.clearR1Item()
                    .clearR2Item();
            // -1 is passed as the back item's image resource.
            int backImgResId = -1;
            actionBar.setLeftItem(new ActionBar.CallbackMenuItem(backImgResId
                    , new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    // Goes through the overridden finish, so on a landscape tablet the panel
                    // slides out first.
                    BaseActivity.this.finish();
                }
            }));
            onDrawPrepared();
        }
        // Refresh runs on every call, which also reruns setupStatusBar.
        refreshActionBar();
    }

    protected String getSkinTag() {
        // Skin name paired with getDefaultBarColor in the action bar and status strip tags.
        return "zx009";
    }

    /**
     * 根据皮肤来设置头部的背景色
     */
    protected void refreshActionBar() {
        if (actionBar != null) {
            this.actionBar.setSkinBackground(getDefaultBarColor(), getSkinTag());
        }
        // Keeps the status strip in step with the action bar colour.
        setupStatusBar();
    }

    protected View getCustomContentView() {
        return null;
    }

    /**
     * Runs after initViewBinding and before onPreCreate, while no content view exists yet.
     */
    protected abstract void initData();

    /**
     * Runs once the content view is in place, before initListeners: the page finds its views here.
     */
    protected void initView() {
    }

    /**
     * Runs before initData: a subclass whose initData reads its view binding inflates it here.
     */
    protected void initViewBinding(Bundle savedInstanceState) {
    }

    /**
     * Runs after initData and before the content view is built: a subclass that builds its own
     * view (getCustomContentView) creates it here.
     */
    protected void onPreCreate(Bundle savedInstanceState) {
    }

    protected abstract void initObservers();

    /**
     * A value greater than 0 takes precedence; return 0 or less to use getCustomContentView or a
     * ViewBindingInflater instead.
     */
    protected abstract int getLayoutResId();

    /**
     * Called through afterContentSet each time a non-null content view is set.
     */
    protected abstract void loadData();

    protected abstract void initListeners();

    /**
     * Hides the content. A shimmer is used when getShimmerImageResId returns anything other than
     * -1; otherwise the plain loading state is shown.
     */
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        if (getShimmerImageResId() != -1) {
            loadingLayout.setShimmerImageResId(getShimmerImageResId());
            loadingLayout.showShimmer();
        } else {
            loadingLayout.showLoading();
        }
    }


    public void setLoadingBackground(int colorResId) {
        // colorResId is a theme attribute, resolved against this activity's theme.
        loadingLayout.clearBackgrounds();
        loadingLayout.setBackgroundColor(ThemeUtils.resolveThemeColor(this, colorResId));
    }

    /**
     * Replaces the content with the loading layer's empty state.
     */
    public void onUnload() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmpty();
    }


    public void onMessage2(String msg) {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmptyMessage((CharSequence) msg);
    }

    /**
     * Shows message in the empty state instead of the content.
     */
    public void showMessage(String message) {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmptyMessage(message);
    }

    /**
     * Shows the error state with a stroked retry button whose clicks go to onRetry.
     */
    public void showError() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showError();
        // state_retry is looked up inside loadingLayout; if it is absent, the background step is
        // skipped.
        setRetryButtonBackground(loadingLayout.findViewById(R.id.state_retry));
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * 重试
     */
    protected void onRetry() {
    }

    /**
     * Same as showError, but the error state shows msg.
     */
    public void onSchemeNavigate(String msg) {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showErrorMessage(msg);
        setRetryButtonBackground(loadingLayout.findViewById(R.id.state_retry));
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }


    /**
     * 设置重试按钮的背景色
     */
    protected void setRetryButtonBackground(View retryView) {
        if (retryView != null) {
            retryView.setBackground(getPresenter());
        }
    }

    /**
     * Builds a stroked drawable, 1 wide, coloured from the c609 attribute and rounded by
     * rectangle_bg_radius, for the retry button.
     */
    private Drawable getPresenter() {
        return DrawableUtils.createStrokeDrawable(1,
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609),
                new float[]{ThemeUtils.resolveThemeDimenPixelSize(this, com.talvidor.resource.R.attr.rectangle_bg_radius)});
    }

    /**
     * Reverses every state above: the content shows again, and the loading layer is hidden with
     * its animation stopped.
     */
    public void hideLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopAnimation();
    }

    /**
     * Shows the page's content, as the fragments name it: the loading layer goes away.
     */
    public void showContent() {
        hideLoading();
    }

    public View getContentView() {
        // The root android.R.id.content view; in pad mode it carries the outside-tap back
        // listener.
        return findViewById(android.R.id.content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a tap outside a focused EditText clears focus and hides
        // the keyboard once per gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isTouchOutsideEditText(currentFocus, ev)) {
                currentFocus.clearFocus();
                hideKeyboard(currentFocus.getWindowToken());
            }
        }

        // An exception from normal dispatch is printed and the event is reported as not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Dispatches without the keyboard handling and without catching exceptions.
     */
    public boolean superDispatchTouchEvent2(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Compares the event coordinates with the view's window position, and the edges count as
     * outside. For example, an EditText at (100, 200) of size 300×50 keeps focus only for 100 < x
     * < 400 and 200 < y < 250.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            //返回false情况：点击EditText在里面
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(IBinder windowToken) {
        // A null token, as from a detached view, skips the call.
        if (windowToken != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns "" for an empty key, a missing intent or a missing extra. getStringExtra can still
     * yield null when the extra holds a non-String value.
     */
    public String getIntentExtra(String key) {
        String result = "";
        Intent intent = getIntent();
        if (!CollectionUtils.isEmpty(key) && intent != null && intent.hasExtra(key)) {
            result = intent.getStringExtra(key);
        }
        return result;
    }

    public String getJumpDestination() {
        return getIntentExtra("key_intent_jump_destination");
    }

    @Override
    public ActionMode startSupportActionMode(@NonNull ActionMode.Callback callback) {
        // The status bar is recoloured before the action mode starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.portfolio_actionbar_background));
        }
        return super.startSupportActionMode(callback);
    }

    @Override
    protected void onResume() {
        // A failure in super.onResume goes to handleException instead of crashing the page.
        try {
            super.onResume();
        } catch (Exception e) {
            BaseApplication.instance.handleException(e);
        }
    }


    public void requestFocus(View v) {
        if (v != null) {
            v.requestFocus();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A transparent theme fades in. A landscape tablet then requests no transition, since its
        // panel animates itself.
        if (isTransparentTheme()) {
            overridePendingTransition(R.anim.anim_fade_enter, 0);
        }
        if (isLandscapeTablet()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        // On a landscape tablet the panel slides out by the slide width first, and the real finish
        // runs when the animation ends or is cancelled.
        if (isLandscapeTablet() && mainContent != null) {
            mainContent.animate().translationX(getSlideWidth())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Calls the platform finish directly; going through this override
                            // again would restart the slide.
                            BaseActivity.super.finish();
                            overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            BaseActivity.super.finish();
                            overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            mainContent.invalidate();
        } else {
            // Other pages finish at once; a transparent theme fades out.
            super.finish();
            if (isTransparentTheme()) {
                overridePendingTransition(0, R.anim.anim_fade_exit);
            }
        }
    }

    public void onMessage2Route(String routeUrl) {
        JumpRouter.jump(this, routeUrl);
    }
}

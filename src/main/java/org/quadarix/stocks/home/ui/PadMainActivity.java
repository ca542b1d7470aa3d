/*
 * Hosts the app's main screen, which places fragments in a single container and arranges a tab
 * strip along the bottom in portrait or down the left side in landscape. The activity gives
 * navigation, network listening, config checks and tab refreshes to a PadMainPresenter, which
 * newPresenter creates and every later cast assumes. EventBus events from elsewhere in the app can
 * recreate the screen or jump to a tab. Back presses pop the fragment back stack first; otherwise
 * two presses within 2000 ms close every tracked activity. initData sets a pop-ad flag that
 * loadData reads, so loadData needs initData to have run first.
 */
package org.quadarix.stocks.home.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import com.talvidor.accountmodule.userinfo.dialog.ResetPasswordPrompter;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.event.RestartRequest;
import com.talvidor.commonmodule.comment.event.UrlBundle;
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog;
import com.talvidor.commonmodule.option.data.OptionDataManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.utils.DialogManager;
import com.talvidor.commonmodule.views.DelayloadLinearLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.annotation.PageRouter;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.component.ComponentManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.networkapi.netstatus.NetStatusTipsManager;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.fragment.HomeView;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.postItem.video.player.VideoPlayerManager;
import com.talvidor.ticker.cyq.CyqDataManager;
import com.talvidor.ticker.helper.TickerInitHelper;
import com.talvidor.views.skin.SkinManager;

import java.util.List;

import org.quadarix.stocks.R;
import org.quadarix.stocks.application.AppFlags;
import org.quadarix.stocks.home.presenter.PadMainPresenter;
import org.quadarix.stocks.invite.InvitedDialog;
import org.quadarix.stocks.splash.SplashADPopActivity;
import org.quadarix.stocks.widget.data.WidgetDataManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main host activity, routed by annotation. It implements the home, community, event-listener and
 * presenter-view contracts, and for most of them returns fixed answers or views it holds. Each
 * presenter call casts the base presenter field to PadMainPresenter, so a subclass that overrides
 * newPresenter must still return that type.
 */
@PageRouter
public class PadMainActivity extends MvpActivity implements
        HomeView, com.talvidor.core.utils.fragment.CommunityActivity, EventDispatcher.Listener, PadMainPresenter.PadMainView {
    /**
     * Extra that onReCreateEvent sets to true on the intent it starts.
     */
    private final String recreateKey = "isrecreate";
    private LinearLayout bottomTipsContent;
    private LinearLayout parentLayout;
    private DelayloadLinearLayout bottomBar;
    private BottomShadowDivView bottomShadowDivView;
    private FrameLayout bottomBarLayout;
    private ViewGroup fragmentContainer;
    /**
     * Becomes true when the saved bundle holds restartKey, or when the application already tracks
     * one or more activities as this one is created.
     */
    private boolean restarted;
    /**
     * onSaveInstanceState writes true under this key after clearing the bundle, so any restore
     * from saved state reads true.
     */
    private String restartKey = "isrestart";
    /**
     * Time of the back press that showed the exit toast. At 0, the first press always differs by
     * more than 2000 ms and only shows the toast.
     */
    private long lastBackPressedTime = 0;
    /**
     * Set from the "need_show_pop_ad" extra in initData and reset in loadData, so the pop ad is
     * launched at most once per instance.
     */
    private boolean needShowPopAd = false;

    @Override
    protected MvpPresenter createPresenter() {
        // Goes through newPresenter so the presenter's type is set in one overridable place.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TickerInitHelper.init(this);
        // A saved bundle alone is not enough to set the flag; it needs restartKey inside it.
        if (savedInstanceState != null) {
            restarted = savedInstanceState.getBoolean(restartKey);
        }
        // Activities the application already tracks at this point also count as a restart, even
        // when there is no saved state.
        if (BaseApplication.instance.getActivities() != null && BaseApplication.instance.getActivities().size() > 0) {
            restarted = true;
        }

        // Registered before super.onCreate and enabled from the start, so this callback takes
        // every back press on this activity.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                } else {
                    // Example: a press at 10000 ms shows the toast and stores 10000. A press at
                    // 11500 gives 1500, which is not over 2000, so the app exits. A press at 12500
                    // instead gives 2500 and shows the toast again.
                    if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
                        ToastHelper.showToast(getString(org.quadarix.stocks.za.R.string.Android_please_return_again));
                        lastBackPressedTime = System.currentTimeMillis();
                    } else {
                        // Finishes this activity first, then every activity the application
                        // tracks.
                        finish();
                        BaseApplication.instance.finishAllActivities();
                    }
                }
            }
        });

        super.onCreate(savedInstanceState);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override public void onBackStackChanged() {
                // Only when the last back-stack entry is popped does the presenter recheck the app
                // config, not on pushes or partial pops.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    ((PadMainPresenter) presenter).checkAppConfig();
                }
            }
        });

        // Writes false for this key on every creation of the activity.
        AppSettings.getInstance().putBoolean("app_first_show_guild_8_0", false);

        // Both A/B switches are read at call time and passed through unchanged.
        ComponentManager.getInstance()
                .appOpenOrPost(ABTestManager.getInstance().isAppOpenAsyncEnabled(), ABTestManager.getInstance().isActiveEventReportEnabled());

        Logger.d("StocksAppWidget", "MainActivity onCreate startAllWidgetService ");
        // WidgetDataManager decides which variant to use: the job-intent service or the plain
        // service.
        if (WidgetDataManager.shouldUseJobIntentService()) {
            WidgetDataManager.startAllWidgetJobIntentService(this);
        } else {
            WidgetDataManager.startAllWidgetService(this);
        }
        ABTestManager.getInstance().registerLoginListener();
    }

    @Override
    public int getOrientation() {
        // Returns the live Configuration orientation constant, which initListeners uses to pick
        // the first layout.
        return getResources().getConfiguration().orientation;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);//清除原始的activity状态及其fragment状态
        // Clearing after super drops every entry the framework just saved, including fragment
        // state, so only restartKey reaches a later restore.
        outState.clear();
        outState.putBoolean(restartKey, true);
    }

    /**
     * Registered under preference id 2 in initObservers and removed in onDestroy. On API 21 and
     * above it tries to re-skin in place through showPrivacyDialog; on older versions it restarts
     * the activity.
     */
    PreferenceService.PreferenceChangeListener mTimeChangeListener = new PreferenceService.PreferenceChangeListener() {
        @Override
        public void onPreferenceChange(int preference) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                showPrivacyDialog();
            } else {
                restartActivity();
            }
        }
    };

    /**
     * 邀请有礼
     */
    @Override
    public void onHotTopicClick(InvitedDialog.OnActionListener listener) {
        // Shows the dialog through DialogManager with the value 3 and the tag "InvitedDialog",
        // using the support fragment manager.
        InvitedDialog dialog = new InvitedDialog();
        dialog.setListener(listener);
        DialogManager.getInstance(this)
                .showFragment(dialog, 3, null, getSupportFragmentManager(),
                        "InvitedDialog");
    }

    /**
     * True between onResume and onPause. isLandscapeAllowed reports it, so landscape is allowed
     * only while the activity is resumed.
     */
    boolean resumed = false;

    @Override
    public boolean isLandscapeAllowed() {
        return resumed;
    }

    @Override
    public LinearLayout getTabContainer() {
        return bottomBar;
    }

    @Override
    public ViewGroup getContentContainer() {
        return fragmentContainer;
    }

    @Override
    protected void initData() {
        String showPop = getIntentExtra("need_show_pop_ad");
        // A missing or empty extra leaves the flag false. Boolean.valueOf is true only for "true"
        // in any case, so "TRUE" gives true and "yes" gives false.
        if (!TextUtils.isEmpty(showPop)) {
            needShowPopAd = Boolean.valueOf(showPop);
        }
    }

    @Override
    protected void initListeners() {
        Logger2.d("appinit", "MainActivity initView");
        // On an emulator, AppFlags is enabled before any view is set up.
        if (BaseApplication.instance.isEmulator()) {
            AppFlags.enable();
        }

        // onResume registers too. EventBus throws if the same subscriber registers twice, hence
        // the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Binds the helper to this activity and shows a tip built from two string resources, with
        // the argument "T".
        ChartTipHelper chartTipHelper = ChartTipHelper.getInstance();
        chartTipHelper.bind(this);

        chartTipHelper.showTips(this, true, getResources().getString(org.quadarix.stocks.za.R.string.SQ_NRCJ_YKFX_056),
                getResources().getString(org.quadarix.stocks.za.R.string.SQ_NRCJ_YKFX_057), "T", false);

        bottomBarLayout = findViewById(R.id.fl_bottombar_layout);
        parentLayout = findViewById(R.id.rl_parent);
        bottomShadowDivView = findViewById(R.id.bottomShadowDivView);

        fragmentContainer = findViewById(R.id.rlFragmentContainer);
        // Stores this activity on the container under the fragment-controller tag id, so code
        // holding the view can reach its controller.
        fragmentContainer.setTag(org.quadarix.stocks.za.R.id.tag_talvidor_fragment_controller, this);

        bottomBar = findViewById(R.id.bottombar_layout);
        bottomTipsContent = findViewById(R.id.ll_bottom_tips_content);
        // The draw-finish callback only writes a log line.
        bottomBar.setDrawFinishListener(new DelayloadLinearLayout.DrawFinishListener() {
            @Override
            public void onViewDrawedFinish() {
                Logger.d("MainActivity 渲染完成！");
            }
        });
        setSwipeBackEnabled(false);

        // Also reapplied by refreshTheme, so a skin change recolours the tab bar background.
        updateBottomBarBackground();

        // Picks the first arrangement from the current orientation; onConfigurationChanged redoes
        // this on later rotations.
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            layoutPortrait();
        } else {
            layoutLandscape();
        }
    }

    private void updateBottomBarBackground() {
        // Resolves the colour from the current theme attribute, not a fixed colour, so it follows
        // the active skin.
        bottomBarLayout.setBackgroundColor(ThemeUtils.resolveThemeColor(this, org.quadarix.stocks.za.R.attr.zx008));
    }

    @Override
    protected void initObservers() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // The service registry may return null, in which case no theme or time listener is
        // attached.
        if (preferenceService != null) {
            preferenceService.addListener(2, mTimeChangeListener);
        }
    }

    boolean spareFlagB = false;
    boolean spareFlagC = false;
    boolean spareFlagD = false;
    boolean spareFlagE = false;
    boolean spareFlagF = false;
    boolean spareFlagG = false;
    boolean onlineStatusNotified = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again if needed, because only onDestroy unregisters and the guard avoids
        // EventBus's double-registration error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // presenter 可能为null
        if (presenter != null) {
            ((PadMainPresenter) presenter).startNetworkListening();
        }
        resumed = true;

        Logger2.d("DataLevelModel", "check dialog");
        // The level-2 cycle dialog and the reset-password prompt are checked again on every
        // resume, not only on first launch.
        Lv2FreeDialog.showCycleDialog(this);

        ResetPasswordPrompter.maybeShowResetPasswordDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((PadMainPresenter) presenter).stopNetworkListening();
        // Network listening is paired with onResume's start, so status tips only update while the
        // screen is in the foreground.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown undoes the setup: it unregisters from EventBus, removes the preference listener
        // and releases the presenter. It then restarts the widget job service, clears option and
        // chip data, releases video playback bound to this activity and reports open traces.
        EventBus.getDefault().unregister(this);
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            preferenceService.removeListener(2, mTimeChangeListener);
        }
        ((PadMainPresenter) presenter).release();
        Logger.d("StocksAppWidget", "MainActivity  onDestroy.   startAllWidgetJobIntentService");
        // Uses the application instance as the context, since this activity is being destroyed.
        WidgetDataManager.startAllWidgetJobIntentService(BaseApplication.instance);
        OptionDataManager.getInstance().clear();
        CyqDataManager.getInstance().clear();
        VideoPlayerManager.getInstance().release(PadMainActivity.this);
        Tracer.reportUnclosedTraces();
    }

    @Override
    public void finish() {
        super.finish();
        // The DialogManager release runs on every finish, including the double-back exit and
        // restartActivity.
        DialogManager.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty page URL extra takes priority over a tab switch. Without it, the presenter
        // forwards to getJumpDestination with the new intent's extras.
        String pageUrl = getIntentExtra("home_key_page_url");
        if (!CollectionUtils.isEmpty(pageUrl)) {
            String loginOpt = getIntentExtra("home_key_login_opt");
            // A missing login option means false; otherwise only "true" in any case gives true.
            boolean need = CollectionUtils.isEmpty(loginOpt) ? false : Boolean.parseBoolean(loginOpt);
            ((PadMainPresenter) presenter).handleJump(need, pageUrl);
        } else {
            ((PadMainPresenter) presenter).forwardToTab(getJumpDestination(), intent.getExtras());
        }
    }

    /**
     * Factory for the presenter; createPresenter returns it and every cast in this class depends
     * on its type.
     */
    protected PadMainPresenter newPresenter() {
        return new PadMainPresenter();
    }

    /**
     * Initializes the presenter with the requested tab and handles any page jump;
     * Boolean.parseBoolean(null) is false, so a missing login option means no login. The pop ad
     * flag is cleared before the launch, so a repeated loadData cannot show it twice.
     */
    @Override
    protected void loadData() {
        ((PadMainPresenter) presenter).initialize(getIntentExtra("home_key_to_tab"));
        ((PadMainPresenter) presenter).handleJump(Boolean.parseBoolean(getIntentExtra("home_key_login_opt")), getIntentExtra("home_key_page_url"));

        if (needShowPopAd) {
            needShowPopAd = false;
            // Launches the splash pop-ad screen for a result through DialogManager, passing 3.
            DialogManager.getInstance(this).showIntentForResult(new Intent(this, SplashADPopActivity.class), 3);
        }
    }

    @Override
    protected String getPageName() {
        return "PadMainActivity";
    }

    @Override
    public void onNetworkStatusChange(int status) {
        // The container is emptied first, so it never holds more than one tip view. A tip is added
        // only for status value 2.
        bottomTipsContent.removeAllViews();
        if (status == 2) {
            bottomTipsContent.addView(NetStatusTipsManager.getInstance().getTipsView(this));
        }
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        // The base refresh does not cover the tab bar background, so it is resolved again here.
        updateBottomBarBackground();
    }

    @Subscribe
    public void onReCreateEvent(RestartRequest eventRequest) {
        // Builds a fresh intent for this class. CLEAR_TOP with SINGLE_TOP hands it to an existing
        // top instance through onNewIntent. When a restart is requested, CLEAR_TASK with NEW_TASK
        // empties the task and starts a new instance.
        Intent i = new Intent(this, PadMainActivity.class);
        i.removeExtra("home_key_page_url");
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (eventRequest.getNeedRestart()) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        i.putExtra(recreateKey, true);
        startActivity(i);
        // Zero animations keep the switch free of a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The presenter hears about the change before the views are rearranged; afterwards the
        // network state is dispatched again with the new orientation.
        super.onConfigurationChanged(newConfig);
        ((PadMainPresenter) presenter).handleConfigChange(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutPortrait();
        } else {
            layoutLandscape();
        }
        ((PadMainPresenter) presenter).dispatchNetworkState(newConfig.orientation);
    }

    private void layoutPortrait() {
        // Portrait: the tab bar spans the width at the dd46 height along the bottom, and the tabs
        // sit in a centred horizontal row dd500 wide. The content gets a bottom margin equal to
        // the bar height so the two never overlap. The shadow divider, dd20 tall, sits dd42 above
        // the bottom and is shown.
        int tableHeight = getResources().getDimensionPixelSize(org.quadarix.stocks.za.R.dimen.dd46);
        FrameLayout.LayoutParams paramsTabBar = (FrameLayout.LayoutParams) bottomBarLayout.getLayoutParams();
        paramsTabBar.width = FrameLayout.LayoutParams.MATCH_PARENT;
        paramsTabBar.height = tableHeight;
        paramsTabBar.gravity = Gravity.BOTTOM;
        bottomBarLayout.setLayoutParams(paramsTabBar);

        FrameLayout.LayoutParams paramsContent = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
        paramsContent.width = getResources().getDimensionPixelSize(org.quadarix.stocks.za.R.dimen.dd500);
        paramsContent.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        paramsContent.gravity = Gravity.CENTER;
        bottomBar.setPadding(0, 0, 0, 0);
        bottomBar.setLayoutParams(paramsContent);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams paramsMain = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
        paramsMain.width = FrameLayout.LayoutParams.MATCH_PARENT;
        paramsMain.height = FrameLayout.LayoutParams.MATCH_PARENT;
        paramsMain.leftMargin = 0;
        paramsMain.bottomMargin = tableHeight;
        parentLayout.setLayoutParams(paramsMain);

        FrameLayout.LayoutParams paramsDivider = (FrameLayout.LayoutParams) bottomShadowDivView.getLayoutParams();
        paramsDivider.width = FrameLayout.LayoutParams.MATCH_PARENT;
        paramsDivider.height = getResources().getDimensionPixelSize(org.quadarix.stocks.za.R.dimen.dd20);
        paramsDivider.leftMargin = 0;
        paramsDivider.bottomMargin = getResources().getDimensionPixelSize(org.quadarix.stocks.za.R.dimen.dd42);
        paramsDivider.gravity = Gravity.BOTTOM;
        bottomShadowDivView.setLayoutParams(paramsDivider);
        bottomShadowDivView.setVisibility(View.VISIBLE);

        // Asks the root to lay out again so all four parameter changes apply in one pass.
        findViewById(R.id.rootLayout).requestLayout();
    }

    private void layoutLandscape() {
        // Landscape mirrors portrait: dd46 becomes the strip width on the left. The tabs stack
        // vertically in a centred band dd400 tall, the content is pushed right by the strip width,
        // and the divider is hidden.
        int tableWidth = getResources().getDimensionPixelSize(org.quadarix.stocks.za.R.dimen.dd46);
        FrameLayout.LayoutParams paramsTabBar = (FrameLayout.LayoutParams) bottomBarLayout.getLayoutParams();
        paramsTabBar.width = tableWidth;
        paramsTabBar.height = FrameLayout.LayoutParams.MATCH_PARENT;
        paramsTabBar.gravity = Gravity.LEFT;
        bottomBarLayout.setLayoutParams(paramsTabBar);

        FrameLayout.LayoutParams paramsContent = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
        paramsContent.width = FrameLayout.LayoutParams.MATCH_PARENT;
        paramsContent.height = getResources().getDimensionPixelSize(org.quadarix.stocks.za.R.dimen.dd400);
        paramsContent.gravity = Gravity.CENTER;
        bottomBar.setPadding(0, 0, 0, 0);
        bottomBar.setLayoutParams(paramsContent);
        bottomBar.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams paramsMain = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
        paramsMain.width = FrameLayout.LayoutParams.MATCH_PARENT;
        paramsMain.height = FrameLayout.LayoutParams.MATCH_PARENT;
        paramsMain.leftMargin = tableWidth;
        paramsMain.bottomMargin = 0;
        parentLayout.setLayoutParams(paramsMain);

        FrameLayout.LayoutParams paramsDivider = (FrameLayout.LayoutParams) bottomShadowDivView.getLayoutParams();
        paramsDivider.width = getResources().getDimensionPixelSize(org.quadarix.stocks.za.R.dimen.dd20);
        paramsDivider.height = FrameLayout.LayoutParams.MATCH_PARENT;
        paramsDivider.leftMargin = getResources().getDimensionPixelSize(org.quadarix.stocks.za.R.dimen.dd42);
        paramsDivider.bottomMargin = 0;
        paramsDivider.gravity = Gravity.LEFT;
        bottomShadowDivView.setLayoutParams(paramsDivider);
        bottomShadowDivView.setVisibility(View.GONE);

        findViewById(R.id.rootLayout).requestLayout();
    }

    /**
     * 重新启动当前Activity
     */
    @Override
    public void restartActivity() {
        Logger2.log(" reStart MainActivity is reStart " + this);
        // Relaunches with the same intent and all its extras, adding no-animation, clear-top,
        // single-top and new-task flags. finish runs before startActivity, so this instance is
        // already finishing when the new one is requested.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
    }

    private void showPrivacyDialog() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // A non-null array must hold at least two entries, since entries 0 and 1 go to applySkin
        // along with the count. A null array falls back to a full restart instead of an in-place
        // skin change.
        String privacy[] = preferenceService.getSymbols();
        if (privacy != null) {
            // Order matters here: the skin manager is attached and the theme and status bar
            // refreshed before the skin is applied. loadTheme runs last.
            SkinManager.getInstance().attach(this);
            refreshTheme();
            setupStatusBar();
            SkinManager.applySkin(this, preferenceService.getCount(), privacy[0], privacy[1]);
            loadTheme();
        } else {
            restartActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 101 refresh the trade tab; other codes get only the base
        // handling.
        if (requestCode == 101) {
            ((PadMainPresenter) presenter).refreshTradeTab();
        }
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    public boolean isCustomStatusBar() {
        return true;
    }

    @Override
    public void playAccountAnimation() {
    }

    @Override
    public void stopAccountAnimation() {
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public int getContainerId(String fragmentTag) {
        // Every fragment tag maps to the same container, which is also where initListeners tags
        // this activity as controller.
        return R.id.rlFragmentContainer;
    }

    @Override
    protected boolean isDarkStatusBarPage() {
        return true;
    }

    @Override
    public void onOnlineStatus() {
        // Only sets the flag; nothing else happens on the online status callback.
        onlineStatusNotified = true;
    }

    @Override
    protected int getLayoutResId() {
        // One layout resource serves both orientations; layoutPortrait and layoutLandscape change
        // its parameters in code.
        return R.layout.activity_main_landscape;
    }

    @Override
    public FragmentManager getFragmentManager(String fragmentTag) {
        // Every tag resolves to the support fragment manager, matching the single container from
        // getContainerId.
        return getSupportFragmentManager();
    }

    @Override
    public boolean isTagAllowed(String fragmentTag) {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * One dispatcher per activity, created with the instance and returned as is by
     * getEventDispatcher.
     */
    private final EventDispatcher eventDispatcher = new EventDispatcher();

    @Override
    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public void finishOtherActivities() {
        // After 100 ms on the tab bar's handler, walks the tracked activities from the newest down
        // and finishes each until it meets a PadMainActivity. Example: for [A, PadMain, B, C], C
        // and then B finish and A stays. With no PadMainActivity in the list, all of them finish.
        // bottomBarLayout must already be set by initListeners.
        bottomBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<SuperBaseActivity> curActivities = BaseApplication.instance.getActivities();
                int i = curActivities.size() - 1;
                for (; i >= 0; i--) {
                    if (curActivities.get(i) instanceof PadMainActivity) {
                        break;
                    }
                    curActivities.get(i).finish();
                    curActivities.get(i).overridePendingTransition(0, 0);
                }
            }
        }, 100);
    }

    @Subscribe
    public void secondTabJump(UrlBundle info) {
        ((PadMainPresenter) presenter).forwardToTab(info.getUrl(), info.getParams());
    }
}

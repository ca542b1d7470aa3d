/*
 * Hosts the main tabbed screen. It finds the fragment container, bottom bar and tips views, hands
 * tab routing, deep-link jumps, orientation and network listening to a MainPresenter, and serves
 * as that presenter's MainView for network tips, permissions and the account animation. onCreate
 * records whether this is a restart and starts widget services. The init hooks fill the fields
 * that later callbacks read. onResume and onPause toggle network listening and the resumed flag,
 * and onDestroy undoes the registrations and clears shared data managers. Preference changes and
 * RestartRequest events on EventBus can relaunch the activity.
 */
package org.quadarix.stocks.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.accountmodule.userinfo.dialog.ResetPasswordPrompter;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.event.RestartRequest;
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog;
import com.talvidor.commonmodule.option.data.OptionDataManager;
import com.talvidor.commonmodule.utils.DialogManager;
import com.talvidor.commonmodule.views.DelayloadLinearLayout;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.annotation.TrackPage;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.component.ComponentManager;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.networkapi.netstatus.NetStatusTipsManager;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.postItem.video.player.VideoPlayerManager;
import com.talvidor.ticker.cyq.CyqDataManager;
import com.talvidor.views.skin.SkinManager;

import org.quadarix.stocks.R;
import org.quadarix.stocks.application.AppFlags;
import org.quadarix.stocks.home.presenter.MainPresenter;
import org.quadarix.stocks.invite.InvitedDialog;
import org.quadarix.stocks.splash.SplashADPopActivity;
import org.quadarix.stocks.widget.data.WidgetDataManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@TrackPage
public class MainActivity extends MvpActivity implements MainPresenter.MainView {

    /**
     * Extra key set to true on the relaunch intent built in onReCreateEvent.
     */
    private final String recreateKey = "isrecreate";
    /**
     * Bundle key written by onSaveInstanceState and read in onCreate to detect that the system
     * recreated this instance.
     */
    private String restartKey = "isrestart";
    /**
     * True for a recreated instance or when other activities are already tracked; loadData skips
     * the pop ad when it is set.
     */
    private boolean isRestarted;
    /**
     * True only between onResume and onPause. isLandscapeAllowed returns it, so landscape is
     * refused while the activity is paused.
     */
    boolean resumed = false;
    /**
     * Time of the last back press that showed the exit toast. 0 makes the first press always fall
     * outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;
    /**
     * Set from the need_show_pop_ad extra in initData and cleared once the pop ad activity is
     * launched.
     */
    private boolean showPopAd = false;
    private ViewGroup fragmentContainer;
    private DelayloadLinearLayout bottomBarLayout;
    private LinearLayout bottomTipsContent;
    private LottieAnimationView accountAnimView;
    private TalvidorTextView accountAnimText;
    /**
     * Registered under key 2 in initObservers. On API 21 and up the new skin is applied in place;
     * older devices restart the whole activity.
     */
    private PreferenceService.PreferenceChangeListener preferenceListener = new PreferenceService.PreferenceChangeListener() {
        @Override
        public void onPreferenceChange(int key) {
            if (Build.VERSION.SDK_INT >= 21) {
                applySkinChange();
            } else {
                restartActivity();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stamps the load start and opens the warm_boot trace. Both are closed when the bottom bar
        // reports it has finished drawing, in initListeners.
        Tracer.putTalvidorLongAttribute("appLoadTime", "MainActivity", System.nanoTime());
        Tracer.startTrace("warm_boot");
        // A saved bundle means the system recreated the activity. onSaveInstanceState always
        // stores true under restartKey, so a restored instance always reads true here.
        if (savedInstanceState != null) {
            isRestarted = savedInstanceState.getBoolean(restartKey);
        }
        // If the application already tracks live activities, this launch counts as a restart as
        // well, so the pop ad is not shown again.
        if (BaseApplication.instance.getActivities() != null && BaseApplication.instance.getActivities().size() > 0){
            isRestarted = true;
        }
        super.onCreate(savedInstanceState);
        AppSettings.getInstance().putBoolean("app_first_show_guild_8_0", false);
        ComponentManager.getInstance().appOpenOrPost(ABTestManager.getInstance().isAppOpenAsyncEnabled(), ABTestManager.getInstance().isActiveEventReportEnabled());
        Logger.d("StocksAppWidget","MainActivity onCreate startAllWidgetService ");

        // WidgetDataManager decides whether widget refreshes go through JobIntentService or a
        // plain service start.
        if(WidgetDataManager.shouldUseJobIntentService()){
            WidgetDataManager.startAllWidgetJobIntentService(this);
        }
        else{
            WidgetDataManager.startAllWidgetService(this);
        }
        ABTestManager.getInstance().registerLoginListener();
        // Press back twice to exit. Example: a press at t=10000 ms shows the toast and stores
        // 10000. A press at 11500 is only 1500 ms later, so it finishes every tracked activity. A
        // press at 12500 instead would be 2500 ms later and would show the toast again.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastHelper.showToast(getString(org.quadarix.stocks.za.R.string.Android_please_return_again));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    BaseApplication.instance.finishAllActivities();
                }
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super drops the view and fragment state the framework saved. A
        // recreated instance then starts fresh and sees only the restart flag.
        outState.clear();
        outState.putBoolean(restartKey, true);
    }

    @Override
    public void onHotTopicClick(InvitedDialog.OnActionListener listener) {
        // The caller's listener is attached before the dialog is queued through DialogManager with
        // 3 and the tag InvitedDialog.
        InvitedDialog dialog = new InvitedDialog();
        dialog.setListener(listener);
        DialogManager.getInstance(this).showFragment(dialog, 3, null, getSupportFragmentManager(), "InvitedDialog");
    }

    @Override
    public boolean isLandscapeAllowed() {
        return resumed;
    }

    @Override
    public LinearLayout getTabContainer() {
        return bottomBarLayout;
    }

    @Override
    public ViewGroup getContentContainer() {
        return fragmentContainer;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * Portrait is the starting orientation. onResume switches to the user's orientation preference
     * after a 500 ms delay.
     */
    @Override
    protected int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected boolean isDarkStatusBarPage() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public Context getContext() {
        return MainActivity.this;
    }

    @Override
    protected void initData() {
        // The extra arrives as a string. Boolean.valueOf gives true only for a case-insensitive
        // "true", and a missing or empty extra leaves showPopAd false.
        String extraData = getIntentExtra("need_show_pop_ad");
        if(!TextUtils.isEmpty(extraData)){
            showPopAd = Boolean.valueOf(extraData);
        }
    }

    @Override
    protected void initListeners() {
        Logger2.d("appinit", "MainActivity initView");
        if (BaseApplication.instance.isEmulator()) {
            AppFlags.enable();
        }
        // The guard is needed because onResume also registers, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        fragmentContainer = findViewById(R.id.rlFragmentContainer);
        bottomBarLayout = findViewById(R.id.bottombar_layout);
        bottomTipsContent = findViewById(R.id.ll_bottom_tips_content);
        // Fires once the bottom bar is drawn. It stamps the load time and stops the appLoadTime
        // and warm_boot traces started in onCreate.
        bottomBarLayout.setOnViewDrawedFinishListener(new DelayloadLinearLayout.OnViewDrawedFinishListener() {
            @Override
            public void onViewDrawedFinish() {
                Logger.d("MainActivity 渲染完成！");
                Tracer.putTalvidorLongAttribute("appLoadTime","MainActivity",System.nanoTime());
                Tracer.stopTraces("appLoadTime","warm_boot");
            }
        });

        setSwipeBackEnabled(false);
        onNoHardware();
        accountAnimView = findViewById(R.id.lottie);
        accountAnimText = findViewById(R.id.tv_account_anim);
    }

    @Override
    protected void initObservers() {
        // A missing service skips registration without error. onDestroy removes the listener under
        // the same key 2.
        PreferenceService service = ServiceRegistry.getInstance().getService(
                PreferenceService.class);
        if (service != null)
            service.addListener(2,
                    preferenceListener);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createMainPresenter();
    }

    /**
     * Subclasses can override this to supply their own MainPresenter. The casts throughout this
     * class require the result to be a MainPresenter.
     */
    protected MainPresenter createMainPresenter() {
        return new MainPresenter();
    }


    /**
     * Picks the first tab from home_key_to_tab and handles any deep link. A missing login extra
     * parses to false.
     */
    @Override
    protected void loadData() {
        ((MainPresenter) presenter).initialize(getIntentExtra("home_key_to_tab"));
        ((MainPresenter) presenter).handleJump(Boolean.parseBoolean(getIntentExtra("home_key_login_opt")),getIntentExtra("home_key_page_url"));
        // The pop ad appears only on a fresh launch. The flag is cleared before launching so it
        // cannot fire a second time.
        if (showPopAd && !isRestarted) {
            showPopAd = false;
            Intent intent = new Intent(this, SplashADPopActivity.class);
            DialogManager.getInstance(this).showIntentForResult(intent, 3);
        }
        // If the activity starts in landscape, the presenter is asked to apply that orientation
        // only if landscape is allowed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((MainPresenter) presenter).requestOrientationIfAllowed(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (presenter != null) {
            ((MainPresenter) presenter).startNetworkListening();
        }
        // Setting this makes isLandscapeAllowed return true from here until onPause.
        resumed = true;

        Logger2.d("DataLevelModel","check dialog");
        // Both prompts are checked on every resume; each helper decides itself whether to show.
        Lv2FreeDialog.showDialog(this);
        ResetPasswordPrompter.maybeShowResetPasswordDialog(this);
        ((MainPresenter) presenter).pauseTabs();
        // After 500 ms the portrait default is replaced by the user's orientation choice. The
        // delay keeps the first resume frame in portrait.
        new Handler().postDelayed(() -> allowUserOrientation(), 500);
    }

    private void allowUserOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MainPresenter) presenter).stopNetworkListening();
        // Network listening was stopped just above; clearing this flag makes isLandscapeAllowed
        // refuse landscape until the next resume.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setup from onCreate and the init hooks: the EventBus subscription, the
        // preference listener and the presenter. Widgets are then refreshed and shared caches are
        // cleared.
        EventBus.getDefault().unregister(this);
        PreferenceService service = ServiceRegistry.getInstance().getService(
                PreferenceService.class);
        if (service != null)
            service.removeListener(2, preferenceListener);
        if (presenter != null) {
            ((MainPresenter) presenter).release();
        }
        Logger2.d("StocksAppWidget","MainActivity  onDestroy.   startAllWidgetJobIntentService" );
        // The application context is used because this activity is being torn down.
        WidgetDataManager.startAllWidgetJobIntentService(BaseApplication.instance);
        OptionDataManager.getInstance().clear();
        CyqDataManager.getInstance().clear();
        Tracer.clear();

        VideoPlayerManager.getInstance().release(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the back-press exit and restartActivity, so
        // DialogManager is released each time the activity closes.
        DialogManager.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A page URL extra takes precedence and is handled as a jump; an empty login extra counts
        // as false. Without a URL, the jump destination and the new intent's extras are routed to
        // a tab.
        String url = getIntentExtra("home_key_page_url");
        if (!CollectionUtils.isEmpty(url)) {
            ((MainPresenter) presenter).handleJump(CollectionUtils.isEmpty(getIntentExtra("home_key_login_opt"))?false:Boolean.parseBoolean(getIntentExtra("home_key_login_opt")),url);
        } else {
            ((MainPresenter) presenter).forwardToTab(getJumpDestination(), intent.getExtras());
        }
    }

    @Override
    public void onNetworkStatusChange(int netWorkType) {
        // The tips area is emptied on every change, and only type 2 adds the network tips view
        // back.
        bottomTipsContent.removeAllViews();
        if(netWorkType == 2) {
            bottomTipsContent.addView(NetStatusTipsManager.getInstance().getTipsView(this));
        }
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        onNoHardware();
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing instance at the top receives onNewIntent instead
     * of being recreated. When the event asks for a restart, CLEAR_TASK also clears the task, so a
     * new instance is built.
     */
    @Subscribe
    public void onReCreateEvent(RestartRequest event){
        Intent intent = new Intent(this, MainActivity.class);
        intent.removeExtra("home_key_page_url");
        overridePendingTransition(0, 0);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_ANIMATION
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        if(event.getNeedRestart()){
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        intent.putExtra(recreateKey,true);
        // Fragment-hosting activities are finished before the relaunch starts.
        ActivityTracker.finishFragmentActivities();
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((MainPresenter) presenter).handleConfigChange(newConfig);
    }

    /**
     * Reuses the current intent so its extras, such as the tab and URL, carry over. finish runs
     * before startActivity, so the relaunch opens a new instance.
     */
    @Override
    public void restartActivity() {
        Logger2.info(" reStart MainActivity is reStart " + this);
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
    }

    private void onNoHardware() {
    }

    private void applySkinChange() {
        PreferenceService service = ServiceRegistry.getInstance().getService(
                PreferenceService.class);
        // The symbols must hold at least two entries when not null. They are applied after the
        // theme and status bar refresh, and then loadTheme redraws. A null result falls back to a
        // full restart.
        String[] choice = service.getSymbols();
        if (choice != null) {
            SkinManager.getInstance().attach(this);
            refreshTheme();
            setupStatusBar();
            SkinManager.applySkin(this, service.getCount(), choice[0],
                    choice[1]);
            loadTheme();
        } else {
            restartActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Only request code 101 triggers a refresh of the trade tab; other codes are left to the
        // base class.
        if (requestCode == 101)
            ((MainPresenter) presenter).refreshTradeTab();
    }

    /**
     * Per-run state for the account animation. Both onAnimationCancel and onAnimationEnd reset
     * every flag, so each new run starts clean.
     */
    boolean pageLoadDone = false;
    boolean firstStageShown = false;
    boolean secondStageShown = false;
    boolean thirdStageShown = false;
    boolean fourthStageShown = false;
    boolean lottieHoldPlayed = false;
    boolean animationStopRequested = false;
    @Override
    public void playAccountAnimation() {
        // Returns while playback is running, so a second call cannot restart the stages midway.
        if(accountAnimView.isAnimating()) {
            return;
        }
        // The presenter's getTabAlpha value is the resting translationY of the text. The text
        // slides in from 30 to that value and back out from it to 30.
        final float tabAlpha =  ((MainPresenter) presenter).getTabAlpha();
        ObjectAnimator translateInL = ObjectAnimator.ofFloat(accountAnimText,
                "translationY", 30, tabAlpha);
        ObjectAnimator translateOutL = ObjectAnimator.ofFloat(accountAnimText,
                "translationY", tabAlpha, 30);
        ObjectAnimator alphaInL = ObjectAnimator.ofFloat(accountAnimText, "alpha", 0, 1);
        ObjectAnimator alphaOutL = ObjectAnimator.ofFloat(accountAnimText, "alpha", 1, 0);
        translateInL.setInterpolator(new DecelerateInterpolator());
        translateOutL.setInterpolator(new DecelerateInterpolator());
        accountAnimView.setVisibility(View.VISIBLE);
        if (ThemeUtils.isDarkThemeActive()) {
            accountAnimView.setAnimation("lottie_account_first_dark.json");
        } else {
            accountAnimView.setAnimation("lottie_account_first_light.json");
        }
        // Old listeners are removed first so repeated calls do not stack callbacks on the same
        // view.
        accountAnimView.removeAllUpdateListeners();
        accountAnimView.removeAllAnimatorListeners();
        accountAnimView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(animation != null && animation.getAnimatedValue() != null) {
                    // Stages are keyed to playback progress, each firing once through its flag.
                    // The text fades in past 0.06666, out past 0.344, in again past 0.6222 and out
                    // past 0.9, reusing the same animator objects.
                    if(!firstStageShown && (float)animation.getAnimatedValue() > 0.06666f) {
                        firstStageShown = true;
                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(700);
                        set.playTogether(alphaInL, translateInL);
                        set.start();
                        accountAnimText.setVisibility(View.VISIBLE);
                    }
                    if(!secondStageShown && (float)animation.getAnimatedValue() > 0.344f) {
                        secondStageShown = true;
                        AnimatorSet set = new AnimatorSet();
                        translateOutL.setDuration(800);
                        alphaOutL.setDuration(300);
                        set.playTogether(alphaOutL, translateOutL);
                        set.start();
                    }
                    // Past 0.85 the Lottie playback pauses and holds until stopAccountAnimation
                    // resumes it. If a stop was already requested, no pause happens.
                    if(!lottieHoldPlayed && !animationStopRequested && (float)animation.getAnimatedValue() > 0.85f) {
                        lottieHoldPlayed = true;
                        accountAnimView.pauseAnimation();
                    }
                    if(!thirdStageShown && (float)animation.getAnimatedValue() > 0.6222f) {
                        thirdStageShown = true;
                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(700);
                        set.playTogether(alphaInL, translateInL);
                        set.start();
                        accountAnimText.setVisibility(View.VISIBLE);
                    }
                    if(!fourthStageShown && (float)animation.getAnimatedValue() > 0.9f) {
                        fourthStageShown = true;
                        AnimatorSet set = new AnimatorSet();
                        translateOutL.setDuration(800);
                        alphaOutL.setDuration(300);
                        set.playTogether(alphaOutL, translateOutL);
                        set.start();
                    }
                    // Past 0.964 the tabs are shown once with (true, true). Every update before
                    // that hides them with (false, false). Example: an update at 0.5 hides them,
                    // and one at 0.97 shows them.
                    if(!pageLoadDone && (float)animation.getAnimatedValue() > 0.964f) {
                        pageLoadDone = true;
                        ((MainPresenter) presenter).setTabVisibility(true, true);
                    }
                    if(!pageLoadDone) {
                        ((MainPresenter) presenter).setTabVisibility(false, false);
                    }
                }
            }
        });
        accountAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // If the 0.964 stage never showed the tabs, they are shown with (true, false) so
                // the bar is not left hidden after a cancel.
                if(!pageLoadDone) {
                    ((MainPresenter) presenter).setTabVisibility(true, false);
                }
                pageLoadDone = false;
                accountAnimView.setVisibility(View.INVISIBLE);
                accountAnimText.setVisibility(View.INVISIBLE);
                firstStageShown = false;
                secondStageShown = false;
                thirdStageShown = false;
                fourthStageShown = false;
                lottieHoldPlayed = false;
                animationStopRequested = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!pageLoadDone) {
                    ((MainPresenter) presenter).setTabVisibility(true, false);
                }
                pageLoadDone = false;
                accountAnimView.setVisibility(View.INVISIBLE);
                accountAnimText.setVisibility(View.INVISIBLE);
                firstStageShown = false;
                secondStageShown = false;
                thirdStageShown = false;
                fourthStageShown = false;
                lottieHoldPlayed = false;
                animationStopRequested = false;
            }
        });
        // The tabs are hidden at once, before the first update arrives.
        accountAnimView.playAnimation();
        ((MainPresenter) presenter).setTabVisibility(false, false);
    }

    @Override
    public void stopAccountAnimation() {
        // The flag stops a later 0.85 crossing from pausing. If playback is already held there, it
        // resumes, runs to the end, and onAnimationEnd resets the state.
        animationStopRequested = true;
        if(accountAnimView != null) {
            if(lottieHoldPlayed) {
                accountAnimView.resumeAnimation();
            }
        }
    }
}

/*
 * Base activity that wires each screen into app-wide locale, theme, page reporting and listener
 * dispatch. attachBaseContext wraps the context with the saved locale. onCreate then runs
 * preCreate (language and theme) before the framework onCreate, and postCreate after it
 * (registration with the application, bar colors, keep-screen-on, preference listener, first page
 * report on a background task). onResume and onPause bracket a timing window sent as a duration
 * report, and the EventBus subscriber is registered only between them. Activity results,
 * configuration changes and back presses are fanned out to registered listeners, and onCreate,
 * onStart, onResume, onPause, onStop and onDestroy print exceptions rather than rethrowing them.
 */
package com.talvidor.core.framework.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvidor.core.common.views.snackbar.CustomSnackbar;
import com.talvidor.core.common.views.snackbar.SnackbarStyle;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.FmData;
import com.talvidor.core.framework.bean.MessageEvent;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.callback.ConfigurationChangeListener;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperBaseActivity extends TalvidorSwipeBackActivity implements PreferenceService.PreferenceChangeListener {

    /**
     * Uses the runtime subclass name, so each screen logs under its own class.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Filled by loadTheme from the service registry and read by the keep-screen-on and restart
     * checks.
     */
    protected PreferenceService themeService;
    /**
     * Value of PreferenceService.getCount at the last theme load; it selects the style through
     * ThemeUtils and is passed to isOptionEnabled in restartIfNeeded.
     */
    protected int themeId;

    /**
     * System.nanoTime at the last onResume, sent unchanged with the duration report in onPause and
     * then reset to 0.
     */
    protected long resumeTimeNanos;

    /**
     * Both listener lists are created on first add and stay null until then, which the dispatch
     * methods check.
     */
    private List<ActivityResultListener> activityResultListeners;
    private List<ConfigurationChangeListener> configurationListeners;
    /**
     * False until the first onResume, so the first resume of a screen leaves lastPageName
     * untouched.
     */
    private boolean hasResumed;
    /**
     * One instance is kept so the same object is registered in onResume and unregistered in
     * onPause.
     */
    private FmDataEventSubscriber eventSubscriber = new FmDataEventSubscriber();

    /**
     * The last FmData snackbar shown; onPause dismisses it if it is still visible.
     */
    private CustomSnackbar snackbar;

    // 返回键拦截器（弱引用）
    private ArrayList<WeakReference<BackPressInterceptor>> backPressInterceptors = new ArrayList<>();

    /**
     * Static and shared by every activity: set to the page name of the last activity that returned
     * to the foreground and sent as the previous page in page reports.
     */
    public static String lastPageName;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale must be wrapped before super.attachBaseContext, because a ContextWrapper
        // accepts its base context only once; subclasses change the wrapping by overriding
        // attachLocale.
        newBase = attachLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preCreate runs before super.onCreate so the theme is set before the parent and subclass
        // code inflate views; postCreate runs after the framework setup.
        try {
            preCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            postCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void preCreate(Bundle savedInstanceState) {
        Logger2.log(getClass().getSimpleName(), "onCreate");
        // Language is applied first, then the theme is loaded and set.
        this.applyLocale();
        this.loadTheme();
    }

    protected void postCreate(Bundle savedInstanceState) {
        // Registers with the application; onDestroy removes it again.
        BaseApplication.instance.addActivity(this);
        applyNavBarColor();
        StatusBarUtils.setDefaultStatusBarColor(Color.TRANSPARENT);
        StatusBarUtils.setStatusBarIconMode(this, true);

        // Keeps the screen on while themeService.isVibrate() is false; later changes are handled
        // by onPreferenceChange.
        if (!themeService.isVibrate()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Listens under code 21; onPreferenceChange ignores the code and re-evaluates the same
        // flag.
        themeService.addListener(21, this);

        // The first page report runs off the main thread. A report tag of "pageReportPending"
        // skips it here, leaving the public reportPage to send it later; the default null tag is
        // reported.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String pageName = getReportTag();
                if (!"pageReportPending".equals(pageName)) {
                    reportPage(pageName);
                }
            }
        });
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // Exceptions from the framework call go to the application handler instead of ending
            // the activity.
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            BaseApplication.instance.handleException(e);
        }
    }

    // customize the locale using local pref
    protected Context attachLocale(Context newBase) {
        // Whatever DeviceUtils.wrapLocale returns is attached as the base context.
        return DeviceUtils.wrapLocale(newBase);
    }

    public void reportPage(String reportTag) {
        // Sends the current page name, the previous foreground page and the tag as one page event.
        sendPageReport(getPageName(), lastPageName, reportTag);
    }

    private void sendPageReport(String currentPageName, String lastPageName, String reportTag) {
        try {
            // The H5 process reports through a content provider query under flag 166 instead of
            // TalvidorReportManager.
            if (!BaseApplication.instance.isH5Process()) {
                // isLegacyReport defaults to false, so the page-view call is used unless a
                // subclass overrides it.
                if (isLegacyReport()) {
                    TalvidorReportManager.reportPageEnter(currentPageName, lastPageName, reportTag);
                } else {
                    TalvidorReportManager.reportPageView(currentPageName, lastPageName, reportTag);
                }
            } else {
                queryStatsProvider(166, new String[]{currentPageName, lastPageName, reportTag});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryStatsProvider(int flag, String[] selectionArgs) {
        // The query is used only as a one-way call: the flag becomes the last path segment of the
        // provider URI, the values travel as selection arguments, and the cursor is closed without
        // being read. Resolver exceptions reach the callers, which catch them.
        String path = "content://org.quadarix.stocks.data/" + flag;
        Uri uri = Uri.parse(path);
        Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, new String[]{"value"}, null, selectionArgs, null);
        if (cursor != null) {
            cursor.close();
        }
    }

    protected String getPageName() {
        // Used for page events, duration reports and lastPageName, so overriding it renames the
        // page in all three.
        return getClass().getSimpleName();
    }

    public String getCurrentPageName() {
        return getPageName();
    }

    @Override
    public void onPreferenceChange(int prefCode) {
        // Unlike postCreate, this also clears the flag, so a true isVibrate() releases
        // keep-screen-on. The prefCode is not checked.
        if (!themeService.isVibrate()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected void applyNavBarColor() {
        getWindow().setNavigationBarColor(getNavBarColor());
    }

    protected int getNavBarColor() {
        // Resolved against the activity's current theme, so it follows the style set by loadTheme.
        return ThemeUtils.resolveThemeColor(this, R.attr.nc122);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            Logger2.log(getClass().getSimpleName(), "onResume");
            if (hasResumed) {
                // 当前Activity重新获取焦点
                lastPageName = getPageName();
            }
            hasResumed = true;
            // Starts the timing window that onPause reports.
            resumeTimeNanos = System.nanoTime();

            // Registered only while resumed, so sticky events reach the visible screen; the
            // isRegistered check avoids the EventBus error on a second registration of the same
            // object.
            if (!EventBus.getDefault().isRegistered(eventSubscriber)) {
                EventBus.getDefault().register(eventSubscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            Logger2.log(getClass().getSimpleName(), "onPause");

            String pagename = getPageName();
            // Only the start time is sent, not a computed duration. The reset to 0 means a second
            // pause without a resume would send 0.
            reportPageDuration(pagename, resumeTimeNanos);
            resumeTimeNanos = 0;

            if (EventBus.getDefault().isRegistered(eventSubscriber)) {
                EventBus.getDefault().unregister(eventSubscriber);
            }

            if (snackbar != null && snackbar.isShown()) {
                // Dismisses only the last snackbar created by showFmDataSnackbar.
                snackbar.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportPageDuration(String pagename, long resumeTimeNanos) {
        // Same routing as sendPageReport; the H5 process uses flag 167 and sends the start time as
        // a decimal string.
        try {
            if (!BaseApplication.instance.isH5Process()) {
                if (isLegacyReport()) {
                    TalvidorReportManager.reportPageResidenceDetail(pagename, resumeTimeNanos, getReportTag());
                } else {
                    TalvidorReportManager.reportPageResidenceWithInfo(pagename, resumeTimeNanos, getReportTag());
                }
            } else {
                queryStatsProvider(167, new String[]{pagename, String.valueOf(resumeTimeNanos), getReportTag()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void applyLocale() {
        // Passes the account name from PreferenceService to DeviceUtils.applyLanguage; does
        // nothing when no PreferenceService is registered.
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            DeviceUtils.applyLanguage(this, preferenceService.getAccountName());
        }
    }

    public void refreshTheme() {
        // Re-applies theme and navigation bar color in place; views already inflated keep their
        // old attributes, while restartActivity recreates the screen.
        loadTheme();
        applyNavBarColor();
    }

    public void loadTheme() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // The service is cached even when null, and themeId is recorded for restartIfNeeded.
        themeService = preferenceService;
        if (preferenceService != null) {
            themeId = preferenceService.getCount();
            int currentThemeStyleId = ThemeUtils.getThemeStyleRes(themeId);
            // 设置主题可能抛异常，捕获后继续
            try {
                setTheme(currentThemeStyleId);
            } catch (Exception e) {
                Logger2.error("SuperBaseActivity", e);
            }

            // Also set on the application, and this runs even when the activity's setTheme failed.
            BaseApplication.instance.setTheme(currentThemeStyleId);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Matches the addActivity call in postCreate.
            BaseApplication.instance.removeActivity(this);
            Logger2.log(getClass().getSimpleName(), "onDestroy");

            // Clears InputMethodManager references to this activity's views.
            fixInputMethodLeak(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            Logger2.log(getClass().getSimpleName(), "onStop");
            StatisticsManager.onActivityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            Logger2.log(getClass().getSimpleName(), "onStart");
            StatisticsManager.onActivityStart(this);
            // Checked on every start, so the screen is recreated whenever isOptionEnabled returns
            // true for the stored theme id.
            restartIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean restartIfNeeded() {
        // Returns true after starting a restart, and false when no themeService was found.
        if (themeService != null) {
            if (themeService.isOptionEnabled(themeId)) {
                themeId = themeService.getCount();
                // reStart界面
                restartActivity();
                return true;
            }
        }
        return false;
    }

    public void restartActivity() {
        // 重置主题后需要让Activity重绘
        Logger2.info(" reStart SuperBaseActivity is reStart " + this);
        // Relaunches the intent that started this activity, so its extras carry over; NO_ANIMATION
        // stays added on that intent, and the fade replaces the closing transition.
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        if (activityResultListeners == null) {
            activityResultListeners = new LinkedList<>();
        }
        // Null and already added listeners are ignored; contains compares with equals.
        if (listener != null && !activityResultListeners.contains(listener)) {
            activityResultListeners.add(listener);
        }
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        // Removing before any add is a no-op.
        if (activityResultListeners == null) {
            return;
        }
        if (listener != null && activityResultListeners.contains(listener)) {
            activityResultListeners.remove(listener);
            Logger.debug("SuperBaseActivity", "从activityForResultList集合从移除一个activityForResult");
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (activityResultListeners != null) {
                for (int i = activityResultListeners.size() - 1; i >= 0; i--) {
                    Logger.debug("SuperBaseActivity", "循环第i个：" + i);
                    ActivityResultListener activityResultListener = activityResultListeners.get(i);
                    if (activityResultListener != null) {
                        activityResultListener.onResult(requestCode, resultCode, data);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("SuperBaseActivity", "在ResultActivity的onActivityResult方法里面出现异常" + e.toString());
        }
    }

    /**
     * 解决InputMethodManager内存泄漏
     *
     * @param dest 需要处理的Context
     */
    public static void fixInputMethodLeak(Context dest) {
        if (dest == null) return;

        InputMethodManager inputMethodManager = (InputMethodManager) dest
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;

        // Reads three private InputMethodManager fields by reflection and nulls each one that
        // holds a view of this exact context. A missing field or denied access is swallowed and
        // the next name is tried.
        String[] viewNames = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field fieldContainer;
        for (String viewName : viewNames) {
            try {
                fieldContainer = inputMethodManager.getClass().getDeclaredField(viewName);
                if (!fieldContainer.isAccessible()) {
                    fieldContainer.setAccessible(true);
                }
                Object viewObject = fieldContainer.get(inputMethodManager);
                if (viewObject != null && viewObject instanceof View) {
                    View desView = (View) viewObject;
                    // Compared by identity, so a view whose context only wraps dest counts as
                    // foreign and stops the loop, leaving later fields as they are.
                    if (desView.getContext() != dest) {
                        Logger2.error("SuperBaseActivity", "fixInputMethodManagerLeak break, context is not suitable, get_context=" + desView.getContext()
                                + " dest_context=" + dest);
                        break;
                    } else {
                        fieldContainer.set(inputMethodManager, null);
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger2.log(getClass().getSimpleName(), "onLowMemory !!!!!!!!!!!!!!");
    }

    @Override
    public void onTrimMemory(int level) {
        // The level goes to the parent only; the log line is the same for every level.
        super.onTrimMemory(level);
        Logger2.log(getClass().getSimpleName(), "onTrimMemory !!!!!!!!!!!!!!");
    }

    /**
     * 依次询问返回键拦截器，有拦截器处理时不再执行默认返回
     */
    @Override
    public void onBackPressed() {
        if (!CollectionUtils.isEmpty(backPressInterceptors)) {
            // Entries whose interceptor has been collected are skipped but not removed; weak
            // references keep the list from holding interceptors alive.
            for (WeakReference<BackPressInterceptor> interceptorWeakReference : backPressInterceptors) {
                BackPressInterceptor interceptor = interceptorWeakReference.get();
                if (interceptor == null) continue;
                if (interceptor.interceptBack()) return;
            }
        }
        super.onBackPressed();
    }

    public void showFmDataSnackbar(String fmDataStr) {
        // The root view is looked up before parsing, so it is fetched even when the JSON yields no
        // FmData and nothing is shown.
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content).getRootView();

        final FmData fmData = JsonUtils.fromJson(fmDataStr, FmData.class);
        if (fmData == null) {
            return;
        }

        // Shows messageContent with the title as the action; a click broadcasts the original JSON
        // locally under the FMDATA action.
        snackbar = CustomSnackbar.make(view, fmData.messageContent, 0, 0);

        snackbar.setAction(fmData.title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("org.quadarix.stocks.action.ACTIONFORFMDATA");
                intent.putExtra("fmDataStr", fmDataStr);
                LocalBroadcastManager.getInstance(SuperBaseActivity.this).sendBroadcast(intent);
            }
        });
        // Style follows the active theme: the default theme uses the dark variant, the black theme
        // the black one, and any other theme the light one.
        if (ThemeUtils.isDefaultThemeActive()) {
            snackbar.setStyle(SnackbarStyle.SUCCESS_DARK);
        } else if (ThemeUtils.isBlackThemeActive()) {
            snackbar.setStyle(SnackbarStyle.SUCCESS_BLACK);
        } else {
            snackbar.setStyle(SnackbarStyle.SUCCESS_LIGHT);
        }
        snackbar.show();
    }

    protected void applyImmersiveStatusBar() {
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置透明状态栏
            Window w = getWindow();
            // Applies the immersive flags from ScreenUtils and draws a transparent status bar.
            w.getDecorView().setSystemUiVisibility(ScreenUtils.getImmersiveUiFlags());
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);

            // 设置状态栏改变监听
            if (Build.VERSION.SDK_INT >= 19) {
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Re-applies the immersive flags whenever the reported visibility has the
                        // fullscreen bit cleared.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(ScreenUtils.getImmersiveUiFlags());
                        }
                    }
                });
            }
        } else {
            // 切换为全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }


    /**
     * Same rules as addActivityResultListener, for configuration listeners.
     */
    public void addConfigurationChangeListener(ConfigurationChangeListener listener) {
        if (configurationListeners == null) {
            configurationListeners = new LinkedList<>();
        }
        if (listener != null && !configurationListeners.contains(listener)) {
            configurationListeners.add(listener);
        }
    }

    public void removeConfigurationChangeListener(ConfigurationChangeListener listener) {
        // Removing before any add is a no-op; null and unknown listeners are ignored.
        if (configurationListeners == null) {
            return;
        }
        if (listener != null && configurationListeners.contains(listener)) {
            configurationListeners.remove(listener);
            Logger.debug("SuperBaseActivity", "从activityForResultList集合从移除一个activityForResult");
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Listeners get the new configuration last-added first, as in onActivityResult.
        super.onConfigurationChanged(newConfig);
        try {
            if (configurationListeners != null) {
                for (int i = configurationListeners.size() - 1; i >= 0; i--) {
                    Logger.debug("SuperBaseActivity", "循环第i个：" + i);
                    ConfigurationChangeListener activityResultListener = configurationListeners.get(i);
                    if (activityResultListener != null) {
                        activityResultListener.onActivityConfigurationChanged(newConfig);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("SuperBaseActivity", "在ResultActivity的onActivityResult方法里面出现异常");
        }

        Locale locale = newConfig.locale;
        // Identity comparison: a locale equal to DeviceUtils.getLocale() but held in a different
        // object still re-applies the language to getSystemResources() on a background task.
        if (locale == DeviceUtils.getLocale()) return;

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.applyLanguage(getSystemResources(), DeviceUtils.getLanguage());
            }
        });
    }

    /**
     * Returning true consumes the back press and skips later interceptors and the default
     * handling.
     */
    public interface BackPressInterceptor {
        boolean interceptBack();
    }

    /**
     * 判断Activity是否还存活
     */
    public boolean isActivityAlive() {
        // Based only on isFinishing, so an activity destroyed for a configuration change without
        // finishing still reports alive.
        return !isFinishing();
    }

    /**
     * Return true to use the legacy report methods.
     */
    protected boolean isLegacyReport() {
        return false;
    }

    /**
     * Create report params.
     */
    protected ReportParams createReport(String reportTag) {
        return null;
    }

    /**
     * Get the report tag.
     */
    protected String getReportTag() {
        // The default null is reported by postCreate and sent with each duration report; returning
        // "pageReportPending" holds back the first page report.
        return null;
    }

    /**
     * Sticky events are delivered on the main thread. Because the event is never removed from the
     * sticky store here, each registration in onResume delivers the last one again and shows its
     * snackbar.
     */
    private class FmDataEventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onEvent(MessageEvent event) {
            try {
                String content = event.getContent();
                showFmDataSnackbar(content);
            } catch (Exception e) {
                Logger2.error("FCMLogTag", e);
            }
        }
    }
}

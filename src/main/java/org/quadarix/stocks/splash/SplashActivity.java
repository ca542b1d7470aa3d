/*
 * Runs the launch screen and decides where the app goes next. onCreate applies the locale, window
 * style and theme, then either handles a tapped push notification or finishes early for a
 * duplicate launcher start, an emulator, or a front-brought intent with no data. onStart calls
 * navigateNext, which opens the guide, a splash ad or a destination page. An AppsFlyer conversion
 * listener can open a deferred deep link; it sets deepLinkHandled, which openDefaultPage checks so
 * that the default page is skipped.
 */
package org.quadarix.stocks.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.talvidor.accountmodule.message.ui.MessageRedPointManager;
import com.talvidor.accountmodule.theme.ThemeManager;
import com.talvidor.accountmodule.userinfo.AppLockManager;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.ADBannerExtras;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.FrequencyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.cutout.CutoutManager;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SafeConfigActivity;
import com.talvidor.core.framework.component.ComponentManager;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.alert2.TickerWarningData;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.AppUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.quadarix.stocks.application.StocksApplication;
import org.quadarix.stocks.guide.AppV8GuideActivity;
import org.quadarix.stocks.push.model.PushMessage;
import org.quadarix.stocks.push.parser.PushMessageParser;
import org.quadarix.stocks.splash.model.SplashModel;

public class SplashActivity extends SafeConfigActivity {
    protected PreferenceService configService;
    private boolean deepLinkHandled;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(wrapContext(context));
    }

    /**
     * Returns the locale-wrapped context when DeviceUtils.wrapLocale succeeds; if it throws, the
     * exception is swallowed and the original context is returned unchanged.
     */
    protected Context wrapContext(Context context) {
        try {
            context = DeviceUtils.wrapLocale(context);
        } catch (Exception e) {
        }
        return context;
    }

    /**
     * Sets the activity locale from the value PreferenceService.getAccountName returns. It does
     * nothing when no service is registered, and it only logs failures so that start-up continues.
     */
    protected void applyLanguage() {
        try {
            PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
            if (service != null) {
                DeviceUtils.setLocale(this, service.getAccountName());
            }
        } catch (Exception e) {
            Logger2.logException("SplashActivity applyLanguage", e);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug("SplashActivity  onCreate");
        // Language is applied and portrait orientation requested before super.onCreate, so the
        // base class starts with these settings in place.
        applyLanguage();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Records a nanosecond timestamp under "appLoadTime"/"SplashActivity"; onPause writes the
        // same keys again.
        Tracer.putTalvidorLongAttribute("appLoadTime", "SplashActivity", System.nanoTime());

        super.onCreate(savedInstanceState);
        registerAppsFlyerListener();
        setupImmersiveWindow();
        syncDarkMode();
        ComponentManager.getInstance().appOpenOrPost(ABTestManager.getInstance().isAppOpenAsyncEnabled(),
                ABTestManager.getInstance().isActiveEventReportEnabled());
        // A handled notification tap has already routed and finished this activity, so the
        // remaining launch checks are skipped.
        if (handlePushClick()) {
            return;
        }
        // A launcher MAIN intent reaching an activity that is not the task root means the app is
        // already running, so this instance closes and the existing task shows instead.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // When BaseApplication.detectEmulator reports true, the activity finishes and a
        // RuntimeException naming the device brand and model goes to the application's exception
        // handler.
        if (BaseApplication.detectEmulator(this)) {
            finish();
            BaseApplication.instance.handleException(new RuntimeException("can not run in simulator" + Build.BRAND + ":" + Build.MODEL));
            return;
        }

        try {
            // Brought to front without any data: nothing to open
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                boolean isEmpty = true;
                try {
                    // With no data, getData() returns null and toString() throws; the catch leaves
                    // isEmpty true, so the activity still finishes.
                    isEmpty = TextUtils.isEmpty(getIntent().getData().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isEmpty) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("SplashActivity  onCreate end");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tracer.putTalvidorLongAttribute("appLoadTime", "SplashActivity", System.nanoTime());
    }

    /**
     * Only on Android Q and later, and only when the theme follows the system, the theme is
     * matched to the system night mode: NIGHT_NO gives theme 1 and NIGHT_YES gives
     * getNightThemeValue(). An undefined mode leaves the theme unchanged. setTheme is called only
     * when the value differs from the current theme.
     */
    private void syncDarkMode() {
        // configService is looked up lazily here and stays null if the registry has no
        // PreferenceService.
        if (null == configService) {
            configService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ThemeManager.getInstance().isFollowSystem()) {
            int dayNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (dayNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (ThemeManager.getInstance().getTheme() != 1) {
                        ThemeManager.getInstance().setTheme(1);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (ThemeManager.getInstance().getTheme() != ThemeManager.getInstance().getNightThemeValue()) {
                        ThemeManager.getInstance().setTheme(ThemeManager.getInstance().getNightThemeValue());
                    }
                    break;
            }
        }
    }

    public void setupImmersiveWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw the layout behind a transparent status bar
            final Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            CutoutManager.getInstance().applyCutout(this);
        } else {
            // Before Lollipop the status bar colour cannot be set, so a translucent status bar is
            // requested instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void startNavigation() {
        navigateNext(SplashActivity.this);
    }

    /**
     * Navigation runs on every onStart, not only in onCreate, so routing reads whatever intent is
     * current by then.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Logger.debug("判断是否是新创建的");
        startNavigation();


        // The auto-lock check is posted through ThreadUtils.post2 instead of running inline in
        // onStart.
        if (StocksApplication.getStocksApplication().isFirstLaunch()) {
            ThreadUtils.post2(() -> refreshUserInfo());
        }
    }

    private static void refreshUserInfo() {
        AppLockManager.getInstance().checkAutoLock();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, such as the app-link check in
        // openDefaultPage, see the newest launch data.
        setIntent(intent);
    }

    private void registerAppsFlyerListener() {
        // Get conversion data and set listeners
        AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Only a non-organic install on its first launch that carries deep_link_value is
                // forwarded as a deep link. Organic installs and later launches unregister the
                // listener. On the first-launch branch without deep_link_value the listener stays
                // registered.
                if ("Non-organic".equals(conversionData.get("af_status"))) {
                    Object isFirst = conversionData.get("is_first_launch");
                    if (isFirst != null && "true".equals(isFirst.toString())) {
                        Logger2.debug("AppsFlyer", "Conversion: First Launch");
                        if (conversionData.containsKey("deep_link_value")) {
                            Logger2.info("AppsFlyer", "Conversion: This is deferred deep linking.", true);

                            Map<String, String> deepLinkData = new HashMap<>();
                            // Attribution values are converted with String.valueOf, so a null
                            // value becomes the text "null" instead of being dropped.
                            for (Map.Entry<String, Object> e : conversionData.entrySet()) {
                                deepLinkData.put(e.getKey(), String.valueOf(e.getValue()));
                            }
                            onAppOpenAttribution(deepLinkData);
                        }
                    } else {
                        Logger2.debug("AppsFlyer", "Conversion: Not First Launch");
                        AppsFlyerLib.getInstance().unregisterConversionListener();
                    }
                } else {
                    Logger2.debug("AppsFlyer", "Conversion: This is an organic install.");
                    AppsFlyerLib.getInstance().unregisterConversionListener();
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger2.error("AppsFlyer", "error getting conversion data: " + errorMessage);
                AppsFlyerLib.getInstance().unregisterConversionListener();
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                String deepLinkUrl = attributionData.get("deep_link_value");
                if (TextUtils.isEmpty(deepLinkUrl)) {
                    Logger2.error("AppsFlyer", "onAppOpenAttribution: Deep linking not found");
                } else {
                    Logger2.info("AppsFlyer", "onAppOpenAttribution: Deep linking into " + deepLinkUrl, true);
                    JumpRouter.jump(SplashActivity.this, ActionCollection.wrapRoute(ActionCollection.deepLinkUrl(deepLinkUrl, ""), false));
                    // Setting this flag makes openDefaultPage return without jumping, but only if
                    // this callback runs before openDefaultPage does.
                    deepLinkHandled = true;
                }
                AppsFlyerLib.getInstance().unregisterConversionListener();
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Logger2.error("AppsFlyer", "error onAttributionFailure : " + errorMessage);
                AppsFlyerLib.getInstance().unregisterConversionListener();
            }
        });
    }

    /**
     * Returns true only after it has routed and finished the activity. Any missing intent, missing
     * extras or empty "fmData" returns false so onCreate continues. A type-2 message whose data
     * parses to null also falls through to false.
     */
    private boolean handlePushClick() {
        final Intent intent = getIntent();
        if (intent != null) {
            Logger2.trace("FCMLogTag", "SplashActivity handleBackPushClick extras ===>" + intent.getExtras());
            if (intent.getExtras() != null) {
                final String fmData = intent.getExtras().getString("fmData");
                Logger2.debug("FCMLogTag", "SplashActivity handleBackPushClick fmData ===>" + fmData);
                if (TextUtils.isEmpty(fmData)) {
                    return false;
                }
                try {
                    final PushMessage pushMessage = JsonUtils.fromJson(fmData, PushMessage.class);
                    // Type 2 is handled as a ticker alert: its JSON data is copied field by field
                    // into a TickerKey and opened as a ticker page. Every other message type goes
                    // to PushMessageParser.actionForFmData.
                    if (pushMessage != null && 2 == pushMessage.type) {
                        Logger2.debug("FCMLogTag", "SplashActivity jump to Ticker Alert.");
                        final Gson gson = new Gson();
                        TickerWarningData tickerWarningData = gson.fromJson(pushMessage.data, TickerWarningData.class);
                        if (tickerWarningData != null) {
                            TickerKey ticker = new TickerKey(String.valueOf(tickerWarningData.tickerId));
                            ticker.setExchangeCode(tickerWarningData.exchangeCode);
                            ticker.setDisSymbol(tickerWarningData.disSymbol);
                            ticker.setTickerType(String.valueOf(tickerWarningData.type));
                            ticker.setDisExchangeCode(tickerWarningData.disExchangeCode);
                            ticker.setName(tickerWarningData.name);
                            ticker.setSymbol(tickerWarningData.symbol);
                            ticker.setRegionId(tickerWarningData.regionId);
                            ticker.setSecType(tickerWarningData.secType);
                            ticker.setDataLevel(tickerWarningData.dataLevel);
                            ticker.setExtType(tickerWarningData.extType);
                            // Option tickers also need their ext data parsed into a
                            // TickerOptionBean; if ext is missing or does not parse, the home
                            // route opens instead of a ticker page.
                            if (ticker.isOption()) {
                                if (tickerWarningData.ext == null) {
                                    JumpRouter.jump(this, ActionCollection.homeRoute());
                                    finish();
                                    return true;
                                }
                                TickerOptionBean tickerOptionBean = JsonUtils.fromJson(tickerWarningData.ext.toString(), TickerOptionBean.class);
                                if (tickerOptionBean == null) {
                                    JumpRouter.jump(this, ActionCollection.homeRoute());
                                    finish();
                                    return true;
                                }
                                tickerOptionBean.setDerivativeId(ticker.tickerId);
                                ticker.setTickerOptionBean(tickerOptionBean);
                            }
                            JumpRouter.jump(this, ActionCollection.wrapRoute(ActionCollection.tickerRoute(new TickerData(ticker)), false));
                            finish();
                            return true;
                        }
                    } else {
                        PushMessageParser.actionForFmData(this, fmData, true);
                        MessageRedPointManager.markMessageRead("90");
                        finish();
                        return true;
                    }
                } catch (Exception e) {
                    Logger2.logException("FCMLogTag", e);
                    // Parse failures always return false. When the A/B flag says to ignore them,
                    // handleException is skipped; otherwise the exception is reported first and
                    // the method still ends at the final return false.
                    if (ABTestManager.getInstance().isFcmUploadErrorIgnored()) {
                        return false;
                    }
                    BaseApplication.instance.handleException(e);
                }
            }
        }
        return false;
    }

    /**
     * Always returns true. The splash model is refreshed first, and its failures are swallowed.
     * The guide opens when (need-guide flag is true AND first-show flag is true, defaulting to
     * true) OR AppUtils.isFirstUse(), because && binds tighter than ||. For example, need-guide
     * true with first-show unset gives true, so the guide opens; need-guide false with
     * isFirstUse() false goes to showAdOrHome.
     */
    public boolean navigateNext(Context context) {
        try {
            SplashModel.getInstance().refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mark the guide as needed when the app asks for it and no user is logged in
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        if (null != appInfoService && appInfoService.needsGuide() && !AccountUtils.checkLoggedIn(false)) {
            AppSettings.getInstance().setBoolean("app_need_first_show_guild_8_0", true);
            TalvidorReportManager.reportSessionEvent();
        }

        if (AppSettings.getInstance().getBoolean("app_need_first_show_guild_8_0", false)
                && AppSettings.getInstance().getBoolean("app_first_show_guild_8_0", true)
                || AppUtils.isFirstUse()) {
            startActivity(new Intent(context, AppV8GuideActivity.class));
        } else {
            showAdOrHome(context);
        }
        return true;
    }

    private void showAdOrHome(Context context) {
        Logger2.debug("SplashActivity", "just go home");
        // bannerBean can be null here, but it is only used after shouldShowSplashAd returns true,
        // which requires it to be non-null.
        ADBannerBean bannerBean = SplashModel.getInstance().getAdBanner();
        int adShowCount = AppSettings.getInstance().getInt("app_show_splash_ad_count", 0);
        boolean isShowBanner = shouldShowSplashAd(bannerBean, adShowCount);
        if (isShowBanner) {
            Logger.info("show splash ad view..." + adShowCount);
            // The show count is increased before the ad opens, so a later call to
            // shouldShowSplashAd compares against the updated count.
            AppSettings.getInstance().setInt("app_show_splash_ad_count", adShowCount + 1);
            Logger2.debug("SplashActivity", "TypeCode= " + bannerBean.getTypeCode());
            // Type "300" opens the full-screen ad activity; type "800" opens the main route
            // directly; any other type opens the default page.
            if ("300".equals(bannerBean.getTypeCode())) {
                context.startActivity(new Intent(context, SplashADActivity.class));
                Tracer.putAttribute("appLoadTime", "AD", "true");
            } else if ("800".equals(bannerBean.getTypeCode())) {
                AppSettings.getInstance().setBoolean("first_show_guild", true);
                JumpRouter.jump(context, ActionCollection.mainRoute(true, true));
            } else {
                AppSettings.getInstance().setBoolean("first_show_guild", true);
                openDefaultPage();
            }
        } else {
            AppSettings.getInstance().setBoolean("first_show_guild", true);
            openDefaultPage();
        }
        // Every branch finishes the splash and clears the first-launch flag after starting its
        // destination.
        finish();
        StocksApplication.getStocksApplication().setFirstLaunch(false);
    }

    /**
     * Returns true only when all of these hold: a banner exists, it has image URLs, splash ads are
     * enabled, begin and end times are set, adShowCount is below extras.count, now lies inside the
     * begin–end window, and some frequency slot covers now and has not been shown. Any exception,
     * such as an unparsable date, returns false. The method mutates the banner's extras and the
     * stored frequency list.
     */
    public static boolean shouldShowSplashAd(@Nullable ADBannerBean bannerBean, int adShowCount) {
        boolean isShowBanner = false;
        try {
            if ((null != bannerBean) && !CollectionUtils.isEmpty(bannerBean.getImgUrl()) && SplashModel.isSplashAdEnabled()) {
                // Missing extras default to count 1, so with adShowCount 0 the check 0 < 1 passes,
                // and after one show 1 < 1 blocks further ads.
                if (bannerBean.getExtras() == null) {
                    ADBannerExtras extras = new ADBannerExtras();
                    extras.count = 1;
                    extras.day = 1;
                    bannerBean.setExtras(extras);
                }
                if (!CollectionUtils.isEmpty(bannerBean.getBeginTime()) && !CollectionUtils.isEmpty(bannerBean.getEndTime()) && adShowCount < bannerBean.getExtras().count) {
                    if (DateUtils2.isInRange(new Date(), DateUtils2.parse(bannerBean.getBeginTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils2.parse(bannerBean.getEndTime(), "yyyy-MM-dd HH:mm:ss"))) {
                        List<FrequencyBean> frequencyList = SplashModel.getInstance().getFrequencyList();
                        if (!frequencyList.isEmpty()) {
                            // Use up the first current time slot that has not been shown yet
                            for (FrequencyBean frequencyBean : frequencyList) {
                                if (DateUtils2.isInRange(new Date(), frequencyBean.startDate, frequencyBean.endDate) && !frequencyBean.hasShow) {
                                    frequencyBean.hasShow = true;
                                    // The whole list is saved to AppSettings after the slot is
                                    // marked shown, so the same slot will not show again on a
                                    // later launch.
                                    AppSettings.getInstance().setString("app_show_splash_ad_frequency_list", JsonUtils.toJson(frequencyList));
                                    isShowBanner = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        Logger2.debug("SplashActivity", "isShowBanner= " + isShowBanner);
        return isShowBanner;
    }

    /**
     * An AppsFlyer deep link that already fired takes priority, so nothing opens here. Otherwise
     * an app-link URI in the current intent opens as a deep link, and any other case opens the
     * main route. Exceptions while reading the intent fall through to the main route.
     */
    private void openDefaultPage() {
        if (deepLinkHandled) {
            return;
        }
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri uri = intent.getData();
            if (uri != null && WebViewActionHandler.isAppLinkUrl(uri.toString())) {
                Logger2.debug("applink", uri.toString());
                Logger2.debug("applink action", action);
                JumpRouter.jump(this, ActionCollection.wrapRoute(ActionCollection.deepLinkUrl(uri.toString(), ""), false));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JumpRouter.jump(this, ActionCollection.mainRoute(false, true));
    }
}

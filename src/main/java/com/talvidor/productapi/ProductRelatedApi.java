/*
 * Sets up Firebase crash reporting, analytics and FCM token upload at app start, then keeps the
 * token and analytics user id current. init must run first. It initializes FirebaseApp and turns
 * Crashlytics collection on only for the CN flavor on a real device. It then sets the analytics
 * user id and checks Play services. Finally it registers a login listener and a preference
 * listener and calls the token uploader's register. Later, login, logout and register each force a
 * token refresh, and login and register also reset the analytics user id; preference event 1
 * forces a refresh as well.
 */
package com.talvidor.productapi;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.productapi.fcm.FcmTokenUploader;

import org.quadarix.stocks.application.StocksApplication;

public class ProductRelatedApi {

    public static final Long PUSH_APP_ID = 2882303761517540357l;


    /**
     * onCancel does nothing, so a cancelled login leaves the token and analytics user id as they
     * were.
     */
    private static final LoginListener loginStateListener = new LoginListener() {

        @Override
        public void onLogin() {
            FcmTokenUploader.INSTANCE.refreshToken(true);
            ProductRelatedApi.initAnalytics();
        }

        @Override
        public void onLogout() {
            FcmTokenUploader.INSTANCE.refreshToken(true);
        }

        @Override
        public void onRegister() {
            FcmTokenUploader.INSTANCE.refreshToken(true);
            ProductRelatedApi.initAnalytics();
        }

        @Override
        public void onCancel() {
            // Not used currently
        }
    };

    private static final PreferenceService.PreferenceChangeListener pushEventListener = event -> handlePushEvent(event);

    /**
     * Only event 1 forces a token refresh; every other event value returns without doing anything.
     * init registers this listener under that same key 1.
     */
    private static void handlePushEvent(int event) {
        if (event != 1) {
            return;
        }
        FcmTokenUploader.INSTANCE.refreshToken(true);
    }


    public static void init(Context appContext) {
        Logger2.debug("ProductRelatedApi", "FirebaseApp init");
        // FirebaseApp must be initialized before the Crashlytics and Analytics getInstance calls
        // below can succeed.
        FirebaseApp.initializeApp(appContext);
        // Any exception from the Crashlytics setup is printed and swallowed, so analytics, the
        // Play services check and listener registration still run.
        try {
            if (!BaseApplication.instance.isEmulator() && BaseApplication.instance.isCnFlavor()) {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                // Adds the application's current log content as a breadcrumb, so it is attached to
                // any crash report sent later in this process.
                FirebaseCrashlytics.getInstance()
                        .log("log:" + StocksApplication.getStocksApplication().getLogContent());

                AppInfoService infoService = ServiceKt.getService(AppInfoService.class);
                // The install's client id is set as the user id only when AppInfoService resolves.
                if (infoService != null) {
                    FirebaseCrashlytics.getInstance().setUserId(infoService.getClientId());
                }
            } else {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAnalytics();

        checkPlayServices(appContext);

        LoginManager.getInstance().addLoginListener(loginStateListener);

        // Without a PreferenceService the push preference listener is skipped, but the token
        // uploader is still registered.
        PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);
        if (preferenceService != null) {
            preferenceService.addListener(1, pushEventListener);
        }
        FcmTokenUploader.INSTANCE.register();
    }

    /**
     * Sets the analytics user id to the logged-in username, only for the CN flavor. Any exception
     * is swallowed silently. It is called from init and again on login and register, so the id
     * follows the current account.
     */
    private static void initAnalytics(){
        try {
            FirebaseAnalytics mFirebaseAnalytics;
            if(BaseApplication.instance.isCnFlavor()){
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.instance);
                mFirebaseAnalytics.setUserId(LoginManager.getInstance().getUsername());
            }
        }catch (Exception e){
        }
    }

    /**
     * Logs whether Play services are usable and records a debug event at most once while the
     * AppSettings flag stays set. The event is recorded only when the failure is one the user can
     * resolve. Every exception is logged and not rethrown.
     */
    private static void checkPlayServices(Context context) {
        Logger2.debug("ProductRelatedApi", "checkPlayServices");
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            if (googleApiAvailability != null) {
                int playServiceView = googleApiAvailability.isGooglePlayServicesAvailable(context);
                if (playServiceView != ConnectionResult.SUCCESS) {// 检测 Google Play 服务是否可用(即是否支持google play service)
                    Logger2.debug("ProductRelatedApi", "isGooglePlayServicesAvailable == true");
                    boolean isReport = AppSettings.getInstance().getBoolean("google_play_not_available_reported", false);
                    // Example: a first resolvable failure with the flag still false stores true
                    // and records an event carrying the result code. A later call, or a code that
                    // is not user-resolvable, only logs a warning.
                    if (googleApiAvailability.isUserResolvableError(playServiceView) && !isReport) {
                        AppSettings.getInstance().putBoolean("google_play_not_available_reported", true);
                        StatisticsManager.logDebugEvent("google_play_services_not_available", playServiceView + "",
                                "");
                    } else {
                        Logger2.warn("ProductRelatedApi", "This device is not supported.");
                    }
                } else {
                    Logger2.warn("ProductRelatedApi", "isGooglePlayServicesAvailable == false");
                }
            } else {
                Logger2.warn("ProductRelatedApi", "GoogleApiAvailability.getInstance() return null");
            }
        } catch (Exception e) {
            Logger2.exception("ProductRelatedApi", "checkPlayServices error", e);
        }

    }
}

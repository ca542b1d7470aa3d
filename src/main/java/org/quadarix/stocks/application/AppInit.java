/*
 * Runs app startup in stages held in shared singletons. initCore sets up logging, crash capture
 * and the analytics switches, which are read from A/B test flags. initApp registers the phone or
 * pad component list and pre-initialises those components. It then builds the networking clients
 * before ComponentManager.initAll runs, and registers receivers and the deferred-link callback.
 * initConfigs refreshes remote configuration and loads cached data managers. The same static token
 * callback and the config in BaseApplication.apiClient are handed to every API client, and each
 * initApp step is timed and written to Logger2.
 */
package org.quadarix.stocks.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.TypeReference;
import com.talvidor.accountmodule.provider.DeviceInfoProvider;
import com.talvidor.basicdata.BasicDataManager;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.api.route.RouteManager;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.config.ConfigWrapper;
import com.talvidor.commonmodule.config.PhoneConfigModel;
import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.option.utils.RiskFreeRateManager;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.component.ComponentManager;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.statistics.StatisticsLogger;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.applink.DeferredLinkCallback;
import com.talvidor.core.statistics.applink.DeferredLinkHelper;
import com.talvidor.core.statistics.webullreport.HttpMonitorReporter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.config.DomainSettings;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.GsonApi;
import com.talvidor.networkapi.http.SecondaryApiClient;
import com.talvidor.networkapi.http.TokenListener;
import com.talvidor.networkapi.http.ssl.SslCertificateHelper;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.metrics.MetricsListener;
import com.talvidor.networkapi.metrics.MetricsReporter;
import com.talvidor.productapi.ProductRelatedApi;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.quadarix.stocks.push.PushBroadcastReceiver;
import org.quadarix.stocks.utils.AppUtils;
import org.quadarix.stocks.utils.ChartLogger;
import org.quadarix.stocks.utils.StatisticsUtils;
import org.quadarix.stocks.widget.broadcast.WidgetScreenReceiver;

public class AppInit {
    /**
     * One callback instance is shared by all five API clients set up in initNetwork.
     */
    private static final TokenListener networkCallback = new AccessTokenCallback();

    /**
     * Sets up logging, crash capture and statistics switches; isDebug is only forwarded to
     * CrashHandler.init.
     */
    public static void initCore(Application application, boolean isDebug) {
        // The emulator flag is forced to false here whatever the device is.
        BaseApplication.instance.setEmulator(false);

        boolean internalDebug = AppUtils.isInternalDebug(application);
        // The internal-debug result is stored as the in-background flag, which initNetwork later
        // reads to decide whether domain replacement targets are applied.
        BaseApplication.instance.setInBackground(internalDebug);

        AppSettings.init(application);
        // The third argument is 2 * 1024 * 1024 = 2097152 for internal-debug builds and 1048576
        // otherwise, so internal builds get twice the limit.
        Logger2.init(application, internalDebug, internalDebug ? 2 * 1024 * 1024L : 1024 * 1024L);
        // Installs CrashHandler as the default uncaught-exception handler; it keeps the handler
        // that was default before so it can delegate to it.
        CrashHandler.getInstance().init(application, isDebug);


        //这里特殊处理：秘钥为空的时候，我们默认设置为上传数据
        boolean talvidorSampleEnable = ABTestManager.getInstance().getBoolean("talvidor_data_key", true);
        boolean firebaseSampleEnable = ABTestManager.getInstance().getBoolean("firebase_data_key", true);
        // The switches are set before Tracer.init so they are already in place when the tracer
        // starts.
        Tracer.setFirebaseEnabled(firebaseSampleEnable);
        Tracer.setTalvidorEnabled(talvidorSampleEnable);
        Tracer.init(application);
        // StatisticsLogger follows the same switch as the tracer's own reporting.
        StatisticsLogger.setEnabled(talvidorSampleEnable);
        StatisticsManager.init(application);
        StatisticsUtils.setInternalDebug(internalDebug);
        // Report V2 needs both the A/B flag, which defaults to true, and a known host environment;
        // for example, the flag true but an unknown environment leaves it false.
        boolean enableReportV2Data = false;
        if (ABTestManager.getInstance().getBoolean("talvidor_report_type_key", true) && HostConfig.isKnownEnvironment()){
            enableReportV2Data = true;
        }
        TalvidorReportManager.setReportV2Enabled(enableReportV2Data);
        // V3 is decided by ABTestManager alone, independent of the V2 conditions.
        TalvidorReportManager.setReportV3Enabled(ABTestManager.getInstance().isReportV3Enabled());
    }

    /**
     * Loads and starts the components and the networking stack; countDownLatch is only passed on
     * to ComponentManager.preInitAll.
     */
    public static void initApp(final Context context, CountDownLatch countDownLatch) {

        long start = System.currentTimeMillis();
        Logger2.info("appinit", "appinit start time = " + (System.currentTimeMillis() - start));

        long timeDeviceCurrent = System.currentTimeMillis();
        Logger2.info("AppInit", "loadComponents start, deviceid = " + DeviceInfoProvider.getInstance().getDeviceUuid() + ", brand = " + android.os.Build.BRAND + ", appVersion = 8.5.4.05, systemVersion = " + DeviceInfoProvider.getInstance().getOsVersion());
        Logger2.info("appinit", "deviceid time = " + (System.currentTimeMillis() - timeDeviceCurrent));
        long timeDoPreInitCurrent = System.currentTimeMillis();
        // The class-name list is registered first so that preInitAll has components to work over.
        ComponentLoader.loadComponents(context);
        ComponentManager.getInstance().preInitAll(countDownLatch);
        BaseApplication.instance.logMessage("appinit after doPreInit");
        // The stored theme style is applied after pre-init.
        applyTheme();
        Logger2.info("appinit", "ComponentManager.doPreInit time = " + (System.currentTimeMillis() - timeDoPreInitCurrent));
        long timeAppForeBackCurrent = System.currentTimeMillis();
        ForegroundPushInitializer.init(context, BaseApplication.apiClient);

        Logger2.info("appinit", "AppForegroundAndBackgroundHandler time = " + (System.currentTimeMillis() - timeAppForeBackCurrent));
        // 初始化网络加载


        long timeInitNetworkCurrent = System.currentTimeMillis();
        // Network clients are configured here, before ComponentManager.initAll runs below.
        initNetwork(context);
        BaseApplication.instance.logMessage("appinit initNetwork");
        Logger2.info("appinit", "initNetwork time = " + (System.currentTimeMillis() - timeInitNetworkCurrent));

        long timeUserRegionIdCurrent = System.currentTimeMillis();
        Logger2.info("appinit", "UserRegionId time = " + (System.currentTimeMillis() - timeUserRegionIdCurrent));

        long timeComponentLoadCurrent = System.currentTimeMillis();
        ComponentManager.getInstance().initAll();
        BaseApplication.instance.logMessage("ComponentManager init");
        Logger2.info("appinit", "ComponentManager loadComponents time = " + (System.currentTimeMillis() - timeComponentLoadCurrent));
        long timeAppCompatDelegateCurrent = System.currentTimeMillis();
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // The preference service may be absent; when present it records the system font scale, for
        // example 1.3 when the user has enlarged text.
        if (preferenceService != null) {
            preferenceService.setScale(context.getResources().getConfiguration().fontScale);
        }
        // Lets AppCompat inflate vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Logger2.info("appinit", "AppCompatDelegate time = " + (System.currentTimeMillis() - timeAppCompatDelegateCurrent));
        long timeAppConfigCurrent = System.currentTimeMillis();
        Logger2.info("appinit", "AppConfigManager time = " + (System.currentTimeMillis() - timeAppConfigCurrent));

        long timeDbCurrent = System.currentTimeMillis();
        // Only does anything on debuggable builds; see initDebugDb.
        initDebugDb(BaseApplication.instance);
        Logger2.info("appinit", "initDBHelperPlug time = " + (System.currentTimeMillis() - timeDbCurrent));
        long timeProductApiCurrent = System.currentTimeMillis();
        try {
            //如果用户已同意隐私条款, 或者是A股流程，直接初始化
            if (BaseApplication.instance.isCnLegacy() || AppSettings.getInstance().getBoolean("app_first_show_privacy", false)) {
                // Only the scheduling happens inside this try block, so an exception thrown later
                // inside the Runnable is not caught here.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ProductRelatedApi.init(context);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Debuggable builds rethrow the failure and stop startup; other builds print it and
            // carry on.
            if (BaseApplication.instance.isDebuggable()) {
                throw e;
            }
        }
        Logger2.info("appinit", "ProductRelatedApi time = " + (System.currentTimeMillis() - timeProductApiCurrent));
        long timeChartsCurrent = System.currentTimeMillis();
        // Chart library log output is routed through ChartLogger.
        ChartSettings.setLogger(new ChartLogger());
        BaseApplication.instance.logMessage("图表Logger日志");
        Logger2.info("appinit", "ChartManager time = " + (System.currentTimeMillis() - timeChartsCurrent));
        long timeNetStatusCurrent = System.currentTimeMillis();
        // Starts the network-status listener.
        NetStatusManager.getInstance().register();
        BaseApplication.instance.logMessage("网络状态监听的BroadCastReceiver");
        Logger2.info("appinit", "NetworkStatusManager time = " + (System.currentTimeMillis() - timeNetStatusCurrent));
        long timesecond = System.currentTimeMillis();
        //注册广播
        registerReceivers(context);
        Logger2.info("AppInit", "app loadComponents end");

        // A deferred link URL is turned into a jump URL with an empty second argument and
        // dispatched; any exception is printed and swallowed, so it does not propagate out of the
        // callback.
        DeferredLinkHelper.setCallback((DeferredLinkCallback) url -> {
            try {
                WebViewActionHandler.handleJumpUrl(ActionCollection.buildJumpUrl(url, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        BaseApplication.instance.logMessage("appInit init end");
    }

    /**
     * Reads the current theme style and sets it on the application object.
     */
    private static void applyTheme() {
        int theme = ThemeUtils.getCurrentThemeStyle();
        BaseApplication.instance.setTheme(theme);
    }

    //注册广播
    private  static void registerReceivers(Context context) {
        // Screen on and off are system broadcasts, so this receiver is registered on the
        // application context through ContextKt.
        WidgetScreenReceiver widgetScreenReceiver = new WidgetScreenReceiver();
        IntentFilter widgetScreenReceiverFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        widgetScreenReceiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
        ContextKt.registerReceiver(BaseApplication.instance,widgetScreenReceiver, widgetScreenReceiverFilter);

        // Push actions go through LocalBroadcastManager, which only delivers intents sent within
        // this process.
        PushBroadcastReceiver pushBroadcastReceiver = new PushBroadcastReceiver();
        IntentFilter pushBroadcastFilter = new IntentFilter("org.quadarix.stocks.action.ACTIONFORFMDATA");
        pushBroadcastFilter.addAction("org.quadarix.stocks.action.ISNEEDOPENMESSAGEDIALOG");
        LocalBroadcastManager.getInstance(BaseApplication.instance).registerReceiver(pushBroadcastReceiver,pushBroadcastFilter);
    }

    /**
     * Sets up region, metrics forwarding, the certificate list, the five API clients and DNS, all
     * from the shared BaseApplication.apiClient config.
     */
    private static void initNetwork(final Context mCon) {
        Logger2.info("AppInit", "app initNetwork start");


        // The region is initialised first, from the config's release flag and region code.
        RegionManager.getInstance().init(BaseApplication.apiClient.isRelease(), BaseApplication.apiClient.getRegionCode());
        // API-level metric bundles are always forwarded, while general HTTP bundles are reported
        // only when sampled.
        MetricsReporter.getInstance().setListener(new MetricsListener() {
            @Override
            public void onApiBundle(Bundle data) {
                StatisticsLogger.reportRequest(data);
            }

            @Override
            public void onBundle(Bundle data) {
                //仅上报被采样的数据
                if (ABTestManager.getInstance().isHttpMonitorSampled(data.hashCode())) {
                    HttpMonitorReporter.report(data);
                }
            }
        });

        // Fetches the remote "certs" config as a wrapper whose data holds a string list; the
        // fastjson TypeReference keeps the generic type for deserialising.
        ConfigWrapper<CertConfig> certConfigWrapper = AppConfigManager.getInstance().getConfigObject("certs", new TypeReference<ConfigWrapper<CertConfig>>() {
        });
        // The certificate list is replaced only when the wrapper, its data and a non-empty list
        // are all present; otherwise SslCertificateHelper.certs keeps its previous value.
        if (certConfigWrapper != null && certConfigWrapper.data != null && !CollectionUtils.isEmpty(certConfigWrapper.data.all)) {
            SslCertificateHelper.certs = certConfigWrapper.data.all;
        }

        //初始化api
        ApiServiceFactory.getInstance().init(mCon, AppUtils.isInternalDebug(mCon), BaseApplication.apiClient, networkCallback);
        // Each remaining client gets the same context, internal-debug check, config and token
        // callback as ApiServiceFactory.
        GsonApi.Companion.getInstance().init(mCon, AppUtils.isInternalDebug(mCon), BaseApplication.apiClient, networkCallback);
        TradeApiClient.fallbackToHttp1().init(mCon, AppUtils.isInternalDebug(mCon), BaseApplication.apiClient, networkCallback);
        TradeApiClientAlt.fallbackToHttp1().init(mCon, AppUtils.isInternalDebug(mCon), BaseApplication.apiClient, networkCallback);

        SecondaryApiClient.getInstance().init(mCon, AppUtils.isInternalDebug(mCon), BaseApplication.apiClient, networkCallback);
        Logger2.info("AppInit", "app initNetwork 111111");
        // DNS is set up after the clients, using the same config.
        DnsManager.init(BaseApplication.apiClient);

        // The replacement targets are applied only when the in-background flag is set, and
        // initCore sets that flag from the internal-debug check.
        if (BaseApplication.instance.isInBackground()) {
            DomainSettings.applyReplaceTargets();
        }
        Logger2.info("AppInit", "app initNetwork 22222");
        Logger2.info("AppInit", "app initNetwork end");
    }

    /**
     * Refreshes remote app config and loads routes, basic data, phone config, risk-free rates and
     * the user region. The multi-process webview is bound only when its A/B flag is on, and that
     * flag defaults to off.
     */
    public static void initConfigs(){
        AppConfigManager.getInstance().refresh();
        RouteManager.getInstance().load();
        // Called for its side effect; the returned manager is not kept.
        BasicDataManager.getInstance(BaseApplication.instance,BaseApplication.instance.isPad());
        PhoneConfigModel.getInstance().load();
        RiskFreeRateManager.getInstance().load();

        UserRegionId.getInstance().load();



        //只有该abtest打开时，才启用多进程webview
        boolean configReal  = ABTestManager.getInstance().getBoolean("app.enable.webview.multi.process.config", false);
        if(configReal){
            CommandDispatcher.getInstance().bindMainProcess(BaseApplication.instance);
        }
    }

    /**
     * On debuggable builds, looks up an optional debug database class by reflection and shows the
     * address returned by its static getAddressLog() as a toast. Any failure, including the class
     * being absent, is ignored.
     */
    @SuppressWarnings("All")
    public static void initDebugDb(Context mCon) {
        if (BaseApplication.instance.isDebuggable()) {
            try {
                Class<?> debugDB = Class.forName("com.amitshekhar.DebugDB");
                Method getAddressLog = debugDB.getMethod("getAddressLog");
                // The receiver is null because getAddressLog is called as a static method; the
                // result is cast to String for the toast.
                Object value = getAddressLog.invoke(null);
                ToastHelper.showToast((String) value);
            } catch (Exception igonre) {
            }
        }
    }

    /**
     * Returns the shared network config held by BaseApplication.
     */
    public static NetworkConfig getAppConfig() {
        return BaseApplication.apiClient;
    }

    /**
     * Shape of the "certs" config payload: the list under "all" becomes
     * SslCertificateHelper.certs.
     */
    private static class CertConfig implements Serializable {
        public ArrayList<String> all;
    }
}

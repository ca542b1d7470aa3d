/*
 * Serves remote A/B and rollout switches to the app and keeps them in memory and in AppSettings.
 * The constructor fixes which keys may be stored. refreshConfig loads ABTestConfigModel; it is
 * started by registerLoginListener and run again on login or registration. onLoadFinish then
 * writes each allowed item as JSON to disk and reports the results. Reads go through getValue
 * (memory, then disk), and getBoolean, isInRollout or getExt parse the JSON and compare the item's
 * percent with the user's bucket from getUserPercent. Each named switch method binds one key to a
 * default, used when nothing is stored or parsing fails.
 */
package com.talvidor.commonmodule.abtest;

import android.text.TextUtils;

import com.talvidor.commonmodule.config.ConfigKeys;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SystemUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the listener of its own config model, so onLoadFinish runs after each config load.
 */
public class ABTestManager implements BaseModel.ModelListener {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ABTestManager sInstance;
    /**
     * Keys allowed to be written to and read from disk, filled once in the constructor; only these
     * keys ever resolve in getValue.
     */
    private final ArrayList<String> cacheKeys = new ArrayList<String>();
    /**
     * Maps a key to its stored JSON. getValue fills it lazily from disk, and every save empties it
     * so fresh disk values get read.
     */
    private final Map<String, String> memoryCache = new HashMap<>();
    /**
     * Created on the first refreshConfig and reused for every later load.
     */
    private ABTestConfigModel configModel;

    private ABTestManager() {
        // Collects the values of the String fields declared on FunctionOpenKeys.ConfigKeys; for a
        // static field the argument passed to Field.get is ignored.
        Field[] fields = FunctionOpenKeys.ConfigKeys.class.getDeclaredFields();
        if (fields.length > 0) {
            for (Field field : fields) {
                try {
                    Object value = field.get(ConfigKeys.class);
                    if (value instanceof String) {
                        String key = (String) value;
                        cacheKeys.add(key);
                    }
                } catch (IllegalAccessException e) {
                    Logger2.error("ABTestManager", e);
                }
            }
        }

        // Adds the FunctionOpenKeys list, skipping keys already gathered from the fields above.
        for (String key : FunctionOpenKeys.getFunctionOpenKeys()) {
            if (!cacheKeys.contains(key)) {
                cacheKeys.add(key);
            }
        }
    }

    public static ABTestManager getInstance() {
        if (sInstance == null) {
            synchronized (ABTestManager.class) {
                if (sInstance == null) {
                    sInstance = new ABTestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Guards registerLoginListener so that later calls do nothing.
     */
    private boolean loginListenerRegistered;
    public void registerLoginListener() {
        if (!loginListenerRegistered) {
            LoginService loginService = ServiceKt.getService(LoginService.class);
            if (loginService != null) { loginService.addLoginListener(loginListener); }
            // Set even when no LoginService is found, so the first refresh below still runs only
            // once.
            loginListenerRegistered = true;
            refreshConfig();
        }
    }

    public void refreshConfig() {
        if (this.configModel == null) {
            this.configModel = new ABTestConfigModel();
            // Registering here routes each load result to onLoadFinish.
            this.configModel.register(this);
        }

        // Each call starts a new load; results arrive through onLoadFinish.
        this.configModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Reads the model's items rather than the callback arguments, so errorCode is not checked;
        // a null list leaves the stored config untouched.
        List<ABTestConfigItem> configs = this.configModel.getConfigItems();
        Logger.info("ABTestManager", "onLoadFinish abtest config:" + configs);
        if (configs != null) {
            saveConfigs(configs);
            ABTestResultReporter.Companion.getInstance().reportResults(configs);
        }
    }

    private void saveConfigs(List<ABTestConfigItem> configs) {
        // An empty list returns early, so stored values survive an empty response.
        if (CollectionUtils.isEmpty(configs)) {
            Logger2.debug("ABTestManager","configs is null");
            return;
        }
        // Drops memory entries so the next getValue reads the newly written disk JSON.
        memoryCache.clear();
        for (ABTestConfigItem item : configs) {
            String key = item.name;
            Logger2.debug("ABTestManager","save config key:" + key + ", value:" + item.toString());
            // Items whose name is not in cacheKeys are logged but not stored.
            if (cacheKeys.contains(key)) {
                AppSettings.getInstance().setString(diskKey(key), JsonUtils.toJson(item));
            }
        }
    }

    /**
     * Same test as cacheKeys.contains: true only for a non-empty key present in cacheKeys.
     */
    private boolean needsDiskCache(String key) {
        if (CollectionUtils.isEmpty(key)) { return false; }
        if (!CollectionUtils.isEmpty(this.cacheKeys)) {
            for (String k : this.cacheKeys) {
                if (k.equals(key)) {
                    Logger2.error("ABTestManager","NeedCache key:" + key);
                    return true;
                }
            }
        }
        return false;
    }

    private String diskKey(String key) {
        // Outside a known environment the environment id is appended, so each such environment
        // keeps its configs under separate disk keys; key k becomes k followed by that id.
        return !HostConfig.isKnownEnvironment() ? key + HostConfig.getEnvironmentId() : key;
    }

    public String getValue(String key) {
        if (CollectionUtils.isEmpty(key)) { return null; }
        String value = this.memoryCache.get(key);
        // Memory is tried first. A miss falls through to disk only for cacheKeys members, so any
        // other key returns null and callers use their default.
        if (CollectionUtils.isEmpty(value) && needsDiskCache(key)) {
            // A missing disk entry reads as an empty string and is not cached, so a later save
            // becomes visible on the next read.
            value = AppSettings.getInstance().getString(diskKey(key), "");
            Logger2.error("ABTestManager", "mem don't have, get from disk, key:" + key);
            if (!CollectionUtils.isEmpty(value)) {
                this.memoryCache.put(key, value);
            }
        }

        return value;
    }

    public boolean isFeatureOn(String key) {
        return getBoolean(key, false);
    }


    /**
     * True when the stored item's percent exceeds the user's bucket. Percent 30 turns the feature
     * on for buckets 0–29 and off from 30, percent 100 covers every bucket up to 99, and percent 0
     * covers none. No stored value, or any exception while parsing, gives defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            String value = getValue(key);
            if (!TextUtils.isEmpty(value)) {
                ABTestConfigItem config = JsonUtils.fromJson(value, ABTestConfigItem.class);
                // A null parse result gives false here, not defaultValue.
                return config != null && config.percent > getUserPercent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Same comparison as getBoolean, but with no stored item, a null parse or an exception, the
     * caller's percent is used instead. isInRollout(k, 5) with nothing stored is true for buckets
     * 0–4 only.
     */
    public boolean isInRollout(String name, int percent) {
        try {
            String value = getValue(name);
            if (!TextUtils.isEmpty(value)) {
                ABTestConfigItem config = JsonUtils.fromJson(value, ABTestConfigItem.class);
                if (config != null) {
                    return !(config.percent <= getUserPercent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return !(percent <= getUserPercent());
    }

    public String getConfigExt(String key) {
        return getExt(key, false);
    }

    /**
     * Returns the item's ext text when the user is in the rollout, or whatever the percent when
     * ignorePercent is set. Otherwise, or on a parse error, it returns null.
     */
    public String getExt(String key, boolean ignorePercent) {
        try {
            String value = getValue(key);
            if (!TextUtils.isEmpty(value)) {
                ABTestConfigItem config = JsonUtils.fromJson(value, ABTestConfigItem.class);
                if (config != null && (ignorePercent || config.percent > getUserPercent())) {
                    return config.ext;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Last computed bucket. It is -1 until one is computed, and it is returned as it stands when
     * no id is found.
     */
    private int bucketPercent = -1;

    // 用户ID和设备ID的hash区间在 0 - 99. [0, 100)
    public int getUserPercent( ){
        // The identity used for bucketing is the username, then the device uuid from
        // AppInfoService, then SystemUtils.getDeviceId.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        String preUsername = null;
        if (loginService != null) {
            preUsername = loginService.getUsername();
            if (TextUtils.isEmpty(preUsername)) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                preUsername = appInfoService.getDeviceUuid();
            }
        } 
        
        if (TextUtils.isEmpty(preUsername)) {
            // With neither a username nor a uuid, a bucket already computed is reused instead of
            // asking for the device id again.
            if (this.bucketPercent != -1) { return this.bucketPercent;}
            preUsername = SystemUtils.getDeviceId();
        }

        // hashCode 有可能负数
        if (preUsername != null) this.bucketPercent =  Math.abs(preUsername.hashCode()) % 100;
        return this.bucketPercent;
    }

    /**
     * Reloads the config after login or registration so the new user's items are fetched; logout
     * and cancel do nothing.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            refreshConfig();
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onRegister() {
            refreshConfig();
        }

        @Override
        public void onCancel() {
        }
    };


    /**
     * Fixed at true; no config key is read.
     */
    public boolean isDefaultEnabled() {
        return true;
    }

    public boolean isJumpModifyEnabled() {
        // On an emulator, or while the app is in the background, true is returned without reading
        // config.
        if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) { return true; }

        return getBoolean("app.enable.jump.modify", true);
    }

    public boolean isLegacyEnabled() {
        return true;
    }

    public boolean isEarlyExerciseEnabled() {
        return getBoolean("option.early.exercise", true);
    }

    public boolean isDayProfitLossCalcEnabled() {
        return getBoolean("asset.dayProfitLoss.calc", true);
    }

    public boolean isWebviewWindowsEnabled() { return getBoolean("webview.windows.function.enable", true); }

    public boolean isMqttSslEnabled() {
        return getBoolean("mqtt.ssl.enable", true);
    }

    public boolean isTempDomainEnabled() {
        return getBoolean("android_ustrade_temp_domain_enable", true);
    }

    public boolean isAppOpenAsyncEnabled() {
        return getBoolean("key_app_open_async_enable", true);
    }

    public boolean isUsAgreementV1Enabled() {
        return getBoolean("key_app_us_agreement_v1", true);
    }

    public boolean isRootCheckNeeded() {
        String key = "key_app_need_check_root";
        return getBoolean(key, true);
    }

    /**
     * Users with tradeStatus above zero go through rollout with a fallback of 100, so with nothing
     * stored every bucket 0–99 is in. Other users use getBoolean, defaulting to false.
     */
    public boolean isHomeTradeEntryEnabled() {
        TradeService service = ServiceKt.getService(TradeService.class);
        if (service.getTradeStatus() > 0) {
            return isInRollout("new_home_page_trade_didopen", 100);
        } else {
            return getBoolean("new_home_page_trade_unopen", false);
        }
    }

    public boolean isLaunchGuideSkipIgnored() {
        // False when the app is in the SG region and in the background; otherwise rollout with a
        // fallback of 100 decides.
        boolean enable = !(BaseApplication.instance.isSgRegion() && BaseApplication.instance.isInBackground());

        return enable && isInRollout("key_lanuchGuide_ignore_skip", 100);
    }

    public boolean isHkOptionEeEnabled() {
        return getBoolean("key_hk_option_ee", false);
    }

    public boolean isHkOptionDneEnabled() {
        return getBoolean("key_hk_option_dne", false);
    }

    public boolean isAppCryptoWalletEnabled() {
        boolean enable = getBoolean("app_enable_crypto_transfer", true);
        Logger2.debug("ABTestManager", "enableAppCryptoWallet=>" + enable);
        return enable;
    }

    public boolean isWefolioEnabled() {
        return getBoolean("key_wb_wefolio", true);
    }


    public boolean isWefolioTradeEnabled() {
        return getBoolean("key_wb_wefolio_trade", true);
    }

    public boolean isNewDomainRuleEnabled() {
        return getBoolean("key_use_new_domain_rule_v2", true);
    }

    public boolean isPdtProtectionCheckEnabled() {
        return getBoolean("key_wb_pdt_protection_check", true);
    }

    public String getSearchFeatureExt() {
        return getConfigExt("new_feature_search");
    }

    public boolean isHkMarginUpgradeEnabled() {
        return getBoolean("key_wb_hk_margin_upgrade", false);
    }

    public boolean isActiveEventReportEnabled() {
        return getBoolean("key_app_active_event_report_v2", true);
    }

    public boolean isOptionDiscoverEnabled() {
        return getBoolean("key_enable_option_discover", true);
    }

    /**
     * The option strategy filter experiment is switched on for this user.
     */
    public boolean isFilterExperimentOn() {
        return getBoolean("key_option_strategy_filter_experiment", false);
    }

    public boolean isPaypalEnabled() {
        return getBoolean("key_enable_paypal", true);
    }

    public boolean isPaypalWithdrawalEnabled() {
        return getBoolean("key_enable_paypal_withdrawal", true);
    }


    public boolean isTickerBottomBarOptionButtonShown() {
        return getBoolean("key_ticker_bottom_bar_show_option_button", true);
    }

    /**
     * Null until the first call reads the switch; afterwards it is kept for the life of the
     * singleton.
     */
    private Boolean httpMonitorEnabled ;
    /**
     * Sampling rate out of 100, read once from the switch's ext JSON; -1 means not yet resolved.
     */
    private int httpMonitorPercent = -1;
    public boolean isHttpMonitorSampled(int seq) {
        if (httpMonitorEnabled == null) {
            httpMonitorEnabled = getBoolean("key_http_request_monitor", true);
        }
        if (httpMonitorEnabled && httpMonitorPercent == -1) {
            // getConfigExt gives the ext only when the user is in the switch's rollout; otherwise
            // null, and the fallback below applies.
            String str = getConfigExt("key_http_request_monitor");
            if (!CollectionUtils.isEmpty(str)) {
                PercentConfig beanCfg = JsonUtils.fromJson(str, PercentConfig.class);
                if (beanCfg != null && beanCfg.percent != -1) {
                    httpMonitorPercent = beanCfg.percent;
                }
            }
            // A missing, empty or -1 percent falls back to 1.
            if (httpMonitorPercent == -1) {
                httpMonitorPercent = 1;
            }
        }

        // Samples by sequence number modulo 100. With percent 1, seq 0, 100 and 200 are sampled
        // and seq 57 is not; percent 100 samples every non-negative seq.
        return httpMonitorEnabled && seq % 100 < httpMonitorPercent;
    }

    public boolean isTokenExpireEnabled() {
        // 兜底参数
        return getBoolean("key_token_expire_enable", true);
    }


    public boolean isFractDisclosureEnabled() {
        return getBoolean("key_show_fract_disclosure_v2", true);
    }

    public boolean isFractAutoSwitchEnabled() {
        return getBoolean("key_fract_auto_switch_percent", true);
    }

    public boolean getBooleanValue(String key, Boolean legacy) {
        // legacy must not be null, since unboxing a null throws NullPointerException.
        return getBoolean(key, legacy.booleanValue());
    }

    public boolean isOptionRollingEnabled() {
        return getBoolean("key_enable_option_rolling", true);
    }

    /**
     * The option chain's trade entry (pick a broker and trade the chosen legs) is switched on.
     */
    public boolean isOptionTradeEntryEnabled() {
        return getBoolean("key_enable_option_trade_entry", true);
    }

    /**
     * Option trading from the option detail page (broker 8 derivative accounts) is switched on.
     */
    public boolean isOptionDetailEnabled() {
        return getBoolean("key_enable_option_detail", true);
    }

    public boolean isOptionGuideEnabled() {
        return getBoolean("enable_option_guide", true);
    }

    public boolean isOptionCustomizeEnabled() {
        return getInstance().getBoolean("key_enable_option_customize", true);
    }

    public boolean isGtcEnabled() {
        return getBoolean("key_enable_gtc", true);
    }

    public boolean isShortOptionEnabled() {
        return getBoolean("key_enable_short_option", true);
    }

    public boolean isWealthTabEnabled() {
        return getBoolean("key_enable_wealth_tab", true);
    }

    public boolean isConnectionPoolEnabled() {
        return getBoolean("key_enable_connection_pool", true);
    }

    public boolean isIpSortEnabled() {
        return getBoolean("key_enable_ip_sort", true);
    }

    public boolean isAccountStatusEnabled() {
        return getBoolean("key_account_status", true);
    }

    public boolean isReportV3Enabled() {
        return getBoolean("key_enable_report_v3", true);
    }

    public boolean isPaperTradeOptRatioEnabled() {
        return getBoolean("key_paper_trade_opt_ratio_v2", true);
    }

    /**
     * Whether a paper option order offers opening the linked cash account.
     */
    public boolean isOpenAccountLinkEnabled() {
        return getBoolean("key_paper_trade_open_account_link", true);
    }

    /**
     * Paper trading is open (the "paperTrade" key of FunctionOpenKeys).
     */
    public boolean isSimulatedTradeEnabled() {
        return getBoolean("key_paperTrade_function_open", true);
    }

    public boolean isStockOrderCheckEnabled() {
        return getBoolean("key_stock_order_check_place", true);
    }

    public boolean isOptionOrderCheckEnabled() {
        return getBoolean("key_option_order_check_place", true);
    }

    public boolean isComboOrderCheckEnabled() {
        return getBoolean("key_combo_order_check_place", true);
    }

    public boolean isOpenToBrowserEnabled() {
        return getBoolean("key_enable_open_to_browser", true);
    }

    public boolean isSgGlobalApiMigrateEnabled() {
        RegionManager regionManager = RegionManager.getInstance();
        // Region checks come first: false before RegionManager is ready, true on an emulator, and
        // only then the stored switch.
        if (!regionManager.isReady()) {
            // not ready
            return false;
        }

        // 模拟盘不走配置
        if (BaseApplication.instance.isEmulator()) {
            return true;
        }

        return getBoolean("key_sg_globalapi_migrate", true);
    }

    public boolean isHkSubscriptionOpenApiEnabled() {
        return getBoolean("hk_subscription_open_api_836", true);
    }

    public boolean isEtfCornerOpen() {
        return getBoolean("key_etf_corner_open", true);
    }

    public boolean isAlertTimeIntervalEnabled() {
        return getBoolean("enable_alert_time_interval", true);
    }

    public boolean isSpxEditSuggestionHookOpen() {
        return getBoolean("key_spx_edit_suggestion_hook_open", true);
    }

    public boolean isNetworkApiMonitorEnabled() {
        return getBoolean("key_network_api_monitor", true);
    }

    public boolean isAccountNetLiquideRemoveRangeAll() {
        // With nothing stored, only buckets 0–4 get this behavior, five of the hundred buckets.
        return isInRollout("key_account_netliquide_remove_range_all", 5);
    }

    public boolean isTradePwdDomainMigrateEnabled() {
        return getBoolean("key_tradepwd_domain_migrate", true);
    }

    public boolean isArmsTradeAssistantEnabled() {
        return getBoolean("key_arms_trade_assistant", true);
    }

    public boolean isMccSwitchEnabled() {
        return getBoolean("key_enbale_mcc_switch", true);
    }

    public boolean isOptionDiagonalStrategyEnabled() {
        return getBoolean("key_option_diagonal_strategy", true);
    }

    public boolean isAchinReduceRecallTipsEnabled() {
        // Fallback 100: with nothing stored, every user with a bucket from 0 to 99 is in.
        return isInRollout("key_achin_reduce_recall_tips", 100);
    }

    public boolean isLocalGooglePurchaseVerifyEnabled() {
        return getBoolean("key_local_google_purchase_verify", false);
    }

    public boolean isActivityIncomeEnabled() {
        return getBoolean("key_activity_income", false);
    }

    public boolean isPlInterestIncomeEnabled() {
        return getBoolean("key_pl_interest_income_enable", false);
    }

    public boolean isSmsSubscribeEnabled() {
        // Only in the global region, and there by rollout with a fallback of 100.
        return BaseApplication.instance.isGlobalRegion() && isInRollout("key_sms_subscribe_enable", 100);
    }

    public boolean isHkNewOpenAccountEnabled() {
        return getBoolean("key_enable_hk_new_open_account", true);
    }

    public boolean isFcmUploadErrorIgnored() {
        return getBoolean("key_ignore_upload_fcm_error", false);
    }

    public boolean isSgCrossPackageEnabled() {
        return getBoolean("key_sg_cross_package", true);
    }
}

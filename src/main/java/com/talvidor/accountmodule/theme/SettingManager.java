/*
 * Keeps the app's user preferences in one lazily created singleton: each setting is cached in a
 * field, read from persistent storage on first access with a fallback default, and written back by
 * its setter. String caches treat an empty value as not loaded and Boolean caches treat null as
 * not loaded, so a getter reads storage again until a real value is present. Construction
 * registers for logout and user-info events; logout saves the Google account's sync state before
 * wiping Google credentials, and a later user-info change restores them from the session. Market
 * region ids are kept as a comma-separated list that getters migrate, deduplicate and turn into
 * Region2 objects, with region-dependent defaults when nothing is stored.
 */
package com.talvidor.accountmodule.theme;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.UserInfoManager;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.third.GoogleAuthHelper;
import com.talvidor.accountmodule.login.third.ThirdLoginHelper;
import com.talvidor.accountmodule.provider.DeviceInfoProvider;
import com.talvidor.accountmodule.settings.prefs.SettingsRequestHelper;
import com.talvidor.accountmodule.settings.prefs.UserSettingsSync;
import com.talvidor.accountmodule.settings.signin.EmptyThirdPartyLoginListener;
import com.talvidor.basicdata.RegionDataManager;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The getString, putString, getBoolean and putBoolean calls without a receiver come from
 * SettingsListenerManager. Implementing UserInfoListener lets the constructor register this object
 * so onUserInfoChanged runs whenever the logged-in user's info changes.
 */
public class SettingManager extends SettingsListenerManager implements UserInfoListener {
    /**
     * Created by the first getInstance call and then reused, so the listener registration in the
     * constructor happens once.
     */
    private static SettingManager instance;
    /**
     * Cached string settings. A null or empty value means "not loaded", so the matching getter
     * reads storage again; a setting stored as "" is therefore re-read on every call.
     */
    private String language;
    private String portfolioGain;
    private String updatePeriod;
    private String fontScheme;
    private String colorScheme;
    private String nameSymbol;
    private String portfolioListing;
    private String defaultChart;
    private String orderBy;
    /**
     * Comma-separated region ids, for example "6,2,1003". setMarketRegions, both region getters
     * and removeDuplicateRegion all read and rewrite this one field.
     */
    private String marketRegionIds;

    /**
     * Cached flags. Null means "not read yet"; the getter loads the stored value once and then
     * serves the field until a setter replaces it.
     */
    private Boolean intelligentSort;
    private Boolean sync;
    /**
     * Held in plain form in memory; it is stored encrypted under "g__a__a__encrypt", and
     * getGoogleAccount moves any older plain value under "Google_Auth_Account" into that key.
     */
    private String googleAccount;
    /**
     * Held in plain form in memory and stored encrypted under "__g__a__t__encrypt"; getGoogleToken
     * moves an older plain value from "__GoogleAuthToken__".
     */
    private String googleToken;
    private Boolean newsOpenBrowser;
    private Boolean autoSleep;
    private Boolean vibrationEnabled;
    private Boolean notificationEnabled;
    private Boolean notificationNewsEnabled;
    private Boolean notificationEventEnabled;
    private Boolean notificationCommunityEnabled;
    private Boolean notificationLearnCenterEnabled;
    private Boolean notificationTalvidorTeamEnabled;
    private Boolean notificationTalvidorNewsEnabled;
    private Boolean ipoHkNotification;//新股打新事件开关状态
    private Boolean hkLoginNotification;
    private Boolean ipoNotification;
    private Boolean tradeBillNotification;//交易账单提醒
    private Boolean priceAlertsEnabled;
    private Boolean systemMessagesEnabled;
    private Boolean notificationVibrate;
    private Boolean generalAutoEnabled;
    private Boolean generalManualEnabled;
    private String ringtone;
    private String notificationPeriod;
    private String autoSwitchDailyChart;
    private String notificationTime;

    /**
     * Looked up once at construction. getNameSymbol checks it for null before asking whether a
     * user is logged in.
     */
    private LoginService accountService;

    /**
     * Subscribes to logout events through logoutListener and to user-info changes through this
     * object, so Google credentials are saved and cleared on logout and restored when a session
     * appears.
     */
    private SettingManager() {
        LoginManager.getInstance().addLoginListener(logoutListener);
        LoginManager.getInstance().addUserInfoListener(this);
        accountService = ServiceRegistry.getInstance().getService(LoginService.class);
    }

    /**
     * Lazily creates the singleton on the first call; every later call returns that same object.
     */
    public static SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    /**
     * Only onLogout does any work; the login, register and cancel callbacks are empty.
     */
    private LoginListener logoutListener = new LoginListener() {
        @Override
        public void onLogin() {
        }

        @Override
        public void onLogout() {
            // 退出登录，保存当前账号和同步状态
            if (!CollectionUtils.isEmpty(googleAccount)) {
                SettingsRequestHelper.getInstance().putString("login_out_account_key", googleAccount);
                SettingsRequestHelper.getInstance().putBoolean(googleAccount, isSync());
            }
            clearGoogleAuth();
        }

        @Override
        public void onRegister() {

        }

        @Override
        public void onCancel() {
        }
    };


    /**
     * First syncs user settings through UserSettingsSync, then records the app's current version
     * under "app_version_name".
     */
    public void resetOnUpgrade() {
        UserSettingsSync.syncUserSettings(BaseApplication.instance);
        setAppVersionName(BaseApplication.apiClient.getAppVersion());
    }

    public void setAppVersionName(String version) {
        putString("app_version_name", version);
    }

    /**
     * Static and takes a Context, so it reads the stored language directly from the default shared
     * preferences without the singleton; it returns "" when nothing was saved.
     */
    public static String getSavedLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("app_language_pref_key", "");
    }

    /**
     * Loads the stored language, using the device language when none is stored. If the loaded
     * value is not in the supported list, for example "fr" when the list is ["en", "zh",
     * "zh-hant"], the old value is saved under "key_old_language", the device language is tried
     * through setLanguage and the auto-change tag is raised. The method is synchronized so that
     * two callers do not run this check at the same time.
     */
    public synchronized String getLanguage() {
        if (CollectionUtils.isEmpty(language)) {
            language = SettingsRequestHelper.getInstance().getString("app_language_pref_key", DeviceInfoProvider.getInstance().getLanguage());
            List<String> languageValues = getSupportedLanguages();
            if (!languageValues.contains(language)) {
                saveOldLanguage(language);
                // setLanguage replaces the cached value only when the device language is itself
                // supported; it returns false and leaves the field alone otherwise.
                setLanguage(DeviceInfoProvider.getInstance().getLanguage());
                setLanguageAutoChange(true);
            }
        }
        return language;
    }

    /**
     * Builds a fresh list on every call from the app's region flags. In the JP region the list is
     * ["ja"], plus "en" while the app is in the background. Elsewhere "en" always comes first, and
     * "zh" and "zh-hant" are added unless the app is in the AU region and not in the ZA region.
     */
    public List<String> getSupportedLanguages() {
        List<String> languageValues = new ArrayList<>();
        if (BaseApplication.instance.isJpRegion()) {
            languageValues.add("ja");
            if (BaseApplication.instance.isInBackground()) {
                languageValues.add("en");
            }
        } else {
            languageValues.add("en");
            if (!BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) {
                languageValues.add("zh");
                languageValues.add("zh-hant");
            }
        }
        return languageValues;
    }

    /**
     * Maps a supported code to its localized label; any other code falls through the switch and
     * returns "".
     */
    public String getLanguageLabel(String code) {
        String result = "";

        switch (code) {
            case "zh":
                result = ResourceKt.getFormattedString(R.string.Android_app_language_zh);
                break;
            case "zh-hant":
                result = ResourceKt.getFormattedString(R.string.Android_app_language_tw);
                break;
            case "ja":
                result = ResourceKt.getFormattedString(R.string.Android_app_language_jp);
                break;
            case "en":
                result = ResourceKt.getFormattedString(R.string.Android_app_language_en);
                break;
        }

        return result;
    }

    private void saveOldLanguage(String value) {
        putString("key_old_language", value);
    }

    /**
     * Raises or lowers the flag that getLanguage sets after it replaces an unsupported language.
     */
    public void setLanguageAutoChange(boolean status) {
        putBoolean("language_auto_change_tag", status);
    }

    /**
     * Reads the flag and lowers it when it was raised, so only the first call after a language
     * reset sees true.
     */
    public boolean consumeLanguageAutoChangeTag() {
        boolean tag = getBoolean("language_auto_change_tag", false);
        if (tag) {
            setLanguageAutoChange(false);
        }
        return tag;
    }

    /**
     * Refuses a language outside getSupportedLanguages and returns false without storing anything.
     * On success it updates the cache and storage, then schedules the clearing of
     * TreatyAuthManager's saved data.
     */
    public boolean setLanguage(String language) {
        List<String> languageValues = getSupportedLanguages();
        if (!languageValues.contains(language))
            return false;
        this.language = language;
        putString("app_language_pref_key", language);
        // The clearing runs 100 ms later on TaskExecutor; any exception it throws is printed and
        // ignored, and setLanguage has already returned true by then.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    TreatyAuthManager.getInstance().clearSaveTreaty();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
        return true;
    }

    /**
     * Lazy load with default "1"; the same pattern is used by the update period, font scheme,
     * portfolio listing, default chart ("1d") and order-by ("0") getters below.
     */
    public String getPortfolioGain() {
        if (CollectionUtils.isEmpty(portfolioGain)) {
            portfolioGain = getString("prefkey_portfolio_gain", "1");
        }
        return portfolioGain;
    }

    public void setPortfolioGain(String portfolioGain) {
        this.portfolioGain = portfolioGain;
        putString("prefkey_portfolio_gain", portfolioGain);
    }

    public String getUpdatePeriod() {
        if (CollectionUtils.isEmpty(updatePeriod)) {
            updatePeriod = getString("prefkey_update_period_new", "1");
        }
        return updatePeriod;
    }

    public void setUpdatePeriod(String updatePeriod) {
        this.updatePeriod = updatePeriod;
        putString("prefkey_update_period_new", updatePeriod);
    }

    public String getFontScheme() {
        if (CollectionUtils.isEmpty(fontScheme)) {
            fontScheme = getString("prefkey_font_scheme", "1");
        }
        return fontScheme;
    }

    public void setFontScheme(String fontScheme) {
        this.fontScheme = fontScheme;
        putString("prefkey_font_scheme", fontScheme);
    }

    /**
     * Unlike the other string settings, the default is computed from the SIM or the locale by
     * getDefaultColorScheme when nothing is stored.
     */
    public String getColorScheme() {
        if (CollectionUtils.isEmpty(colorScheme)) {
            colorScheme = getString("prefkey_color_scheme", getDefaultColorScheme());
        }
        return colorScheme;
    }

    /**
     * Returns "1" or "0". The SIM's MCC decides when one is reported; "-1" means no MCC, and then
     * the default locale's language decides. For example, with no SIM and a Japanese locale the
     * result is "1", and with an MCC of "310" it is "0".
     */
    private String getDefaultColorScheme() {
        String mcc = DeviceInfoProvider.getInstance().getSimMcc();
        Logger.d("SettingManager", "mcc :" + mcc);
        String result = String.valueOf(0);

        // Each Locale constant is used only for its language code, so any country variant of
        // Chinese, Korean or Japanese gives "1".
        if ("-1".equals(mcc)) {
            Locale locale = Locale.getDefault();
            if (Locale.TRADITIONAL_CHINESE.getLanguage().equals(locale.getLanguage())
                    || Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())
                    || Locale.KOREA.getLanguage().equals(locale.getLanguage())
                    || Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
                result = String.valueOf(1);
            }
        } else {
            if ("460".equals(mcc) || "466".equals(mcc)
                    || "440".equals(mcc) || "450".equals(mcc)) {
                result = String.valueOf(1);
            }
        }

        Logger.d("SettingManager", "getDefaultColorScheme :" + result);
        return result;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
        putString("prefkey_color_scheme", colorScheme);
    }

    /**
     * For a logged-in user with no stored value, "1" is written once and then read back;
     * logged-out users get "" from storage. Because "" counts as not loaded, the check repeats on
     * every call until a value exists.
     */
    public String getNameSymbol() {
        if (CollectionUtils.isEmpty(nameSymbol)) {
            if (accountService != null && accountService.isLoggedIn()
                    && !SettingsRequestHelper.getInstance().contains("prefkey_name_symbol")) {
                SettingsRequestHelper.getInstance().putString("prefkey_name_symbol", "1");
            }
            nameSymbol = SettingsRequestHelper.getInstance().getString("prefkey_name_symbol", "");
        }
        return nameSymbol;
    }

    public void setNameSymbol(String nameSymbol) {
        this.nameSymbol = nameSymbol;
        putString("prefkey_name_symbol", nameSymbol);
    }

    public String getPortfolioListing() {
        if (CollectionUtils.isEmpty(portfolioListing)) {
            portfolioListing = getString("prefkey_portfolio_listing", "1");
        }
        return portfolioListing;
    }

    public void setPortfolioListing(String portfolioListing) {
        this.portfolioListing = portfolioListing;
        putString("prefkey_portfolio_listing", portfolioListing);
    }

    public String getDefaultChart() {
        if (CollectionUtils.isEmpty(defaultChart)) {
            defaultChart = getString("prefkey_default_chart", "1d");
        }
        return defaultChart;
    }

    public void setDefaultChart(String defaultChart) {
        this.defaultChart = defaultChart;
        putString("prefkey_default_chart", defaultChart);
    }

    public String getOrderBy() {
        if (CollectionUtils.isEmpty(orderBy)) {
            orderBy = getString("prefkey_orderby", "0");
        }
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        putString("prefkey_orderby", orderBy);
    }

    public boolean isIntelligentSort() {
        if (intelligentSort == null) {
            intelligentSort = getBoolean("key_enable_intelligent_sort", false);
        }
        return intelligentSort;
    }

    public void setIntelligentSort(boolean intelligentSort) {
        this.intelligentSort = intelligentSort;
        putBoolean("key_enable_intelligent_sort", intelligentSort);
    }

    /**
     * The stored flag alone is not enough: the result is true only while a Google account is also
     * known. For example, sync stored as true with no account returns false.
     */
    public boolean isSync() {
        if (sync == null) {
            sync = getBoolean("prefkey_sync", false);
        }
        return !CollectionUtils.isEmpty(getGoogleAccount()) && sync;
    }

    /**
     * Updates only the flag; isSync still also requires a Google account.
     */
    public void setSync(boolean sync) {
        this.sync = sync;
        putBoolean("prefkey_sync", sync);
    }

    /**
     * Reads the encrypted account first. When only the older plain key has a value, it is
     * encrypted into the new key and the plain key is removed, so this migration happens at most
     * once. With neither key set the cache stays "" and the lookup repeats on each call.
     */
    public String getGoogleAccount() {
        if (CollectionUtils.isEmpty(googleAccount)) {
            String encryptAccount = SettingsRequestHelper.getInstance().getString("g__a__a__encrypt", "");
            if (!CollectionUtils.isEmpty(encryptAccount)) {
                googleAccount = UserInfoManager.decryptUserData(encryptAccount);
            } else {
                String account = SettingsRequestHelper.getInstance().getString("Google_Auth_Account", "");
                if (!CollectionUtils.isEmpty(account)) {
                    // 保存成新的加密字段
                    SettingsRequestHelper.getInstance().putString("g__a__a__encrypt", UserInfoManager.encryptUserData(account));
                    // 删除老的谷歌账户
                    SettingsRequestHelper.getInstance().remove("Google_Auth_Account");
                }
                googleAccount = account;
            }
        }
        return googleAccount;
    }

    /**
     * A new account makes any old token invalid, so the cached token and both the old and new
     * stored token keys are emptied. Callers that also have a token must call setGoogleToken after
     * this, as onUserInfoChanged does.
     */
    public void setGoogleAccount(String googleAccount) {
        this.googleAccount = googleAccount;
        putString("g__a__a__encrypt", UserInfoManager.encryptUserData(googleAccount));
        //reset google token
        this.googleToken = "";
        // 清掉老的 token 值
        SettingsRequestHelper.getInstance().putString("__GoogleAuthToken__", "");
        // 清掉新的 token 值
        SettingsRequestHelper.getInstance().putString("__g__a__t__encrypt", "");
    }

    /**
     * Empties every trace of the Google login: the old and new account keys, the sync flag and
     * both token keys, in memory and in storage. onLogout calls it after saving the sync state.
     */
    public void clearGoogleAuth() {
        // 清空老的 googleAccount 保存
        this.googleAccount = "";
        SettingsRequestHelper.getInstance().putString("Google_Auth_Account", "");
        // 清空新的 googleAccount 保存
        SettingsRequestHelper.getInstance().putString("g__a__a__encrypt", "");
        this.sync = false;
        // 清空三方同步的 flag 状态
        SettingsRequestHelper.getInstance().putBoolean("prefkey_sync", false);
        //reset google token
        this.googleToken = "";
        // 清掉老的 token 值
        SettingsRequestHelper.getInstance().putString("__GoogleAuthToken__", "");
        // 清掉新的 token 值
        SettingsRequestHelper.getInstance().putString("__g__a__t__encrypt", "");
    }

    /**
     * Prefers the encrypted token, otherwise migrates a plain token from the old key into the
     * encrypted key and removes the old key.
     */
    public String getGoogleToken() {
        if (CollectionUtils.isEmpty(googleToken)) {
            String encryptToken = SettingsRequestHelper.getInstance().getString("__g__a__t__encrypt");
            if (!CollectionUtils.isEmpty(encryptToken)) {
                // 新加密的方式
                googleToken = UserInfoManager.decryptUserData(encryptToken);
            } else {
                // 老的非加密方式
                String token = SettingsRequestHelper.getInstance().getString("__GoogleAuthToken__");
                if (!TextUtils.isEmpty(token)) {
                    SettingsRequestHelper.getInstance().putString("__g__a__t__encrypt", UserInfoManager.encryptUserData(token));
                    // 删除老的保存方式
                    SettingsRequestHelper.getInstance().remove("__GoogleAuthToken__");
                }
                googleToken = token;
            }
        }
        // The token is hidden when no Google account is known, so a leftover token alone never
        // counts as a login.
        return CollectionUtils.isEmpty(getGoogleAccount()) ? "" : googleToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
        putString("__g__a__t__encrypt", UserInfoManager.encryptUserData(googleToken));
    }

    /**
     * Does nothing without a known account or without a foreground activity, because
     * GoogleAuthHelper needs that activity. Otherwise it invalidates the token held in memory and
     * requests a fresh one for the "finance" scope.
     */
    public void syncGoogleAuth() {
        String accountName = getGoogleAccount();
        if (CollectionUtils.isEmpty(accountName) || BaseApplication.instance.getTopActivity() == null) {
            return;
        }
        // Only the in-memory field is checked here; a token that was stored but not yet loaded
        // through getGoogleToken is not invalidated.
        if (!CollectionUtils.isEmpty(googleToken)) {
            GoogleAuthHelper.clearAuthToken(BaseApplication.instance.getTopActivity(), googleToken);
        }
        GoogleAuthHelper.fetchAuthToken(accountName, "finance", BaseApplication.instance.getTopActivity(), new EmptyThirdPartyLoginListener() {
            // A new token replaces the stored one in encrypted form.
            @Override
            public void onTockenGetSuccess(String token) {
                // 更新存储的 token 值
                setGoogleToken(token);
                Logger.info("SettingManager", "authToken updated");
            }

            // When the account cannot be obtained, sync is turned off and the token emptied; the
            // account itself is kept.
            @Override
            public void onAccountGetFailed() {
                setSync(false);
                setGoogleToken("");
            }
        });
    }

    public boolean isNewsOpenBrowser() {
        if (newsOpenBrowser == null) {
            newsOpenBrowser = getBoolean("prefkey_news_open_browser", false);
        }
        return newsOpenBrowser;
    }

    public void setNewsOpenBrowser(boolean newsOpenBrowser) {
        this.newsOpenBrowser = newsOpenBrowser;
        putBoolean("prefkey_news_open_browser", newsOpenBrowser);
    }

    /**
     * Defaults to true when nothing is stored, unlike newsOpenBrowser above, which defaults to
     * false.
     */
    public boolean isAutoSleep() {
        if (autoSleep == null) {
            autoSleep = getBoolean("prefkey_auto_sleep", true);
        }
        return autoSleep;
    }

    public void setAutoSleep(boolean autoSleep) {
        this.autoSleep = autoSleep;
        putBoolean("prefkey_auto_sleep", autoSleep);
    }

    public boolean isVibrationEnabled() {
        if (vibrationEnabled == null) {
            vibrationEnabled = getBoolean("prefkey_vibration_enable", true);
        }
        return vibrationEnabled;
    }

    /**
     * Besides persisting the flag, pushes it to ChartSettings so charts pick it up without reading
     * this class.
     */
    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
        ChartSettings.getInstance().setVibrationEnabled(vibrationEnabled);
        putBoolean("prefkey_vibration_enable", vibrationEnabled);
    }

    /**
     * This and the notification category flags below all default to true when never set.
     */
    public boolean isNotificationEnabled() {
        if (notificationEnabled == null) {
            notificationEnabled = getBoolean("prefkey_notification_enable", true);
        }
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
        putBoolean("prefkey_notification_enable", notificationEnabled);
    }

    public boolean isNotificationNewsEnabled() {
        if (notificationNewsEnabled == null) {
            notificationNewsEnabled = getBoolean("prefkey_notification_news_enable", true);
        }
        return notificationNewsEnabled;
    }

    public void setNotificationNewsEnabled(boolean notificationNewsEnabled) {
        this.notificationNewsEnabled = notificationNewsEnabled;
        putBoolean("prefkey_notification_news_enable", notificationNewsEnabled);
    }

    public boolean isNotificationEventEnabled() {
        if (notificationEventEnabled == null) {
            notificationEventEnabled = getBoolean("prefkey_notification_event_enable", true);
        }
        return notificationEventEnabled;
    }

    public void setNotificationEventEnabled(boolean notificationEventEnabled) {
        this.notificationEventEnabled = notificationEventEnabled;
        putBoolean("prefkey_notification_event_enable", notificationEventEnabled);
    }

    public void setNotificationCommunityEnabled(boolean notificationCommunityEnabled) {
        this.notificationCommunityEnabled = notificationCommunityEnabled;
        putBoolean("prefkey_notification_community_enable", notificationCommunityEnabled);
    }

    public boolean isNotificationCommunityEnabled() {
        if (notificationCommunityEnabled == null) {
            notificationCommunityEnabled = getBoolean("prefkey_notification_community_enable", true);
        }
        return notificationCommunityEnabled;
    }

    public void setNotificationLearnCenterEnabled(boolean notificationLearnCenterEnabled) {
        this.notificationLearnCenterEnabled = notificationLearnCenterEnabled;
        putBoolean("prefkey_notification_learncenter_enable", notificationLearnCenterEnabled);
    }

    public boolean isNotificationLearnCenterEnabled() {
        if (notificationLearnCenterEnabled == null) {
            notificationLearnCenterEnabled = getBoolean("prefkey_notification_learncenter_enable", true);
        }
        return notificationLearnCenterEnabled;
    }

    public void setNotificationTalvidorTeamEnabled(boolean notificationTalvidorTeamEnabled) {
        this.notificationTalvidorTeamEnabled = notificationTalvidorTeamEnabled;
        putBoolean("prefkey_notification_webullteam_enable", notificationTalvidorTeamEnabled);
    }

    public boolean isNotificationTalvidorTeamEnabled() {
        if (notificationTalvidorTeamEnabled == null) {
            notificationTalvidorTeamEnabled = getBoolean("prefkey_notification_webullteam_enable", true);
        }
        return notificationTalvidorTeamEnabled;
    }

    public void setNotificationTalvidorNewsEnabled(boolean notificationTalvidorNewsEnable) {
        this.notificationTalvidorNewsEnabled = notificationTalvidorNewsEnable;
        putBoolean("prefkey_notification_webullnews_enable", notificationTalvidorNewsEnable);
    }

    public boolean isNotificationTalvidorNewsEnabled() {
        if (notificationTalvidorNewsEnabled == null) {
            notificationTalvidorNewsEnabled = getBoolean("prefkey_notification_webullnews_enable", true);
        }
        return notificationTalvidorNewsEnabled;
    }

    /**
     * 新股打新事件开关状态
     */
    public void setIpoHkNotification(boolean ipoHkNotification) {
        // Cache and storage are updated together, so isIpoHkNotification returns this value
        // without touching storage again.
        this.ipoHkNotification = ipoHkNotification;
        putBoolean("prefkey_notification_ipo_hk_enable", ipoHkNotification);
    }

    /**
     * 新股打新事件开关状态
     */
    public boolean isIpoHkNotification() {
        if (ipoHkNotification == null) {
            ipoHkNotification = getBoolean("prefkey_notification_ipo_hk_enable", true);
        }
        return ipoHkNotification;
    }

    public void setHkLoginNotification(boolean hkLoginNotification) {
        this.hkLoginNotification = hkLoginNotification;
        putBoolean("prefkey_notification_hk_login_enable", hkLoginNotification);
    }

    public boolean isHkLoginNotification() {
        if (hkLoginNotification == null) {
            hkLoginNotification = getBoolean("prefkey_notification_hk_login_enable", true);
        }
        return hkLoginNotification;
    }

    /**
     * Nothing is cached or stored here; both this setter and the getter below go straight to
     * CommentConfig's floating-chart flag.
     */
    public void setCommentTreatyEnabled(boolean floatingChartEnabled) {
        CommentConfig.getInstance().setFloatingChartEnabled(floatingChartEnabled);
    }

    public boolean isCommentTreatyEnabled() {
        return CommentConfig.getInstance().isFloatingChartEnabled();
    }

    public void setIpoNotification(boolean ipoNotification) {
        this.ipoNotification = ipoNotification;
        putBoolean("prefkey_notification_ipo_enable", ipoNotification);
    }

    public boolean isIpoNotification() {
        if (ipoNotification == null) {
            ipoNotification = getBoolean("prefkey_notification_ipo_enable", true);
        }
        return ipoNotification;
    }

    public void setTradeBillNotification(boolean enable) {
        this.tradeBillNotification = enable;
        // Writes the field after it has been assigned, so the stored value equals the argument.
        putBoolean("prefkey_notification_trade_bill_enable", tradeBillNotification);
    }

    public boolean isTradeBillNotification() {
        if (tradeBillNotification == null) {
            tradeBillNotification = getBoolean("prefkey_notification_trade_bill_enable", true);
        }
        return tradeBillNotification;
    }

    public boolean isPriceAlertsEnabled() {
        if (priceAlertsEnabled == null) {
            priceAlertsEnabled = getBoolean("prefkey_price_alerts_enable", true);
        }
        return priceAlertsEnabled;
    }

    public void setPriceAlertsEnabled(boolean priceAlertsEnabled) {
        this.priceAlertsEnabled = priceAlertsEnabled;
        putBoolean("prefkey_price_alerts_enable", priceAlertsEnabled);
    }

    public boolean isSystemMessagesEnabled() {
        if (systemMessagesEnabled == null) {
            systemMessagesEnabled = getBoolean("prefkey_notification_system_messages_enable", true);
        }
        return systemMessagesEnabled;
    }

    public void setSystemMessagesEnabled(boolean systemMessagesEnabled) {
        this.systemMessagesEnabled = systemMessagesEnabled;
        putBoolean("prefkey_notification_system_messages_enable", systemMessagesEnabled);
    }

    /**
     * Defaults to false, unlike the other notification flags.
     */
    public boolean isNotificationVibrate() {
        if (notificationVibrate == null) {
            notificationVibrate = getBoolean("prefkey_notification_vibrate", false);
        }
        return notificationVibrate;
    }

    public void setNotificationVibrate(boolean notificationVibrate) {
        // Writes only on the first call or when the value changes, which avoids a storage write
        // for a repeated value.
        if (this.notificationVibrate == null || this.notificationVibrate != notificationVibrate) {
            this.notificationVibrate = notificationVibrate;
            putBoolean("prefkey_notification_vibrate", notificationVibrate);
        }
    }

    /**
     * Acts only after isGeneralEnabled has loaded the flag, and only while the flag is false. Once
     * it is true, this method leaves it at true; a call made before the flag is loaded does
     * nothing.
     */
    public void setGeneralAutoEnabled(boolean generalAutoEnabled) {
        //判断系统通知开关
        if (this.generalAutoEnabled != null) {
            if (!this.generalAutoEnabled) {
                this.generalAutoEnabled = generalAutoEnabled;
                putBoolean("key_general_auto_enable", generalAutoEnabled);
            }
        }
    }

    /**
     * Both flags must be true. The manual flag defaults to true and the auto flag to false, so on
     * a fresh install the result is false until setGeneralAutoEnabled(true) runs.
     */
    public boolean isGeneralEnabled() {
        if (generalAutoEnabled == null) {
            generalAutoEnabled = getBoolean("key_general_auto_enable", false);
        }
        if (generalManualEnabled == null) {
            generalManualEnabled = getBoolean("key_general_manual_enable", true);
        }
        return generalManualEnabled && generalAutoEnabled;
    }

    /**
     * Defaults to ""; because "" counts as not loaded, a device without a chosen ringtone reads
     * storage on every call.
     */
    public String getRingtone() {
        if (CollectionUtils.isEmpty(ringtone)) {
            ringtone = getString("prefkey_notification_ringtone", "");
        }
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        // Writes only when the value really changes: from empty to non-empty, or from a non-empty
        // value to anything different. For example, "" to "" and "a" to "a" write nothing, while
        // "a" to "" writes "".
        if ((StringUtils.isEmpty(this.ringtone) &&
                !StringUtils.isEmpty(ringtone)) || (!StringUtils.isEmpty(this.ringtone) &&
                !this.ringtone.equals(ringtone))) {
            this.ringtone = ringtone;
            putString("prefkey_notification_ringtone", this.ringtone);
        }
    }

    /**
     * Default "1800000" is returned as a string; callers parse it themselves.
     */
    public String getNotificationPeriod() {
        if (CollectionUtils.isEmpty(notificationPeriod)) {
            notificationPeriod = getString("prefkey_notification_period", "1800000");
        }
        return notificationPeriod;
    }

    /**
     * Default "Close" when nothing is stored.
     */
    public String getAutoSwitchDailyChart() {
        if (CollectionUtils.isEmpty(autoSwitchDailyChart)) {
            autoSwitchDailyChart = getString("prefkey_auto_switch_daily_chart", "Close");
        }
        return autoSwitchDailyChart;
    }

    public void setAutoSwitchDailyChart(String autoSwitchDailyChart) {
        this.autoSwitchDailyChart = autoSwitchDailyChart;
        putString("prefkey_auto_switch_daily_chart", this.autoSwitchDailyChart);
    }

    public void setNotificationPeriod(String notificationPeriod) {
        this.notificationPeriod = notificationPeriod;
        putString("prefkey_notification_period", this.notificationPeriod);
    }

    /**
     * A stored "08:00-18:00" is rewritten to "08:00-23:59" unless
     * "prefkey_notification_time_modify" is true. The rewrite is saved, so it happens once. Any
     * other stored value, or no value at all, is returned unchanged, and "08:00-23:59" is used
     * when nothing is stored.
     */
    public String getNotificationTime() {
        if (CollectionUtils.isEmpty(notificationTime)) {
            // 将通知时间的全时段修改为 8:00-23:59
            notificationTime = getString("prefkey_notification_time", "08:00-23:59");
            if ("08:00-18:00".equalsIgnoreCase(notificationTime)) {
                boolean modify = SettingsRequestHelper.getInstance().getBoolean("prefkey_notification_time_modify", false);
                if (!modify) {
                    SettingsRequestHelper.getInstance().putString("prefkey_notification_time", "08:00-23:59");
                    notificationTime = "08:00-23:59";
                }
            }
        }
        return notificationTime;
    }

    /**
     * Joins the region ids in list order with commas; for ids 6 and 2 the result is "6,2". A null
     * or empty list stores "", which makes the next getMarketRegions call fall back to the default
     * list.
     */
    public void setMarketRegions(List<Region2> regions) {
        Logger.log("addRegion  setMarketRegions ： " + regions);
        StringBuffer regionIds = new StringBuffer();
        if (regions != null && regions.size() > 0) {
            for (int i = 0; i < regions.size(); i++) {
                regionIds.append(regions.get(i).id);
                if (i != regions.size() - 1) {
                    regionIds.append(",");
                }
            }
        }
        marketRegionIds = regionIds.toString().trim();
        putString("market_regionId", marketRegionIds);
    }

    /**
     * Resolves the cached id list to Region2 objects in four stages: load and migrate the stored
     * list, fall back to defaults, remove duplicate ids of 1000 or more, then filter and resolve.
     * It is synchronized because it reads and rewrites marketRegionIds.
     */
    public synchronized List<Region2> getMarketRegions(boolean isNeedHk) {
        ArrayList<Region2> regions = new ArrayList<>();
        // Runs on the first call, or again while the cache is empty. migrateRegionV7 adds "1006"
        // only once, guarded by a stored flag, and the result is written back.
        if (CollectionUtils.isEmpty(marketRegionIds)) {
            marketRegionIds = SettingsRequestHelper.getInstance().getString("market_regionId");
            if (!CollectionUtils.isEmpty(marketRegionIds)) {
                String updateRegionId = migrateRegionV7(marketRegionIds);
                SettingsRequestHelper.getInstance().putString("market_regionId", updateRegionId);
                marketRegionIds = updateRegionId;
            }

            Logger.log("addRegion  getMarketRegions SP获取中： " + marketRegionIds);
        }
        // Nothing is stored for the user's own list, so the default list is used instead. It is
        // built only once and then kept under "market_default_regionId".
        if (CollectionUtils.isEmpty(marketRegionIds)) {
            // 取默认的地区
            String defaultMarketIds = SettingsRequestHelper.getInstance().getString("market_default_regionId");
            if (CollectionUtils.isEmpty(defaultMarketIds)) {
                // 初始化 市场站点地区 默认值
                StringBuilder tempIds = new StringBuilder();
                // The branch depends on the CN region flag first, then on the user's region id: 1
                // and 6 each have a fixed list, and any other id starts the list with that id.
                if (BaseApplication.instance.isCnRegion()) {
                    tempIds.append(6);
                    tempIds.append(",");
                    tempIds.append(2);
                    tempIds.append(",");
                    tempIds.append(13);
                    tempIds.append(",");
                    tempIds.append(1003);
                } else if (UserRegionId.getInstance().getRegionId() == 1) {
                    tempIds.append(6);
                    tempIds.append(",");
                    tempIds.append(2);
                    tempIds.append(",");
                    tempIds.append(1002);
                    tempIds.append(",");
                    tempIds.append(1);
                    tempIds.append(",");
                    tempIds.append(1001);
                    tempIds.append(",");
                    tempIds.append(1004);
                    tempIds.append(",");
                    tempIds.append(1006);
                    tempIds.append(",");
                    tempIds.append(1003);
                } else if (UserRegionId.getInstance().getRegionId() == 6) {
                    tempIds.append(6);
                    tempIds.append(",");
                    tempIds.append(1004);
                    tempIds.append(",");
                    tempIds.append(1009);
                    tempIds.append(",");
                    tempIds.append(1003);
                } else {
                    tempIds.append(UserRegionId.getInstance().getRegionId());
                    tempIds.append(",");
                    tempIds.append(6);
                    tempIds.append(",");
                    tempIds.append(1004);
                    tempIds.append(",");
                    tempIds.append(1006);
                    tempIds.append(",");
                    tempIds.append(1003);
                }
                marketRegionIds = tempIds.toString().trim();
                SettingsRequestHelper.getInstance().putString("market_default_regionId", marketRegionIds);
                // A newly built default list is marked as migrated, so later loads do not append
                // "1006" to it.
                markRegionV7Updated();
            } else {
                // A stored default list goes through the same one-time migration as the user's
                // list.
                String updateRegionId = migrateRegionV7(defaultMarketIds);
                SettingsRequestHelper.getInstance().putString("market_default_regionId", updateRegionId);
                marketRegionIds = updateRegionId;
            }
        }

        Logger.log("addRegion  getMarketRegions 设置市场： " + marketRegionIds);
        String[] ids = marketRegionIds.split(",");
        // 去除重复的地区 id
        {
            // fixids is passed from one removal to the next, so each removal works on the list
            // left by the earlier ones.
            String[] fixids = ids;
            boolean changefile = false;
            for (String idstr : ids) {
                // Ids that cannot be parsed become 999 and are skipped, so only ids of 1000 and
                // above are checked for duplicates.
                int id = NumberUtils.parseInt(idstr, 999);
                if (id >= 1000) {
                    try {
                        // Counts within marketRegionIds, which removeDuplicateRegion rewrites.
                        // When the loop later reaches the second copy of an id already fixed, the
                        // count is 1 and nothing more is removed.
                        int count = countMatches(marketRegionIds, idstr);
                        if (count > 1) {
                            fixids = removeDuplicateRegion(fixids, count, idstr);
                            changefile = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("addRegion fix error " + marketRegionIds);
                    }
                }
            }
            if (changefile) {
                //替换之中的老的ids
                ids = fixids;
            }
        }
        // Without isNeedHk, ids of 1000 and above are skipped; an id that cannot be parsed becomes
        // 1000 here and is skipped too.
        for (String id : ids) {
            if (!isNeedHk) {
                if (NumberUtils.parseInt(id, 1000) >= 1000) {
                    continue;
                }
            }
            addRegionById(regions, id);
        }
        // If filtering or lookups leave nothing, the user's own region is returned, so the list is
        // never empty when that region resolves.
        if (regions.isEmpty()) {
            addRegionById(regions, UserRegionId.getInstance().getRegionId() + "");
        }
        return regions;
    }

    /**
     * A tablet variant of getMarketRegions: its defaults use "1005" where the phone version uses
     * "1004", it runs the pad migration instead of the V7 one, and it has no fallback when the
     * result is empty.
     */
    public synchronized List<Region2> getMarketRegionsForPad(boolean isNeedHk) {
        ArrayList<Region2> regions = new ArrayList<>();
        if (CollectionUtils.isEmpty(marketRegionIds)) {
            marketRegionIds = SettingsRequestHelper.getInstance().getString("market_regionId");
            // The pad migration runs only while its stored flag is unset.
            if (!CollectionUtils.isEmpty(marketRegionIds) && !isPadScreenerUpdated()) {
                String updateRegionId = migratePadScreener(marketRegionIds);
                SettingsRequestHelper.getInstance().putString("market_regionId", updateRegionId);
                marketRegionIds = updateRegionId;
            }

            Logger.log("addRegion  getMarketRegions SP获取中： " + marketRegionIds);
        }
        if (CollectionUtils.isEmpty(marketRegionIds)) {
            // 取默认的地区
            String defaultMarketIds = SettingsRequestHelper.getInstance().getString("market_default_regionId");
            if (CollectionUtils.isEmpty(defaultMarketIds)) {
                // 初始化 市场站点地区 默认值
                StringBuilder tempIds = new StringBuilder();
                // The user's region id chooses the default list: ids 1 and 6 each have a fixed
                // list, and any other id starts the list with that id.
                if (UserRegionId.getInstance().getRegionId() == 1) {
                    tempIds.append(6);
                    tempIds.append(",");
                    tempIds.append(2);
                    tempIds.append(",");
                    tempIds.append(1002);
                    tempIds.append(",");
                    tempIds.append(1);
                    tempIds.append(",");
                    tempIds.append(1005);
                    tempIds.append(",");
                    tempIds.append(1003);
                } else if (UserRegionId.getInstance().getRegionId() == 6) {
                    tempIds.append(6);
                    tempIds.append(",");
                    tempIds.append(1005);
                    tempIds.append(",");
                    tempIds.append(1009);
                    tempIds.append(",");
                    tempIds.append(1003);
                } else {
                    tempIds.append(UserRegionId.getInstance().getRegionId());
                    tempIds.append(",");
                    tempIds.append(6);
                    tempIds.append(",");
                    tempIds.append(1005);
                    tempIds.append(",");
                    tempIds.append(1003);
                }
                marketRegionIds = tempIds.toString().trim();
                SettingsRequestHelper.getInstance().putString("market_default_regionId", marketRegionIds);
            } else {
                // The first check repeats the enclosing else condition and is always true here;
                // only the migration flag decides the branch.
                if (!CollectionUtils.isEmpty(defaultMarketIds) && !isPadScreenerUpdated()) {
                    String updateRegionId = migratePadScreener(defaultMarketIds);
                    SettingsRequestHelper.getInstance().putString("market_default_regionId", updateRegionId);
                    marketRegionIds = updateRegionId;
                } else {
                    marketRegionIds = defaultMarketIds;
                }
            }
        }
        // Set on every call, whatever the branch, so pad migration happens at most once per
        // install even when nothing was migrated.
        markPadScreenerUpdated();

        Logger.log("addRegion  getMarketRegions 设置市场： " + marketRegionIds);
        String[] ids = marketRegionIds.split(",");
        // 去除重复的地区 id
        {
            String[] fixids = ids;
            boolean changefile = false;
            for (String idstr : ids) {
                int id = NumberUtils.parseInt(idstr, 999);
                if (id >= 1000) {
                    try {
                        int count = countMatches(marketRegionIds, idstr);
                        if (count > 1) {
                            fixids = removeDuplicateRegion(fixids, count, idstr);
                            changefile = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("addRegion fix error " + marketRegionIds);
                    }
                }
            }
            if (changefile) {
                //替换之中的老的ids
                ids = fixids;
            }
        }
        for (String id : ids) {
            if (!isNeedHk) {
                if (NumberUtils.parseInt(id, 1000) >= 1000) {
                    continue;
                }
            }
            addRegionById(regions, id);
        }
        // Can be empty, for example when isNeedHk is false and every stored id is 1000 or above.
        return regions;
    }

    /**
     * Appends "1006" once: "6,2" becomes "6,2,1006" and the flag is set, so later calls return the
     * input unchanged. The id is appended even if it is already in the list; the duplicate step in
     * getMarketRegions then removes the extra copy.
     */
    private String migrateRegionV7(String ids) {
        StringBuilder sb = new StringBuilder(ids);
        if (!isRegionV7Updated()) {
            sb.append(",");
            sb.append(1006);
            markRegionV7Updated();
        }
        return sb.toString();
    }

    private boolean isRegionV7Updated() {
        return getBoolean("key_setting_region_v7_update", false);
    }

    private void markRegionV7Updated() {
        putBoolean("key_setting_region_v7_update", true);
    }

    /**
     * Appends "1005" unless it already appears in the text: "6,2" becomes "6,2,1005", while
     * "6,1005" stays the same. Either way the flag is set, so the step runs only once.
     */
    private String migratePadScreener(String ids) {
        StringBuilder sb = new StringBuilder(ids);
        if (!isPadScreenerUpdated() && !ids.contains(String.valueOf(1005))) {
            sb.append(",");
            sb.append(1005);
        }
        markPadScreenerUpdated();
        return sb.toString();
    }

    private boolean isPadScreenerUpdated() {
        return getBoolean("key_setting_pad_screener_update", false);
    }

    private void markPadScreenerUpdated() {
        putBoolean("key_setting_pad_screener_update", true);
    }

    /**
     * Removing the stored default forces getMarketRegions to rebuild it, but only when the user's
     * own list and the cache are also empty.
     */
    public void resetMarketDefaultRegion() {
        SettingsRequestHelper.getInstance().remove("market_default_regionId");
    }

    /**
     * Removes copies of idstr until one is left and stores the result as the new list. For
     * example, ["6","1003","2","1003"] with count 2 becomes ["6","1003","2"], and "6,1003,2" is
     * saved under "market_regionId".
     */
    private String[] removeDuplicateRegion(String[] fixids, int count, String idstr) {
        Logger.log("getMarketRegions error： " + marketRegionIds);
        List<String> ids1 = new ArrayList<>(Arrays.asList(fixids));
        // Scanning from the end removes the later copies, so the first occurrence and its position
        // in the list are kept.
        for (int i = ids1.size() - 1; i >= 0; --i) {
            String si = ids1.get(i);
            if (idstr.equals(si)) {
                count--;
                ids1.remove(i);
                if (count == 1) {
                    break;
                }
            }
        }
        StringBuilder idstrs = new StringBuilder();
        {
            int lenids1 = ids1.size();
            String[] rets = new String[lenids1];
            for (int i = 0; i < lenids1; ++i) {
                String temp = ids1.get(i);
                idstrs.append(temp);
                if (i != lenids1 - 1) {
                    idstrs.append(",");
                }
                rets[i] = temp;
            }
            // Updating the field here is what lets the caller's later countMatches calls see the
            // reduced list.
            marketRegionIds = idstrs.toString().trim();
            Logger.log("getMarketRegions error：fix " + marketRegionIds);
            SettingsRequestHelper.getInstance().putString("market_regionId", marketRegionIds);
            return rets;
        }
    }

    /**
     * Looks the id up in RegionDataManager, choosing the legacy CN data set when the app reports
     * it. An unknown id is logged and skipped, so the result can be shorter than the id list.
     */
    private void addRegionById(List<Region2> regions, String id) {
        Logger.log("addRegion  regionId: " + id);
        Region2 region = RegionDataManager.getInstance(BaseApplication.instance, BaseApplication.instance.isCnLegacy()).getRegionById(id);
        if (region != null) {
            Logger.log("addRegion  Region: " + region);
            regions.add(region);
        } else {
            Logger.log("addRegion  not have region  regionId: " + id);
        }
    }

    public void setUpdateUserSetting(boolean isUpdate) {
        putBoolean("update_user_setting", isUpdate);
    }

    /**
     * Defaults to true, so user settings are treated as needing an update until something stores
     * false.
     */
    public boolean isUpdateUserSetting() {
        return SettingsRequestHelper.getInstance().getBoolean("update_user_setting", true);
    }

    /**
     * Uses the first Google entry among the session's third-party accounts, if there is one.
     * Nothing happens when there is no session or no Google entry.
     */
    @Override
    public void onUserInfoChanged() {
        final UserInfo userInfo = ServiceRegistry.getInstance().getService(LoginService.class).getSession();
        if (userInfo == null)
            return;
        UserInfo.ThirdAccount[] thirdAccounts = userInfo.getThirdAccounts();
        if (thirdAccounts != null && thirdAccounts.length > 0) {
            for (UserInfo.ThirdAccount thirdAccount : thirdAccounts) {
                if (thirdAccount.thirdType == ThirdLoginHelper.ThirdPartyType.THIRD_TYPE_GOOGLE.getThirdPartyAccountType()) {
                    // setGoogleAccount empties the token, so setGoogleToken must follow it;
                    // swapping the two calls would lose the session's token.
                    setGoogleAccount(thirdAccount.email);
                    setGoogleToken(thirdAccount.token);
                    // Reads the flag onLogout saved under this email. Only true is applied, so a
                    // sync that is already on is never switched off here.
                    boolean openSync = SettingsRequestHelper.getInstance().getBoolean(thirdAccount.email, false);
                    if (openSync) {
                        setSync(openSync);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets a font scheme from the system font scale only when the scale is not 1 and the user has
     * never stored a scheme.
     */
    public void adaptFontScale(float fontScale) {
        if (fontScale == 1f) return;
        // "-1" is used as the "never stored" marker here, instead of the "1" default that
        // getFontScheme uses.
        String font = getString("prefkey_font_scheme", "-1");
        if (font.equals("-1")) {
            fontScheme = fontSchemeForScale(fontScale);
            putString("prefkey_font_scheme", fontScheme);
        }
    }

    /**
     * Returns 0 when no default portfolio has been stored.
     */
    public int getDefaultPortfolioId() {
        return SettingsRequestHelper.getInstance().getInt("key_default_show_portfolio_id", 0);
    }

    public void setDefaultPortfolioId(int portId) {
        SettingsRequestHelper.getInstance().putInt("key_default_show_portfolio_id", portId);
    }

    /**
     * 获取一个字符串中包含的某一子串的数量
     *
     * @param tofindmatch 需要查找的字串
     */
    public static int countMatches(String candidate, String tofindmatch) {
        // The search text is compiled as a regular expression; region ids are plain digits, so
        // they match themselves. Example: countMatches("6,1003,2,1003", "1003") returns 2.
        Pattern p = Pattern.compile(tofindmatch);
        Matcher m = p.matcher(candidate);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    public String getHomeTabSetting() {
        // Returns "0" when no home tab setting is stored.
        return SettingsRequestHelper.getInstance().getString("home_tab_setting", "0");
    }

    public void setHomeTabSetting(String value) {
        SettingsRequestHelper.getInstance().putString("home_tab_setting", value);
    }

    public void setInviteStatus(boolean isShow) {
        SettingsRequestHelper.getInstance().putBoolean("app_invite_status_key", isShow);
    }

    public boolean isInviteStatus() {
        // 默认不显示
        return SettingsRequestHelper.getInstance().getBoolean("app_invite_status_key", false);
    }

    public boolean isShowTickerIcon() {
        // Both the remote logo feature flag and the user's choice must be true; the choice
        // defaults to true, so the feature flag alone decides until the user turns it off.
        return QuotesFeatures.getInstance().isLogoEnabled() && SettingsRequestHelper.getInstance().getBoolean("app_show_ticker_icon_key", true);
    }

    public void setShowTickerIcon(boolean isShowTickerIcon) {
        putBoolean("app_show_ticker_icon_key", isShowTickerIcon);
    }


    public boolean isShowPortfolioIndicator() {
        // The default is true only when the user's region id is 2.
        return SettingsRequestHelper.getInstance().getBoolean("app_show_portfolio_indicator", UserRegionId.getInstance().getRegionId() == 2);
    }

    public void setShowPortfolioIndicator(boolean isShowPortfolioIndicator) {
        putBoolean("app_show_portfolio_indicator", isShowPortfolioIndicator);
    }

    public boolean isShowGradient() {
        // The default comes from the application, so it can differ between builds or regions until
        // the user chooses.
        return SettingsRequestHelper.getInstance().getBoolean("app_show_gradient_key", BaseApplication.instance.isDefaultGradient());
    }

    public void setShowGradient(boolean isShowGradient) {
        putBoolean("app_show_gradient_key", isShowGradient);
    }

    /**
     * Null until first read or set; the value is stored as a string under
     * "app_default_sort_order_key".
     */
    Integer defaultSortOrder;

    public void setDefaultSortOrder(int defaultSortOrder) {
        this.defaultSortOrder = defaultSortOrder;
        putString("app_default_sort_order_key", String.valueOf(defaultSortOrder));
    }

    /**
     * Parses the stored string and uses 1 both when nothing is stored and when the text is not a
     * number.
     */
    public int getDefaultSortOrder() {
        if (defaultSortOrder == null)
            defaultSortOrder = NumberUtils.parseInt(getString("app_default_sort_order_key", String.valueOf(1)), 1);
        return defaultSortOrder;
    }
    public boolean isShowChartGrid() {
        // The default comes from AppSettings' chart-grid flag until the user stores a choice.
        return SettingsRequestHelper.getInstance().getBoolean("app_show_chart_grid_key", AppSettings.getInstance().isChartGridEnabled());
    }

    public void setShowChartGrid(boolean isShow) {
        putBoolean("app_show_chart_grid_key", isShow);
    }

    /**
     * Maps a font scale to a scheme by ranges: below 1 gives "2", 1.0 to below 1.1 gives "1", 1.1
     * to below 1.2 gives "3", 1.2 to below 1.3 gives "0", and 1.3 or more gives "4". For example,
     * 1.15 gives "3" and 0.9 gives "2".
     */
    private String fontSchemeForScale(float fontScale){
        if(fontScale<1f){
            return "2";
        }else if(fontScale>=1.3f){
            return "4";
        }else if(fontScale>=1.2f) {
            return "0";
        }else if(fontScale>=1.1f) {
            return "3";
        }else {
            return "1";
        }
    }

    /**
     * Always returns false; no state is consulted.
     */
    public boolean isDisabled() {
        return false;
    }
}

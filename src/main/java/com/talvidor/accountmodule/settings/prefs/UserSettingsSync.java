/*
 * Copies locally stored user settings into ThemeManager and SettingManager, at most once. It
 * proceeds only when a client id is stored and the UPDARTA_SETTING flag in "common_data" is unset.
 * It also needs the CN region check to pass and data to be present in the anonymous settings file.
 * It then reads the logged-in user's file, or the anonymous one, and prefers USER_SETTING_DATA_KEY
 * JSON over the settingData inside USER_PROFILE JSON. Values are converted through HomeTabMapper.
 * The flag is written at the end whether or not any settings were found.
 */
package com.talvidor.accountmodule.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.annotations.Expose;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.accountmodule.theme.ThemeManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;

public class UserSettingsSync {
    /**
     * Looks only at the "user_anonymous" file, so a logged-in user's own file is read later only
     * if the anonymous file also holds data.
     */
    public static final boolean hasUserSettings(Context context) {
        SharedPreferences sp = context.getSharedPreferences(userSettingsPrefsName("anonymous"), Context.MODE_PRIVATE);
        String data = sp.getString("USER_SETTING_DATA_KEY", "");
        return !TextUtils.isEmpty(data);
    }

    public static void syncUserSettings(Context context) {
        SharedPreferences spCommon = context.getSharedPreferences("common_data", Context.MODE_PRIVATE);
        boolean hasSync = spCommon.getBoolean("UPDARTA_SETTING", false);
        String clientId = spCommon.getString("client_id_pref_key", "");
        // Continues only when a client id is stored and UPDARTA_SETTING is still false.
        if (CollectionUtils.isEmpty(clientId) || hasSync) {
            return;
        }
        // This return and the one below do not set the flag, so a later call checks again.
        if (!BaseApplication.instance.isCnRegion()) {
            return;
        }
        if (!hasUserSettings(context)) {
            return;
        }

        // The file name is "user_" followed by the session uuid when logged in, otherwise
        // "user_anonymous".
        String prefsName = userSettingsPrefsName(
                LoginManager.getInstance().isLoggedIn() ? LoginManager.getInstance().getSession().getUuid() : "anonymous");
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String data = sp.getString("USER_SETTING_DATA_KEY", "");
        UserSettingData userSettingData = null;
        if (!TextUtils.isEmpty(data)) {
            userSettingData = JsonUtils.getGson().fromJson(data, UserSettingData.class);
        } else {
            // Fallback used when USER_SETTING_DATA_KEY is empty: the settings nested inside a
            // stored profile object.
            data = sp.getString("USER_PROFILE", "");
            if (!TextUtils.isEmpty(data)) {
                UserProfile userProfile =
                        JsonUtils.getGson().fromJson(data, UserProfile.class);
                userSettingData = null != userProfile ? userProfile.userSettingData : null;
            }
        }
        UserSettingData settingData = userSettingData;
        if (settingData != null) {
            Integer theme = settingData.mSettings.theme;
            // Theme is applied only when present. The other values are handed on even when null,
            // after HomeTabMapper conversion and String.valueOf.
            if (theme != null) {
                ThemeManager.getInstance().setTheme(HomeTabMapper.mapTheme(theme));
            }
            SettingManager.getInstance().setLanguage(settingData.mSettings.language);
            SettingManager.getInstance().setColorScheme(String.valueOf(HomeTabMapper.toColorValue(settingData.mSettings.increDecreColor)));
            SettingManager.getInstance().setNameSymbol(String.valueOf(HomeTabMapper.toDisplayModeValue(settingData.mSettings.portfolioDisplayMode)));
            SettingManager.getInstance().setUpdatePeriod(String.valueOf(HomeTabMapper.mapRefreshFrequency(settingData.mSettings.refreshFrequency)));
            if (LoginManager.getInstance().isLoggedIn()) {
                // 同步用户通知偏好设置
                boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
                SettingManager.getInstance().setNotificationEnabled(enabled);
            }
            // Portfolio listing is always set to "1" whenever settings were found.
            SettingManager.getInstance().setPortfolioListing(String.valueOf(1));
        }
        // Setting the flag here, even when settingData is null, stops later calls once this point
        // is reached.
        spCommon.edit().putBoolean("UPDARTA_SETTING", true).apply();
    }

    private static String userSettingsPrefsName(String uuid) {
        return "user_" + uuid;
    }

    public static class UserProfile implements Serializable {
        public UserSettingData userSettingData;
    }

    public static class UserSettingData implements Serializable {
        /**
         * Starts as an empty settings object, which Gson keeps when the JSON has no mSettings key,
         * because the class has a no-argument constructor.
         */
        public UserSettings2 mSettings = new UserSettings2();
    }

    public static class UserSettings2 implements Serializable {
        public boolean isPasswordLock;
        public String notificationSoundPath;
        public boolean isVibration;
        public int isPasswordLockType;
        public int isPasswordLockTime;
        public boolean isNotice;
        @Expose
        public Integer lockInterval;
        @Expose
        public String pinCode;
        @Expose
        public Integer newsRemind = 1;
        @Expose
        public Integer tickerPriceRemind;
        @Expose
        public String languageUpdateTime;
        @Expose
        public Integer theme;
        @Expose
        public String language;
        @Expose
        public Integer portfolioDisplayMode;
        @Expose
        public String focusMarketId;
        @Expose
        public Integer portfolioNameNewline;
        @Expose
        public Integer orderDealRemind;
        @Expose
        public Integer kdata;
        @Expose
        public Integer portfolioBulletin;
        @Expose
        public String operateTime;
        @Expose
        public Integer shock;
        @Expose
        public Integer hotNews;
        @Expose
        public Integer increDecreColor;
        @Expose
        public Integer infoActivity = 1;
        @Expose
        public Integer infoSystem = 1;
        @Expose
        public Integer infoNews = 1;
        @Expose
        public Integer portfolioHoldingsDisplay;
        @Expose
        public Integer regionId;
        @Expose
        public int chartOption;
        @Expose
        public String fontSize;
        @Expose
        public Integer refreshFrequency;
        @Expose
        public Integer portfolioIndexDisplay;
    }
}

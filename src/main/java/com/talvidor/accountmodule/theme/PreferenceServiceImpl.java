/*
 * Maps the PreferenceService getters and setters onto SettingManager and ThemeManager. Setters
 * that change a watched setting call notifyListeners with that setting's change type after the
 * write. Listeners are kept per type, so a call reaches only those registered for the type passed.
 * Settings that SettingManager stores as text, such as the colour, font and refresh schemes, are
 * converted to and from int here, with a fallback for text that doesn't parse. Nothing read from
 * the managers is cached in this class, so each such getter reads the current stored value.
 */
package com.talvidor.accountmodule.theme;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.talvidor.accountmodule.settings.prefs.NotificationSoundPlayer;
import com.talvidor.accountmodule.settings.prefs.UserSettingsSync;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.basicdata.course.SupportedRegion;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.PreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Backs PreferenceService in the main process (the H5 process reads the same values through
 * StockConfigProvider). Every value lives in SettingManager or ThemeManager; this class only maps
 * the service's getters and setters onto them and tells the listeners registered for a change
 * type. Types: 2 theme, 5 name/symbol order, 6 rise/fall colours, 7 font size, 10 list style,
 * 14 market regions, 21 screen sleep, 22 refresh interval, 23 ticker logos, 24 price animation.
 */
public class PreferenceServiceImpl implements PreferenceService {
    private static PreferenceServiceImpl instance;

    /**
     * Maps a change type to its listeners. Each list is a CopyOnWriteArrayList, so notifyListeners
     * loops over a snapshot, and a listener may add or remove listeners inside its callback
     * without disturbing the loop.
     */
    private final Map<Integer, List<PreferenceChangeListener>> listeners = new ConcurrentHashMap<>();

    private PreferenceServiceImpl() {
    }

    public static PreferenceServiceImpl getInstance() {
        if (instance == null) {
            instance = new PreferenceServiceImpl();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than kept in a field, so this class works on whatever instance
     * SettingManager.getInstance returns at that moment.
     */
    private SettingManager settings() {
        return SettingManager.getInstance();
    }

    private ThemeManager theme() {
        return ThemeManager.getInstance();
    }

    /**
     * Listeners run synchronously on the caller's thread, in the order they were added. A type
     * nobody registered for is a no-op.
     */
    private void notifyListeners(int type) {
        List<PreferenceChangeListener> list = listeners.get(type);
        if (list == null) {
            return;
        }
        for (PreferenceChangeListener listener : list) {
            listener.onPreferenceChange(type);
        }
    }

    @Override
    public void addListener(int type, PreferenceChangeListener listener) {
        // A null listener is ignored, so notifyListeners never meets one.
        if (listener == null) {
            return;
        }
        // The list for a type is created on its first registration. Adding the same listener twice
        // keeps one entry, so it is told once per change.
        List<PreferenceChangeListener> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public void removeListener(int type, PreferenceChangeListener listener) {
        // Removing from a type with no list, or a listener that isn't registered, does nothing. A
        // list emptied this way stays in the map.
        List<PreferenceChangeListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    // language

    @Override
    public String getAccountName() {
        return settings().getLanguage();
    }

    // theme

    @Override
    public int getCount() {
        return theme().getTheme();
    }

    @Override
    public int getLevel() {
        return theme().getTheme();
    }

    @Override
    public int getColor() {
        return theme().getLightTheme();
    }

    @Override
    public String[] getSymbols() {
        return theme().getThemeNames();
    }

    @Override
    public boolean isOptionEnabled(int theme) {
        // Here theme() still calls the helper method: Java keeps method names apart from the int
        // parameter also named theme.
        return theme().needsThemeUpdate(theme);
    }

    // rise/fall colours

    @Override
    public int getStatus() {
        // The colour scheme is stored as text. 0 is the fallback passed to parseInt, so an absent
        // or non-numeric value reads as scheme 0.
        return NumberUtils.parseInt(settings().getColorScheme(), 0);
    }

    @Override
    public void setWarningMode(int mode) {
        // Stored as text so getStatus can read it back: setWarningMode(2) stores "2", getStatus
        // then returns 2, and the type 6 listeners are told.
        settings().setColorScheme(String.valueOf(mode));
        notifyListeners(6);
    }

    // font size

    @Override
    public int getInterval() {
        // getInterval and getFrequency read the same font scheme. With fallback 1, a missing value
        // reads as scheme 1.
        return NumberUtils.parseInt(settings().getFontScheme(), 1);
    }

    @Override
    public int getFrequency() {
        return NumberUtils.parseInt(settings().getFontScheme(), 1);
    }

    @Override
    public void setFrequency(int value) {
        // Writes the value that getInterval and getFrequency read, then tells the type 7
        // listeners.
        settings().setFontScheme(String.valueOf(value));
        notifyListeners(7);
    }

    @Override
    public void setScale(float scale) {
        // Unlike setFrequency, this notifies no listener.
        settings().adaptFontScale(scale);
    }

    // name and symbol order: "1" puts the name first

    @Override
    public String getName() {
        return settings().getNameSymbol();
    }

    @Override
    public boolean isReady() {
        // True only for exactly "1". Any other stored text, and null, counts as symbol first.
        return "1".equals(settings().getNameSymbol());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passing true stores "1", after which isReady returns true and getName returns "1". The
        // type 5 listeners are told after the write.
        settings().setNameSymbol(enabled ? "1" : "0");
        notifyListeners(5);
    }

    // watchlist display

    @Override
    public String getCode() {
        return settings().getPortfolioListing();
    }

    @Override
    public void setAccount(String code) {
        settings().setPortfolioListing(code);
        // The type 10 listeners are told only after the style is stored, so they read the new
        // value.
        notifyListeners(10);
    }

    @Override
    public int getOrder() {
        return settings().getDefaultSortOrder();
    }

    @Override
    public void setInterval(int value) {
        // The sort order changes without telling any listener.
        settings().setDefaultSortOrder(value);
    }

    @Override
    public int getPriority() {
        // A missing or non-numeric order-by value falls back to 0.
        return NumberUtils.parseInt(settings().getOrderBy(), 0);
    }

    @Override
    public boolean isTradeAlertsOn() {
        return settings().isShowTickerIcon();
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        settings().setShowTickerIcon(enabled);
        // The flag is written first and the type 23 listeners are told after, so a listener that
        // reads it sees the new value.
        notifyListeners(23);
    }

    @Override
    public boolean isWarningEnabled() {
        return settings().isShowGradient();
    }

    @Override
    public void setLocked(boolean set) {
        settings().setShowGradient(set);
        notifyListeners(24);
    }

    @Override
    public boolean isAutoRefresh() {
        return settings().isShowPortfolioIndicator();
    }

    @Override
    public void setAutoRefresh(boolean open) {
        settings().setShowPortfolioIndicator(open);
    }

    /**
     * The quote refresh: 1 real time, 2 manual, any other value an interval in milliseconds.
     */
    @Override
    public int getIndex() {
        // With fallback 1, an absent or non-numeric period reads as real time.
        return NumberUtils.parseInt(settings().getUpdatePeriod(), 1);
    }

    @Override
    public void setCount(int value) {
        // Stored as text: setCount(5000) stores "5000", which getIndex reads back as a 5000 ms
        // interval. The type 22 listeners are told after the write.
        settings().setUpdatePeriod(String.valueOf(value));
        notifyListeners(22);
    }

    @Override
    public int getDefaultPortfolioId() {
        return settings().getDefaultPortfolioId();
    }

    @Override
    public void setDefaultPortfolioId(int selected) {
        settings().setDefaultPortfolioId(selected);
    }

    @Override
    public String getDescription() {
        return settings().getDefaultChart();
    }

    @Override
    public String getToken() {
        return settings().getHomeTabSetting();
    }

    @Override
    public boolean isTipShown() {
        return settings().isShowChartGrid();
    }

    // market regions

    @Override
    public List<Region2> getTickers() {
        return settings().getMarketRegions(true);
    }

    @Override
    public void setTickers(List<Region2> tickers) {
        settings().setMarketRegions(tickers);
        // The type 14 listeners are told once the new region list is stored.
        notifyListeners(14);
    }

    @Override
    public List<SupportedRegion> getOptionTickers() {
        // Offered to users in China only, each placed after its market as in the default list of
        // getMarketRegions: Stock Connect after Hong Kong (2), China concept stocks after China (1).
        List<SupportedRegion> supported = new ArrayList<>();
        // A new list is built on each call, so the caller owns it and may change it.
        supported.add(new SupportedRegion(SupportedRegion.CHINA_HONGKONG_STOCK_CONNECT_REGION_ID, 2, 1));
        supported.add(new SupportedRegion(SupportedRegion.CHINA_CONCEPT_STOCK_REGION_ID, 1, 1));
        return supported;
    }

    @Override
    public void initDefaults() {
        settings().resetOnUpgrade();
    }

    @Override
    public void resetCache() {
        // Restores the default market regions, then tells the type 14 listeners as setTickers
        // does, so views showing the regions reload.
        settings().resetMarketDefaultRegion();
        notifyListeners(14);
    }

    // behaviour

    @Override
    public boolean isVibrate() {
        return settings().isAutoSleep();
    }

    @Override
    public boolean isSound() {
        return settings().isVibrationEnabled();
    }

    @Override
    public void setVibrate(boolean open) {
        settings().setVibrationEnabled(open);
    }

    @Override
    public boolean isVisible() {
        return settings().isNewsOpenBrowser();
    }

    @Override
    public boolean isValid() {
        return settings().isSync();
    }

    @Override
    public boolean isLocked() {
        return settings().isInviteStatus();
    }

    @Override
    public void setSound(boolean set) {
        settings().setInviteStatus(set);
    }

    /**
     * A long press on a tab answers with a haptic tick while vibration is on.
     */
    @Override
    public void bindView(View view) {
        // A null view is skipped. With vibration off, nothing happens.
        if (view != null && settings().isVibrationEnabled()) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    // notifications

    @Override
    public boolean isOpened() {
        return settings().isNotificationEnabled();
    }

    @Override
    public boolean isNotificationEnabled() {
        return settings().isSystemMessagesEnabled();
    }

    @Override
    public boolean isPushEnabled() {
        return settings().isPriceAlertsEnabled();
    }

    @Override
    public void setTradeAlerts(boolean tradeAlerts) {
        settings().setPriceAlertsEnabled(tradeAlerts);
    }

    @Override
    public boolean isTradeEnabled() {
        return settings().isTradeBillNotification();
    }

    @Override
    public boolean isSelected() {
        return settings().isNotificationVibrate();
    }

    @Override
    public boolean isEnabled() {
        return settings().isGeneralEnabled();
    }

    @Override
    public String getText() {
        return settings().getRingtone();
    }

    @Override
    public String resolveString(Context context, String soundName) {
        // The same name-to-URI lookup that AccountInitializer uses below Android 8 when it stores
        // the picked sound as the ringtone.
        return NotificationSoundPlayer.getSoundUriByName(context, soundName);
    }

    @Override
    public String getLabel() {
        return settings().getNotificationPeriod();
    }

    @Override
    public String getTitle() {
        return settings().getNotificationTime();
    }

    // Google account sync

    @Override
    public String getKey() {
        return settings().getGoogleAccount();
    }

    @Override
    public String getUrl() {
        return settings().getGoogleToken();
    }

    @Override
    public boolean isFirstLaunch() {
        // True while the update-user-setting flag is false. resetDefaults clears that flag, so
        // this returns true after resetDefaults until the flag is set again.
        return !settings().isUpdateUserSetting();
    }

    // storing and syncing

    @Override
    public void load() {
        // load and syncPreferences run the same sync, with the application instance rather than a
        // caller's context.
        UserSettingsSync.syncUserSettings(BaseApplication.instance);
    }

    @Override
    public void syncPreferences() {
        UserSettingsSync.syncUserSettings(BaseApplication.instance);
    }

    @Override
    public void save() {
        // Only refreshes the account cache. Unlike resetDefaults, it leaves the
        // update-user-setting flag as it is.
        AccountCacheManager.getInstance().refresh();
    }

    /**
     * Called after a display setting changed: the account's copy on the server is marked stale
     * and uploaded again.
     */
    @Override
    public void resetDefaults() {
        // Cleared before the refresh, so the setting is already marked stale when the refresh
        // starts.
        settings().setUpdateUserSetting(false);
        AccountCacheManager.getInstance().refresh();
    }
}

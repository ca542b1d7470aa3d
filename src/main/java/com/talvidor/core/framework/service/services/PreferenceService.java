/*
 * Contract for the BaseService that holds user settings: the account name, region ticker lists,
 * notification switches such as vibrate, sound and push, warning frequency, interval and mode, and
 * a set of display getters. Every member is abstract except isPortfolioHidden and removeListener,
 * which have default bodies. Changes are observed by registering a PreferenceChangeListener under
 * an int type with addListener. load and save are declared separately from the setters.
 */
package com.talvidor.core.framework.service.services;

import android.content.Context;
import android.view.View;

import com.talvidor.basicdata.course.Region2;
import com.talvidor.basicdata.course.SupportedRegion;
import com.talvidor.core.framework.service.BaseService;

import java.util.List;

public interface PreferenceService extends BaseService {
    void setAccount(String accountName);

    String[] getSymbols();

    void setTickers(List<Region2> tickers);

    boolean isValid();

    void setVibrate(boolean open);

    void setAutoRefresh(boolean open);

    void setPushEnabled(boolean enabled);

    void setDefaultPortfolioId(int portfolioId);

    int getDefaultPortfolioId();

    String getCode();

    String getDescription();

    int getIndex();

    String getName();

    int getPriority();

    void load();

    void save();

    List<SupportedRegion> getOptionTickers();

    List<Region2> getTickers();

    void initDefaults();

    boolean isVibrate();

    boolean isAutoRefresh();

    boolean isPushEnabled();

    boolean isSound();

    void resetDefaults();

    void resetCache();

    String getToken();

    boolean isReady();

    boolean isWarningEnabled();

    void setWarningMode(int mode);

    void setLocked(boolean set);

    void setSound(boolean set);

    void setScale(float scale);

    void bindView(View view);

    String getText();

    int getColor();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    String getKey();

    boolean isVisible();

    int getLevel();

    String getLabel();

    boolean isOpened();

    boolean isSelected();

    String getUrl();

    int getOrder();

    String getTitle();

    String resolveString(Context context, String locale);

    void syncPreferences();

    boolean isFirstLaunch();

    boolean isOptionEnabled(int type);

    int getStatus();

    boolean isLocked();

    int getFrequency();

    int getInterval();

    int getCount();

    void setCount(int value);

    String getAccountName();

    void setFrequency(int value);

    void setInterval(int value);

    boolean isTradeAlertsOn();

    void setTradeAlerts(boolean tradeAlerts);

    boolean isNotificationEnabled();

    boolean isTipShown();

    boolean isTradeEnabled();

    /**
     * Whether the user keeps the watchlist's portfolios hidden (the title shows no portfolio name
     * and no portfolio menu); its changes go to the listeners of type 27.
     */
    default boolean isPortfolioHidden() {
        // Reads the "portfolio_hidden" key through getOrDefault with false as the fallback, so a
        // user who never stored the flag sees portfolios.
        return com.talvidor.core.ktx.prefs.PreferenceExtensionsKt.getOrDefault("portfolio_hidden", false);
    }

    /**
     * Listeners are grouped by the int type; because the default removeListener body is empty,
     * removal only has an effect in implementations that override it.
     */
    void addListener(int type, PreferenceChangeListener listener);

    /**
     * Removes a listener added with addListener for the same type.
     */
    default void removeListener(int type, PreferenceChangeListener listener) {
    }

    public interface PreferenceChangeListener {
        /**
         * Receives one int per change; what it holds is up to the implementation that fires it.
         */
        void onPreferenceChange(int data);
    }
}

/*
 * Implements PreferenceService with constants only. Every getter returns empty text, 0, false, or
 * a new empty array or list. Every setter, every lifecycle call such as load, save, initDefaults
 * or syncPreferences, and every listener registration does nothing. There are no fields, so a
 * value passed to a setter is never read back: setVibrate(true) followed by isVibrate() still
 * gives false. One instance can serve any number of callers, because no call changes what later
 * calls return.
 */
package com.talvidor.core.framework.provider;

import android.content.Context;
import android.view.View;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.basicdata.course.SupportedRegion;
import com.talvidor.core.framework.service.services.PreferenceService;
import java.util.ArrayList;
import java.util.List;

/**
 * The PreferenceService of a process that has no preferences: every answer is empty (blank
 * text, 0, false, no tickers) and every change is dropped.
 */
public class EmptyPreferenceService implements PreferenceService {
    @Override
    public void setAccount(String value) {
    }

    /**
     * Each call returns a new zero-length array, so a caller that loops over the symbols does no
     * work and shares nothing with other callers.
     */
    @Override
    public String[] getSymbols() {
        return new String[0];
    }

    @Override
    public void setTickers(List<Region2> value) {
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void setVibrate(boolean value) {
    }

    @Override
    public void setAutoRefresh(boolean value) {
    }

    @Override
    public void setPushEnabled(boolean value) {
    }

    /**
     * The id is not stored, so getDefaultPortfolioId keeps returning 0 after this call.
     */
    @Override
    public void setDefaultPortfolioId(int value) {
    }

    @Override
    public int getDefaultPortfolioId() {
        return 0;
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void load() {
    }

    @Override
    public void save() {
    }

    /**
     * Each call returns a fresh ArrayList, not a shared one, so a caller may add to it without
     * changing what the next call returns. getTickers works the same way.
     */
    @Override
    public List<SupportedRegion> getOptionTickers() {
        return new ArrayList<>();
    }

    @Override
    public List<Region2> getTickers() {
        return new ArrayList<>();
    }

    @Override
    public void initDefaults() {
    }

    @Override
    public boolean isVibrate() {
        return false;
    }

    @Override
    public boolean isAutoRefresh() {
        return false;
    }

    @Override
    public boolean isPushEnabled() {
        return false;
    }

    @Override
    public boolean isSound() {
        return false;
    }

    @Override
    public void resetDefaults() {
    }

    @Override
    public void resetCache() {
    }

    /**
     * This returns the empty string, never null, like every String getter here, so a null check
     * alone does not show that no token exists.
     */
    @Override
    public String getToken() {
        return "";
    }

    /**
     * isReady and isValid both return false, so nothing here reports the preferences as loaded,
     * even after load() or initDefaults().
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isWarningEnabled() {
        return false;
    }

    @Override
    public void setWarningMode(int value) {
    }

    @Override
    public void setLocked(boolean value) {
    }

    @Override
    public void setSound(boolean value) {
    }

    @Override
    public void setScale(float value) {
    }

    @Override
    public void bindView(View value) {
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setEnabled(boolean value) {
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public boolean isOpened() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * This returns empty text whatever key and Context are passed. The Context is never used, so
     * passing null does not fail here.
     */
    @Override
    public String resolveString(Context arg0, String arg1) {
        return "";
    }

    @Override
    public void syncPreferences() {
    }

    @Override
    public boolean isFirstLaunch() {
        return false;
    }

    @Override
    public boolean isOptionEnabled(int value) {
        return false;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public int getFrequency() {
        return 0;
    }

    @Override
    public int getInterval() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String getAccountName() {
        return "";
    }

    @Override
    public void setFrequency(int value) {
    }

    @Override
    public void setCount(int value) {
    }

    @Override
    public void setInterval(int value) {
    }

    @Override
    public boolean isTradeAlertsOn() {
        return false;
    }

    @Override
    public void setTradeAlerts(boolean value) {
    }

    @Override
    public boolean isNotificationEnabled() {
        return false;
    }

    @Override
    public boolean isTipShown() {
        return false;
    }

    @Override
    public boolean isTradeEnabled() {
        return false;
    }

    /**
     * The listener is not kept, and the int argument is ignored. Changes made through the setters
     * are dropped too, so no change ever reaches the listener.
     */
    @Override
    public void addListener(int arg0, PreferenceService.PreferenceChangeListener arg1) {
    }
}

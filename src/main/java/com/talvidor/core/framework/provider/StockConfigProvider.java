/*
 * Implements PreferenceService as one shared instance that answers reads through
 * ProviderDataReader, with each getter tied to a fixed numeric value type. Those getters, and the
 * action methods such as load and save, query the provider on every call with no caching, so each
 * call returns what the provider reports at that moment or the reader's fallback. The setters,
 * listener and view methods, and the getters after the region marker never reach the provider:
 * they do nothing or return constants. ServiceRegistry returns this instance for PreferenceService
 * in the H5 process.
 */
package com.talvidor.core.framework.provider;

import android.content.Context;
import android.view.View;

import com.talvidor.basicdata.course.Region2;
import com.talvidor.basicdata.course.SupportedRegion;
import com.talvidor.core.framework.service.services.PreferenceService;

import java.util.List;

public class StockConfigProvider extends ProviderDataReader 
    implements PreferenceService {

    /**
     * Created eagerly when the class initializes, so getInstance needs no locking and always
     * returns the same object.
     */
    private static final StockConfigProvider instance = new StockConfigProvider();

    public static StockConfigProvider getInstance() {
        return instance;
    }

    @Override
    public String getAccountName() {
        // Yields "" when the provider has no row for type 100.
        return queryString(100);
    }

    @Override
    public int getCount() {
        // Yields -1 when no value is stored, so -1 should be treated as "unknown" rather than a
        // real count.
        return queryInt(101);
    }

    @Override
    public int getInterval() {
        // Value types are not contiguous by method: interval, frequency and status use 118 to 120,
        // while getLevel uses 102.
        return queryInt(118);
    }

    @Override
    public int getFrequency() {
        return queryInt(119);
    }

    @Override
    public int getStatus() {
        return queryInt(120);
    }

    @Override
    public int getLevel() {
        return queryInt(102);
    }

    @Override
    public boolean isReady() {
        // A missing value reads as false, which is the same result as a stored "false".
        return queryBoolean(121);
    }

    @Override
    public String getName() {
        return queryString(122);
    }

    @Override
    public String getCode() {
        return queryString(123);
    }

    @Override
    public String getLabel() {
        return queryString(124);
    }

    @Override
    public int getPriority() {
        return queryInt(125);
    }

    @Override
    public int getIndex() {
        return queryInt(126);
    }

    @Override
    public String getDescription() {
        return queryString(127);
    }

    @Override
    public boolean isVisible() {
        return queryBoolean(128);
    }

    @Override
    public String getKey() {
        return queryString(129);
    }

    @Override
    public void load() {
        // Sends type 130 and discards the cursor, so a failed load is not reported to the caller.
        queryVoid(130);
    }

    @Override
    public void save() {
        queryVoid(131);
    }

    @Override
    public boolean isValid() {
        return queryBoolean(132);
    }

    @Override
    public boolean isOpened() {
        return queryBoolean(133);
    }

    @Override
    public String getText() {
        return queryString(134);
    }

    @Override
    public int getColor() {
        return queryInt(135);
    }

    @Override
    public String getUrl() {
        return queryString(136);
    }

    @Override
    public String getTitle() {
        return queryString(137);
    }

    @Override
    public void resetCache() {
        queryVoid(138);
    }

    @Override
    public void initDefaults() {
        // initDefaults and resetDefaults both send type 139, so they trigger the same provider
        // action.
        queryVoid(139);
    }

    @Override
    public boolean isEnabled() {
        return queryBoolean(140);
    }

    @Override
    public boolean isFirstLaunch() {
        return queryBoolean(141);
    }

    @Override
    public int getDefaultPortfolioId() {
        return queryInt(142);
    }

    @Override
    public boolean isNotificationEnabled() {
        return queryBoolean(143);
    }

    @Override
    public boolean isVibrate() {
        return queryBoolean(144);
    }
   
    @Override
    public boolean isSound() {
        // isSound uses type 173, well outside the run of 140s used by the neighbouring
        // notification flags.
        return queryBoolean(173);
    }

    @Override
    public void resetDefaults() {
        // Same value type as initDefaults.
        queryVoid(139);
    }

    @Override
    public boolean isPushEnabled() {
        return queryBoolean(145);
    }

    @Override
    public String getToken() {
        return queryString(146);
    }

    @Override
    public boolean isAutoRefresh() {
        return queryBoolean(147);
    }

    @Override
    public boolean isLocked() {
        return queryBoolean(148);
    }

    // region

    @Override
    public void setEnabled(boolean enable) {

    }

    /**
     * Setters do not write through, so a following getDefaultPortfolioId still returns the
     * provider's value.
     */
    @Override
    public void setDefaultPortfolioId(int portfolioId) {

    }

    @Override
    public void setAutoRefresh(boolean bRepeat) {

    }

    @Override
    public List<Region2> getTickers() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public String[] getSymbols() {
        // Unlike getTickers, this returns an empty array, which callers can iterate without a null
        // check.
        return new String[0];
    }

    public boolean isTradeAlertsEnabled() {
        return false;
    }

    @Override
    public void setTradeAlerts(boolean isTip) {

    }

    public void setCount(int defValue) {

    }

    @Override
    public void setTickers(List<Region2> tickers) {

    }

    public void refresh() {

    }

    @Override
    public void setLocked(boolean bLock) {

    }

    @Override
    public List<SupportedRegion> getOptionTickers() {
        // Also null, as with getTickers.
        return null;
    }

    public boolean isPriceAlertEnabled() {
        return false;
    }

    @Override
    public boolean isWarningEnabled() {
        return false;
    }

    @Override
    public boolean isTradeAlertsOn() {
        return false;
    }

    @Override
    public boolean isTradeEnabled() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void syncPreferences() {

    }

    @Override
    public void setFrequency(int value) {

    }

    @Override
    public void setPushEnabled(boolean isNotification) {

    }

    @Override
    public void setInterval(int refreshRate) {

    }

    @Override
    public int getOrder() {
        // Constant 0 whatever the provider holds.
        return 0;
    }

    @Override
    public void setVibrate(boolean enable) {

    }

    @Override
    public String resolveString(Context context12, String key) {
        // Returns null for every key, and the context is not used.
        return null;
    }

    @Override
    public void setWarningMode(int checkedId) {

    }

    @Override
    public void setAccount(String userName) {

    }

    @Override
    public boolean isTipShown() {
        return false;
    }

    @Override
    public void setSound(boolean bNotify) {

    }

    @Override
    public boolean isOptionEnabled(int rgnid) {
        return false;
    }

    /**
     * The listener is not stored, so it is never notified of changes.
     */
    @Override
    public void addListener(int padding, PreferenceService.PreferenceChangeListener listener) {
    }

    @Override
    public void bindView(View view) {

    }

    // end
    @Override
    public void setScale(float scale){};
}

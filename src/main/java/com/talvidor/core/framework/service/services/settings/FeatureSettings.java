package com.talvidor.core.framework.service.services.settings;

import com.talvidor.core.framework.service.BaseService;

/**
 * 功能配置接口。
 * 包含开启/关闭开关、标志和配置值。
 */
public interface FeatureSettings extends BaseService {
    /**
     * Every member is abstract; storage and default values come from the implementing class.
     */
    void setAlertEnabled(boolean enabled);

    boolean isAlertEnabled();

    boolean isBannerShown();

    boolean isCacheEnabled();

    int getDayCount();

    int getEntryCount();

    boolean isKLineHollow();

    int getGridColumns();

    int getHistoryLimit();

    boolean isCurrentPriceLineShown();

    /**
     * Declared separately from isJumpEnabled; the interface does not tie the two flags together.
     */
    boolean isJumpAllowed();

    boolean isPreCloseLineShown();

    /**
     * Read-only here; ChartConfigStore.setKInfoLineShown writes it.
     */
    boolean isKInfoLineShown();

    int indexOfKey(String key);

    void setChartStyleEnabled(boolean enabled);

    /**
     * Stores the company event switch; with notify set it also updates the tip period.
     */
    void setCompanyEventShown(boolean shown, boolean notify);

    void setDisplayMode(int mode);

    void setDisplayLabel(int index, String label);

    void setBannerShown(boolean shown);

    void setCacheEnabled(boolean enabled);

    /**
     * The seconds chart setting (1, 5, 10 or 20 on its settings page) that getSecondRefreshTimes reads.
     */
    void setSecondRefreshTimes(int times);

    boolean isDarkMode();

    void setDarkMode(boolean enabled);

    void setDayCount(int count);

    boolean isEditable();

    void setEditable(boolean editable);

    void setEntryCount(int count);

    boolean isFocused();

    /**
     * Write-only in this interface; getPageCount is a separate read with no matching setter.
     */
    void setPageSize(int size);

    boolean isGridVisible();

    void setGridColumns(int columns);

    boolean isHapticEnabled();

    void setHapticEnabled(boolean enabled);

    void setHistoryLimit(int limit);

    void setAutoOpenBigChart(boolean enabled);

    boolean isJumpEnabled();

    void setJumpEnabled(boolean enabled);

    boolean isAutoOpenBigChart();

    void setBuySellShown(boolean shown);

    boolean isTcEventShown();

    void setTcEventShown(boolean shown);

    boolean isMuted();

    void setMuted(boolean muted);

    void resetDefaults();

    void setWaterLevelShown(boolean shown);

    int getSecondRefreshTimes();

    void setOrderLineShown(boolean shown);

    int getPageCount();

    void setRealtimeBboEnabled(boolean enabled);

    void clearCache();

    void setRealtimeTotalViewEnabled(boolean enabled);

    boolean isBuySellShown();

    void setDefaultNbboValue(boolean value);

    boolean isSoundEnabled();

    void setSoundEnabled(boolean enabled);

    boolean isTipShown();

    void setTipShown(boolean shown);

    boolean isWaterLevelShown();

    boolean isOrderLineShown();

    void setBidAskShown(boolean shown);

    boolean isRealtimeBboEnabled();

    void setKLineHollow(boolean hollow);

    boolean isRealtimeTotalViewEnabled();

    void setCurrentPriceLineShown(boolean shown);

    void setShowYield(boolean show);

    boolean isCompanyEventShown();

    void setPreCloseLineShown(boolean shown);

    /**
     * Whether the chart's hidden indicators are kept per period rather than one list for all.
     */
    boolean isIndicatorByPeriod();

    void setIndicatorByPeriod(boolean byPeriod);

    /**
     * Whether the chosen sub-chart indicators are shown; off leaves the volume alone.
     */
    boolean isIndicatorOpen();

    void setIndicatorOpen(boolean open);

    /**
     * Whether the user's price alerts are drawn as lines on the chart.
     */
    boolean isUserAlertLine();

    /** Whether the main-chart indicators are drawn (menu and layer item 7); off hides them. */
    boolean isIndicatorShown();

    void setIndicatorShown(boolean shown);

    /** Whether the user has confirmed the technical-signals notice. */
    boolean isSignalsNoticeAccepted();

    void setSignalsNoticeAccepted(boolean accepted);
}

/*
 * Carries one chart's drawing and touch options as plain mutable state: screens and presenters
 * write it, chart views read it while they draw, and no method here does more than store a value,
 * return it, swap null for an empty list or compare with zero. Many fields have several setters or
 * getters under different names, so the last writer wins whichever name it used; periodType, for
 * one, has three writers and three readers. Lists and arrays are stored and returned by reference,
 * so edits to a passed-in list show through the config. Defaults carry meaning: flags that start
 * true stay on until turned off, and -1 marks no jump index and no update start.
 */
package com.talvidor.financechats.chart.viewmodel;

import com.talvidor.financechats.v3.chart.ChartInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * How one chart is drawn and how it reacts: the chart and period types, the price and time
 * display, what is shown (indicators, events, orders, alerts, lines), the viewport moves asked
 * for by the last update (reset, keep, shift, jump, zoom) and the touch switches. The screens fill
 * it in; the chart views read it when they draw.
 */
public class ChartConfig {
    /**
     * Read and written directly by the views; no accessor or alias setter touches these four.
     */
    public int labelCount;
    public boolean narrowMode;
    public boolean wideMode;
    public int flags;

    private int adjustType;
    /**
     * Starts as an empty list and only setAlertBeans writes it, which swaps null for a new empty
     * list, so getAlerts never returns null.
     */
    private List alerts = new ArrayList<>();
    private int areaEndColor;
    private int areaStartColor;
    private int axisStyle;
    private float baseValue;
    private int chartDrawType;
    private int chartId;
    private ChartInfo chartInfo;
    private int chartMode;
    private int chartStyle;
    private int chartType;
    private float circleSize;
    private int color;
    private int costStyle;
    /**
     * One day until something writes it, so a fresh config reports a day count of 1.
     */
    private int dayCount = 1;
    /**
     * Two decimals until setPrecision writes it; getDecimal, getDecimalCount, getPrecision and
     * getPriceScale all return this one field, so after setPrecision(4) every one of them returns
     * 4.
     */
    private int decimal = 2;
    private int displayType;
    private String eventId;
    private int extraCount;
    private int fillAlpha = 51;
    /**
     * Written by both setDealItems and setDeals, which keep the list as given, so unlike the
     * starting empty list it can become null.
     */
    private List filledOrders = new ArrayList<>();
    private float[] fixedRange;
    private int[] focusRange;
    private String highlightLabel;
    private int[] highlightRange;
    /**
     * -1 until setJumpIndex or setEventIndex writes it; both target this field, so a jump index
     * and an event index cannot be held at the same time.
     */
    private int jumpIndex = -1;
    private long jumpTime;
    private int layoutType;
    private int lineChangeType;
    private int mainChartMode;
    private float minWidth;
    private int offsetCount;
    private int order;
    private int orderStyle;
    private List orders = new ArrayList<>();
    private List pendingOrders = new ArrayList<>();
    /**
     * Written by setTimeType, setPeriod and setTimeFrame and read by getPeriodType,
     * getChartTimeType and getTimeType; after setTimeFrame(x), all three getters return x.
     */
    private int periodType;
    private int positionArrowNum = 0;
    private int positionStyle;
    private List positions = new ArrayList<>();
    private int priceMode;
    private int[] rangeMark;
    private int[] rangeMarkBounds;
    private String rangeMarkId;
    private float reservedWidth;
    private String selectedEventId;
    private ChartInfo setupInfo;
    private float shiftOffset;
    private int sourceType;
    private List stockAlertList = new ArrayList<>();
    /**
     * Taken from the device default once, when the config is built, so a later change of the
     * device zone is not followed; setTimeZone stores whatever it gets, null included.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private Object tradeOptions;
    private int tradeOrderColor;
    private Object tradeOrderExtra;
    private List tradeOrderLines = new ArrayList<>();
    private List tradeOrderList = new ArrayList<>();
    private List tradeOrderMarks = new ArrayList<>();
    private Object tradeOrderOptions;
    private int tradeOrderStyle;
    private List tradeOrderTips = new ArrayList<>();
    // 价值区: the share of the volume (in percent) the volume profile's value area holds
    private int valueAreaRatio = 70;
    /**
     * Ten until setPageSize writes it; getVisibleLimit returns the same field.
     */
    private int visibleLimit = 10;
    private float[] visibleRange;
    private int volumeProfileType;
    private String zoomKey;
    private String longLabel;
    private boolean hasRightSpace;
    private boolean adjust;
    private boolean adjustLocked;
    private boolean appendAfter;
    private boolean appendBefore;
    private boolean autoOffset;
    private boolean autoZoom;
    private boolean avgPriceInMain;
    private boolean candleBorderEnabled = true;
    private boolean candleShadowSameColor;
    private boolean chartsChanged;
    private boolean compactStyle;
    private boolean crossUpdateRight;
    /**
     * True on a fresh config; setShowCrosshair and setShowCrossPrice both write it, so the later
     * of the two calls decides whether the cross shows.
     */
    private boolean crossVisible = true;
    private boolean crypto;
    private boolean dayTimeBtnEnabled;
    private boolean dragAdjust;
    private boolean drawBars = true;
    private boolean drawBorder = true;
    private boolean drawHighlight = true;
    private boolean drawLines = true;
    private boolean drawShadow = true;
    private boolean extendedIndicatorEnabled;
    private boolean fixedSpacing;
    private boolean floatEnabled = true;
    private boolean forceFocus;
    private boolean forceScroll;
    private boolean forceShift;
    private boolean fullScreen;
    private boolean hideAvg;
    private boolean hideMainIndicator;
    private boolean hideMainIndicators;
    private boolean highlightAll;
    private boolean highlighted;
    private boolean holdPosition;
    private boolean hollowCandle;
    private boolean ignorePagerWidth;
    private boolean incrementalUpdate;
    /**
     * Starts at -1, the whole-chart value setUpdateFrom documents.
     */
    private long updateFrom = -1;
    private String title;
    private boolean timeValid;
    private boolean displayAllEvent;
    /**
     * One series until setSeriesCount raises it for a compared ticker.
     */
    private int seriesCount = 1;
    private boolean indicatorClickEnabled = true;
    private boolean indicatorTapEnabled = true;
    /**
     * Written by setTouchEnabled and read by isInteractive; touches stay enabled until it is set
     * false.
     */
    private boolean interactive = true;
    private boolean jumpToTime;
    private boolean keepLastPosition;
    private boolean keepPosition;
    private boolean keepZoom;
    private boolean limitVisible;
    private boolean liteMode;
    /**
     * On until setLoadMoreEnabled(false) turns older-bar paging off.
     */
    private boolean loadMoreEnabled = true;
    /**
     * False on a fresh config; setAllLoaded is its only writer.
     */
    private boolean allLoaded;
    private boolean lockZoom;
    private boolean monochrome;
    private boolean needCalcZoom;
    private boolean offsetBackward;
    private boolean offsetForward;
    private boolean overlayMode;
    private boolean painterLineVisible;
    private boolean paused;
    private boolean percentMode;
    private boolean rainAnimationBlocked;
    private boolean rainAnimationSuppressed;
    private boolean refreshUpdate;
    private boolean resetViewPort;
    private boolean resetZoom;
    private boolean rightAxisOnly;
    private boolean shareEnabled = true;
    private boolean shiftBackward;
    private boolean shiftForward;
    private boolean shiftToEnd;
    private boolean showAlerts;
    private boolean showAvgPrice;
    private boolean showCircle = true;
    /**
     * One flag behind setShowTcEvent, setShowMarkers, setShowMarker and setShowEvents, read by
     * both isShowEvent and isShowTcEvents; the last of these calls decides it.
     */
    private boolean showEvent;
    private boolean showGap = true;
    private boolean showLastPriceLine = true;
    private boolean showLatestPoint = true;
    private boolean showLeftAxis;
    private boolean showLimitLine;
    private boolean showMainIndicator = true;
    private boolean showPainterLine;
    private boolean showPreCloseLine = true;
    private boolean showPricePrefix;
    private boolean showSpecialIndicators;
    private boolean showStockAlert;
    /**
     * True on a fresh config; setShowSubChart and setShowSubIndicator both write it.
     */
    private boolean showSubChart = true;
    private boolean showTcSupport;
    private boolean showTradeOrder;
    private boolean showTradingButton;
    private boolean showTrendPoint;
    /**
     * True on a fresh config; setShowVolume and setShowVolumeBar both write it, and
     * isShowVolumeBars reads it.
     */
    private boolean showVolumeBars = true;
    private boolean simpleMode;
    private boolean skipClassicColor;
    /**
     * Written by setMiniChart and setMiniMode and read by isSmallSize.
     */
    private boolean smallSize;
    private boolean staticChart;
    private boolean staticMode;
    private boolean tapEnabled = true;
    /**
     * Written by setTimeShare, setTimeShareAxis and setTimeShareStyle and read by isTimeChart; all
     * three set the same flag.
     */
    private boolean timeChart;
    private boolean trackTouch = true;
    private boolean trimPagerWidth;
    private boolean useDefaultCandleWidth;
    private boolean volumeEnabled;
    private boolean volumeHighlight;
    private boolean yLog;
    private boolean zoomAnimated;
    private boolean logScale;
    private boolean useFullDateFormat;
    private boolean usePreClose;
    private boolean focused;
    private boolean switching;
    private boolean needReset;
    private boolean needResetPosition;
    private boolean startFlag;
    private boolean jumpMatched;
    private boolean dayTimeActive;
    private boolean crossShowing;
    /**
     * Read under two names, isFollowLatest and isLatestData.
     */
    private boolean followLatest;
    // The cross leaves room for the bid/ask panel (full-screen chart)
    private boolean showBidAsk;
    // How near (in bars) a tap must be to a marker to hit it
    private float touchRange;
    // The label of the jumped-to bar shows its date (else the designated-range text)
    private boolean showDate;

    public int getAdjustType() {
        return adjustType;
    }

    public List getAlerts() {
        return alerts;
    }

    public int getAreaEndColor() {
        return areaEndColor;
    }

    public int getAreaStartColor() {
        return areaStartColor;
    }

    public int getAxisStyle() {
        return axisStyle;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public int getChartDrawType() {
        return chartDrawType;
    }

    public int getChartId() {
        return chartId;
    }

    public ChartInfo getChartInfo() {
        return chartInfo;
    }

    public int getChartMode() {
        return chartMode;
    }

    public int getChartStyle() {
        return chartStyle;
    }

    public int getChartType() {
        return chartType;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public int getColor() {
        return color;
    }

    public int getCostStyle() {
        return costStyle;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getDecimal() {
        return decimal;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getEventId() {
        return eventId;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public List getFilledOrders() {
        return filledOrders;
    }

    public float[] getFixedRange() {
        return fixedRange;
    }

    public int[] getFocusRange() {
        return focusRange;
    }

    public String getHighlightLabel() {
        return highlightLabel;
    }

    public int[] getHighlightRange() {
        return highlightRange;
    }

    public int getJumpIndex() {
        return jumpIndex;
    }

    public long getJumpTime() {
        return jumpTime;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getLineChangeType() {
        return lineChangeType;
    }

    public int getMainChartMode() {
        return mainChartMode;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public int getOffsetCount() {
        return offsetCount;
    }

    public int getOrder() {
        return order;
    }

    public int getOrderStyle() {
        return orderStyle;
    }

    public List getOrders() {
        return orders;
    }

    public List getPendingOrders() {
        return pendingOrders;
    }

    public int getPeriodType() {
        return periodType;
    }

    public int getPositionArrowNum() {
        return positionArrowNum;
    }

    public int getPositionStyle() {
        return positionStyle;
    }

    public List getPositions() {
        return positions;
    }

    public int getPriceMode() {
        return priceMode;
    }

    public int[] getRangeMark() {
        return rangeMark;
    }

    public int[] getRangeMarkBounds() {
        return rangeMarkBounds;
    }

    public String getRangeMarkId() {
        return rangeMarkId;
    }

    public float getReservedWidth() {
        return reservedWidth;
    }

    public String getSelectedEventId() {
        return selectedEventId;
    }

    public ChartInfo getSetupInfo() {
        return setupInfo;
    }

    public float getShiftOffset() {
        return shiftOffset;
    }

    public int getSourceType() {
        return sourceType;
    }

    public List getStockAlertList() {
        return stockAlertList;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public Object getTradeOptions() {
        return tradeOptions;
    }

    public int getTradeOrderColor() {
        return tradeOrderColor;
    }

    public Object getTradeOrderExtra() {
        return tradeOrderExtra;
    }

    public List getTradeOrderLines() {
        return tradeOrderLines;
    }

    public List getTradeOrderList() {
        return tradeOrderList;
    }

    public List getTradeOrderMarks() {
        return tradeOrderMarks;
    }

    public Object getTradeOrderOptions() {
        return tradeOrderOptions;
    }

    public int getTradeOrderStyle() {
        return tradeOrderStyle;
    }

    public List getTradeOrderTips() {
        return tradeOrderTips;
    }

    public int getValueAreaRatio() {
        return valueAreaRatio;
    }

    public int getVisibleLimit() {
        return visibleLimit;
    }

    public float[] getVisibleRange() {
        return visibleRange;
    }

    public int getVolumeProfileType() {
        return volumeProfileType;
    }

    public String getZoomKey() {
        return zoomKey;
    }

    public String getLongLabel() {
        return longLabel;
    }

    public boolean hasRightSpace() {
        return hasRightSpace;
    }

    public boolean isAdjust() {
        return adjust;
    }

    public boolean isAdjustLocked() {
        return adjustLocked;
    }

    public boolean isAppendAfter() {
        return appendAfter;
    }

    public boolean isAppendBefore() {
        return appendBefore;
    }

    public boolean isAutoOffset() {
        return autoOffset;
    }

    public boolean isAutoZoom() {
        return autoZoom;
    }

    public boolean isAvgPriceInMain() {
        return avgPriceInMain;
    }

    public boolean isCandleBorderEnabled() {
        return candleBorderEnabled;
    }

    public boolean isCandleShadowSameColor() {
        return candleShadowSameColor;
    }

    public boolean isChartsChanged() {
        return chartsChanged;
    }

    public boolean isCompactStyle() {
        return compactStyle;
    }

    public boolean isCrossUpdateRight() {
        return crossUpdateRight;
    }

    public boolean isCrossVisible() {
        return crossVisible;
    }

    public boolean isCrypto() {
        return crypto;
    }

    public boolean isDayTimeBtnEnabled() {
        return dayTimeBtnEnabled;
    }

    public boolean isDragAdjust() {
        return dragAdjust;
    }

    public boolean isDrawBars() {
        return drawBars;
    }

    public boolean isDrawBorder() {
        return drawBorder;
    }

    public boolean isDrawHighlight() {
        return drawHighlight;
    }

    public boolean isDrawLines() {
        return drawLines;
    }

    public boolean isDrawShadow() {
        return drawShadow;
    }

    public boolean isExtendedIndicatorEnabled() {
        return extendedIndicatorEnabled;
    }

    public boolean isFixedSpacing() {
        return fixedSpacing;
    }

    public boolean isFloatEnabled() {
        return floatEnabled;
    }

    public boolean isForceFocus() {
        return forceFocus;
    }

    public boolean isForceScroll() {
        return forceScroll;
    }

    public boolean isForceShift() {
        return forceShift;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isHideAvg() {
        return hideAvg;
    }

    public boolean isHideMainIndicator() {
        return hideMainIndicator;
    }

    public boolean isHideMainIndicators() {
        return hideMainIndicators;
    }

    public boolean isHighlightAll() {
        return highlightAll;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isHoldPosition() {
        return holdPosition;
    }

    public boolean isHollowCandle() {
        return hollowCandle;
    }

    public boolean isIgnorePagerWidth() {
        return ignorePagerWidth;
    }

    public boolean isIncrementalUpdate() {
        return incrementalUpdate;
    }

    public boolean isIndicatorClickEnabled() {
        return indicatorClickEnabled;
    }

    public boolean isIndicatorTapEnabled() {
        return indicatorTapEnabled;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean isJumpToTime() {
        return jumpToTime;
    }

    public boolean isKeepLastPosition() {
        return keepLastPosition;
    }

    public boolean isKeepPosition() {
        return keepPosition;
    }

    public boolean isKeepZoom() {
        return keepZoom;
    }

    public boolean isLimitVisible() {
        return limitVisible;
    }

    public boolean isLiteMode() {
        return liteMode;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // The same flag isLoadMoreEnabled returns.
        this.loadMoreEnabled = loadMoreEnabled;
    }

    // true once the model has no older bars to page in
    public void setAllLoaded(boolean allLoaded) {
        // Stored only; a fresh config starts with this false.
        this.allLoaded = allLoaded;
    }

    public boolean isLockZoom() {
        return lockZoom;
    }

    public boolean isMonochrome() {
        return monochrome;
    }

    public boolean isNeedCalcZoom() {
        return needCalcZoom;
    }

    public boolean isOffsetBackward() {
        return offsetBackward;
    }

    public boolean isOffsetForward() {
        return offsetForward;
    }

    public boolean isOverlayMode() {
        return overlayMode;
    }

    public boolean isPainterLineVisible() {
        return painterLineVisible;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPercentMode() {
        return percentMode;
    }

    public void setPercentMode(boolean percentMode) {
        this.percentMode = percentMode;
    }

    public boolean isRainAnimationBlocked() {
        return rainAnimationBlocked;
    }

    public boolean isRainAnimationSuppressed() {
        return rainAnimationSuppressed;
    }

    public boolean isRefreshUpdate() {
        return refreshUpdate;
    }

    public boolean isResetViewPort() {
        return resetViewPort;
    }

    public boolean isResetZoom() {
        return resetZoom;
    }

    public boolean isRightAxisOnly() {
        return rightAxisOnly;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public boolean isShiftBackward() {
        return shiftBackward;
    }

    public boolean isShiftForward() {
        return shiftForward;
    }

    public boolean isShiftToEnd() {
        return shiftToEnd;
    }

    public boolean isShowAlerts() {
        return showAlerts;
    }

    public boolean isShowAvgPrice() {
        return showAvgPrice;
    }

    public boolean isShowCircle() {
        return showCircle;
    }

    public boolean isShowEvent() {
        return showEvent;
    }

    public boolean isShowGap() {
        return showGap;
    }

    public boolean isShowLastPriceLine() {
        return showLastPriceLine;
    }

    public boolean isShowLatestPoint() {
        return showLatestPoint;
    }

    public void setShowLatestPoint(boolean showLatestPoint) {
        this.showLatestPoint = showLatestPoint;
    }

    public boolean isShowLeftAxis() {
        return showLeftAxis;
    }

    public boolean isShowLimitLine() {
        return showLimitLine;
    }

    public boolean isShowMainIndicator() {
        return showMainIndicator;
    }

    public boolean isShowPainterLine() {
        return showPainterLine;
    }

    public boolean isShowPreCloseLine() {
        return showPreCloseLine;
    }

    public boolean isShowPricePrefix() {
        return showPricePrefix;
    }

    public boolean isShowSpecialIndicators() {
        return showSpecialIndicators;
    }

    public boolean isShowStockAlert() {
        return showStockAlert;
    }

    public boolean isShowSubChart() {
        return showSubChart;
    }

    public boolean isShowTcSupport() {
        return showTcSupport;
    }

    public boolean isShowTradeOrder() {
        return showTradeOrder;
    }

    public boolean isShowTradingButton() {
        return showTradingButton;
    }

    public boolean isShowTrendPoint() {
        return showTrendPoint;
    }

    public boolean isShowVolumeBars() {
        return showVolumeBars;
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    public boolean isSkipClassicColor() {
        return skipClassicColor;
    }

    public boolean isSmallSize() {
        return smallSize;
    }

    public boolean isStaticChart() {
        return staticChart;
    }

    public boolean isStaticMode() {
        return staticMode;
    }

    public boolean isTapEnabled() {
        return tapEnabled;
    }

    public boolean isTimeChart() {
        return timeChart;
    }

    public boolean isTrackTouch() {
        return trackTouch;
    }

    public boolean isTrimPagerWidth() {
        return trimPagerWidth;
    }

    public boolean isUseDefaultCandleWidth() {
        return useDefaultCandleWidth;
    }

    public boolean isVolumeEnabled() {
        return volumeEnabled;
    }

    public boolean isVolumeHighlight() {
        return volumeHighlight;
    }

    public boolean isYLog() {
        return yLog;
    }

    public boolean isZoomAnimated() {
        return zoomAnimated;
    }

    public void setZoomAnimated(boolean zoomAnimated) {
        this.zoomAnimated = zoomAnimated;
    }

    public boolean isLogScale() {
        return logScale;
    }

    public boolean useFullDateFormat() {
        return useFullDateFormat;
    }

    public boolean usePreClose() {
        return usePreClose;
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean isSwitching() {
        return switching;
    }

    public boolean isNeedReset() {
        return needReset;
    }

    public boolean isNeedResetPosition() {
        return needResetPosition;
    }

    public boolean isStartFlag() {
        return startFlag;
    }

    public boolean isJumpMatched() {
        return jumpMatched;
    }

    public boolean isDayTimeActive() {
        return dayTimeActive;
    }

    public boolean isCrossShowing() {
        return crossShowing;
    }

    public boolean isFollowLatest() {
        return followLatest;
    }

    public void setChartStyle(int chartStyle) {
        this.chartStyle = chartStyle;
    }

    public void setCrossShowing(boolean crossShowing) {
        this.crossShowing = crossShowing;
    }

    public void setCrypto(boolean crypto) {
        this.crypto = crypto;
    }

    public void setDayTimeActive(boolean dayTimeActive) {
        this.dayTimeActive = dayTimeActive;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * The technical event picked on the chart ("" or null: none); the price line keeps that
     * event's points at full strength.
     */
    public void setSelectedTcEventId(String selectedTcEventId) {
        // Stored in selectedEventId, which getSelectedEventId returns; the setter and getter use
        // different names for the same field.
        this.selectedEventId = selectedTcEventId;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setFollowLatest(boolean followLatest) {
        this.followLatest = followLatest;
    }

    public void setHideMainIndicator(boolean hideMainIndicator) {
        this.hideMainIndicator = hideMainIndicator;
    }

    public void setJumpIndex(int jumpIndex) {
        this.jumpIndex = jumpIndex;
    }

    public void setJumpMatched(boolean jumpMatched) {
        this.jumpMatched = jumpMatched;
    }

    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }

    public void setNeedResetPosition(boolean needResetPosition) {
        this.needResetPosition = needResetPosition;
    }

    public void setOrders(List orders) {
        // Shares the orders field with setOrderItems; the list is kept as passed, so null replaces
        // the starting empty list.
        this.orders = orders;
    }

    public void setPositions(List positions) {
        // Kept as passed, so null replaces the starting empty list and getPositions then returns
        // null.
        this.positions = positions;
    }

    public void setResetViewport(boolean resetViewPort) {
        // Read back through isResetViewPort, whose capitalisation differs from this setter's.
        this.resetViewPort = resetViewPort;
    }

    public void setShowAlerts(boolean showAlerts) {
        this.showAlerts = showAlerts;
    }

    /**
     * The user's price alerts on this ticker (SingleAlertBean), drawn while showAlerts is on.
     */
    public void setAlertBeans(List<SingleAlertBean> alertBeans) {
        // On null a new empty list is made for this config alone; a non-null list is kept by
        // reference, so later edits to it show through getAlerts.
        this.alerts = alertBeans == null ? new ArrayList<>() : alertBeans;
    }

    public void setShowAveragePrice(boolean showAvgPrice) {
        // Shares showAvgPrice with setShowAverageLine; isShowAvgPrice and isShowVwap both read it.
        this.showAvgPrice = showAvgPrice;
    }

    public void setShowMainIndicator(boolean showMainIndicator) {
        this.showMainIndicator = showMainIndicator;
    }

    public void setShowPreCloseLine(boolean showPreCloseLine) {
        this.showPreCloseLine = showPreCloseLine;
    }

    public void setShowSubChart(boolean showSubChart) {
        this.showSubChart = showSubChart;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public void setStartFlag(boolean startFlag) {
        this.startFlag = startFlag;
    }

    public void setSwitching(boolean switching) {
        this.switching = switching;
    }

    public void setTimeZone(TimeZone timeZone) {
        // Replaces the device default taken at construction, null included.
        this.timeZone = timeZone;
    }

    // ---- set by the chart presenters and models ----
    private boolean extendedSession;
    private boolean showPositionLine;
    private boolean showCostLine;
    private boolean showGrid;
    private boolean showLegend;
    /**
     * Starts true, as do editable, visible, showAxis and linkageEnabled in this group; the others
     * here start false, zero or null.
     */
    private boolean scaleEnabled = true;
    private boolean loadingMore;
    private boolean candleMode;
    private int backgroundColor;
    private boolean editable = true;
    private int updateMode;
    private int refreshMode;
    private int scrollMode;
    private int loadedCount;
    /**
     * Null until setPosition writes it; being an Integer, it can be set back to null.
     */
    private Integer selectedPosition;
    private List summaries;
    private List touchEvents;
    private List markers;
    private String chartTag;
    private boolean defaultQuery;
    private boolean defaultSelected;
    private boolean gameMode;
    private boolean fullRange;
    // first bar of the selected day
    private int startIndex;
    private boolean allDay;
    private boolean subPage;
    /**
     * An Integer, so null is a valid value and is what a fresh config holds.
     */
    private Integer subType;
    private boolean tradeSupported;
    private boolean realTimeK;
    private int pageInside;
    private boolean visible = true;
    private boolean showRanges;
    private boolean showDivider;
    private boolean showAxis = true;
    private boolean showTooltip;
    private boolean showHighLow;
    private boolean showDividends;
    private boolean showEarnings;
    private boolean showSplits;
    private boolean showNews;
    private boolean showDrawings;
    private boolean showBuySell;
    private boolean showExtraInfo;
    private boolean tickerScene;
    private boolean labelSetting;
    private boolean lineSetting;
    private boolean markerSetting;
    private String tcTargetPrice;
    private boolean buySellHidden;
    // 触摸模式
    private int touchMode;
    private boolean linkageEnabled = true;

    public void setPrecision(int value) {
        this.decimal = value;
    }

    public void setTimeType(int value) {
        // One of three writers of periodType; each overwrites what the others stored.
        this.periodType = value;
    }

    public void setPeriod(int value) {
        // Same field as setTimeType and setTimeFrame.
        this.periodType = value;
    }

    public void setTimeFrame(int value) {
        // Same field as setTimeType and setPeriod.
        this.periodType = value;
    }

    public void setShowTcEvent(boolean value) {
        // One of four writers of showEvent, alongside setShowMarkers, setShowMarker and
        // setShowEvents.
        this.showEvent = value;
    }

    public void setShowMarkers(boolean value) {
        this.showEvent = value;
    }

    public void setShowMarker(boolean value) {
        this.showEvent = value;
    }

    public void setShowAverageLine(boolean value) {
        // Same field as setShowAveragePrice.
        this.showAvgPrice = value;
    }

    public void setShowVolume(boolean value) {
        // Same field as setShowVolumeBar.
        this.showVolumeBars = value;
    }

    public void setShowVolumeBar(boolean value) {
        this.showVolumeBars = value;
    }

    public void setShowSubIndicator(boolean value) {
        // Same field as setShowSubChart.
        this.showSubChart = value;
    }

    public void setShowIndicator(boolean value) {
        // Writes showMainIndicator, the same field setShowMainIndicator writes; it starts true.
        this.showMainIndicator = value;
    }

    public void setShowAlertLine(boolean value) {
        // Same field as setShowAlerts.
        this.showAlerts = value;
    }

    public void setShowOrderLine(boolean value) {
        // Writes showTradeOrder, as setShowOrders does.
        this.showTradeOrder = value;
    }

    public void setShowOrders(boolean value) {
        this.showTradeOrder = value;
    }

    public void setShowPriceLine(boolean value) {
        // Writes showLastPriceLine, which starts true and is read by isShowLastPriceLine.
        this.showLastPriceLine = value;
    }

    public void setShowSupportLine(boolean value) {
        // Writes showTcSupport, read by isShowTcSupport.
        this.showTcSupport = value;
    }

    public void setShowCrosshair(boolean value) {
        this.crossVisible = value;
    }

    public void setShowCrossPrice(boolean value) {
        // Same field as setShowCrosshair.
        this.crossVisible = value;
    }

    public void setTouchEnabled(boolean value) {
        // Writes interactive, which isInteractive reads.
        this.interactive = value;
    }

    public void setHighlightEnabled(boolean value) {
        // Writes drawHighlight, which starts true and is read by isDrawHighlight.
        this.drawHighlight = value;
    }

    public void setKeepViewport(boolean value) {
        // Writes keepPosition, read by isKeepPosition.
        this.keepPosition = value;
    }

    public void setResetPosition(boolean value) {
        // Same field as setNeedResetPosition.
        this.needResetPosition = value;
    }

    public void setLayoutMode(int value) {
        // Writes layoutType, read by getLayoutType.
        this.layoutType = value;
    }

    public void setDisplayMode(int value) {
        // Writes displayType, read by getDisplayType.
        this.displayType = value;
    }

    public void setDrawMode(int value) {
        // Writes chartDrawType, read by getChartDrawType.
        this.chartDrawType = value;
    }

    public void setMainColor(int value) {
        // Writes color, read by getColor.
        this.color = value;
    }

    public void setSimpleStyle(boolean value) {
        // Same field as setSimpleMode.
        this.simpleMode = value;
    }

    public void setSimpleAxis(boolean value) {
        // Writes compactStyle rather than simpleMode, so setSimpleAxis and setSimpleStyle are
        // independent of each other.
        this.compactStyle = value;
    }

    public void setTimeShare(boolean value) {
        this.timeChart = value;
    }

    public void setTimeShareAxis(boolean value) {
        // Same field as setTimeShare and setTimeShareStyle.
        this.timeChart = value;
    }

    public void setTimeShareStyle(boolean value) {
        this.timeChart = value;
    }

    public void setMiniChart(boolean value) {
        // Same field as setMiniMode.
        this.smallSize = value;
    }

    public void setTickUpdate(boolean value) {
        // Writes incrementalUpdate, read by isIncrementalUpdate.
        this.incrementalUpdate = value;
    }

    /** Time in seconds of the first bar a tick update redraws; -1 when the whole chart is new. */
    public void setUpdateFrom(long value) {
        this.updateFrom = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    /** Set while the loaded bars do not reach today, so ticks are not drawn onto them. */
    public void setTimeValid(boolean value) {
        this.timeValid = value;
    }

    /** Shows every technical event rather than only the selected one. */
    public void setDisplayAllEvent(boolean value) {
        this.displayAllEvent = value;
    }

    /** Number of series drawn: 1, or 2 when a compared ticker is shown. */
    public void setSeriesCount(int value) {
        this.seriesCount = value;
    }

    public void setScrollOffset(int value) {
        // Writes offsetCount, read by getOffsetCount.
        this.offsetCount = value;
    }

    public void setLeftPointCount(int value) {
        // Writes extraCount, read by getExtraCount.
        this.extraCount = value;
    }

    public void setPageSize(int value) {
        // Writes visibleLimit, replacing its default of 10.
        this.visibleLimit = value;
    }

    public void setEventIndex(int value) {
        // Same field as setJumpIndex, replacing its default of -1.
        this.jumpIndex = value;
    }

    public void setEventMinMax(int[] value) {
        // The array is kept by reference, and getFocusRange returns that same array.
        this.focusRange = value;
    }

    public void setOrderItems(List value) {
        this.orders = value;
    }

    public void setDealItems(List value) {
        // Same field as setDeals.
        this.filledOrders = value;
    }

    public void setDeals(List value) {
        this.filledOrders = value;
    }

    public void setExtraLines(List value) {
        // Writes tradeOrderLines as given, so null replaces the starting empty list.
        this.tradeOrderLines = value;
    }

    public void setShowExtendedHours(boolean value) {
        // Same field as setExtendedSession.
        this.extendedSession = value;
    }

    public void setExtendedSession(boolean value) {
        this.extendedSession = value;
    }

    public void setShowPositionLine(boolean value) {
        this.showPositionLine = value;
    }

    public void setShowCostLine(boolean value) {
        this.showCostLine = value;
    }

    public void setShowGrid(boolean value) {
        this.showGrid = value;
    }

    public void setShowLegend(boolean value) {
        this.showLegend = value;
    }

    public void setShowTitle(boolean value) {
        // Same field as setShowLegend and setShowLabel; the last call wins.
        this.showLegend = value;
    }

    public void setShowLabel(boolean value) {
        // Same field as setShowLegend and setShowTitle.
        this.showLegend = value;
    }

    public void setScaleEnabled(boolean value) {
        this.scaleEnabled = value;
    }

    public void setLoadingMore(boolean value) {
        this.loadingMore = value;
    }

    public void setCandleMode(boolean value) {
        this.candleMode = value;
    }

    public void setBackgroundColor(int value) {
        this.backgroundColor = value;
    }

    public void setEditable(boolean value) {
        this.editable = value;
    }

    public void setUpdateMode(int value) {
        this.updateMode = value;
    }

    public void setRefreshMode(int value) {
        this.refreshMode = value;
    }

    public void setScrollMode(int value) {
        this.scrollMode = value;
    }

    public void setLoadedCount(int value) {
        this.loadedCount = value;
    }

    public void setPosition(Integer value) {
        // Null clears the selected position.
        this.selectedPosition = value;
    }

    public void setSummaries(List value) {
        this.summaries = value;
    }

    public void setSummaryItems(List value) {
        // Same field as setSummaries.
        this.summaries = value;
    }

    public void setTouchEvents(List value) {
        this.touchEvents = value;
    }

    public void setMarkers(List value) {
        this.markers = value;
    }

    public void setChartTag(String value) {
        this.chartTag = value;
    }

    public void setDefaultQuery(boolean value) {
        this.defaultQuery = value;
    }

    public void setDefaultSelected(boolean value) {
        this.defaultSelected = value;
    }

    public void setGameMode(boolean value) {
        this.gameMode = value;
    }

    public void setFullRange(boolean value) {
        this.fullRange = value;
    }

    public void setLabelOffset(boolean value) {
        // Writes fullRange, the same field setFullRange writes.
        this.fullRange = value;
    }

    public void setStartIndex(int value) {
        this.startIndex = value;
    }

    public void setDataType(int value) {
        // Writes chartType, which getChartType reads.
        this.chartType = value;
    }

    public void setAllDay(boolean value) {
        this.allDay = value;
    }

    public void setSubPage(boolean value) {
        this.subPage = value;
    }

    public void setSubType(Integer value) {
        this.subType = value;
    }

    public void setTradeSupported(boolean value) {
        this.tradeSupported = value;
    }

    public void setRealTimeK(boolean value) {
        this.realTimeK = value;
    }

    public boolean isRealTimeData() {
        // Reads realTimeK, which setRealTimeK writes.
        return realTimeK;
    }

    public void setPageInside(int value) {
        this.pageInside = value;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public void setShowRanges(boolean value) {
        this.showRanges = value;
    }

    public void setShowDivider(boolean value) {
        this.showDivider = value;
    }

    public void setShowAxis(boolean value) {
        this.showAxis = value;
    }

    public void setShowTooltip(boolean value) {
        this.showTooltip = value;
    }

    public void setShowHighLow(boolean value) {
        this.showHighLow = value;
    }

    public void setShowDividends(boolean value) {
        this.showDividends = value;
    }

    public void setShowEarnings(boolean value) {
        this.showEarnings = value;
    }

    public void setShowSplits(boolean value) {
        this.showSplits = value;
    }

    public void setShowNews(boolean value) {
        this.showNews = value;
    }

    public void setShowDrawings(boolean value) {
        this.showDrawings = value;
    }

    public void setShowBuySell(boolean value) {
        this.showBuySell = value;
    }

    public void setShowExtraInfo(boolean value) {
        this.showExtraInfo = value;
    }

    public void setTickerScene(boolean value) {
        this.tickerScene = value;
    }

    public void setLabelSetting(boolean value) {
        this.labelSetting = value;
    }

    public void setLineSetting(boolean value) {
        this.lineSetting = value;
    }

    public void setMarkerSetting(boolean value) {
        this.markerSetting = value;
    }

    public String getTcTargetPrice() {
        return tcTargetPrice;
    }

    public boolean isBuySellHidden() {
        return buySellHidden;
    }

    public int getChartTimeType() {
        // Returns periodType, as getPeriodType and getTimeType do.
        return periodType;
    }

    public int getTimeType() {
        return periodType;
    }

    public int getDecimalCount() {
        // Returns decimal, as getDecimal, getPrecision and getPriceScale do.
        return decimal;
    }

    public int getPrecision() {
        return decimal;
    }

    public int getPriceScale() {
        return decimal;
    }

    public boolean isLatestData() {
        // Returns followLatest, as isFollowLatest does.
        return followLatest;
    }

    public boolean isShowTcEvents() {
        // Returns showEvent, as isShowEvent does.
        return showEvent;
    }

    public boolean isShowVwap() {
        // Returns showAvgPrice, as isShowAvgPrice does.
        return showAvgPrice;
    }

    /**
     * Whether the chart pages inside its own data (a page mode other than 0).
     */
    public boolean isPageInsideEnabled() {
        // Any non-zero value counts, negatives too: setPageInside(-1) and setPageInside(2) both
        // make this true, and only 0 makes it false.
        return pageInside != 0;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public void setTouchMode(int value) {
        // Stored as given; a fresh config reports touch mode 0.
        this.touchMode = value;
    }

    public void setShowEvents(boolean value) {
        this.showEvent = value;
    }

    public void setMiniMode(boolean value) {
        // Same field as setMiniChart.
        this.smallSize = value;
    }

    public void setLinkageEnabled(boolean value) {
        // Linkage starts enabled, so it stays on until this is called with false.
        this.linkageEnabled = value;
    }

    public boolean isShowBidAsk() {
        return showBidAsk;
    }

    public void setShowBidAsk(boolean showBidAsk) {
        this.showBidAsk = showBidAsk;
    }

    public float getTouchRange() {
        // Zero until setTouchRange writes it.
        return touchRange;
    }

    public void setTouchRange(float touchRange) {
        this.touchRange = touchRange;
    }

    public boolean isShowDate() {
        // False until setShowDate turns it on.
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    // The mini chart presenter's switches for one draw (BaseMiniChartPresenter.showChart and its
    // crosshair and trade-tip handling).
    private boolean intervalCrossEnabled;
    /**
     * Null until setCrossTimeText writes it; crossTime starts at 0 in the same way.
     */
    private String crossTimeText;
    private long crossTime;
    private boolean tradeTipShown;
    private boolean tcEventCleared;
    private boolean specialMode;
    private boolean showWaterLevel;
    private boolean buySellEnabled;
    private boolean showTradeBuySell;
    private boolean showCompanyEvent;
    private boolean showAuxiliaryLine;
    private boolean showChartDraw;
    private boolean showTd;
    private int secondRefreshTimes;
    private boolean mainIndicatorEnabled;
    private boolean landscape;

    /**
     * Whether the crosshair of intervals 101 and 102 (and style 503) snaps to a whole time bucket,
     * so the chart is redrawn only when the crossed bucket changes.
     */
    public boolean isIntervalCrossEnabled() {
        // False on a fresh config; the getter only reads this field.
        return intervalCrossEnabled;
    }

    /** The time text of the bucket under the crosshair (interval 101). */
    public void setCrossTimeText(String crossTimeText) {
        this.crossTimeText = crossTimeText;
    }

    /** The time under the crosshair in epoch milliseconds (interval 102). */
    public void setCrossTime(long crossTime) {
        this.crossTime = crossTime;
    }

    /** Set once the trade tips of the touched bar were shown. */
    public void setTradeTipShown(boolean tradeTipShown) {
        this.tradeTipShown = tradeTipShown;
    }

    /** Set when the selected TC event was cleared, so the viewport stays where it is. */
    public void setTcEventCleared(boolean tcEventCleared) {
        this.tcEventCleared = tcEventCleared;
    }

    /** A special chart (no trade, alert or indicator overlays). */
    public void setSpecialMode(boolean specialMode) {
        this.specialMode = specialMode;
    }

    public void setShowWaterLevel(boolean showWaterLevel) {
        this.showWaterLevel = showWaterLevel;
    }

    /** Whether buy/sell records may be shown at all, whatever the special mode. */
    public void setBuySellEnabled(boolean buySellEnabled) {
        this.buySellEnabled = buySellEnabled;
    }

    public void setShowTradeBuySell(boolean showTradeBuySell) {
        this.showTradeBuySell = showTradeBuySell;
    }

    public void setShowCompanyEvent(boolean showCompanyEvent) {
        this.showCompanyEvent = showCompanyEvent;
    }

    public void setShowAuxiliaryLine(boolean showAuxiliaryLine) {
        this.showAuxiliaryLine = showAuxiliaryLine;
    }

    public void setShowChartDraw(boolean showChartDraw) {
        this.showChartDraw = showChartDraw;
    }

    /** Whether the TD sequential marks are drawn. */
    public void setShowTd(boolean showTd) {
        this.showTd = showTd;
    }

    /** How many times a second-level chart refreshes per interval. */
    public void setSecondRefreshTimes(int secondRefreshTimes) {
        this.secondRefreshTimes = secondRefreshTimes;
    }

    public void setMainIndicatorEnabled(boolean mainIndicatorEnabled) {
        this.mainIndicatorEnabled = mainIndicatorEnabled;
    }

    /** The chart is shown full screen in landscape. */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    // The fund trend chart's options (FundChartPresenter.configureChart): the names of the
    // indicators drawn (null for none), the quote type the values are shown in (1001 trend, 1002
    // fixed interval), the price axis, dragging and the area fill under the line.
    private List indicatorNames;
    /**
     * Zero until setQuoteType writes it, which is neither of the two quote types the comment above
     * names.
     */
    private int quoteType;
    /**
     * The price axis and dragging start on and the area fill starts off.
     */
    private boolean showYAxis = true;
    private boolean dragEnabled = true;
    private boolean fillArea;

    /**
     * Null on a fresh config, which stands for no indicators.
     */
    public List getIndicatorNames() {
        return indicatorNames;
    }

    public void setIndicatorNames(List indicatorNames) {
        this.indicatorNames = indicatorNames;
    }

    public int getQuoteType() {
        return quoteType;
    }

    public void setQuoteType(int quoteType) {
        this.quoteType = quoteType;
    }

    public boolean isShowYAxis() {
        return showYAxis;
    }

    public void setShowYAxis(boolean showYAxis) {
        this.showYAxis = showYAxis;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isFillArea() {
        return fillArea;
    }

    public void setFillArea(boolean fillArea) {
        this.fillArea = fillArea;
    }

    // The one main (501 line) and one sub indicator (601) a single-indicator chart shows (the
    // replay chart, ReplayChartBuilder).
    private int mainIndicator;
    /**
     * Zero until setSubIndicator writes it, like mainIndicator.
     */
    private int subIndicator;

    public int getMainIndicator() {
        return mainIndicator;
    }

    public void setMainIndicator(int mainIndicator) {
        this.mainIndicator = mainIndicator;
    }

    public int getSubIndicator() {
        return subIndicator;
    }

    public void setSubIndicator(int subIndicator) {
        this.subIndicator = subIndicator;
    }
}

/*
 * Keeps one shared instance, created lazily under double-checked locking, holding the chart
 * colours, label texts, metrics and cached tip styles. A screen hands it a theme through
 * setGridStyle, which copies the theme's colours into the palette and empties both tip style
 * caches so they are rebuilt from the new colours. The up and down colours, and every buy, sell,
 * rise, fall, bid, ask, button and gradient colour derived from them, are read from the grid style
 * itself. The other single colours come from the palette at call time. Log lines go to the Logger
 * the app set, or to Android's log when none is set.
 */
package com.talvidor.financechats.config;

import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;

import com.talvidor.financechats.R;
import com.talvidor.financechats.common.ChartStyle;

import java.util.Locale;

/**
 * Process-wide look of the charts: the theme's grid style (set by the screens that show charts),
 * the colour palette, the label texts and the sizes, with the switches of the chart behaviour.
 * The various getters for colour groups (theme, cross, line, indicator colours ...) all answer from
 * the one palette, the text groups from the one set of labels and the size groups from the one set
 * of metrics.
 */
public class ChartSettings {
    /**
     * Tag of the fallback log lines only; a set Logger receives the caller's own tag instead.
     */
    private static final String TAG = "chart_log";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * object, not a partly constructed one.
     */
    private static volatile ChartSettings instance;

    public final ChartStyle.ColorPalette colorPalette = new ChartStyle.ColorPalette();
    /**
     * The same object as colorPalette, so a write through either name is seen through both.
     */
    public final ChartStyle.ColorPalette globalColorConfig = colorPalette;
    private final ChartStyle.LabelText labelText = new ChartStyle.LabelText();
    private final ChartStyle.ChartMetrics metrics = new ChartStyle.ChartMetrics();
    /**
     * The same object as metrics; getLineWidth and getGridWidth read from it too.
     */
    public final ChartStyle.ChartMetrics axisStyle = metrics;
    private final ChartStyle.StyleConfig style = new ChartStyle.StyleConfig();
    /**
     * Tip styles cached by tip type; entries keep the colours they were built with until
     * setGridStyle clears the cache.
     */
    private final SparseArray<ChartStyle.SeriesStyle> seriesStyles = new SparseArray<>();
    private final SparseArray<ChartStyle.SeriesStyle> miniSeriesStyles = new SparseArray<>();
    /**
     * A default style until a screen calls setGridStyle; getUpColor, getDownColor and
     * getLabelColor read straight from it, not from the palette.
     */
    private ChartStyle.GridStyle gridStyle = new ChartStyle.GridStyle();

    // State shared by the fund and quote screens.
    public boolean usFundSelected;
    public boolean quoteTypeChanged;
    public int intervalType;
    public boolean usePageCount;
    public int pageCount;
    public long lastTimestamp;
    public long lastUpdateTime;
    /**
     * Starts true.
     */
    public boolean isLandscapeEnabled = true;

    private boolean vibrationEnabled = true;
    private Locale locale = Locale.getDefault();
    private int regionId;
    private int count;

    /**
     * The first check skips the lock once the instance exists; the second, under the lock, keeps
     * two racing first callers from each building one.
     */
    public static ChartSettings getInstance() {
        if (instance == null) {
            synchronized (ChartSettings.class) {
                if (instance == null) {
                    instance = new ChartSettings();
                }
            }
        }
        return instance;
    }

    /** Where the chart library's log lines go; the app sets one at start-up. */
    public interface Logger {
        void log(String tag, String message);

        void logError(Throwable error, String message);
    }

    /**
     * Volatile so a Logger set on one thread is used by log calls on any other thread.
     */
    private static volatile Logger logger;

    public static void setLogger(Logger chartLogger) {
        logger = chartLogger;
    }

    public static void log(String tag, String message) {
        // Reads the field once so the null check and the call use the same Logger even if
        // setLogger runs in between.
        Logger current = logger;
        if (current != null) {
            current.log(tag, message);
        } else {
            // Without a Logger, the caller's tag is put in front of the message under this class's
            // own tag.
            Log.d(TAG, tag + " " + message);
        }
    }

    public static void logError(Throwable error, String message) {
        Logger current = logger;
        if (current != null) {
            current.logError(error, message);
        } else {
            Log.e(TAG, message, error);
        }
    }

    // ---- theme ----

    /**
     * Takes the theme's colours: up and down colours, text, axis and background.
     */
    public void setGridStyle(ChartStyle.GridStyle gridStyle) {
        // A null style is ignored: the previous theme's colours and the cached tip styles stay as
        // they were.
        if (gridStyle == null) {
            return;
        }
        this.gridStyle = gridStyle;
        // Both the general text colour and the axis text colour take the axis label colour, and
        // grid, grid style and border all take the axis colour.
        colorPalette.textColor.value = gridStyle.axisLabelColor;
        colorPalette.axisTextColor.value = gridStyle.axisLabelColor;
        colorPalette.gridLineColor.value = gridStyle.axisColor;
        colorPalette.gridStyle.value = gridStyle.axisColor;
        colorPalette.borderColor.value = gridStyle.axisColor;
        colorPalette.upTextColor.value = gridStyle.upColor;
        colorPalette.downTextColor.value = gridStyle.downColor;
        colorPalette.positiveColor.value = gridStyle.upColor;
        colorPalette.negativeColor.value = gridStyle.downColor;
        // Cached tip styles copied the old palette's colours when built; without clearing, tips
        // would keep the previous theme's colours.
        seriesStyles.clear();
        miniSeriesStyles.clear();
    }

    /**
     * Same as setGridStyle, including the null check and the cache clearing.
     */
    public void applyGridStyle(ChartStyle.GridStyle gridStyle) {
        setGridStyle(gridStyle);
    }

    public void setGuideLineStyle(ChartStyle.GridStyle gridStyle) {
        setGridStyle(gridStyle);
    }

    // ---- colour groups ----

    public ChartStyle.ColorPalette getColorPalette() {
        // This and the other colour group getters return the same instance, so a change made
        // through any of them is seen by all.
        return colorPalette;
    }

    public ChartStyle.ColorPalette getColors() {
        return colorPalette;
    }

    public ChartStyle.ColorPalette getThemeColors() {
        return colorPalette;
    }

    public ChartStyle.ColorPalette getCrossConfig() {
        return colorPalette;
    }

    public ChartStyle.ColorPalette getLineColors() {
        return colorPalette;
    }

    public ChartStyle.ColorPalette getColorConfig() {
        return colorPalette;
    }

    public ChartStyle.ColorPalette getGeneralStyle() {
        return colorPalette;
    }

    public ChartStyle.ColorPalette getSettings() {
        return colorPalette;
    }

    public ChartStyle.ColorPalette getChartStyle() {
        return colorPalette;
    }

    public ChartStyle.ColorPalette getGlobalColorConfig() {
        return colorPalette;
    }

    // ---- text groups ----

    public ChartStyle.LabelText getLabelText() {
        return labelText;
    }

    public ChartStyle.LabelText getLabels() {
        return labelText;
    }

    public ChartStyle.LabelText getTradeTexts() {
        return labelText;
    }

    public ChartStyle.LabelText getTextConfig() {
        return labelText;
    }

    public ChartStyle.LabelText getIndicatorStyle() {
        return labelText;
    }

    // ---- size groups ----

    public ChartStyle.ChartMetrics getChartMetrics() {
        return metrics;
    }

    public ChartStyle.ChartMetrics getMetrics() {
        return metrics;
    }

    public ChartStyle.ChartMetrics getPointSetting() {
        return metrics;
    }

    public ChartStyle.ChartMetrics getLayoutConfig() {
        return metrics;
    }

    public ChartStyle.StyleConfig getStyle() {
        return style;
    }

    public float getLineWidth() {
        return metrics.lineWidth;
    }

    public float getGridWidth() {
        return metrics.gridStrokeWidth;
    }

    // ---- single colours ----

    public int getUpColor() {
        // Reads the grid style rather than colorPalette.positiveColor, so a direct write to the
        // palette does not change this colour.
        return gridStyle.upColor;
    }

    public int getDownColor() {
        return gridStyle.downColor;
    }

    /**
     * The crypto flag is ignored here; the overloads that take it give the same colour as those
     * without it.
     */
    public int getUpColor(boolean crypto) {
        return getUpColor();
    }

    public int getDownColor(boolean crypto) {
        return getDownColor();
    }

    public int getIncreaseColor() {
        return getUpColor();
    }

    public int getDecreaseColor() {
        return getDownColor();
    }

    public int getIncreaseColor(boolean crypto) {
        return getUpColor();
    }

    public int getDecreaseColor(boolean crypto) {
        return getDownColor();
    }

    public int getRiseColor() {
        return getUpColor();
    }

    public int getFallColor() {
        return getDownColor();
    }

    public int getRiseColor(boolean crypto) {
        return getUpColor(crypto);
    }

    public int getFallColor(boolean crypto) {
        return getDownColor(crypto);
    }

    /**
     * Buy, bid and left button use the up colour; sell, ask and right button use the down colour.
     */
    public int getBuyColor() {
        return getUpColor();
    }

    public int getSellColor() {
        return getDownColor();
    }

    public int getBuyColor(boolean crypto) {
        return getUpColor(crypto);
    }

    public int getSellColor(boolean crypto) {
        return getDownColor(crypto);
    }

    public int getBidColor() {
        return getUpColor();
    }

    public int getAskColor() {
        return getDownColor();
    }

    public int getLeftButtonColor() {
        return getUpColor();
    }

    public int getRightButtonColor() {
        return getDownColor();
    }

    public int getLeftButtonColor(boolean crypto) {
        return getUpColor(crypto);
    }

    public int getRightButtonColor(boolean crypto) {
        return getDownColor(crypto);
    }

    /**
     * Keeps the colour's red, green and blue and replaces its alpha with ratio times 255, rounded;
     * 0.2 gives round(51.0) = 51, 0 gives full transparency.
     */
    private static int alpha(int color, float ratio) {
        return Color.argb(Math.round(255 * ratio), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A gradient from the up colour at 20% opacity down to fully transparent.
     */
    public int getUpGradientStartColor(boolean crypto) {
        return alpha(getUpColor(), 0.2f);
    }

    public int getUpGradientEndColor(boolean crypto) {
        return alpha(getUpColor(), 0f);
    }

    public int getDownGradientStartColor(boolean crypto) {
        return alpha(getDownColor(), 0.2f);
    }

    public int getDownGradientEndColor(boolean crypto) {
        return alpha(getDownColor(), 0f);
    }

    /**
     * Always passes false, which makes no difference since the flag is not used.
     */
    public int getRiseGradientStartColor() {
        return getUpGradientStartColor(false);
    }

    public int getRiseGradientEndColor() {
        return getUpGradientEndColor(false);
    }

    public int getFallGradientStartColor() {
        return getDownGradientStartColor(false);
    }

    public int getFallGradientEndColor() {
        return getDownGradientEndColor(false);
    }

    /**
     * Palette values are read at call time, so they follow setGridStyle and any direct palette
     * write.
     */
    public int getDefaultLineColor() {
        return colorPalette.primaryLine.value;
    }

    public int getNeutralColor() {
        return colorPalette.crossLineColor.value;
    }

    public int getOutlineColor() {
        return colorPalette.borderColor.value;
    }

    public int getDashedLineColor() {
        return colorPalette.crossLineColor.value;
    }

    public int getTipLineColor() {
        return colorPalette.crossLineColor.value;
    }

    /**
     * Matches getTextColor after setGridStyle, but stays on the theme value if the palette's text
     * colour is later written directly.
     */
    public int getLabelColor() {
        return gridStyle.axisLabelColor;
    }

    public int getTextColor() {
        return colorPalette.textColor.value;
    }

    public int getCrossTextColor() {
        return colorPalette.crossColor.value;
    }

    public int getEventMarkUpColor() {
        return colorPalette.markerColor.value;
    }

    public int getTrendMarkUpColor() {
        return colorPalette.tradeMarkerColor.value;
    }

    public int getMainCircleColor(boolean crypto) {
        return colorPalette.circleNormalColor.value;
    }

    public int getSubCircleColor(boolean crypto) {
        return colorPalette.circleHaloColor.value;
    }

    public int getVolumeProfileColor() {
        return colorPalette.volumeColor.value;
    }

    /**
     * Number of price levels of the volume profile.
     */
    public int getVolumeProfileLevels() {
        // A fixed count, not taken from any setting.
        return 24;
    }

    // ---- series styles of the tips and markers, by tip type ----

    private ChartStyle.SeriesStyle series(SparseArray<ChartStyle.SeriesStyle> cache, int tipType, float sizeDp) {
        // Builds a style for a tip type on first request and caches it; later calls return the
        // same object, so a change by one caller is seen by the next.
        ChartStyle.SeriesStyle seriesStyle = cache.get(tipType);
        if (seriesStyle == null) {
            seriesStyle = new ChartStyle.SeriesStyle(tipType);
            seriesStyle.color = colorPalette.markerColor.value;
            seriesStyle.lineColor = colorPalette.crossLineColor.value;
            seriesStyle.textColor = Color.WHITE;
            seriesStyle.width = metrics.lineWidth;
            // The size in dp becomes pixels by the system display density; 8 dp at density 2.0
            // gives a radius of 16 px.
            seriesStyle.radius = sizeDp * Resources.getSystem().getDisplayMetrics().density;
            seriesStyle.setValue(metrics.textSize);
            seriesStyle.enabled = true;
            cache.put(tipType, seriesStyle);
        }
        return seriesStyle;
    }

    public ChartStyle.SeriesStyle getSeriesStyle(int tipType) {
        // Main charts use an 8 dp radius; the mini charts keep a separate cache with 5 dp, so one
        // tip type has two styles.
        return series(seriesStyles, tipType, 8f);
    }

    public ChartStyle.SeriesStyle getMiniSeriesStyle(int tipType) {
        return series(miniSeriesStyles, tipType, 5f);
    }

    /**
     * Buy tips take the up colour and sell tips the down colour.
     */
    public ChartStyle.SeriesStyle getBuySellStyle(int tipType) {
        // Writes into the cached style, so later getSeriesStyle calls for this tip type return the
        // buy or sell colour as well.
        ChartStyle.SeriesStyle seriesStyle = getSeriesStyle(tipType);
        // Any tip type other than TIP_TYPE_SELL gets the buy colour.
        seriesStyle.color = tipType == MiniBuySellMarker.TIP_TYPE_SELL ? getSellColor() : getBuyColor();
        return seriesStyle;
    }

    // ---- icons ----

    /**
     * The icons of the order marks on a chart: the mark itself and its edit, confirm, revert,
     * cancel and confirm-cancel buttons.
     */
    public static class OrderIcons {
        /**
         * Drawable resource ids; each field is public, so a screen can swap one icon without
         * touching the others.
         */
        public int markerIcon = R.drawable.financechats_ic_order_marker;
        public int editIcon = R.drawable.financechats_ic_order_edit;
        public int confirmIcon = R.drawable.financechats_ic_order_confirm;
        public int revertIcon = R.drawable.financechats_ic_order_revert;
        public int cancelIcon = R.drawable.financechats_ic_order_cancel;
        public int confirmCancelIcon = R.drawable.financechats_ic_order_confirm_cancel;
    }

    public final OrderIcons icons = new OrderIcons();

    public int getLastTickerIcon() {
        return R.drawable.financechats_ic_last_ticker;
    }

    public int getNextTickerIcon() {
        return R.drawable.financechats_ic_next_ticker;
    }

    public int getLocationIcon() {
        return R.drawable.financechats_ic_location;
    }

    // ---- switches ----

    public boolean isPad() {
        // A device counts as a pad when its smallest screen width is 600 dp or more, read from the
        // system configuration.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean isPadMode() {
        return isPad();
    }

    /**
     * The switches from here to isDayTimeEnabled give fixed answers, apart from isCompact and
     * isAutoAdjustHeight, which follow isPad.
     */
    public boolean isTradeLocked() {
        return false;
    }

    public boolean isNestedScrollEnabled() {
        return true;
    }

    public boolean isGradientEnabled() {
        return true;
    }

    /**
     * Always the opposite of isPad, so a device is either compact or a pad.
     */
    public boolean isCompact() {
        return !isPad();
    }

    public boolean isAutoAdjustHeight() {
        return isPad();
    }

    public boolean isAutoLoadMore() {
        return true;
    }

    public boolean isCrossAlignRight() {
        return false;
    }

    public boolean isCrossLabelEnabled() {
        return true;
    }

    public boolean isCrossPointVisible() {
        return true;
    }

    public boolean isCrossTimeEnabled() {
        return true;
    }

    public boolean isCrossValueEnabled() {
        return true;
    }

    public boolean isDayTimeEnabled() {
        return true;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    /**
     * True until setVibrationEnabled(false) is called.
     */
    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    /**
     * Starts as the default locale at the moment the instance is created; later changes to the
     * system default do not reach it.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

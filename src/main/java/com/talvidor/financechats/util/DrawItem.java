/*
 * Configures MPAndroidChart data sets (line, candle, bar and the app's own subclasses) for
 * drawing, and turns an event's mark-ups into IndicatorData for overlays. Colors, widths and
 * defaults are read from the ChartSettings singleton on each call, and nothing else is shared
 * between calls. The price-line stylers work in layers: styleDefaultLine sets a base look, the
 * config's chart style then picks an area, two-color or trend look, and the trend branch adds a
 * direction color plus a gradient from applyGradientFill. buildEventIndicator finds one event by
 * id, passes its trend and event mark-ups through fillMarkUps, and then adds the target-price
 * regions. Translucent colors come from withAlpha, which scales a 0..1 ratio and hands the result
 * to withAlphaValue.
 */
package com.talvidor.financechats.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.talvidor.financechats.chart2.ChartLine;
import com.talvidor.financechats.chart2.IndicatorData;
import com.talvidor.financechats.chart2.KLineDataSet;
import com.talvidor.financechats.chart.viewmodel.BaseChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.chart.viewmodel.crypto.CryptoChartState;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.data.LineIndicatorData;
import com.talvidor.financechats.uschart.data.PriceDataSet;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.model.MarkUp;
import com.talvidor.financechats.uschart.data.model.MarkUpPoint;
import com.talvidor.financechats.uschart.data.model.TargetPriceMarkUp;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.style.StyleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no fields, so every call works from its arguments and the
 * ChartSettings singleton.
 */
public class DrawItem {
    /**
     * Maps the highlight flags to the event id the price data set should select. "all" wins
     * whenever highlightAll is true, an empty or null id becomes null so nothing is selected, and
     * any other id passes through unchanged.
     */
    public static String resolveSelection(boolean highlightAll, String selectedId) {
        if (highlightAll) return "all";
        return TextUtils.isEmpty(selectedId) ? null : selectedId;
    }

    /**
     * A null color or width falls back to the settings default, so a caller can override one and
     * keep the other.
     */
    public static void styleLine(LineDataSet dataSet, Integer color, Float width) {
        ChartSettings settings = ChartSettings.getInstance();
        dataSet.setDrawCircles(false);
        dataSet.setFillAlpha(1);
        dataSet.setLineWidth(width != null ? width : settings.getLineWidth());
        if (color != null) {
            dataSet.setColor(color);
        } else {
            dataSet.setColor(settings.getDefaultLineColor());
        }
        // The fill gradient runs between two zero ARGB ints, which Android draws as fully
        // transparent.
        dataSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0}));
        dataSet.setValueTextSize(10.0f);
        dataSet.setDrawValues(false);
        dataSet.setDrawHighlightIndicators(false);
    }

    /**
     * Base look for the price-line stylers below, which call it first and then override fill and
     * colors. It turns filling on and disables highlighting, so a later branch must call
     * setDrawFilled(false) to switch filling off.
     */
    public static void styleDefaultLine(LineDataSet dataSet) {
        ChartSettings settings = ChartSettings.getInstance();
        dataSet.setDrawCircles(false);
        dataSet.setFillAlpha(1);
        dataSet.setLineWidth(settings.getLineWidth());
        dataSet.setColor(settings.getDefaultLineColor());
        dataSet.setDrawFilled(true);
        dataSet.setValueTextSize(10.0f);
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setHighlightEnabled(false);
    }

    /**
     * Like styleDefaultLine, but filling, icons and highlighting are left as they were on the data
     * set.
     */
    public static void styleSecondaryLine(LineDataSet dataSet) {
        ChartSettings chartSettings = ChartSettings.getInstance();
        dataSet.setDrawCircles(false);
        dataSet.setFillAlpha(1);
        dataSet.setLineWidth(chartSettings.getLineWidth());
        dataSet.setColor(ChartSettings.getInstance().getDefaultLineColor());
        dataSet.setValueTextSize(10.0f);
        dataSet.setDrawValues(false);
        dataSet.setDrawHighlightIndicators(false);
    }

    /**
     * A 1 dp line, converted by ChartUtils.dpToPx, in the settings outline color, with no
     * highlighting, circles or value labels.
     */
    public static void styleOutline(LineDataSet dataSet) {
        dataSet.setColors(new int[]{ChartSettings.getInstance().getOutlineColor()});
        dataSet.setLineWidth(ChartUtils.dpToPx(1.0f));
        dataSet.setDrawCircles(false);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);
    }

    public static void styleDashedLine(LineDataSet dataSet) {
        dataSet.setColors(new int[]{ChartSettings.getInstance().getDashedLineColor()});
        dataSet.setDrawCircles(false);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(ChartUtils.dpToPx(1.0f));
        // MPAndroidChart's enableDashedLine takes line length, space length and phase: here 8
        // drawn, 4 gap, phase 2.
        dataSet.enableDashedLine(8f, 4f, 2f);
    }

    /**
     * Sets only width, circles, highlighting and values, and leaves the color to the caller.
     */
    public static void styleOutlineIndicator(LineIndicatorData dataSet) {
        dataSet.setLineWidth(ChartUtils.dpToPx(1.0f));
        dataSet.setDrawCircles(false);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);
    }

    /**
     * The third argument picks the rise and fall colors from settings, and the second picks hollow
     * or solid rising candles; falling candles are always filled.
     */
    public static void styleBars(com.github.mikephil.charting.data.CandleDataSet dataSet, boolean isLongStrategy, boolean isDarkMode) {
        resetDataSetFlags(dataSet);
        ChartSettings settings = ChartSettings.getInstance();
        int positiveColor = settings.getIncreaseColor(isDarkMode);
        int negativeColor = settings.getDecreaseColor(isDarkMode);
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        // Neutral candles, where open equals close, take the rising color instead of a color of
        // their own.
        dataSet.setNeutralColor(positiveColor);
        dataSet.setIncreasingColor(positiveColor);
        // A true isLongStrategy draws rising candles as outlines (STROKE), which gives hollow
        // candles; false fills them.
        if (isLongStrategy) {
            dataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        } else {
            dataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        }
        dataSet.setDecreasingColor(negativeColor);
        dataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        dataSet.setShowCandleBar(true);
        dataSet.setShadowWidth(1F);
    }

    /**
     * Styles the set through styleBars and then lets extraFlag decide whether the candle shadows
     * take the body color.
     */
    public static void styleBarsWithFlag(com.github.mikephil.charting.data.CandleDataSet dataSet, boolean isLongStrategy, boolean isDarkMode, boolean extraFlag) {
        styleBars(dataSet, isLongStrategy, isDarkMode);
        dataSet.setShadowColorSameAsCandle(extraFlag);
    }

    /**
     * The mini chart's plain candles: the default rise/fall look, the highlight state, and value
     * texts with the price's decimals (two in percent mode, where the candles hold change ratios).
     */
    public static void configureCandle(KLineDataSet dataSet, int decimal, boolean highlighted, boolean percentMode) {
        // Passing false for both flags gives filled rising candles and the color pair selected by
        // false.
        styleBars(dataSet, false, false);
        dataSet.setHighlighted(highlighted);
        dataSet.setValueFormatter(new DefaultValueFormatter(percentMode ? 2 : decimal));
    }

    /**
     * The volume bars under the mini chart: no values, no icons, no highlight.
     */
    public static void configureVolume(BarDataSet set) {
        // resetDataSetFlags turns off highlighting and value labels; icons are switched off
        // separately because that helper does not touch them.
        resetDataSetFlags(set);
        set.setDrawIcons(false);
    }

    /**
     * The config's hollow flag goes into the isLongStrategy slot of styleBars, which yields hollow
     * rising candles, and its crypto flag goes into the color slot; the shadow flag decides shadow
     * color. The range and chart-type data come from the view model, and the calls after it repeat
     * or extend what styleBars set.
     */
    public static void applyCandleStyle(KLineDataSet dataSet, ChartConfig config, boolean isDark, BaseChartViewModel viewModel) {
        styleBarsWithFlag(dataSet, config.isHollowCandle(), config.isCrypto(), config.isCandleShadowSameColor());
        dataSet.setAfRanges(viewModel.getAFRanges());
        dataSet.setChartType(viewModel.getChartType());
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setRoundedCandles(false);
        dataSet.setDarkMode(isDark);
        dataSet.setDrawBorder(config.isCandleBorderEnabled());
    }

    /**
     * Takes the same steps as applyCandleStyle, except that the crypto color choice comes from the
     * CryptoChartState instead of the config.
     */
    public static void applyCryptoCandleStyle(KLineDataSet dataSet, ChartConfig config, boolean isDark, CryptoChartState viewModel) {
        styleBarsWithFlag(dataSet, config.isHollowCandle(), viewModel.isCrypto(), config.isCandleShadowSameColor());
        dataSet.setAfRanges(viewModel.getAFRanges());
        dataSet.setChartType(viewModel.getChartType());
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setRoundedCandles(false);
        dataSet.setDarkMode(isDark);
        dataSet.setDrawBorder(config.isCandleBorderEnabled());
    }

    /**
     * Shared first step for candle and bar sets: no highlighting and no value labels. Callers then
     * add their type-specific settings.
     */
    public static void resetDataSetFlags(DataSet dataSet) {
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);
    }

    /**
     * Line mode 1 and drawBars false are LineIndicatorData's own switches. The line is always made
     * visible, uses the settings width and takes the caller's color.
     */
    public static void styleIndicatorLine(LineIndicatorData dataSet, int color) {
        ChartSettings settings = ChartSettings.getInstance();
        dataSet.setDrawCircles(false);
        dataSet.setLineMode(1);
        dataSet.setLineWidth(settings.getLineWidth());
        dataSet.setColor(color);
        dataSet.setDrawFilled(false);
        dataSet.setValueTextSize(10.0f);
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setHighlightEnabled(false);
        dataSet.setVisible(true);
        dataSet.setDrawBars(false);
    }

    /**
     * Styles the classic chart's main price line in a fixed order: the base line look, then
     * selection and ranges, then one of three looks chosen by config.getChartStyle(). Area style
     * fills a gradient between the config's area colors, two-color style puts the rise and fall
     * colors in a StyleConfig with no fill, and any other style gives a trend line. trendIsUp
     * matters only in that last case, and only through its sign.
     */
    public static void styleClassicItem(PriceDataSet dataSet, ChartConfig config, int trendIsUp, ClassicChartViewModel viewModel) {
        ChartSettings settings = ChartSettings.getInstance();
        styleDefaultLine(dataSet);
        // The view model's chart type is set again below, so that later value is the one that
        // stays.
        dataSet.setChartType(config.getChartType());
        dataSet.setSelectedEventId(DrawItem.resolveSelection(config.isHighlightAll(), config.getSelectedEventId()));
        dataSet.setBaseValue(config.getBaseValue());
        dataSet.setVisible(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawIcons(false);
        dataSet.setNbStartIndex(viewModel.getNbStartIndex());
        dataSet.setAFRanges(viewModel.getAFRanges());
        dataSet.setChartType(viewModel.getChartType());
        int types = config.getChartStyle();
        if (ChartCalc.isAreaStyle(types)) {
            dataSet.setDrawFilled(true);
            GradientDrawable drawable;
            int[] colors = new int[]{config.getAreaStartColor(), config.getAreaEndColor()};
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            dataSet.setFillDrawable(drawable);
            dataSet.setUseStyleColor(true);
            dataSet.setAreaStyle(true);
            StyleConfig styleConfig = new StyleConfig();
            dataSet.setStyleConfig(styleConfig);
        } else if (ChartCalc.isTwoColorStyle(types)) {
            dataSet.setDrawFilled(false);
            dataSet.setFillDrawable((Drawable) null);
            dataSet.setUseStyleColor(false);
            dataSet.setTwoColorStyle(true);
            StyleConfig styleConfig = new StyleConfig();
            styleConfig.setIncreaseColor(settings.getIncreaseColor(config.isCrypto()));
            styleConfig.setDecreaseColor(settings.getDecreaseColor(config.isCrypto()));
            styleConfig.setShowGradient(false);
            styleConfig.setUseTrendColor(true);
            dataSet.setStyleConfig(styleConfig);
        } else {
            dataSet.setDrawFilled(false);
            dataSet.setFillDrawable((Drawable) null);
            int lineColor;
            // The sign of trendIsUp picks the line color: positive gives the rise color, negative
            // the fall color, zero the neutral color. For example, -3 gives the decrease color.
            if (trendIsUp > 0) {
                lineColor = settings.getIncreaseColor(config.isCrypto());
                dataSet.setColor(lineColor);
            } else if (trendIsUp < 0) {
                lineColor = settings.getDecreaseColor(config.isCrypto());
                dataSet.setColor(lineColor);
            } else {
                dataSet.setColor(settings.getNeutralColor());
            }
            StyleConfig styleConfig = new StyleConfig();
            dataSet.setStyleConfig(styleConfig);
            // Monochrome replaces the color chosen above with the default line color. This call
            // then sets no increase flag, trend color or trend fill.
            if (config.isMonochrome()) {
                dataSet.setColor(ChartSettings.getInstance().getDefaultLineColor());
                dataSet.setUseStyleColor(false);
            } else {
                // Here the direction comes from the view model, not from trendIsUp: a value of 0
                // counts as up and -0.5 as down.
                float cur = viewModel.isIncrease();
                boolean isUp = cur >= 0;
                // Non-classic models clear the direction, make the trend color transparent and remove
                // the gradient drawable. Classic models get a color and gradient that follow
                // direction.
                if (!viewModel.isClassicsModel()) {
                    dataSet.setUseStyleColor(true);
                    dataSet.setIncrease(null);
                    dataSet.setTrendColor(Color.TRANSPARENT);
                    dataSet.setDrawFilled(true);
                    dataSet.setTrendFill((Drawable) null);
                } else {
                    dataSet.setUseStyleColor(false);
                    dataSet.setIncrease(isUp);
                    boolean isDk = config.isCrypto();
                    lineColor = isUp ? settings.getIncreaseColor(isDk) : settings.getDecreaseColor(isDk);
                    dataSet.setTrendColor(lineColor);
                    // applyGradientFill turns filling back on after the earlier branch switched it
                    // off, and sets the trend fill for this direction.
                    applyGradientFill(dataSet, config, isUp);
                }
                applyBaseStyle(dataSet, config, isUp);
            }
        }
    }

    /**
     * Chart-view variant of styleClassicItem without the trendIsUp color and monochrome steps, so
     * the fallback style always depends on the view model's direction and classic-chart flag.
     */
    public static void styleChartItem(PriceDataSet dataSet, ChartConfig config, ChartViewModel viewModel) {
        ChartSettings settings = ChartSettings.getInstance();
        styleDefaultLine(dataSet);
        // Replaced below by the view model's chart type, which is set later.
        dataSet.setChartType(config.getChartType());
        dataSet.setSelectedEventId(DrawItem.resolveSelection(config.isHighlightAll(), config.getSelectedEventId()));
        dataSet.setVisible(true);
        dataSet.setBaseValue(config.getBaseValue());
        dataSet.setAFRanges(viewModel.getAFRanges());
        dataSet.setNbStartIndex(viewModel.getNbStartIndex());
        dataSet.setChartType(viewModel.getChartType());
        int types = config.getChartStyle();
        if (ChartCalc.isAreaStyle(types)) {
            dataSet.setDrawFilled(true);
            GradientDrawable drawable;
            int[] colors = new int[]{config.getAreaStartColor(), config.getAreaEndColor()};
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            dataSet.setFillDrawable(drawable);
            dataSet.setUseStyleColor(true);
            dataSet.setAreaStyle(true);
            StyleConfig styleConfig = new StyleConfig();
            dataSet.setStyleConfig(styleConfig);
        } else if (ChartCalc.isTwoColorStyle(types)) {
            dataSet.setDrawFilled(false);
            dataSet.setFillDrawable((Drawable) null);
            dataSet.setUseStyleColor(false);
            dataSet.setTwoColorStyle(true);
            StyleConfig styleConfig = new StyleConfig();
            styleConfig.setIncreaseColor(settings.getIncreaseColor(config.isCrypto()));
            styleConfig.setDecreaseColor(settings.getDecreaseColor(config.isCrypto()));
            styleConfig.setShowGradient(false);
            styleConfig.setUseTrendColor(true);
            dataSet.setStyleConfig(styleConfig);
        } else {
            StyleConfig styleConfig = new StyleConfig();
            dataSet.setStyleConfig(styleConfig);

            // 0 counts as up; a negative value selects the fall color and the fall gradient.
            float cur = viewModel.isIncrease();
            boolean isUp = cur >= 0;
            // Non-classic charts get a null direction, a transparent trend color and no trend
            // fill, and switch to the style color. Classic charts take the direction color and its
            // gradient.
            if (!viewModel.isClassicChart()) {
                dataSet.setUseStyleColor(true);
                dataSet.setIncrease(null);
                dataSet.setTrendColor(Color.TRANSPARENT);
                dataSet.setDrawFilled(true);
                dataSet.setTrendFill((Drawable) null);
            } else {
                dataSet.setUseStyleColor(false);
                dataSet.setIncrease(isUp);
                boolean isDk = config.isCrypto();
                final int lineColor = isUp ? settings.getIncreaseColor(isDk) : settings.getDecreaseColor(isDk);
                dataSet.setTrendColor(lineColor);
                applyGradientFill(dataSet, config, isUp);
            }
            applyBaseStyle(dataSet, config, isUp);
        }
    }

    /**
     * Sets the same values as styleChartItem, only in a slightly different setter order, so the
     * two leave a data set in the same state.
     */
    public static void styleKlineItem(PriceDataSet dataSet, ChartConfig config, ChartViewModel viewModel) {
        ChartSettings settings = ChartSettings.getInstance();
        styleDefaultLine(dataSet);
        dataSet.setChartType(config.getChartType());
        dataSet.setSelectedEventId(DrawItem.resolveSelection(config.isHighlightAll(), config.getSelectedEventId()));
        dataSet.setBaseValue(config.getBaseValue());
        dataSet.setVisible(true);
        dataSet.setAFRanges(viewModel.getAFRanges());
        dataSet.setNbStartIndex(viewModel.getNbStartIndex());
        dataSet.setChartType(viewModel.getChartType());
        int types = config.getChartStyle();
        if (ChartCalc.isAreaStyle(types)) {
            dataSet.setDrawFilled(true);
            GradientDrawable drawable;
            int[] colors = new int[]{config.getAreaStartColor(), config.getAreaEndColor()};
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            dataSet.setFillDrawable(drawable);
            dataSet.setUseStyleColor(true);
            dataSet.setAreaStyle(true);
            StyleConfig styleConfig = new StyleConfig();
            dataSet.setStyleConfig(styleConfig);
        } else if (ChartCalc.isTwoColorStyle(types)) {
            dataSet.setDrawFilled(false);
            dataSet.setFillDrawable((Drawable) null);
            dataSet.setUseStyleColor(false);
            dataSet.setTwoColorStyle(true);
            StyleConfig styleConfig = new StyleConfig();
            styleConfig.setIncreaseColor(settings.getIncreaseColor(config.isCrypto()));
            styleConfig.setDecreaseColor(settings.getDecreaseColor(config.isCrypto()));
            styleConfig.setShowGradient(false);
            styleConfig.setUseTrendColor(true);
            dataSet.setStyleConfig(styleConfig);
        } else {
            StyleConfig styleConfig = new StyleConfig();
            dataSet.setStyleConfig(styleConfig);

            float cur = viewModel.isIncrease();
            boolean isUp = cur >= 0;
            if (!viewModel.isClassicChart()) {
                dataSet.setUseStyleColor(true);
                dataSet.setIncrease(null);
                dataSet.setTrendColor(Color.TRANSPARENT);
                dataSet.setDrawFilled(true);
                dataSet.setTrendFill((Drawable) null);
            } else {
                dataSet.setUseStyleColor(false);
                dataSet.setIncrease(isUp);
                boolean isDk = config.isCrypto();
                final int lineColor = isUp ? settings.getIncreaseColor(isDk) : settings.getDecreaseColor(isDk);
                dataSet.setTrendColor(lineColor);
                applyGradientFill(dataSet, config, isUp);
            }
            applyBaseStyle(dataSet, config, isUp);
        }
    }

    /**
     * Builds top-to-bottom gradients that fade from 40% to 0% opacity of the rise and fall colors,
     * and sets the one matching isUp as the trend fill. A null config selects the non-crypto color
     * pair. It also turns filling on, overriding any earlier setDrawFilled(false).
     */
    protected static void applyGradientFill(PriceDataSet dataSet, ChartConfig config, boolean isUp) {
        ChartSettings settings = ChartSettings.getInstance();
        final int upColor = settings.getIncreaseColor(config != null && config.isCrypto());
        final int upGradientStart = withAlpha(0.4f, upColor);
        final int upGradientMid = withAlpha(0f, upColor);
        withAlpha(0f, upColor);
        withAlpha(0.12f, upColor);
        GradientDrawable upGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{upGradientStart, upGradientMid});
        Drawable[] upLayers = new Drawable[]{upGrad};
        LayerDrawable upLayer = new LayerDrawable(upLayers);
        final int downColor = settings.getDecreaseColor(config != null && config.isCrypto());
        final int downGradientStart = withAlpha(0.4f, downColor);
        final int downGradientMid = withAlpha(0f, downColor);
        withAlpha(0f, downColor);
        withAlpha(0.12f, downColor);
        GradientDrawable downGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{downGradientStart, downGradientMid});
        Drawable[] downLayers = new Drawable[]{downGrad};
        LayerDrawable downLayer = new LayerDrawable(downLayers);
        dataSet.setDrawFilled(true);
        dataSet.setTrendFill(isUp ? upGrad : downGrad);
    }

    /**
     * Scales a 0..1 ratio to the 0..255 alpha byte, truncating the fraction: 0.4 gives 102, 0.2
     * gives 51, and 0.12 gives 30 (30.6 cut down).
     */
    public static int withAlpha(float alphaRatio, int color) {
        final int value = (int) (alphaRatio * 255);
        return withAlphaValue(value, color);
    }

    protected static void applyBaseStyle(PriceDataSet dataSet, ChartConfig config, boolean isUp) {
        // no-op
    }

    // Replaces the alpha byte of the color.
    public static int withAlphaValue(int alpha, int color) {
        // Keeps the low 24 RGB bits and masks off the old alpha. For example, alpha 102 with
        // 0xFF00FF00 gives 0x6600FF00. Alpha should stay within 0..255, because bits above that
        // are shifted out.
        return alpha << 24 | color & 0x00ffffff;
    }

    /**
     * Returns IndicatorData for the event with the given id, or an empty, non-null IndicatorData
     * in five cases: data is null, its event list is null, the id is empty, no event has that id,
     * or the event has no mark-up group.
     */
    public static IndicatorData buildEventIndicator(UsChartData data, String eventId) {
        IndicatorData indicatorData = new IndicatorData();
        if (data == null || data.getEvents() == null)
            return indicatorData;
        if (TextUtils.isEmpty(eventId))
            return indicatorData;
        TcEvent event = null;
        // A linear search that uses the first event whose id equals eventId, so any later
        // duplicates are ignored.
        for (TcEvent e : data.getEvents()) {
            if (eventId.equals(e.getId())) {
                event = e;
                break;
            }
        }
        if (event == null || event.getMarkUpGroup() == null)
            return indicatorData;
        List<ChartLine> trendLines = new ArrayList<>();
        List<ChartLine> eventLines = new ArrayList<>();
        indicatorData.setIndicatorId(event.getTcEventType().indicatorId);
        // fillMarkUps colors trend mark-ups with the trend color and event mark-ups with the event
        // color. Only the bounds from the event call are kept.
        fillMarkUps(event.getMarkUpGroup().getTrendMarkUp(), trendLines, true);
        indicatorData.setTrendEntryList(trendLines);
        float[] eventBounds = fillMarkUps(event.getMarkUpGroup().getEventMarkUp(), eventLines, false);
        indicatorData.setEventEntryList(eventLines);
        // Only these two indicator ids get the event mark-ups' value range as sub min/max. For an
        // empty event list that range is {0, 0}.
        if (event.getTcEventType().indicatorId == 60000 || event.getTcEventType().indicatorId == 60010) {
            indicatorData.setSubMinMax(eventBounds);
        }
        TargetPriceMarkUp targetMarkUp = event.getMarkUpGroup().getTargetPriceMarkUp();
        if (targetMarkUp != null) {
            List<ChartLine> targetLines = new ArrayList<>(2);
            String tradeType = event.getTradeType();
            final int colorBase;
            // Any trade type other than "long", including null, takes the fall color. Both choices
            // always use the non-crypto pair.
            if (TextUtils.equals(tradeType, "long")) {
                colorBase = ChartSettings.getInstance().getIncreaseColor(false);
            } else {
                colorBase = ChartSettings.getInstance().getDecreaseColor(false);
            }
            // Each region is defined by two corner entries: a start at the mark-up's x and an end
            // at x plus its duration. For example, x 100 with duration 20 gives an end of 120.
            ChartLine upRegion = new ChartLine();
            upRegion.setColor(withAlpha(0.2f, colorBase));
            upRegion.setLineType("region");
            float end = targetMarkUp.getX() + ChartValueParser.toFloat(targetMarkUp.getDuration());
            List<Entry> upPoints = new ArrayList<>(2);
            // The first region spans from lower at the start to breakout at the end and is drawn
            // at 20% opacity (alpha 51).
            upPoints.add(new Entry(targetMarkUp.getX(), targetMarkUp.getLower()));
            upPoints.add(new Entry(end, targetMarkUp.getBreakout()));
            upRegion.setPoints(upPoints);
            targetLines.add(upRegion);
            ChartLine downRegion = new ChartLine();
            // The second region spans from upper at the start to lower at the end at 40% opacity
            // (alpha 102), so it is drawn more opaque than the first.
            downRegion.setColor(withAlpha(0.4f, colorBase));
            downRegion.setLineType("region");
            List<Entry> downPoints = new ArrayList<>(2);
            downPoints.add(new Entry(targetMarkUp.getX(), targetMarkUp.getUpper()));
            downPoints.add(new Entry(end, targetMarkUp.getLower()));
            downRegion.setPoints(downPoints);
            targetLines.add(downRegion);
            indicatorData.setTargetEntryList(targetLines);
        }
        return indicatorData;
    }

    // Converts mark-ups to chart lines and returns the {min, max} of their values.
    private static float[] fillMarkUps(List<MarkUp> source, List<ChartLine> output, boolean isTrend) {
        // An empty source returns {0, 0} without adding anything to output.
        if (ListUtils.isEmpty(source)) {
            return new float[2];
        }
        float min = Float.MAX_VALUE;
        // This is -Float.MAX_VALUE. If every mark-up is skipped, the result stays
        // {Float.MAX_VALUE, -Float.MAX_VALUE}, with min above max.
        float max = -3.4028235E38F;

        for (MarkUp markUp : source) {
            if (markUp == null) {
                continue;
            }
            // Mark-ups that represent a region are left out, as are null mark-ups and those
            // without points.
            if (TextUtils.equals(markUp.getRepresents(), "region")) {
                continue;
            }
            List<MarkUpPoint> points = markUp.getPoints();
            if (ListUtils.isEmpty(points)) {
                continue;
            }

            ChartLine line = new ChartLine();
            int color;
            if (isTrend) {
                color = ChartSettings.getInstance().getTrendMarkUpColor();
            } else {
                color = ChartSettings.getInstance().getEventMarkUpColor();
            }
            line.setColor(color);
            // The mark-up's own type string becomes the line type, with no mapping in between.
            line.setLineType(markUp.getMarkupType());

            List<Entry> entries = new ArrayList<>();
            for (MarkUpPoint point : points) {
                // min and max run over every point of every kept mark-up, not per line. For
                // example, values 3.5 and 1.2 in one line and 4.0 in another give {1.2, 4.0}.
                float pointValue = ChartValueParser.toFloat(point.getValue());
                min = Math.min(pointValue, min);
                max = Math.max(pointValue, max);
                entries.add(new Entry(point.getX(), pointValue));
            }
            line.setPoints(entries);
            output.add(line);
        }
        return new float[]{min, max};
    }

}

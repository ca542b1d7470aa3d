package com.talvidor.financechats.util;

import android.graphics.Paint;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.chart2.BarChartDataSet;
import com.talvidor.financechats.chart2.GradientLineDataSet;
import com.talvidor.financechats.chart2.KLineDataSet;
import com.talvidor.financechats.chart2.MarkerDataSet;
import com.talvidor.financechats.common.IndicatorConstants;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.config.IndicatorConfigManager;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.indicator.IndicatorManager;
import com.talvidor.financechats.indicator2.BaseIndicator;
import com.talvidor.financechats.indicator2.Indicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Periods and line ids of the indicators: the ones of the indicator being edited
 * (IndicatorManager), else the saved ones, else the indicator's defaults.
 */
public class IndicatorHelper {
    private static final int[] MAIN_INDICATORS = {800, 890, 1000, 2000, 3000, 13000, 22000, 26000, 27000, 37000, 41000,
            45000, 50000, 51000, 54000, 80000};

    public static List<Integer> getDefaultPeriods(int indicatorType) {
        BaseIndicator indicator = IndicatorInfoProvider.find(indicatorType);
        List<Integer> defaults = indicator == null ? null : indicator.getDefaultParams();
        return defaults != null ? defaults : new ArrayList<>();
    }

    /**
     * The periods in force for a type.
     */
    public static List<Integer> getParams(int indicatorType) {
        if (IndicatorManager.activeIndicatorId == indicatorType && !IndicatorManager.paramValues.isEmpty()) {
            return IndicatorManager.paramValues;
        }
        List<Integer> saved = IndicatorConfigManager.getInstance().getParams(indicatorType);
        if (saved != null && !saved.isEmpty()) {
            return saved;
        }
        return getDefaultPeriods(indicatorType);
    }

    public static List<Integer> getPeriods(int indicatorType) {
        return getParams(indicatorType);
    }

    public static List<Integer> getRelatedIds(int indicatorType) {
        return getParams(indicatorType);
    }

    public static List<Integer> getParamValues(Integer indicatorType) {
        return indicatorType == null ? new ArrayList<>() : getParams(indicatorType);
    }

    /**
     * The line (tab) ids of a type: those being edited, else the saved ones.
     */
    public static List<Integer> getTabs(int indicatorType) {
        if (IndicatorManager.activeIndicatorId == indicatorType && !IndicatorManager.paramGroups.isEmpty()) {
            return IndicatorManager.paramGroups;
        }
        return IndicatorConfigManager.getInstance().getConfigs(indicatorType);
    }

    /**
     * Whether the chart computes this indicator itself (a built-in or registered one).
     */
    public static boolean isIndicatorValid(int indicatorType) {
        return IndicatorInfoProvider.getIndicator(indicatorType) != null;
    }

    /**
     * Whether the indicator is drawn over the price chart rather than in a sub chart.
     */
    public static boolean isMainIndicator(int indicatorType) {
        for (int type : MAIN_INDICATORS) {
            if (type == indicatorType) {
                return true;
            }
        }
        return false;
    }

    /**
     * The texts of an indicator's lines at the bar index: each line's label (the indicator's, else
     * the data set's) and its value there with the chart's decimals, "MA5:12.34". A line without a
     * value at that bar keeps only its label.
     */
    public static String[] buildLabels(int index, List<ILineDataSet> dataSets, Integer indicatorType, ChartConfig config) {
        if (dataSets == null) {
            return null;
        }
        Indicator indicator = indicatorType == null ? null : IndicatorInfoProvider.getIndicator(indicatorType);
        String[] names = indicator == null ? null : indicator.getLabels();
        int decimals = config == null ? 2 : config.getDecimal();
        String[] labels = new String[dataSets.size()];
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet set = dataSets.get(i);
            String name = names != null && i < names.length && names[i] != null ? names[i] : set.getLabel();
            Entry entry = set.getEntryCount() == 0 ? null : set.getEntryForXValue(index, Float.NaN);
            if (entry != null && Math.round(entry.getX()) == index) {
                labels[i] = (name == null ? "" : name + ":") + NumberFormatUtils.formatNumber(entry.getY(), decimals);
            } else {
                labels[i] = name == null ? "" : name;
            }
        }
        return labels;
    }

    /** The base value the mini chart's marker sets are made with (no base line). */
    private static final float NO_BASE_VALUE = -2.1474836E9f;

    /**
     * The lines of a main-chart indicator, one per line id of the map (in id order), added to out.
     * Each line carries the indicator id as its gradient alpha, by which the chart finds an
     * indicator's lines again. isPriceKLine puts the lines on the price (right) axis; a hidden
     * indicator keeps its lines but does not draw them; on candle charts the lines can be
     * highlighted with the candles.
     */
    public static void addIndicator(Integer indicatorType, List<ILineDataSet> out, ArrayMap<Integer, List<Entry>> lines,
                                    boolean isPriceKLine, boolean hidden, boolean candleChart) {
        if (indicatorType == null || out == null || lines == null) {
            return;
        }
        List<Integer> ids = new ArrayList<>(lines.keySet());
        Collections.sort(ids);
        for (int i = 0; i < ids.size(); i++) {
            List<Entry> entries = lines.get(ids.get(i));
            if (entries == null || entries.isEmpty()) {
                continue;
            }
            GradientLineDataSet set = createIndicatorLine(indicatorType, ids.get(i), i, entries);
            set.setAxisDependency(isPriceKLine ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT);
            set.setVisible(!hidden);
            set.setHighlightEnabled(candleChart);
            out.add(set);
        }
    }

    /**
     * The lines of a sub-chart indicator: the ids of the type (the type itself and type + n, as
     * 6001 and 6002 of 6000) taken from all the chart's indicator lines, set as the chart's line
     * data. visibleCount is the number of bars the chart shows (at least 20), kept as the lines'
     * max count; highlighted lets the lines be highlighted at the cross.
     */
    public static void addIndicator(Map<Integer, List<Entry>> allLines, CombinedData chartData, Integer indicatorType,
                                    float visibleCount, boolean onRightAxis, boolean highlighted) {
        if (allLines == null || chartData == null || indicatorType == null) {
            return;
        }
        List<ILineDataSet> sets = buildSubLines(allLines, indicatorType, lineIdsOf(allLines, indicatorType), visibleCount,
                onRightAxis, highlighted);
        if (!sets.isEmpty()) {
            chartData.setData(new MarkerDataSet(sets, NO_BASE_VALUE, null));
        }
    }

    public static void addIndicator(Map<Integer, List<Entry>> allLines, CombinedData chartData, Integer indicatorType,
                                    float visibleCount) {
        addIndicator(allLines, chartData, indicatorType, visibleCount, true, false);
    }

    /**
     * An indicator drawn by lines only (56000): the same lines as addIndicator.
     */
    public static void addIndicatorLines(Map<Integer, List<Entry>> allLines, CombinedData chartData, Integer indicatorType,
                                         float visibleCount, boolean onRightAxis, boolean highlighted) {
        addIndicator(allLines, chartData, indicatorType, visibleCount, onRightAxis, highlighted);
    }

    /**
     * MACD: its histogram bars (6003) coloured by sign, under its two lines (6001, 6002). The bar
     * width follows the chart type as in addBarIndicator; with an event shown the lines stay
     * highlightable.
     */
    public static void addIndicator(List<BarEntry> bars, Map<Integer, List<Entry>> allLines, CombinedData chartData,
                                    int chartType, boolean onRightAxis, boolean hasEventData) {
        if (chartData == null) {
            return;
        }
        addBarIndicator(bars, chartData, chartType);
        if (allLines == null) {
            return;
        }
        List<Integer> ids = new ArrayList<>();
        for (Integer id : IndicatorConstants.MACD_COLOR_IDS) {
            if (allLines.containsKey(id)) {
                ids.add(id);
            }
        }
        List<ILineDataSet> sets = buildSubLines(allLines, 6000, ids, 0, onRightAxis, hasEventData);
        if (!sets.isEmpty()) {
            chartData.setData(new MarkerDataSet(sets, NO_BASE_VALUE, null));
        }
    }

    /**
     * The candles of an indicator drawn as candles (24000).
     */
    public static void addIndicator(List<CandleEntry> candles, CombinedData chartData, float visibleCount) {
        if (candles == null || candles.isEmpty() || chartData == null) {
            return;
        }
        KLineDataSet set = new KLineDataSet(candles, "indicator");
        ChartSettings settings = ChartSettings.getInstance();
        set.setIncreasingColor(settings.getUpColor());
        set.setNeutralColor(settings.getUpColor());
        set.setDecreasingColor(settings.getDownColor());
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        set.setDecreasingPaintStyle(Paint.Style.FILL);
        set.setShadowColorSameAsCandle(true);
        set.setDrawValues(false);
        set.setHighlightEnabled(false);
        set.setMaxIndex(Math.max(0, Math.round(visibleCount) - 1));
        chartData.setData(new CandleData(set));
    }

    /**
     * An indicator drawn as bars (47000): bars coloured by sign; with an event shown the bars
     * stay highlightable.
     */
    public static void addIndicator(List<BarEntry> bars, CombinedData chartData, int chartType, boolean hasEventData) {
        BarDataSet set = addBarIndicator(bars, chartData, chartType);
        if (set != null) {
            set.setHighlightEnabled(hasEventData);
        }
    }

    public static void addIndicator(List<BarEntry> bars, CombinedData chartData) {
        addBarIndicator(bars, chartData, 0);
    }

    /**
     * Bars of an indicator coloured by sign (rise colour at or above 0, fall colour below), set
     * as the chart's bar data. K-line chart types (ChartCalc.hasExtraData) draw narrower bars.
     */
    public static BarDataSet addBarIndicator(List<BarEntry> bars, CombinedData chartData, int chartType) {
        if (bars == null || bars.isEmpty() || chartData == null) {
            return null;
        }
        ChartSettings settings = ChartSettings.getInstance();
        List<Integer> colors = new ArrayList<>();
        for (BarEntry entry : bars) {
            colors.add(entry != null && entry.getY() < 0 ? settings.getDownColor() : settings.getUpColor());
        }
        BarChartDataSet set = new BarChartDataSet(bars, "indicator_bar");
        set.setDrawValues(false);
        set.setHighlightEnabled(false);
        set.setColors(colors);
        BarData barData = new BarData(set);
        barData.setBarWidth(com.talvidor.financechats.uschart.calc.ChartCalc.hasExtraData(chartType) ? 0.6f : 0.8f);
        chartData.setData(barData);
        return set;
    }

    /**
     * The volume bars under the full-screen price chart: the bars of the volume indicator (5000)
     * coloured by the rise flags of the bars.
     */
    public static CombinedData buildVolumeData(ClassicChartViewModel viewModel, ChartConfig config) {
        CombinedData chartData = new CombinedData();
        List<BarEntry> bars = viewModel.getAllBarEntry() == null ? null : viewModel.getAllBarEntry().get(5000);
        if (bars != null) {
            BarChartDataSet set = new BarChartDataSet(bars, "VOL_vol");
            addVolumeColors(bars, viewModel.getBarColors(), set, chartData, config.isHighlighted(), viewModel.getChartType());
        }
        return chartData;
    }

    /**
     * The volume bars of the volume indicator (5000): one colour per bar from the rise flags
     * (a missing or null flag counts as a fall), set as the chart's bar data.
     */
    public static void addVolumeColors(List<BarEntry> bars, List<Boolean> rising, BarChartDataSet set, CombinedData chartData,
                                       boolean highlighted, int chartType) {
        if (bars == null || set == null || chartData == null) {
            return;
        }
        ChartSettings settings = ChartSettings.getInstance();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < bars.size(); i++) {
            Boolean up = rising != null && i < rising.size() ? rising.get(i) : null;
            colors.add(up != null && up ? settings.getUpColor(highlighted) : settings.getDownColor(highlighted));
        }
        set.setDrawValues(false);
        set.setHighlightEnabled(false);
        if (!colors.isEmpty()) {
            set.setColors(colors);
        }
        BarData barData = new BarData(set);
        barData.setBarWidth(com.talvidor.financechats.uschart.calc.ChartCalc.hasExtraData(chartType) ? 0.6f : 0.8f);
        chartData.setData(barData);
    }

    /** The line ids of a type in the map: the type itself and type + 1 ... type + 999, in order. */
    private static List<Integer> lineIdsOf(Map<Integer, List<Entry>> allLines, int indicatorType) {
        List<Integer> ids = new ArrayList<>();
        for (Integer id : allLines.keySet()) {
            if (id != null && id >= indicatorType && id < indicatorType + 1000) {
                ids.add(id);
            }
        }
        Collections.sort(ids);
        return ids;
    }

    private static List<ILineDataSet> buildSubLines(Map<Integer, List<Entry>> allLines, int indicatorType, List<Integer> ids,
                                                    float visibleCount, boolean onRightAxis, boolean highlighted) {
        List<ILineDataSet> sets = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            List<Entry> entries = allLines.get(ids.get(i));
            if (entries == null || entries.isEmpty()) {
                continue;
            }
            GradientLineDataSet set = createIndicatorLine(indicatorType, ids.get(i), i, entries);
            set.setAxisDependency(onRightAxis ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT);
            set.setHighlightEnabled(highlighted);
            if (visibleCount > 0) {
                set.setMaxCount(Math.round(visibleCount));
            }
            sets.add(set);
        }
        return sets;
    }

    /**
     * One indicator line: its colour from the indicator's config (by its place among the lines),
     * the chart's line width, no circles, values or fill.
     */
    private static GradientLineDataSet createIndicatorLine(int indicatorType, int lineId, int index, List<Entry> entries) {
        GradientLineDataSet set = new GradientLineDataSet(entries, String.valueOf(lineId));
        IndicatorConfig config = IndicatorConfigs.getConfig(indicatorType);
        int color = config == null ? 0 : config.getColor(index);
        set.setColor(color != 0 ? color : ChartSettings.getInstance().getDefaultLineColor());
        set.setLineWidth(ChartSettings.getInstance().getLineWidth());
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setDrawIcons(false);
        set.setDrawFilled(false);
        set.setDrawHighlightIndicators(false);
        set.setGradientAlpha(indicatorType);
        return set;
    }
}

package com.talvidor.financechats.uschart.calc;

import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.util.ChartUtils;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.chart.time.TimeFormatter;
import com.talvidor.financechats.chart2.ChartEventMarker;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.chart2.KLineDataSet;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.data.PriceDataSet;
import com.talvidor.financechats.util.IndicatorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the US chart views. Marker lookups work on lists sorted by x, as the
 * session ranges are built from bars in order.
 */
public final class ChartCalc {

    private ChartCalc() {
    }

    /**
     * Index of the first marker that ends at or after the entry's x, so the first marker still
     * visible when the entry is the leftmost bar in view. Returns the list size when every marker
     * ends before it, and 0 for a null entry.
     */
    public static int findStartIndex(Entry entry, List<ChartEventMarker> markers) {
        if (markers == null || markers.isEmpty()) {
            return 0;
        }
        if (entry == null) {
            return 0;
        }
        float x = entry.getX();
        int low = 0;
        int high = markers.size() - 1;
        int result = markers.size();
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (markers.get(mid).end >= x) {
                result = mid;
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        return result;
    }

    /**
     * Index of the last marker that starts at or before the entry's x, so the last marker still
     * visible when the entry is the rightmost bar in view. Returns -1 when every marker starts
     * after it, and the last index for a null entry.
     */
    public static int findEndIndex(Entry entry, List<ChartEventMarker> markers) {
        if (markers == null || markers.isEmpty()) {
            return -1;
        }
        if (entry == null) {
            return markers.size() - 1;
        }
        float x = entry.getX();
        int low = 0;
        int high = markers.size() - 1;
        int result = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (markers.get(mid).start <= x) {
                result = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return result;
    }

    /**
     * The marker among markers[start..end] whose range holds x, or null when none does; start and
     * end come from findStartIndex and findEndIndex.
     */
    public static ChartEventMarker findRange(float x, List<ChartEventMarker> markers, int start, int end) {
        if (markers == null || markers.isEmpty()) {
            return null;
        }
        int from = Math.max(start, 0);
        int to = Math.min(end, markers.size() - 1);
        for (int i = from; i <= to; i++) {
            ChartEventMarker marker = markers.get(i);
            if (marker != null && marker.start <= x && x <= marker.end) {
                return marker;
            }
        }
        return null;
    }

    /**
     * The x axis starts half a bar before the first bar, so the first bar is drawn whole.
     */
    public static float getAxisSpacing() {
        return -0.5f;
    }

    /**
     * The time axis type of the minute charts: the label format type of the time of day.
     */
    public static int getXAxisType() {
        return TimeFormatter.getDefaultType();
    }

    /**
     * How far (in x) the chart may be scrolled past its last value: the given span, never
     * negative.
     */
    public static float getTouchOffset(float range) {
        return Math.max(0f, range);
    }

    /**
     * The x the chart's viewport now shows past its last value, which stays in view when the x
     * range grows by range; 0 when it does not grow.
     */
    public static float getExtraXValue(BarLineChartBase<?> chart, float range) {
        if (chart == null || range <= 0f) {
            return 0f;
        }
        return Math.max(0f, chart.getHighestVisibleX() - chart.getXChartMax());
    }

    /**
     * 面积图 (style 502).
     */
    public static boolean isAreaStyle(int chartStyle) {
        return chartStyle == 502;
    }

    /**
     * 基线图 (style 508): the line takes the rise colour above the base value and the fall colour
     * below it.
     */
    public static boolean isTwoColorStyle(int chartStyle) {
        return chartStyle == 508;
    }

    /**
     * Styles drawn from the price line rather than from candles: line (501), area (502) and
     * baseline (508).
     */
    public static boolean isLineStyle(int chartStyle) {
        return chartStyle == 501 || isAreaStyle(chartStyle) || isTwoColorStyle(chartStyle);
    }

    /**
     * Whether drawings of a chart's range type belong to the comparison (PK) view, which keeps
     * its drawings apart from the single-ticker chart: range type 2 (1 is the single chart).
     */
    public static boolean getPeriodKey(int rangeType) {
        return rangeType == 2;
    }

    /**
     * Whether bars past the data are added to the x axis for the chart type: the K-line types,
     * which show the technical-event target prices after the last bar (see
     * ChartViewModel.getXAisMaxWidth).
     */
    public static boolean hasExtraData(int chartType) {
        return ChartUtils.isKChartStyle(chartType);
    }

    /**
     * The default centre (x) of the viewport: the newest bars in view, the last one at the right
     * edge; when all the data fits in the visible range, the first bar at the left edge.
     */
    public static float getDefaultMidX(int dataWidth, ChartConfig config, float visibleRange) {
        float half = visibleRange / 2f;
        return Math.max(half + getAxisSpacing(), dataWidth - half);
    }

    /**
     * The x the time axis takes past the data: the half bar after the last one, as before the first.
     */
    public static float getExtraWidth() {
        return -getAxisSpacing();
    }

    /**
     * The width (in x) of the time axis for a data width: the data plus the half bars at both ends.
     */
    public static float toChartWidth(float dataWidth) {
        return dataWidth + 2 * getExtraWidth();
    }

    /**
     * How far the middle must move, besides the added width, to keep the last bar at the right edge
     * once the data grew by deltaWidth: the part of the data that was right of the view before.
     */
    public static float calcShiftDistance(BarLineChartBase<?> chart, float deltaWidth) {
        if (chart == null || chart.getData() == null) {
            return 0f;
        }
        float hidden = chart.getXChartMax() - deltaWidth - chart.getHighestVisibleX();
        return Math.max(0f, hidden);
    }

    /**
     * The width (px) around a tap within which a mark of the mini chart still counts as hit: a
     * finger's width on the line types, whose marks sit on a thin line; none on the K-line types
     * (hasExtraData), whose bars are hit directly.
     */
    public static float getPointWidth(int chartType) {
        return hasExtraData(chartType) ? 0f : ChartUtils.dpToPx(10f);
    }

    /**
     * The hit tolerance (in bars) of a tap for the config's touch range; never negative.
     */
    public static float toTouchTolerance(float touchRange) {
        return Math.max(0f, touchRange);
    }

    /**
     * The data of the full-screen price chart: the candles (or, for the line styles, the price line
     * 900 of the other lines) and the lines of the main indicators shown.
     */
    public static ChartDataCollection buildChartData(ClassicChartViewModel viewModel, ChartConfig config, List<Integer> mainIndicatorTypes) {
        ChartDataCollection data = new ChartDataCollection();
        List<ILineDataSet> lines = new ArrayList<>();
        boolean lineStyle = isLineStyle(config.getChartStyle()) || config.isTimeChart();
        if (lineStyle) {
            ArrayMap<Integer, List<Entry>> others = viewModel.getAllOtherLineEntry();
            List<Entry> price = others == null ? null : others.get(900);
            if (price != null && !price.isEmpty()) {
                PriceDataSet set = new PriceDataSet(price, "trend_line");
                set.setDrawValues(false);
                set.setDrawCircles(false);
                data.addDataSet(set);
                lines.add(set);
            }
        } else if (viewModel.getCandleEntry() != null && !viewModel.getCandleEntry().isEmpty()) {
            KLineDataSet set = new KLineDataSet(viewModel.getCandleEntry(), "kline");
            ChartSettings settings = ChartSettings.getInstance();
            set.setIncreasingColor(settings.getUpColor());
            set.setDecreasingColor(settings.getDownColor());
            set.setShadowColorSameAsCandle(true);
            set.setDrawValues(false);
            data.addDataSet(set);
            data.addDataSet(new CandleData(set));
        }
        ArrayMap<Integer, List<Entry>> indicatorLines = viewModel.getAllIndicatorLineEntry();
        if (mainIndicatorTypes != null && indicatorLines != null) {
            for (Integer type : mainIndicatorTypes) {
                if (type == null || type == -1) {
                    continue;
                }
                ArrayMap<Integer, List<Entry>> typeLines = new ArrayMap<>();
                for (int i = 0; i < indicatorLines.size(); i++) {
                    Integer id = indicatorLines.keyAt(i);
                    if (id.equals(type) || (id > type && id < type + 1000)) {
                        typeLines.put(id, indicatorLines.valueAt(i));
                    }
                }
                IndicatorHelper.addIndicator(type, lines, typeLines, !lineStyle, false, !lineStyle);
            }
        }
        if (!lines.isEmpty()) {
            data.addDataSet(new LineData(lines));
        }
        return data;
    }
}

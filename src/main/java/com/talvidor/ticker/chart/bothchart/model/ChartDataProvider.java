package com.talvidor.ticker.chart.bothchart.model;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.CompareChartViewModel;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the compare chart of two tickers from the bars of one load: the first ticker's closes
 * as the chart's price line, the second ticker's closes as a second line scaled to start where
 * the first starts (so the two lines show how each moved since the first bar), one state per
 * ticker for the line colours, and the bars of both under the cross.
 */
class ChartDataProvider {
    /** The key of the compared ticker's line among the chart's main lines. */
    static final int COMPARE_LINE = 900;
    /** Line style (501): two tickers are compared as lines. */
    private static final int LINE_STYLE = 501;

    /** The series of the last build, the first ticker's and the compared one's. */
    List<BarSeries> currentSeries;

    private final int chartType;
    private int firstPeriod;
    private int secondPeriod;
    private Integer selectedIndex;
    private final boolean needsUpdate;
    private final String tickerId;
    private final String compareId;
    private final boolean minuteFirstLoad;
    private final boolean extendedTrading;
    private boolean updateEnabled = true;
    private ChartConfig chartConfig;
    private ChartState<ChartViewModel> chartState;
    private List<ChartExport> mainItems = new ArrayList<>();
    private List<ChartExport> compareItems = new ArrayList<>();

    ChartDataProvider(int chartType, int firstPeriod, int secondPeriod, Integer selectedIndex, boolean needsUpdate,
                      String tickerId, String compareId, boolean minuteFirstLoad, boolean extendedTrading) {
        this.chartType = chartType;
        this.firstPeriod = firstPeriod;
        this.secondPeriod = secondPeriod;
        this.selectedIndex = selectedIndex;
        this.needsUpdate = needsUpdate;
        this.tickerId = tickerId;
        this.compareId = compareId;
        this.minuteFirstLoad = minuteFirstLoad;
        this.extendedTrading = extendedTrading;
    }

    /** The chart's settings the built state carries (the model's config). */
    void setChartViewModel(ChartConfig chartConfig) {
        this.chartConfig = chartConfig;
    }

    ChartState<ChartViewModel> createChartState(List<BarSeries> series) {
        currentSeries = series;
        BarSeries main = getSeries(tickerId);
        BarSeries compare = getSeries(compareId);
        CompareChartViewModel model = new CompareChartViewModel(chartType);
        mainItems = toExports(main);
        compareItems = toExports(compare);

        List<Entry> mainLine = new ArrayList<>();
        for (int i = 0; i < mainItems.size(); i++) {
            mainLine.add(new Entry(ChartValueParser.indexToX(i), mainItems.get(i).getClose()));
        }
        List<Entry> compareLine = new ArrayList<>();
        float mainBase = mainItems.isEmpty() ? 0f : mainItems.get(0).getClose();
        float compareBase = compareItems.isEmpty() ? 0f : compareItems.get(0).getClose();
        if (mainBase != 0 && compareBase != 0) {
            for (int i = 0; i < compareItems.size() && i < mainItems.size(); i++) {
                compareLine.add(new Entry(ChartValueParser.indexToX(i), compareItems.get(i).getClose() * mainBase / compareBase));
            }
        }
        model.setPriceEntryList(mainLine);
        model.setOriginData(mainItems);
        if (main != null) {
            model.setAllLabels(main.buildLabels(chartType, mainItems, !needsUpdate, 0));
            model.setPreClose(main.getPreCloseValue());
        }
        ArrayMap<Integer, List<Entry>> lines = new ArrayMap<>();
        lines.put(COMPARE_LINE, compareLine);
        ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> mainLines = new ConcurrentHashMap<>();
        mainLines.put(COMPARE_LINE, lines);
        model.setMainIndicatorMap(mainLines);
        model.setMainIndicatorTypes(new ArrayList<>(Collections.singletonList(COMPARE_LINE)));
        model.setHideMainIndicatorTypes(new ArrayList<Integer>());
        model.setHaveMore(canLoadMore());
        if (series != null) {
            for (BarSeries item : series) {
                if (item != null && item.getTickerId() != null) {
                    model.getDataMap().put(item.getTickerId(),
                            new CompareChartViewModel.CryptoChartState(chartType, item.getTickerId(), item.getTimeZone()));
                }
            }
        }

        ChartConfig config = chartConfig != null ? chartConfig : new ChartConfig();
        config.setDataType(LINE_STYLE);
        config.setShowMainIndicator(true);
        chartState = new ChartState<>();
        chartState.setModel(model);
        chartState.setTouchIndex(config);
        return chartState;
    }

    private static List<ChartExport> toExports(BarSeries series) {
        List<ChartExport> items = new ArrayList<>();
        if (series == null || CollectionUtils.isEmpty(series.getPoints())) {
            return items;
        }
        for (ChartPoint point : series.getPoints()) {
            ChartExport export = new ChartExport(point.getOpen(), point.getClose(), point.getHigh(), point.getLow(),
                    point.getPrevClose(), point.getVolume(), point.getDate(), null);
            export.setDecimalCount(series.getPrecision());
            items.add(export);
        }
        return items;
    }

    /** The selected bar index changed: the same state is shown from the new index. */
    ChartState<ChartViewModel> applySelectedIndex(int index) {
        selectedIndex = index;
        return chartState;
    }

    /** The number of bars shown first changed: the state is built again. */
    ChartState<ChartViewModel> applyFirstPeriod(int period) {
        firstPeriod = period;
        return createChartState(currentSeries);
    }

    void setSecondPeriod(int period) {
        secondPeriod = period;
    }

    void setUpdateEnabled(boolean enabled) {
        updateEnabled = enabled;
    }

    BarSeries getSeries(String id) {
        if (id == null || currentSeries == null) {
            return null;
        }
        for (BarSeries series : currentSeries) {
            if (series != null && id.equals(series.getTickerId())) {
                return series;
            }
        }
        return null;
    }

    boolean isEmpty() {
        return mainItems.isEmpty();
    }

    boolean canLoadMore() {
        BarSeries main = getSeries(tickerId);
        return main != null && main.hasMoreData();
    }

    /** Time of the first (oldest) bar in milliseconds, Long.MIN_VALUE without bars. */
    long getFirstTimestamp() {
        Date first = getFirstDate();
        return first == null ? Long.MIN_VALUE : first.getTime();
    }

    Date getFirstDate() {
        return mainItems.isEmpty() ? null : mainItems.get(0).getDate();
    }

    /** The bars of both tickers at the index (the main one first), or null when either has none. */
    List<ChartExport> getVisibleItems(int start, int end) {
        if (start < 0 || start >= mainItems.size() || start >= compareItems.size()) {
            return null;
        }
        List<ChartExport> items = new ArrayList<>(2);
        items.add(mainItems.get(start));
        items.add(compareItems.get(start));
        return items;
    }

    TimeZone getExchangeTimeZone() {
        BarSeries main = getSeries(tickerId);
        return main == null || main.getTimeZone() == null ? TimeZone.getDefault() : main.getTimeZone();
    }

    TimeZone getDisplayTimeZone() {
        BarSeries main = getSeries(tickerId);
        return main == null || main.getDisplayTimeZone() == null ? getExchangeTimeZone() : main.getDisplayTimeZone();
    }
}

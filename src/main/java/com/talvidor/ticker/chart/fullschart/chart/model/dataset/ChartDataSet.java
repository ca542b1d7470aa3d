package com.talvidor.ticker.chart.fullschart.chart.model.dataset;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMergeHandler;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 全屏图表的数据集：一次加载得到的各标的 K 线（第一条为主标的），以及由它们算出的蜡烛、分时线和指标数据。
 * The entries of each series are computed the way the mini chart computes them (ChartMergeHandler);
 * the full chart's ChartBuilder turns them into one ClassicChartViewModel.
 */
public class ChartDataSet {

    /** The key of the price line among the chart's other lines. */
    public static final int PRICE_LINE = 900;

    /** The series of the chart's own ticker; the only one that live ticks update. */
    public BarSeries mainSeries;
    /** Every series of the last setData, in the order given. */
    public List<BarSeries> dataList;

    private final int chartType;
    private final String tickerId;
    private final boolean extendedHours;
    private final boolean compact;
    private final boolean adjusted;
    private int lineType;
    private int selectedIndex;
    private int period;
    private List<Integer> selectedIds = new ArrayList<>();
    private List<Integer> secondaryIds = new ArrayList<>();

    /** Computed entries, one per series of dataList and in the same order. */
    private final List<ChartState<ChartViewModel>> seriesStates = new ArrayList<>();
    private final List<ChartMergeHandler> handlers = new ArrayList<>();

    public ChartDataSet(int chartType, String tickerId, int lineType, int selectedIndex, int period,
                        boolean extendedHours, boolean compact, boolean adjusted) {
        this.chartType = chartType;
        this.tickerId = tickerId;
        this.lineType = lineType;
        this.selectedIndex = selectedIndex;
        this.period = period;
        this.extendedHours = extendedHours;
        this.compact = compact;
        this.adjusted = adjusted;
    }

    /**
     * selectedIds are the main-chart indicators, secondaryIds the sub-chart ones. Null lists are
     * kept as empty ones.
     */
    public void setIndicators(List<Integer> selectedIds, List<Integer> secondaryIds) {
        this.selectedIds = selectedIds == null ? new ArrayList<>() : selectedIds;
        this.secondaryIds = secondaryIds == null ? new ArrayList<>() : secondaryIds;
    }

    public void setParams(int lineType, int selectedIndex, int period) {
        this.lineType = lineType;
        this.selectedIndex = selectedIndex;
        this.period = period;
    }

    /**
     * Takes the series of one load and computes their entries. scene 0 is a full build, 1 an
     * update of the latest bars (indicators are kept unless the data changed shape).
     */
    public synchronized void setData(List<BarSeries> list, int scene) {
        dataList = list;
        mainSeries = null;
        if (CollectionUtils.isEmpty(list)) {
            seriesStates.clear();
            handlers.clear();
            return;
        }
        for (BarSeries series : list) {
            if (series != null && tickerId != null && tickerId.equals(series.getTickerId())) {
                mainSeries = series;
                break;
            }
        }
        if (mainSeries == null) {
            mainSeries = list.get(0);
        }
        // Handlers are kept across updates of the same series count, so scene 1 can reuse the
        // indicators computed before.
        if (handlers.size() != list.size() || scene != 1) {
            handlers.clear();
            for (int i = 0; i < list.size(); i++) {
                // Only the first series carries the indicators; compared tickers show their line.
                List<Integer> subIds = i == 0 ? secondaryIds : new ArrayList<>();
                handlers.add(new ChartMergeHandler(chartType, period, null, selectedIndex, i == 0,
                        subIds, extendedHours, true, null, null, scene == 1, extendedHours));
            }
        }
        seriesStates.clear();
        for (int i = 0; i < list.size(); i++) {
            BarSeries series = list.get(i);
            seriesStates.add(series == null ? null : handlers.get(i).buildChart(series, scene));
        }
    }

    /** The computed state of the series at index, or null. */
    public ChartState<ChartViewModel> getSeriesState(int index) {
        return index >= 0 && index < seriesStates.size() ? seriesStates.get(index) : null;
    }

    /** The computed state of the main series, or null before any data. */
    public ChartState<ChartViewModel> getMainState() {
        if (dataList == null || mainSeries == null) return null;
        return getSeriesState(dataList.indexOf(mainSeries));
    }

    public ChartMergeHandler getMainHandler() {
        if (dataList == null || mainSeries == null) return null;
        int index = dataList.indexOf(mainSeries);
        return index >= 0 && index < handlers.size() ? handlers.get(index) : null;
    }

    public int getChartType() {
        return chartType;
    }

    public String getTickerId() {
        return tickerId;
    }

    public int getLineType() {
        return lineType;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getPeriod() {
        return period;
    }

    public boolean isExtendedHours() {
        return extendedHours;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public List<Integer> getSecondaryIds() {
        return secondaryIds;
    }

    /** True while some series of the load came back without bars. */
    public boolean isIncomplete() {
        if (CollectionUtils.isEmpty(dataList)) return true;
        for (BarSeries series : dataList) {
            if (series == null || series.isEmpty()) return true;
        }
        return false;
    }

    /** The date of the earliest bar of the main series, or null. */
    public Date getStartDate() {
        if (mainSeries == null) return null;
        List<ChartPoint> points = mainSeries.getPoints();
        if (CollectionUtils.isEmpty(points) || points.get(0) == null) return null;
        return points.get(0).getDate();
    }

    /** The earliest bar's time in ms, Long.MIN_VALUE when there is none. */
    public long getStartTime() {
        Date date = getStartDate();
        return date == null ? Long.MIN_VALUE : date.getTime();
    }

    public boolean canLoadMore() {
        return mainSeries != null && mainSeries.hasMoreData();
    }

    /**
     * The candles of the main series, whatever line type and bar length asked for them: the line
     * type only picks how they are drawn.
     */
    public List<CandleEntry> getCandleEntries(int lineType, boolean fiveSecond) {
        ChartState<ChartViewModel> state = getMainState();
        if (state == null || state.getModel() == null) return new ArrayList<>();
        List<CandleEntry> entries = state.getModel().getCandleEntry();
        return entries == null ? new ArrayList<>() : entries;
    }

    /**
     * The other lines of the chart, keyed by line id: 900 is the main series' price line, which
     * the line styles draw instead of the candles.
     */
    public ArrayMap<Integer, List<Entry>> getLineEntries(int lineType, boolean fiveSecond) {
        ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
        ChartState<ChartViewModel> state = getMainState();
        if (state != null && state.getModel() != null && state.getModel().getPriceEntryList() != null) {
            map.put(PRICE_LINE, state.getModel().getPriceEntryList());
        }
        return map;
    }
}

/*
 * Assembles a ClassicChartViewModel and its ChartConfig from the main series state of a
 * ChartDataSet, then keeps that built chart current as indicators, period, sub range, line type,
 * painting and event data change. setup and setCallback should run before build, because build
 * reads the copied id lists, the selected index, the line type and the callback. The later setters
 * change the ChartState held in the chart field in place and return it. The dataSet kept from the
 * last build supplies the ChartMergeHandler that indicator lines, sub-range updates and marker
 * data come from. Only build is synchronized.
 */
package com.talvidor.ticker.chart.fullschart.chart.model.builder;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMergeHandler;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.ticker.chart.fullschart.chart.model.dataset.ChartDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全屏图表构建：把 ChartDataSet 中算好的各标的数据组装成全屏图表的 ClassicChartViewModel 与其 ChartConfig，
 * 并在指标、周期、线型变化时更新已构建的图表。
 */
public class ChartBuilder {

    private final int chartType;
    private int period;
    private PaintingViewModel paintConfig;
    private UsChartData eventInfo;
    private final boolean isSupported;
    private final boolean compact;
    private boolean hasOverlay;
    private boolean displayAllEvent;
    private boolean sourceChanged;
    /**
     * -1 until setup gives an index; a null index passed to setup also becomes -1.
     */
    private int selectedIndex = -1;
    private int lineType;
    /**
     * Main-chart indicator ids in display order; the builder's own copies, changed by addIndicator
     * and removeIndicator.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private List<Integer> secondaryIds = new ArrayList<>();
    /**
     * When set, build reuses this config instead of the main state's, after copying that config's
     * time zone and precision onto it.
     */
    private ChartConfig callback;

    private ChartDataSet dataSet;
    /**
     * The last chart build produced; null until a build finds a main model, and returned unchanged
     * by a build that finds none.
     */
    private ChartState<ClassicChartViewModel> chart;

    public ChartBuilder(int chartType, int period, PaintingViewModel paintConfig, UsChartData eventInfo,
                        boolean isSupported, boolean compact) {
        this.chartType = chartType;
        this.period = period;
        this.paintConfig = paintConfig;
        this.eventInfo = eventInfo;
        this.isSupported = isSupported;
        this.compact = compact;
    }

    public void setHasOverlay(boolean hasOverlay) {
        this.hasOverlay = hasOverlay;
    }

    /**
     * The settings of the next build. The id lists are copied: the builder adds and removes
     * indicators on its own copies, the model keeps its lists.
     */
    public void setup(boolean sourceChanged, Integer selectedIndex, int lineType, List<Integer> selectedIds,
                      List<Integer> secondaryIds, ArrayMap<String, Integer> indexMap) {
        this.sourceChanged = sourceChanged;
        this.selectedIndex = selectedIndex == null ? -1 : selectedIndex;
        this.lineType = lineType;
        this.selectedIds = selectedIds == null ? new ArrayList<>() : new ArrayList<>(selectedIds);
        this.secondaryIds = secondaryIds == null ? new ArrayList<>() : new ArrayList<>(secondaryIds);
    }

    /** The config the chart view reads (load flags, scroll and update types); used as the touch index. */
    public void setCallback(ChartConfig callback) {
        this.callback = callback;
    }

    public synchronized ChartState<ClassicChartViewModel> build(ChartDataSet data) {
        // dataSet is replaced before the check below, so handler lookups use the new data even
        // when the old chart is returned.
        dataSet = data;
        ChartState<ChartViewModel> main = data == null ? null : data.getMainState();
        if (main == null || main.getModel() == null) {
            return chart;
        }
        ChartViewModel source = main.getModel();

        ClassicChartViewModel model = new ClassicChartViewModel(chartType, isSupported);
        model.setAllLabels(source.getAllLabels());
        model.setCandleEntry(source.getCandleEntry());
        model.setIndicatorCandleEntry(source.getIndicatorCandleEntry());
        model.setOriginData(source.getOriginData());
        // toArrayMap copies into a fresh map, and a null source becomes an empty one.
        model.setAllBarEntry(toArrayMap(source.getAllBarEntry()));
        model.setBarColors(source.getVolColorList());
        model.setAllOtherLineEntry(data.getLineEntries(lineType, false));
        model.setPkEntry(buildPkEntries(data));
        model.setScreenPagerWidth(source.getScreenPagerWidth(true));
        model.setHaveMore(data.canLoadMore());
        // The model's own preClose is left in place when the source has none.
        if (source.getPreClose() != null) {
            model.setPreClose(source.getPreClose());
        }
        model.setAFRanges(source.getAFRanges());
        model.setNbStartIndex(source.getNbStartIndex());
        // A copy is stored, so later edits to selectedIds reach the model only through a new
        // setMainIndicatorTypes call.
        model.setMainIndicatorTypes(new ArrayList<>(selectedIds));

        // Example: a callback B with main config A gives B, carrying A's time zone and precision.
        // No callback with A gives A itself. No config and no callback gives a new ChartConfig. If
        // the callback is A, A is used as is.
        ChartConfig config = main.getTouchIndex();
        if (callback != null && config != null && callback != config) {
            callback.setTimeZone(config.getTimeZone());
            callback.setPrecision(config.getPrecision());
            config = callback;
        } else if (config == null) {
            config = callback != null ? callback : new ChartConfig();
        }
        config.setPeriod(period);
        config.setPosition(selectedIndex);

        ChartState<ClassicChartViewModel> state = new ChartState<>();
        state.setModel(model);
        state.setTouchIndex(config);
        // chart is set before refreshIndicatorLines, which reads the field rather than the local
        // state.
        chart = state;

        // Indicator lines, then line style, then painting and events, all applied to the new
        // state.
        refreshIndicatorLines();
        updateLineType(model, config, lineType);
        applyTo(state);
        sourceChanged = false;
        return state;
    }

    /** Puts the painting and event data held by the builder onto a chart built from it. */
    public void applyTo(ChartState<ClassicChartViewModel> state) {
        // Null-safe, so setPaintConfig and setEventInfo can run before any build.
        if (state == null || state.getModel() == null) return;
        ClassicChartViewModel model = state.getModel();
        if (paintConfig != null) {
            // Without labels the x range is not applied, but the model still gets the painting
            // config.
            if (model.getAllLabels() != null) {
                paintConfig.applyXRangeIndexed(new ChartViewport(model.getAllLabels()), chartType);
            }
            model.setPaintingViewModel(paintConfig);
        }
        // A null eventInfo leaves whatever event info the model already has.
        if (eventInfo != null) {
            model.setTcEventInfo(eventInfo);
        }
    }

    /** Line styles draw the price line, the others candles. */
    public void updateLineType(ClassicChartViewModel model, ChartConfig config, int lineType) {
        // The line type is stored even when config is null, so the next build uses it.
        this.lineType = lineType;
        if (config == null) return;
        config.setChartStyle(lineType);
        // Candle mode is the inverse of ChartCalc.isLineStyle: a line style turns candles off.
        config.setCandleMode(!ChartCalc.isLineStyle(lineType));
    }

    public void setPaintConfig(PaintingViewModel paintConfig) {
        this.paintConfig = paintConfig;
        applyTo(chart);
    }

    public void setEventInfo(UsChartData eventInfo) {
        this.eventInfo = eventInfo;
        applyTo(chart);
    }

    /** Whether every company event is shown or only the selected ones. */
    public void setDisplayAllEvent(boolean displayAllEvent) {
        this.displayAllEvent = displayAllEvent;
    }

    public boolean isDisplayAllEvent() {
        return displayAllEvent;
    }

    public ChartState<ClassicChartViewModel> setPeriod(int period) {
        // Only the config's period changes; the entries are not recomputed until the next build.
        this.period = period;
        if (chart != null && chart.getTouchIndex() != null) {
            chart.getTouchIndex().setPeriod(period);
        }
        return chart;
    }

    /** Moves the chart to another sub range (the selected index) of the same data. */
    public ChartState<ClassicChartViewModel> setSubType(int subType) {
        selectedIndex = subType;
        // updateSelected gives the handler's state for the new range; only its screen pager width
        // is copied onto the built model.
        ChartMergeHandler handler = dataSet == null ? null : dataSet.getMainHandler();
        ChartState<ChartViewModel> updated = handler == null ? null : handler.updateSelected(subType);
        if (chart != null && chart.getTouchIndex() != null) {
            chart.getTouchIndex().setPosition(subType);
            if (updated != null && updated.getModel() != null) {
                chart.getModel().setScreenPagerWidth(updated.getModel().getScreenPagerWidth(true));
            }
        }
        return chart;
    }

    /** Shows one more indicator; a new one goes first, as the model lists it. */
    public ChartState<ClassicChartViewModel> addIndicator(Integer indicatorId, boolean isNew) {
        // Null and duplicate ids are ignored, but the model list and lines are still refreshed.
        // Example: with [3, 5], adding 7 as new gives [7, 3, 5], otherwise [3, 5, 7].
        if (indicatorId != null && !selectedIds.contains(indicatorId)) {
            if (isNew) {
                selectedIds.add(0, indicatorId);
            } else {
                selectedIds.add(indicatorId);
            }
        }
        if (chart != null && chart.getModel() != null) {
            chart.getModel().setMainIndicatorTypes(new ArrayList<>(selectedIds));
        }
        refreshIndicatorLines();
        return chart;
    }

    /** Stops showing an indicator; keepOldSub keeps it listed among the sub-chart indicators. */
    public void removeIndicator(Integer indicatorId, boolean keepOldSub) {
        // The argument is an Integer, so remove(Object) removes by value, not by index.
        selectedIds.remove(indicatorId);
        if (!keepOldSub) {
            secondaryIds.remove(indicatorId);
        }
        if (chart != null && chart.getModel() != null) {
            chart.getModel().setMainIndicatorTypes(new ArrayList<>(selectedIds));
        }
        refreshIndicatorLines();
    }

    /** Drops a compared ticker's line; the chart keeps its own series. */
    public ChartState<ClassicChartViewModel> removeSeries(int seriesCount, String tickerId, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (chart != null && chart.getModel() != null) {
            ArrayMap<String, List<Entry>> pk = chart.getModel().getPkEntry();
            // The model's pk map is edited in place, not replaced.
            if (pk != null && tickerId != null) {
                pk.remove(tickerId);
            }
            // A count below 2 means no compared ticker is left, so every compared line is cleared,
            // even ones not named by tickerId.
            if (seriesCount < 2 && pk != null) {
                pk.clear();
            }
            if (chart.getTouchIndex() != null) {
                chart.getTouchIndex().setPosition(selectedIndex);
            }
        }
        return chart;
    }

    /** The bar data at index for the tip and marker views, or null. */
    public ChartExport getMarkerInfo(int index) {
        // Null until a build has stored a dataSet with a main handler.
        ChartMergeHandler handler = dataSet == null ? null : dataSet.getMainHandler();
        return handler == null ? null : handler.getOriginDataAt(index);
    }

    private void refreshIndicatorLines() {
        ChartMergeHandler handler = dataSet == null ? null : dataSet.getMainHandler();
        if (chart == null || chart.getModel() == null || handler == null) return;
        // Ids are the selected ones in order, then the secondary ones not already present.
        // Example: [3, 5] and [5, 9] give [3, 5, 9].
        List<Integer> ids = new ArrayList<>(selectedIds);
        for (Integer id : secondaryIds) {
            if (!ids.contains(id)) ids.add(id);
        }
        chart.getModel().setAllIndicatorLineEntry(toArrayMap(handler.getIndicatorLines(ids)));
    }

    /** The price line of each compared ticker, by its ticker id. */
    private ArrayMap<String, List<Entry>> buildPkEntries(ChartDataSet data) {
        ArrayMap<String, List<Entry>> pk = new ArrayMap<>();
        // Index i matches getSeriesState(i), since ChartDataSet stores one state per series of
        // dataList.
        if (data.dataList == null) return pk;
        for (int i = 0; i < data.dataList.size(); i++) {
            BarSeries series = data.dataList.get(i);
            // The main series is skipped by identity, so only compared tickers get a line.
            if (series == null || series == data.mainSeries) continue;
            ChartState<ChartViewModel> state = data.getSeriesState(i);
            if (state == null || state.getModel() == null || state.getModel().getPriceEntryList() == null) continue;
            // Keyed by ticker id, so a later series with the same id replaces an earlier one.
            pk.put(series.getTickerId(), state.getModel().getPriceEntryList());
        }
        return pk;
    }

    /**
     * Copies into a new ArrayMap; a null map gives an empty one.
     */
    private static <T> ArrayMap<Integer, T> toArrayMap(Map<Integer, T> map) {
        ArrayMap<Integer, T> result = new ArrayMap<>();
        if (map != null) {
            result.putAll(map);
        }
        return result;
    }
}

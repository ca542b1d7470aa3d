/*
 * Turns a BarSeries of ChartPoint records into the entry lists and indicator maps a chart draws,
 * and wraps them in a ChartState that holds a ChartViewModel and a ChartConfig. buildChart keeps
 * or clears the indicator caches according to the scene. It then calls computeData, which walks
 * the points once to fill bar, candle, price, colour and per-field lists and runs the indicator
 * computation over them. Finally it hands every result to a fresh ChartViewModel and configures
 * the ChartConfig. updateSelected, setPaintingModel, setTcEventInfo2 and getOriginDataAt all act
 * on the chart from the last build, so they do little before buildChart has run once.
 */
package com.talvidor.commonmodule.ticker.chart.common.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.statistics.performance.device.memory.DeviceInfoUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart2.ChartEventMarker;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.common.StringMatchUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.indicator.IndicatorCalculator;
import com.talvidor.financechats.indicator2.Indicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class ChartMergeHandler {
    /**
     * Series passed to the last buildChart. updateSelected, getLatestDate and hasMore read it
     * later, and computeData reads its time zone through this field rather than through its
     * parameter.
     */
    public BarSeries dataSource;

    /**
     * State returned by the last buildChart. It stays null until then, so updateSelected returns
     * null and getOriginDataAt returns null before the first build.
     */
    private ChartState<ChartViewModel> chart;
    private ChartConfig viewModel;
    private List<Entry> avgPriceList;
    /**
     * A value of -1 marks the default query. It must be non-null when buildChart or updateSelected
     * runs, because the comparison with -1 unboxes it.
     */
    private Integer selectedPosition;
    private String tag = "";
    /**
     * Starts true so the first computeData computes indicators even for scene 1; computeData
     * clears it once a pass finishes.
     */
    private boolean dirty = true;
    private boolean debugEnabled;
    private int chartType;
    private int timeFrame;
    private boolean mainLayer;
    private boolean showRanges;
    private boolean classicChart;
    private List<Integer> subIndicatorIds;
    /**
     * Created once in the constructor and never cleared here, so a main indicator keeps its last
     * result until the same id is computed again.
     */
    private ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> mainIndicatorMap;
    private PaintingViewModel paintingModel;
    private UsChartData tcEventInfo;
    private boolean isDefaultQuery;
    /**
     * Dates of the non-null points from the last computeData, in point order; getLatestDate falls
     * back to it and getFirstTime reads its first element.
     */
    private List<Date> dates;

    //指标
    private ConcurrentHashMap<Integer, List<BarEntry>> barEntryMap;
    /**
     * Keyed by sub indicator id, each value mapping line keys to entry lists. It is created with
     * capacity 30 on the first build and cleared on every build whose scene is not 1.
     */
    private ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> subIndicatorMap;
    /**
     * Flattened view of subIndicatorMap for the current subIndicatorIds, rebuilt on every
     * computeData.
     */
    private ConcurrentHashMap<Integer, List<Entry>> indicatorLineEntries;
    /**
     * Candles built from the OHLC lists; getOriginDataAt reads its values for time frame 507.
     */
    private List<CandleEntry> indicatorCandleEntries;
    private List<BarEntry> volumeEntries;
    private List<Entry> priceEntries;
    private List<CandleEntry> candleEntries;
    private List<ChartExport> originData;
    /**
     * One flag per kept point, true when close is at least open.
     */
    private List<Boolean> volColorList;

    private boolean isRealtime;
    private boolean isExtended;
    /**
     * Keeps the indicators-disabled warning to a single log line per instance.
     */
    private boolean indicatorDisabledLogged;

    /**
     * Only stores configuration and creates the main indicator map; no data is computed until
     * buildChart.
     */
    public ChartMergeHandler(int type, int timeFrame, ChartConfig viewModel,
                      Integer selectedPosition, boolean isContainMain,
                      List<Integer> subIndicatorIds,
                      boolean showRanges, boolean classicChart,
                      PaintingViewModel paintingModel, UsChartData tcEventInfo, boolean realtime, boolean isExtended) {
        this.chartType = type;
        this.timeFrame = timeFrame;
        this.mainLayer = isContainMain;
        this.viewModel = viewModel;
        this.selectedPosition = selectedPosition;
        this.showRanges = showRanges;
        this.classicChart = classicChart;
        this.subIndicatorIds = subIndicatorIds;
        this.mainIndicatorMap = new ConcurrentHashMap<>();
        this.paintingModel = paintingModel;
        this.tcEventInfo = tcEventInfo;
        this.isRealtime = realtime;
        this.isExtended = isExtended;
        // Forces indicator computation on the first computeData regardless of the scene.
        this.dirty = true;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeFrame(int timeFrame) {
        this.timeFrame = timeFrame;
    }

    /**
     * When a chart already exists, the model's x range is indexed against the current labels
     * before the model is attached. Otherwise the model is only stored, and buildChart attaches it
     * as is.
     */
    public void setPaintingModel(PaintingViewModel paintingModel) {
        this.paintingModel = paintingModel;
        // A null model is stored but not pushed, so the chart keeps whatever model it had.
        if (chart != null && chart.getModel() != null && this.paintingModel != null) {
            this.paintingModel.applyXRangeIndexed(new ChartViewport(chart.getModel().getAllLabels()), chartType);
            chart.getModel().setPaintingViewModel(this.paintingModel);
        }
    }

    /**
     * Pushes the info into the existing chart model only when both exist; a null value is stored
     * but not pushed.
     */
    public void setTcEventInfo2(UsChartData tcEventInfo) {
        this.tcEventInfo = tcEventInfo;
        if (chart != null && chart.getModel() != null && this.tcEventInfo != null) {
            chart.getModel().setTcEventInfo(this.tcEventInfo);
        }
    }

    /**
     * Takes effect at the next computeData; nothing is recomputed here.
     */
    public void setSubIndicatorIds(List<Integer> subIndicatorIds) {
        this.subIndicatorIds = subIndicatorIds;
    }

    /**
     * Scene 1 is the only value that keeps the bar and sub indicator maps from the previous build;
     * any other scene clears them. A first build, or a pending reset, forces scene 0 even when the
     * caller passes 1.
     */
    public synchronized ChartState<ChartViewModel> buildChart(BarSeries source, int scene) {

        // The flag lives in a shared singleton, so the first handler to build after it is set
        // consumes it and forces a full rebuild.
        if (ChartConfigManager.getInstance().pendingReset) {
            ChartConfigManager.getInstance().pendingReset = false;
            scene = 0;
        }

        //clear data
        if (barEntryMap == null) {
            // The first build has no cached results to keep, so the scene is forced to 0 and
            // indicators are computed from scratch.
            barEntryMap = new ConcurrentHashMap<>();
            scene = 0;
        } else {
            // With scene 1 the old entries stay, and computeData skips indicator computation once
            // dirty is false. The kept maps therefore serve as the indicator results for this
            // build.
            if (scene != 1) {
                barEntryMap.clear();
            }
        }

        // 副指标
        if (subIndicatorMap == null) {
            subIndicatorMap = new ConcurrentHashMap<>(30);
            scene = 0;
        } else {
            if (scene != 1) {
                subIndicatorMap.clear();
            }
        }

        // Set before computeData because computeData reads the time zone through this field.
        this.dataSource = source;
        // Recomputed from the current selection on each build and passed to the ChartConfig below.
        isDefaultQuery = selectedPosition == -1;
        computeData(source, scene);
        // Applied before labels, point index and range counts are read from the source below.
        source.setDisplayConfig(chartType, selectedPosition, showRanges);
        ChartViewModel chartModel = new ChartViewModel(chartType);

        // Each build creates a new ChartState and ChartViewModel, so references kept from an
        // earlier build still point at the old data.
        chart = new ChartState<>();
        if (viewModel == null) {
            viewModel = new ChartConfig();
        }
        // The ChartConfig is stored as the touch index; updateSelected reads it back through
        // getTouchIndex.
        chart.setTouchIndex(viewModel);
        chart.setModel(chartModel);

        // 指标
        chartModel.setClassicChart(classicChart);
        // hasMore reports true when there is no data source.
        chartModel.setHaveMore(hasMore());
        chartModel.setAllBarEntry(barEntryMap);
        chartModel.setIndicatorCandleEntry(indicatorCandleEntries);
        chartModel.setAllIndicatorLineEntry(indicatorLineEntries);
        chartModel.setOriginData(originData);
        // 蜡烛
        chartModel.setCandleEntry(candleEntries);
        chartModel.setAvgPriceList(avgPriceList);
        chartModel.setMainIndicatorMap(mainIndicatorMap);
        chartModel.setPriceEntryList(priceEntries);
        // 成交量
        chartModel.setVolEntryList(volumeEntries);
        chartModel.setVolColorList(volColorList);

        int pageWidth = source.getScreenWidth();
        chartModel.setScreenPagerWidth(pageWidth);
        // Labels are built from the origin records computeData just produced, with the page width
        // taken from the source.
        chartModel.setAllLabels(source.buildLabels(chartType, originData, true, pageWidth));

        // 区间
        chartModel.setAFRanges(showRanges ? buildRanges(priceEntries, chartType) : null);
        // Null unless the point list ends with placeholder points.
        chartModel.setNbStartIndex(findTrailingIndex(source.getPoints()));
        chartModel.setPreClose(source.getPreClose());
        chartModel.setRealPreClose(source.getRealPreClose());
        chartModel.setPreStatusPClose(source.getPreStatusPClose());
        chartModel.setPaintingViewModel(paintingModel);

        // Candle mode needs a classic chart and a chart type that is either a basic period or a
        // special minute type.
        viewModel.setCandleMode((PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isMinuteSpecial(chartType))
                && classicChart);
        viewModel.setShowRanges(showRanges);
        viewModel.setTimeZone(source.getTimeZone());
        viewModel.setPrecision(source.getPrecision());
        viewModel.setDataType(source.getDataType());
        viewModel.setPosition(selectedPosition);
        viewModel.setTimeFrame(timeFrame);
        viewModel.setVisible(true);
        viewModel.setDefaultQuery(isDefaultQuery);
        viewModel.setPeriod(601);
        viewModel.setLabelOffset(source.getXSpan(showRanges, isRealtime));
        viewModel.setStartIndex(source.getPointIndex(selectedPosition));
        viewModel.setLabelOffset(source.getRangeCount(selectedPosition, showRanges));
        viewModel.setBackgroundColor(ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.c301));
        // Layout mode 3 when the main layer is included, 1 otherwise; updateSelected always sets
        // 1.
        if (mainLayer) {
            viewModel.setLayoutMode(3);
        } else {
            viewModel.setLayoutMode(1);
        }


        return chart;
    }

    /**
     * Makes a single pass over the points, filling parallel lists, then computes indicators and
     * indicator candles and publishes the lists to fields at the end. Null points are skipped, but
     * x values come from the original index, so gaps remain. For points [A, null, C], x values are
     * indexToX(0) and indexToX(2), and each list holds two items.
     */
    private synchronized void computeData(BarSeries source, int scene) {
        double lastValue5 = Double.MIN_VALUE;
        double lastValue22 = Double.MAX_VALUE;

        double lastValue1 = 0.0;

        List<Date> datesList = new ArrayList<>();
        List<ChartPoint> pointList = source.getPoints();
        List<BarEntry> barList = new ArrayList<>();
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Entry> collectEntries = new ArrayList<>();
        List<Entry> avgEntries = new ArrayList<>();
        List<Boolean> colors = new ArrayList<>();
        List<ChartExport> dataList = new ArrayList<>();
        // 指标参数
        List<Double> openList = new ArrayList<>();
        List<Double> closeList = new ArrayList<>();
        List<Double> highList = new ArrayList<>();
        List<Double> lowList = new ArrayList<>();
        List<Float> labels = new ArrayList<>();
        List<Double> volumeList = new ArrayList<>();

        for (int index = 0; index < pointList.size(); index++) {
            ChartPoint entity = null;
            // A failing get is logged and treated like a null point, so that index is skipped.
            try {
                entity = pointList.get(index);
            } catch (Exception e) {
                Logger2.warn(getClass().getSimpleName(), e.getMessage());
            }
            if (entity == null) {
                continue;
            }
            // x comes from the position in the source list rather than the position in these
            // lists, so skipped points leave gaps on the axis.
            float label = ChartValueParser.indexToX(index);
            Date date = entity.getDate();
            datesList.add(date);
            float volume = entity.getVolume();
            lastValue1 = Math.max(lastValue1, volume);
            volumeList.add(ChartValueParser.toDoubleValue(volume));

            BarEntry barEntry = new BarEntry(label, volume);
            barList.add(barEntry);
            // The candle carries a ChartExport as its data. The same object backs the price entry
            // and the origin record, so all three views share the per-point data.
            CandleEntry candleEntry = createCandleEntry(label, entity, volume, date, entity.getItems());
            ChartExport dataEntityStatistics = (ChartExport) candleEntry.getData();
            Entry eCollect = new Entry(label, dataEntityStatistics.getPrice(), dataEntityStatistics);
            collectEntries.add(eCollect);
            dataList.add(dataEntityStatistics);
            candleEntries.add(candleEntry);

            // Only marked points add an entry to the average list, so it can be shorter than the
            // other lists.
            if (dataEntityStatistics.isMarked()) {
                Entry ePrice = new Entry(label, entity.getSignalValue());
                avgEntries.add(ePrice);
            }

            double power = entity.getClose();
            // colors
            lastValue5 = Math.max(power, lastValue5);
            lastValue22 = Math.min(power, lastValue22);
            // Equal open and close count as true.
            boolean color = power >= entity.getOpen();
            colors.add(color);

            labels.add(label);
            closeList.add(ChartValueParser.toDoubleValue(entity.getClose()));

            // High, low and open are collected only when indicators are enabled; otherwise those
            // lists stay empty while close and labels are full. The same flag gates
            // computeIndicators.
            if (ChartTipHelper.getInstance().isIndicatorEnabled()) {
                Double high = ChartValueParser.toDoubleValue(entity.getHigh());
                Double low = ChartValueParser.toDoubleValue(entity.getLow());

                highList.add(high);
                lowList.add(low);
                openList.add(ChartValueParser.toDoubleValue(entity.getOpen()));
            }
        }

        // Volume bars are stored on every pass, scene 1 included, replacing any earlier list under
        // the same key.
        barEntryMap.put(5000, barList);

        // Indicators are recomputed unless this is scene 1 on a handler that has already finished
        // a pass; in that case buildChart kept the earlier maps.
        if (scene != 1 || dirty) {
            try {
                // Tagged handlers write their computation time into a timestamp shared through
                // ChartSettings. A debug line is logged when two tagged computations come within
                // 1000 ms and the AB flag, which defaults to true, is on.
                if (!TextUtils.isEmpty(tag)) {
                    long tm = System.currentTimeMillis();
                    if ((tm - ChartSettings.getInstance().lastTimestamp < 1000) &&
                            ABTestManager.getInstance().getBoolean("chart_show_buy_sell_v2", true)) {
                        Logger2.debug("chart_log_lag", "computeIndicator:" + tag + " " + chartType);
                    }
                    ChartSettings.getInstance().lastTimestamp = tm;
                }
                List<Integer> cachedIndicators;
                // A source without indicators gets an empty main list. Sub indicators are still
                // computed from subIndicatorIds.
                if (source.hasIndicators()) {
                    cachedIndicators = ChartConfigManager.getInstance().getCachedIndicators(isExtended, chartType);
                } else {
                    cachedIndicators = new ArrayList<>();
                }

                TimeZone timeZone = dataSource.getTimeZone();
                int dataType = source.getDataType();
                computeIndicators(cachedIndicators, labels, closeList, highList, lowList, openList, volumeList, candleEntries, timeZone, dataType);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error("ChartMergeHandler", e.getMessage());
                Logger.debug("ChartMergeHandler", "chart_log computeIndicator Exception:" + e.getMessage());
                BaseApplication.instance.handleException(e);
            } catch (OutOfMemoryError t) {
                Logger.warn("ChartMergeHandler", "chart_log convertData OutOfMemoryError");
            }
        }

        try {
            // Indicator candles are built from the OHLC and label lists. copyCandleData then
            // copies each point's ChartExport onto them by index, so they carry the same data as
            // the regular candles.
            List<CandleEntry> indicatorCandle = IndicatorCalculator.buildCandleEntries(closeList, openList, highList, lowList, labels);
            if (ListUtils.isNotEmpty(indicatorCandle)) {
                copyCandleData(indicatorCandle, candleEntries);
            }
            // Assigned even when empty, so getOriginDataAt falls back to the plain origin record.
            indicatorCandleEntries = indicatorCandle;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // On scene 1 this flattens results kept from an earlier computation.
        indicatorLineEntries = getIndicatorLines(subIndicatorIds);

        // The fields are replaced together at the end, so readers see lists from one pass rather
        // than a mix.
        dirty = false;
        avgPriceList = avgEntries;
        dates = datesList;
        volumeEntries = barList;
        originData = dataList;
        priceEntries = collectEntries;
        // 蜡烛图原始数据
        this.candleEntries = candleEntries;
        volColorList = colors;
    }

    /**
     * Points the existing chart at a new selection without recomputing any data. It returns null
     * before the first build and always switches to layout mode 1.
     */
    public ChartState<ChartViewModel> updateSelected(int selected) {
        selectedPosition = selected;
        isDefaultQuery = selectedPosition == -1;
        // Without a chart or source only the fields change; the next buildChart applies them.
        if (chart != null && dataSource != null) {
            // configs
            dataSource.setDisplayConfig(chartType, selectedPosition, showRanges);
            chart.getModel().setScreenPagerWidth(dataSource.getScreenWidth());
            chart.getTouchIndex().setVisible(true);
            chart.getTouchIndex().setLayoutMode(1);
            chart.getTouchIndex().setPosition(selectedPosition);
            chart.getTouchIndex().setStartIndex(dataSource.getPointIndex(selectedPosition));
            chart.getTouchIndex().setLabelOffset(dataSource.getRangeCount(selectedPosition, showRanges));
            chart.getTouchIndex().setDefaultQuery(isDefaultQuery);
        }
        return chart;
    }

    /**
     * Walks back from the last point, skipping placeholders and suspended points; for [A, B
     * placeholder] it returns A's date. If every point is skipped or the walk throws, it falls
     * back to the last date from computeData, and returns null when there is none.
     */
    public Date getLatestDate() {
        try {
            if (dataSource != null) {
                List<ChartPoint> points = dataSource.getPoints();
                if (!CollectionUtils.isEmpty(points)) {
                    for (int i = points.size() - 1; i >= 0; i--) {
                        ChartPoint point = points.get(i);
                        if (point.isPlaceholder() || point.isSuspended()) {
                            continue;
                        }
                        return point.getDate();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.warn("ChartMergeHandler", e.getMessage());
        }
        return dates != null && dates.size() > 0 ? dates.get(dates.size() - 1) : null;
    }

    /**
     * With no source yet, more data is assumed.
     */
    public boolean hasMore() {
        if (dataSource != null) {
            return dataSource.hasMoreData();
        }
        return true;
    }

    /**
     * Long.MIN_VALUE stands for "no dates yet", so callers must check for it before comparing
     * times.
     */
    public long getFirstTime() {
        Date date = dates != null && dates.size() > 0 ? dates.get(0) : null;
        return date == null ? Long.MIN_VALUE : date.getTime();
    }

    /**
     * True before the first computeData as well as after an empty one.
     */
    public boolean isOriginDataEmpty() {
        return originData == null || originData.isEmpty();
    }

    /**
     * Packs the point's OHLC, previous close, volume, date and items into a ChartExport and copies
     * signal, mark, extra value, tag and tag value onto it. The candle keeps high, low, open and
     * close for drawing and carries the ChartExport as its data.
     */
    private CandleEntry createCandleEntry(float x, ChartPoint entity,
                                          float volume, Date date, List<ChartExport.ChartItem> dataItems) {
        float high = entity.getHigh();
        float low = entity.getLow();
        float open = entity.getOpen();
        float close = entity.getClose();
        float preClose = entity.getPrevClose();
        String tag = entity.getTag();
        ChartExport dataStatistics = new ChartExport(open, close, high, low, preClose, volume, date, dataItems);
        dataStatistics.setSignalValue(entity.getSignalValue());
        dataStatistics.setMarked(entity.isMarked());
        dataStatistics.setExtraValue(entity.getExtraValue());
        dataStatistics.setTag(tag);
        dataStatistics.setTagValue(entity.getTagValue());

        return new CandleEntry(x, high, low, open, close, dataStatistics);
    }


    /**
     * Returns null for Integer.MIN_VALUE, a negative position, no chart, or empty origin data. A
     * position past the end is clamped to the last record. For time frame 507 with indicator
     * candles, it returns a new record built from the indicator candle's prices plus the origin
     * record's volume, date, items, tags, mark and tag.
     */
    public ChartExport getOriginDataAt(int position) {
        ChartExport statistics = null;
        if (position == Integer.MIN_VALUE) {
            return null;
        } else {
            ChartState<ChartViewModel> chart = this.chart;
            if (chart == null || chart.getModel() == null) {
                return statistics;
            }

            List<ChartExport> pagerList = this.chart.getModel().getOriginData();
            if (CollectionUtils.isEmpty(pagerList)) {
                return statistics;
            }

            if (position >= 0) {
                // With 5 records, position 10 reads index 4.
                position = Math.min(position, pagerList.size() - 1);
                statistics = pagerList.get(position);
            } else {
                return statistics;
            }

            List<CandleEntry> candleEntries;
            // for time frame 507 the candle values come from the indicator candles
            if (timeFrame != 507 || ListUtils.isEmpty(candleEntries = this.indicatorCandleEntries)) {
                return statistics;
            }

            // Clamped again because the indicator candle list may differ in length from the origin
            // list.
            position = Math.min(position, candleEntries.size() - 1);
            CandleEntry candleEntry = candleEntries.get(position);
            float preClose;
            // The first candle has no predecessor, so its own open serves as previous close; at
            // index 3 the previous close is candle 2's close.
            if (position == 0) {
                preClose = candleEntry.getOpen();
            } else {
                preClose = candleEntries.get(position - 1).getClose();
            }

            ChartExport dataStatistics = new ChartExport(candleEntry.getOpen(), candleEntry.getClose(), candleEntry.getHigh(),
                    candleEntry.getLow(), preClose, statistics.getVolume(), statistics.getDate(), statistics.getChartItems(),
                    statistics.getTagList());
            dataStatistics.setMarked(statistics.isMarked());
            dataStatistics.setTag(statistics.getTag());
            return dataStatistics;
        }
    }

    /**
     * Main ids are skipped entirely for special minute chart types. For each id, a registered
     * Indicator takes precedence over the fixed id chain, and unknown ids are ignored. Sub
     * indicators use the subIndicatorIds field rather than a parameter, and all results go into
     * the instance maps instead of being returned.
     */
    private void computeIndicators(List<Integer> mainIndicatorIds,
                                  List<Float> valuesForDiagram,
                                  List<Double> closeList, List<Double> highList,
                                  List<Double> lowList, List<Double> openList,
                                  List<Double> volumeList, List<CandleEntry> candleEntries,
                                  TimeZone timeZone, int dataType) {
        if (ChartTipHelper.getInstance().isIndicatorEnabled()) {
            if (debugEnabled) {
                try {
                    Logger.debug("ChartMergeHandler", "chart_log device info : mem_free[" + DeviceInfoUtils.getFreeMemory(BaseApplication.instance) + "]");
                } catch (Exception ignored) {
                }
            }

            //主指标
            if (!CollectionUtils.isEmpty(mainIndicatorIds) && !PeriodTypeUtils.isMinuteSpecial(chartType)) {
                for (Integer indicatorId : mainIndicatorIds) {
                    Indicator indicator = IndicatorInfoProvider.getIndicator(indicatorId);
                    if (indicator != null) {
                        try {
                            // On failure the stack trace is printed and the old result for this id
                            // stays, because the main map is never cleared.
                            mainIndicatorMap.put(indicatorId, indicator.computeEntries(closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Skips the fixed id chain even when the registered computation failed.
                        continue;
                    }
                    if (indicatorId == 1000) {
                        mainIndicatorMap.put(indicatorId, IndicatorCalculator.movingAverage(closeList, valuesForDiagram));
                    } else if (indicatorId == 54000) {
                        // Only for chart types that are not basic periods.
                        if (!PeriodTypeUtils.isPeriodBasic(chartType)) {
                            mainIndicatorMap.put(indicatorId, IndicatorCalculator.computeIndicator54000(openList, closeList, highList, lowList, valuesForDiagram));
                        }
                    } else if (indicatorId == 2000) {
                        mainIndicatorMap.put(indicatorId, IndicatorCalculator.computeIndicator(2000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 3000) {
                        mainIndicatorMap.put(indicatorId, IndicatorCalculator.computeIndicator(3000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 13000) {
                        mainIndicatorMap.put(indicatorId, IndicatorCalculator.computeIndicator13000(closeList, highList, lowList, valuesForDiagram));
                    } else if (indicatorId == 22000) {
                        mainIndicatorMap.put(indicatorId, IndicatorCalculator.ichimoku(closeList, highList, lowList, valuesForDiagram));
                    } else if (indicatorId == 27000) {
                        mainIndicatorMap.put(indicatorId, IndicatorCalculator.computeIndicator27000(closeList, valuesForDiagram));
                    } else if (indicatorId == 26000) {
                        mainIndicatorMap.put(indicatorId, IndicatorCalculator.computeIndicator(26000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    }else if (indicatorId == 890) {
                        // Only for basic or intraday periods; other types leave any earlier result
                        // in place.
                        if (PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isIntradayPeriod(chartType)) {
                            mainIndicatorMap.put(indicatorId, IndicatorCalculator.computeIndicator890(closeList, highList, lowList, volumeList, candleEntries, timeZone, valuesForDiagram));
                        }
                    } else if (indicatorId == 80000) {
                        mainIndicatorMap.put(indicatorId, IndicatorCalculator.computeIndicator80000(highList, lowList, volumeList, dataType, valuesForDiagram));
                    }
                }
                if (debugEnabled) {
                    Logger.debug("ChartMergeHandler", "chart_log computeIndicator main : "
                            + mainIndicatorIds.size() + " " + mainIndicatorMap.size());
                }
            }

            // Each id is unboxed, so a null element throws and is handled by the catch in
            // computeData.
            if (!CollectionUtils.isEmpty(subIndicatorIds)) {
                for (int indicatorId : subIndicatorIds) {
                    Indicator indicator = IndicatorInfoProvider.getIndicator(indicatorId);
                    if (indicator != null) {
                        // For registered indicators, these ids produce bar lists stored in the bar
                        // map, and a null result is not stored. Every other registered id produces
                        // a line map in the sub indicator map.
                        if (indicatorId == 47000 || indicatorId == 53000) {
                            List<BarEntry> list = indicator.computeBars(closeList, highList, lowList, volumeList, openList, valuesForDiagram);
                            if (list != null) {
                                barEntryMap.put(indicatorId, list);
                            }
                        } else if (indicatorId == 55000) {
                            List<BarEntry> list = indicator.computeBars(closeList, highList, lowList, volumeList, openList, valuesForDiagram);
                            if (list != null) {
                                barEntryMap.put(indicatorId, list);
                            }
                        } else {
                            ArrayMap<Integer, List<Entry>> map = indicator.computeEntries(closeList, highList, lowList, volumeList, openList, valuesForDiagram);
                            subIndicatorMap.put(indicatorId, map);
                        }
                        continue;
                    }

                    // -1 is skipped without computing anything.
                    if (indicatorId == -1) {
                        continue;
                    } else if (indicatorId == 55000) {
                        // The fallback for this id runs only when the current thread's name does
                        // not contain "main".
                        if (!Thread.currentThread().getName().contains("main")) {
                            barEntryMap.put(55000, IndicatorCalculator.computeIndicator55000(closeList, highList, lowList, valuesForDiagram));
                        }
                    } else if (indicatorId == 6000) {
                        // This id stores lines under its own key and bars under a second key in
                        // the bar map.
                        subIndicatorMap.put(6000, IndicatorCalculator.macd(closeList, valuesForDiagram));
                        barEntryMap.put(6003, IndicatorCalculator.computeBars(6003, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 7000) {
                        subIndicatorMap.put(7000, IndicatorCalculator.computeIndicator(7000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 8000) {
                        subIndicatorMap.put(8000, IndicatorCalculator.computeIndicator(8000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 9000) {
                        subIndicatorMap.put(9000, IndicatorCalculator.computeIndicator(9000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 10000) {
                        subIndicatorMap.put(10000, IndicatorCalculator.fastStochastic(closeList, highList, lowList, valuesForDiagram));
                    } else if (indicatorId == 12000) {
                        subIndicatorMap.put(12000, IndicatorCalculator.computeIndicator12000(closeList, valuesForDiagram));
                    } else if (indicatorId == 60000) {
                        subIndicatorMap.put(60000, IndicatorCalculator.knowSureThing(closeList, valuesForDiagram, 60000));
                    } else if (indicatorId == 15000) {
                        subIndicatorMap.put(15000, IndicatorCalculator.computeIndicator15000(closeList, valuesForDiagram));
                    } else if (indicatorId == 16000) {
                        subIndicatorMap.put(16000, IndicatorCalculator.computeIndicator16000(closeList, highList, lowList, valuesForDiagram));
                    } else if (indicatorId == 17000) {
                        subIndicatorMap.put(17000, IndicatorCalculator.computeIndicator17000(closeList, highList, lowList, valuesForDiagram));
                    } else if (indicatorId == 18000) {
                        subIndicatorMap.put(18000, IndicatorCalculator.computeIndicator(18000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 70000) {
                        subIndicatorMap.put(70000, IndicatorCalculator.computeIndicator70000(closeList, highList, lowList, valuesForDiagram));
                    } else if (indicatorId == 19000) {
                        subIndicatorMap.put(19000, IndicatorCalculator.computeIndicator19000(closeList, valuesForDiagram));
                    } else if (indicatorId == 20000) {
                        subIndicatorMap.put(20000, IndicatorCalculator.computeIndicator20000(closeList, valuesForDiagram));
                    } else if (indicatorId == 21000) {
                        subIndicatorMap.put(21000, IndicatorCalculator.computeIndicator21000(closeList, highList, lowList, valuesForDiagram));
                    } else if (indicatorId == 29000) {
                        subIndicatorMap.put(29000, IndicatorCalculator.computeIndicator29000(closeList, volumeList, valuesForDiagram));
                    } else if (indicatorId == 30000) {
                        subIndicatorMap.put(30000, IndicatorCalculator.elderForceIndex(closeList, volumeList, valuesForDiagram));
                    } else if (indicatorId == 31000) {
                        subIndicatorMap.put(31000, IndicatorCalculator.calculateStochRsi(closeList, valuesForDiagram));
                    } else if (indicatorId == 32000) {
                        subIndicatorMap.put(32000, IndicatorCalculator.computeIndicator(32000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 33000) {
                        subIndicatorMap.put(33000, IndicatorCalculator.chaikinOscillator(closeList, highList, lowList, volumeList, valuesForDiagram));
                    } else if (indicatorId == 34000) {
                        subIndicatorMap.put(34000, IndicatorCalculator.computeIndicator(34000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 36000) {
                        subIndicatorMap.put(36000, IndicatorCalculator.computeIndicator(36000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 25000) {
                        subIndicatorMap.put(25000, IndicatorCalculator.computeIndicator25000(closeList, highList, lowList, valuesForDiagram));
                    } else if (indicatorId == 5000) {
                        subIndicatorMap.put(5000, IndicatorCalculator.computeIndicator(5000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    } else if (indicatorId == 35000) {
                        subIndicatorMap.put(35000, IndicatorCalculator.calculatePercentB(closeList, valuesForDiagram));
                    } else if (indicatorId == 56000) {
                        subIndicatorMap.put(56000, IndicatorCalculator.computeIndicator56000(volumeList, valuesForDiagram));
                    } else if (indicatorId == 57000) {
                        subIndicatorMap.put(57000, IndicatorCalculator.computeIndicator(9000, closeList, highList, lowList, volumeList, openList, valuesForDiagram));
                    }
                }
                if (debugEnabled) {
                    Logger.debug("ChartMergeHandler", "chart_log computeIndicator sub : "
                            + subIndicatorIds.size() + " " + subIndicatorMap.size());
                }
            }
        } else {
            // Logged once per instance, however many builds run with indicators disabled.
            if (!indicatorDisabledLogged) {
                indicatorDisabledLogged = true;
                Logger2.warn("ChartMergeHandler", "indicator enabled false");
            }
        }
    }

    /**
     * Copies data by index from src onto dest for src's full length, so dest must be at least as
     * long as src.
     */
    private void copyCandleData(List<CandleEntry> dest, List<CandleEntry> src) {
        for (int i = 0; i < src.size(); i++) {
            dest.get(i).setData(src.get(i).getData());
        }
    }

    /**
     * Merges each listed id's line map into one map, and ids without results add nothing. When two
     * ids use the same line key, the later id wins. subList must be non-null, and subIndicatorMap
     * exists only after the first buildChart.
     */
    public ConcurrentHashMap<Integer, List<Entry>> getIndicatorLines(List<Integer> subList) {
        ConcurrentHashMap<Integer, List<Entry>> map = new ConcurrentHashMap<>();
        for (Integer id : subList) {
            mergeMap(subIndicatorMap.get(id), map);
        }
        return map;
    }

    /**
     * A null or empty source leaves the target unchanged.
     */
    private void mergeMap(Map<Integer, List<Entry>> source,
                          Map<Integer, List<Entry>> target) {
        if (source != null && !source.isEmpty() && target != null) {
            target.putAll(source);
        }
    }

    /**
     * Scans price entries in order and turns runs of entries whose tag matches the filters into
     * ranges. A matching entry opens a range when none is open; a matching entry whose tag differs
     * from the previous one closes that range and opens a new one; a non-matching entry closes any
     * open range. For entries at x 0, 1, 2 where the first two match with the same tag and the
     * third does not, one range covers 0 to 1 in the general case.
     */
    private List<ChartEventMarker> buildRanges(List<Entry> entries, int type) {
        List<ChartEventMarker> ranges = new ArrayList<>();
        if (ListUtils.isNotEmpty(entries)) {
            List<Float> starts = new ArrayList<>();
            List<Boolean> stops = new ArrayList<>();
            List<Float> preXValues = new ArrayList<>();
            List<String> tags = new ArrayList<>();
            List<Float> ends = new ArrayList<>();
            float startX = 0;
            String preTag = null;
            boolean start = false;
            String[] filters = new String[]{"", ""};
            for (Entry entry : entries) {
                ChartExport statistics = (ChartExport) entry.getData();
                if (StringMatchUtils.containsIgnoreCase(filters, statistics.getTag())) {
                    // The previous range ends at the last matching x, with pre-x 0, and a new
                    // range starts at this entry with its tag.
                    if (preTag != null && !preTag.equals(statistics.getTag())) {
                        preTag = statistics.getTag();
                        ends.add(startX);
                        preXValues.add(0f);
                        stops.add(true);
                        starts.add(entry.getX());
                        tags.add(statistics.getTag());
                        startX = entry.getX();
                    } else {
                        if (!start) {
                            start = true;
                            starts.add(entry.getX());
                            tags.add(statistics.getTag());
                        }
                        // Tracks the last matching x, which becomes the end of the range when it
                        // closes.
                        startX = entry.getX();
                        preTag = statistics.getTag();
                    }
                } else {
                    if (start) {
                        float xPos = startX;

                        // For basic periods whose previous tag is the empty string, the range
                        // extends to the closing entry's x; for intraday periods with that tag,
                        // the pre-x value is 1.
                        if (PeriodTypeUtils.isPeriodBasic(type) && "".equals(preTag)) {
                            xPos = entry.getX();
                        }
                        ends.add(xPos);
                        float preXValue = 0f;
                        if (PeriodTypeUtils.isIntradayPeriod(type) && "".equals(preTag)) {
                            preXValue = 1f;
                        }
                        preXValues.add(preXValue);
                        stops.add(true);
                    }
                    // a non-matching entry closes the current range and clears the tracked tag
                    start = false;
                    preTag = null;
                }
            }

            // A range still open at the end closes at the last matching x. Its stop flag is false
            // only when the last tag is the empty string.
            if (starts.size() != ends.size()) {
                ends.add(startX);
                preXValues.add(0f);
                stops.add(!"".equals(preTag));
            }

            // starts, ends, tags, pre-x values and stop flags stay parallel, one element per
            // range, and each range becomes one marker in the theme's range colour.
            for (int center = 0; center < starts.size(); center++) {
                float centerStart = starts.get(center);
                float centerEnd = ends.get(center);
                String centerTag = tags.get(center);
                float centerX = preXValues.get(center);
                ChartEventMarker rangesMark = new ChartEventMarker(
                        centerStart,
                        centerEnd,
                        ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.range_bg),
                        centerTag,
                        stops.get(center),
                        centerX
                );
                ranges.add(rangesMark);
            }
        }
        return ranges;
    }


    /**
     * Index of the last non-placeholder point when the list ends with placeholder points, otherwise null.
     */
    private Integer findTrailingIndex(List<ChartPoint> eList) {
        if (!CollectionUtils.isEmpty(eList)) {
            boolean find = false;
            // Scans from the end, marking that a placeholder was seen. [R, R, P, P] returns 1, [R,
            // R] returns null because no placeholder precedes the first real point found, and a
            // list of only placeholders returns null.
            for (int i = eList.size() - 1; i >= 0; i--) {
                ChartPoint item = eList.get(i);
                boolean isRealItem = !item.isPlaceholder();
                if (isRealItem) {
                    if (find) {
                        return i;
                    }
                    break;
                }
                find = true;
            }
        }
        return null;
    }
}

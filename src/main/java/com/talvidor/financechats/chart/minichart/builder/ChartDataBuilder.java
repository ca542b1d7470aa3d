/*
 * Turns the data held in a ChartViewModel plus a ChartConfig into chart data objects for the price
 * area, the volume area and the indicator sub-chart. buildChartData reads the config's chart type
 * and routes to one of three private builders: a line path, a plain candle path, or a
 * candle-plus-main-indicator path. Each builder appends data sets to a shared ChartDataCollection
 * in a fixed order, and wraps indicator line sets in a trailing MarkerDataSet. buildVolumeData and
 * buildIndicatorData are independent entry points, and each returns a fresh CombinedData built
 * from the same view model.
 */
package com.talvidor.financechats.chart.minichart.builder;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.talvidor.financechats.chart2.BarChartDataSet;
import com.talvidor.financechats.chart2.KLineDataSet;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.chart2.IndicatorData;
import com.talvidor.financechats.chart2.IndexedDataSet;
import com.talvidor.financechats.chart2.MarkerDataSet;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.data.PriceDataSet;
import com.talvidor.financechats.uschart.data.VolumeBarDataSet;
import com.talvidor.financechats.util.DrawItem;
import com.talvidor.financechats.util.IndicatorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图表数据构建器
 * 负责根据不同数据源构建K线、线图等图表数据
 */
public class ChartDataBuilder {

    /**
     * 构建完整的图表数据集
     * 
     * @param viewModel 数据模型  
     * @param config 图表配置
     * @return ChartDataCollection 图表数据集合
     */
    public static ChartDataCollection buildChartData(ChartViewModel viewModel, ChartConfig config) {
        // A new collection is made on every call, so nothing is shared between calls. Each branch
        // below only appends to it.
        ChartDataCollection dataCollection = new ChartDataCollection();
        
        // The chart type comes from the config here, while the candle builders pass the view
        // model's own chart type to the data set.
        int chartType = config.getChartType();
        
        // Types 501, 508 and 502 take the line path, and 503, 504 and 507 take the plain candle
        // path. Any other value falls through to candles with indicators. For example, 505 calls
        // buildCandleWithIndicators with isRectDay true, and 506 calls it with false.
        if (chartType == 501 || chartType == 508 || chartType == 502) {
            // 线图
            buildLineData(viewModel, config, dataCollection);
        } else if (chartType == 503 || chartType == 504) {
            // 蜡烛图
            buildCandleData(viewModel, config, dataCollection);
        } else if (chartType == 507) {
            // 指标蜡烛图
            buildCandleData(viewModel, config, dataCollection);
        } else {
            // K线 + 主图指标
            boolean isRectDay = (chartType == 505);
            buildCandleWithIndicators(viewModel, config, dataCollection, isRectDay, 
                                    viewModel.getMainIndicatorTypes());
        }
        
        // For line and candle types this can come back empty, because those builders return early
        // when their source list is null.
        return dataCollection;
    }
    
    /**
     * 构建线图数据
     */
    private static void buildLineData(ChartViewModel viewModel, ChartConfig config, 
                                    ChartDataCollection dataCollection) {
        
        // A null price list stops the line path before anything is added.
        List<Entry> lineData = viewModel.getPriceEntryList();
        if (lineData == null) return;
        
        // This list is a raw type because it collects the price set, the average line sets and the
        // indicator line sets. All of them are handed to one MarkerDataSet at the end.
        List dataSets = new ArrayList<>();
        
        // 创建价格线数据集
        PriceDataSet dataSet = new PriceDataSet(lineData, "trend_line");
        dataSet.setPrimary(true);
        
        // 配置线样式
        DrawItem.styleChartItem(dataSet, config, viewModel);
        
        // 设置基本属性
        dataSet.setHighlighted(config.isHighlighted());
        // The price set goes into two places: into dataSets, so the marker set covers it, and
        // directly into the collection.
        dataSets.add(dataSet);
        dataCollection.addDataSet(dataSet);
        
        // 配置绘制属性
        dataSet.setDrawBars(config.isDrawBars());
        dataSet.setDrawLines(config.isDrawLines());
        dataSet.setMainColor(config.getColor());
        
        // 配置百分比模式
        dataSet.setPercentMode(config.isPercentMode());
        // Width, mode, border, fill alpha, source type and circle size are set only in percent
        // mode. Otherwise they keep whatever styleChartItem or the data set's defaults gave them.
        if (config.isPercentMode()) {
            // For example, source type 201 or 202 gives a width of 1.5, and any other source type
            // gives 1.3.
            float lineWidth = (config.getSourceType() == 201 || config.getSourceType() == 202)
                    ? 1.5f : 1.3f;
            dataSet.setLineWidth(lineWidth);
            dataSet.setMode(LineDataSet.Mode.LINEAR);
            dataSet.setDrawBorder(config.isDrawBorder());
            dataSet.setFillAlpha(config.getFillAlpha());
            dataSet.setSourceType(config.getSourceType());
            dataSet.setCircleSize(config.getCircleSize());
        }
        
        // 设置事件标签
        dataSet.setSelectedEventId(DrawItem.resolveSelection(config.isShowEvent(), config.getEventId()));
        
        // 设置事件指标数据
        if (config.isShowEvent() || !TextUtils.isEmpty(config.getEventId())) {
            // The event indicator is built from the view model's Tc event info and the configured
            // event id. It is attached only when IndicatorHelper.isIndicatorValid returns false
            // for its id; otherwise the markers are set to null.
            IndicatorData indicatorData = DrawItem.buildEventIndicator(viewModel.getTcEventInfo(), config.getEventId());
            boolean isIndicatorValid = IndicatorHelper.isIndicatorValid(indicatorData.getIndicatorId());
            if (!isIndicatorValid) {
                dataSet.setMarkers(indicatorData);
            } else {
                dataSet.setMarkers((IndicatorData) null);
            }
        } else {
            // When events are off and no event id is set, markers are set to null explicitly.
            dataSet.setMarkers((IndicatorData) null);
        }
        
        // 处理主图指标
        List<Integer> mainIndicatorTypes = viewModel.getMainIndicatorTypes();
        List<Entry> mainEntry = viewModel.getAvgPriceList();
        
        // The int 800 is boxed, so contains compares by value with the list's Integer elements.
        boolean hasAVG = mainIndicatorTypes.contains(800);
        
        // 添加均价线
        ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> mainKLineEntry = viewModel.getMainIndicatorMap();
        // All five conditions must hold for the average line. It must be enabled, requested by
        // type 800 or by the avg-in-main flag, have a non-empty list, and not be hidden. For
        // example, with isShowAvgPrice true, type 800 absent, isAvgPriceInMain true and a list of
        // 10 entries, the line is still added.
        if (config.isShowAvgPrice() && (hasAVG || config.isAvgPriceInMain())
                && mainEntry != null && !mainEntry.isEmpty() && !config.isHideAvg()) {
            // The average entries are keyed by 801 inside a one-entry map, and indicator type 800
            // is passed to addIndicator.
            ArrayMap<Integer, List<Entry>> lists = new ArrayMap<>();
            lists.put(801, mainEntry);
            List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> avgDataSets = new ArrayList<>();
            // The last argument is false in this line path, while both candle paths pass true for
            // the same call.
            IndicatorHelper.addIndicator(Integer.valueOf(800), avgDataSets, lists, true,
                    viewModel.getHideMainIndicatorTypes().contains(Integer.valueOf(800)), false);
            if (!avgDataSets.isEmpty()) {
                dataSets.addAll(avgDataSets);
            }
        }
        
        // 添加主图技术指标
        boolean notHasMainKLineEntry = mainKLineEntry == null || mainKLineEntry.isEmpty() 
                                    || mainIndicatorTypes.isEmpty();
        
        List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> indicatorDataSets = new ArrayList<>();
        // The indicator loop runs only when main indicators are shown, there is map data and at
        // least one type, and the average is not being drawn through the avg-in-main flag.
        if (config.isShowMainIndicator() && !notHasMainKLineEntry && !config.isAvgPriceInMain()) {
            // 不画线时跳过该指标
            final int lineOnlyIndicator = 54000;
            
            for (Integer type : mainIndicatorTypes) {
                // Comparing the Integer with the int unboxes it, so this is a value comparison.
                // Type 54000 is skipped whenever lines are not drawn.
                if (type == lineOnlyIndicator && !config.isDrawLines()) {
                    continue;
                }
                
                // A type listed in mainIndicatorTypes that has no entry in the map is skipped
                // without error.
                ArrayMap<Integer, List<Entry>> listArray = mainKLineEntry.get(type);
                if (listArray != null) {
                    boolean isPriceKLine = true;
                    IndicatorHelper.addIndicator(type, indicatorDataSets, listArray, isPriceKLine,
                            viewModel.getHideMainIndicatorTypes().contains(type), false);
                    
                    // The helper's output is moved into dataSets after each type, and clear
                    // empties the scratch list so the next type does not add the same sets again.
                    // As a result, indicator order in dataSets follows the order of
                    // mainIndicatorTypes.
                    if (!indicatorDataSets.isEmpty()) {
                        dataSets.addAll(indicatorDataSets);
                        indicatorDataSets.clear();
                    }
                }
            }
        }
        
        // 创建并设置MarkerDataSet
        MarkerDataSet markerDataSet = new MarkerDataSet(dataSets, -2.1474836E9f, null);
        // In the line path the marker set is always added, even when it wraps only the price set.
        dataCollection.addDataSet(markerDataSet);
    }
    
    /**
     * 构建纯蜡烛图数据
     */
    private static void buildCandleData(ChartViewModel viewModel, ChartConfig config, 
                                      ChartDataCollection dataCollection) {
        
        // Type 507 swaps the normal candle entries for the view model's indicator candle entries.
        // Only the chosen list is null-checked below.
        List<CandleEntry> kLineEntry = viewModel.getCandleEntry();
        if (config.getChartType() == 507) {
            kLineEntry = viewModel.getIndicatorCandleEntry();
        }
        
        if (kLineEntry == null) return;
        
        // 创建索引数据集和蜡烛图数据集
        IndexedDataSet indexDataSet = new IndexedDataSet();
        // Value drawing on the index set follows the volume-enabled flag. Volume display needs
        // both the show-volume-bars flag and the volume-highlight flag.
        indexDataSet.setDrawValues(config.isVolumeEnabled());
        indexDataSet.setShowVolume(config.isShowVolumeBars() && config.isVolumeHighlight());
        
        // The decimal count, highlight and percent-mode flags are applied to the candles by
        // DrawItem.configureCandle.
        KLineDataSet candleData = new KLineDataSet(kLineEntry, "candle");
        
        // 配置蜡烛图样式
        DrawItem.configureCandle(candleData, config.getDecimal(), config.isHighlighted(), config.isPercentMode());
        
        // The AF ranges and the chart type are both read from the view model, not from the config.
        candleData.setAfRanges(viewModel.getAFRanges());
        candleData.setChartType(viewModel.getChartType());
        
        // 配置绘制属性
        candleData.setDrawBorder(config.isDrawBorder());
        // Values and highlight indicators are always turned off for plain candles, whatever the
        // config says.
        candleData.setDrawValues(false);
        candleData.setDrawHighlightIndicators(false);
        candleData.setDrawBars(config.isDrawBars());
        candleData.setShadow(config.isDrawShadow());
        candleData.setDrawLines(config.isDrawLines());
        
        // 设置事件标签
        candleData.setLabel(DrawItem.resolveSelection(config.isShowEvent(), config.getEventId()));
        
        // 设置事件指标数据
        if (config.isShowEvent() || !TextUtils.isEmpty(config.getEventId())) {
            IndicatorData indicatorData = DrawItem.buildEventIndicator(viewModel.getTcEventInfo(), config.getEventId());
            boolean isIndicatorValid = IndicatorHelper.isIndicatorValid(indicatorData.getIndicatorId());
            if (!isIndicatorValid) {
                candleData.setIndicator(indicatorData);
            } else {
                candleData.setIndicator((IndicatorData) null);
            }
        } else {
            candleData.setIndicator((IndicatorData) null);
        }
        
        // 设置TC支撑阻力数据
        if (config.isShowTcSupport()) {
            // The Tc support list is passed only when the config enables it; otherwise it is set
            // to null.
            candleData.setUsChartItems(viewModel.getTCSupportDataList());
        } else {
            candleData.setUsChartItems((List) null);
        }
        
        // 设置蜡烛图到索引数据集
        indexDataSet.setIndexDataSet(candleData);
        
        // The index set, which wraps the candle set, is added before the candle set. The
        // collection order is therefore index, candles, then an optional marker set.
        dataCollection.addDataSet(indexDataSet);
        dataCollection.addDataSet(candleData);
        
        // 添加主图指标
        ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> mainKLineEntry = viewModel.getMainIndicatorMap();
        List<Integer> mainIndicatorTypes = viewModel.getMainIndicatorTypes();
        
        boolean hasAVG = mainIndicatorTypes.contains(800);
        boolean notHasMainKLineEntry = mainKLineEntry == null || mainKLineEntry.isEmpty() 
                                    || mainIndicatorTypes.isEmpty();
        
        List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> indicatorDataSets = new ArrayList<>();
        
        // When main indicators are hidden, both regular indicators and the average line are
        // skipped, and no marker set is added.
        if (config.isShowMainIndicator()) {
            // 处理普通指标
            if (!notHasMainKLineEntry) {
                // 不画线时跳过该指标
                final int lineOnlyIndicator = 54000;
                
                // Unlike the line path, all indicator sets build up in one list with no flush per
                // type, and they are wrapped together at the end.
                for (Integer type : mainIndicatorTypes) {
                    if (type == lineOnlyIndicator && !config.isDrawLines()) {
                        continue;
                    }
                    
                    ArrayMap<Integer, List<Entry>> listArray = mainKLineEntry.get(type);
                    if (listArray != null) {
                        boolean isPriceKLine = true;
                        // The final true argument here differs from the false that the line path
                        // passes for the same call.
                        IndicatorHelper.addIndicator(type, indicatorDataSets, listArray, isPriceKLine,
                                viewModel.getHideMainIndicatorTypes().contains(type), true);
                    }
                }
            }
            
            // 处理均价线
            if (hasAVG && config.isShowAvgPrice()) {
                List<Entry> entry = viewModel.getAvgPriceList();
                if (entry != null) {
                    ArrayMap<Integer, List<Entry>> lists = new ArrayMap<>();
                    lists.put(801, entry);
                    IndicatorHelper.addIndicator(Integer.valueOf(800), indicatorDataSets, lists, true,
                            viewModel.getHideMainIndicatorTypes().contains(Integer.valueOf(800)), true);
                }
            }
        }
        
        // 添加指标MarkerDataSet（如果有指标数据）
        if (!indicatorDataSets.isEmpty()) {
            // The marker set is added only when at least one indicator line set was produced.
            MarkerDataSet markerDataSet = new MarkerDataSet(indicatorDataSets, -2.1474836E9f, null);
            dataCollection.addDataSet(markerDataSet);
        }
    }
    
    /**
     * 构建K线+技术指标数据
     */
    private static void buildCandleWithIndicators(ChartViewModel viewModel, ChartConfig config, 
                                                ChartDataCollection dataCollection, 
                                                boolean isRectOrDay, List<Integer> mainIndicatorTypes) {
        
        List<CandleEntry> kLineEntry = viewModel.getCandleEntry();
        
        // 创建K线数据集
        com.github.mikephil.charting.data.CandleData combinedData = new com.github.mikephil.charting.data.CandleData();
        // The candle list is used as returned by the view model, with no null check in this path.
        KLineDataSet dataSet = new KLineDataSet(kLineEntry, "candle");
        
        // 配置蜡烛图样式
        DrawItem.applyCandleStyle(dataSet, config, isRectOrDay, viewModel);
        
        // 配置K线数据集
        combinedData.addDataSet(dataSet);
        combinedData.setDrawValues(config.isShowVolumeBars() && config.isVolumeHighlight());
        combinedData.setDrawValues(config.isVolumeEnabled());
        
        // 配置绘制属性
        dataSet.setDrawHighlight(config.isDrawHighlight());
        dataSet.setDrawBars(config.isDrawBars());
        dataSet.setDrawLines(config.isDrawLines());
        
        // 设置事件标签
        dataSet.setLabel(DrawItem.resolveSelection(config.isShowEvent(), config.getEventId()));
        
        // 设置事件指标数据
        if (config.isShowEvent() || !TextUtils.isEmpty(config.getEventId())) {
            IndicatorData indicatorData = DrawItem.buildEventIndicator(viewModel.getTcEventInfo(), config.getEventId());
            boolean isIndicatorValid = IndicatorHelper.isIndicatorValid(indicatorData.getIndicatorId());
            if (!isIndicatorValid) {
                dataSet.setIndicator(indicatorData);
            } else {
                dataSet.setIndicator((IndicatorData) null);
            }
        } else {
            dataSet.setIndicator((IndicatorData) null);
        }
        
        // 设置TC支撑阻力数据
        if (config.isShowTcSupport()) {
            dataSet.setUsChartItems(viewModel.getTCSupportDataList());
        } else {
            dataSet.setUsChartItems((List) null);
        }
        
        // The CandleData container is added before the KLineDataSet it holds.
        dataCollection.addDataSet(combinedData);
        dataCollection.addDataSet(dataSet);
        
        // 处理技术指标
        ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> mainKLineEntry = viewModel.getMainIndicatorMap();
        // Indicators are skipped when the map is null or empty or when the passed type list is
        // empty. The type list comes from the caller, not from the view model.
        boolean notHasMainKLineEntry = mainKLineEntry == null || mainKLineEntry.isEmpty() 
                                    || mainIndicatorTypes.isEmpty();
        
        List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> indicatorDataSets = new ArrayList<>();
        
        if (notHasMainKLineEntry || !config.isShowMainIndicator()) {
            if (!indicatorDataSets.isEmpty()) {
                MarkerDataSet markerDataSet = new MarkerDataSet(indicatorDataSets, -2.1474836E9f, null);
                dataCollection.addDataSet(markerDataSet);
            }
        } else {
            // 不画线时跳过该指标
            final int lineOnlyIndicator = 54000;
            // Type 800 is handled inline at its position in the list, so the average line keeps
            // its place relative to the other indicators. The continue keeps 800 from also being
            // looked up in the indicator map.
            for (Integer type : mainIndicatorTypes) {
                if (type == 800) {
                    List<Entry> eList = viewModel.getAvgPriceList();
                    if (eList != null && config.isShowAvgPrice()) {
                        ArrayMap<Integer, List<Entry>> lists = new ArrayMap<>();
                        lists.put(801, eList);
                        // Whether the average line is hidden is decided from the hidden-types
                        // list, checked with the loop's own Integer.
                        IndicatorHelper.addIndicator(Integer.valueOf(800), indicatorDataSets, lists, true,
                                viewModel.getHideMainIndicatorTypes().contains(type), true);
                    }
                    continue;
                }
                
                // Type 54000 is dropped when lines are off, the same rule as in the other two
                // builders.
                if (type == lineOnlyIndicator && !config.isDrawLines()) {
                    continue;
                }
                
                ArrayMap<Integer, List<Entry>> listArray = mainKLineEntry.get(type);
                if (listArray != null) {
                    boolean isPriceKLine = true;
                    IndicatorHelper.addIndicator(type, indicatorDataSets, listArray, isPriceKLine,
                            viewModel.getHideMainIndicatorTypes().contains(type), true);
                }
            }
            
            // 创建并设置MarkerDataSet
            if (!indicatorDataSets.isEmpty()) {
                // As in the plain candle path, the marker set is added only when at least one line
                // set was produced.
                MarkerDataSet markerDataSet = new MarkerDataSet(indicatorDataSets, -2.1474836E9f, null);
                dataCollection.addDataSet(markerDataSet);
            }
        }
    }
    
    /**
     * 构建完整的成交量数据
     */
    public static com.github.mikephil.charting.data.CombinedData buildVolumeData(ChartViewModel viewModel, ChartConfig config) {
        // When the view model has no volume list, an empty CombinedData is returned.
        com.github.mikephil.charting.data.CombinedData barData = new com.github.mikephil.charting.data.CombinedData();
        
        List<BarEntry> volEntryList = viewModel.getVolEntryList();
        if (volEntryList != null) {
            BarDataSet set = new BarDataSet(volEntryList, "VOL_vol");
            addVolumeBars(volEntryList, viewModel, set, barData, config);
        }
        
        return barData;
    }
    
    /**
     * 添加成交量柱状图（配置样式）
     */
    private static void addVolumeBars(List<? extends BarEntry> entries, ChartViewModel viewModel, 
                                    BarDataSet set, com.github.mikephil.charting.data.CombinedData barData, ChartConfig config) {
        // A null set or an empty entry list leaves barData untouched.
        if (set == null) return;
        if (entries == null || entries.size() == 0) return;
        
        // 配置成交量样式
        DrawItem.configureVolume(set);
        set.setColor(Color.RED);
        set.setDrawValues(false);
        
        // ChartCalc.hasExtraData picks which max x-axis width the view model reports for this
        // chart type.
        boolean drawType = ChartCalc.hasExtraData(config.getChartType());
        int xAisMaxWidth = viewModel.getXAisMaxWidth(drawType);
        
        // 配置成交量颜色
        List<Integer> colors = new ArrayList<>();
        ChartSettings settings = ChartSettings.getInstance();
        // The settings' volume color is used only when the view model gives no per-bar color
        // flags.
        int defaultColor = settings.getSettings().volumeColor.value;
        List<Boolean> volColorList = viewModel.getVolColorList();
        
        // One color is made per flag, taken from the up or down color for the current highlight
        // mode. A null flag counts as down. For example, flags [true, null, false] give up, down,
        // down.
        if (volColorList != null) {
            for (int i = 0; i < volColorList.size(); i++) {
                Boolean isUp = volColorList.get(i);
                boolean up = isUp != null && isUp.booleanValue();
                int barColor = up ? settings.getUpColor(config.isHighlighted())
                                 : settings.getDownColor(config.isHighlighted());
                colors.add(barColor);
            }
        } else {
            // With no flag list, the bars get a single-color list.
            colors.add(defaultColor);
        }
        
        set.setColors(colors);
        // The configured bar set is wrapped together with the x-axis width, and the wrapper gets a
        // bar width of 0.8 before it becomes barData's data.
        VolumeBarDataSet volumeBarDataSet = new VolumeBarDataSet(xAisMaxWidth, set);
        volumeBarDataSet.setBarWidth(0.8f);
        barData.setData(volumeBarDataSet);
    }
    
    /**
     * 构建完整的指标数据
     */
    public static com.github.mikephil.charting.data.CombinedData buildIndicatorData(ChartViewModel viewModel, 
                                                                         Integer selectedIndicatorType,
                                                                         int chartType,
                                                                         boolean hasEventData,
                                                                         ChartConfig config) {
        // Each call builds a new CombinedData, and the switch fills it according to the selected
        // indicator type.
        com.github.mikephil.charting.data.CombinedData chartData = new com.github.mikephil.charting.data.CombinedData();
        
        // 最小为20
        float labelCount = chartType < 20 ? 20 : chartType;
        
        // Switching on the Integer unboxes it, so selectedIndicatorType must not be null.
        switch (selectedIndicatorType) {
            case 5000: {
                // For type 5000 the volume bars come from the bar map under key 5000. The
                // indicator lines are added afterwards even when the bar list is missing.
                ConcurrentHashMap<Integer, List<BarEntry>> mapVolume = viewModel.getAllBarEntry();
                if (mapVolume != null) {
                    List<BarEntry> listVolumes = mapVolume.get(5000);
                    if (listVolumes != null) {
                        BarChartDataSet set = new BarChartDataSet(listVolumes, "VOL_vol");
                        IndicatorHelper.addVolumeColors(listVolumes, viewModel.getVolColorList(), set, chartData, true, chartType);
                    }
                }
                IndicatorHelper.addIndicator(viewModel.getAllIndicatorLineEntry(), chartData, selectedIndicatorType, labelCount, true, config.isHighlighted());
                break;
            }
                
            case 6000: {
                // Type 6000 combines the bar list stored under key 6003 with the whole line-entry
                // map. Nothing is added when the bar map is null.
                ConcurrentHashMap<Integer, List<Entry>> map = viewModel.getAllIndicatorLineEntry();
                ConcurrentHashMap<Integer, List<BarEntry>> barMap = viewModel.getAllBarEntry();
                if (barMap != null) {
                    IndicatorHelper.addIndicator(barMap.get(Integer.valueOf(6003)), map, chartData, chartType, true, hasEventData);
                }
                break;
            }
                
            case 7000:
            case 8000:
            case 12000:
            case 19000:
            case 20000:
            case 29000:
            case 30000:
            case 32000:
            case 33000:
            case 34000:
            case 35000:
            case 36000:
            case 38000:
            case 39000:
            case 42000:
            case 43000:
            case 44000:
            case 60000:
                // chartData.setDrawValues(true) is set before the lines are added, for every type in this
                // group.
                chartData.setDrawValues(true);
                IndicatorHelper.addIndicator(viewModel.getAllIndicatorLineEntry(), chartData, selectedIndicatorType, labelCount, true, config.isHighlighted());
                break;
                
            case 18000:
            case 70000:
                // Types 18000 and 70000 use the four-argument overload, which gets no highlight
                // flag.
                IndicatorHelper.addIndicator(viewModel.getAllIndicatorLineEntry(), chartData, selectedIndicatorType, labelCount);
                break;
                
            case 24000:
                // Type 24000 draws from the indicator candle entries rather than from the
                // line-entry map.
                IndicatorHelper.addIndicator(viewModel.getIndicatorCandleEntry(), chartData, labelCount);
                break;
                
            case 47000: {
                // Types 47000, 53000 and 55000 each read the bar list stored under their own type.
                // Each calls a different helper overload, and each skips everything when the bar
                // map is null.
                ConcurrentHashMap<Integer, List<BarEntry>> barMap = viewModel.getAllBarEntry();
                if (barMap != null) {
                    IndicatorHelper.addIndicator(barMap.get(Integer.valueOf(47000)), chartData, chartType, hasEventData);
                }
                break;
            }
                
            case 53000: {
                ConcurrentHashMap<Integer, List<BarEntry>> barMap = viewModel.getAllBarEntry();
                if (barMap != null) {
                    IndicatorHelper.addBarIndicator(barMap.get(Integer.valueOf(53000)), chartData, chartType);
                }
                break;
            }
                
            case 55000: {
                ConcurrentHashMap<Integer, List<BarEntry>> barMap = viewModel.getAllBarEntry();
                if (barMap != null) {
                    IndicatorHelper.addIndicator(barMap.get(Integer.valueOf(55000)), chartData);
                }
                break;
            }
                
            case 56000:
                // Type 56000 goes through addIndicatorLines, not addIndicator.
                IndicatorHelper.addIndicatorLines(viewModel.getAllIndicatorLineEntry(), chartData, selectedIndicatorType, labelCount, true, config.isHighlighted());
                break;
                
            default:
                // Any other type uses the same call as the group above, but without setting draw
                // values first.
                IndicatorHelper.addIndicator(viewModel.getAllIndicatorLineEntry(), chartData, selectedIndicatorType, labelCount, true, config.isHighlighted());
                break;
        }
        
        // 处理事件指标数据
        if (chartData.getLineData() instanceof MarkerDataSet
                && (config.isShowEvent() || !TextUtils.isEmpty(config.getEventId()))) {
            // This block runs only when chartData.getLineData() is a MarkerDataSet and events are shown or
            // an event id is set; any other result gets no event handling. The found indicator is
            // dereferenced directly, so findIndicator must not return null here.
            IndicatorData indicatorData = DrawItem.buildEventIndicator(viewModel.getTcEventInfo(), config.getEventId());
            
            // 检查事件指标与当前指标类型是否匹配
            boolean shouldShowEvent = false;
            // The event applies when its indicator id equals the selected type. Under 60000, ids
            // 60010 and 60020 also match. For example, selected 60000 with event id 60010 is
            // shown, and selected 7000 with event id 8000 gets a null event indicator.
            if (indicatorData.getIndicatorId() == selectedIndicatorType) {
                shouldShowEvent = true;
            } else if (selectedIndicatorType == 60000) {
                if (indicatorData.getIndicatorId() == 60010 || indicatorData.getIndicatorId() == 60020) {
                    shouldShowEvent = true;
                }
            }
            
            if (shouldShowEvent) {
                // 处理min/max值
                if (indicatorData.getSubMinMax() != null && indicatorData.getSubMinMax().length > 1) {
                    // The event's sub range is copied to the marker set only when it has at least
                    // two elements, the first differs from Float.MAX_VALUE and the second differs
                    // from -Float.MAX_VALUE. For example, [0, 100] is applied.
                    if (indicatorData.getSubMinMax()[0] != Float.MAX_VALUE && 
                        indicatorData.getSubMinMax()[1] != -Float.MAX_VALUE) {
                        ((MarkerDataSet) chartData.getLineData()).setSubMinMax(indicatorData.getSubMinMax());
                    }
                }
                ((MarkerDataSet) chartData.getLineData()).setEventIndicator(indicatorData);
            } else {
                ((MarkerDataSet) chartData.getLineData()).setEventIndicator((IndicatorData) null);
            }
        }
        
        // The returned data may hold no sets at all, for example when the needed bar map is null.
        return chartData;
    }
}

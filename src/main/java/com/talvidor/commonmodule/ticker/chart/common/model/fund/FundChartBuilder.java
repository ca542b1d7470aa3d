/*
 * Turns a BarSeries of ChartPoints into a ChartState holding a ChartViewModel for the fund chart.
 * buildChart stores the series, and computeSeries walks its points once to fill parallel lists
 * (volume bars, candles, close prices, average prices, up or down flags, ChartExport records) that
 * share one x position per source index. A fresh ChartViewModel is then loaded with those lists
 * and with maps kept across builds, and the shared ChartConfig is reconfigured. Each build
 * replaces the lists but reuses the maps and the config object.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.fund;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FundChartBuilder {

    /**
     * Created once by initData and kept across builds, so every chart from this instance shares
     * the same map.
     */
    private ConcurrentHashMap<Integer, List<BarEntry>> barEntries; // 成交量
    private List<CandleEntry> mCandleEntry;
    private List<Entry> priceEntries;
    private List<BarEntry> volEntries;

    private ChartState<ChartViewModel> mChart;
    /**
     * One flag per point: true when close is at or above open.
     */
    private List<Boolean> volColors; // 成交量涨跌色

    private List<Entry> avgPriceEntries;// 均价
    private List<ChartExport> originData;

    private List<Date> dates;
    private int period;
    private int pageSize;
    /**
     * Created on the first build if none was passed in, then reused and mutated by every later
     * build.
     */
    private ChartConfig chartViewModel;
    private boolean isAllDay;

    private ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> lineCache;
    private List<CandleEntry> indicatorCandles;
    private ConcurrentHashMap<Integer, List<Entry>> indicatorLines;

    public BarSeries dataSource;
    private boolean needsRebuild = true;
    private Integer subType;
    private boolean isSimpleMode;
    private boolean isExtended;
    private boolean isClassic;
    private boolean isPreMarket;
    /**
     * Created empty here and handed to every view model this instance builds.
     */
    private ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> mainIndicators;

    private PaintingViewModel paintingModel;

    /**
     * priodID becomes the chart period used for the view model and labels; a subType of -1 makes
     * the chart an all-day one in buildChart.
     */
    public FundChartBuilder(int priodID, int pageSize, ChartConfig chartViewModel,
                            Integer subType, boolean isSimpleMode, List<Integer> showPoints, boolean isextend, boolean isclassic, PaintingViewModel paintingModel, boolean isPreMarket) {
        this.period = priodID;
        this.pageSize = pageSize;
        this.isSimpleMode = isSimpleMode;
        this.chartViewModel = chartViewModel;
        this.subType = subType;
        this.isExtended = isextend;
        this.isClassic = isclassic;
        this.mainIndicators = new ConcurrentHashMap<>();
        this.paintingModel = paintingModel;
        this.isPreMarket = isPreMarket;
        needsRebuild = true;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns null for a null series. Each call makes a new ChartState and ChartViewModel but
     * reconfigures the same ChartConfig, so settings applied here also show in charts returned
     * earlier.
     */
    public synchronized ChartState<ChartViewModel> buildChart(BarSeries dataSource) {
        if (dataSource == null) {
            return null;
        }
        // The manager's flag is only reset here; nothing in this method branches on it.
        if (ChartConfigManager.getInstance().dirty) {
            ChartConfigManager.getInstance().dirty = false;
        }
        // 数据初始化
        initData();
        // Stored before hasMoreData is called below, because that method reads this field.
        this.dataSource = dataSource;

        // Example: a subType of -1 sets isAllDay to true, and any other value sets it to false.
        isAllDay = this.subType == -1;
        // 1 计算数据,并且完成填充
        computeSeries(dataSource);

        // 2 建立
        dataSource.setDisplayConfig(period, subType, isExtended);

        ChartViewModel viewModel = new ChartViewModel(period);

        mChart = new ChartState<>();

        if (chartViewModel == null) {
            chartViewModel = new ChartConfig();
        }
        mChart.setTouchIndex(chartViewModel);
        mChart.setModel(viewModel);
        viewModel.setClassicChart(isClassic);
        // Reads the dataSource stored above, so this reflects the series being built.
        viewModel.setHaveMore(hasMoreData());
        viewModel.setAllBarEntry(barEntries);
        viewModel.setIndicatorCandleEntry(indicatorCandles);
        viewModel.setAllIndicatorLineEntry(indicatorLines);
        viewModel.setOriginData(originData);
        viewModel.setCandleEntry(mCandleEntry);
        viewModel.setAvgPriceList(avgPriceEntries);
        viewModel.setMainIndicatorMap(mainIndicators);
        viewModel.setPriceEntryList(priceEntries);
        viewModel.setVolEntryList(volEntries);
        viewModel.setVolColorList(volColors);

        int screenPagerWidth = dataSource.getScreenWidth();
        viewModel.setScreenPagerWidth(screenPagerWidth);
        // Labels come from originData, which computeSeries has just refilled, so that step must
        // run first.
        viewModel.setAllLabels(dataSource.buildLabels(period, originData, true, screenPagerWidth));
        viewModel.setPreClose(dataSource.getPreClose());

        viewModel.setPaintingViewModel(paintingModel);
        chartViewModel.setShowTitle(false);
        chartViewModel.setShowLegend(false);
        chartViewModel.setPrecision(dataSource.getPrecision());
        chartViewModel.setTimeZone(dataSource.getTimeZone());

        chartViewModel.setSubType(subType);
        chartViewModel.setPageSize(pageSize);
        chartViewModel.setTouchEnabled(true);
        chartViewModel.setAllDay(isAllDay);
        chartViewModel.setDrawMode(601);
        chartViewModel.setFullRange(false);
        // The start index and range count are taken from the series for the current subType and
        // session setting.
        chartViewModel.setStartIndex(dataSource.getPointIndex(subType));
        chartViewModel.setFullRange(dataSource.getRangeCount(subType, isExtended));
        chartViewModel.setMainColor(ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.c301));
        // Simple mode uses chart style 3, and all other modes use style 1.
        if (isSimpleMode) {
            chartViewModel.setChartStyle(3);
        } else {
            chartViewModel.setChartStyle(1);
        }

        return mChart;
    }

    /**
     * Creates the two maps only when they are missing, so later builds keep the same instances.
     */
    private void initData() {
        if (barEntries == null) {
            barEntries = new ConcurrentHashMap<>();
        }
        if (lineCache == null) {
            lineCache = new ConcurrentHashMap<>(30);
        }
    }

    /**
     * Fills local lists and assigns them to the fields only after the loop, so the fields switch
     * together from the old series to the new one. Each x comes from the source index, so a
     * skipped null point leaves a gap: if point 2 is null, point 3 still sits at indexToX(3).
     */
    private synchronized void computeSeries(BarSeries mChartData) {
        double maxPrice = Double.MIN_VALUE;
        double minPrice = Double.MAX_VALUE;
        double maxVolume = 0;
        float x;
        List<Date> dates = new ArrayList<>();
        List<ChartPoint> data = mChartData.getPoints();
        List<BarEntry> volEntries = new ArrayList<>(); // 成交量
        List<CandleEntry> mCandleEntry = new ArrayList<>();
        List<Entry> mPriceEntries = new ArrayList<>(); // 股价
        List<Entry> mAvgPriceEntries = new ArrayList<>(); // 均价
        List<Boolean> volColors = new ArrayList<>();
        List<ChartExport> originData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ChartPoint mChartPoint = null;
            // A failing read is logged and the point is skipped like a null one.
            try {
                mChartPoint = data.get(i);
            } catch (Exception e) {
                Logger2.error(this.getClass().getSimpleName(), e.getMessage());
            }
            if (mChartPoint == null) {
                continue;
            }
            x = ChartValueParser.indexToX(i);
            Date date = mChartPoint.getDate();
            dates.add(date);
            float vol = mChartPoint.getVolume();
            maxVolume = Math.max(maxVolume, vol);
            volEntries.add(new BarEntry(x, vol));
            CandleEntry entry = createCandleEntry(x, mChartPoint, vol, date, mChartPoint.getItems());
            // The ChartExport made by createCandleEntry is read back from the candle so the price
            // entry and originData share that same record.
            ChartExport order = (ChartExport) entry.getData();
            Entry priceEntry = new Entry(x, order.getClose(), order);
            mPriceEntries.add(priceEntry);
            originData.add(order);
            mCandleEntry.add(entry);
            // Only points that report an average price get one, so this list can be shorter than
            // the others and have gaps in x.
            if (order.hasAvgPrice()) {
                mAvgPriceEntries.add(new Entry(x, mChartPoint.getAvgPrice()));
            }
            double price = mChartPoint.getClose();
            maxPrice = Math.max(price, maxPrice);
            minPrice = Math.min(price, minPrice);
            // Equal prices count as up: open 1.20 and close 1.20 give true.
            volColors.add(Boolean.valueOf(price >= mChartPoint.getOpen()));
        }

        needsRebuild = false;

        this.avgPriceEntries = mAvgPriceEntries;
        this.dates = dates;
        this.volEntries = volEntries;
        this.originData = originData;
        this.priceEntries = mPriceEntries;
        this.mCandleEntry = mCandleEntry;
        this.volColors = volColors;
    }

    /**
     * With no series stored yet it reports that more data exists.
     */
    public boolean hasMoreData() {
        return dataSource != null ? dataSource.hasMore() : true;
    }

    /**
     * Builds the ChartExport record from the point's open, close, high and low, its previous close
     * (passed in the position of the local named vwap), the volume, date and items, then copies
     * the extra point fields onto it. The candle itself takes high, low, open and close in that
     * order.
     */
    private CandleEntry createCandleEntry(float x, ChartPoint mChartPoint, float volume, Date date, List<ChartExport.ChartItem> options) {
        float high = mChartPoint.getHigh();
        float low = mChartPoint.getLow();
        float openPx = mChartPoint.getOpen();
        float closePx = mChartPoint.getClose();
        float vwap = mChartPoint.getPrevClose();
        String timeStr = mChartPoint.getTag();
        ChartExport order = new ChartExport(openPx, closePx, high, low, vwap, volume, date, options);
        order.setAvgPrice(mChartPoint.getAvgPrice());
        order.setChangeValue(mChartPoint.getChangeValue());
        order.setAmount(mChartPoint.getAmount());
        order.setTimeText(timeStr);
        order.setExtra(mChartPoint.getExport());
        return new CandleEntry(x, high, low, openPx, closePx, order);
    }
}

/*
 * Holds the data one chart draws and the settings of a shared chart's snapshot, as fields set and
 * read through accessors that mostly store and return references as given. A few values are
 * derived. The x-axis length and screen width are padded with extra slots from indicator 22000 or
 * a target-price count. setAllLabels splits the time labels per level, refresh reads the layer
 * flags, and the last price and rise amount come from the origin bars. refresh must run after
 * layers is assigned.
 */
package com.talvidor.financechats.chart.viewmodel;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.indicator.CountIndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.chart.time.TimeFormatter;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.model.TcSupportData;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

//数据都是集合在这里
public class ChartViewModel extends BaseChartViewModel {
    /**
     * Keyed by a time marker's format type; setAllLabels fills one list per level, and as a
     * LinkedHashMap it keeps the order in which keys were first added.
     */
    private HashMap<Integer, List<TimeMarker>> mAllDateLevelMap = new LinkedHashMap<>();//不同层级的天集合
    private List<TimeMarker> mAllLabels = new ArrayList<>();//所有标签及位置
    private ConcurrentHashMap<Integer, List<BarEntry>> mAllBarEntry;//不同主指标的成交量数据
    private List<CandleEntry> mIndicatorCandleEntry;//不同主指标的蜡烛数据
    private List<Integer> mMainIndicatorTypes;//主指标

    private List<CandleEntry> mCandleEntry;//蜡烛数据
    private List<ChartExport> mOriginData;//原始数据数据
    /**
     * Zero means not yet set; getScreenPagerWidth then returns 0 for candle charts instead of just
     * the padding.
     */
    private int screenPagerWidth;//一屏幕能完整显示的数据量
    private boolean isHaveMore = true;//是否还可以继续加载更多
    private List<Boolean> volColorList;//成交量颜色
    private List<BarEntry> mVolEntryList;//成交量数据
    private List<Entry> mPriceEntryList;//分时价格数据
    private List<Entry> mAvgPriceList;//价格均线
    private PaintingViewModel paintingViewModel;
    private UsChartData tcEventInfo;
    private List<TcSupportData> mTCSupportDataList;
    /**
     * The outer key is the main indicator type; each inner key holds one of that indicator's
     * lines.
     */
    private ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> mMainIndicatorEntryMap;//不同主指标多条指标线
    private ConcurrentHashMap<Integer, List<Entry>> mAllIndicatorLineEntry;//不同类型指标的线
    /**
     * Boxed so it can stay null, unlike preClose, which getPreClose boxes and which is therefore
     * never null.
     */
    private Float mPreStatusPClose;
    private float preClose;
    private float realPreClose;//真实前收盘
    /**
     * Padding slots added past the last bar: dataCountAddNumber comes from indicator 22000's
     * config and tcDataCountAddNumber from addTCTargetPriceCount; the getters use the larger of
     * the two.
     */
    private int dataCountAddNumber = 0;
    private int tcDataCountAddNumber = 0;
    private boolean isHoloCandle = false; // 是否是全息图表-蜡烛图

    private boolean isClassicChart;
    // 是否上涨: the last price is at or above the pre-close; picks the rise or fall colour
    private boolean changeRatio;

    /*
     * The chart as a post's snapshot of it holds it, set by the post-point dialog: the shared
     * chart's bar period and time range, the author's drawings, the visible x range and bar count,
     * one "0"/"1" flag per chart layer and the chart's settings and indicators.
     */
    public int period;
    public int timeRange;
    public ChartParams paintData;
    public long startTime;
    public float lowX;
    public float highX;
    public int dataCount;
    public String tickerId;
    public String layers;
    /** Whether the company events and the assist lines are shown: the fourth and fifth layer. */
    public boolean isShowEvents;
    public boolean isShowAssistLine;
    public boolean extendedTrading;
    public boolean isCandle;
    public int preAfterMarketType;
    public boolean drawSyn;
    public boolean isKStyle;
    public int yAxisType;
    public String regionId;
    public List<Integer> mainIndicatorCodes;
    public List<Integer> subIndicatorCodes;
    /** One "0"/"1" flag per company event kind, and per assist line. */
    private String companyEvents;
    private String assistLine;

    /**
     * chartType goes to the base class, and setAllLabels reads it to choose the range of label
     * levels.
     */
    public ChartViewModel(int chartType) {
        super(chartType);
    }

    /**
     * Reads the layer flags again once layers is set.
     */
    public void refresh() {
        // Indexes 3 and 4 need the string to be at least 4 and 5 characters long, so "0001" shows
        // events but not assist lines; a null or shorter string turns both off.
        isShowEvents = layers != null && layers.length() > 3 && layers.charAt(3) == '1';
        isShowAssistLine = layers != null && layers.length() > 4 && layers.charAt(4) == '1';
    }

    /**
     * A snapshot's pre/after-market type (2, 1, 0) as the chart's setting (0, 1, 2).
     */
    public int convertPreAfterMarketType(int type) {
        switch (type) {
            case 2:
                return 0;
            case 1:
                return 1;
            // Any value besides 2 and 1, such as 0 or a negative, also falls here and gives 2.
            default:
                return 2;
        }
    }

    /**
     * A snapshot's y-axis type (1, 2, else) as the chart's setting (602, 603, 601).
     */
    public int convertYAxisType(int type) {
        switch (type) {
            case 1:
                return 602;
            case 2:
                return 603;
            default:
                return 601;
        }
    }

    public void setCompanyEvents(String companyEvents) {
        this.companyEvents = companyEvents;
    }

    public void setAssistLine(String assistLine) {
        this.assistLine = assistLine;
    }


    /**
     * Returns the internal list itself, which setAllLabels later clears and refills in place.
     */
    public synchronized List<TimeMarker> getAllLabels() {
        return mAllLabels;
    }

    public synchronized void setAllLabels(List<TimeMarker> mAllLabels) {
        // Copies the markers into the list this object owns, so later changes to the caller's list
        // don't show here; a null argument throws from addAll.
        this.mAllLabels.clear();
        this.mAllLabels.addAll(mAllLabels);

        // Puts a fresh empty list for each level from the default type down to one above the chart
        // type's interval group, so with a default of 5 and a group of 2, levels 5, 4 and 3 are
        // reset; levels outside that range left from earlier calls keep their old lists.
        int minLevel = TimeFormatter.getIntervalGroup(chartType) + 1;
        for (int level = TimeFormatter.getDefaultType(); level >= minLevel; level--) {
            mAllDateLevelMap.put(level, new ArrayList<>());
        }

        // Files each marker under the level equal to its format type; null markers and markers
        // whose type has no key go into no level list, but they stay in mAllLabels.
        for (TimeMarker timeMarker : this.mAllLabels) {
            if (timeMarker == null) continue;
            int type = timeMarker.getFormatType();
            for (Integer key : mAllDateLevelMap.keySet()) {
                if (type == key) {
                    mAllDateLevelMap.get(key).add(timeMarker);
                    break;
                }
            }
        }
    }

    /**
     * Candle charts widen the screen by the padding so the extra slots fit: a width of 60 with
     * paddings 26 and 10 gives 86. Other charts get the bare width.
     */
    public int getScreenPagerWidth(boolean isCandleType) {
        if (isCandleType) {
            if (screenPagerWidth == 0) {
                return 0;
            }
            return screenPagerWidth + Math.max(dataCountAddNumber, tcDataCountAddNumber);
        }
        return screenPagerWidth;
    }

    /**
     * Stores the bare width; the padding is added on read, so a later change of indicators needs
     * no new call here.
     */
    public void setScreenPagerWidth(int screenPagerWidth) {
        this.screenPagerWidth = screenPagerWidth;
    }

    /**
     * Counts the origin bars plus, for candle charts, the larger padding: 200 bars with padding 26
     * give 226. Returns 0 unless ListUtils reports the origin data as non-empty, so padding alone
     * never makes a count.
     */
    public int getDataCount(boolean isCandleType) {
        if (ListUtils.isNotEmpty(mOriginData)) {
            return mOriginData.size() + (isCandleType ? Math.max(dataCountAddNumber, tcDataCountAddNumber) : 0);
        }
        return 0;
    }

    /**
     * The x axis spans exactly the data count, with the padding included for candle charts.
     */
    public int getXAisMaxWidth(boolean isCandleType) {
        return getDataCount(isCandleType);
    }

    public HashMap<Integer, List<TimeMarker>> getAllDateLevelMap() {
        return mAllDateLevelMap;
    }

    public void setAllDateLevelMap(HashMap<Integer, List<TimeMarker>> mAllDateLevelMap) {
        this.mAllDateLevelMap = mAllDateLevelMap;
    }

    public boolean isHaveMore() {
        return isHaveMore;
    }

    public void setHaveMore(boolean haveMore) {
        isHaveMore = haveMore;
    }


    /**
     * Creates and stores an empty list on the first call when none was set, so callers never get
     * null and items they add to it are kept.
     */
    public List<Integer> getMainIndicatorTypes() {
        if (mMainIndicatorTypes == null) {
            mMainIndicatorTypes = new ArrayList<>();
        }
        return mMainIndicatorTypes;
    }

    /**
     * Also recomputes the padding, so set the types through here; changing the returned list in
     * place leaves the padding as it was.
     */
    public void setMainIndicatorTypes(List<Integer> mainIndicatorTypes) {
        this.mMainIndicatorTypes = mainIndicatorTypes;
        calcIndicatorTypeAddNumber(mainIndicatorTypes);
    }

    /**
     * Replaces the earlier target-price padding rather than adding to it; only the larger of it
     * and the indicator padding is used.
     */
    public void addTCTargetPriceCount(int addNumber) {
        this.tcDataCountAddNumber = addNumber;
    }

    /**
     * Sets the padding from code 22000's CountIndicatorConfig when the list holds that code; if
     * the config is of another type, the previous padding stays. A null list, or one without
     * 22000, resets the padding to 0.
     */
    private void calcIndicatorTypeAddNumber(List<Integer> indicatorTypes) {
        boolean contains = false;
        if (indicatorTypes != null) {
            for (Integer type : indicatorTypes) {
                if (type == 22000) {
                    contains = true;
                    break;
                }
            }
        }

        if (contains) {
            IndicatorConfig indicatorConfig = IndicatorConfigs.getConfig(22000);
            if (indicatorConfig instanceof CountIndicatorConfig) {
                dataCountAddNumber = ((CountIndicatorConfig) indicatorConfig).getAddNumber();
            }
        } else {
            this.dataCountAddNumber = 0;
        }
    }

    /**
     * The larger of the two paddings, the same amount that getScreenPagerWidth and getDataCount
     * add for candle charts.
     */
    public int getDataCountAddNumber() {
        return Math.max(this.dataCountAddNumber, tcDataCountAddNumber);
    }

    public boolean isHoloCandle() {
        return isHoloCandle;
    }

    public void setHoloCandle(boolean holoCandle) {
        isHoloCandle = holoCandle;
    }

    public List<ChartExport> getOriginData() {
        return mOriginData;
    }

    /**
     * Stored by reference; getDataCount, isIncrease and getLastPrice all read this list, so
     * changes to it show in each of them.
     */
    public void setOriginData(List<ChartExport> mOriginData) {
        this.mOriginData = mOriginData;
    }

    public List<Entry> getPriceEntryList() {
        return mPriceEntryList;
    }

    public void setPriceEntryList(List<Entry> mPriceEntryList) {
        this.mPriceEntryList = mPriceEntryList;
    }

    public List<CandleEntry> getCandleEntry() {
        return mCandleEntry;
    }

    public void setCandleEntry(List<CandleEntry> mCandleEntry) {
        this.mCandleEntry = mCandleEntry;
    }

    public List<BarEntry> getVolEntryList() {
        return mVolEntryList;
    }

    public void setVolEntryList(List<BarEntry> mVolEntryList) {
        this.mVolEntryList = mVolEntryList;
    }

    public List<Boolean> getVolColorList() {
        return volColorList;
    }

    public void setVolColorList(List<Boolean> volColorList) {
        this.volColorList = volColorList;
    }

    public List<Entry> getAvgPriceList() {
        return mAvgPriceList;
    }

    public void setAvgPriceList(List<Entry> mAvgPriceList) {
        this.mAvgPriceList = mAvgPriceList;
    }

    public ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> getMainIndicatorMap() {
        return mMainIndicatorEntryMap;
    }

    public void setMainIndicatorMap(ConcurrentHashMap<Integer, ArrayMap<Integer, List<Entry>>> mainIndicatorEntry) {
        this.mMainIndicatorEntryMap = mainIndicatorEntry;
    }


    /**
     * Boxes the primitive field, so unlike getPreStatusPClose this never returns null; it is 0
     * until set.
     */
    public Float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public float getRealPreClose() {
        return realPreClose;
    }

    public void setRealPreClose(float realPreClose) {
        this.realPreClose = realPreClose;
    }

    public Float getPreStatusPClose() {
        return mPreStatusPClose;
    }

    public void setPreStatusPClose(Float mPreStatusPClose) {
        this.mPreStatusPClose = mPreStatusPClose;
    }

    /**
     * Returns the change from the first bar's open to the last bar's close rather than a flag: an
     * open of 10.0 and a close of 10.5 give 0.5. Null or empty data gives 0, the same as a flat
     * run.
     */
    public float isIncrease() {
        if (mOriginData == null || mOriginData.isEmpty()) {
            return 0;
        }
        float startPrice = mOriginData.get(0).getOpen();
        float endPrice = mOriginData.get(mOriginData.size() - 1).getClose();
        return endPrice - startPrice;
    }


    /**
     * Uses the last indicator candle's close when asked for and present, else the last origin
     * bar's close, and 0 when neither list has data.
     */
    public float getLastPrice(boolean isIndicator) {
        if (isIndicator && mIndicatorCandleEntry != null && !mIndicatorCandleEntry.isEmpty()) {
            return mIndicatorCandleEntry.get(mIndicatorCandleEntry.size() - 1).getClose();
        }
        if (mOriginData != null && !mOriginData.isEmpty()) {
            return mOriginData.get(mOriginData.size() - 1).getClose();
        }
        return 0;
    }

    public ConcurrentHashMap<Integer, List<BarEntry>> getAllBarEntry() {
        return mAllBarEntry;
    }

    public void setAllBarEntry(ConcurrentHashMap<Integer, List<BarEntry>> mAllBarEntry) {
        this.mAllBarEntry = mAllBarEntry;
    }

    public ConcurrentHashMap<Integer, List<Entry>> getAllIndicatorLineEntry() {
        return mAllIndicatorLineEntry;
    }

    public void setAllIndicatorLineEntry(ConcurrentHashMap<Integer, List<Entry>> mAllIndicatorLineEntry) {
        this.mAllIndicatorLineEntry = mAllIndicatorLineEntry;
    }

    public List<CandleEntry> getIndicatorCandleEntry() {
        return mIndicatorCandleEntry;
    }

    public void setIndicatorCandleEntry(List<CandleEntry> mIndicatorCandleEntry) {
        this.mIndicatorCandleEntry = mIndicatorCandleEntry;
    }

    public PaintingViewModel getPaintingViewModel() {
        return paintingViewModel;
    }

    public void setPaintingViewModel(PaintingViewModel paintingViewModel) {
        this.paintingViewModel = paintingViewModel;
    }

    public UsChartData getTcEventInfo() {
        return tcEventInfo;
    }

    public void setTcEventInfo(UsChartData tcEventInfo) {
        this.tcEventInfo = tcEventInfo;
    }

    public List<TcSupportData> getTCSupportDataList() {
        return mTCSupportDataList;
    }

    public void setTCSupportDataList(List<TcSupportData> list) {
        this.mTCSupportDataList = list;
    }

    public boolean isClassicChart() {
        return isClassicChart;
    }

    public void setClassicChart(boolean classicChart) {
        isClassicChart = classicChart;
    }

    /**
     * Returned as stored; nothing in this class derives it from the prices.
     */
    public boolean getChangeRatio() {
        return changeRatio;
    }

    public void setChangeRatio(boolean changeRatio) {
        this.changeRatio = changeRatio;
    }
}

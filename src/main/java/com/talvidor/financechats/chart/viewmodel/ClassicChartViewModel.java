/*
 * Holds the data a classic chart draws, much like ChartViewModel but with ArrayMap collections,
 * extra line and PK entry maps, a selected date index, and the last zoom scale and centre x.
 * Accessors store and return references as given. The x-axis length and screen width are both
 * padded with the larger of the indicator-22000 padding and the target-price count. setAllLabels
 * splits the time labels per level, and the last price and rise amount come from the origin bars.
 * setMainIndicatorTypes keeps the padding in step with the chosen indicators.
 */
package com.talvidor.financechats.chart.viewmodel;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.chart.time.TimeFormatter;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.indicator.CountIndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ClassicChartViewModel extends BaseChartViewModel {
    /**
     * Keyed by a marker's format type; setAllLabels resets each level in range to an empty list
     * before filing markers.
     */
    private HashMap<Integer, List<TimeMarker>> mAllDateLevelMap = new LinkedHashMap<>();//不同层级的天集合
    /**
     * Null until setAllLabels, which keeps the caller's list itself rather than a copy.
     */
    private List<TimeMarker> mAllLabels;//所有标签及位置
    private ArrayMap<Integer, List<BarEntry>> mAllBarEntry;//不同主指标的成交量数据
    private ArrayMap<String, List<Entry>> mPkEntry;
    private List<CandleEntry> mIndicatorCandleEntry;//不同主指标的蜡烛数据
    private List<CandleEntry> mCandleEntry;//蜡烛数据
    private ArrayMap<Integer, List<Entry>> mAllOtherLineEntry;
    private ArrayMap<Integer, List<Entry>> mAllIndicatorLineEntry;//不同主指标的线
    private int selectedDateIndex;
    /**
     * Padding slots past the last bar: this one comes from indicator 22000's config,
     * tcDataCountAddNumber from addTCTargetPriceCount, and width and count use the larger of the
     * two.
     */
    private int dataCountAddNumber = 0;
    private boolean isFindSelectedIndex;
    private int tcDataCountAddNumber = 0;
    private boolean isHaveMore = true;//是否还可以继续加载更多
    private List<Boolean> mBarColors;
    private int screenPagerWidth;//一屏幕能完整显示的数据量
    private UsChartData mTcEventInfo;
    private PaintingViewModel mPaintingViewModel;
    private List<ChartExport> mOriginData;
    private List<Integer> mainIndicatorTypes;//主指标
    private boolean isClassicsModel;
    private float preClose;//前收
    // 是否上涨: the latest bar closed at or above the one before; picks the rise or fall colour
    private boolean changeRatio;
    /**
     * -1 until setmLastChartMatrix stores a scale, so a reader can tell that no scale was kept;
     * the centre x starts at 0.
     */
    private float mLastChartScalex = -1;
    private float mLastChartMidx = 0;

    /**
     * isClassicsModel is fixed here, since the class has no setter for it.
     */
    public ClassicChartViewModel(int type, boolean isClassicsModel) {
        super(type);
        this.isClassicsModel = isClassicsModel;
    }

    public List<TimeMarker> getAllLabels() {
        return mAllLabels;
    }

    /**
     * Not synchronized and not copied: the level lists hold markers from the caller's list, and a
     * null argument throws in the loop below.
     */
    public void setAllLabels(List<TimeMarker> mAllLabels) {
        this.mAllLabels = mAllLabels;

        // Resets levels from the default type down to one above chartType's interval group, so a
        // default of 5 and a group of 2 reset levels 5, 4 and 3; other levels left from earlier
        // calls keep their lists.
        int minLevel = TimeFormatter.getIntervalGroup(chartType) + 1;
        for (int level = TimeFormatter.getDefaultType(); level >= minLevel; level--) {
            mAllDateLevelMap.put(level, new ArrayList<>());
        }

        // Null markers and markers whose format type matches no level are left out of every level
        // list.
        for (TimeMarker timeMarker : mAllLabels) {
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
     * Only the indicator padding; the target-price count is not included here, unlike in
     * getScreenPagerWidth and getDataCount.
     */
    public int getDataCountAddNumber() {
        return dataCountAddNumber;
    }

    /**
     * May be null until set, because no empty list is created here.
     */
    public List<Integer> getMainIndicatorTypes() {
        return mainIndicatorTypes;
    }

    public void setMainIndicatorTypes(List<Integer> mainIndicatorTypes) {
        this.mainIndicatorTypes = mainIndicatorTypes;
        calcIndicatorTypeAddNumber(mainIndicatorTypes);
    }

    /**
     * contains compares boxed integers with equals, so null elements do no harm. A config for
     * 22000 that is not a CountIndicatorConfig leaves the old padding, and a null list or a list
     * without 22000 resets it to 0.
     */
    private void calcIndicatorTypeAddNumber(List<Integer> indicatorTypes) {
        if (indicatorTypes != null && indicatorTypes.contains(22000)) {
            IndicatorConfig indicatorConfig = IndicatorConfigs.getConfig(22000);
            if (indicatorConfig instanceof CountIndicatorConfig) {
                this.dataCountAddNumber = ((CountIndicatorConfig) indicatorConfig).getAddNumber();
            }
        } else {
            this.dataCountAddNumber = 0;
        }
    }

    public void addTCTargetPriceCount(int addNumber) {
        this.tcDataCountAddNumber = addNumber;
    }


    /**
     * Always padded, but an unset width of 0 stays 0: a width of 60 with paddings 26 and 10 gives
     * 86.
     */
    public int getScreenPagerWidth() {
        if (screenPagerWidth == 0) {
            return 0;
        }
        return screenPagerWidth + Math.max(dataCountAddNumber, tcDataCountAddNumber);
    }

    public void setScreenPagerWidth(int screenPagerWidth) {
        this.screenPagerWidth = screenPagerWidth;
    }

    /**
     * The origin bar count plus the larger padding, so 200 bars and padding 26 give 226; it is 0
     * when ListUtils reports no origin data.
     */
    public int getDataCount() {
        if (ListUtils.isNotEmpty(mOriginData)) {
            return mOriginData.size() + Math.max(dataCountAddNumber, tcDataCountAddNumber);
        }
        return 0;
    }

    public int getXAisMaxWidth() {
        return getDataCount();
    }

    public PaintingViewModel getPaintingViewModel() {
        return mPaintingViewModel;
    }

    public void setPaintingViewModel(PaintingViewModel mPaintingViewModel) {
        this.mPaintingViewModel = mPaintingViewModel;
    }

    public List<ChartExport> getOriginData() {
        return mOriginData;
    }

    public void setOriginData(List<ChartExport> mOriginData) {
        this.mOriginData = mOriginData;
    }

    public ArrayMap<Integer, List<Entry>> getAllIndicatorLineEntry() {
        return mAllIndicatorLineEntry;
    }

    public void setAllIndicatorLineEntry(ArrayMap<Integer, List<Entry>> mAllIndicatorLineEntry) {
        this.mAllIndicatorLineEntry = mAllIndicatorLineEntry;
    }

    public ArrayMap<Integer, List<Entry>> getAllOtherLineEntry() {
        return mAllOtherLineEntry;
    }

    public void setAllOtherLineEntry(ArrayMap<Integer, List<Entry>> mAllOtherLineEntry) {
        this.mAllOtherLineEntry = mAllOtherLineEntry;
    }

    public ArrayMap<String, List<Entry>> getPkEntry() {
        return mPkEntry;
    }

    public void setPkEntry(ArrayMap<String, List<Entry>> mPkEntry) {
        this.mPkEntry = mPkEntry;
    }

    public List<CandleEntry> getCandleEntry() {
        return mCandleEntry;
    }

    public void setCandleEntry(List<CandleEntry> mCandleEntry) {
        this.mCandleEntry = mCandleEntry;
    }

    public ArrayMap<Integer, List<BarEntry>> getAllBarEntry() {
        return mAllBarEntry;
    }

    public void setAllBarEntry(ArrayMap<Integer, List<BarEntry>> mAllBarEntry) {
        this.mAllBarEntry = mAllBarEntry;
    }

    public List<CandleEntry> getIndicatorCandleEntry() {
        return mIndicatorCandleEntry;
    }

    public void setIndicatorCandleEntry(List<CandleEntry> mIndicatorCandleEntry) {
        this.mIndicatorCandleEntry = mIndicatorCandleEntry;
    }

    public HashMap<Integer, List<TimeMarker>> getAllDateLevelMap() {
        return mAllDateLevelMap;
    }

    public void setAllDateLevelMap(HashMap<Integer, List<TimeMarker>> mAllDateLevelMap) {
        this.mAllDateLevelMap = mAllDateLevelMap;
    }

    public List<Boolean> getBarColors() {
        return mBarColors;
    }

    public void setBarColors(List<Boolean> mBarColors) {
        this.mBarColors = mBarColors;
    }

    public boolean isHaveMore() {
        return isHaveMore;
    }

    public void setHaveMore(boolean haveMore) {
        isHaveMore = haveMore;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public boolean isClassicsModel() {
        return isClassicsModel;
    }

    public boolean getChangeRatio() {
        return changeRatio;
    }

    public void setChangeRatio(boolean changeRatio) {
        this.changeRatio = changeRatio;
    }

    /**
     * The change from the first bar's open to the last bar's close, so 10.0 to 10.5 gives 0.5;
     * null or empty data gives 0.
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
     * The last indicator candle's close when asked for and present, else the last origin bar's
     * close, else 0.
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

    public int getSelectedDateIndex() {
        return selectedDateIndex;
    }

    public void setSelectedDateIndex(int selectedDateIndex) {
        this.selectedDateIndex = selectedDateIndex;
    }

    public boolean isFindSelectedIndex() {
        return isFindSelectedIndex;
    }

    public void setFindSelectedIndex(boolean findSelectedIndex) {
        isFindSelectedIndex = findSelectedIndex;
    }

    public UsChartData getTcEventInfo() {
        return mTcEventInfo;
    }

    public void setTcEventInfo(UsChartData mTcEventInfo) {
        this.mTcEventInfo = mTcEventInfo;
    }

    public float getmLastChartScaleX() {
        return mLastChartScalex;
    }

    /**
     * Stores the x scale that getmLastChartScaleX returns.
     */
    public void setmLastChartMatrix(float mLastChartScalex) {
        this.mLastChartScalex = mLastChartScalex;
    }

    public float getmLastChartMidx() {
        return mLastChartMidx;
    }

    public void setmLastChartMidx(float mLastChartMidx) {
        this.mLastChartMidx = mLastChartMidx;
    }
}

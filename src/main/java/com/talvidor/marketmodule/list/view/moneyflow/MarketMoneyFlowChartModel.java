/*
 * Turns a market capital-flow response into chart data. Each exchange's minute values become one
 * line, gaps are filled minute by minute, and axis markers mark session breaks. requestData asks
 * the API for data, adding a startTime parameter once requestStartTime is known. onDataReceived
 * passes each response to buildChartData, which merges it into capitalData or replaces
 * capitalData. The chain then runs groupByExchange, buildMarkers, buildItemsForDay and
 * createChartData. A LoopTask repeats the request every 30 seconds while the model is resumed.
 * capitalData, requestStartTime, codeIndexMap, markers, tradeDates and the minute total are shared
 * across calls and are what reset, pause and resume act on.
 */
package com.talvidor.marketmodule.list.view.moneyflow;

import android.text.TextUtils;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.comment.chart.mode.BaseChartModel;
import com.talvidor.commonmodule.comment.chart.mode.timeslice.TimeSliceDate;
import com.talvidor.commonmodule.config2.CapitalFlowData;
import com.talvidor.commonmodule.config2.MinuteCapital;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.utils.ChartScaleUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.LoopTask;
import com.talvidor.financechats.common.StringMatchUtils;
import com.talvidor.financechats.axis.ChartMarker;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.v3.data.MoneyFlowChartData;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 大盘-资金流向
 **/
public class MarketMoneyFlowChartModel extends BaseChartModel<FastjsonQuoteGwInterface, CapitalFlowData, MoneyFlowChartData, Object> {

    private static final String TAG = "MarketMoneyFlowChartModel";
    /**
     * Polling period in milliseconds. startLoopTask uses it as both the first delay and the repeat
     * period, so the first poll comes 30 seconds after the task starts.
     */
    private static final int DEFAULT_INTERVAL = 30 * 1000;

    /**
     * The accumulated response. When the data was requested incrementally, later responses are
     * merged into it. reset drops it so the next response replaces it.
     */
    protected CapitalFlowData capitalData;

    /**
     * Chart slot numbers, handed out in order to exchanges when codeIndexMap is first filled.
     * Exchanges beyond its length get no slot and are left out of the grouping.
     */
    private int[] dataIndices;
    /**
     * Set in createChartData from ChartScaleUtils applied to the largest absolute y value, and
     * forced to 1 when that result is zero or negative.
     */
    private double scaleValue = 1.0;
    /**
     * Gates startLoopTask, so polling never starts between pause and resume. It starts as true, so
     * the first response can start polling.
     */
    private boolean resumed = true;
    /**
     * Exchange code to chart slot. It is a LinkedHashMap, filled only the first time
     * groupByExchange runs, and reset does not clear it. setDataIndices depends on its insertion
     * order when it reassigns slots.
     */
    private HashMap<String, Integer> codeIndexMap;
    /**
     * Currency of the latest response. valueFormatter reads it at format time, so labels follow
     * the most recent response.
     */
    private String currency;

    private LoopTask loopTask;

    /**
     * cleanTime, cleanDuration and clearFlag are copied unchanged from every response in
     * onDataReceived, for outside readers.
     */
    public Long cleanTime;

    public Integer cleanDuration;

    public Boolean clearFlag;

    /**
     * Start time of the next incremental request, in milliseconds from the trade dates. When it is
     * non-null the request carries startTime and the response is merged instead of replacing
     * capitalData. groupByExchange sets it, and a day change or reset clears it.
     */
    private Long requestStartTime;

    /**
     * Passed unchanged as the first argument of getMarketCapitalFlow.
     */
    private int requestType;

    /**
     * Start and end date of every trade slice in order, two entries per slice. buildMarkers
     * rebuilds it on each response and it is handed to the chart data.
     */
    private List<Date> tradeDates;

    /**
     * Axis markers rebuilt by buildMarkers. The same list object is cleared and refilled each
     * time, not replaced.
     */
    private List<ChartMarker> markers;
    // 交易时段总分钟数
    private int totalCapital;

    /**
     * Axis label formatter that appends the currency symbol in parentheses to the formatted
     * number.
     */
    private IAxisValueFormatter valueFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
            return NumberUtils.formatNumber(value) + "(" + CurrencyUtils.getCurrencySymbol(currency) + ")";
        }
    };

    /**
     * type becomes the request type sent to the API. dataIndices supplies the chart slots given to
     * exchanges in response order.
     */
    public MarketMoneyFlowChartModel(int type, int[] dataIndices) {
        super("", 101);
        this.requestType = type;
        this.dataIndices = dataIndices;
    }

    /**
     * didLoadRealtime is true when the response came from an incremental request, and only then is
     * it merged into existing data. capitalData is updated before the null check below, so an
     * unusable response still replaces or updates the cached data.
     */
    private MoneyFlowChartData buildChartData(CapitalFlowData data, boolean didLoadRealtime) {
        this.currency = data.getCurrency();
        this.timeZone = parseTimeZone(data.getUtcOffset());
        if (capitalData != null && didLoadRealtime) {
            capitalData = mergeIncrementData(capitalData, data);
        } else {
            capitalData = data;
        }
        // Everything after this point works on the merged data, not just the new response.
        data = capitalData;

        List<CapitalFlowData.ExchangeDayInfo> items = data.getData();
        List<CapitalFlowData.DateRange> dates = data.getDates();
        // With no exchange items or no date ranges nothing can be drawn, and null is returned as
        // the chart data.
        if (items == null || items.isEmpty() || dates == null || dates.isEmpty()) return null;

        HashMap<String, List<MoneyFlowSeries>> groupedData = groupByExchange(items, dates);
        return createChartData(groupedData);
    }

    /**
     * Merges an incremental response into the cached one in place. Each base exchange-day that
     * equals an increment item takes the first such item's increment. Increment items with no
     * equal base item are not added. A response that starts a later trading day replaces the base
     * entirely.
     */
    private CapitalFlowData mergeIncrementData(CapitalFlowData baseData, CapitalFlowData incrementData) {
        List<CapitalFlowData.ExchangeDayInfo> baseItems = baseData.getData();
        List<CapitalFlowData.ExchangeDayInfo> incrementItems = incrementData.getData();
        if (isNextDay(baseData.getDates(), incrementData.getDates())) {
            // Clearing the start time matters when the build stops early at the empty-data check.
            // Otherwise groupByExchange sets it again from the new data.
            requestStartTime = null;
            LogUtil.d(TAG, "mergeIncrementData: isNextDay");
            return incrementData;
        } else if (CollectionUtils.isEmpty(baseItems)) {
            return incrementData;
        }
        if (!CollectionUtils.isEmpty(incrementItems)) {
            for (CapitalFlowData.ExchangeDayInfo dataItem : baseItems) {
                if (dataItem == null) continue;
                for (CapitalFlowData.ExchangeDayInfo item : incrementItems) {
                    if (dataItem.equals(item)) {
                        dataItem.increment(item);
                        break;
                    }
                }
            }
            baseData.setData(baseItems);
        }
        return baseData;
    }

    /**
     * Compares the start strings of the first date range of each list. These strings are epoch
     * seconds, as toTimeSlices parses them. Comparison is by string order, which matches numeric
     * order when both have the same number of digits. An empty old list counts as a new day. An
     * empty new list, a null first range or a null start counts as the same day.
     */
    private boolean isNextDay(List<CapitalFlowData.DateRange> listOld, List<CapitalFlowData.DateRange> listNew) {
        if (CollectionUtils.isEmpty(listOld)) {
            return true;
        }
        if (CollectionUtils.isEmpty(listNew)) {
            return false;
        }
        CapitalFlowData.DateRange oldItem = listOld.get(0);
        CapitalFlowData.DateRange newItem = listNew.get(0);
        if (oldItem == null || newItem == null) return false;
        String oldStartDay = oldItem.getStart();
        String newStartDay = newItem.getStart();
        if (oldStartDay == null || newStartDay == null) return false;
        return oldStartDay.compareTo(newStartDay) < 0;
    }

    /**
     * For every exchange that has a slot in codeIndexMap, joins the trade-state ("T") entries of
     * its series into one data set keyed by exchange code. Exchanges without a slot are skipped.
     */
    private MoneyFlowChartData createChartData(HashMap<String, List<MoneyFlowSeries>> dataMap) {
        if (dataMap == null || dataMap.isEmpty()) return null;

        List<Entry> dataSet;
        //构建数据源
        List<MoneyFlowSeries> data;
        double scaleValue = 0;
        HashMap<String, Integer> idxMap = new HashMap<>();
        HashMap<String, List<? extends Entry>> dataSetMap = new HashMap<>();
        for (String key : dataMap.keySet()) {
            Integer index = codeIndexMap.get(key);
            if (index == null) continue;

            data = dataMap.get(key);
            dataSet = new ArrayList<>();
            for (MoneyFlowSeries b : data) {
                dataSet.addAll(b.getEntries("T"));
                // getMaxAbs is only valid after getEntries, which resets and recomputes it, so
                // this order must be kept.
                scaleValue = Math.max(b.getMaxAbs(), scaleValue);
            }

            idxMap.put(key, index);
            dataSetMap.put(key, dataSet);
        }

        // The largest absolute value across all exchanges drives the scale. For values 120.5 and
        // -340.2 the input is 340.2.
        this.scaleValue = ChartScaleUtils.calculateScale((double) scaleValue);
        if (this.scaleValue <= 0) {
            this.scaleValue = 1;
        }

        // idxMap maps each code to its slot, so the chart can place a data set even though
        // dataSetMap is filled in hash order.
        MoneyFlowChartData chartData = new MoneyFlowChartData(pointGroupCache, idxMap);
        chartData.setValueFormatter(valueFormatter);
        chartData.setDataSetMap(dataSetMap);
        chartData.setMarkers(markers);
        chartData.setTradeDates(tradeDates);
        // totalCapital holds whatever the most recent computeTotal call stored, which is the last
        // exchange processed in groupByExchange.
        chartData.setTotalCount(totalCapital);
        chartData.setChartType(2);
        return chartData;
    }


    /**
     * Builds tradeDates and the x-axis markers from the trade slices only. X positions count
     * minutes along the joined trade sessions.
     */
    private void buildMarkers(List<TimeSliceDate> timeSliceDates) {
        if (this.markers == null) {
            this.markers = new ArrayList<>();
        } else {
            this.markers.clear();
        }

        if (this.tradeDates == null) {
            this.tradeDates = new ArrayList<>();
        } else {
            this.tradeDates.clear();
        }
        List<ChartMarker> markers = this.markers;
        TimeZone timeZone = this.timeZone;

        int totalDataSize = timeSliceDates.size();
        if (totalDataSize == 0) {
            return;
        }
        // Two dates per trade slice: its start and its end.
        int dateCount = 0;
        for (TimeSliceDate dateRange : timeSliceDates) {
            if (isTradeSlice(dateRange)) {
                dateCount += 2;
            }
        }

        int totalTradeTime = 0;
        Date[] dates = new Date[dateCount];
        // dateTimes[k] is the running minute span of the first k trade slices. For slices of 150
        // and 120 it holds 0, 150, 270.
        int[] dateTimes = new int[dateCount / 2 + 1];
        dateTimes[0] = 0; // 默认有值

        int itemCount = 0;
        for (int i = 0; i < totalDataSize; i++) {
            TimeSliceDate dateRange = timeSliceDates.get(i);
            if (isTradeSlice(dateRange)) {
                dates[itemCount] = dateRange.getStartDate();
                dates[itemCount + 1] = dateRange.getEndDate();
                totalTradeTime += dateRange.getMinuteSpan();
                dateTimes[itemCount / 2 + 1] = totalTradeTime;
                itemCount += 2;
            }
        }
        tradeDates.addAll(Arrays.asList(dates));

        // 记录上次结束时间，用于判读当前开始时间是否与上次重复
        Date prevEndDate = null;
        // 上一个交易日开始的x坐标位置
        int lastTradeTime = 0;
        // timeCount selects the dateTimes entry for the current slice. It moves on after the first
        // date and at each later even index, which is a slice start. Each start and end in a slice
        // therefore shares one x offset.
        int timeCount = 0;
        // dates alternates start and end, so prevEndDate holds the previous array element, which
        // may be a start. Worked case with slices of 150 and 120: a marker at 0 for the first
        // start. At index 2, a highlighted break marker at 150 carrying the first end and second
        // start, if they differ. At the last index, a marker at 269 for the final end.
        for (int i = 0; i < dates.length; i++) {
            Date startDate = dates[i];
            int minutes = dateTimes[timeCount];
            // A null date is skipped without moving timeCount or prevEndDate.
            if (startDate == null) {
                continue;
            }
            if (prevEndDate == null) {
                // 首日期，一定会显示
                ChartMarker chartLabelItem = new ChartMarker(minutes, null, startDate, null, false);
                markers.add(chartLabelItem);
                if (minutes != 0) {
                    chartLabelItem.setHighlight(true);
                    lastTradeTime = minutes;
                }
                timeCount += 1;
            } else {
                // 是否在一天之内
                boolean isOneDay = DateUtils2.getInstance().isWithinOneDay(prevEndDate, startDate, timeZone);
                // When consecutive dates are not within one day, a highlighted closing marker for
                // the earlier day is added. Its x is lastTradeTime plus the minutes DateUtils2
                // returns for prevEndDate, and its date is prevEndDate shifted by the same number
                // of minutes. lastTradeTime then moves to the new day's offset.
                if (!isOneDay) {
                    // 补充前一日最后一个时间片
                    int diff60 = DateUtils2.getInstance().getTimeDiffMinutes(prevEndDate, timeZone);
                    Date dx = new Date(prevEndDate.getTime() + 1 * 60 * 1000 * diff60);
                    ChartMarker marker = new ChartMarker(lastTradeTime + diff60, null, dx, null, true);
                    marker.setHighlight(true);
                    markers.add(marker);
                    lastTradeTime = minutes;
                }

                // The last date is the final end. Its marker sits one before the full span so it
                // stays inside the data range, whose x values run from 0 to total minus 1.
                if (i == dates.length - 1) {
                    // 添加最后一个时间点
                    markers.add(new ChartMarker(minutes - 1, null, startDate, null, false));
                } else if (!DateUtils2.getInstance().isSameTime(prevEndDate, startDate) && i % 2 == 0) {
                    ChartMarker chartLabelItem = new ChartMarker(minutes, null, prevEndDate, startDate, false);
                    chartLabelItem.setHighlight(true);
                    markers.add(chartLabelItem);
                }

                if (i % 2 == 0) {
                    timeCount += 1;
                }
            }

            // 用于下个时间区间判断是否与前个时间区间重复
            prevEndDate = startDate;

        }
    }

    /**
     * Splits the response into one series list per exchange code, keyed by exchange code, and
     * works out the next request's start time. Markers are rebuilt here as a side effect, before
     * any series is built.
     */
    private HashMap<String, List<MoneyFlowSeries>> groupByExchange(List<CapitalFlowData.ExchangeDayInfo> items, List<CapitalFlowData.DateRange> dates) {
        List<TimeSliceDate> timeSlices = toTimeSlices(dates);
        List<TimeSliceDate.TimeRange> ranges = new ArrayList<>();
        long endTimeLong = Long.MAX_VALUE;
        for (TimeSliceDate date : timeSlices) {
            if ("T".equals(date.getTradeState())) {
                ranges.add(new TimeSliceDate.TimeRange(date.getStartTimeStamp(), date.getEndTimeStamp()));
            }
            // After the loop this holds the end timestamp of the last slice, whatever its trade
            // state.
            endTimeLong = date.getEndTimeStamp();
        }
        buildMarkers(timeSlices);

        HashMap<String, List<MoneyFlowSeries>> grouped = new HashMap<>();
        //开始索引
        int dataIdx = 0;

        int[] dataIndices = this.dataIndices;
        // Set only on the first call, when codeIndexMap is created. Later calls keep the first
        // mapping, so an exchange that was not in the first response never gets a slot.
        boolean removed = false;
        if (codeIndexMap == null) {
            codeIndexMap = new LinkedHashMap<>();
            removed = true;
        }

        List<MoneyFlowSeries> result;
        String key;

        // 开始请求的时间
        Long newStartTime = null;
        for (CapitalFlowData.ExchangeDayInfo d : items) {
            if (d == null) continue;

            result = buildItemsForDay(timeSlices, ranges, d);
            // Only exchanges with a trade date reach the grouping, and each one uses up one slot
            // until dataIndices runs out. A repeated exchange code overwrites the earlier entry in
            // grouped.
            if (result == null || dataIdx >= dataIndices.length) continue;

            // Tracks the earliest trade date, in milliseconds, among the exchanges kept.
            newStartTime = newStartTime == null ? d.getTradeDate().getTime() : Math.min(newStartTime, d.getTradeDate().getTime());

            key = d.getDisExchangeCode();
            if (removed) codeIndexMap.put(key, dataIndices[dataIdx]);

            grouped.put(key, result);

            ++dataIdx;
        }
        if (newStartTime != null) {
            // If the sessions have already ended by the earliest trade date, the next poll starts
            // at that time. Otherwise it starts one minute earlier, so the latest minute is
            // fetched again. For a trade date of 600000 ms inside an open session, the next
            // startTime is 540000.
            if (endTimeLong <= newStartTime) {
                requestStartTime = newStartTime;
            } else {
                requestStartTime = newStartTime - 1000 * 60;
            }
        } else {
            // No usable exchange means the next request is a full one without startTime.
            requestStartTime = null;
        }
        return grouped;
    }


    /**
     * Wraps one exchange-day into a one-element series list and updates totalCapital from it. It
     * returns null only when the item has no trade date.
     */
    private List<MoneyFlowSeries> buildItemsForDay(List<TimeSliceDate> timeSliceDates, List<TimeSliceDate.TimeRange> ranges, CapitalFlowData.ExchangeDayInfo flowItem) {
        List<MinuteCapital> minuteCapitals = flowItem.getMinuteCapital();
        String key = flowItem.getDisExchangeCode();
        Date date = flowItem.getTradeDate();

        if (date == null) return null;
        MoneyFlowSlice flowSlice = new MoneyFlowSlice(minuteCapitals, ranges);
        List<MoneyFlowSeries> data = new ArrayList<>();
        data.add(new MoneyFlowSeries(timeSliceDates, key, flowSlice, date));
        computeTotal(data);
        return data;
    }

    /**
     * 只保留最后一组数据，并计算其交易时段的总分钟数
     *
     * @param dataList
     */
    public void computeTotal(List<MoneyFlowSeries> dataList) {
        // The list passed from buildItemsForDay always has one element, so the trimming loop
        // leaves it unchanged there. totalCapital becomes the "T" minute count of the remaining
        // series.
        int count = dataList.size();
        if (count < 1) {
            return;
        }
        while (dataList.size() > 1) {
            dataList.remove(0);
        }

        List<Float> yValues = new ArrayList<>();
        MoneyFlowSeries b = dataList.get(0);
        float x = b.countMinutes("T");
        yValues.add(x);
        float maxValue = 0;
        for (float val : yValues) {
            maxValue += val;
        }
        this.totalCapital = (int) maxValue;
    }

    /**
     * The response's clear fields are copied, the chart data is built and polling is ensured. The
     * incremental flag is read before buildChartData runs, so it reflects whether this response
     * was requested with a startTime. The result may be null when the response has no items or no
     * dates.
     */
    @Override
    protected MoneyFlowChartData onDataReceived(CapitalFlowData data) {
        clearFlag = data.clear;
        cleanDuration = data.cleanDuration;
        cleanTime = data.cleanTime;
        //生成图表需要的数据
        MoneyFlowChartData result = buildChartData(data, requestStartTime != null);
        //启动轮询
        startLoopTask();
        return result;
    }


    /**
     * An empty offset falls back to the device default time zone. An ID that TimeZone.getTimeZone
     * does not recognise yields GMT.
     */
    @Override
    protected TimeZone parseTimeZone(String utcOffset) {
        if (TextUtils.isEmpty(utcOffset)) return TimeZone.getDefault();
        return TimeZone.getTimeZone(utcOffset);
    }

    /**
     * Each date range becomes a TimeSliceDate whose type doubles as its trade state. Start and end
     * are parsed as seconds and stored as milliseconds. A null or non-numeric value makes
     * Long.valueOf throw NumberFormatException.
     */
    private List<TimeSliceDate> toTimeSlices(List<CapitalFlowData.DateRange> list) {
        List<TimeSliceDate> result = new ArrayList<>();
        for (CapitalFlowData.DateRange range : list) {
            TimeSliceDate date = new TimeSliceDate();
            date.setType(range.getType());
            date.setTradeState(range.getType());
            long start = Long.valueOf(range.getStart()) * 1000;
            long end = Long.valueOf(range.getEnd()) * 1000;
            date.setStartTimeStamp(start);
            date.setEndTimeStamp(end);
            date.setStartDate(new Date(start));
            date.setEndDate(new Date(end));
            date.setAvgShow(false);

            result.add(date);
        }

        return result;
    }

    private boolean isTradeSlice(TimeSliceDate date) {
        if (date == null) return false;
        return "T".equals(date.getTradeState());
    }

    /**
     * A request without startTime returns the full data for the day. With startTime it returns
     * only data from that time on, which buildChartData then merges.
     */
    @Override
    protected void requestData(boolean lastPageLoaded) {
        super.requestData(lastPageLoaded);
        HashMap<String, String> params = new HashMap<>();
        Long time = requestStartTime;
        if (time != null) {
            params.put("startTime", String.valueOf(time));
        }
        mApiService.getMarketCapitalFlow(requestType, params);
    }


    /**
     * One exchange's minute capital points, limited to points that fall inside a trade-state time
     * range.
     */
    static class MoneyFlowSlice {
        private List<MoneyFlowPoint> items;

        MoneyFlowSlice(List<MinuteCapital> list, List<TimeSliceDate.TimeRange> timeRangeList) {
            collectItems(list, timeRangeList);
        }

        /**
         * Points that are null, flagged dirty, or outside every trade range (judged by
         * TimeRange.contains) are dropped. With an empty range list nothing is kept. A null input
         * leaves the list empty but never null.
         */
        void collectItems(List<MinuteCapital> list, List<TimeSliceDate.TimeRange> timeRangeList) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }

            if (list == null) return;
            MoneyFlowPoint chartData;
            boolean matchRange;
            for (MinuteCapital x : list) {
                if (x == null) continue;
                chartData = new MoneyFlowPoint(x);
                if (chartData.isDirtyData()) continue;
                matchRange = false;
                for (TimeSliceDate.TimeRange range : timeRangeList) {
                    if (range.contains(chartData.getMoneyTradeTime().getTime())) {
                        matchRange = true;
                        break;
                    }
                }
                if (matchRange) {
                    this.items.add(chartData);
                }
            }
        }

        List<MoneyFlowPoint> getItems() {
            return items;
        }

        /**
         * Deduplicates through a HashSet, so it relies on the equals and hashCode of
         * MoneyFlowPoint. It keeps points whose time lies within any slice, bounds included,
         * whatever the slice's trade state. It then sorts the kept points by time, ascending.
         */
        void sortItems(List<TimeSliceDate> timeSlices) {
            List<MoneyFlowPoint> data = this.items;
            int size = data.size();
            if (size == 0) return;

            // 去重
            ArrayList<MoneyFlowPoint> temp = new ArrayList<>(new HashSet<>(data));

            List<MoneyFlowPoint> newData = new ArrayList<>();
            long tick;
            // The label lets a point leave the slice search as soon as its first containing slice
            // is found, so a point on a shared boundary is added only once.
            out:
            for (MoneyFlowPoint t : temp) {
                tick = t.getMoneyTradeTime().getTime();
                for (TimeSliceDate date : timeSlices) {
                    if (tick <= date.getEndDate().getTime() && tick >= date.getStartDate().getTime()) {
                        newData.add(t);
                        continue out;
                    }
                }
            }

            Collections.sort(newData, new Comparator<MoneyFlowPoint>() {
                @Override
                public int compare(MoneyFlowPoint o1, MoneyFlowPoint o2) {
                    return compareTime(o1, o2);
                }

                public int compareTime(MoneyFlowPoint o1, MoneyFlowPoint o2) {
                    return o1.getMoneyTradeTime().getTime() < o2.getMoneyTradeTime().getTime() ? -1 : 1;
                }
            });

            this.items = newData;
        }
    }

    /**
     * One exchange's series for one trade day. It holds one point per minute across all slices, up
     * to the trade date, with gaps filled, and turns them into chart entries.
     */
    public static class MoneyFlowSeries {
        private List<MoneyFlowPoint> items = new ArrayList<>();

        public Date date;
        private String exchangeCode;
        private MoneyFlowSlice flowSlice;
        private List<TimeSliceDate> timeSlices;
        private int supplementCount;
        private int totalMinutes;
        private double maxAbs;
        private double offset;

        /**
         * With an empty slice list the constructor returns early. No fields are set, items stays
         * empty, getEntries returns an empty list and countMinutes returns 0.
         */
        MoneyFlowSeries(List<TimeSliceDate> timeSliceList, String exchangeCode, MoneyFlowSlice items, Date date) {
            if (timeSliceList.size() == 0) return;

            this.date = date;
            this.exchangeCode = exchangeCode;
            this.flowSlice = items;

            int totalMinutes = 0;

            for (TimeSliceDate t : timeSliceList) {
                totalMinutes += t.getMinuteSpan();
            }

            this.timeSlices = timeSliceList;
            this.totalMinutes = totalMinutes;
            this.fillFromSlices();
        }

        private void fillFromSlices() {
            this.flowSlice.sortItems(this.timeSlices);
            fillItems();
        }

        /**
         * Rebuilds items by stepping through every slice one minute at a time, bounds included, up
         * to the trade date. A tick with a source point at exactly that millisecond takes the
         * point. Any other tick gets a supplementary copy of the previous real point at the tick's
         * time, or a zero point before any real one. Example for a slice from S to S+3min with
         * points at S and S+2min: S is real, S+1 copies S, S+2 is real, S+3 copies S+2, and
         * supplementCount is 2.
         */
        void fillItems() {
            List<TimeSliceDate> slices = this.timeSlices;
            if (slices == null || slices.size() == 0) {
                return;
            }

            TimeSliceDate firstSlice = slices.get(0);
            if (firstSlice.getStartDate() == null) {
                return;
            }

            long endTime = date.getTime();
            List<MoneyFlowPoint> originItems = flowSlice.getItems();
            MoneyFlowPoint firstPoint = null, prePoint = null;

            if (originItems != null && originItems.size() != 0) {
                firstPoint = originItems.get(0);
            }
            // If there are no points, the first point is dirty, or the first point lies after the
            // trade date, items is left as it was.
            if (firstPoint == null || firstPoint.isDirtyData()) {
                return;
            }
            if (firstPoint.getMoneyTradeTime().getTime() > endTime) {
                return;
            }

            List<MoneyFlowPoint> sourceItems = new ArrayList<>(originItems);
            List<MoneyFlowPoint> newItems = new ArrayList<>();

            int supplementCount = 0;
            TimeSliceDate slice;

            for (int idx = 0; idx < slices.size(); idx++) {
                slice = slices.get(idx);

                for (long tick = slice.getStartTimeStamp(); tick <= slice.getEndTimeStamp(); tick += 1000 * 60) {
                    // 最后一个时间片不需判断
                    if (idx != slices.size() - 1) {
                        // 与下个值相等则跳过,否则出现一直重复的状况数据
                        if (tick == slice.getEndTimeStamp()) {
                            // A slice whose end equals the next slice's start skips that end tick,
                            // so the shared minute is produced once, by the next slice.
                            // countMinutes subtracts the same minute.
                            TimeSliceDate nextSlice = slices.get(idx + 1);
                            long diff = Math.abs(slice.getEndTimeStamp() - nextSlice.getStartTimeStamp());
                            if (diff < 1) continue;
                        }
                    }

                    if (sourceItems.size() != 0) {
                        MoneyFlowPoint headPoint = sourceItems.get(0);
                        if (headPoint != null) {
                            firstPoint = headPoint;
                        }
                    }

                    // This leaves only the current slice. Later slices start later and also break
                    // on their first tick.
                    if (tick > endTime) break;
                    // The head of the remaining sorted source points is matched against the tick
                    // by exact millisecond equality. A match consumes it.
                    if (firstPoint.getMoneyTradeTime() != null && Math.abs(tick - firstPoint.getMoneyTradeTime().getTime()) < 1) {
                        firstPoint.setTradeState(slice.getTradeState());
                        newItems.add(firstPoint);
                        if (sourceItems.size() > 0) {
                            sourceItems.remove(0);
                        }
                        prePoint = firstPoint;
                    } else {
                        MoneyFlowPoint model;
                        if (prePoint != null) {
                            // 复制上一个点数据
                            model = new MoneyFlowPoint(prePoint);
                            // Copying the previous point keeps the line flat across missing
                            // minutes instead of dropping to zero.
                            model.setSupplementary(true);
                            model.setMoneyTradeTime(new Date(tick));
                        } else {
                            // 空数据
                            model = new MoneyFlowPoint(new Date(tick), 0d);
                            model.setSupplementary(true);
                        }

                        // Each point takes its slice's trade state, which getEntries later filters
                        // on.
                        model.setTradeState(slice.getTradeState());
                        newItems.add(model);
                        supplementCount += 1;
                    }
                }

                int period = slice.getMinuteSpan() / (1000 * 60);
            }

            this.supplementCount = supplementCount;
            items.clear();
            items.addAll(newItems);
        }

        /**
         * 计算所有time slices的总分钟数
         */
        int countMinutes(String... tradeStates) {
            // Sums the minute spans of slices whose trade state matches one of tradeStates, using
            // StringMatchUtils. A null array counts every slice. When a counted slice starts
            // exactly where the previously counted one ended, one minute is taken off, matching
            // the skipped tick in fillItems. Two adjacent "T" slices of 120 and 90 give 209.
            if (CollectionUtils.isEmpty(timeSlices)) return 0;
            double minuteSpan = 0;
            Date prev = null;
            if (tradeStates == null) {
                for (TimeSliceDate s : timeSlices) {
                    minuteSpan += ChartValueParser.toDouble(s.getMinuteSpan());
                    if (prev != null) {
                        if (s.getStartDate().getTime() == prev.getTime()) {
                            minuteSpan -= 1;
                        }
                    }
                    prev = s.getEndDate();
                }
            } else {
                for (TimeSliceDate s : timeSlices) {
                    if (StringMatchUtils.containsIgnoreCase(tradeStates, s.getTradeState())) {
                        minuteSpan += ChartValueParser.toDouble(s.getMinuteSpan());
                        if (prev != null) {
                            if (s.getStartDate().getTime() == prev.getTime()) {
                                minuteSpan -= 1;
                            }
                        }
                        prev = s.getEndDate();
                    }
                }
            }
            return (int) minuteSpan;
        }

        /**
         * Both branches reset and recompute maxAbs, so getMaxAbs must be read after this call.
         * With trade states, x counts only matching points from 0, so the trade minutes join up
         * and match the marker offsets from buildMarkers. Without states, leading supplementary
         * points are skipped and x is the point's list index, so positions keep the skipped gap.
         */
        List<? extends Entry> getEntries(String... tradeStates) {
            maxAbs = 0;
            List<MoneyFlowPoint> items = this.items;
            MoneyFlowPoint item;
            if (tradeStates != null) {
                List<Entry> data = new ArrayList<>();
                Double x = ChartValueParser.toDouble(0f);
                float y;
                for (MoneyFlowPoint i : items) {
                    if (StringMatchUtils.containsIgnoreCase(tradeStates, i.getTradeState())) {
                        Double pointX = x + offset;
                        y = i.getY().floatValue();
                        data.add(new Entry(pointX.floatValue(), y));
                        x += 1;
                        maxAbs = Math.max(maxAbs, Math.abs(y));
                    }
                }

                return data;
            }

            int start = 0;
            for (MoneyFlowPoint i : items) {
                if (!i.isSupplementary()) {
                    break;
                }
                start += 1;
            }

            float y;
            List<Entry> data = new ArrayList<>();
            Double x;
            for (int i = start; i < items.size(); i++) {
                item = items.get(i);
                y = item.getY().floatValue();

                x = i + offset;
                data.add(new Entry(x.floatValue(), y));

                maxAbs = Math.max(maxAbs, Math.abs(y));
            }
            return data;
        }

        /**
         * Largest absolute y from the most recent getEntries call, or 0 before any call.
         */
        double getMaxAbs() {
            return maxAbs;
        }
    }

    HashMap<String, Integer> getCodeIndexMap() {
        return codeIndexMap;
    }


    String getCurrency() {
        return currency;
    }

    /**
     * Cancels the current work and forgets the cached data and start time, so the next request is
     * a full load. codeIndexMap is kept, so exchange slots survive a reset.
     */
    @Override
    public void reset() {
        cancel();
        requestStartTime = null;
        this.createTime = nextCreateTime(this.createTime, 1);
        capitalData = null;
        chartData = null;
    }

    /**
     * Stops and drops the poll task only if it is running at this point. A task object left
     * stopped by pause is kept.
     */
    @Override
    public void destroy() {
        LogUtil.d(TAG, "doDestroy");
        reset();
        if (loopTask != null && loopTask.isRunning()) {
            loopTask.stop();
            loopTask = null;
        }
    }

    /**
     * Restarts polling. If a chart already exists, it requests at once rather than waiting 30
     * seconds, incrementally when a start time is known.
     */
    @Override
    public void resume() {
        LogUtil.d(TAG, "doResume:" + cacheKey);
        super.resume();
        resumed = true;
        startLoopTask();
        if (chartData != null) {
            requestData(requestStartTime == null);
        }
    }

    /**
     * Stops polling but keeps the task object, so startLoopTask can start it again on resume.
     */
    @Override
    public void pause() {
        LogUtil.d(TAG, "doPause:" + cacheKey);
        super.pause();
        resumed = false;
        if (loopTask != null && loopTask.isRunning()) {
            loopTask.stop();
        }
    }

    /**
     * The task is created lazily once and started only when it is not already running and the
     * model is resumed. Calling this after every response therefore never restarts a running
     * timer. Each tick sends the same request as resume, with the current requestStartTime.
     */
    private void startLoopTask() {
        if (loopTask == null) {
            LogUtil.d(TAG, "createLoopTask:" + cacheKey);
            loopTask = new LoopTask() {
                @Override
                public void onTime() {
                    LogUtil.d(TAG, "onTime:" + requestStartTime);
                    requestData(requestStartTime == null);
                }
            };
        }
        if (!loopTask.isRunning() && resumed) {
            LogUtil.d(TAG, "runLoopTask:" + cacheKey);
            loopTask.start(DEFAULT_INTERVAL, DEFAULT_INTERVAL);
        }
    }

    /**
     * The new indices are always stored for later first-time mapping. When chart data exists and
     * there are at least as many indices as known exchanges, slots are reassigned in the map's
     * insertion order and copied into the chart's index map for the codes it contains. Example:
     * {A→0, B→1} with new indices [1, 0] becomes {A→1, B→0}.
     */
    public void setDataIndices(int[] dataIndices) {
        this.dataIndices = dataIndices;
        HashMap<String, Integer> codeIndexMap = this.codeIndexMap;
        if (this.chartData != null && dataIndices.length >= codeIndexMap.size()) {
            int idx = 0;
            for (String code : codeIndexMap.keySet()) {
                codeIndexMap.put(code, dataIndices[idx]);
                idx++;
            }

            HashMap<String, Integer> idxMap = this.chartData.getIndexMap();
            Integer val;
            for (String code : idxMap.keySet()) {
                val = codeIndexMap.get(code);
                if (val == null) continue;
                idxMap.put(code, val);
            }
        }
    }
}

/*
 * Builds one chart data object from the minute quotes of several tickers, each loaded by its own
 * EasyTimeSliceModel. On each buildChart the selected ticker's sessions become TimeSliceSeries
 * stored under its id, and then the series of every ticker in seriesByTicker are laid on a shared
 * x axis. With pointGroupCache 101 the axis is a minute offset across merged trading ranges, and y
 * is the fractional move from each series' base price. With 102 it is up to five equal-width slots
 * keyed by month-day code. The entry pass fills shared fields (sessionRanges, tickTimes,
 * maxEntryCount, entriesByTicker), and the marker and date builders read those fields afterwards,
 * so entries must be built first.
 */
package com.talvidor.commonmodule.comment.chart.mode.timeslice;

import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.financechats.axis.ChartMarker;
import com.talvidor.financechats.chart2.TimeSegment;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.v3.chart.ChartData;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * 等宽多图显示数据
 */
public class MultiTickerTimeSliceChartModel extends MultiTickerChartModelBase<FastjsonQuoteGwInterface, EasyTimeSliceModel> {

    // 用于存储ticker时间序列的扩展数据
    protected HashMap<String, List<TimeSliceSeries>> seriesByTicker = new HashMap<>();
    // 交易时段范围列表
    private ArrayList<TimeSegment> sessionRanges = new ArrayList<>();
    // 数据点映射表
    protected HashMap<String, List<Entry>> entriesByTicker = new HashMap<>();
    // X轴标签数据列表
    private List<ChartMarker> xLabels = new ArrayList<>();
    // 各序列起始时间集合
    private NavigableSet<Long> tickTimes = new TreeSet<>();
    // 交易状态
    private String tradeStatus;

    // 实际点的个数
    private int maxEntryCount;
    private Long cleanTime;
    private Long cleanDuration;

    public MultiTickerTimeSliceChartModel(String[] tickerIds, int period) {
        super(tickerIds, period);
    }

    /**
     * Gives each ticker id its own EasyTimeSliceModel and registers the base class's loadListener
     * on each one before storing it in models.
     */
    @Override
    protected void initTickers(String[] tickerIds, int period) {
        for (final String tickerId : tickerIds) {
            EasyTimeSliceModel model = new EasyTimeSliceModel(tickerId, period);
            model.register(loadListener);
            models.put(tickerId, model);
        }
    }

    /**
     * Clears the per-build collections so the next build starts without old series, entries or
     * labels. tickTimes and maxEntryCount are not touched here.
     */
    @Override
    public void reset() {
        super.reset();
        sessionRanges.clear();
        entriesByTicker.clear();
        seriesByTicker.clear();
        xLabels.clear();
    }

    /**
     * Synchronized because it rewrites shared fields that every later step reads. timeZone is set
     * from the selected model's slice data first, since day matching and labels depend on it.
     */
    @Override
    protected synchronized ChartData buildChart(BaseModel selectedModel) {
        EasyTimeSliceModel timeSliceModel = (EasyTimeSliceModel) selectedModel;
        TimeSliceData timeSliceData = timeSliceModel.getSliceData();
        this.timeZone = parseTimeZone(timeSliceData.getTimeZone());
        cleanTime = timeSliceData.getCleanTime();
        cleanDuration = timeSliceData.getCleanDuration();

        // Java evaluates arguments left to right. buildEntries therefore fills sessionRanges,
        // tickTimes and maxEntryCount before recordLoadFailure builds markers and
        // recordLoadSuccess builds dates from them. Reordering the arguments would make those two
        // read the previous build's state.
        chartData = createChartData(buildEntries(timeSliceModel.getTickerId(), timeSliceData), recordLoadFailure(), recordLoadSuccess(), timeSliceModel);
        ((ChartData) chartData).setTradeStatus(tradeStatus);
        ((ChartData) chartData).setLoaded(true);
        return (ChartData) chartData;
    }

    /**
     * Produces the tick dates. With 101 it gives one Date per minute across each merged range,
     * ends included, so a range from 09:30 to 09:32 gives three dates. Otherwise it gives one Date
     * per series start time, oldest first because tickTimes is a TreeSet.
     */
    private List<Date> recordLoadSuccess() {
        List<Date> recordLoadDate = new ArrayList<>();
        if (101 == this.pointGroupCache) {
            for (TimeSegment segment : sessionRanges) {
                long start = segment.start;
                long end = segment.end;
                while (start <= end) {
                    recordLoadDate.add(new Date(start));
                    // 加1分钟
                    start += 1 * 60 * 1000;
                }
            }
        } else {
            for (Long recordDate : tickTimes) {
                recordLoadDate.add(new Date(recordDate));
            }
        }

        return recordLoadDate;
    }

    /**
     * Turns one ticker's raw sessions into TimeSliceSeries, replaces that ticker's list in
     * seriesByTicker and recomputes entries for all tickers. Returns the shared entriesByTicker
     * map, or a fresh empty map when the input cannot be used.
     */
    private HashMap<String, List<Entry>> buildEntries(String tickerId, TimeSliceData timeSliceData) {
        // 近日行情需要保留的数据序列
        List<TimeSliceSeries> keepSeries = new ArrayList<>();
        List<TimeSliceData.SessionData> mBackupTimeSeriesData = timeSliceData.getData();
        String preClose = timeSliceData.getPreClose();
        // An empty preClose becomes 0, and a zero base or missing data ends the build at once with
        // an empty map.
        Double y0 = TextUtils.isEmpty(preClose) ? 0.0 : ChartValueParser.parseDouble(preClose);
        if (mBackupTimeSeriesData == null || y0 == 0) {
            return new HashMap<>();
        }

        List<TimeSliceDate> tmpDates = new ArrayList<>();
        for (TimeSliceData.SessionData sessionData : mBackupTimeSeriesData) {
            // ticker的交易时间
            List<TimeSliceData.SessionData.SessionDate> mDatesEntities = sessionData.getDates();
            List<TimeSliceDate> tmpDatesTemp = new ArrayList<>();
            for (TimeSliceData.SessionData.SessionDate d : mDatesEntities) {
                // Only periods typed "T" are kept. Their start and end arrive as epoch seconds in
                // strings and are turned into milliseconds.
                if (!"T".equals(d.getType())) {
                    continue;
                }
                TimeSliceDate sliceDate = new TimeSliceDate();
                sliceDate.setType(d.getType());
                sliceDate.setTradeState(d.getType());
                long startTimeStamp = Long.valueOf(d.getStart()) * 1000;
                long endTimeStamp = Long.valueOf(d.getEnd()) * 1000;
                sliceDate.setStartTimeStamp(startTimeStamp);
                sliceDate.setEndTimeStamp(endTimeStamp);
                sliceDate.setStartDate(new Date(startTimeStamp));
                sliceDate.setEndDate(new Date(endTimeStamp));
                sliceDate.setAvgShow(d.isAvgShow());
                tmpDatesTemp.add(sliceDate);
            }

            tmpDates.addAll(tmpDatesTemp);

            // tmpDates keeps growing across sessions, so the ranges handed to TickerMinuteSeries
            // cover the trading periods of this session and of every earlier one.
            List<TimeSliceDate.TimeRange> timeRanges = new ArrayList<>();
            for (TimeSliceDate d : tmpDates) {
                if ("T".equals(d.getTradeState())) {
                    timeRanges.add(new TimeSliceDate.TimeRange(d.getStartTimeStamp(), d.getEndTimeStamp()));
                }
            }
            // 近日行情数据
            List<String> mTickerMinutes = sessionData.getTickerMinutes();
            // A session without minute strings ends the whole build with an empty map, dropping
            // series already kept from earlier sessions. A series with null items only skips this
            // session.
            if (mTickerMinutes == null) {
                return new HashMap<>();
            }
            TickerMinuteSeries mMinuteSeries = new TickerMinuteSeries(mTickerMinutes, tickerId, y0, timeRanges);
            if (mMinuteSeries.getItems() == null) {
                continue;
            }

            TimeSliceSeries seriesPreviousLast = null;
            int lastIndex = keepSeries.size();
            if (lastIndex > 0) {
                seriesPreviousLast = keepSeries.get(lastIndex - 1);
            }

            // 近日行情前一个序列的结束价格
            Double lastPrice;
            // 更新对应序列的前收盘价格为每段序列最后一个价格/昨收盘价格
            String pClose;
            // With 102, each series starts from the last point of the previous kept series, whose
            // price and minute close replace the base price and preClose, so consecutive series
            // chain. The first series, and every series in other modes, uses y0 and preClose.
            if (pointGroupCache == 102 && seriesPreviousLast != null && seriesPreviousLast.getMinuteSeries() != null
                    && seriesPreviousLast.getMinuteSeries().getItems() != null
                    && !seriesPreviousLast.getMinuteSeries().getItems().isEmpty()
                    && seriesPreviousLast.getMinuteSeries().getItems().get(seriesPreviousLast.getMinuteSeries().getItems().size() - 1) != null) {

                List<TimeSlicePoint> itemsPrev = seriesPreviousLast.getMinuteSeries().getItems();
                TimeSlicePoint pricePrev = itemsPrev.get(itemsPrev.size() - 1);
                lastPrice = pricePrev.getPrice();
                pClose = pricePrev.getMinute().getClose();
            } else {
                lastPrice = y0;
                pClose = preClose;
            }
            TimeSliceSeries series = new TimeSliceSeries(tmpDatesTemp, tickerId, pointGroupCache, 0.0, y0, preClose, lastPrice, pClose, lastPrice, mMinuteSeries, 0);
            if (series.getDates() == null) {
                continue;
            }

            // Series without dates or points are dropped, because the session pass reads
            // getDates() and getPoints() of kept series without null checks.
            if (series.getDates().size() == 0 || series.getPoints() == null) {
                continue;
            }
            keepSeries.add(series);
        }

        // Only this ticker's list is replaced. Other tickers keep the series from their own
        // earlier builds, which is how the passes below lay out all tickers together.
        seriesByTicker.put(tickerId, keepSeries);
        // Alignment runs before updateSeries trims, so for this ticker it still compares the first
        // of all its series.
        if (101 == pointGroupCache) {
            alignSeries(seriesByTicker);
        }

        // keepSeries is the same list object stored in the map, so trimming it in updateSeries
        // also trims the map entry.
        updateSeries(keepSeries);

        return entriesByTicker;
    }

    /**
     * Keeps only tickers whose first series starts at the latest start time among all tickers. For
     * example, if one ticker starts on a newer day and another starts a day earlier, the earlier
     * one is removed from the map. Tickers with an empty list or a null first date are left in.
     */
    private void alignSeries(HashMap<String, List<TimeSliceSeries>> seriesByTicker) {
        // 单条曲线无需处理
        if (seriesByTicker.size() == 1) {
            return;
        }


        Long maxStart = null;
        for (String tickerId : seriesByTicker.keySet()) {
            List<TimeSliceSeries> keepSeries = seriesByTicker.get(tickerId);
            if (!CollectionUtils.isEmpty(keepSeries)) {
                Date firstDate = keepSeries.get(0).getFirstDate();
                if (firstDate != null) {
                    if (maxStart == null) {
                        maxStart = firstDate.getTime();
                        continue;
                    } else {
                        maxStart = Math.max(firstDate.getTime(), maxStart);
                    }
                }
            }
        }

        // 所有曲线都没有数据
        if (maxStart == null) {
            return;
        }

        // 和最新交易日开始时间不同的曲线需要过滤掉
        for (Iterator<String> it = seriesByTicker.keySet().iterator(); it.hasNext(); ) {
            List<TimeSliceSeries> keepSeries = seriesByTicker.get(it.next());
            if (!CollectionUtils.isEmpty(keepSeries)) {
                Date firstDate = keepSeries.get(0).getFirstDate();
                if (firstDate != null && firstDate.getTime() != maxStart.longValue()) {
                    // Removing through the key-set iterator removes the entry from the map itself.
                    it.remove();
                }
            }
        }
    }

    /**
     * Rebuilds entries for every ticker in seriesByTicker, not only for the given list. An empty
     * list returns early, leaving entriesByTicker and maxEntryCount as they were.
     */
    public void updateSeries(List<TimeSliceSeries> series) {
        if (series.size() < 1) {
            return;
        }
        // 对时间段进行裁剪
        trimSeries(series);
        // 对序列集合进行数据映射
        HashMap<String, List<TimeSliceSeries>> seriesByTicker = this.seriesByTicker;

        // 当前点数累加
        ArrayList<Float> pointSet = new ArrayList<>();
        if (pointGroupCache == 102) {
            buildTickEntries(seriesByTicker, pointSet);
        } else {
            buildSessionEntries(seriesByTicker, pointSet);
        }

        // 设置Entry集合
        for (String tickerId : seriesByTicker.keySet()) {
            // A ticker's entries are its series' entries joined in list order. Series whose
            // entries were cleared to null contribute nothing.
            List<TimeSliceSeries> keepSeries = seriesByTicker.get(tickerId);
            List<Entry> tickerEntries = new ArrayList<>();
            for (TimeSliceSeries item : keepSeries) {
                if (item.getEntries() != null) {
                    tickerEntries.addAll(item.getEntries());
                }
            }
            entriesByTicker.put(tickerId, tickerEntries);
        }
        // 更新当前最大点数
        updateMaxEntryCount(pointSet);
    }

    /**
     * Removes from the front, so the last items of the list remain. Values other than 101 and 102
     * keep every series.
     */
    private void trimSeries(List<TimeSliceSeries> series) {
        if (this.pointGroupCache == 101) {
            // 只保留最后一天
            while (series.size() > 1) {
                series.remove(0);
            }
        } else if (this.pointGroupCache == 102) {
            // 最多保留5段
            while (series.size() > 5) {
                series.remove(0);
            }
        }
    }

    /**
     * Sums the widths collected in this pass, and this method only ever raises the stored count.
     * With 102 and a slot width of 391 the sum is 1955.
     */
    private void updateMaxEntryCount(List<Float> pointSet) {
        float maxEntryCount = 0f;
        for (Float point : pointSet) {
            maxEntryCount += point;
        }
        this.maxEntryCount = (int) Math.max(this.maxEntryCount, maxEntryCount);
    }

    /**
     * Merges the trading ranges of every ticker's first series into sorted, non-overlapping
     * TimeSegments. It then counts the combined width and places each price at its minute offset
     * on that common axis.
     */
    private void buildSessionEntries(HashMap<String, List<TimeSliceSeries>> seriesByTicker, List<Float> pointSet) {
        ArrayList<TimeSegment> ranges = new ArrayList<>();
        for (String tickerId : this.seriesByTicker.keySet()) {
            List<TimeSliceSeries> keepSeries = this.seriesByTicker.get(tickerId);
            if (CollectionUtils.isEmpty(keepSeries)) {
                continue;
            }
            for (TimeSliceDate dateEntities : keepSeries.get(0).getDates()) {
                if (!"T".equals(dateEntities.getTradeState())) {
                    continue;
                }
                long dateStart = dateEntities.getStartTimeStamp();
                long dateEnd = dateEntities.getEndTimeStamp();
                ranges.add(new TimeSegment(dateStart, dateEnd));
            }
        }
        // Sorting by start lets one pass merge, since each range only needs comparing with the one
        // being built. For example, 09:30–11:30 and 11:00–12:00 are joined through extend, while
        // 13:00–15:00 starts a new range.
        ListUtils.sortByStart(ranges);

        //获得有序而且没有交集的range
        ArrayList<TimeSegment> sessionRanges = new ArrayList<>();
        TimeSegment prev = null;
        for (TimeSegment next : ranges) {
            if (prev != null) {
                if (prev.end >= next.start) {
                    prev.extend(next.end);
                } else {
                    sessionRanges.add(prev);
                    prev = next;
                }
            } else {
                prev = next;
            }
        }
        // The range still being built has never been added yet, so this appends it whenever any
        // range exists.
        if (prev != null && (sessionRanges.isEmpty() || sessionRanges.get(sessionRanges.size() - 1) != prev)) {
            sessionRanges.add(prev);
        }

        // Width is the sum of the ranges' spans plus one. It becomes maxEntryCount and so sets the
        // position of the last marker; with no ranges it is 1.
        int totalCount = 0;
        for (TimeSegment range : sessionRanges) {
            totalCount += range.getSpan();
        }
        totalCount += 1;
        pointSet.add((float) totalCount);
        for (String tickerId : seriesByTicker.keySet()) {
            List<TimeSliceSeries> tickerSeries = seriesByTicker.get(tickerId);
            if (CollectionUtils.isEmpty(tickerSeries)) {
                continue;
            }
            TimeSliceSeries series = tickerSeries.get(0);
            if (series.getFirstDate() == null) {
                continue;
            }
            List<TimeSlicePoint> prices = series.getPoints();

            Double y0 = series.getBasePrice();
            if (y0 == null) {
                continue;
            }
            float by0 = y0.floatValue();

            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < prices.size(); i++) {
                // 当前点的交易价格
                TimeSlicePoint point = prices.get(i);
                // Points outside every merged range get x 0.
                double x = computeXPosition(point.getDate().getTime(), sessionRanges);

                // 相对基准价的涨跌幅
                float y = (point.getPrice().floatValue() - by0) / by0;
                // y is the fractional move from the base price: base 10.0 and price 10.5 give
                // 0.05.
                entries.add(new Entry((float) x, y, point.getDate()));
            }
            series.setEntries(entries);
        }

        // Published only after the entries are built, for recordLoadSuccess and buildSessionLabels
        // to read.
        this.sessionRanges = sessionRanges;
        this.maxEntryCount = totalCount;
    }

    /**
     * Adds 1 + span for every earlier range, then the whole minutes into the range that holds the
     * time, using inclusive bounds and truncating division. For example, with a first range of
     * span 120, a time 5 minutes 40 seconds into the second range gives 121 + 5 = 126. Returns 0
     * when no range holds the time.
     */
    private double computeXPosition(long time, ArrayList<TimeSegment> ranges) {
        int x = 0;
        for (TimeSegment range : ranges) {
            if (time <= range.end && time >= range.start) {
                return x + (time - range.start) / 60L / 1000L;
            }
            x += 1 + range.getSpan();
        }
        return 0;
    }

    /**
     * Lays out up to five slots of equal width, where the width is the largest point count among
     * each ticker's first series. Each series is matched to a slot by the month-day code of its
     * start, then offset to that slot and scaled to the width.
     */
    private void buildTickEntries(HashMap<String, List<TimeSliceSeries>> seriesByTicker, List<Float> pointSet) {
        // 收集所有序列的起始时间
        NavigableSet<Long> tickTimes = this.tickTimes;
        // tickTimes is shared with recordLoadSuccess and buildTimeLabels, so it is cleared and
        // refilled with every series' start time on each pass.
        tickTimes.clear();
        ArrayList<Integer> xLabelMonths = new ArrayList<>();
        float maxPointWidth = 0;
        for (String tickerId : seriesByTicker.keySet()) {
            List<TimeSliceSeries> keepSeries = seriesByTicker.get(tickerId);
            for (TimeSliceSeries item : keepSeries) {
                Date firstDate = item.getFirstDate();
                if (firstDate == null) {
                    continue;
                }
                tickTimes.add(firstDate.getTime());
            }
            // 计算最大点数
            TimeSliceSeries firstSeries = keepSeries.isEmpty() ? null : keepSeries.get(0);
            if (firstSeries != null) {
                maxPointWidth = Math.max(maxPointWidth, firstSeries.getPointCount(new String[0]));
            }
        }
        // 从最近的时间开始，按交易日取标签
        int limitCount = 4;
        // 用于标记上一次检查的Long值
        long timeBefore = -1;
        // Going newest first, a time makes a label when it is the first one or is not within one
        // day of the newer time before it. Inserting at index 0 leaves the list oldest first, and
        // limitCount running from 4 down past 0 allows at most five labels.
        for (Long time : tickTimes.descendingSet()) {
            if (limitCount < 0) {
                break;
            }
            if (timeBefore != -1 && !DateUtils2.getInstance().isWithinDays(time, timeBefore, timeZone, 1)) {
                xLabelMonths.add(0, DateUtils2.getInstance().getMonthDayCode(time, timeZone));
                limitCount--;
            } else if (timeBefore == -1) {
                xLabelMonths.add(0, DateUtils2.getInstance().getMonthDayCode(time, timeZone));
                limitCount--;
            }
            timeBefore = time;
        }

        // With no dated series, nothing goes into pointSet and maxEntryCount keeps its old value.
        if (xLabelMonths.isEmpty()) {
            return;
        }
        pointSet.add(maxPointWidth * 5);
        // 不足5个交易日时的前置偏移
        int xOffset = 5 - xLabelMonths.size();
        // Fewer than five labels shift every slot right by the missing count. Three labels give
        // xOffset 2, so the oldest day sits in slot 2 and the newest in slot 4.
        for (String tickerId : seriesByTicker.keySet()) {
            List<TimeSliceSeries> keepSeries = seriesByTicker.get(tickerId);
            HashMap<Integer, TimeSliceSeries> seriesMap = mapSeriesToTicks(keepSeries, xLabelMonths);
            // A ticker whose series match no label has all its entries cleared, so it draws
            // nothing.
            if (CollectionUtils.isEmpty(seriesMap)) {
                clearEntries(keepSeries);
                continue;
            }
            for (Integer lKey : seriesMap.keySet()) {
                TimeSliceSeries targetSeries = seriesMap.get(lKey);
                if (lKey < 0) {
                    targetSeries.setEntries(null);
                    continue;
                }
                // 累计偏移
                double boundedXOffset = (lKey + xOffset) * maxPointWidth;
                int pointCount = targetSeries.getPointCount(new String[0]);
                // A series with no points keeps its previous offset and scale instead of dividing
                // by zero.
                if (pointCount == 0) {
                    continue;
                }
                // A width of 391 and a series at index 1 with xOffset 2 give an offset of 3 × 391
                // = 1173. With 195 points the horizontal scale is about 2.005.
                targetSeries.setXOffset(boundedXOffset);
                targetSeries.setScale(maxPointWidth / pointCount, 1);
            }
        }
    }

    private void clearEntries(List<TimeSliceSeries> keepSeries) {
        for (TimeSliceSeries series : keepSeries) {
            series.setEntries(null);
        }
    }

    /**
     * Keys each series by the index of the label whose month-day code in timeZone equals that of
     * the series' start. A later series with the same code replaces an earlier one, series
     * matching no label are left out, and an empty list returns null.
     */
    private HashMap<Integer, TimeSliceSeries> mapSeriesToTicks(List<TimeSliceSeries> keepSeries, ArrayList<Integer> ticksHorizontal) {
        if (keepSeries.size() == 0) {
            return null;
        }
        int horizontalCount = ticksHorizontal.size();
        HashMap<Integer, TimeSliceSeries> seriesMap = new HashMap<>();
        for (int i = 0; i < keepSeries.size(); i++) {
            TimeSliceSeries series = keepSeries.get(i);
            Date firstDate = series.getFirstDate();
            if (firstDate == null) {
                continue;
            }
            int monthDay = DateUtils2.getInstance().getMonthDayCode(firstDate.getTime(), timeZone);
            for (int j = 0; j < horizontalCount; j++) {
                if (monthDay == ticksHorizontal.get(j).intValue()) {
                    seriesMap.put(j, series);
                    break;
                }
            }
        }

        return seriesMap;
    }

    /**
     * Returns the x-axis markers: session markers when PeriodTypeUtils.isTypeOne accepts
     * pointGroupCache, otherwise day markers.
     */
    protected List<ChartMarker> recordLoadFailure() {
        return PeriodTypeUtils.isTypeOne(pointGroupCache) ? buildSessionLabels() : buildTimeLabels();
    }

    /**
     * Reuses the xLabels list, expecting at least one range in sessionRanges. It puts a marker at
     * x 0 for the first range's start and one at maxEntryCount - 1 for the last range's end. When
     * those two times are not within one day, a middle marker goes at start plus
     * getTimeDiffMinutes.
     */
    private List<ChartMarker> buildSessionLabels() {
        ArrayList<TimeSegment> sessionRanges = this.sessionRanges;
        List<ChartMarker> xLabels = this.xLabels;
        xLabels.clear();

        TimeSegment first = sessionRanges.get(0);
        TimeSegment last = sessionRanges.get(sessionRanges.size() - 1);
        if (first == null || last == null) {
            return xLabels;
        }
        long start = first.start;
        long end = last.end;

        ChartMarker firstMarker = new ChartMarker(0, null, new Date(start), null, false);
        firstMarker.setVisible(true);
        xLabels.add(firstMarker);
        //如果不在一个交易日内，显示日期和余下的时间, xLabel的index由之前的所有时间范围的跨度决定
        if (!DateUtils2.getInstance().isWithinDays(start, end, timeZone, 1)) {
            int minutes = DateUtils2.getInstance().getTimeDiffMinutes(new Date(start), timeZone);
            long nextStart = start + minutes * 60 * 1000;
            Iterator<TimeSegment> it = sessionRanges.iterator();
            // 落在首个时段内时，位置即为分钟差
            int pos = minutes;
            TimeSegment prev = null;
            int countSpan = 0;
            // Inside the first range the position is the minute difference itself. Inside a later
            // range it is the spans before it plus the minutes into it plus one, and in a gap or
            // past every range it is the spans before it. For example, a first span of 120 and a
            // nextStart 30 minutes into the second range give 151.
            while (true) {
                if (it.hasNext()) {
                    TimeSegment range1 = it.next();
                    if (prev == null && nextStart <= range1.end) {
                        break;
                    }
                    if (prev == null || nextStart > range1.start) {
                        if (prev == null || nextStart > range1.end) {
                            countSpan += range1.getSpan();
                            prev = range1;
                            continue;
                        }
                        pos = (int) (countSpan + ((nextStart - range1.start) / 60L / 1000L + 1L));
                        break;
                    }
                }
                // 落在时段间隙或超出所有时段时，取之前时段的跨度之和
                pos = countSpan;
                break;
            }
            // A position of 0 would sit on the first marker, so no middle marker is added.
            if (pos != 0) {
                Date nextTime = new Date(nextStart);
                ChartMarker marker = new ChartMarker(pos, null, nextTime, null, true);
                marker.setVisible(true);
                xLabels.add(marker);
            }
        }
        // 尾笔
        int xLabelPos = maxEntryCount - 1;
        Date date = new Date(end);
        ChartMarker lastMarker = new ChartMarker(xLabelPos, null, date, null, false);
        lastMarker.setVisible(true);
        xLabels.add(lastMarker);

        return xLabels;
    }

    /**
     * Fills five slots right to left: the newest start time goes to slot 4, and each time not
     * within one day of the newer one moves one slot left. With fewer than five days the leftmost
     * slots stay null, and every marker carries x -1.
     */
    private List<ChartMarker> buildTimeLabels() {
        NavigableSet<Long> tickTimes = this.tickTimes;
        List<ChartMarker> xLabels = this.xLabels;
        xLabels.clear();
        Long timeBefore = null;
        for (int i = 0; i < 5; i++) {
            xLabels.add(null);
        }
        // 从后往前依次填入各交易日的标签
        int limitCount = 4;
        for (Long time : tickTimes.descendingSet()) {
            if (limitCount <= 0) {
                break;
            }
            if (timeBefore == null) {
                xLabels.set(limitCount, new ChartMarker(-1, null, new Date(time), null, false));
            } else if (!DateUtils2.getInstance().isWithinDays(time, timeBefore, timeZone, 1)) {
                limitCount--;
                xLabels.set(limitCount, new ChartMarker(-1, null, new Date(time), null, false));
            }
            timeBefore = time;
        }

        return xLabels;
    }

    /**
     * Packs the entries, markers, the current maxEntryCount and the tick dates into a new
     * ChartData for pointGroupCache, so maxEntryCount must already have been set by buildEntries.
     */
    public ChartData createChartData(HashMap<String, List<Entry>> entriesByTicker, List<ChartMarker> makers, List<Date> recordDates, EasyTimeSliceModel timeSliceModel) {
        ChartData chart = new ChartData(this.pointGroupCache, null);
        chart.setEntries(entriesByTicker);
        chart.setMarkers(makers);
        chart.setMaxEntryCount(maxEntryCount);
        chart.setTickTimes(recordDates);
        return chart;
    }
}

/*
 * Computes how many bars intraday charts show and assigns a format type to every time label.
 * computeCount and maxCount handle period types 101 to 104 and defer other types to the base
 * class, while countFor returns 0 for them. buildLabels walks the data in order and compares each
 * time with a moving anchor to pick the coarsest boundary it crosses, then appends the times
 * queued in earlyTimes. needsRefresh reports whether the last point lags behind the last bar item.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.kline;

import com.talvidor.commonmodule.ticker.chart.common.data.BarItem;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.chart.time.TimeFormatter;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.dateformat.DateFormatStrategy;
import com.talvidor.financechats.dateformat.DateStrategyFactory;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 分时图的日期标签与数量计算策略
 */
public class TradingLabelStrategy extends BaseLabelStrategy {

    /**
     * Writes the inherited count field; an empty item list leaves it unchanged, and period types
     * other than 101 to 104 use the base class result.
     */
    @Override
    public void computeCount(int chartType, BarSeries data, boolean fullDayOrEarlyOnly) {
        List<BarItem> list = data.items;
        if (ListUtils.isEmpty(list)) return;

        if (chartType != 101
            && chartType != 103
            && chartType != 104) {
            if (chartType != 102) {
                super.computeCount(chartType, data, fullDayOrEarlyOnly);
                return;
            }
            // With fullDayOrEarlyOnly, period 102 sums the children of at most the last five
            // items, or fewer if the list is shorter; three items with 240, 240 and 120 children
            // give 600.
            if (fullDayOrEarlyOnly) {
                // 累加最近 5 项的子项数量
                int total = 0;
                for (int i = list.size() - 1; i >= 0; i--) {
                    int scanned = list.size() - 1 - i;
                    if (scanned >= 5) break;
                    BarItem snap = list.get(i);
                    total += snap.getChildren() == null ? 0 : snap.getChildren().size();
                }
                // Unless the series chart type is 13, the last item's count for type 18 is added
                // on top.
                count = data.chartType == 13 ? total : total + list.get(list.size() - 1).getCountByType(18);
            } else {
                // Otherwise the count is five times the first item's total count.
                count = list.get(0).getTotalCount(null) * 5;
            }
            return;
        }

        // 101/103/104 周期
        if (fullDayOrEarlyOnly) {
            BarItem cur = list.get(list.size() - 1);
            int pts = data.getBarCount();

            // Series chart type 13 uses the bar count alone; 10, 11 and 12 add the end count of
            // the last item's label F, T or A, and a missing label or any other chart type adds 0.
            BarItem.BarLabel fiveLabel = null;
            if (data.chartType == 13) {
                count = pts;
                return;
            } else if (data.chartType == 10) {
                fiveLabel = cur.findLabel("F");
            } else if (data.chartType == 11) {
                fiveLabel = cur.findLabel("T");
            } else if (data.chartType == 12) {
                fiveLabel = cur.findLabel("A");
            }
            count = pts + (fiveLabel != null ? fiveLabel.getDataEndTimeToEndCount() : 0) + 0;
        } else {
            // Without fullDayOrEarlyOnly, the first item's total count is used unchanged.
            count = list.get(0).getTotalCount(null);
        }
    }

    private boolean isDivisible(int value, int base) {
        return value % base == 0;
    }


    /**
     * An empty data list returns before result is cleared, leaving old labels and earlyTimes as
     * they were. Otherwise result is rebuilt with one marker per data index, followed by one per
     * early time, and earlyTimes is emptied at the end.
     */
    @Override
    public void buildLabels(int chartType, List<ChartExport> data, TimeZone timeZone, List<TimeMarker> result, List<Date> earlyTimes, boolean initial) {
        if (ListUtils.isEmpty(data)) return;
        int defaultType = TimeFormatter.getIntervalGroup(chartType);
        result.clear();
        DateFormatStrategy strategy312 = DateStrategyFactory.createStrategy(312);
        DateFormatStrategy strategy201 = DateStrategyFactory.createStrategy(201);
        DateFormatStrategy strategy206 = DateStrategyFactory.createStrategy(206);
        DateStrategyFactory.createStrategy(601);

        // tradingTime is the anchor each later time is compared with; prevTime only records that a
        // first item has been seen.
        Date prevTime = null;
        Date tradingTime = null;
        int type;
        int idx = 0;
        int size = data.size();
        while (true) {
            TimeMarker label;
            if (idx >= size) {
                break;
            }
            Date curTime = data.get(idx).getDate();
            label = new TimeMarker(idx, curTime);
            // The first item gets type 10 for period 101 or minute-special types; otherwise it
            // gets 7 on an initial build, else the interval group's default type.
            if (prevTime == null) {
                if (chartType == 101 || PeriodTypeUtils.isMinuteSpecial(chartType)) {
                    prevTime = curTime;
                    tradingTime = prevTime;
                    type = 10;
                } else {
                    prevTime = curTime;
                    tradingTime = prevTime;
                    type = initial ? 7 : defaultType;
                }
            } else {
                int minuteOfDay = DateUtils2.getInstance().getMinuteOfDay(curTime, timeZone);
                int secondOfHour = DateUtils2.getInstance().getSecondOfHour(curTime, timeZone);
                long curMillis = curTime.getTime();
                long prevMillis = tradingTime.getTime();

                // Checks run from coarsest to finest, and the first that matches decides the type.
                // Leaving the range of the 206 or 201 strategy gives 9 or 8, a new day gives 7,
                // leaving the 312 range gives 6, then minute-of-day multiples of 30, 15, 10, 5 and
                // 1 give 5, 3, 2, 1 and 0. Example: 10:00 is minute 600, a multiple of 30, so type
                // 5; 10:15 is 615, a multiple of 15 but not 30, so type 3.
                if (!strategy206.includes(curMillis, prevMillis, timeZone)) {
                    tradingTime = curTime;
                    type = 9;
                } else if (!strategy201.includes(curMillis, prevMillis, timeZone)) {
                    tradingTime = curTime;
                    type = 8;
                } else if (!DateUtils2.getInstance().isWithinOneDay(tradingTime, curTime, timeZone)) {
                    tradingTime = curTime;
                    type = 7;
                } else if (!strategy312.includes(curMillis, prevMillis, timeZone)) {
                    // Unlike the other boundaries, this one keeps tradingTime, so later times are
                    // still compared with the earlier anchor.
                    prevTime = curTime;
                    type = 6;
                } else if (isDivisible(minuteOfDay, 30)) {
                    tradingTime = curTime;
                    type = 5;
                } else if (isDivisible(minuteOfDay, 15)) {
                    tradingTime = curTime;
                    type = 3;
                } else if (isDivisible(minuteOfDay, 10)) {
                    tradingTime = curTime;
                    type = 2;
                } else if (isDivisible(minuteOfDay, 5)) {
                    tradingTime = curTime;
                    type = 1;
                } else if (isDivisible(minuteOfDay, 1)) {
                    tradingTime = curTime;
                    type = 0;
                } else if (isDivisible(secondOfHour, 30)) {
                    tradingTime = curTime;
                    type = 15;
                } else if (isDivisible(secondOfHour, 15)) {
                    tradingTime = curTime;
                    type = 14;
                } else if (isDivisible(secondOfHour, 10)) {
                    tradingTime = curTime;
                    type = 13;
                } else if (isDivisible(secondOfHour, 5)) {
                    tradingTime = curTime;
                    type = 12;
                } else {
                    type = defaultType;
                }
            }
            // For period 101 and minute-special types, the last data label is forced to type 10
            // like the first.
            if (idx == size - 1 && (chartType == 101 || PeriodTypeUtils.isMinuteSpecial(chartType))) {
                type = 10;
            }
            label.setFormatType(type);
            // A failed add is logged and that marker is lost, but idx still advances.
            try {
                result.add(label);
            } catch (Exception e) {
                Logger2.error("allLabels.add(label)", e.getMessage());
            }
            idx++;
        }

        // 补充的时间点，索引接在已有数据之后
        for (Date earlyDate :
                earlyTimes) {
            // Early times continue the index after the last data item and use the same checks,
            // except that a day change gives 4 for period 101 and 16 otherwise.
            TimeMarker label = new TimeMarker(idx, earlyDate);

            if (prevTime == null) {
                tradingTime = earlyDate;
                type = defaultType;
                prevTime = earlyDate;
            } else {
                int minuteOfDay = DateUtils2.getInstance().getMinuteOfDay(earlyDate, timeZone);
                int secondOfHour = DateUtils2.getInstance().getSecondOfHour(earlyDate, timeZone);
                long curMillis = earlyDate.getTime();
                long prevMillis = tradingTime.getTime();


                if (!strategy206.includes(curMillis, prevMillis, timeZone)) {
                    type = 9;
                    tradingTime = earlyDate;
                } else if (!strategy201.includes(curMillis, prevMillis, timeZone)) {
                    type = 8;
                    tradingTime = earlyDate;
                } else if (!DateUtils2.getInstance().isWithinOneDay(tradingTime, earlyDate, timeZone)) {
                    // 跨天
                    type = chartType == 101 ? 4 : 16;
                    tradingTime = earlyDate;
                } else if (!strategy312.includes(curMillis, prevMillis, timeZone)) {
                    type = 6;
                    prevTime = earlyDate;
                } else if (isDivisible(minuteOfDay, 30)) {
                    type = 5;
                    tradingTime = earlyDate;
                } else if (isDivisible(minuteOfDay, 15)) {
                    type = 3;
                    tradingTime = earlyDate;
                } else if (isDivisible(minuteOfDay, 10)) {
                    type = 2;
                    tradingTime = earlyDate;
                } else if (isDivisible(minuteOfDay, 5)) {
                    type = 1;
                    tradingTime = earlyDate;
                } else if (isDivisible(minuteOfDay, 1)) {
                    type = 0;
                    tradingTime = earlyDate;
                } else if (isDivisible(secondOfHour, 30)) {
                    type = 15;
                    tradingTime = earlyDate;
                } else if (isDivisible(secondOfHour, 15)) {
                    type = 14;
                    tradingTime = earlyDate;
                } else if (isDivisible(secondOfHour, 10)) {
                    type = 13;
                    tradingTime = earlyDate;
                } else if (isDivisible(secondOfHour, 5)) {
                    type = 12;
                    tradingTime = earlyDate;
                } else {
                    type = defaultType;
                }
            }
            label.setFormatType(type);
            try {
                result.add(label);
            } catch (Exception e){
                Logger2.error("allLabels.add(label)", e.getMessage());
            }
            idx = idx + 1;
        }
        // The caller's earlyTimes list is consumed, so a later call sees it empty unless it is
        // refilled.
        earlyTimes.clear();
    }

    /**
     * Returns false when there are no points or no items. A stopped frame outside the initial
     * build refreshes for every series chart type except 13. Otherwise a refresh is due when the
     * last point's millisecond time is earlier than the last item's timestamp, and any exception
     * during that comparison also counts as due.
     */
    @Override
    public boolean needsRefresh(BarSeries currentData, boolean frameStop, boolean initial) {
        List<ChartPoint> points = currentData.getPoints();
        if (ListUtils.isEmptyCollection(points) || ListUtils.isEmptyCollection(currentData.items)) {
            return false;
        }
        if (frameStop && !initial) {
            return currentData.chartType != 13;
        }
        try {
            return points.get(points.size() - 1).getDate().getTime() < currentData.items.get(currentData.items.size() - 1).getTimestamp();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Periods 101 to 104 cap the count at 10 bars; 4 bars give 4 and 25 give 10.
     */
    @Override
    public int maxCount(BarSeries data, int chartType) {
        int count = data.getBarCount();
        if (chartType == 101
                || chartType == 102
                || chartType == 103
                || chartType == 104) {
            return Math.min(count, 10);
        }
        return super.maxCount(data, chartType);
    }

    /**
     * Only periods 101 to 104 produce a count; any other type returns 0, and so does 102 with no
     * items.
     */
    @Override
    public int countFor(BarSeries data, int chartType, boolean initial) {
        int count = 0;
        if (chartType == 102) {
            if (ListUtils.isNotEmpty(data.items)) {
                // Initial builds sum the children of at most the last five items. Later builds add
                // four times the first item's total count to the bar count, so 100 bars and 240
                // per day give 1060.
                if (initial) {
                    int total = 0;
                    for (int i = data.items.size() - 1; i >= 0; i--) {
                        int scanned = data.items.size() - 1 - i;
                        if (scanned >= 5) break;
                        BarItem snap = data.items.get(i);
                        total += snap.getChildren() == null ? 0 : snap.getChildren().size();
                    }
                    count = total;
                } else {
                    int dayCount = data.items.get(0).getTotalCount(null);
                    count = data.getBarCount() + dayCount * 4;
                }
            }
        } else if (chartType == 101
                   || chartType == 103
                   || chartType == 104) {
            count = data.getBarCount();
        }
        return count;
    }
}

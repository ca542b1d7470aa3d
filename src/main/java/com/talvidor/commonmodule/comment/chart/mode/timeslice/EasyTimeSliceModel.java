/*
 * Requests one ticker's simple period line from the quote gateway and turns the reply into a
 * TimeSliceData for display. sendNetworkRequest issues the call, and onDataLoadFinish passes the
 * reply to handleLoadResult, which builds the slice through buildSliceData and then reports a load
 * state to the UI. buildSliceData parses the raw comma-separated bars into time-sorted
 * ChartPoints, or a single placeholder at the previous close when no bars exist. It then flattens
 * the points back into minute strings and attaches the trading dates. The slice and the load state
 * stay on the model between loads.
 */
package com.talvidor.commonmodule.comment.chart.mode.timeslice;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Loads a simple time-slice (minute line) for a single ticker.
 */
public class EasyTimeSliceModel extends FastjsonSinglePageModel {

    /**
     * Starts at 1 and after each reply becomes 0, 2 or 3, but once it reaches 0, chooseValue keeps
     * it there for later replies.
     */
    protected int loadState = 1;

    /**
     * Stays null until a reply with exactly one line builds; a later build that throws leaves the
     * earlier slice in place.
     */
    protected TimeSliceData sliceData = null;
    private String tickerId;
    private int period;

    protected void handleLoadResult(int code, String msg, List<KLineData> lineDatas) {
        // Stays 3 for any code other than 1; 2 marks a code of 1 whose list is null or does not
        // hold exactly one line.
        int loadState = 3;
        if (code == 1) {
            if (lineDatas == null || lineDatas.size() != 1) {
                loadState = 2;
            } else {
                loadState = 0;
                try {
                    // If building throws, the error is only logged: the state stays 0 and
                    // sliceData keeps whatever it held before.
                    sliceData = buildSliceData(lineDatas.get(0));
                } catch (Exception e) {
                    Logger2.error("EasyTimeSliceModel", e.getMessage());
                }
            }
        }

        // Example: previous 1 and new 2 gives 2; previous 0 and new 3 gives 0, so a loaded chart
        // is not reported as failed by a later reply.
        this.loadState = chooseValue(this.loadState, loadState);
        sendMessageToUI(this.loadState, null, false);
    }

    public EasyTimeSliceModel(String tickerId, int period) {
        this.tickerId = tickerId;
        this.period = period;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> paras = new HashMap<>();
        paras.put("period", UsChartUtil.getPeriodCode(period));
        paras.put("direction", "-1");
        paras.put("tickerId", String.valueOf(tickerId));
        ((FastjsonQuoteGwInterface) mApiService).getSimplePeriodLineData(paras);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object result) {
        // The cast is unchecked; a null result passes through to handleLoadResult, which treats it
        // as state 2 when code is 1.
        List<KLineData> lineDatas = (List<KLineData>) result;
        handleLoadResult(code, msg, lineDatas);
    }

    public TimeSliceData getSliceData() {
        return sliceData;
    }

    public String getTickerId() {
        return tickerId;
    }

    // A state of 0 is kept; any other previous state is replaced by the new one.
    protected int chooseValue(int preValue, int thisValue) {
        int value = preValue;
        if (preValue != 0) {
            value = thisValue;
        }
        return value;
    }

    private TimeSliceData buildSliceData(KLineData kLineData) {

        TimeSliceData sliceData = new TimeSliceData();
        sliceData.setCleanTime(kLineData.cleanTime);
        sliceData.setCleanDuration(kLineData.cleanDuration);
        sliceData.setPreClose(kLineData.preClose);
        sliceData.setTimeZone(kLineData.timeZone);
        sliceData.setDelayMinutes(kLineData.delayMinutes);

        List<TimeSliceData.SessionData> sliceDataList = new ArrayList<>();
        // Exactly one session is always added; when no points were parsed it carries neither
        // minutes nor dates.
        TimeSliceData.SessionData sessionData = new TimeSliceData.SessionData();

        List<ChartPoint> items = parseMinuteBars(kLineData);
        if (!items.isEmpty()) {
            List<String> tickerMinutes = formatMinutes(items);
            sessionData.setTickerMinutes(tickerMinutes);
            // The first point, the earliest after sorting, supplies the day used as the default
            // for every session date.
            List<TimeSliceData.SessionData.SessionDate> sessionDateList = this.buildDateList(kLineData, items.get(0).getDate());
            sessionData.setDates(sessionDateList);
        }

        sliceDataList.add(sessionData);
        sliceData.setData(sliceDataList);
        return sliceData;

    }

    private List<TimeSliceData.SessionData.SessionDate> buildDateList(KLineData kLineData, Date defaultTime) {
        List<TimeSliceData.SessionData.SessionDate> sessionDateList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(kLineData.dates)) {
            // The calendar runs in the zone given by the data, so the day start is midnight there
            // rather than in the device zone.
            Calendar calendar = Calendar.getInstance(BarSeries.zoneOf(kLineData.timeZone));
            long defaultValue = getDayStartMillis(calendar, defaultTime);
            for (KLineData.DayTradeDate dayTradeDate : kLineData.dates) {
                TimeSliceData.SessionData.SessionDate sessionDate = new TimeSliceData.SessionData.SessionDate(dayTradeDate, defaultValue);
                sessionDateList.add(sessionDate);
            }
        }
        return sessionDateList;
    }

    /**
     * Mutates the passed calendar. Example: 14:35:20.500 on a given day becomes 00:00:00.000 of
     * that day in the calendar's zone.
     */
    private long getDayStartMillis(Calendar calendar, Date defaultTime) {
        calendar.setTime(defaultTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    private List<String> formatMinutes(List<ChartPoint> items) {
        List<String> minuteInfos = new ArrayList<>();
        for (ChartPoint item : items) {
            // Each point becomes "seconds,close,volume,avg,change"; the time is truncated to whole
            // seconds, so 1700000000999 ms gives 1700000000.
            String minuteInfo = (item.getDate().getTime() / 1000) + "," + item.getClose() + "," + item.getVolume() + "," + item.getAvgPrice() + "," + item.getChangeValue();
            minuteInfos.add(minuteInfo);
        }
        return minuteInfos;
    }

    private List<ChartPoint> parseMinuteBars(KLineData kLineData) {
        List<String> rawData = kLineData.data;
        List<ChartPoint> items = new ArrayList<>();
        // With no raw bars but known trading dates, one flat placeholder point is built so the
        // chart still has a start time and a price; with neither, the list stays empty.
        if (ListUtils.isEmpty(rawData)) {
            if (!CollectionUtils.isEmpty(kLineData.dates)) {
                Calendar calendar = Calendar.getInstance(BarSeries.zoneOf(kLineData.timeZone));
                // The day start comes from the current date, not from the data, in the data's
                // zone.
                long defaultValue = getDayStartMillis(calendar, new Date());
                String start = kLineData.dates.get(0).getStart();
                Date time = new Date();
                if (!TextUtils.isEmpty(start)) {
                    String[] arr = start.split(",");
                    // The start is read as hour,minute,second; any other shape leaves the
                    // placeholder at the current time.
                    if (arr.length == 3) {
                        long hour = ChartValueParser.parseLong(arr[0]);
                        long minute = ChartValueParser.parseLong(arr[1]);
                        long second = ChartValueParser.parseLong(arr[2]);
                        // Example: start "9,30,0" gives the day start plus (9*60+30)*60*1000 =
                        // 34,200,000 ms.
                        time = new Date(defaultValue + (hour * 60 + minute) * 60 * 1000 + second * 1000);
                    }
                }
                // Every price of the placeholder is the previous close and its volume is zero.
                float close = ChartValueParser.parseFloat(kLineData.preClose);
                ChartPoint empty = new ChartPoint(time, close, close, close, close, close, 0f,
                        ChartExport.ChartExportHelper.buildLabel(kLineData.preClose, kLineData.preClose, kLineData.preClose, kLineData.preClose));
                items.add(empty);
            }
        } else {
            // Records are read from last to first; sortByTime below sets the final order by time.
            for (int i = rawData.size() - 1; i >= 0; --i) {
                String item = rawData.get(i);
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                String[] parts = this.splitRecord(item);
                if (parts == null) {
                    continue;
                }
                // Field order per record: time in seconds, close, high, low, open, volume, amount,
                // and an optional eighth field with the average price.
                long time = ChartValueParser.parseLong(parts[0]);
                // A time of 0 is dropped, as is an empty record or one with fewer than seven
                // fields.
                if (time == 0) {
                    continue;
                }
                float close = ChartValueParser.parseFloat(parts[1]);
                float high = ChartValueParser.parseFloat(parts[2]);
                float low = ChartValueParser.parseFloat(parts[3]);
                float open = ChartValueParser.parseFloat(parts[4]);
                float volume = ChartValueParser.parseFloat(parts[5]);
                float amount = ChartValueParser.parseFloat(parts[6]);

                // The label is built from fields 4, 1, 2, 3, that is open, close, high, low.
                ChartPoint point = new ChartPoint(new Date(time * 1000), close, open, close, high, low, volume,
                        ChartExport.ChartExportHelper.buildLabel(parts[4], parts[1], parts[2], parts[3]));
                point.setAmount(amount);
                if (parts.length > 7) {
                    float avg = ChartValueParser.parseFloat(parts[7]);
                    point.setAvgPrice(avg);
                }
                items.add(point);
            }
            sortByTime(items);
        }
        return items;
    }

    /**
     * Returns null instead of a short array, so the caller can index fields 0 to 6 without further
     * bounds checks.
     */
    private String[] splitRecord(String record) {
        String[] parts = record.split(",");
        if (parts.length < 7) {
            return null;
        }
        return parts;
    }

    private void sortByTime(List<ChartPoint> items) {
        // Sorts ascending by time; a dated point sorts after an undated one, and equal times
        // return 0, so Collections.sort, being stable, keeps their order.
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareBarTime((ChartPoint) o1, (ChartPoint) o2);
            }

            public int compareBarTime(ChartPoint point1, ChartPoint point2) {
                Date time1 = point1.getDate();
                Date time2 = point2.getDate();
                if (time1 != null) {
                    if (time2 == null) {
                        return 1;
                    } else {
                        long millis1 = time1.getTime();
                        long millis2 = time2.getTime();
                        if (millis1 > millis2) {
                            return 1;
                        } else if (millis1 >= millis2) {
                            return 0;
                        }
                    }
                }
                return -1;
            }
        });
    }

}

/*
 * Converts raw quote responses, whose series hold comma-separated bar rows, into BarSeries objects
 * of ChartPoint bars for charting. convertAll hands each response to convertOne, which copies
 * series metadata and day-trade windows and then calls fillSeries. fillSeries parses the rows,
 * applies cumulative adjustment factors, can locate the row nearest an anchor time, sorts points
 * by time, sets baselines and attaches earning, split and dividend events. The anchor state set by
 * resetAnchor is read and written inside fillSeries, so resetAnchor must run before a conversion
 * for the anchor to be used. currentIndex and hasCurrentPoint then describe the most recently
 * filled series that had rows.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.kline;

import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.ticker.chart.common.model2.DayTradeOffset;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class KLineDataConverter {
    /**
     * When true, the last row's previous close is scaled by its price factor; point prices are
     * scaled by factors whenever factors are set, regardless of this flag.
     */
    protected boolean applyFactor;
    /**
     * Held newest effective date first after the constructor; null for grouped period types, which
     * turns off all factor scaling.
     */
    public List<KLineData.CumulativeFactor> factors;

    private long anchorTime;      // 新点时间锚点（秒），<= 0 表示不启用
    private int currentIndex;          // 新点在原始数据中的索引
    private boolean hasCurrentPoint;   // 是否找到了匹配的新点
    private long intervalSec;    // 锚点判定容差（秒），由周期类型换算
    /**
     * Chooses derivativeId over tickerId as the series ticker id.
     */
    private boolean useDerivativeId;
    /**
     * hasMore is copied only when this is set, and is true only when the response flag equals 1.
     */
    private boolean includeHasMore;
    /**
     * Display time zone override; when null, each series is displayed in its own zone.
     */
    private TimeZone timeZone;
    /**
     * Picks the DayTradeOffset constructor that also receives a calendar and the end of the last
     * window.
     */
    private boolean showDayTrade;
    private int periodType;
    /**
     * Read only when useFirstValue is false; each point's baseline then chains to the previous
     * point's close.
     */
    private boolean chainPreviousValue;
    /**
     * Takes precedence over chainPreviousValue and gives day-chart points the earliest point's
     * open as baseline.
     */
    private boolean useFirstValue;


    public KLineDataConverter(int periodType, boolean includeHasMore, boolean isFqIsPre, boolean useOpen, boolean useDerivative, TimeZone timeZone, boolean showDayTrade, List<KLineData.CumulativeFactor> factors) {

        this.periodType = periodType;
        this.includeHasMore = includeHasMore;
        this.chainPreviousValue = isFqIsPre;
        this.useFirstValue = useOpen;
        this.useDerivativeId = useDerivative;
        this.timeZone = timeZone;
        this.showDayTrade = showDayTrade;
        if (PeriodTypeUtils.isUngrouped(periodType)) {
            if (factors != null) {
                // Sorting is in place on the caller's list, and factorAt depends on its descending
                // order; any exception is swallowed, and the list keeps whatever order it then
                // has.
                try {
                    // 按生效日期降序排列
                    Collections.sort(factors, new Comparator<KLineData.CumulativeFactor>() {
                        @Override
                        public int compare(KLineData.CumulativeFactor o1, KLineData.CumulativeFactor o2) {
                            return Long.compare(o2.effectiveDate, o1.effectiveDate);
                        }
                    });
                } catch (Exception ignore) {
                }
            }
            this.factors = factors;
        } else {
            this.factors = null;
        }
    }

    /**
     * 重置新点锚点：记录新点时间（秒），并按周期类型换算判定容差（秒）。
     */
    public void resetAnchor(long newPointTimeSec) {
        currentIndex = -1;
        hasCurrentPoint = false;
        anchorTime = newPointTimeSec;
        // Period types that periodMillis does not list give 0, so only an exact time match can
        // then mark a current point.
        intervalSec = periodMillis(periodType) / 1000L;
    }

    /**
     * 是否按复权因子调整昨收价。
     */
    public void setApplyFactor(boolean locked) {
        applyFactor = locked;
    }


    public List<BarSeries> convertAll(List<KLineData> dataList) {
        List<BarSeries> result = new ArrayList<>();
        for (KLineData t : dataList) {
            result.add(convertOne(t));
        }
        return result;
    }

    private BarSeries convertOne(KLineData kLineData) {
        BarSeries data = new BarSeries();
        data.setTickerId(useDerivativeId ? kLineData.derivativeId : kLineData.tickerId);
        data.setDelayMinutes(kLineData.delayMinutes);
        data.setPeriodType(periodType);
        data.setExchangeStatus(kLineData.exchangeStatus);
        if (includeHasMore) {
            data.setHasMore(kLineData.hasMore == 1);
        }
        data.setTimeZone(BarSeries.zoneOf(kLineData.timeZone));
        data.setTimeZoneId(kLineData.timeZone);
        // The display zone falls back to the zone parsed from the response itself.
        data.setDisplayTimeZone(timeZone == null ? BarSeries.zoneOf(kLineData.timeZone) : timeZone);
        data.setPreClose(kLineData.preClose);
        data.setRealPreClose(kLineData.realPreClose);
        // A previous close that cannot be parsed falls back to 0.
        data.setPreCloseValue(ChartValueParser.parseOrDefault(kLineData.preClose, 0F));
        data.setRealPreCloseValue(ChartValueParser.parseOrDefault(kLineData.realPreClose, 0F));
        // Day-trade windows use the series' own zone, not the display override.
        data.setDayTradeOffsets(buildDayTradeDates(kLineData.dates, BarSeries.zoneOf(kLineData.timeZone)));
        // Runs last, because with applyFactor it may overwrite the previous-close fields set
        // above.
        fillSeries(data, kLineData);
        return data;
    }


    // 返回该时间所处区间的 {价格因子, 成交量因子}，不需要复权时返回 null
    private float[] factorAt(final long time) {
        // Factors are in descending date order. A time at or after the newest date needs no
        // adjustment. Otherwise factor i covers the span from factor i+1's date up to, but not
        // including, its own date, and the oldest factor covers everything before its date.
        // Example with dates 300, 200 and 100: time 250 gets factor 0, 150 gets factor 1, 50 gets
        // factor 2 and 300 gets null.
        if (ListUtils.isEmpty(factors)) return null;
        if (time >= factors.get(0).effectiveDate) return null;
        // With a single factor, the check above already ensures the time is before its date.
        if (factors.size() == 1) {
            if (time < factors.get(0).effectiveDate)
                return new float[]{NumberUtils.toFloat(factors.get(0).factorPricePre), NumberUtils.toFloat(factors.get(0).factorVolumePre)};
        } else {
            final int size = factors.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    if (time < factors.get(i).effectiveDate)
                        return new float[]{NumberUtils.toFloat(factors.get(i).factorPricePre), NumberUtils.toFloat(factors.get(i).factorVolumePre)};
                } else {
                    if (time < factors.get(i).effectiveDate && time >= factors.get(i + 1).effectiveDate) {
                        return new float[]{NumberUtils.toFloat(factors.get(i).factorPricePre), NumberUtils.toFloat(factors.get(i).factorVolumePre)};
                    }
                }
            }
        }
        return null;
    }


    private void fillSeries(BarSeries data, KLineData series) {
        List<String> strings = series.data;
        // A series without rows leaves points, last price and the anchor state untouched.
        if (ListUtils.isEmpty(strings)) return;

        // lastPrice comes from the last row's close field even when the loop later skips that row
        // for a zero time.
        String[] last = splitFields(strings.get(strings.size() - 1));
        if (last != null) {
            data.setLastPrice(last[2]);
        }

        List<ChartPoint> points = new ArrayList<>();
        List<String> raws = new ArrayList<>();
        List<String> highs = new ArrayList<>();
        List<String> lows = new ArrayList<>();
        LongSparseArray<Integer> indexByTime = new LongSparseArray<>();

        boolean isGroup600 = PeriodTypeUtils.isGroup600(periodType);
        // -- 新点标记状态 --
        // anchorTime > 0 时启用新点定位
        final boolean anchorEnabled = anchorTime > 0L;

        int idx = strings.size() - 1;
        // Close of the previously processed row; group-600 periods use it as the point's average.
        float prevClose = 0f;
        // Previous amount, kept so supported chart types can carry it over a zero amount.
        float lastAmount = 0f;

        // -- 新点索引记录 --
        // 在扫描时直接定位本期时间
        int forewardRe = -1;
        // Time of the previously processed row, 0 until one is seen; the anchor tests compare
        // against it.
        long formerTime = 0;


        // Rows are walked from the last index down to 0; fields used are time in seconds, open,
        // close, high, low, average, volume, then an optional amount and day-trade flag.
        for (; idx >= 0; idx--) {
            final String value = strings.get(idx);
            if (TextUtils.isEmpty(value)) continue;
            String[] kline = splitFields(value);
            if (kline == null) continue;

            final long time = ChartValueParser.parseLong(kline[0]);
            if (time == 0L) continue;

            // Only the row at the last index can rescale the previous close, so if that row is
            // skipped no rescaling happens.
            if (applyFactor && idx == strings.size() - 1) {
                float[] factorAt = factorAt(time);
                if (factorAt != null) {
                    data.setPreClose(String.valueOf(ChartValueParser.parseOrDefault(series.preClose, 0F) * factorAt[0]));
                    data.setPreCloseValue(ChartValueParser.parseOrDefault(series.preClose, 0F) * factorAt[0]);
                }
            }

            // An exact time match marks a current point. Otherwise a row whose time lies after the
            // anchor, with the previous row before it, is recorded, and it counts as current only
            // if the anchor is within intervalSec of the previous row. Later matches overwrite
            // earlier ones. Example with intervalSec 300: previous row 1000, anchor 1200 and this
            // row 1300 give a gap of 200, so it is current; anchor 1400 with the same previous row
            // gives 400, so it is not.
            if (anchorEnabled) {
                if (time == anchorTime) {
                    forewardRe = idx;
                    hasCurrentPoint = true;
                } else if (formerTime == 0 && anchorTime < time) {
                    forewardRe = idx;
                    hasCurrentPoint = false;
                } else if (anchorTime > formerTime && anchorTime < time) {
                    forewardRe = idx;
                    if (Math.abs(anchorTime - formerTime) <= intervalSec) {
                        hasCurrentPoint = true;
                    } else {
                        hasCurrentPoint = false;
                    }
                }
            }
            formerTime = time;
            Date date = new Date(time * 1000);
            // Factors apply to every point whenever the list is set, independent of applyFactor.
            float[] factorAt = factorAt(time);
            float open = ChartValueParser.parseFloat(kline[1]);
            float close = ChartValueParser.parseFloat(kline[2]);
            // Seeds prevClose with the first processed row's close, and again whenever the
            // previous close parsed as 0.
            if (prevClose == 0) {
                prevClose = close;
            }
            raws.add(kline[2]);
            float high = ChartValueParser.parseFloat(kline[3]);
            highs.add(kline[3]);
            float low = ChartValueParser.parseFloat(kline[4]);
            lows.add(kline[4]);
            // For group-600 periods the average is the previous processed row's close; the first
            // row uses its own close.
            float avg = isGroup600 ? prevClose : ChartValueParser.parseFloat(kline[5]);
            float volume = ChartValueParser.parseFloat(kline[6]);

            ChartPoint point;
            // Without a factor, raw numbers and the raw text fields build the label. With one,
            // prices are multiplied by the price factor, volume is divided by the volume factor
            // and the label uses the scaled numbers. Example: factors 0.5 and 2 turn close 20 into
            // 10 and volume 1000 into 500.
            if (factorAt == null) {
                point = new ChartPoint(date, avg, open, close, high, low, volume, ChartExport.ChartExportHelper.buildLabel(kline[1], kline[2], kline[3], kline[4]));
                prevClose = close;
            } else {
                prevClose = close;
                point = new ChartPoint(date,
                        avg * factorAt[0],
                        open * factorAt[0],
                        close * factorAt[0],
                        high * factorAt[0],
                        low * factorAt[0],
                        volume / factorAt[1],
                        ChartExport.ChartExportHelper.buildLabel(
                                String.valueOf(open * factorAt[0]),
                                String.valueOf(close * factorAt[0]),
                                String.valueOf(high * factorAt[0]),
                                String.valueOf(low * factorAt[0])
                        )
                );
            }
            // Price scale is the count of decimal digits in the average field of row 0, which the
            // loop reaches last; "12.345" gives 3, and a value without a dot leaves the scale
            // unset.
            if (!TextUtils.isEmpty(kline[5]) && idx == 0) {
                String[] split = kline[5].split("\\.");
                if (split.length > 1) {
                    data.setPriceScale(split[1].length());
                }
            }

            if (kline.length > 7) {
                float amount = ChartValueParser.parseFloat(kline[7]);
                if (factorAt != null) amount = amount * factorAt[0];
                // For supported chart types, a zero amount repeats the previous processed row's
                // amount, which was already scaled.
                if (UsChartUtil.isSupportedChartType(periodType) && amount == 0F) amount = lastAmount;
                point.setAmount(amount);
                lastAmount = amount;
            }

            if (kline.length > 8) {
                // Only the value "2" marks a day-trade point.
                point.setDayTrade("2".equals(kline[8]));
            }
            points.add(point);
        }

        // -- 新点索引 --
        // 记录新点在原始数据中的索引，未找到时取最后一条
        if (anchorEnabled) {
            // currentIndex is a raw row index taken before sorting; with no recorded row it falls
            // back to the last index and no current point.
            currentIndex = forewardRe <= -1 ? (strings.size() - 1) : forewardRe;
            if (forewardRe <= -1) hasCurrentPoint = false;
        }


        // Sorting here lets the time index and baselines below use ascending time whatever order
        // the rows arrived in.
        sortByTime(points);


        for (int i = 0; i < points.size(); i++) {
            // Keys are point times in milliseconds; a duplicate time keeps the later index.
            indexByTime.put(points.get(i).getDate().getTime(), i);
            if (useFirstValue) {
                // For day-chart types every point gets the earliest point's open as its baseline.
                if (UsChartUtil.isDayChartType(periodType)) {
                    final float baseline = points.get(0).getOpen();
                    points.get(i).setBaseline(baseline);
                }
            } else if (chainPreviousValue) {
                // Chaining gives each point after the first the previous point's close, only for
                // basic or group-200 periods.
                if ((PeriodTypeUtils.isPeriodBasic(periodType) || PeriodTypeUtils.isGroup200(periodType)) && i > 0) {
                    final float baseline = points.get(i - 1).getClose();
                    points.get(i).setBaseline(baseline);
                }
            }
        }

        // Split events have updateSecondFlag applied before they are merged onto points.
        if (series.split != null) {
            for (KLineData.Split s : series.split) {
                s.updateSecondFlag();
            }
        }

        // Earnings, splits and dividends are applied in that order, each only onto a point whose
        // millisecond time equals the event's time slice.
        mergeEvents(indexByTime, points, series.earning);
        mergeEvents(indexByTime, points, series.split);
        mergeEvents(indexByTime, points, series.dividend);

        Log.i("convertData", "setAllData: InitDataHandler");

        data.setPoints(points);
    }

    /**
     * Events with a zero time slice, or with no point at exactly that time, are dropped.
     */
    private void mergeEvents(LongSparseArray<Integer> indexByTime, List<ChartPoint> points, List<? extends ChartExport.ChartItem> events) {
        if (ListUtils.isEmpty(events)) return;
        for (ChartExport.ChartItem e : events) {
            long t = e.getTimeSlice();
            if (t == 0) continue;
            Integer i = indexByTime.get(t);
            if (i == null) continue;
            ChartPoint point = points.get(i);
            point.applyEvent(e);
        }
    }

    /**
     * Rows with fewer than seven fields are rejected; String.split also drops trailing empty
     * fields, so a row ending in empty fields can fall below seven.
     */
    private String[] splitFields(String str) {
        String[] sp = str.split(",");
        if (sp.length < 7) return null;
        return sp;
    }

    /**
     * Each offset gets the end of the last window as endPart, and all share one Calendar set to
     * the series zone; no dates give an empty list.
     */
    private List<DayTradeOffset> buildDayTradeDates(List<KLineData.DayTradeDate> dates, TimeZone timeZone) {
        List<DayTradeOffset> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dates)) {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(timeZone);
            String endPart = dates.get(dates.size() - 1).getEnd();
            for (KLineData.DayTradeDate dayDate : dates) {
                if (showDayTrade) {
                    list.add(new DayTradeOffset(dayDate, c, endPart));
                } else {
                    list.add(new DayTradeOffset(dayDate));
                }
            }
        }
        return list;
    }


    /**
     * Ascending millisecond order; a point with a null date sorts before dated points.
     */
    private void sortByTime(List<ChartPoint> items) {
        // 按时间升序排序
        Collections.sort(items, new Comparator<ChartPoint>() {
            @Override
            public int compare(ChartPoint o1, ChartPoint o2) {
                Date date1 = o1.getDate();
                Date date2 = o2.getDate();
                if (date1 != null) {
                    if (date2 == null) {
                        return 1;
                    }
                    long t1 = date1.getTime();
                    long t2 = date2.getTime();
                    if (t1 > t2) {
                        return 1;
                    } else {
                        return t1 < t2 ? -1 : 0;
                    }
                } else {
                    return -1;
                }
            }
        });
    }

    // 周期类型对应的 K 线时长（毫秒）
    private static long periodMillis(int periodType) {
        // Milliseconds per period type: one day, one minute, two, five, fifteen or thirty minutes,
        // one hour or four hours; types not listed give 0.
        switch (periodType) {
            case 201:
            case 202:
            case 301:
            case 305:
                return 86_400_000L;
            case 101:
            case 103:
            case 104:
                return 60_000L;
            case 102:
                return 300_000L;
            case 204:
            case 205:
            case 206:
            case 207:
                return 86_400_000L;
            case 311:
            case 318:
            case 319:
            case 320:
            case 321:
                return 60_000L;
            case 312:
                return 300_000L;
            case 313:
                return 900_000L;
            case 314:
                return 1_800_000L;
            case 315:
                return 3_600_000L;
            case 316:
                return 120_000L;
            case 317:
                return 14_400_000L;
            case 601:
            case 602:
            case 603:
            case 604:
                return 60_000L;
            default:
                return 0L; // 无法推算
        }
    }

}

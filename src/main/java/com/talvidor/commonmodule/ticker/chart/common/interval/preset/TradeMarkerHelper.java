/*
 * Places trade and event markers onto chart bars and reports which marker type codes the feature
 * settings switch on. Each bar is a ChartExport whose item list holds the markers. For each
 * buy/sell record, event or markup point, a lookup finds the bar whose date best fits its time: it
 * probes the bar found for the previous record and a neighbour, then falls back to a binary
 * search, so bars must be sorted by ascending date. Trades and events with a negative result are
 * skipped, while markup points are clamped to bar 0. Two static fields are shared across calls:
 * buySells collects records as their markers are built, and indexCache maps timestamps to bar
 * indices while events are placed; addBuySellEntries, both addBuySellMarkers overloads and
 * addEventMarkers are synchronized on the class.
 */
package com.talvidor.commonmodule.ticker.chart.common.interval.preset;

import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.chart2.BuySellRecord;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.data.model.MarkUp;
import com.talvidor.financechats.uschart.data.model.MarkUpPoint;
import com.talvidor.financechats.uschart.data.model.TargetPriceMarkUp;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class TradeMarkerHelper {
    /**
     * Records are appended here by addBuySellEntries and addBuySellMarkers as each marker is
     * built, including when the duplicate check then drops that marker; nothing in this class
     * clears the list, so it grows across calls.
     */
    private static List<BuySellRecord> buySells;
    /**
     * Negative codes the search returns when a time lies before the first bar (LOW), or after the
     * last bar or, for daily bars, between two bars on neither one's day (HIGH); callers treat
     * them like any other negative index, as a miss.
     */
    static int OUT_OF_RANGE_LOW = -10;
    static int OUT_OF_RANGE_HIGH = -9;
    // 日期时间戳和Idx的缓存
    private static HashMap<Long, Integer> indexCache;

    static {
        buySells = new ArrayList<>();
        // Emptied at the start of each addEventMarkers call and filled by it and addMarkUps;
        // negative results are stored too, but lookups reuse only non-negative entries and
        // otherwise search again.
        indexCache = new HashMap<>();
    }

    /**
     * 根据设置开关返回需要展示的标记类型
     * @return
     */
    public static List<Integer> getEnabledMarkerTypes() {
        // Without the settings service every flag below is false by short-circuiting, so the
        // result is an empty list and neither RegionManager nor ABTestManager is consulted.
        FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        boolean parseSuccess = featureSettings != null;
        // Code 7 follows the inverse of isGridVisible; the other flags each come from the getter
        // on their own line.
        boolean enabledTrade = parseSuccess && !featureSettings.isGridVisible();
        boolean enabledEarning = parseSuccess && featureSettings.isTipShown();
        boolean enabledDividend = parseSuccess && featureSettings.isOrderLineShown();
        boolean enabledSplits = parseSuccess && featureSettings.isCompanyEventShown();
        boolean enabledAlert = parseSuccess && featureSettings.isAlertEnabled();
        boolean enabledSpinoff = parseSuccess && featureSettings.isBannerShown();
        // 是否展示买卖标记
        boolean enableTrade = parseSuccess && !RegionManager.getInstance().isCnRegion() && featureSettings.isBuySellShown()
                && ABTestManager.getInstance().getBooleanValue("chart_show_buy_sell_v2", true);
        boolean enabledTradeCenter = parseSuccess && featureSettings.isTcEventShown();

        // Codes are appended in the order of the checks below, so 17, which also needs a non-CN
        // region and the chart_show_buy_sell_v2 A/B flag (default true), sits between 9 and 10
        // rather than in numeric order.
        List<Integer> markerTypes = new ArrayList<>();
        if (enabledTrade) {
            markerTypes.add(7);
        }
        if (enabledEarning) {
            markerTypes.add(8);
        }
        if (enabledDividend) {
            markerTypes.add(9);
        }
        if (enableTrade) {
            markerTypes.add(17);
        }
        if (enabledSplits) {
            markerTypes.add(10);
        }
        if (enabledAlert) {
            markerTypes.add(11);
        }
        if (enabledSpinoff) {
            markerTypes.add(12);
        }
        if (enabledTradeCenter) {
            markerTypes.add(18);
        }
        return markerTypes;
    }

    /**
     * Returns the shared list itself, so the caller sees later additions and any change it makes
     * affects every later reader.
     */
    public static List<BuySellRecord> getBuySells() {
        return buySells;
    }

    /**
     * Empties each export's item list in place, removing event markers along with trade markers;
     * exports whose list is null are left as they are.
     */
    private static void clearMarkers(List<ChartExport> chartExports) {
        for (ChartExport export : chartExports) {
            List<ChartExport.ChartItem> chartItems = export.getChartItems();
            if (chartItems != null) {
                chartItems.clear();
            }
        }
    }

    /**
     * Attaches buy/sell markers to the bars behind chart Entry objects, each of whose data must be
     * a ChartExport for the casts to succeed. Bars are matched at a fixed one-day step whatever
     * intervalType is, and no buySellDay flag is set on these markers. Returns the same entries
     * list, now carrying the markers.
     */
    public synchronized static List<Entry> addBuySellEntries(String strBuyLabel, String strSellLabel,
                                                             int intervalType, List<Entry> entries, List<BuySellRecord> buySellRecords, TimeZone chartTimeZone) {
        // Null or empty inputs return entries unchanged, which may be null.
        if (CollectionUtils.isEmpty(entries) || CollectionUtils.isEmpty(buySellRecords)) {
            return entries;
        }

        // The first lookup probes from the middle bar; after that each hit seeds the next lookup,
        // so records in time order usually match on the fast neighbour probe.
        int preSearchIndex = (entries.size() - 1) / 2;
        getIntervalMillis(intervalType);

        for (BuySellRecord buySellRecord : buySellRecords) {
            // 按日K间隔查找
            int index = findNearestEntryIndex(entries, 86400000L, 0, preSearchIndex, entries.size() - 1, buySellRecord.getTransactTime(), chartTimeZone);
            // A miss resets the seed to the middle, because a negative code cannot be passed back
            // as a probe index.
            preSearchIndex = index < 0 ? (entries.size() - 1) / 2 : index;
            if (index < 0) {
                continue;
            }
            MiniBuySellMarker newBuySellMarker = new MiniBuySellMarker();
            newBuySellMarker.setActionStr(buySellRecord.getAction());
            // Any action whose first letter is not 'b' in either case gets the sell label, and
            // that label replaces the raw action set on the line above.
            String labelStr = "b".equals(buySellRecord.getAction().substring(0, 1).toLowerCase()) ? strBuyLabel : strSellLabel;
            newBuySellMarker.setActionStr(labelStr);
            newBuySellMarker.setAction(buySellRecord.getAction());
            newBuySellMarker.setFilledPrice(buySellRecord.getFilledPrice());
            newBuySellMarker.setFilledDate(buySellRecord.getFilledTime());
            // The quantity is stored as display text formatted by NumberUtils.
            newBuySellMarker.setFilledNum(NumberUtils.format((Object) buySellRecord.getQuantity()));
            newBuySellMarker.setFilledTime(buySellRecord.getTransactTime());
            // The record joins the shared buySells list before the duplicate check, so it is kept
            // even when its marker is not added.
            getBuySells().add(buySellRecord);

            ChartExport chartExport = (ChartExport) entries.get(index).getData();
            List<ChartExport.ChartItem> chartItems = chartExport.getChartItems();
            //防止重复添加交易记录
            if (chartItems != null) {
                boolean needAdd = true;
                // Two markers count as the same trade when their filled times, taken from the
                // transaction timestamp, are equal; re-running with the same records adds nothing
                // new to a bar, and two trades sharing one millisecond on a bar keep only the
                // first.
                for (ChartExport.ChartItem item : chartItems) {
                    if (item instanceof MiniBuySellMarker) {
                        if (((MiniBuySellMarker) item).getFilledTime().equals(newBuySellMarker.getFilledTime())) {
                            needAdd = false;
                            break;
                        }
                    }
                }
                if (needAdd) {
                    chartExport.getChartItems().add(newBuySellMarker);
                }
            } else {
                // A bar without an item list gets a new list holding just this marker.
                chartItems = new ArrayList<>();
                chartItems.add(newBuySellMarker);
                chartExport.setChartItems(chartItems);
            }
        }
        return entries;
    }

    /**
     * Flags every record on a calendar day, as formatted in timeZone, that has both a buy and a
     * sell. For example, a buy at 10:00 and a sell at 15:00 on one day flag both, while a buy on
     * one day and a sell the next flag neither. The flag is only ever set to true here, so a
     * record flagged by an earlier call stays flagged.
     */
    public static void groupBuySellsByDate(List<BuySellRecord> records, TimeZone timeZone) {
        HashMap<String, List<BuySellRecord>> dateRecordGroup = new HashMap<>();
        String dateFormat = "yyyy/MM/dd";
        for (BuySellRecord buySellRecord : records) {
            String dateStr = DateUtils2.format(new Date(buySellRecord.getTransactTime()), dateFormat, timeZone);
            if (dateRecordGroup.get(dateStr) != null) {
                dateRecordGroup.get(dateStr).add(buySellRecord);
            } else {
                List<BuySellRecord> group = new ArrayList<>();
                group.add(buySellRecord);
                dateRecordGroup.put(dateStr, group);
            }
        }

        Set<String> keys = dateRecordGroup.keySet();
        // Each day's group is judged on its own, so the unordered HashMap iteration does not
        // change the outcome.
        for (String key : keys) {
            // 遍历当天的交易列表，确认当天是否同时有买有卖
            markBuySellDays(dateRecordGroup.get(key));
        }
    }

    /**
     * A day needs one non-empty action starting with 'b' in any case and one starting with
     * anything else; records with a null or empty action are ignored when deciding, but non-null
     * ones are still flagged if the day qualifies.
     */
    private static void markBuySellDays(List<BuySellRecord> records) {
        if (!ListUtils.isNotEmpty(records)) {
            return;
        }
        boolean hasBuy = false;
        boolean hasSell = false;
        boolean bothBuySell = false;
        for (BuySellRecord buySellRecord : records) {
            if (buySellRecord == null || TextUtils.isEmpty(buySellRecord.getAction())) {
                continue;
            }
            boolean actionTypeBuy = "b".equalsIgnoreCase(buySellRecord.getAction().substring(0, 1));
            // Both flags only switch from false to true, so each side is remembered once seen, and
            // the loop stops at the record that completes the pair: actions Sell then BUY stop on
            // the second record.
            if (!hasBuy) {
                hasBuy = actionTypeBuy;
            }
            if (!hasSell) {
                hasSell = !actionTypeBuy;
            }
            if (hasBuy && hasSell) {
                bothBuySell = true;
                break;
            }
        }

        if (bothBuySell) {
            for (BuySellRecord buySellRecord : records) {
                if (buySellRecord == null) continue;
                buySellRecord.setBuySellDay(true);
            }
        }
    }


    /**
     * Same as the eight-argument form with reverse false, so markers take the buy-sell-day flag
     * computed from the records.
     */
    public synchronized static List<ChartExport> addBuySellMarkers(String strBuyLabel, String strSellLabel,
                                                                   int intervalType, List<ChartExport> chartExports, List<BuySellRecord> buySellRecords, TimeZone chartTimeZone, boolean needClear) {
        return addBuySellMarkers(strBuyLabel, strSellLabel, intervalType, chartExports, buySellRecords, chartTimeZone, needClear, false);
    }

    /**
     * Adds the buy and sell markers to the points of an end-of-day line (EodChartPresenter); each
     * entry's data is its bar's ChartExport. Earlier markers are kept.
     */
    public static List<ChartExport> updateMarkers(String strBuyLabel, String strSellLabel, int intervalType,
                                                  List<Entry> entries, List<BuySellRecord> buySellRecords, TimeZone chartTimeZone) {
        // Only entries whose data is a ChartExport are collected, so when some are skipped, marker
        // indices refer to this shorter list rather than to entry positions; the markers still
        // land on the ChartExport objects the entries point to.
        List<ChartExport> chartExports = new ArrayList<>();
        if (entries != null) {
            for (Entry entry : entries) {
                if (entry != null && entry.getData() instanceof ChartExport) {
                    chartExports.add((ChartExport) entry.getData());
                }
            }
        }
        return addBuySellMarkers(strBuyLabel, strSellLabel, intervalType, chartExports, buySellRecords, chartTimeZone, false);
    }

    // 添加买卖标记
    public synchronized static List<ChartExport> addBuySellMarkers(String strBuyLabel, String strSellLabel,
                                                                   int intervalType, List<ChartExport> chartExports, List<BuySellRecord> buySellRecords, TimeZone chartTimeZone, boolean needClear, boolean reverse) {
        // Null or empty inputs return chartExports as given, without clearing even when needClear
        // is set.
        if (CollectionUtils.isEmpty(chartExports) || CollectionUtils.isEmpty(buySellRecords)) {
            return chartExports;
        }
        Logger2.d("chart_log_lag", "buySells size:" + buySellRecords.size());
        // Clearing removes every item on every bar, including event markers from addEventMarkers,
        // so those have to be added again if still wanted.
        if (needClear) {
            clearMarkers(chartExports);
        }

        // The lookup is seeded and reseeded as in addBuySellEntries.
        int preSearchIndex = (chartExports.size() - 1) / 2;
        // Bar length for the interval type; an unknown type gives 0, so the first- and last-bar
        // edge checks in findNearestIndex accept only an exact time.
        long diff = getIntervalMillis(intervalType);
        // Grouping must run before the loop, because each marker copies the buySellDay flag that
        // grouping sets on its record.
        groupBuySellsByDate(buySellRecords, chartTimeZone);
        for (BuySellRecord buySellRecord : buySellRecords) {
            int index = findNearestIndex(chartExports, diff, 0, preSearchIndex, chartExports.size() - 1, buySellRecord.getTransactTime(), chartTimeZone);
            preSearchIndex = index < 0 ? (chartExports.size() - 1) / 2 : index;
            if (index < 0) {
                continue;
            }
            if (TextUtils.isEmpty(buySellRecord.getAction())) {
                continue;
            }
            MiniBuySellMarker newBuySellMarker = new MiniBuySellMarker();
            newBuySellMarker.setActionStr(buySellRecord.getAction());
            // An empty action was skipped above. Any first letter other than 'b' counts as sell.
            String labelStr = "b".equalsIgnoreCase(buySellRecord.getAction().substring(0, 1)) ? strBuyLabel : strSellLabel;
            newBuySellMarker.setActionStr(labelStr);
            // With reverse set, every marker gets false whatever the record's flag.
            newBuySellMarker.setBuySellDay(reverse ? false : buySellRecord.isBuySellDay());
            newBuySellMarker.setAction(buySellRecord.getAction());
            newBuySellMarker.setFilledPrice(buySellRecord.getFilledPrice());
            newBuySellMarker.setFilledDate(buySellRecord.getFilledTime());
            newBuySellMarker.setFilledNum(NumberUtils.format((Object) buySellRecord.getQuantity()));
            newBuySellMarker.setFilledTime(buySellRecord.getTransactTime());
            getBuySells().add(buySellRecord);

            ChartExport chartExport = chartExports.get(index);
            List<ChartExport.ChartItem> chartItems = chartExport.getChartItems();
            //防止重复添加交易记录
            if (chartItems != null) {
                // Same filled-time duplicate rule as in addBuySellEntries.
                boolean needAdd = true;
                for (ChartExport.ChartItem item : chartItems) {
                    if (item instanceof MiniBuySellMarker) {
                        if (((MiniBuySellMarker) item).getFilledTime().equals(newBuySellMarker.getFilledTime())) {
                            needAdd = false;
                            break;
                        }
                    }
                }
                if (needAdd) {
                    chartExport.getChartItems().add(newBuySellMarker);
                }
            } else {
                chartItems = new ArrayList<>();
                chartItems.add(newBuySellMarker);
                chartExport.setChartItems(chartItems);
            }
        }
        return chartExports;
    }

    // 添加图表配置的各种标记
    public synchronized static UsChartEvent addEventMarkers(int intervalType, List<ChartExport> chartExports, List<TcEvent> tcEvents, TimeZone chartTimeZone) {
        // Returns the selected event, or null when there are no bars, no events, or no matched
        // event marked selected.
        if (ListUtils.isEmpty(chartExports)) {
            return null;
        }
        for (ChartExport export : chartExports) {
            // 移除已有的事件标记
            if (export == null || ListUtils.isEmpty(export.getChartItems())) {
                continue;
            }
            // Walking backwards lets items be removed without skipping the one that shifts into
            // the freed slot.
            for (int i = export.getChartItems().size() - 1; i >= 0; i--) {
                ChartExport.ChartItem item = export.getChartItems().get(i);
                if (item instanceof UsChartEvent) {
                    export.getChartItems().remove(item);
                }
            }
        }
        // This check comes after the removal, so a null or empty event list still wipes the old
        // event markers.
        if (ListUtils.isEmpty(tcEvents)) {
            return null;
        }

        Logger2.d("chart_log_lag", "TC size:" + tcEvents.size());
        int preSearchIndex = (chartExports.size() - 1) / 2;
        long diff = getIntervalMillis(intervalType);
        UsChartEvent selectedEvent = null;
        // Cached indices are valid only for this call's bar list, so the cache is emptied before
        // any event or markup is placed.
        indexCache.clear();
        for (TcEvent tcEvent : tcEvents) {
            String timeZoneStr = tcEvent.getTimeZone();
            // Events without a zone are read as UTC; TimeZone.getTimeZone falls back to GMT for an
            // unrecognised ID.
            if (TextUtils.isEmpty(timeZoneStr)) timeZoneStr = "UTC";
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneStr);

            int index = -1;
            Date date = new Date(tcEvent.getBeginDate());
            // 按照Chart的时区转换
            long reformDateMillis = DateUtils2.convertTimeZone(date, timeZone, chartTimeZone).getTime();
            // Only a cached non-negative index is reused; a cached miss leaves index at -1, so the
            // search below runs again.
            if (indexCache.containsKey(reformDateMillis) && indexCache.get(reformDateMillis) != null) {
                index = indexCache.get(reformDateMillis);
            }
            if (index < 0) {
                index = findNearestIndex(chartExports, diff, 0, preSearchIndex, chartExports.size() - 1, reformDateMillis, chartTimeZone);
                // The result is stored even when negative, keyed by the converted begin time.
                indexCache.put(reformDateMillis, index);
            }
            if (index < 0) {
                preSearchIndex = (chartExports.size() - 1) / 2;
                continue;
            }
            // The hit seeds the next event's search and is also where this event's markup searches
            // start probing.
            preSearchIndex = index;

            // The index is written back onto the caller's TcEvent as well as onto the marker built
            // below.
            tcEvent.setEventIndex(index);
            UsChartEvent tmpSelectedEvent = new UsChartEvent();
            tmpSelectedEvent.setId(tcEvent.getId());
            tmpSelectedEvent.setEventKey(tcEvent.getEventTypeId());
            tmpSelectedEvent.setEventIndex(index);
            tmpSelectedEvent.setBeginDate(tcEvent.getBeginDate());
            tmpSelectedEvent.setTradeType(tcEvent.getTradeType());
            tmpSelectedEvent.setSelected(tcEvent.isSelected());
            // Trend and event markups are placed by addMarkUps, while the target-price markup is
            // handled inline below.
            if (tcEvent.getMarkUpGroup() != null) {
                addMarkUps(tcEvent, tcEvent.getMarkUpGroup().getTrendMarkUp(), chartExports, diff, preSearchIndex, chartTimeZone);
                addMarkUps(tcEvent, tcEvent.getMarkUpGroup().getEventMarkUp(), chartExports, diff, preSearchIndex, chartTimeZone);
                if (tcEvent.getMarkUpGroup().getTargetPriceMarkUp() != null) {
                    TargetPriceMarkUp targetPriceMarkUp = tcEvent.getMarkUpGroup().getTargetPriceMarkUp();
                    // Unlike the event's own begin date, this timestamp is looked up without a
                    // time-zone conversion.
                    long timeStamp = targetPriceMarkUp.getBeginDate();
                    int targetIndex = -1;
                    if (indexCache.containsKey(timeStamp) && indexCache.get(timeStamp) != null) {
                        targetIndex = indexCache.get(timeStamp);
                    }
                    if (targetIndex >= 0) {
                        targetPriceMarkUp.setX(targetIndex);
                    } else {
                        targetIndex = findNearestIndex(chartExports, diff, 0, preSearchIndex, chartExports.size() - 1, timeStamp, chartTimeZone);
                        // Any miss places the target at bar 0, while the raw index is what gets
                        // cached and what endX is computed from.
                        targetPriceMarkUp.setX(Math.max(targetIndex, 0));
                        indexCache.put(timeStamp, targetIndex);
                    }
                    // When the markup would run past the last bar, needAddCount holds how many
                    // bars are missing. Suppose 100 bars (last index 99), targetIndex 95 and both
                    // duration helpers return 10: endX is 105 > 99, so needAddCount is 95 + 10 -
                    // 99 = 6.
                    int endX = targetIndex + ChartValueParser.getDurationCount(targetPriceMarkUp.getDuration());
                    if (endX > chartExports.size() - 1) {
                        targetPriceMarkUp.setNeedAddCount(targetIndex + ChartValueParser.getDurationAddCount(targetPriceMarkUp.getDuration()) - (chartExports.size() - 1));
                    }
                }
            }
            // Each selected event overwrites the previous one, so the last selected event in list
            // order is returned.
            if (tmpSelectedEvent.isSelected()) {
                selectedEvent = tmpSelectedEvent;
            }
            // Events are added without a duplicate check because all earlier event markers were
            // removed above; several events on one bar each get their own marker.
            ChartExport export = chartExports.get(index);
            List<ChartExport.ChartItem> chartItems = export.getChartItems();
            if (chartItems == null) {
                chartItems = new ArrayList<>();
                export.setChartItems(chartItems);
            }
            chartItems.add(tmpSelectedEvent);
        }
        return selectedEvent;
    }

        /**
         * 计算两个日期之间的周末天数
         * @param start 开始的时间戳
         * @param end 结束的时间戳
         * @param userTimeZone 设置的时区
         * @param interval 遍历的步长（毫秒）
         * */
    private static int countWeekendDays(long start, long end, TimeZone userTimeZone, long interval) {
        // Samples start, start + interval and so on up to and including end, and counts samples
        // that fall on a Saturday or Sunday in the given zone. With a one-day step from Friday
        // 16:00 to Monday 16:00 the samples are Fri, Sat, Sun and Mon, giving 2; a seven-day step
        // keeps one weekday, so it counts every sample or none. interval must be positive, or
        // start never reaches end.
        Calendar calendar = Calendar.getInstance(userTimeZone);
        int weekendDays = 0;
        while (start <= end) {
            calendar.setTimeInMillis(start);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                weekendDays++;
            }
            start += interval;
        }
        return weekendDays;
    }

    /**
     *
     * @param tcEvent 标记点信息
     * @param diff k线间隔时间，如1d/5d/1m
     * @param preNearestIndex 上一个位置
     *
     * */
    private static void addMarkUps(TcEvent tcEvent, List<MarkUp> markUps, List<ChartExport> chartExports,
                                   long diff, int preNearestIndex, TimeZone timeZone) {
        // At least two bars are needed, because placing points beyond the last bar uses the last
        // two bar times.
        if (ListUtils.isEmpty(markUps) || ListUtils.isEmpty(chartExports) || chartExports.size() < 2) {
            return;
        }
        // 最近一条数据时间戳
        long endTime = chartExports.get(chartExports.size() - 1).getDate().getTime();
        // 倒数第二个数据
        long beforeEndTime = chartExports.get(chartExports.size() - 2).getDate().getTime();
        // K线展示的价格时间间隔
        long priceTimeDuration = (TextUtils.equals(tcEvent.getPricePeriod(), "week") ? 7L * 24L * 60L * 60L * 1000L : 24L * 60L * 60L * 1000L);

        // Steps are seven days when the event's price period is "week" and one day otherwise,
        // whatever diff was passed in.
        for (MarkUp markUp : markUps) {
            if (markUp == null || ListUtils.isEmpty(markUp.getPoints())) {
                continue;
            }
            long pointTime;
            for (MarkUpPoint markUpPoint : markUp.getPoints()) {
                // Point times arrive as text and are used as given, without the time-zone
                // conversion applied to event begin dates.
                pointTime = NumberUtils.toLong(markUpPoint.getTime());
                /**
                 * 判断突破标记的时间是否超过了chart展示的范围
                 * */
                if (pointTime >= endTime) {
                    // A point at or after the last bar's time is pinned to the last index, and one
                    // strictly later is moved right by the number of steps it lies past that bar.
                    int x = chartExports.size() - 1;
                    if (pointTime > endTime) {
                        // 标记点时间戳的差值
                        long distance = pointTime - beforeEndTime;
                        // Distance is measured from the second-to-last bar, so subtracting one
                        // gives the steps past the last bar when the last two bars are one step
                        // apart. With daily steps, bars on Thursday and Friday, and a point the
                        // next Tuesday at the same time of day: 5 days minus 1 is 4, minus 2
                        // weekend samples over Fri to Tue, so addCount is 2 and x is the last
                        // index + 2.
                        int addCount = (int) (distance / priceTimeDuration) - 1;
                        // 计算两个数据时间戳之间是否有周末的存在，相差几天就算几天拼接
                        addCount = addCount - countWeekendDays(endTime, pointTime, timeZone, priceTimeDuration);
                        markUpPoint.setNeedAddCount(addCount);
                        x += addCount;
                    }
                    markUpPoint.setX(x);
                } else {
                    int index = -1;
                    // Same cache rule as for events: only a cached non-negative index is reused.
                    if (indexCache.containsKey(pointTime) && indexCache.get(pointTime) != null) {
                        index = indexCache.get(pointTime);
                    }
                    if (index >= 0) {
                        markUpPoint.setX(index);
                    } else {
                        index = findNearestIndex(chartExports, diff, 0, preNearestIndex, chartExports.size() - 1, pointTime, timeZone);
                        // Any negative result, including the out-of-range codes, places the point
                        // at bar 0, while the raw result is what gets cached.
                        markUpPoint.setX(Math.max(index, 0));
                        indexCache.put(pointTime, index);
                    }
                }
            }
        }
    }

    /**
     * Binary decides the nearest point of list
     */
    public static int findNearestIndex(List<ChartExport> entries, long diff, int start, int preSearchIndex, int end, long filledTime, TimeZone timeZone) {
        // Returns the index of the bar matching filledTime, or a negative code. Bars must be
        // sorted by ascending date with non-null dates, and preSearchIndex must lie inside the
        // list; start and end bound the binary search. An empty list or a non-positive time gives
        // -1 at once.
        if (CollectionUtils.isEmpty(entries)) {
            return -1;
        }
        if (filledTime <= 0) {
            return -1;
        }
        int size = entries.size();
        int i = preSearchIndex;
        // Fast path: check the seed bar and its neighbour on the target's side; if the two bracket
        // filledTime, pickNearestIndex decides between them without a binary search.
        long preTime = entries.get(i).getDate().getTime();
        if (preTime > filledTime) {
            if (i - 1 >= 0) {
                preTime = entries.get(i - 1).getDate().getTime();
                if (preTime <= filledTime) {
                    return pickNearestIndex(i - 1, i, preTime, entries.get(i).getDate().getTime(), filledTime, diff, timeZone);
                }
            }
        } else {
            // Here preTime is already at most filledTime, so this test passes only on an exact
            // match.
            if (preTime >= filledTime) {
                return i;
            }
            if (i + 1 < size) {
                ChartExport nextItem = entries.get(i + 1);
                long nextEntryTime = nextItem.getDate().getTime();
                if (nextEntryTime >= filledTime) {
                    return pickNearestIndex(i, i + 1, preTime, nextEntryTime, filledTime, diff, timeZone);
                }
            }
        }
        // Binary search; each time a halving step moves past the target, the bar just across the
        // boundary is checked, and if the pair brackets filledTime it goes to pickNearestIndex.
        int s = start;
        int e = end;
        while (s <= e) {
            int m = (s + e) / 2;
            ChartExport entry = entries.get(m);
            long curTime = entry.getDate().getTime();
            if (curTime > filledTime) {
                e = m - 1;
                if (e >= 0) {
                    entry = entries.get(e);
                    curTime = entry.getDate().getTime();
                    if (curTime <= filledTime) {
                        return pickNearestIndex(e, m, curTime, entries.get(m).getDate().getTime(), filledTime, diff, timeZone);
                    }
                } else {
                    // The target is earlier than the first bar. That bar is still accepted if it
                    // is on the same day for daily bars, in the same minute for one-minute bars,
                    // or on the same day and no more than diff away. With five-minute bars
                    // starting at 09:35, a 09:31 time maps to bar 0 (4 minutes) and a 09:20 time
                    // gives OUT_OF_RANGE_LOW (15 minutes).
                    if (m == 0) {
                        // 如果包含在当天，则直接返回第一条数据
                        boolean isDay = DateUtils2.isSameDay(filledTime, entries.get(m).getDate().getTime(), timeZone);
                        if (isDay && diff == 1 * 24 * 60 * 60 * 1000L) {
                            return m;
                        }
                        if (diff == 1 * 60 * 1000L && DateUtils2.isSameMinute(filledTime, entries.get(m).getDate().getTime())) {
                            return m;
                        }
                        if (isDay && Math.abs(filledTime - entries.get(m).getDate().getTime()) <= diff) {
                            return m;
                        }
                        return OUT_OF_RANGE_LOW;
                    }
                    return OUT_OF_RANGE_LOW;
                }
            } else if (curTime < filledTime) {
                s = m + 1;
                if (s < size) {
                    entry = entries.get(s);
                    curTime = entry.getDate().getTime();
                    if (curTime >= filledTime) {
                        return pickNearestIndex(m, s, entries.get(m).getDate().getTime(), curTime, filledTime, diff, timeZone);
                    }
                } else {
                    // Mirror case after the last bar, ending in OUT_OF_RANGE_HIGH.
                    if (s == size) {
                        boolean isDay = DateUtils2.isSameDay(filledTime, entries.get(m).getDate().getTime(), timeZone);
                        if (isDay && diff == 1 * 24 * 60 * 60 * 1000L) {
                            return m;
                        }
                        if (diff == 1 * 60 * 1000L && DateUtils2.isSameMinute(filledTime, entries.get(m).getDate().getTime())) {
                            return m;
                        }
                        if (isDay && Math.abs(filledTime - entries.get(m).getDate().getTime()) <= diff) {
                            return m;
                        }
                        return OUT_OF_RANGE_HIGH;
                    }
                    return OUT_OF_RANGE_HIGH;
                }
            } else {
                return m;
            }
        }
        return -1;
    }

    /**
     * Same search as findNearestIndex over chart Entry objects whose data must be a ChartExport.
     * At the first and last bars there is no same-minute rule, so only a same-day match for daily
     * bars, or a same-day time within diff, is accepted there.
     */
    private static int findNearestEntryIndex(List<Entry> entries, long diff, int start, int preSearchIndex, int end, long filledTime, TimeZone timeZone) {
        if (CollectionUtils.isEmpty(entries)) {
            return -1;
        }
        if (filledTime <= 0) {
            return -1;
        }
        int size = entries.size();
        int i = preSearchIndex;
        ChartExport preItem = (ChartExport) entries.get(i).getData();
        long preTime = ((ChartExport) entries.get(i).getData()).getDate().getTime();
        if (preTime > filledTime) {
            if (i - 1 >= 0) {
                preTime = ((ChartExport) entries.get(i - 1).getData()).getDate().getTime();
                if (preTime <= filledTime) {
                    return pickNearestIndex(i - 1, i, preTime, ((ChartExport) entries.get(i).getData()).getDate().getTime(), filledTime, diff, timeZone);
                }
            }
        } else {
            if (preTime >= filledTime) {
                return i;
            }
            if (i + 1 < size) {
                long nextEntryTime = ((ChartExport) entries.get(i + 1).getData()).getDate().getTime();
                if (nextEntryTime >= filledTime) {
                    return pickNearestIndex(i, i + 1, preTime, nextEntryTime, filledTime, diff, timeZone);
                }
            }
        }
        int s = start;
        int e = end;
        while (s <= e) {
            int m = (s + e) / 2;
            long curTime = ((ChartExport) entries.get(m).getData()).getDate().getTime();
            if (curTime > filledTime) {
                e = m - 1;
                if (e >= 0) {
                    curTime = ((ChartExport) entries.get(e).getData()).getDate().getTime();
                    if (curTime <= filledTime) {
                        return pickNearestIndex(e, m, curTime, ((ChartExport) entries.get(m).getData()).getDate().getTime(), filledTime, diff, timeZone);
                    }
                } else {
                    if (m == 0) {
                        // 如果包含在当天，则直接返回第一条数据
                        boolean isDay = DateUtils2.isSameDay(filledTime, ((ChartExport) entries.get(m).getData()).getDate().getTime(), timeZone);
                        if (isDay && diff == 1 * 24 * 60 * 60 * 1000L) {
                            return m;
                        }
                        if (isDay && Math.abs(filledTime - ((ChartExport) entries.get(m).getData()).getDate().getTime()) <= diff) {
                            return m;
                        }
                        return OUT_OF_RANGE_LOW;
                    }
                    return OUT_OF_RANGE_LOW;
                }
            } else if (curTime < filledTime) {
                s = m + 1;
                if (s < size) {
                    curTime = ((ChartExport) entries.get(s).getData()).getDate().getTime();
                    if (curTime >= filledTime) {
                        return pickNearestIndex(m, s, ((ChartExport) entries.get(m).getData()).getDate().getTime(), curTime, filledTime, diff, timeZone);
                    }
                } else {
                    if (s == size) {
                        boolean isDay = DateUtils2.isSameDay(filledTime, ((ChartExport) entries.get(m).getData()).getDate().getTime(), timeZone);
                        if (isDay && diff == 1 * 24 * 60 * 60 * 1000L) {
                            return m;
                        }
                        if (isDay && Math.abs(filledTime - ((ChartExport) entries.get(m).getData()).getDate().getTime()) <= diff) {
                            return m;
                        }
                        return OUT_OF_RANGE_HIGH;
                    }
                    return OUT_OF_RANGE_HIGH;
                }
            } else {
                return m;
            }
        }
        return -1;
    }

    /**
     * @return return pick time nearest index
     */
    private static int pickNearestIndex(int preIndex, int nextIndex, long preTime, long nextTime, long filledTime, long diff, TimeZone timeZone) {
        // Chooses between two bars that bracket filledTime. Sharing the target's calendar day is
        // checked first, earlier bar before later, so for intraday bars on the target's day the
        // earlier bar wins even when the later one is closer: bars at 10:00 and 10:05 with a 10:04
        // trade give the 10:00 bar.
        if (DateUtils2.isSameDay(preTime, filledTime, timeZone)) {
            return preIndex;
        }
        if (DateUtils2.isSameDay(nextTime, filledTime, timeZone)) {
            return nextIndex;
        }

        // For daily bars, a time on neither bar's day, such as a weekend between Friday and Monday
        // bars, gets OUT_OF_RANGE_HIGH and is treated as a miss.
        boolean dayDiff = diff == 1 * 24 * 60 * 60 * 1000L;
        // day
        if (dayDiff) {
            return OUT_OF_RANGE_HIGH;
        }

        // Otherwise, one-minute bars prefer a same-minute match, later bar first; all other cases
        // take the smaller absolute gap, with ties going to the earlier bar.
        boolean min1Diff = diff == 1 * 60 * 1000L;
        if (min1Diff && DateUtils2.isSameMinute(nextTime, filledTime)) {
            return nextIndex;
        }
        if (min1Diff && DateUtils2.isSameMinute(preTime, filledTime)) {
            return preIndex;
        }
        if (Math.abs(preTime - filledTime) <= Math.abs(nextTime - filledTime)) {
            return preIndex;
        } else {
            return nextIndex;
        }
    }


    /**
     * Maps an interval-type code to one bar's length in milliseconds; for example, 302 gives 5 ×
     * 86,400,000 = 432,000,000. Any code not listed gives 0.
     */
    public static long getIntervalMillis(int intervalType) {
        long diff = 0L;
        if (intervalType == 101) {
            diff = 60 * 1000L;
        } else if (intervalType == 102) {
            diff = 5 * 60 * 1000L;
        } else if (intervalType == 201 || intervalType == 202 || intervalType == 205 || intervalType == 301) {
            diff = 24 * 60 * 60 * 1000L;
        } else if (intervalType == 302) {
            diff = 5L * 24 * 60 * 60 * 1000L;
        } else if (intervalType == 311) {
            diff = 60 * 1000L;
        } else if (intervalType == 312) {
            diff = 5 * 60 * 1000L;
        } else if (intervalType == 313) {
            diff = 15 * 60 * 1000L;
        } else if (intervalType == 314) {
            diff = 30 * 60 * 1000L;
        } else if (intervalType == 315) {
            diff = 60 * 60 * 1000L;
        } else if (intervalType == 316) {
            diff = 120 * 60 * 1000L;
        } else if (intervalType == 317) {
            diff = 240 * 60 * 1000L;
        } else if (intervalType == 318) {
            diff = 2 * 60 * 1000L;
        } else if (intervalType == 319) {
            diff = 3 * 60 * 1000L;
        } else if (intervalType == 320) {
            diff = 10 * 60 * 1000L;
        } else if (intervalType == 321) {
            diff = 20 * 60 * 1000L;
        }
        return diff;
    }
}

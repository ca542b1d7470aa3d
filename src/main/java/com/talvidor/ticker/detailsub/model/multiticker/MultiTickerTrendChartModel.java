/*
 * Builds one comparison chart from several tickers' trends, creating one EasyTrendModel per ticker
 * and registering the shared loadListener on each. Each buildChart call merges one loaded ticker's
 * candles into a sorted, de-duplicated set of timestamps shared by all lines. It then trims
 * timestamps older than a window chosen from pointGroupCache and maps each remaining timestamp to
 * its x index. Every line's closes are scaled against that line's first in-window close, and date
 * markers and tick dates are built from the same set. reset clears the merged state, and getChart
 * thins the tick dates to one per day before delegating.
 */
package com.talvidor.ticker.detailsub.model.multiticker;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.comment.chart.mode.timeslice.MultiTickerChartModelBase;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.TickerCandleBase;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.TickerCandleListBase;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.financechats.ChartElement;
import com.talvidor.financechats.axis.ChartMarker;
import com.talvidor.financechats.dateformat.DateFormatStrategy;
import com.talvidor.financechats.dateformat.DateStrategyFactory;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.v3.chart.ChartData;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.TimeZone;
import java.util.TreeSet;

public class MultiTickerTrendChartModel extends MultiTickerChartModelBase {
    // 每个时间点对应的数据索引
    protected HashMap<Long, Integer> indexByTime = new HashMap<>();
    // 时间点，按时间顺序排列
    protected NavigableSet<Long> timestamps = new TreeSet<>();
    //每条线的k线数据
    protected List<TickerCandleListBase> candleLists = new ArrayList<>();

    /**
     * Size of the trimmed timestamps set, used as the chart's maximum entry count.
     */
    private int pointCount;
    // 按走势周期给时间轴分组（同一标签周期内不再加标记）
    private final DateFormatStrategy dateStrategy;

    public MultiTickerTrendChartModel(String[] tickerIds, int trendType) {
        super(tickerIds, trendType);
        dateStrategy = DateStrategyFactory.createStrategy(trendType);
    }

    @Override
    protected void initTickers(String[] tickerIds, int trendType) {
        for (String tickerId : tickerIds) {
            EasyTrendModel trendModel = new EasyTrendModel(tickerId, trendType);
            trendModel.register(loadListener);
            models.put(tickerId, trendModel);
        }
    }

    @Override
    public ChartElement getChartElement() {
        return getChart();
    }

    @Override
    public void reset() {
        super.reset();
        indexByTime.clear();
        timestamps.clear();
        timestamps.clear();
        candleLists.clear();
    }

    @Override
    protected ChartData buildChart(BaseModel model) {
        EasyTrendModel easyTrendModel = (EasyTrendModel) model;
        TickerCandleListBase candles = easyTrendModel.getTrendData();
        // Each call adds one more ticker to the accumulated state; the time zone of the ticker
        // loaded most recently wins.
        timeZone = parseTimeZone(candles.timeZone);
        collectCandles(candles);
        onTrendLoaded(candles);
        recordLoadFailure();//拿到所有时间点数据， 将不是当前setting区间的值干掉
        // Java evaluates these arguments left to right, so buildEntries uses the fresh
        // indexByTime. recordLoadSuccess and toDates then walk the same trimmed set, which keeps
        // marker indices aligned with entry x values.
        chartData = createChartData(buildEntries(), recordLoadSuccess(), toDates(timestamps));
        return (ChartData) chartData;
    }

    private List<Date> toDates(NavigableSet<Long> set) {
        List<Date> list = new ArrayList<>();
        for (Long aLong : set) {
            list.add(new Date(aLong));
        }
        return list;
    }

    private void collectCandles(TickerCandleListBase candles) {
        if (candles == null || candles.tickerKDatas == null || candles.tickerKDatas.isEmpty())
            return;
        // The reversal is in place on the list the EasyTrendModel holds, so its order flips each
        // time those candles pass through here.
        Collections.reverse(candles.tickerKDatas);
        candleLists.add(candles);
        for (TickerCandleBase candle : candles.tickerKDatas) {
            if (candle == null || candle.tradeTime == null) continue;
            // The TreeSet merges equal times across tickers: times {1,2} from one ticker and {2,3}
            // from another give {1,2,3}.
            timestamps.add(candle.tradeTime.getTime());
        }
    }

    private void recordLoadFailure() {
        // -1 means keep every timestamp; any other value is a window length in months.
        int monthSize = resolveState(pointGroupCache);
        indexByTime.clear();
        int index = 0;
        if (monthSize == -1) {
            for (Long stamp : timestamps) {
                indexByTime.put(stamp, index++);
            }
        } else {
            // Needs a non-empty set, because last() throws on an empty TreeSet. With 3 months the
            // window is 3*31*86400*1000 = 8,035,200,000 ms; the trailing 1000L keeps the
            // multiplication from overflowing int.
            long thold = timestamps.last() - monthSize * 31 * 86400 * 1000L;
            Iterator<Long> iterator = timestamps.iterator();
            while (iterator.hasNext()) {
                long time = iterator.next();
                if (time < thold) {
                    // Removal changes the shared set itself, so trimmed times stay gone for later
                    // loads until reset.
                    iterator.remove();
                } else {
                    indexByTime.put(time, index++);
                }
            }
        }
        pointCount = timestamps.size();
    }

    public ChartData createChartData(HashMap<String, List<Entry>> entryMap, List<ChartMarker> markers, List<Date> dates) {
        ChartData data = new ChartData(pointGroupCache, null);
        data.setEntries(entryMap);
        data.setMarkers(markers);
        data.setMaxEntryCount(pointCount);
        data.setTickTimes(dates);
        return data;
    }

    private List<ChartMarker> recordLoadSuccess() {
        if (timestamps == null || timestamps.isEmpty())
            return null;
        DateFormatStrategy strategy = dateStrategy;
        List<ChartMarker> markers = new ArrayList<>();

        int index = 0;
        TimeZone timeZone = this.timeZone;
        Long lastStamp = null;
        for (Long stamp : timestamps) {
            if (lastStamp != null) {
                // lastStamp moves only when a marker is added, so each stamp is compared with the
                // start of its current group rather than with its neighbour.
                if (stamp != null && strategy.includes(stamp, lastStamp, timeZone) == false) {
                    //日期变化处添加标记
                    markers.add(new ChartMarker(index, null, new Date(stamp), null, false));
                    lastStamp = stamp;
                }
            } else {
                lastStamp = stamp;
            }
            // The index counts position in the trimmed set, matching the x values assigned in
            // indexByTime.
            ++index;
        }
        // The first timestamp never gets a marker in the loop, so a single marker at index 0 is
        // added only when no boundary was found.
        if (markers.isEmpty()) markers.add(new ChartMarker(0, null, new Date(timestamps.first()), null, false));
        return markers;
    }

    private HashMap<String, List<Entry>> buildEntries() {
        HashMap<String, List<Entry>> entryMap = new HashMap<>();
        HashMap<Long, Integer> hashMap = indexByTime;
        for (TickerCandleListBase candles : candleLists) {
            List<TickerCandleBase> klines = candles.tickerKDatas;
            if (CollectionUtils.isEmpty(klines)) continue;
            int klineSize = klines.size();
            // A line with no candle inside the window gets no pivot and is left out of the map
            // entirely.
            Float vPivotPrice = computeScale(klines, hashMap);
            if (vPivotPrice == null) continue;
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < klineSize; ++i) {
                TickerCandleBase kline = klines.get(i);
                if (kline == null || kline.noneKData == null || kline.tradeTime == null) continue;
                // Candles trimmed from the window have no index and are skipped.
                Integer pointIndex = hashMap.get(kline.tradeTime.getTime());
                if (pointIndex == null) continue;
                float colsePrice = ChartValueParser.parseValue(kline.noneKData.close, 1.0F);
                // Each close is measured against the line's own pivot close, the first in-window
                // candle in list order.
                float vclosePrice = ChartValueParser.computeRelativeValue(colsePrice, vPivotPrice);
                entries.add(new Entry(pointIndex, vclosePrice));
            }
            // Entries are keyed by ticker id; String.valueOf turns a null id into "null".
            entryMap.put(String.valueOf(candles.tickerId), entries);
        }
        return entryMap;
    }

    private Float computeScale(List<TickerCandleBase> klines, HashMap<Long, Integer> hashMap) {
        for (int i = 0; i < klines.size(); ++i) {
            TickerCandleBase kline = klines.get(i);
            if (kline == null || kline.noneKData == null || kline.tradeTime == null) continue;
            Integer pointIndex = hashMap.get(kline.tradeTime.getTime());
            if (pointIndex == null) continue;
            return ChartValueParser.parseValue(kline.noneKData.close, 1.0F);
        }
        return null;
    }

    @Override
    public ChartData getChart() {
        // Falls back to the base chart when nothing has been built yet or there are no tick times.
        if (chartData == null || CollectionUtils.isEmpty(((ChartData) chartData).getTickTimes())) {
            return super.getChart();
        }
        List<Date> dates = ((ChartData) chartData).getTickTimes();
        List<Date> newDates = new ArrayList<>();//去除同一天的日期
        for (int i = 0; i < dates.size(); i++) {
            if (i == 0) {
                newDates.add(dates.get(i));
            } else {
                Date date = dates.get(i);
                Date before = dates.get(i - 1);
                // Each date is compared with its predecessor in the original list, not with the
                // last date kept.
                if (!DateUtils2.getInstance().isWithinOneDay(date, before, timeZone)) {
                    newDates.add(dates.get(i));
                }
            }
        }
        ((ChartData) chartData).setTickTimes(newDates);
        return super.getChart();
    }

    /**
     * Does nothing here; buildChart calls it after the candles are collected and before trimming.
     */
    public void onTrendLoaded(TickerCandleListBase candles) {

    }

    /**
     * Maps the grouping code to a window length in months: 202 gives 3, 203 gives 6, 205 gives 12,
     * 206 gives 60, and any other code gives -1, which means no trimming.
     */
    private int resolveState(int currentType) {
        int monthLength = -1;
        switch (currentType) {
            case 202:
                monthLength = 3;
                break;
            case 203:
                monthLength = 6;
                break;
            case 205:
                monthLength = 12;
                break;
            case 206:
                monthLength = 12 * 5;
                break;
        }
        return monthLength;
    }
}

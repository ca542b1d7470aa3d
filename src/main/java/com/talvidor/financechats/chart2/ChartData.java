/*
 * Serializable chart payload for one ticker: trading sessions, raw data strings, previous close,
 * corporate events, trade records, and timing fields for clearing and delaying the chart. The
 * three event types extend ChartExport.ChartItem. Each gives a time slice from its tradeTime and a
 * fixed tip type code that tells it apart from the other two.
 */
package com.talvidor.financechats.chart2;

import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;

import java.io.Serializable;
import java.util.List;

public class ChartData implements Serializable {
    public String dataType;
    public boolean exchangeStatus;
    public Long interval;
    public String timeZone;
    public List<TradeSession> dates;
    public String preClose;
    public String tickerId;
    public String derivativeId;
    public List<String> data;

    public List<DividendItem> dividend;
    public List<EarningItem> earning;
    public List<SplitItem> split;
    public List<BuySellRecord> tradeItems;

    // 清除图表数据时间
    public Long cleanTime;
    // 清除图表持续时间
    public Long cleanDuration;

    // 设置行情延迟拉取数据
    public int delayMinutes;
    public Long delayUntil;
    /**
     * A newly constructed object starts with hasMore at 1.
     */
    public int hasMore = 1;

    /**
     * Nested classes implement Serializable too, because Java serialization of ChartData fails on
     * any list element that does not.
     */
    public static class TradeSession implements Serializable {
        public String type;
        public String start;
        public String end;
        public int avgShow;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public boolean isAvgShow() {
            // Only the value 1 counts as shown; 0, 2 or any other number gives false.
            return avgShow == 1;
        }
    }


    public static class EarningItem extends ChartExport.ChartItem implements Serializable{

        public Long tradeTime;
        public String date;
        public String type;
        public String revenue;
        public String eps;
        public String projEps;
        public String surprisePercent;
        public String fiscalYear;
        public String fiscalPeriodNumber;

        @Override
        public long getTimeSlice() {
            // A null tradeTime gives 0. Otherwise the value is scaled by 1000 as a long, so
            // 1700000000 becomes 1700000000000.
            return tradeTime == null ? 0 : tradeTime * 1000L;
        }

        @Override
        public int getTipType() {
            return 1001;
        }
    }

    public static class DividendItem extends ChartExport.ChartItem implements Serializable {

        public Long tradeTime;
        public String date;
        public String perCash;

        @Override
        public long getTimeSlice() {
            return tradeTime == null ? 0 : tradeTime * 1000L;
        }

        @Override
        public int getTipType() {
            return 1002;
        }
    }

    public static class SplitItem extends ChartExport.ChartItem implements Serializable {

        public Long tradeTime;
        public String date;
        public String splitFrom;
        public String splitTo;

        public void updateSecondFlag() {
            // mSecondType compares ChartValueParser.parseTime of both split fields. It is 2 when
            // splitFrom's parsed value is at most splitTo's, so equal values also give 2, and 1
            // otherwise. It changes only when this method is called.
            mSecondType = ChartValueParser.parseTime(splitFrom) <= ChartValueParser.parseTime(splitTo) ? 2 : 1;
        }

        @Override
        public long getTimeSlice() {
            return tradeTime == null ? 0 : tradeTime * 1000L;
        }

        @Override
        public int getTipType() {
            return 1003;
        }
    }

}

/*
 * Holds one ticker's minute-quote response as serializable fields: the previous close as text,
 * status, time zone, region and type ids, delay, clean time and duration, and a list of
 * SessionData. Each SessionData pairs its trading periods (SessionDate) with the raw minute
 * strings for those periods. The chart model reads preClose, timeZone, the clean values and data.
 * It treats SessionDate start and end as epoch seconds kept in strings and multiplies them by
 * 1000.
 */
package com.talvidor.commonmodule.comment.chart.mode.timeslice;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.financechats.util.ChartValueParser;

import java.io.Serializable;
import java.util.List;

public class TimeSliceData implements Serializable {

    //"preClose"
    private String preClose;
    //"status"
    private String status;
    //"timeZone"
    private String timeZone;
    //"regionId":
    private int regionId;
    //"tickerType":
    private int tickerType;
    private int delayMinutes;

    /**
     * Copied into the chart model on each build, together with cleanDuration.
     */
    private Long cleanTime;
    private Long cleanDuration;

    //"data"
    private List<SessionData> data;

    /**
     * Kept as text. An empty or zero value makes the chart model build no entries at all.
     */
    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Passed to the chart model's parseTimeZone, where it decides which times fall on the same day
     * for labels and slots.
     */
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getTickerType() {
        return tickerType;
    }

    public void setTickerType(int tickerType) {
        this.tickerType = tickerType;
    }

    /**
     * A null list makes the chart model build no entries. Each element yields at most one series.
     */
    public List<SessionData> getData() {
        return data;
    }

    public void setData(List<SessionData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TickerMinute{" +
                ", preClose='" + preClose + '\'' +
                ", status='" + status + '\'' +
                ", mTimeZone='" + timeZone + '\'' +
                ", regionId=" + regionId +
                ", type=" + tickerType +
                ", data=" + data +
                '}';
    }

    public int getDelayMinutes() {
        return delayMinutes;
    }

    public void setDelayMinutes(int delayMinutes) {
        this.delayMinutes = delayMinutes;
    }

    /**
     * One session of the response, whose minute strings go to TickerMinuteSeries. A null
     * tickerMinutes list makes the chart model drop the whole build, not just this session.
     */
    public static class SessionData implements Serializable {

      private List<SessionDate> dates;

        private List<String> tickerMinutes;

        public List<SessionDate> getDates() {
            return dates;
        }

        public void setDates(List<SessionDate> dates) {
            this.dates = dates;
        }

        public List<String> getTickerMinutes() {
            return tickerMinutes;
        }

        public void setTickerMinutes(List<String> tickerMinutes) {
            this.tickerMinutes = tickerMinutes;
        }

        @Override
        public String toString() {
            return "QuoteDataEntity{" +
                    "dates=" + dates +
                    ", tickerMinutes=" + tickerMinutes +
                    '}';
        }


        /**
         * One period of a session. Start and end are epoch-second strings, and the chart model
         * plots only periods typed "T".
         */
        public static class SessionDate implements Serializable {
            /**
             * Separator of the hour, minute and second parts read by the second constructor.
             */
            private static final String SPLIT_STR = ":";
            private String type; // 时间类型（T：交易时间）

            private String start; //开始时间戳
            private String end; //结束时间戳

            private boolean avgShow;  // 是否画均价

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
                return avgShow;
            }

            public void setAvgShow(boolean avgShow) {
                this.avgShow = avgShow;
            }

            @Override
            public String toString() {
                return "DatesEntity{" +
                        "getType='" + type + '\'' +
                        ", start='" + start + '\'' +
                        ", end='" + end + '\'' +
                        ", avgShow=" + avgShow +
                        '}';
            }

            /**
             * Leaves every field unset for the setters to fill.
             */
            public SessionDate() {

            }

            /**
             * Turns a day trade period with clock strings into epoch-second strings by adding each
             * part to baseDate, which is in milliseconds. For example, baseDate 0 and "09:30:15"
             * give 34215000 ms, stored as "34215". A value that is empty or not split into exactly
             * three parts leaves that bound unset.
             */
            public SessionDate(KLineData.DayTradeDate tradeDate, long baseDate) {
                this.type = tradeDate.type;
                this.avgShow = tradeDate.isAvgShow();

                String start = tradeDate.getStart();
                String end = tradeDate.getEnd();
                if (!TextUtils.isEmpty(start)) {
                    String[] startArray = start.split(SPLIT_STR);
                    if (startArray.length == 3) {
                        long hourStart = ChartValueParser.parseLong(startArray[0]);
                        long minStart = ChartValueParser.parseLong(startArray[1]);
                        long secondsStart = ChartValueParser.parseLong(startArray[2]);
                        long starTime = baseDate + hourStart * 60 * 60 * 1000 + minStart * 60 * 1000 + secondsStart * 1000;
                        // Integer division drops any sub-second remainder of baseDate.
                        this.start = String.valueOf(starTime / 1000);
                    }
                }


                // End is parsed on its own, so one bound can be set while the other stays unset.
                if (!TextUtils.isEmpty(end)) {
                    String[] startArray = end.split(SPLIT_STR);
                    if (startArray.length == 3) {
                        long hourStart = ChartValueParser.parseLong(startArray[0]);
                        long minStart = ChartValueParser.parseLong(startArray[1]);
                        long secondsStart = ChartValueParser.parseLong(startArray[2]);
                        long endTime = baseDate + hourStart * 60 * 60 * 1000 + minStart * 60 * 1000 + secondsStart * 1000;
                        this.end = String.valueOf(endTime / 1000);
                    }
                }
            }
        }
    }

    public Long getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(Long cleanTime) {
        this.cleanTime = cleanTime;
    }

    public Long getCleanDuration() {
        return cleanDuration;
    }

    public void setCleanDuration(Long cleanDuration) {
        this.cleanDuration = cleanDuration;
    }
}

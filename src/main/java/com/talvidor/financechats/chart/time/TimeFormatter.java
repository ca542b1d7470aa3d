package com.talvidor.financechats.chart.time;

import com.talvidor.financechats.util.DateUtils2;

import java.text.SimpleDateFormat;

/**
 * 图表时间格式化
 */
public class TimeFormatter {

    /**
     * 根据显示格式类型获取日期格式化
     * @param intervalValue 显示格式类型
     */
    public static SimpleDateFormat getFormatterForType(int intervalValue) {
        // Type 9 and any unlisted type both fall back to the locale date format. For example, 16
        // gives the short day format but 17 gives the locale one.
        SimpleDateFormat format;
        switch (intervalValue) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 10:
                format = DateUtils2.getInstance().getTimeOnlyFormat();
                break;

            case 4:
            case 7:
            case 8:
            case 16:
                format = DateUtils2.getInstance().getShortDayFormat();
                break;

            case 9:
                format = DateUtils2.getInstance().getLocaleDateFormat();
                break;

            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                format = DateUtils2.getInstance().getSecondsFormat();
                break;

            default:
                format = DateUtils2.getInstance().getLocaleDateFormat();
                break;

        }
        return format;
    }


    /**
     * 获取默认显示格式类型
     */
    public static int getDefaultType(){
        // Type 10 maps to the time-only format in getFormatterForType.
        return 10;
    }

    /**
     * The highest label level of the minute chart's time axis (10 the session start; 7 a day of a
     * multi-day chart, 6 a whole hour ... 1 five minutes): the chart groups its labels by level
     * from this one down to 1.
     */
    public static int getDayCount() {
        return 10;
    }

    /**
     * 根据周期获取显示格式类型
     * @param intervalValue 周期
     */
    public static int getIntervalGroup(int intervalValue){
        // Maps interval codes to format types for getFormatterForType: 601 to 604 give 11
        // (seconds), 201 to 207 and 301 to 305 give 7 (short day), 316 and 317 give 6, and
        // everything else gives 0. Both 6 and 0 are time-only.
        switch (intervalValue) {
            case 601:
            case 602:
            case 603:
            case 604:
                return 11;
            case 205:
            case 204:
            case 203:
            case 202:
            case 206:
            case 207:
            case 201:
                return 7;
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
                return 7;
            case 316:
            case 317:
                return 6;
            default:
                return 0;
        }
    }
}

/*
 * Declares the chart interval choices as enum constants, each pairing a string resource for its
 * label with a numeric chart type code. The 3xx and 6xx codes are the same ones ChartIntervalUtil
 * converts to and from interval names, so a constant such as Minute60 (315) and the name "oneHour"
 * refer to the same interval.
 */
package com.talvidor.commonmodule.ticker.chart.common.interval.preset;

import com.talvidor.commonmodule.R;

public abstract class ChartInterval {

    /**
     * Constants whose codes start with 1 or 2 have no entry in ChartIntervalUtil, where
     * chartCodeToName would turn them into "oneMinute".
     */
    public enum IntervalType {
        OneDay(R.string.GGXQ_SY_Chart_241_1001, 101),
        FiveDay(R.string.Stock_Chart_Indct_1233, 102),
        OneMonth(R.string.Stock_Chart_Indct_1241, 201),
        ThreeMonth(R.string.Stock_Chart_Indct_1245, 202),
        SixMonth(R.string.Stock_Chart_Indct_1249, 203),
        OneYear(R.string.Stock_Chart_Indct_1243, 205),
        FiveYear(R.string.Stock_Chart_Indct_1247, 206),
        Max(R.string.Stock_Chart_Indct_1251, 207),
        Daily(R.string.Stock_Chart_Indct_1226, 301),
        Weekly(R.string.Stock_Chart_Indct_1229, 302),
        Monthly(R.string.Stock_Chart_Indct_1228, 303),
        Quarter(R.string.GGXQ_SY_Chart_241_1024, 305),
        Yearly(R.string.GGXQ_SY_Chart_241_1025, 304),

        //分钟
        Minute(R.string.Time_Intervals_List_1023, 311),
        Minute2(R.string.Stock_Chart_Indct_1203, 318),
        Minute3(R.string.Stock_Chart_Indct_1206, 319),
        Minute5(R.string.Time_Intervals_List_1003, 312),
        Minute10(R.string.Stock_Chart_Indct_1200, 320),
        Minute15(R.string.Time_Intervals_List_1005, 313),
        Minute20(R.string.Stock_Chart_Indct_1204, 321),
        Minute30(R.string.Time_Intervals_List_1006, 314),
        Minute60(R.string.Stock_Chart_Indct_1209, 315),
        Minute120(R.string.Stock_Chart_Indct_1201, 316),
        Minute240(R.string.Stock_Chart_Indct_1205, 317),

        YTD(R.string.Stock_Chart_this_year, 204),
        PRE(R.string.GGXQ_SY_Chart_241_1020, 103),
        AFTER(R.string.GGXQ_SY_Chart_241_1021, 104),

        //秒级K线图

        Second(R.string.Chart_Second_Candle_1001, 601),
        Second5(R.string.Chart_Second_Candle_1002, 602),
        Second15(R.string.Chart_Second_Candle_1003, 603),
        Second30(R.string.Chart_Second_Candle_1004, 604),
        ;

        public final int resId;
        /**
         * No two constants share a code, so a code identifies exactly one constant.
         */
        public final int chartType;

        IntervalType(int resId, int type) {
            this.resId = resId;
            this.chartType = type;
        }
    }

}

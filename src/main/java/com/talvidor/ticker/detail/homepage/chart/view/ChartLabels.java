/*
 * Maps integer chart-type codes to localized labels read through BaseApplication.getResString.
 * getChartLabel has a case for each of the 31 codes in ChartPeriod, and for every constant p,
 * getChartLabel(p.chartType) resolves the same resource as p.resId, so the switch and the enum
 * must be edited together. getDefaultLabel maps a few codes to the label of a different code. Both
 * methods return an empty string for an unknown code instead of throwing. The class holds only
 * static members, and being abstract it cannot be instantiated.
 */
package com.talvidor.ticker.detail.homepage.chart.view;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.ticker.R;

public abstract class ChartLabels {

    /**
     * Cases are grouped by hundreds. Inside the 300s they are not in numeric order (305 comes
     * before 304, and 318 right after 311), but switch matching does not depend on case order.
     */
    public static String getChartLabel(int chartType) {
        switch (chartType) {
            case 101:
                return BaseApplication.getResString(R.string.GGXQ_SY_Chart_241_1001);
            case 102:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1233);
            case 103:
                return BaseApplication.getResString(R.string.GGXQ_SY_Chart_241_1020);
            case 104:
                return BaseApplication.getResString(R.string.GGXQ_SY_Chart_241_1021);

            case 201:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1241);
            case 202:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1245);
            case 203:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1249);
            case 204:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1239);
            case 205:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1243);
            case 206:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1247);
            case 207:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1251);

            case 301:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1226);
            case 302:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1229);
            case 303:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1228);
            case 305:
                return BaseApplication.getResString(R.string.GGXQ_SY_Chart_241_1024);
            case 304:
                return BaseApplication.getResString(R.string.GGXQ_SY_Chart_241_1025);

            case 311:
                return BaseApplication.getResString(R.string.Time_Intervals_List_1023);
            case 318:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1203);
            case 319:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1206);
            case 312:
                return BaseApplication.getResString(R.string.Time_Intervals_List_1003);
            case 320:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1200);
            case 313:
                return BaseApplication.getResString(R.string.Time_Intervals_List_1005);
            case 321:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1204);
            case 314:
                return BaseApplication.getResString(R.string.Time_Intervals_List_1006);
            case 315:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1209);
            case 316:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1201);
            case 317:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1205);
            case 601:
                return BaseApplication.getResString(R.string.Chart_Second_Candle_1001);
            case 602:
                return BaseApplication.getResString(R.string.Chart_Second_Candle_1002);
            case 603:
                return BaseApplication.getResString(R.string.Chart_Second_Candle_1003);
            case 604:
                return BaseApplication.getResString(R.string.Chart_Second_Candle_1004);
            // Any code without a case, including every code from ChartPeriod that is not listed
            // above, yields an empty string.
            default:
                return "";
        }
    }

    /**
     * Returns the label of a different code than the one passed. Traced against getChartLabel: 201
     * and 207 yield the 301 label, 101 yields the 311 label and 102 yields the 312 label. For
     * example, getDefaultLabel(101) equals getChartLabel(311).
     */
    public static String getDefaultLabel(int period) {
        switch (period) {
            case 201:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1226);
            case 207:
                return BaseApplication.getResString(R.string.Stock_Chart_Indct_1226);
            case 101:
                return BaseApplication.getResString(R.string.Time_Intervals_List_1023);
            case 102:
                return BaseApplication.getResString(R.string.Time_Intervals_List_1003);
            default:
                return "";
        }
    }

    /**
     * Each constant pairs a string resource with a chart-type code. Constants are grouped as in
     * getChartLabel, not by code, so ordinal() and values() follow this declaration order.
     */
    public enum ChartPeriod {
        // time period of chart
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


        /**
         * YTD, PRE and AFTER are declared after the minute group even though their codes are 204,
         * 103 and 104, so ordinal order does not follow code order.
         */
        YTD(R.string.Stock_Chart_Indct_1239, 204),
        PRE(R.string.GGXQ_SY_Chart_241_1020, 103),
        AFTER(R.string.GGXQ_SY_Chart_241_1021, 104),


        Second(R.string.Chart_Second_Candle_1001, 601),
        Second5(R.string.Chart_Second_Candle_1002, 602),
        Second15(R.string.Chart_Second_Candle_1003, 603),
        Second30(R.string.Chart_Second_Candle_1004, 604),

        ;

        /**
         * String resource id to pass to getResString; it equals the resource getChartLabel returns
         * for chartType.
         */
        public final int resId;
        /**
         * Code that getChartLabel switches on, unique across all constants.
         */
        public final int chartType;

        ChartPeriod(int resId, int chartType) {
            this.resId = resId;
            this.chartType = chartType;
        }

    }
}

/*
 * Converts chart intervals between three forms (a camel-case name such as "oneHour", a list index,
 * and a numeric chart code) and builds the item lists for the main and sub-chart menus. Names sit
 * in the middle: stringToIntervalIndex and intervalIndexToName use one fixed 20-step order from
 * oneSecond to oneYear, and intervalIndexToNameOffset uses the same order starting at oneMinute.
 * stringToChartCode and chartCodeToName map names to codes, so the small helpers near the end pass
 * a code through its name to reach an index. Going from a code to a name falls back to oneMinute
 * instead of failing, while going from a name to a code or an index gives -1 for an unknown name.
 * The two menu builders share no state, and each returns a new list ordered by its add calls.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.content.Context;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.ticker.analytics.AnalyticsSupport;

import java.util.ArrayList;
import java.util.List;

public class ChartIntervalUtil {


    /**
     * Returns the position of interval in the order oneSecond (0) through oneYear (19), or -1 when
     * the name is null or unmatched; calling equals on the literal lets a null name fall through
     * without throwing. With result false the index is shifted down by four so counting starts at
     * oneMinute: "oneHour" gives 12, then 8, which intervalIndexToNameOffset maps back to
     * "oneHour".
     */
    public static int stringToIntervalIndex(String interval, boolean result) {
        int mTimeIntervalSelectedIndex = -1;
        if ("oneSecond".equals(interval)) {
            mTimeIntervalSelectedIndex = 0;
        } else if ("fiveSecond".equals(interval)) {
            mTimeIntervalSelectedIndex = 1;
        } else if ("fifteenSecond".equals(interval)) {
            mTimeIntervalSelectedIndex = 2;
        } else if ("thirtySecond".equals(interval)) {
            mTimeIntervalSelectedIndex = 3;
        } else if ("oneMinute".equals(interval)) {
            mTimeIntervalSelectedIndex = 4;
        } else if ("twoMinute".equals(interval)) {
            mTimeIntervalSelectedIndex = 5;
        } else if ("threeMinute".equals(interval)) {
            mTimeIntervalSelectedIndex = 6;
        } else if ("fiveMinute".equals(interval)) {
            mTimeIntervalSelectedIndex = 7;
        } else if ("tenMinute".equals(interval)) {
            mTimeIntervalSelectedIndex = 8;
        } else if ("fifteenMinute".equals(interval)) {
            mTimeIntervalSelectedIndex = 9;
        } else if ("twentyMinute".equals(interval)) {
            mTimeIntervalSelectedIndex = 10;
        } else if ("thirtyMinute".equals(interval)) {
            mTimeIntervalSelectedIndex = 11;
        } else if ("oneHour".equals(interval)) {
            mTimeIntervalSelectedIndex = 12;
        } else if ("twoHour".equals(interval)) {
            mTimeIntervalSelectedIndex = 13;
        } else if ("fourHour".equals(interval)) {
            mTimeIntervalSelectedIndex = 14;
        } else if ("oneDay".equals(interval)) {
            mTimeIntervalSelectedIndex = 15;
        } else if ("oneWeek".equals(interval)) {
            mTimeIntervalSelectedIndex = 16;
        } else if ("oneMonth".equals(interval)) {
            mTimeIntervalSelectedIndex = 17;
        } else if ("oneQuarter".equals(interval)) {
            mTimeIntervalSelectedIndex = 18;
        } else if ("oneYear".equals(interval)) {
            mTimeIntervalSelectedIndex = 19;
        }

        // The shift applies to every outcome, so with result false a second interval comes back as
        // -4 to -1 and an unknown name as -5.
        if (!result) {
            mTimeIntervalSelectedIndex -= 4;
        }

        return mTimeIntervalSelectedIndex;
    }

    /**
     * Maps a name to the same codes that ChartInterval.IntervalType.chartType carries: seconds use
     * 601 to 604, daily and longer use 301 to 305, and minutes and hours use 311 to 321, which do
     * not follow the list order (twoMinute is 318, between oneMinute 311 and fiveMinute 312). An
     * unknown or null name yields -1.
     */
    public static int stringToChartCode(String interval) {
        int mChartType = -1;
        if ("oneSecond".equals(interval)) {
            mChartType = 601;
        } else if ("fiveSecond".equals(interval)) {
            mChartType = 602;
        } else if ("fifteenSecond".equals(interval)) {
            mChartType = 603;
        } else if ("thirtySecond".equals(interval)) {
            mChartType = 604;
        } else if ("oneMinute".equals(interval)) {
            mChartType = 311;
        } else if ("twoMinute".equals(interval)) {
            mChartType = 318;
        } else if ("threeMinute".equals(interval)) {
            mChartType = 319;
        } else if ("fiveMinute".equals(interval)) {
            mChartType = 312;
        } else if ("tenMinute".equals(interval)) {
            mChartType = 320;
        } else if ("fifteenMinute".equals(interval)) {
            mChartType = 313;
        } else if ("twentyMinute".equals(interval)) {
            mChartType = 321;
        } else if ("thirtyMinute".equals(interval)) {
            mChartType = 314;
        } else if ("oneHour".equals(interval)) {
            mChartType = 315;
        } else if ("twoHour".equals(interval)) {
            mChartType = 316;
        } else if ("fourHour".equals(interval)) {
            mChartType = 317;
        } else if ("oneDay".equals(interval)) {
            mChartType = 301;
        } else if ("oneWeek".equals(interval)) {
            mChartType = 302;
        } else if ("oneMonth".equals(interval)) {
            mChartType = 303;
        } else if ("oneQuarter".equals(interval)) {
            mChartType = 305;
        } else if ("oneYear".equals(interval)) {
            // oneQuarter takes 305 and oneYear takes 304, the reverse of their list order;
            // chartCodeToName has to keep the same pairing.
            mChartType = 304;
        }
        return mChartType;
    }

    /**
     * Builds the main-chart menu. A null context is replaced by the application's current context
     * before any string lookup. Items 2, 1 and 3 always lead and item 5 always ends the list. Item
     * 18 appears when AnalyticsSupport accepts the ticker, items 13 and 14 when the ticker is
     * present and is neither an option nor any HK warrant type, and item 15 when isStockOrEtf
     * holds. Every item passes -1 as its last argument, where the sub-chart menu passes a second
     * drawable.
     */
    public static List<ChartMenuItem> buildMainChartMenu(TickerKey tickerKey, Context context) {
        List<ChartMenuItem> list = new ArrayList<>();
        if (context == null) {
            context = BaseApplication.instance.getCurrentContext();
        }
        list.add(new ChartMenuItem(2,
                context.getString(R.string.GGXQ_Chart_311_1010),
                com.talvidor.resource.R.drawable.ic_index_16_16, -1));
        list.add(new ChartMenuItem(1,
                context.getString(R.string.GGXQ_Chart_311_1002),
                com.talvidor.resource.R.drawable.ic_drawing_16_16, -1));
        list.add(new ChartMenuItem(3,
                context.getString(R.string.GGXQ_Chart_311_1012),
                com.talvidor.resource.R.drawable.ic_layer_16_16, -1));
        if (AnalyticsSupport.isAnalyticsSupported(tickerKey)) {
            list.add(new ChartMenuItem(18,
                    context.getString(R.string.TC_Tech_Indicator_1007),
                    com.talvidor.resource.R.drawable.ic_indicator_signals_24, -1));
        }
        if (null != tickerKey && !tickerKey.isHkWarrantAllType() && !tickerKey.isOption()) {
            list.add(new ChartMenuItem(13,
                    context.getString(R.string.GGXQ_Chart_311_1003),
                    com.talvidor.resource.R.drawable.ic_vs_1_16___16, -1));
            list.add(new ChartMenuItem(14,
                    context.getString(R.string.GGXQ_Chart_311_1005),
                    com.talvidor.resource.R.drawable.ic_double_picture_1_16_16, -1));
        }
        if (isStockOrEtf(tickerKey)) {
            list.add(new ChartMenuItem(15,
                    context.getString(R.string.GGXQ_Chart_311_1004),
                    com.talvidor.resource.R.drawable.ic_review__1_16_16, -1));
        }
        list.add(new ChartMenuItem(5,
                context.getString(R.string.GGXQ_Chart_311_1007),
                com.talvidor.resource.R.drawable.ic_setting_1_16_16, -1));
        return list;
    }

    /**
     * True only for a non-null ticker whose region id is 2 or 6 and that is a stock or an ETF; any
     * other ticker, null included, leaves item 15 out of the main menu.
     */
    private static boolean isStockOrEtf(TickerKey tickerKey) {
        return tickerKey != null && (tickerKey.getRegionId() == 2 || tickerKey.getRegionId() == 6)
                && (tickerKey.isStock() || tickerKey.isETF());
    }

    /**
     * Builds the sub-chart menu with the same null-context fallback as buildMainChartMenu, and
     * every item shares one pair of drawables. Items 7, 12, 8, 9 and 11 are always present, and 11
     * always comes last.
     */
    public static List<ChartMenuItem> buildSubChartMenu(TickerKey tickerKey, Context context) {
        List<ChartMenuItem> list = new ArrayList<>();
        if (context == null) {
            context = BaseApplication.instance.getCurrentContext();
        }
        list.add(new ChartMenuItem(7,
                context.getString(R.string.GGXQ_Chart_311_1010), com.talvidor.resource.R.drawable.ic_chart_bukan24_24, com.talvidor.resource.R.drawable.ic_chart_kan24_24));
        list.add(new ChartMenuItem(12,
                context.getString(R.string.GGXQ_Chart_311_1016), com.talvidor.resource.R.drawable.ic_chart_bukan24_24, com.talvidor.resource.R.drawable.ic_chart_kan24_24));
        // Here item 18 also needs a non-null ticker that is neither an option nor crypto, on top
        // of analytics support, which is a stricter test than the main menu's.
        if (tickerKey != null && !tickerKey.isOption() && !tickerKey.isCrypto()) {
            if (AnalyticsSupport.isAnalyticsSupported(tickerKey)) {
                list.add(new ChartMenuItem(18,
                        context.getString(R.string.TC_Tech_Indicator_1007), com.talvidor.resource.R.drawable.ic_chart_bukan24_24, com.talvidor.resource.R.drawable.ic_chart_kan24_24));
            }
        }
        list.add(new ChartMenuItem(8,
                context.getString(R.string.GGXQ_Chart_311_1013), com.talvidor.resource.R.drawable.ic_chart_bukan24_24, com.talvidor.resource.R.drawable.ic_chart_kan24_24));
        list.add(new ChartMenuItem(9,
                context.getString(R.string.GGXQ_Chart_311_1014), com.talvidor.resource.R.drawable.ic_chart_bukan24_24, com.talvidor.resource.R.drawable.ic_chart_kan24_24));
        // Item 17 is added only outside the CN region and only while the A/B value
        // "chart_show_buy_sell_v2" reads true, with true passed as the second argument to
        // getBooleanValue.
        if (!RegionManager.getInstance().isCnRegion()) {
            if (ABTestManager.getInstance().getBooleanValue("chart_show_buy_sell_v2", true)) {
                list.add(new ChartMenuItem(17,
                        context.getString(R.string.GGXQ_Chart_Set_10590), com.talvidor.resource.R.drawable.ic_chart_bukan24_24, com.talvidor.resource.R.drawable.ic_chart_kan24_24));
            }
        }

        // Item 10 is left out for a null ticker and for crypto.
        if (null != tickerKey && !tickerKey.isCrypto()) {
            list.add(new ChartMenuItem(10,
                    context.getString(R.string.GGXQ_Chart_311_1015), com.talvidor.resource.R.drawable.ic_chart_bukan24_24, com.talvidor.resource.R.drawable.ic_chart_kan24_24));
        }
        list.add(new ChartMenuItem(11,
                context.getString(R.string.GGXQ_Chart_Set_1039), com.talvidor.resource.R.drawable.ic_chart_bukan24_24, com.talvidor.resource.R.drawable.ic_chart_kan24_24));
        return list;
    }

    /**
     * Inverse of stringToIntervalIndex with result true: 0 gives "oneSecond", 12 gives "oneHour"
     * and 19 gives "oneYear". Any index outside 0..19, including the -1 returned for an unknown
     * name, yields "oneMinute" instead of an error.
     */
    public static String intervalIndexToName(int index) {
        String timeIntervalName = "oneMinute";
        switch (index) {
            case 0:
                timeIntervalName = "oneSecond";
                break;
            case 1:
                timeIntervalName = "fiveSecond";
                break;
            case 2:
                timeIntervalName = "fifteenSecond";
                break;
            case 3:
                timeIntervalName = "thirtySecond";
                break;
            case 4:
                timeIntervalName = "oneMinute";
                break;
            case 5:
                timeIntervalName = "twoMinute";
                break;
            case 6:
                timeIntervalName = "threeMinute";
                break;
            case 7:
                timeIntervalName = "fiveMinute";
                break;
            case 8:
                timeIntervalName = "tenMinute";
                break;
            case 9:
                timeIntervalName = "fifteenMinute";
                break;
            case 10:
                timeIntervalName = "twentyMinute";
                break;
            case 11:
                timeIntervalName = "thirtyMinute";
                break;
            case 12:
                timeIntervalName = "oneHour";
                break;
            case 13:
                timeIntervalName = "twoHour";
                break;
            case 14:
                timeIntervalName = "fourHour";
                break;
            case 15:
                timeIntervalName = "oneDay";
                break;
            case 16:
                timeIntervalName = "oneWeek";
                break;
            case 17:
                timeIntervalName = "oneMonth";
                break;
            case 18:
                timeIntervalName = "oneQuarter";
                break;
            case 19:
                timeIntervalName = "oneYear";
                break;
            default:
                break;
        }
        return timeIntervalName;
    }

    /**
     * Inverse of stringToIntervalIndex with result false, where counting starts at oneMinute: 8
     * gives "oneHour" and 15 gives "oneYear". Index 0 and any index outside 1..15 yield
     * "oneMinute", so a negative index from a second interval lands there too.
     */
    public static String intervalIndexToNameOffset(int index) {
        String timeIntervalName = "oneMinute";
        switch (index) {
            case 1:
                timeIntervalName = "twoMinute";
                break;
            case 2:
                timeIntervalName = "threeMinute";
                break;
            case 3:
                timeIntervalName = "fiveMinute";
                break;
            case 4:
                timeIntervalName = "tenMinute";
                break;
            case 5:
                timeIntervalName = "fifteenMinute";
                break;
            case 6:
                timeIntervalName = "twentyMinute";
                break;
            case 7:
                timeIntervalName = "thirtyMinute";
                break;
            case 8:
                timeIntervalName = "oneHour";
                break;
            case 9:
                timeIntervalName = "twoHour";
                break;
            case 10:
                timeIntervalName = "fourHour";
                break;
            case 11:
                timeIntervalName = "oneDay";
                break;
            case 12:
                timeIntervalName = "oneWeek";
                break;
            case 13:
                timeIntervalName = "oneMonth";
                break;
            case 14:
                timeIntervalName = "oneQuarter";
                break;
            case 15:
                timeIntervalName = "oneYear";
                break;
            default:
                break;
        }
        return timeIntervalName;
    }

    /**
     * The list index of the interval with chart code value: counted from oneSecond when the
     * exchange has second intervals, else from oneMinute (see stringToIntervalIndex).
     */
    public static int indexOf(int value, boolean withSeconds) {
        // chartCodeToName never returns an unknown name, so this never yields -1: an unknown code
        // becomes "oneMinute", giving 4 with seconds or 0 without. Code 315 gives "oneHour", which
        // is 12 with seconds and 8 without.
        return stringToIntervalIndex(chartCodeToName(value), withSeconds);
    }

    /**
     * The list index of the interval with chart code value, counted from oneSecond.
     */
    public static int indexOfValue(int value) {
        return indexOf(value, true);
    }

    /**
     * The interval name at a list index counted from oneSecond.
     */
    public static String valueAt(int index) {
        return intervalIndexToName(index);
    }

    /**
     * The interval chart code of a chart type; types that are no interval give oneMinute's code.
     */
    public static int toValue(int chartType) {
        // A known code comes back unchanged: 305 gives "oneQuarter" and then 305 again. An unknown
        // code such as 101 gives 311.
        return stringToChartCode(chartCodeToName(chartType));
    }

    /**
     * Maps a chart code back to its name, the reverse of stringToChartCode for all 20 codes listed
     * there; any other code, such as 101 or 0, falls through the empty default and keeps
     * "oneMinute".
     */
    public static String chartCodeToName(int chartType) {
        String timeIntervalName = "oneMinute";

        switch (chartType) {
            case 301:
                timeIntervalName = "oneDay";
                break;
            case 302:
                timeIntervalName = "oneWeek";
                break;
            case 303:
                timeIntervalName = "oneMonth";
                break;
            case 304:
                timeIntervalName = "oneYear";
                break;
            case 305:
                timeIntervalName = "oneQuarter";
                break;
            case 311:
                timeIntervalName = "oneMinute";
                break;
            case 312:
                timeIntervalName = "fiveMinute";
                break;
            case 313:
                timeIntervalName = "fifteenMinute";
                break;
            case 314:
                timeIntervalName = "thirtyMinute";
                break;
            case 315:
                timeIntervalName = "oneHour";
                break;
            case 316:
                timeIntervalName = "twoHour";
                break;
            case 317:
                timeIntervalName = "fourHour";
                break;
            case 318:
                timeIntervalName = "twoMinute";
                break;
            case 319:
                timeIntervalName = "threeMinute";
                break;
            case 320:
                timeIntervalName = "tenMinute";
                break;
            case 321:
                timeIntervalName = "twentyMinute";
                break;
            case 601:
                timeIntervalName = "oneSecond";
                break;
            case 602:
                timeIntervalName = "fiveSecond";
                break;
            case 603:
                timeIntervalName = "fifteenSecond";
                break;
            case 604:
                timeIntervalName = "thirtySecond";
                break;
            default:
        }

        return timeIntervalName;
    }
}

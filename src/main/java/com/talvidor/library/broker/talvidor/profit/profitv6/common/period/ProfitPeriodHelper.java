/*
 * Maps the period type codes used by the profit screens to titles, summary strings, string keys,
 * small numeric codes and start-date text, and holds the current selection. The selected type and
 * custom range live in static fields shared by every caller. saveSelectType and saveDateRange
 * write them through to TradeSpConfig, and restoreSelection reads them back; until
 * restoreSelection runs, selectType holds 8008 and both dates are null. Start dates are computed
 * from the device clock and printed as yyyy-MM-dd in US Eastern time or GMT+8, and the all and
 * custom periods yield empty start text.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.common.period;

import android.content.Context;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig;
import com.talvidor.library.trade.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 盈亏周期帮助类
 * 周期类型: 8008 五日, 1001 一月, 28002 三月, 3003 六月, 4004 今年, 5005 一年, 6006 全部, 7007 自定义
 */
public class ProfitPeriodHelper {
    /**
     * Current period type, replaced by restoreSelection or saveSelectType; being static, one value
     * is shared by every screen using this class.
     */
    public static int selectType = 8008;
    /**
     * Custom range bounds; they stay null until restoreSelection finds the custom type stored or
     * saveDateRange sets them.
     */
    public static Date startDate;
    public static Date endDate;

    public static void restoreSelection() {
        selectType = TradeSpConfig.getInstance().getInt("profit_loss_select_type", 8008);
        // Dates are reloaded only for the custom type; for any other type the in-memory startDate
        // and endDate keep whatever they held before.
        if (selectType == 7007) {
            startDate = DateUtils2.parseDate(TradeSpConfig.getInstance().getString("profit_loss_start_date", ""), "yyyy-MM-dd");
            endDate = DateUtils2.parseDate(TradeSpConfig.getInstance().getString("profit_loss_end_date", ""), "yyyy-MM-dd");
        }
    }

    /**
     * Shorthand that always includes the 6006 option.
     */
    public static List<PeriodOption> getPeriodOptions(boolean isTrade) {
        return getPeriodOptions(isTrade, true);
    }

    /**
     * Builds a fresh list in display order: 8008 first only when isTrade, then 1001, 28002, 3003,
     * 4004 and 5005, then 6006 only when isNeedAllOption, with 7007 always last. With both flags
     * false the list has six entries; with both true it has eight.
     */
    public static List<PeriodOption> getPeriodOptions(boolean isTrade, boolean isNeedAllOption) {
        final List<PeriodOption> periodOptions = new ArrayList<>();
        if (isTrade) {
            periodOptions.add(new PeriodOption(com.talvidor.library.trade.R.string.Stock_Chart_Indct_1233, 8008));
        }
        periodOptions.add(new PeriodOption(com.talvidor.library.trade.R.string.Stock_Chart_Indct_1241, 1001));
        periodOptions.add(new PeriodOption(com.talvidor.library.trade.R.string.Stock_Chart_Indct_1245, 28002));
        periodOptions.add(new PeriodOption(com.talvidor.library.trade.R.string.Stock_Chart_Indct_1249, 3003));
        periodOptions.add(new PeriodOption(com.talvidor.library.trade.R.string.Time_Period_Scs_1002, 4004));
        periodOptions.add(new PeriodOption(com.talvidor.library.trade.R.string.Stock_Chart_Indct_1243, 5005));
        if (isNeedAllOption) {
            periodOptions.add(new PeriodOption(com.talvidor.library.trade.R.string.First_Pg_Info_1062, 6006));
        }
        periodOptions.add(new PeriodOption(com.talvidor.library.trade.R.string.JY_ZHZB_DD_1022, 7007));
        return periodOptions;
    }

    public static List<String> getYearLabels(Context context) {
        List<String> yearLabels = new ArrayList<>();
        yearLabels.add(context.getString(R.string.YK_JYJL_ZQ_001));
        yearLabels.add(context.getString(R.string.YK_JYJL_ZQ_002));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Two fixed labels come first, and the loop steps back one year before each add, so the
        // current year is never added and the last label is for the bound year itself. A current
        // year three past the bound yields three year labels, from last year down to the bound; at
        // or below the bound only the two fixed labels remain.
        while (calendar.get(Calendar.YEAR) > 2018) {
            calendar.add(Calendar.YEAR, -1);
            yearLabels.add(context.getString(R.string.YK_JYJL_ZQ_003, String.valueOf(calendar.get(Calendar.YEAR))));
        }
        return yearLabels;
    }

    /**
     * Returns 0 for any code not listed, which is no valid resource id.
     */
    public static int getPeriodTitleRes(int period) {
        switch (period) {
            case 5005:
                return com.talvidor.library.trade.R.string.Stock_Chart_Indct_1243;
            case 1001:
                return com.talvidor.library.trade.R.string.Stock_Chart_Indct_1241;
            case 4004:
                return com.talvidor.library.trade.R.string.Stock_Chart_Indct_1239;
            case 28002:
                return com.talvidor.library.trade.R.string.Stock_Chart_Indct_1245;
            case 3003:
                return com.talvidor.library.trade.R.string.Stock_Chart_Indct_1249;
            case 6006:
                return com.talvidor.library.trade.R.string.First_Pg_Info_1062;
            case 8008:
                return com.talvidor.library.trade.R.string.Stock_Chart_Indct_1233;
            case 7007:
                return com.talvidor.library.trade.R.string.JY_ZHZB_DD_1022;
            default:
                return 0;
        }
    }

    /**
     * Most periods get a shared prefix string, a space and the period title. 4004, 6006 and 8008
     * use a single string each, and 7007 or any unknown code gives an empty string.
     */
    public static String getPeriodSummary(Context context, int period) {
        switch (period) {
            case 5005:
                return context.getString(R.string.JY_ZHZB_YK_1215) + " " + context.getString(R.string.Stock_Chart_Indct_1243);
            case 1001:
                return context.getString(R.string.JY_ZHZB_YK_1215) + " " + context.getString(R.string.Stock_Chart_Indct_1241);
            case 4004:
                return context.getString(R.string.Stock_Chart_Indct_1239);
            case 28002:
                return context.getString(R.string.JY_ZHZB_YK_1215) + " " + context.getString(R.string.Stock_Chart_Indct_1245);
            case 3003:
                return context.getString(R.string.JY_ZHZB_YK_1215) + " " + context.getString(R.string.Stock_Chart_Indct_1249);
            case 6006:
                return context.getString(R.string.First_Pg_Info_1062);
            case 8008:
                return context.getString(R.string.GGXQ_SY_211_1005);
            case 7007:
            default:
                return "";
        }
    }

    /**
     * Inverse of getPeriodKey for the listed keys; any other key maps to 8008. A null key throws
     * NullPointerException, since a String switch calls hashCode on it.
     */
    public static int periodFromKey(String periodKey) {
        switch (periodKey) {
            case "thisYear":
                return 4004;
            case "1month":
                return 1001;
            case "3month":
                return 28002;
            case "6month":
                return 3003;
            case "1year":
                return 5005;
            case "all":
                return 6006;
            case "custom":
                return 7007;
            case "5day":
            default:
                return 8008;
        }
    }

    /**
     * Returns the first day of the period with today counted as its last day: each relative period
     * steps back its full length, then forward one day. With today on the 10th, 8008 goes back to
     * the 5th and forward to the 6th, covering five days from the 6th through the 10th.
     */
    public static String getPeriodStartText(int period, boolean isSupportZone) {
        String startText = "";
        Calendar calendar = Calendar.getInstance();
        switch (period) {
            case 8008:
                calendar.add(Calendar.DAY_OF_MONTH, -5);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                startText = formatDate(calendar.getTime(), isSupportZone);
                break;
            case 1001:
                calendar.add(Calendar.MONTH, -1);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                startText = formatDate(calendar.getTime(), isSupportZone);
                break;
            case 28002:
                calendar.add(Calendar.MONTH, -3);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                startText = formatDate(calendar.getTime(), isSupportZone);
                break;
            case 3003:
                calendar.add(Calendar.MONTH, -6);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                startText = formatDate(calendar.getTime(), isSupportZone);
                break;
            case 4004:
                // Moves back dayOfYear - 1 days to reach day 1. On day 40 after noon the calendar
                // moves back 39 days to day 1; before noon dayOfYear becomes 39, so it moves back
                // 38 days to day 2. The printed text also depends on the zone formatDate uses,
                // which can differ from the device zone the calendar works in.
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                    //中午之前少退一天
                    dayOfYear -= 1;
                }
                calendar.add(Calendar.DAY_OF_YEAR, -dayOfYear + 1);
                startText = formatDate(calendar.getTime(), isSupportZone);
                break;
            case 5005:
                calendar.add(Calendar.YEAR, -1);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                startText = formatDate(calendar.getTime(), isSupportZone);
                break;
            // Custom and all periods have no computed start, so callers get an empty string.
            case 7007:
                break;
            case 6006:
            default:
                break;
        }
        return startText;
    }

    /**
     * Same arithmetic as getPeriodStartText, but always printed in US Eastern time to match
     * getTodayEst; 6006, 7007 and unknown codes return an empty string.
     */
    public static String getPeriodStartDate(int period) {
        String startText = "";
        Calendar calendar = Calendar.getInstance();
        switch (period) {
            case 8008:
                calendar.add(Calendar.DAY_OF_MONTH, -5);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                startText = formatDateEst(calendar.getTime());
                break;
            case 1001:
                calendar.add(Calendar.MONTH, -1);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                startText = formatDateEst(calendar.getTime());
                break;
            case 28002:
                calendar.add(Calendar.MONTH, -3);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                startText = formatDateEst(calendar.getTime());
                break;
            case 3003:
                calendar.add(Calendar.MONTH, -6);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                startText = formatDateEst(calendar.getTime());
                break;
            case 4004:
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                    //中午之前少退一天
                    dayOfYear -= 1;
                }
                calendar.add(Calendar.DAY_OF_YEAR, -dayOfYear + 1);
                startText = formatDateEst(calendar.getTime());
                break;
            case 5005:
                calendar.add(Calendar.YEAR, -1);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                startText = formatDateEst(calendar.getTime());
                break;
            case 7007:
                break;
            case 6006:
            default:
                break;
        }
        return startText;
    }

    /**
     * End-of-range text for getPeriodStartText, using the same zone choice.
     */
    public static String getTodayText(boolean isSupportZone) {
        return formatDate(new Date(), isSupportZone);
    }

    /**
     * End-of-range counterpart of getPeriodStartDate, printed in US Eastern time.
     */
    public static String getTodayEst() {
        return formatDateEst(new Date());
    }

    /**
     * isSupportZone picks US Eastern time with daylight saving; otherwise the date is printed in
     * GMT+8. A new formatter is built on each call, so no SimpleDateFormat instance is shared
     * between threads.
     */
    public static String formatDate(Date date, boolean isSupportZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(isSupportZone ? "EST5EDT" : "GMT+8"));
        return simpleDateFormat.format(date);
    }

    /**
     * Unlike formatDate and formatDateEst, this accepts null and returns an empty string, and it
     * prints in the device's default zone.
     */
    public static String formatDateLocal(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String formatDateEst(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));
        return simpleDateFormat.format(date);
    }

    /**
     * Updates the shared field and persists it under the key restoreSelection reads.
     */
    public static void saveSelectType(int type) {
        selectType = type;
        TradeSpConfig.getInstance().putInt("profit_loss_select_type", selectType);
    }

    /**
     * Stores both bounds in memory and persists them as yyyy-MM-dd, the pattern restoreSelection
     * parses, so the stored copy drops the time of day.
     */
    public static void saveDateRange(Date start, Date end) {
        startDate = start;
        endDate = end;
        TradeSpConfig.getInstance().putString("profit_loss_start_date", DateUtils2.formatDate(startDate, "yyyy-MM-dd"));
        TradeSpConfig.getInstance().putString("profit_loss_end_date", DateUtils2.formatDate(endDate, "yyyy-MM-dd"));
    }

    /**
     * Maps type codes to codes 0 through 7; 8008 and any unknown type both give 0, so those two
     * cannot be told apart afterwards.
     */
    public static int getPeriodCode(int type) {
        switch (type) {
            case 5005:
                return 5;
            case 1001:
                return 1;
            case 4004:
                return 4;
            case 28002:
                return 2;
            case 3003:
                return 3;
            case 6006:
                return 6;
            case 7007:
                return 7;
            case 8008:
            default:
                return 0;
        }
    }

    /**
     * Inverse of periodFromKey; 8008 and unknown types both give "5day", which periodFromKey turns
     * back into 8008.
     */
    public static String getPeriodKey(int type) {
        switch (type) {
            case 4004:
                return "thisYear";
            case 5005:
                return "1year";
            case 1001:
                return "1month";
            case 28002:
                return "3month";
            case 3003:
                return "6month";
            case 6006:
                return "all";
            case 7007:
                return "custom";
            case 8008:
            default:
                return "5day";
        }
    }
}

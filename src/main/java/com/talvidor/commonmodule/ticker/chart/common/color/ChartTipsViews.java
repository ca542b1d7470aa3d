/*
 * Builds the popup tip for a chart marker. buildTipLines picks the selected chart item, or the
 * first one if none is selected, and checks that its tip type matches the export's selected type.
 * It then turns an earnings, dividend or split item into localized text lines. inflateTipsView
 * puts those lines into the six rows of chart_pop_tips, hiding each row whose line is null or
 * missing. buildTipsView chains the two steps and returns null when no lines were built. Dates are
 * converted from yyyy-MM-dd to the device pattern, or shown unchanged when they don't parse.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.chart2.ChartData;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Date;
import java.util.List;

public class ChartTipsViews {
    public static View buildTipsView(ChartExport chartExport, Context context) {
        String[] texts = buildTipLines(chartExport, context);
        // Lines are null when the list is null, when no item matches the tip type, or when the
        // item is not one of the three handled kinds. In those cases no view is inflated.
        if (texts == null) {
            return null;
        }
        return inflateTipsView(texts, context);
    }

    public static View inflateTipsView(String[] text, Context context) {
        View tipsView = View.inflate(context, R.layout.chart_pop_tips, null);
        // The background is a rounded drawable with radius 8f, in the color resolved from theme
        // attribute cg006.
        tipsView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006), new float[]{8f}));

        // 在弹窗中放置对应的数据
        TextView[] tvList = new TextView[6];
        tvList[0] = tipsView.findViewById(R.id.chart_tips_pop_l1);
        tvList[1] = tipsView.findViewById(R.id.chart_tips_pop_l2);
        tvList[2] = tipsView.findViewById(R.id.chart_tips_pop_l3);
        tvList[3] = tipsView.findViewById(R.id.chart_tips_pop_l4);
        tvList[4] = tipsView.findViewById(R.id.chart_tips_pop_l5);
        tvList[5] = tipsView.findViewById(R.id.chart_tips_pop_l6);

        // Only six rows exist, so any lines past the sixth are dropped. A dividend tip has two
        // lines: l1 and l2 are shown and l3 to l6 are set to GONE.
        for (int i = 0; i < tvList.length; i++) {
            String str = null;
            if (i < text.length) {
                str = text[i];
            }
            TextView tv = tvList[i];
            // Rows keep fixed positions. If an earnings tip has no revenue, only l3 is hidden and
            // the other rows keep their places.
            if (str == null) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(str);
            }
        }

        return tipsView;
    }

    public static String[] buildTipLines(ChartExport chartExport, Context context) {
        String[] lines = null;

        int type = chartExport.getSelectedTipType();
        List<ChartExport.ChartItem> dataList = chartExport.getChartItems();
        // An empty list gets past this check. It then leaves item null unless one is selected, so
        // lines stay null.
        if (dataList == null) {
            return null;
        }

        ChartExport.ChartItem item = chartExport.getSelectedItem();
        // The first item is used only when nothing is selected and the list has at least one
        // entry.
        if (item == null && !CollectionUtils.isEmpty(dataList)) {
            item = dataList.get(0);
        }

        // A selected item whose tip type differs from the export's selected type produces no
        // lines.
        if ((item != null) && (item.getTipType() == type)) {
            if (item instanceof ChartData.EarningItem) {
                lines = buildEarningsTips(context, (ChartData.EarningItem) item);
            } else if (item instanceof ChartData.DividendItem) {
                ChartData.DividendItem dividendItem = (ChartData.DividendItem) item;
                String string1 = String.format(context.getString(R.string.Android_chart_extra_setting_dividend_plan), dividendItem.perCash);
                String string2 = String.format(context.getString(R.string.Android_chart_extra_setting_dividend_date), formatDate(dividendItem.date));
                lines = new String[]{string1, string2};
            } else if (item instanceof ChartData.SplitItem) {
                lines = buildSplitTips(context, (ChartData.SplitItem) item);
            }
        }
        return lines;
    }

    private static String[] buildEarningsTips(Context context, ChartData.EarningItem item) {
        // The six slots are in fixed order: date, fiscal year, revenue, projected EPS, EPS, then
        // surprise. This order maps one to one onto rows l1 to l6.
        String date = null, fiscalYear = null, revenue = null, projEPS = null, EPS = null, surprisePercent = null;

        String itemEPS = item.eps;
        if (item.date != null) {
            date = formatDate(item.date);
        }
        if (item.fiscalYear != null) {
            fiscalYear = buildFiscalYearTip(context, item);
        }
        if (item.projEps != null) {
            projEPS = String.format(context.getString(R.string.Android_chart_extra_setting_earnings_projeps), item.projEps);
        }
        if (itemEPS != null) {
            EPS = String.format(context.getString(R.string.Android_chart_extra_setting_earnings_eps), itemEPS);
        }
        if (item.surprisePercent != null) {
            // The percent text is parsed as a float, defaulting to 0, and divided by 100. For
            // example, "12.5" becomes 0.125 before formatPercent.
            double percentValue = ChartValueParser.parseFloat(item.surprisePercent, 0f) / 100.0F;
            // Zero, including the 0 produced for an unparseable value, uses the positive surprise
            // string.
            if (percentValue >= 0) {
                surprisePercent = String.format(context.getString(R.string.Android_chart_extra_setting_earnings_surprise),
                        NumberFormatUtils.formatPercent(Double.valueOf(percentValue)));
            } else {
                surprisePercent = String.format(context.getString(R.string.Android_chart_extra_setting_earnings_under_surprise),
                        NumberFormatUtils.formatPercent(Double.valueOf(percentValue)));
            }
        }

        if (item.revenue != null) {
            revenue = String.format(context.getString(R.string.Android_candle_finance_tip_operating_income),
                    NumberFormatUtils.formatAmount(item.revenue));
        }

        return new String[]{date, fiscalYear, revenue, projEPS, EPS, surprisePercent};
    }

    private static String formatDate(String dateString) {
        Date date = DateUtils2.parseDate(dateString, "yyyy-MM-dd");
        // If the date does not parse, the original string is returned so the tip still shows
        // something.
        if (date == null) return dateString;
        return DateUtils2.formatDate(date, DateUtils2.getDatePattern());
    }

    /**
     * 构建财年tip信息
     */
    private static String buildFiscalYearTip(Context context, ChartData.EarningItem earningItem) {
        String periodType = earningItem.type;
        String fiscalNum = earningItem.fiscalPeriodNumber;
        // If either the period type or the period number is empty, no fiscal-year line is built
        // and that row is hidden.
        if (TextUtils.isEmpty(periodType) || TextUtils.isEmpty(fiscalNum)) {
            return null;
        }
        String fy = earningItem.fiscalYear;
        if ("semiannual".equals(periodType)) {
            return String.format(context.getString(R.string.Android_candle_finance_tip_sar), fy);
        } else if ("annual".equals(periodType)) {
            return String.format(context.getString(R.string.Android_candle_finance_tip_fy), fy);
        } else {
            // Only types other than semiannual and annual use the period number. In Chinese it is
            // parsed, falling back to 1 when unparseable, and passed through numberToText.
            if (DeviceUtils.isChinese()) {
                // An unparseable number falls back to 1. For example, "x" becomes numberToText(1),
                // while "3" becomes numberToText(3).
                fiscalNum = StringUtils.numberToText(NumberUtils.parseInt(fiscalNum, 1));
            }
            return String.format(context.getString(R.string.Android_candle_finance_tip_quarter), fy, fiscalNum);
        }
    }

    /**
     * 拆合股
     */
    private static String[] buildSplitTips(Context context, ChartData.SplitItem item) {
        String plan;
        String date;
        // Both ratios are parsed as floats, defaulting to 0. from 1, to 2 takes the split branch,
        // and from 10, to 1 takes the merge branch. Equal or both unparseable values count as a
        // split.
        if (NumberUtils.parseFloat(item.splitFrom, 0f) <= NumberUtils.parseFloat(item.splitTo, 0f)) {
            // 拆股
            if (DeviceUtils.isChinese()) {
                // The argument order depends on locale. For from 1 and to 2, Chinese passes
                // "1","2" and other locales pass "2","1".
                plan = String.format(context.getString(R.string.Android_chart_extra_setting_split_split), item.splitFrom, item.splitTo);
            } else {
                plan = String.format(context.getString(R.string.Android_chart_extra_setting_split_split), item.splitTo, item.splitFrom);
            }
            date = String.format(context.getString(R.string.Android_chart_extra_setting_split_split_date), formatDate(item.date));
        } else {
            // 合股
            if (DeviceUtils.isChinese()) {
                // Merge swaps the arguments by locale the same way as split does, but uses the
                // merge strings.
                plan = String.format(context.getString(R.string.Android_chart_extra_setting_split_merge_str), item.splitFrom, item.splitTo);
            } else {
                plan = String.format(context.getString(R.string.Android_chart_extra_setting_split_merge_str), item.splitTo, item.splitFrom);
            }
            date = String.format(context.getString(R.string.Android_chart_extra_setting_split_merge_date), formatDate(item.date));
        }
        return new String[]{plan, date};
    }
}

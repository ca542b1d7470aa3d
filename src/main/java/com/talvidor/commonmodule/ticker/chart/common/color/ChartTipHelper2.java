/*
 * Turns the chart's selected marker item into a small popup of text lines. buildTipLines picks the
 * selected item, or the first item when none is selected. It returns lines only if that item's tip
 * type matches the chart's selected tip type: up to six lines for a finance report, and two for a
 * dividend or a split. buildTipView inflates a fixed layout with six rows and shows one row per
 * non-null line. createTipView chains the two and returns null when there are no lines.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Date;
import java.util.List;

public class ChartTipHelper2 {
    public static View createTipView(ChartExport chartExport, Context context) {
        String[] tipLines = buildTipLines(chartExport, context);
        return tipLines == null ? null : buildTipView(tipLines, context);
    }

    public static View buildTipView(String[] tips, Context context) {
        View view = View.inflate(context, R.layout.chart_pop_tips, null);
        // The background is a rounded drawable filled with the theme's cg006 color and given a
        // single 8f radius value.
        view.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006), new float[]{8f}));
        TextView[] textViews = {
                view.findViewById(R.id.chart_tips_pop_l1),
                view.findViewById(R.id.chart_tips_pop_l2),
                view.findViewById(R.id.chart_tips_pop_l3),
                view.findViewById(R.id.chart_tips_pop_l4),
                view.findViewById(R.id.chart_tips_pop_l5),
                view.findViewById(R.id.chart_tips_pop_l6)}; // 最多6行

        // The loop runs over the six rows, not over the tips, so tips beyond six are dropped and
        // missing or null tips collapse their row. For example, a report with no revenue hides row
        // three while rows four to six still show.
        for (int i = 0; i < textViews.length; i++) {
            String tip = null;
            if (i < tips.length) {
                tip = tips[i];
            }
            TextView textView = textViews[i];
            if (tip == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(tip);
            }
        }

        return view;
    }

    public static String[] buildTipLines(ChartExport chartExport, Context context) {
        int type = chartExport.getSelectedTipType();
        List<ChartExport.ChartItem> items = chartExport.getChartItems();
        // A null list means no tip. An empty list carries on, but the item stays null unless one
        // is selected, and then the check below returns null.
        if (items == null) {
            return null;
        }
        ChartExport.ChartItem item = chartExport.getSelectedItem();
        if (item == null && !CollectionUtils.isEmpty(items)) { // 未选中时取第一个
            item = items.get(0);
        }

        // An item whose tip type differs from the selected type produces no popup.
        if (item == null || item.getTipType() != type) {
            return null;
        }

        if (item instanceof KLineData.FinanceReport) {
            KLineData.FinanceReport financeReport = (KLineData.FinanceReport) item;
            return reportLines(context, financeReport);
        } else if (item instanceof KLineData.Dividend) { // 分红
            KLineData.Dividend dividend = (KLineData.Dividend) item;

            // Two lines are built: the cash per share inserted as-is into the plan template, then
            // the reformatted date.
            String[] tips = new String[]{
                    String.format(context.getString(R.string.Android_chart_extra_setting_dividend_plan), dividend.perCash),
                    String.format(context.getString(R.string.Android_chart_extra_setting_dividend_date), formatDate(dividend.date))};
            return tips;
        } else if (item instanceof KLineData.Split) {
            KLineData.Split split = (KLineData.Split) item;
            return splitLines(context, split);
        }

        // Item kinds other than report, dividend and split produce no tip.
        return null;
    }

    private static String[] reportLines(Context context, KLineData.FinanceReport report) {
        String eps = report.eps;
        String dateStr = report.date;
        // Every report field is optional. A null field leaves its slot null, and buildTipView then
        // hides that row.
        if (dateStr != null) {
            dateStr = formatDate(report.date);
        }

        String period = null;
        // The period line needs a fiscal year, and formatFiscalPeriod can still return null when
        // the type or period number is empty.
        if (report.fiscalYear != null) {
            period = formatFiscalPeriod(context, report);
        }

        String projEps = report.projEps;
        String perEpsStr = null;
        if (projEps != null) {
            perEpsStr = String.format(context.getString(R.string.Android_chart_extra_setting_earnings_projeps), projEps);
        }

        String epsStr = null;
        if (eps != null) {
            epsStr = String.format(context.getString(R.string.Android_chart_extra_setting_earnings_eps), eps);
        }

        String odStr = null;
        String odP = report.surprisePercent;
        if (odP != null) {
            // The percent string is scaled to a fraction before formatting, for example "12.5"
            // becomes 0.125 and "-3" becomes -0.03. A negative value selects the under-surprise
            // template.
            double v = ChartValueParser.parseFloat(odP, 0f) / 100;
            String formatter = v >= 0 ? context.getString(R.string.Android_chart_extra_setting_earnings_surprise) :
                    context.getString(R.string.Android_chart_extra_setting_earnings_under_surprise);
            odStr = String.format(formatter, NumberFormatUtils.formatPercent(v));
        }

        String reStr = null;
        if (report.revenue != null) {
            reStr = String.format(context.getString(R.string.Android_candle_finance_tip_operating_income), NumberFormatUtils.formatAmount(report.revenue));
        }

        // Slot order matches the six rows top to bottom: date, period, revenue, projected EPS,
        // EPS, then surprise.
        return new String[]{dateStr, period, reStr, perEpsStr, epsStr, odStr};
    }

    private static String formatDate(String dateStr) {
        String pattern = "yyyy-MM-dd";
        Date date;
        date = DateUtils2.parse(dateStr, pattern);
        // A string that doesn't parse as yyyy-MM-dd is shown unchanged instead of reformatted.
        if (date == null) {
            return dateStr;
        }
        return DateUtils2.format(date, DateUtils2.getDefaultDateFormat());
    }

    private static String formatFiscalPeriod(Context context, KLineData.FinanceReport report) {
        String type = report.type;
        String fiscalPeriodNumber = report.fiscalPeriodNumber;
        // A missing type or period number returns null, so the period row is hidden even when a
        // fiscal year is present.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(fiscalPeriodNumber)) {
            return null;
        }

        String fyStr;
        String fiscalYear = report.fiscalYear;

        if ("semiannual".equals(type)) {
            fyStr = String.format(context.getString(R.string.Android_candle_finance_tip_sar), fiscalYear);
        } else if ("annual".equals(type)) {
            fyStr = String.format(context.getString(R.string.Android_candle_finance_tip_fy), fiscalYear);
        } else {
            // Any type other than semiannual or annual is treated as a quarter. In Chinese locale
            // the number is rendered as text, and an unparsable number is taken as 1.
            String fiscalPeriod;
            if (DeviceUtils.isChinese()) {
                fiscalPeriod = StringUtils.numberToText(NumberUtils.parseInt(fiscalPeriodNumber, 1));
            } else {
                fiscalPeriod = fiscalPeriodNumber;
            }
            fyStr = String.format(context.getString(R.string.Android_candle_finance_tip_quarter), fiscalYear, fiscalPeriod);
        }


        return fyStr;
    }

    private static String[] splitLines(Context context, KLineData.Split split) {
        String title;
        String subTitle;
        // If the from count is less than or equal to the to count, the event is shown as a split,
        // for example 1 to 2; otherwise it is shown as a merge, for example 10 to 1. Equal values
        // count as a split.
        if (NumberUtils.parseFloat(split.splitFrom, 0f) <= NumberUtils.parseFloat(split.splitTo, 0f)) {
            if (DeviceUtils.isChinese()) {
                // The Chinese template receives from, then to. Other locales receive the same
                // template with to, then from.
                title = String.format(context.getString(R.string.Android_chart_extra_setting_split_split),split.splitFrom, split.splitTo);
            } else {
                title = String.format(context.getString(R.string.Android_chart_extra_setting_split_split),split.splitTo, split.splitFrom);
            }
            subTitle = String.format(context.getString(R.string.Android_chart_extra_setting_split_split_date), formatDate(split.date));
        } else {
            if (DeviceUtils.isChinese()) {
                title = String.format(context.getString(R.string.Android_chart_extra_setting_split_merge_str), split.splitFrom, split.splitTo);
            } else {
                title = String.format(context.getString(R.string.Android_chart_extra_setting_split_merge_str), split.splitTo, split.splitFrom);
            }
            subTitle = String.format(context.getString(R.string.Android_chart_extra_setting_split_merge_date), formatDate(split.date));
        }

        return new String[]{title, subTitle};
    }
}

package com.talvidor.ticker.detailsub.helper;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.ticker.detail.homepage.chart.view.ChartLabels;

/**
 * The periods of the multi-ticker chart and their tabs. The full list starts with today's
 * (one-day) chart; the compact list leaves it out, for tickers that share no trading day.
 */
public final class ChartTypeProvider {

    private ChartTypeProvider() {
    }

    public static ChartLabels.ChartPeriod[] getChartTypes() {
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.OneDay,
                ChartLabels.ChartPeriod.FiveDay,
                ChartLabels.ChartPeriod.OneMonth,
                ChartLabels.ChartPeriod.ThreeMonth,
                ChartLabels.ChartPeriod.SixMonth,
                ChartLabels.ChartPeriod.OneYear,
                ChartLabels.ChartPeriod.FiveYear,
                ChartLabels.ChartPeriod.Max};
    }

    public static ChartLabels.ChartPeriod[] getCompactChartTypes() {
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.FiveDay,
                ChartLabels.ChartPeriod.OneMonth,
                ChartLabels.ChartPeriod.ThreeMonth,
                ChartLabels.ChartPeriod.SixMonth,
                ChartLabels.ChartPeriod.OneYear,
                ChartLabels.ChartPeriod.FiveYear,
                ChartLabels.ChartPeriod.Max};
    }

    /**
     * One tab a period, titled with its label; each tab's tag is its chart type, which the click
     * listener reads.
     */
    public static void bindChartTabs(final ChartLabels.ChartPeriod[] periods, Context context,
                                     View.OnClickListener clickListener, ChartTabLayout tabLayout) {
        String[] titles = new String[periods.length];
        for (int i = 0; i < periods.length; i++) {
            titles[i] = context.getString(periods[i].resId);
        }
        tabLayout.setTabCreateListener((tab, index) -> tab.setTag(periods[index].chartType));
        tabLayout.setTabClickListener(clickListener);
        tabLayout.setTitles(titles, -1);
    }
}

/*
 * Lazily builds and caches a table from route keys to fully qualified target class names for the
 * ticker module. TickerComponent.initJumpRouter hands it to JumpRouter.registerRoutes, and helpers
 * such as IpoDetailJumper build URLs whose route key, for example "ticker_ipo_detail", is looked
 * up here. The table holds 42 distinct keys, and the class names are stored as strings from
 * getName rather than as Class objects. Several keys share one target, and one value names a
 * fragment class, so a value is not necessarily an activity.
 */
package com.talvidor.ticker.component;

import com.talvidor.ticker.chart.bothchart.MultipleChartActivity;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.chart.fullschart.UsChartDetailActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.AssistantLineActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.ChartRealTimeSetActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.CompanyEventActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.ExtendHourActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.KLineStyleSetActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.MainChartHeightSettingActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.NBDataSettingActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.OrderSettingActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.SecondRefreshActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.TickerSubChartCountActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.TimeZoneSettingActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.UsChartSettingActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.UserRestorationActivity;
import com.talvidor.ticker.chart.fullschart.settting.activity.VerticalPercentActivity;
import com.talvidor.ticker.chart.minichart.eod.LandEodChartActivity;
import com.talvidor.ticker.chart.replay.ReplayChartActivity;
import com.talvidor.ticker.cyq.CYQDetailActivity;
import com.talvidor.ticker.detail.TickerActivityV3;
import com.talvidor.ticker.detail.tab.stock.holders.activity.HoldersDetailListActivity;
import com.talvidor.ticker.detailsub.activity.chartsetting.portrait.ChartSettingDetailActivity;
import com.talvidor.ticker.detailsub.activity.chartsetting.us.USChartKSettingActivity;
import com.talvidor.ticker.detailsub.activity.chartsetting.us.USChartKSettingEditActivity;
import com.talvidor.ticker.detailsub.activity.chartsetting.us.UsChartIndicatorNewActivity;
import com.talvidor.ticker.detailsub.activity.chartsetting.us.UsChartTCIndicatorActivity;
import com.talvidor.ticker.detailsub.activity.finance.FinancialAnalysisActivity;
import com.talvidor.ticker.detailsub.activity.ipo.IPODetailActivity;
import com.talvidor.ticker.detailsub.activity.option.OptionChainSelectLegActivity;
import com.talvidor.ticker.detailsub.activity.option.OptionRollingSelectLegActivity;
import com.talvidor.ticker.detailsub.activity.option.TickerOptionActivityV2;
import com.talvidor.ticker.detailsub.activity.option.analysis.ProbabilityAnalysisActivity;
import com.talvidor.ticker.detailsub.activity.option.discover.OptionDiscoverActivity;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingV2Activity;
import com.talvidor.ticker.detailsub.activity.overview.ChooseComparedActivity;
import com.talvidor.ticker.detailsub.activity.overview.MoneyFlowActivity;
import com.talvidor.ticker.detailsub.activity.overview.MultiTickerActivity;
import com.talvidor.ticker.detailsub.activity.warrants.TickerWarrantsActivity;
import com.talvidor.ticker.detailsub.holdings.CompanyHoldingsActivity;
import com.talvidor.ticker.news.saved.NewsSavedListFragment;

import java.util.HashMap;

public class TickerActivityMap {
    /**
     * Cache of the table; it stays null until the first getRouteMap call and then keeps the same
     * map for the life of the process, since nothing here resets it.
     */
    private static HashMap<String, String> routeTargets;

    /**
     * Fills the table on the first call only and returns that same mutable instance on every later
     * call, so a put or remove by any caller changes what later callers see.
     */
    public static HashMap<String, String> getRouteMap() {
        if (routeTargets == null) {
            // Capacity 64 with the default 0.75 load factor gives a resize threshold of 48, which
            // is above the 42 entries added below, so filling the table never rehashes.
            routeTargets = new HashMap<>(64);
            routeTargets.put("ticker_detail", TickerActivityV3.class.getName());
            routeTargets.put("ticker_multi_ticker", MultiTickerActivity.class.getName());
            routeTargets.put("ticker_choose_compared", ChooseComparedActivity.class.getName());
            // The horizontal and vertical compare keys both resolve to ChooseComparedActivity, so
            // the lookup alone cannot tell the two keys apart by class.
            routeTargets.put("ticker_choose_compared_vertical", ChooseComparedActivity.class.getName());
            routeTargets.put("target_ticker_double_search_chart", TickerSearchActivity.class.getName());
            routeTargets.put("target_ticker_review", ReplayChartActivity.class.getName());
            routeTargets.put("target_ticker_multiple_chart", MultipleChartActivity.class.getName());
            routeTargets.put("ticker_us_detail_settings_edit", USChartKSettingEditActivity.class.getName());
            routeTargets.put("ticker_chart_setting_detail", ChartSettingDetailActivity.class.getName());
            routeTargets.put("money_flow_activity", MoneyFlowActivity.class.getName());
            // IpoDetailJumper.openIpoDetail builds its URL with this exact key, so renaming either
            // side breaks that jump.
            routeTargets.put("ticker_ipo_detail", IPODetailActivity.class.getName());
            routeTargets.put("ticker_uschart_detail", UsChartDetailActivity.class.getName());
            routeTargets.put("ticker_eodchart_detail", LandEodChartActivity.class.getName());
            routeTargets.put("holders_detail_list", HoldersDetailListActivity.class.getName());
            // "ticker_option_activity" and "ticker_warrant_activity" are also registered by
            // TickerComponent with fragment classes through JumpRouteRegistry, so each of these
            // keys names an activity here and a fragment in that other registry.
            routeTargets.put("ticker_option_activity", TickerOptionActivityV2.class.getName());
            routeTargets.put("ticker_option_leg_in", OptionChainSelectLegActivity.class.getName());
            routeTargets.put("ticker_option_rolling", OptionRollingSelectLegActivity.class.getName());
            routeTargets.put("ticker_warrant_activity", TickerWarrantsActivity.class.getName());
            routeTargets.put("setting_main_chart", MainChartHeightSettingActivity.class.getName());
            routeTargets.put("setting_chart_company_event", CompanyEventActivity.class.getName());
            routeTargets.put("setting_chart_real_time", ChartRealTimeSetActivity.class.getName());
            routeTargets.put("setting_chart_assistant_line", AssistantLineActivity.class.getName());
            routeTargets.put("setting_subchart_count", TickerSubChartCountActivity.class.getName());
            routeTargets.put("setting_k_line_style", KLineStyleSetActivity.class.getName());
            routeTargets.put("setting_ycoord_style", VerticalPercentActivity.class.getName());
            routeTargets.put("setting_second_refresh", SecondRefreshActivity.class.getName());
            routeTargets.put("setting_user_restoration", UserRestorationActivity.class.getName());
            routeTargets.put("setting_chart", UsChartSettingActivity.class.getName());
            routeTargets.put("setting_extend_hour", ExtendHourActivity.class.getName());
            routeTargets.put("setting_order", OrderSettingActivity.class.getName());
            routeTargets.put("setting_time_zone", TimeZoneSettingActivity.class.getName());
            routeTargets.put("ticker_us_chart_setting_k", USChartKSettingActivity.class.getName());
            routeTargets.put("ticker_us_chart_setting_k_v2", UsChartIndicatorNewActivity.class.getName());
            routeTargets.put("setting_nb_data", NBDataSettingActivity.class.getName());
            // CYQDetailActivity reads its ticker and date from intent extras such as
            // "key_ticker_id" and "cyq_show_date" through getStringExtra, so those extras have to
            // be strings.
            routeTargets.put("cyq_detail", CYQDetailActivity.class.getName());
            routeTargets.put("pro_bability_analysis", ProbabilityAnalysisActivity.class.getName());
            routeTargets.put("option_setting", OptionSettingV2Activity.class.getName());
            routeTargets.put("ticker_company_holding_activity", CompanyHoldingsActivity.class.getName());
            routeTargets.put("ticker_us_chart_setting_k_tc", UsChartTCIndicatorActivity.class.getName());
            routeTargets.put("finance_same_industry", FinancialAnalysisActivity.class.getName());
            routeTargets.put("option_discover", OptionDiscoverActivity.class.getName());
            // Unlike the entries above, this value names a fragment class, NewsSavedListFragment,
            // so code resolving this key gets a fragment name from the same map as the activity
            // names.
            routeTargets.put("news_favorite_list", NewsSavedListFragment.class.getName());
        }
        return routeTargets;
    }
}

/*
 * Adds tablet-specific navigation targets on top of the routes the parent component registers.
 * Fragment classes keyed by route name go to JumpRouteRegistry, and activity class names keyed by
 * route name go to JumpRouter.
 */
package com.talvidor.pad.ticker.component;

import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.ticker.detailsub.activity.option.analysis.ProbabilityAnalysisFragment;
import com.talvidor.ticker.detail.tab.stock.reportv8.fragment.FinanceChartFragment;
import com.talvidor.pad.ticker.detail.finance.PadFinanceDetailListDataV8Activity;
import com.talvidor.pad.ticker.detail.finance.PadFinanceInstructionsActivity;
import com.talvidor.pad.ticker.detail.finance.PadFinanceSameIndustryActivity;
import com.talvidor.pad.ticker.detail.homepage.PadTickerActivity;
import com.talvidor.pad.ticker.detail.uschart.multiple.PadMultipleChartActivity;
import com.talvidor.pad.ticker.detailsub.option.PadTickerOptionChainFragment;
import com.talvidor.ticker.chart.fullschart.UsChartDetailActivity;
import com.talvidor.ticker.chart.fullschart.settting.fragment.UsChartSettingFragment;
import com.talvidor.ticker.component.TickerComponent;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingFragment;
import com.talvidor.ticker.detailsub.warrant.TickerWarrantsFragment;

import java.util.HashMap;

public class PadTickerComponent extends TickerComponent {
    @Override
    public void initJumpRouter() {
        // Runs the parent's registration first, so its routes are in place before the tablet maps
        // below are registered.
        super.initJumpRouter();
        // Raw map whose values are Class objects, not names, unlike the activity map further down.
        HashMap fragments = new HashMap<>();
        fragments.put("ticker_option_activity", PadTickerOptionChainFragment.class);
        fragments.put("ticker_warrant_activity", TickerWarrantsFragment.class);
        fragments.put("pro_bability_analysis", ProbabilityAnalysisFragment.class);
        fragments.put("setting_chart", UsChartSettingFragment.class);
        fragments.put("option_setting", OptionSettingFragment.class);
        fragments.put("finance_chart_fragment", FinanceChartFragment.class);
        // Registers the fragment routes in one call, after the map is complete.
        JumpRouteRegistry.register(fragments);

        // Activity routes map each key to a fully qualified class name string rather than to a
        // Class object.
        HashMap<String, String> activitys = new HashMap<>();
        activitys.put("ticker_uschart_detail", UsChartDetailActivity.class.getName());
        activitys.put("target_ticker_multiple_chart", PadMultipleChartActivity.class.getName());
        activitys.put("ticker_detail", PadTickerActivity.class.getName());
        activitys.put("finance_detail", PadFinanceDetailListDataV8Activity.class.getName());
        // The key "finance_chart_fragment" is in both maps, so the fragment registry and the
        // activity router each receive FinanceChartFragment for it.
        activitys.put("finance_chart_fragment", FinanceChartFragment.class.getName());
        activitys.put("finance_instructions", PadFinanceInstructionsActivity.class.getName());
        activitys.put("finance_same_industry", PadFinanceSameIndustryActivity.class.getName());
        JumpRouter.registerRoutes(activitys);
    }


}

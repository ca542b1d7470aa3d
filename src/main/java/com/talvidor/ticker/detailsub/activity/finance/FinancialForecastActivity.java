/*
 * Shows four forecast pages for one ticker in a ViewPager with a MagicIndicator tab bar. initData
 * reads the ticker id, the starting page and the report type from the intent extras, and
 * initListeners looks up the pager and tab views. loadData then builds the pages, binds the tabs
 * to the pager and moves both to the starting page.
 */
package com.talvidor.ticker.detailsub.activity.finance;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.FinanceKeys;
import com.talvidor.ticker.detailsub.adapter2.ReportPagerAdapter;
import com.talvidor.ticker.detailsub.fragment.finance.IncomeForecastFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FinancialForecastActivity extends BaseActivity {

    private ViewPager viewPager;
    private MagicIndicator tabIndicator;
    private List<Fragment> fragments = new ArrayList<>();
    private int selectedPage;
    private int reportType;
    private String tickerId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_financial_forecast;
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void initData() {
        onSucceeded();
    }

    private void onSucceeded() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        // Without extras the fields keep their defaults: a null ticker id and page 0.
        if (bundle == null) return;
        tickerId = bundle.getString(FinanceKeys.tickerIdKey);
        // Used directly as a 0-based page index; for example 2 opens the third page, the cash flow
        // forecast.
        selectedPage = bundle.getInt(FinanceKeys.incomeDebtCash);
        reportType = bundle.getInt(FinanceKeys.reporterType);
    }

    @Override
    protected void initListeners() {
        viewPager = findViewById(R.id.financial_forecast_viewpager);
        tabIndicator = findViewById(R.id.financial_forecast_tabs);
    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.Android_finance_forecast_title));
        showActionBar();
        // Each page is an IncomeForecastFragment for forecast kind 1 to 4, in the same order as
        // the titles below.
        fragments.add(IncomeForecastFragment.newInstance(tickerId, 1, reportType));
        fragments.add(IncomeForecastFragment.newInstance(tickerId, 2, reportType));
        fragments.add(IncomeForecastFragment.newInstance(tickerId, 3, reportType));
        fragments.add(IncomeForecastFragment.newInstance(tickerId, 4, reportType));
        ReportPagerAdapter pagerAdapter = new ReportPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so all four pages stay loaded while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());

        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.Android_income_forecast));
        titles.add(getString(R.string.Android_balance_forecast));
        titles.add(getString(R.string.Android_cash_flow_forecast));
        titles.add(getString(R.string.GGXQ_Finance_294_1032));
        TabLayoutBinder tabLayoutBinder = new TabLayoutBinder(tabIndicator);
        // The tab bar background follows the theme's c102 color attribute.
        tabIndicator.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c102));

        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Adjust mode is on only for an account name of zh or zh-hant, compared ignoring case.
        if ("zh".equalsIgnoreCase(preferenceService.getAccountName()) || "zh-hant".equalsIgnoreCase(preferenceService.getAccountName())) {
            tabLayoutBinder.withAdjustMode(true);
        } else {
            tabLayoutBinder.withAdjustMode(false);
        }
        tabLayoutBinder.bind(titles, viewPager, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04));
        // The pager and the tab bar are both moved to selectedPage so the highlighted tab matches
        // the page shown.
        viewPager.setCurrentItem(selectedPage);
        tabLayoutBinder.selectTab(selectedPage);
    }
}

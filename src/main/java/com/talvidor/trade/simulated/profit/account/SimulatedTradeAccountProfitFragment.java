/*
 * Account-level profit tab for a simulated account: it reads the paper and account ids from its
 * arguments, builds a presenter and day and period layouts bound to those ids, limits the date
 * picker to week, month and all, and routes profit drill-downs to router URLs carrying the ids.
 * initParameter first writes theme colors, line and text sizes, count, locale and region into the
 * process-wide ChartSettings singleton, so any chart drawn afterward sees them. The presenter
 * copies the ids when it is first created, so it must be created after initParameter has read them
 * or it holds nulls.
 */
package com.talvidor.trade.simulated.profit.account;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.library.broker.talvidor.profit.fragment.AccountProfitFragment;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseAccountProfitPresenter;
import com.talvidor.library.broker.talvidor.profit.view.DateSelectLayout;
import com.talvidor.library.trade.R;
import com.talvidor.trade.simulated.profit.account.daystatic.SimulatedTradeDayStaticLayout;
import com.talvidor.trade.simulated.profit.account.period.SimulatedTradePeriodProfitLayout;

import java.util.Locale;

public class SimulatedTradeAccountProfitFragment extends AccountProfitFragment {

    private String paperId;
    private String accountId;

    /**
     * The bundle keys must match the ones initParameter reads back.
     */
    public static Fragment newInstance(String paperId, String accountId) {
        SimulatedTradeAccountProfitFragment fragment = new SimulatedTradeAccountProfitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paper_id", paperId);
        bundle.putString("account_id", accountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created and bound once on first use; later calls, including createPresenter, return the same
     * instance.
     */
    protected BaseAccountProfitPresenter getAccountPresenter() {
        if (accountProfitPresenter == null) {
            accountProfitPresenter = new SimulatedTradeAccountProfitPresenter(paperId, accountId);
            accountProfitPresenter.bindModel();
        }
        return accountProfitPresenter;
    }

    @Override
    protected BasePresenter createPresenter() {
        return getAccountPresenter();
    }

    @Override
    protected void initParameter() {
        // The chart theme is applied before the argument check, so it takes effect even when no
        // arguments were set.
        applyChartTheme();

        // Without arguments the ids stay null and the presenter and layouts are built with null
        // ids.
        if (getArguments() == null) {
            return;
        }

        this.paperId = getArguments().getString("paper_id");
        this.accountId = getArguments().getString("account_id");
    }

    @Override
    protected void initView() {
        super.initView();
        dateSelectLayout.init();

        // Labels and types pair by index, so simulated_date_types must list week, month and all in
        // this order.
        DateSelectLayout.DateType[] ditems = new DateSelectLayout.DateType[]{
                DateSelectLayout.DateType.WEEK,
                DateSelectLayout.DateType.MONTH,
                DateSelectLayout.DateType.ALL
        };
        String[] stringitems = getResources().getStringArray(R.array.simulated_date_types);
        dateSelectLayout.setDateTypes(stringitems, ditems);

    }

    @Override
    protected void initLayouts() {
        // Both layouts are typed as base classes in the parent, so they are cast to pass the
        // account ids.
        dayStaticLayout = new SimulatedTradeDayStaticLayout(getContext());
        ((SimulatedTradeDayStaticLayout) dayStaticLayout).setAccount(paperId, accountId);

        periodProfitLayout = new SimulatedTradePeriodProfitLayout(getContext());
        ((SimulatedTradePeriodProfitLayout) periodProfitLayout).setAccountInfo(paperId, accountId);
    }

    /**
     * Item clicks are ignored here; drill-downs go through the open methods below.
     */
    @Override
    public void onProfitItemClick(String ticker, String type, String tickerType) {

    }

    @Override
    public void openTickerDayProfit(String ticker, String tickerId, String type, int dayNum) {
        // Each drill-down jump carries the paper and account ids and uses the jump_third_page
        // mode.
        JumpRouter.jump(jumpContext, getContext(), ActionCollection.tickerDayProfitUrl(paperId, accountId, ticker, tickerId, type, dayNum), "jump_third_page");
    }

    @Override
    public void openProfitDetail(String ticker, String type, String tickerType) {
        JumpRouter.jump(jumpContext, getContext(), ActionCollection.profitDetailUrl(paperId, accountId, ticker, type, tickerType), "jump_third_page");
    }

    @Override
    public void openTickerProfit(TickerBase ticker) {
        // No date is passed for the ticker profit page from this tab.
        JumpRouter.jump(jumpContext, getContext(), ActionCollection.tickerProfitUrl(paperId, accountId, ticker, null), "jump_third_page");
    }

    /**
     * Writes into the shared ChartSettings instance rather than a copy, so these values replace
     * earlier settings for other charts too.
     */
    protected void applyChartTheme() {
        ChartSettings chartSettings = ChartSettings.getInstance();
        ChartStyle.ChartMetrics chartMetrics = chartSettings.getChartMetrics();
        ChartStyle.ColorPalette colorPalette = chartSettings.getColorPalette();

        colorPalette.highlightColor.value = Color.parseColor("#FF4E8AFF");
        chartMetrics.lineWidth = 0.8f;
        chartMetrics.textSize = 9.0f;
        colorPalette.axisTextColor.value = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303);
        colorPalette.gridLineColor.value = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c508);
        colorPalette.profitLineColor.value = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006);
        // The fill under the profit line fades the same theme color from 50% to 10% to fully
        // transparent alpha.
        colorPalette.profitFillStartColor.value = ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006, 0.5f);
        colorPalette.profitFillMiddleColor.value = ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006, 0.1f);
        colorPalette.profitFillEndColor.value = ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006, 0.0f);

        colorPalette.crossLineColor.value = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cross_view_line);
        // Rising and falling values use the app's change colors, true for positive and false for
        // negative.
        colorPalette.positiveColor.value = ColorUtils.getChangeColor(getContext(), true);
        colorPalette.negativeColor.value = ColorUtils.getChangeColor(getContext(), false);
        colorPalette.markerColor.value = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006);
        colorPalette.markerBackgroundColor.value = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c306_tran50);

        // Count, locale and region come from app-wide services; the locale is derived from the
        // stored account name.
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        chartSettings.setCount(preferenceService.getCount());
        Locale locale = DeviceUtils.getLocale(preferenceService.getAccountName());
        ChartSettings.getInstance().setLocale(locale);
        ChartSettings.getInstance().setRegionId(UserRegionId.getInstance().getRegionId());
    }
}

/*
 * Hosts an OTC ticker's report page: an EPS forecast card above the main-indicator and
 * main-business cards. The presenter is built from the tab's tickerKey. A lazy first show puts up
 * the loading state and starts the load, and a reload asks the presenter to refresh. The presenter
 * then calls back setForecastEps, setFinanceIndex or showLoadFailed. A ticker change is passed to
 * the presenter, and hiding the tab cancels its requests.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2;

import android.view.View;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceIndexNewV2Bean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ForecastEpsInfo;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsEarningItemView;
import com.talvidor.ticker.detail.tab.base.BaseScrollTabFragment;
import com.talvidor.ticker.detail.tab.stock.reportv2.presenter.ReportTabNewV2resenter;
import com.talvidor.ticker.detail.tab.stock.reportv2.view.FinanceMainBusinessView;
import com.talvidor.ticker.detail.tab.stock.reportv2.view.FinanceMainIndicatorView;
import com.talvidor.ticker.event.TickerChangeState;

/**
 * The report tab of an OTC ticker: the analysts' EPS forecast over the main indicators and the
 * main business of the latest report. The presenter shows the page once both loads are done.
 */
public class ReportTabV2PlusFragment extends BaseScrollTabFragment<ReportTabNewV2resenter> {

    private TickerAnalystsEarningItemView forecastEpsView;
    private FinanceMainIndicatorView mainIndicatorView;
    private FinanceMainBusinessView mainBusinessView;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_report_tab_v2_plus;
    }

    @Override
    protected ReportTabNewV2resenter createPresenter() {
        // tickerKey is inherited from the tab base class and is read when the presenter is
        // created.
        return new ReportTabNewV2resenter(tickerKey);
    }

    @Override
    protected void initView() {
        super.initView();
        // The views are looked up after super.initView, so the base layout is in place first. The
        // presenter's callbacks write to them, so this must run before any data arrives.
        forecastEpsView = findViewById(R.id.report_forecast_eps_view);
        mainIndicatorView = findViewById(R.id.report_main_indicator_view);
        mainBusinessView = findViewById(R.id.report_main_business_view);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The loading state goes up before the request, and covers the page until the presenter
        // shows content or the error state.
        showLoading();
        presenter.loadData();
    }

    @Override
    protected void onReload() {
        super.onReload();
        // A reload refreshes through the presenter; it does not go through onLazyLoad's loading
        // state.
        presenter.refreshData();
    }

    @Override
    public void setTickerArgs(TickerChangeState state, int loopId) {
        super.setTickerArgs(state, loopId);
        // Nothing is forwarded when there is no presenter yet or no state.
        if (presenter != null && state != null) {
            presenter.updateTicker(state);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (presenter != null) {
            // Requests still pending when the tab is hidden are cancelled.
            presenter.cancelRequests();
        }
    }

    public void setForecastEps(ForecastEpsInfo forecastEps) {
        // Of the three cards, this is the only one not hidden when its data is missing; it is made
        // visible whenever a forecast is handed in.
        forecastEpsView.setVisibility(View.VISIBLE);
        forecastEpsView.setData(forecastEps);
    }

    public void setFinanceIndex(FinanceIndexNewV2Bean info) {
        // Each card hides when its part of the response is null, and is shown again when a later
        // response carries it.
        mainIndicatorView.setVisibility(info.mainIndicator == null ? View.GONE : View.VISIBLE);
        if (info.mainIndicator != null) {
            mainIndicatorView.setData(info.mainIndicator);
        }
        mainBusinessView.setVisibility(info.mainBusiness == null ? View.GONE : View.VISIBLE);
        if (info.mainBusiness != null) {
            mainBusinessView.setData(info.mainBusiness);
        }
    }

    /**
     * A failed load from the presenter shows the base class's error state.
     */
    public void showLoadFailed() {
        showError();
    }
}

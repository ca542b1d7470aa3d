/*
 * Landscape mini-chart for funds: it inflates layout_land_mini, wires its views in initViews, and
 * passes ticker binding, tab selection, the full-screen listener and lifecycle calls to a
 * FundChartPresenter held in the base class's presenter field. Every presenter call casts that
 * field, so createPresenter must keep returning a FundChartPresenter; subclasses can override
 * createFundChartPresenter instead. The fundMUTFByMoney flag shapes both the tab list and the
 * binding. The US-fund decision reads the shared ChartSettings.usePageCount, which
 * PortraitFundLayout.setTickerEntry writes.
 */
package com.talvidor.ticker.chart.minichart.fund.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.minichart.fund.FundChartPresenter;

import java.util.ArrayList;
import java.util.List;

public class LandscapeFundLayout extends MiniBaseChartLayout implements View.OnClickListener {

    private AppCompatImageView pkDorView;
    private boolean fundMUTFByMoney;

    public LandscapeFundLayout(Context context) {
        super(context);
    }

    public LandscapeFundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandscapeFundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_land_mini;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The multi-ticker button starts hidden, and setTickerEntry hides it again for tickers
        // that are not Wb tickers.
        pkDorView = findViewById(R.id.multi_ticker_pk_dor);
        pkDorView.setVisibility(GONE);
        pkDorView.setOnClickListener(this);

        loadingLayout = findViewById(R.id.loading_layout);
        if (loadingLayout != null) {
            // Tapping the loading area retries: the loading state is shown first, and then the
            // presenter is asked to refresh.
            loadingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChartLoading(chartContent,loadingLayout);
                    ((FundChartPresenter) presenter).refresh();
                }
            });
        }
    }

    /**
     * The flag is read when the tab list is built and is passed to bindTickerInfo in
     * setTickerEntry, so set it before that call.
     */
    public void setFundMUTFByMoney(boolean fundMUTFByMoney) {
        this.fundMUTFByMoney = fundMUTFByMoney;
    }

    @Override
    public void setTickerEntry(TickerData entry) {
        super.setTickerEntry(entry);
        setupChartTabs(true);
        FeatureSettings service = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        // This is true only when ChartSettings.usePageCount is on, the FeatureSettings service
        // exists and its page count is exactly 1001. A missing service gives false. The second
        // argument to bindTickerInfo is true here, where the portrait layout passes false.
        boolean isUSFund = ChartSettings.getInstance().usePageCount && service != null && service.getPageCount() == 1001;
        ((FundChartPresenter) presenter).bindTickerInfo(entry, true, entry.tickerKey != null && entry.tickerKey.isHKFundMUTF(), isUSFund, fundMUTFByMoney);
        if (entry == null || entry.tickerKey == null || !entry.tickerKey.isWbTicker()) {
            pkDorView.setVisibility(GONE);
        }
    }

    @Override
    protected void onChartTypeSelected(int position) {
        ((FundChartPresenter) presenter).switchInterval(position, false);
    }

    @Override
    protected List<ChartType> getInitChartTypes() {
        return getFundOrEodChartTabs();
    }

    @Override
    public void setChartHandlerListener(FullScreenListener listener) {
        ((FundChartPresenter) presenter).setFullScreenListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.multi_ticker_pk_dor) {
            // This reads tickerEntry, so the click depends on setTickerEntry having already run
            // with an entry that has a non-null ticker key.
            int regionId = tickerEntry.tickerKey.getRegionId();
            JumpRouter.jump(getContext(), ActionCollection.tickerMultiTickerUrl(tickerEntry.tickerKey, tickerEntry.portfolioID, regionId, tickerEntry.mRegionType));
            Context context = getContext();
            // The fade transition is applied only when the view's context is an Activity; other
            // contexts get the jump without it.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    @Override
    public void loadData() {
        ((FundChartPresenter) presenter).onResume4();
    }

    @Override
    public void initPresenter() {
        ((FundChartPresenter) presenter).onPause4();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createFundChartPresenter();
    }

    protected FundChartPresenter createFundChartPresenter() {
        return new FundChartPresenter();
    }

    @Override
    public void switchChartType(int interval) {
    }

    /**
     * The list has five fixed ranges from one month to three years, plus five years unless
     * fundMUTFByMoney is set. That gives 6 tabs normally, or 5 when the flag is set.
     */
    private List<ChartType> getFundOrEodChartTabs() {
        List<ChartType> tabs = new ArrayList<>();
        tabs.add(ChartType.LastOneMonth);
        tabs.add(ChartType.LastThreeMonth);
        tabs.add(ChartType.LastSixMonth);
        tabs.add(ChartType.LastOneYear);
        tabs.add(ChartType.LastThreeYear);
        if (!fundMUTFByMoney) {
            tabs.add(ChartType.LastFiveYear);
        }
        return tabs;
    }

    @Override
    protected int getChartName() {
        return 0;
    }

    @Override
    public void stopRealtimeUpdates() {
    }

    @Override
    public void clearData() {
    }
}

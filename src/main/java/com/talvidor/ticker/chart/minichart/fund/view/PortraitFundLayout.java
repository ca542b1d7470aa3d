/*
 * Portrait mini-chart for funds: it binds a ticker to a FundChartPresenter, builds the range tabs,
 * and switches between the loading, chart, empty-message and error states by toggling the chart
 * content, loading layout, content layout and error layout. setTickerEntry decides whether the
 * fund counts as a US fund from the realtime quote and the FeatureSettings page count. It stores
 * that result in the shared ChartSettings.usePageCount, which the landscape layout later reads.
 * Tapping the error layout shows loading and refreshes the presenter, and the loading override
 * hides the error layout again. Presenter calls cast the base presenter field, so createPresenter
 * must keep producing a FundChartPresenter.
 */
package com.talvidor.ticker.chart.minichart.fund.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.callback.ChartStateListener;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.views.FMFloatingLabelView;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.minichart.fund.FundChartPresenter;
import com.talvidor.ticker.common.data.TickerViewModelKt;

import java.util.ArrayList;
import java.util.List;

public class PortraitFundLayout extends MiniBaseChartLayout {

    private View errorLayout;
    public View normalContentView;

    //是否是基金/场外基金货币基金类型
    private boolean fundMUTFByMoney;
    private FMFloatingLabelView floatingLabelView;
    private ImageView showTradingView;
    protected RelativeLayout  contentLayout;
    protected View bottomLine;

    public PortraitFundLayout(Context context) {
        super(context);
    }

    public PortraitFundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitFundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentLayout = findViewById(R.id.rl_content);
        errorLayout = findViewById(R.id.rl_error_layout);
        // The bottom divider is optional in the layout and is hidden whenever it is present.
        bottomLine = findViewById(R.id.bottomLine);
        if (bottomLine != null) {
            bottomLine.setVisibility(GONE);
        }
        // Unlike bottomLine and showTradingView, errorLayout is used without a null check, so the
        // inflated layout must contain rl_error_layout.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChartLoading(chartContent,loadingLayout);
                ((FundChartPresenter) presenter).refresh();
            }
        });
        showTradingView = findViewById(R.id.show_trading);
        // When the trading button is present, it is made visible and opens the full-screen chart
        // through the presenter.
        if (showTradingView != null) {
            showTradingView.setVisibility(VISIBLE);
            showTradingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FundChartPresenter) presenter).jumpFullScreen();
                }
            });
        }

        normalContentView =findViewById(com.talvidor.commonmodule.R.id.chart_normal_content_view);
        floatingLabelView = findViewById(com.talvidor.commonmodule.R.id.chart_floating_label_view);
        // The floating label is styled once here and starts empty, with null data and disabled.
        floatingLabelView.setTextSize(14);
        floatingLabelView.setDrawableWidth(DensityUtils.dpToPx(12));
        floatingLabelView.setColorInfo(new Integer[]{900});
        floatingLabelView.setData(null, false);
    }

    /**
     * The flag is read by getFundOrEodChartTabs and passed to bindTickerInfo, so set it before
     * setTickerEntry.
     */
    public void setFundMUTFByMoney(boolean fundMUTFByMoney) {
        this.fundMUTFByMoney = fundMUTFByMoney;
    }

    @Override
    public void setTickerEntry(TickerData entry) {
        super.setTickerEntry(entry);
        setupChartTabs(true);
        // The layout height is reset through ChartUtils each time a ticker is bound, before the
        // null check below, so a null entry still gets the reset.
        ChartUtils.updateLayoutHeight(PortraitFundLayout.this, 0, false);
        if (entry != null && entry.tickerKey != null) {
            TickerQuote quote = TickerViewModelKt.getRealtime(getContext(), entry.tickerKey.tickerId);
            FeatureSettings service = ServiceRegistry.getInstance().getService(FeatureSettings.class);
            // shouldReverse needs a FeatureSettings service, a non-zero page count and a realtime
            // quote that reports a US fund. For example, page count 1001 with a US-fund quote
            // gives usePageCount true and isUSFund true. Page count 5 with the same quote gives
            // usePageCount true but isUSFund false. Page count 0 gives usePageCount false, and
            // isUSFund falls back to quote.hasUSFund().
            boolean shouldReverse = service != null && service.getPageCount() != 0 && quote != null && quote.hasUSFund();
            // This writes the process-wide ChartSettings singleton, so the value carries over to
            // later layouts such as LandscapeFundLayout, whose isUSFund requires it to be true.
            ChartSettings.getInstance().usePageCount = shouldReverse;
            boolean isUSFund = shouldReverse ? service.getPageCount() == 1001 : (quote != null && quote.hasUSFund());
            ((FundChartPresenter) presenter).bindTickerInfo(entry, false, entry.tickerKey != null && entry.tickerKey.isHKFundMUTF(), isUSFund, fundMUTFByMoney);
        }
    }

    public void selectChartType(int index, boolean isFromKeyboard) {
        // This method checks for a null presenter, unlike the other presenter calls in this class.
        if (null != presenter) {
            ((FundChartPresenter) presenter).switchInterval(index, isFromKeyboard);
        }
    }

    public void setOnTouchEventListener(ChartStateListener listener) {
        ((FundChartPresenter) presenter).setExternalListener(listener);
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
    public void switchChartType(int interval) {
        // Interval 2 resets the layout height, interval 1 applies the grid config from
        // ChartConfigStore, and any other value changes nothing.
        if (interval == 2) {
            ChartUtils.updateLayoutHeight(PortraitFundLayout.this, 0, false);
        } else if (interval == 1) {
            setChartDisplayMode(ChartConfigStore.getInstance().getGridConfig());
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

    private void setNormalChartData(TouchTrackingData touchTrackingData) {
        if (touchTrackingData == null) {
            return;
        }
        Point crossPoint = touchTrackingData.getCrossPoint();
        if (crossPoint == null) {
            return;
        }
        floatingLabelView.setData(touchTrackingData.getMainTopLabels(), touchTrackingData.isEnabled(), crossPoint.x,false);
    }
    @Override
    protected BasePresenter createPresenter() {
        return createFundChartPresenter();
    }

    protected FundChartPresenter createFundChartPresenter() {
        return new FundChartPresenter();
    }


    @Override
    protected void showChartLoading(ChartContentLayout chartContent, LoadingLayout loadingLayout) {
        super.showChartLoading(chartContent, loadingLayout);
        // Because the error layout is hidden here, a retry from the error state replaces the error
        // view with the loading state.
        errorLayout.setVisibility(GONE);
    }

    @Override
    protected void showChartData(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float zoom) {
        super.showChartData(chartContent, loadingLayout, zoom);
        errorLayout.setVisibility(GONE);
        // After the base handling, the error layout is cleared and contentLayout is shown, so a
        // chart that loads after a failure does not stay under the error view.
        contentLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void showChartOnly(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float zoom) {
        // This override does not call the base method. The chart stays visible with the given
        // zoom, while the loading layout, with its icon and backgrounds removed, shows a text-only
        // empty message on top.
        loadingLayout.setVisibility(VISIBLE);
        loadingLayout.hideEmptyIcon();
        loadingLayout.clearBackgrounds();
        contentLayout.setVisibility(VISIBLE);
        chartContent.setVisibility(VISIBLE);
        chartContent.setZoom(zoom);
        loadingLayout.showEmptyMessageNoIcon(getContext().getString(com.talvidor.commonmodule.R.string.JY_ZHZB_YK_1099));
        errorLayout.setVisibility(GONE);
    }

    @Override
    protected void showChartContent(ChartContentLayout chartContent, LoadingLayout loadingLayout) {
        super.showChartContent(chartContent, loadingLayout);
        errorLayout.setVisibility(GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showNoData(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float zoom) {
        // The no-data state keeps the chart content visible with its zoom cleared, hides the
        // loading layout and shows the error layout, whose click listener retries. The zoom
        // argument is not used.
        chartContent.setVisibility(View.VISIBLE);
        chartContent.setZoom(null);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void detachPresenter() {
        super.detachPresenter();
        // After the base detach, ChartSettings.pageCount is set to 1001. This is a different field
        // from the FeatureSettings page count read in setTickerEntry.
        ChartSettings.getInstance().pageCount = 1001;
    }

    /**
     * This is the same range list as the landscape layout: 6 tabs, or 5 without the five-year
     * range when fundMUTFByMoney is set.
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

/*
 * Portrait mini EOD chart for one ticker, backed by an EodChartPresenter and laid out with a
 * content area, an error panel and a floating label. The inherited show methods are overridden to
 * keep both panels in step with the chart state. Loading hides both panels, the data and content
 * states show the content and hide the error, and showNoData shows both. Tapping the error panel
 * returns the chart to loading and stops the presenter's current work, while full-screen requests
 * go to the presenter.
 */
package com.talvidor.ticker.chart.minichart.eod.view;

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
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.views.FMFloatingLabelView;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.minichart.eod.presenter.EodChartPresenter;

import java.util.ArrayList;
import java.util.List;

public class PortraitEodLayout extends MiniBaseChartLayout<EodChartPresenter> {

    protected RelativeLayout contentLayout;
    public View normalContentView;
    private View errorLayout;
    private ImageView showTradingView;

    private FMFloatingLabelView floatingLabelView;
    protected View bottomLine;

    public PortraitEodLayout(Context context) {
        super(context);
    }

    public PortraitEodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitEodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getChartName() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        errorLayout = findViewById(R.id.rl_error_layout);
        bottomLine = findViewById(R.id.bottomLine);
        // bottomLine is optional in the layout and is hidden whenever present.
        if (bottomLine != null) {
            bottomLine.setVisibility(GONE);
        }
        // errorLayout and floatingLabelView are used without null checks, so the inflated layout
        // must contain rl_error_layout and chart_floating_label_view.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calls the overridden showChartLoading, which also hides the error panel and
                // content area before the presenter is stopped.
                showChartLoading(chartContent, loadingLayout);
                presenter.stopCurrent();
            }
        });

        showTradingView = findViewById(R.id.show_trading);
        // The full-screen button is optional; when present it is forced visible and passes the
        // jump to the presenter.
        if (showTradingView != null) {
            showTradingView.setVisibility(View.VISIBLE);
            showTradingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.jumpFullScreen();
                }
            });
        }
        normalContentView = findViewById(com.talvidor.commonmodule.R.id.chart_normal_content_view);
        floatingLabelView = (FMFloatingLabelView) findViewById(com.talvidor.commonmodule.R.id.chart_floating_label_view);
        floatingLabelView.setTextSize(14f);
        // The 12 dp drawable width is converted to pixels for the current screen density.
        floatingLabelView.setDrawableWidth(DensityUtils.dpToPx(12.0f));
        floatingLabelView.setColorInfo(new Integer[]{
                900,
        });
        // The label starts empty and disabled until touch data arrives.
        floatingLabelView.setData(null, false);
    }

    @Override
    protected EodChartPresenter createPresenter() {
        return new EodChartPresenter();
    }

    @Override
    public void setTickerEntry(TickerData tickerEntry) {
        super.setTickerEntry(tickerEntry);
        setupChartTabs(true);
        // Resets the layout height before loading. The second argument is false, where the
        // landscape layout passes true, and the third is true only for keys reporting
        // isHKFundMUTF.
        ChartUtils.updateLayoutHeight(this, 0, false);
        presenter.loadTicker(tickerEntry, false, tickerEntry.tickerKey != null && tickerEntry.tickerKey.isHKFundMUTF());
    }

    @Override
    public void loadData() {
        // loadData and initPresenter only pause and resume all presenter work; loading starts in
        // setTickerEntry.
        presenter.pauseAll();
    }

    @Override
    public void initPresenter() {
        presenter.resumeAll();
    }

    @Override
    public void switchChartType(int rangeType) {
        // Only range types 2 and 1 are handled. Type 2 resets the height as setTickerEntry does,
        // type 1 applies the stored grid config, and any other value does nothing.
        if (rangeType == 2) {
            ChartUtils.updateLayoutHeight(this, 0, false);
        } else if (rangeType == 1) {
            setChartDisplayMode(ChartConfigStore.getInstance().getGridConfig());
        }
    }

    @Override
    public void stopRealtimeUpdates() {

    }

    @Override
    protected void onChartTypeSelected(int type) {
        presenter.setEodType(type, false);
    }

    @Override
    protected List<ChartType> getInitChartTypes() {
        return getFundOrEodChartTabs();
    }

    @Override
    public void setChartHandlerListener(FullScreenListener listener) {
        // The listener goes to the same presenter that receives jumpFullScreen from the
        // show_trading button.
        presenter.setFullScreenListener(listener);
    }

    private void setNormalChartData(TouchTrackingData data) {
        // With no touch data or no cross point the label stays as it was. Otherwise it gets the
        // main top labels and the enabled flag, placed at the cross point's x.
        if (data == null) {
            return;
        }
        Point crossPoint = data.getCrossPoint();
        if (crossPoint == null) {
            return;
        }
        floatingLabelView.setData(data.getMainTopLabels(), data.isEnabled(), crossPoint.x, false);
    }

    @Override
    public void clearData() {

    }

    @Override
    protected void showChartLoading(ChartContentLayout chart, LoadingLayout loadingLayout) {
        super.showChartLoading(chart, loadingLayout);
        errorLayout.setVisibility(GONE);
        contentLayout.setVisibility(GONE);
    }

    @Override
    protected void showChartData(ChartContentLayout chart, LoadingLayout loadingLayout, Float recovery) {
        super.showChartData(chart, loadingLayout, recovery);
        errorLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void showChartOnly(ChartContentLayout chart, LoadingLayout loadingLayout, Float recovery) {
        super.showChartOnly(chart, loadingLayout, recovery);
        errorLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void showChartContent(ChartContentLayout chart, LoadingLayout loadingLayout) {
        super.showChartContent(chart, loadingLayout);
        errorLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
    }

    /**
     * The base method is not called. The chart stays visible with its zoom cleared, loading is
     * hidden, and both the error panel and the content area are shown.
     */
    @Override
    protected void showNoData(ChartContentLayout chart, LoadingLayout loadingLayout, Float recovery) {
        chart.setVisibility(VISIBLE);
        chart.setZoom(null);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
    }

    /**
     * Fresh list of the same six ranges as the landscape layout, from one month through Max.
     */
    private List<ChartType> getFundOrEodChartTabs() {
        List<ChartType> rs = new ArrayList<>();
        rs.add(ChartType.OneMonth);
        rs.add(ChartType.ThreeMonth);
        rs.add(ChartType.SixMonth);
        rs.add(ChartType.OneYear);
        rs.add(ChartType.FiveYear);
        rs.add(ChartType.Max);
        return rs;
    }
}

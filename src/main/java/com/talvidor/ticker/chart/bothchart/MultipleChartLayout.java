/*
 * Hosts a comparison chart for two tickers and forwards every chart setting to the
 * MultipleChartPresenter made in createPresenter. initViews binds the child views and wires the
 * retry button. setTickers must supply two valid keys before the presenter has tickers to load.
 * Results come back through setV3ChartData, setChartData and updateChartViewStatus, which switches
 * among the loading, empty, no-data and content views. showTipAt places touch tips inside
 * tipRootLayout, and the ChartEventListener callbacks turn chart toolbar events into presenter
 * calls.
 */
package com.talvidor.ticker.chart.bothchart;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper2;
import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.chart.ChartInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.bothchart.presenter.MultipleChartPresenter;

import java.util.Date;

public class MultipleChartLayout extends MvpBaseLinearLayout<MultipleChartPresenter> implements ChartEventListener {
    private LoadingLayout mainLoadingLayout;
    private LoadingLayout subLoadingLayout;


    private LoadingLayout loadingLayout;
    private ChartContentLayout chartContentLayout;
    private LinearLayout loadMoreLayout;
    private TickerInterceptRelativeLayout tipRootLayout;

    /**
     * Set only when setTickers accepts both keys; an invalid pair leaves the earlier values in
     * place.
     */
    private TickerKey tickerEntry;
    private TickerKey compareTickerEntry;
    /**
     * Starts true so that the first refreshOnResume call is ignored.
     */
    private boolean skipNextLoad = true;

    public MultipleChartLayout(Context context) {
        super(context);
    }

    public MultipleChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_multiple_chart;
    }

    @Override
    protected void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        tipRootLayout = findViewById(R.id.tip_rootView);
        chartContentLayout = findViewById(R.id.chart_content);
        loadMoreLayout = findViewById(R.id.load_more_layout);
        mainLoadingLayout = findViewById(R.id.main_loading_layout);
        subLoadingLayout = findViewById(R.id.sub_loading_layout);
        // Retry first switches to state 1 so the loading view shows before presenter.refresh
        // starts the new request.
        loadingLayout.setRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChartViewStatus(1);
                presenter.refresh();
            }
        });
    }

    /**
     * Both keys and both tickerIds must be present. Otherwise only a debug log is written, and the
     * presenter keeps whatever tickers it had.
     */
    public void setTickers(TickerKey entry, TickerKey compareEntry) {
        if (entry == null || compareEntry == null
                || CollectionUtils.isEmpty(entry.tickerId) || CollectionUtils.isEmpty(compareEntry.tickerId)) {
            Logger2.d("MultipleChartLayout", "initTickerEntry error");
        } else {
            tickerEntry = entry;
            compareTickerEntry = compareEntry;
            presenter.setTickers(entry, compareEntry);
        }
    }

    public void setSubHeaderView(View view) {
        chartContentLayout.setMiddleLayout(view);
    }


    /**
     * The period and the sub chart type reach the presenter only as the first and second line's
     * color settings.
     */
    public void setChartPeriod(int type) {
        presenter.updateFirstLineColor(type);
    }

    public void setSubChartType(int type) {
        presenter.updateSecondLineColor(type);
    }

    public void setChartFilter(TickerQuote filter) {
        presenter.onQuoteUpdate(filter);
    }


    public void setLongTouchTrackListener(MultipleChartPresenter.ChartDataListener longTouchTrackListener) {
        presenter.setChartDataListener(longTouchTrackListener);
    }

    public void setTimeRangeChangedListener(MultipleChartPresenter.ChartResetListener listener) {
        presenter.setChartResetListener(listener);
    }

    public void setV3ChartData(ChartInfo chartData, int period) {
        chartContentLayout.initChart(chartData, period);
    }

    public void setChartData(ChartState chartState) {
        chartContentLayout.setChartState(chartState);
    }

    /**
     * The chart counts as ready once its content layout has a touch index.
     */
    public boolean isChartReady() {
        return chartContentLayout.hasTouchIndex();
    }

    public void resetChart() {
        chartContentLayout.reset();
    }


    /**
     * State codes work as follows. 1 shows loading. 2 hides the chart and shows the empty message.
     * 3 hides the chart and shows the error message asking the user to tap and load. 5 clears the
     * zoom and shows the chart with all loading views hidden. 0 shows the chart and hides the
     * loading view later. Any other code only hides loadMoreLayout, which is hidden on every call,
     * even when the chart view is null.
     */
    public void updateChartViewStatus(int state) {
        ChartContentLayout chartView = chartContentLayout;
        loadMoreLayout.setVisibility(GONE);
        if (chartView == null) {
            return;
        }
        switch (state) {
            // loading
            case 1:
                showLoading(chartView);
                break;
            // no state
            case 2:
                Log.i("MultipleChartLayout", "updateChartViewStatus: state none");
                showErrorStatus(chartView);
                break;
            // no data
            case 3:
                showNoDataStatus(chartView);
                break;
            case 5:
                showChartWithData(chartView);
                break;
            case 0:
                showChartContent(chartView);
                break;
            default:
                break;
        }
    }

    protected void showChartContent(ChartContentLayout chartView) {
        chartView.setVisibility(VISIBLE);
        // The hide is posted through TaskExecutor rather than done here, and only when the loading
        // view is visible at the time of the call.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(GONE);
                }
            });
        }
    }

    private void showLoading(ChartContentLayout chartView) {
        chartView.setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        loadingLayout.showLoading();
    }

    private void showChartWithData(ChartContentLayout chartView) {
        chartView.setZoom(null);
        chartView.setVisibility(VISIBLE);
        loadingLayout.hideAll();
    }

    private void showNoDataStatus(ChartContentLayout chartView) {
        chartView.setVisibility(GONE);
        loadingLayout.showErrorMessage(getContext().getString(R.string.Android_no_data_on_click_load));
    }

    private void showErrorStatus(ChartContentLayout chartView) {
        chartView.setVisibility(GONE);
        loadingLayout.showEmptyMessage((CharSequence) getContext().getString(R.string.GGXQ_SY_Chart_241_1022));
    }

    @Override
    protected MultipleChartPresenter createPresenter() {
        return new MultipleChartPresenter();
    }

    /**
     * The first call after construction only clears skipNextLoad, and every later call resets the
     * current chart. For example, two resumes give one reset, on the second resume.
     */
    public void refreshOnResume() {
        if(skipNextLoad) {
            skipNextLoad = false;
            return;
        }
        presenter.resetCurrentChart();
    }

    public void pauseChart() {
        presenter.pauseAll();
    }

    public void showTipAt(ChartExport chartView, int x, int y) {
        View tipsView = ChartTipHelper2.createTipView(chartView, getContext());
        if(tipsView != null) {
            MPPointF fixedTipPoint = chartView.getTipsPoint();
            // Measuring with UNSPECIFIED specs gives the tip's natural width and height, which the
            // placement below needs before the view has been laid out.
            tipsView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int tipHeight = tipsView.getMeasuredHeight();
            int tipWidth = tipsView.getMeasuredWidth();
            int tipMargin = (int) ChartUtils.dpToPx(17.0F);
            // A fixed tip point reported by the chart replaces the touch coordinates passed in.
            if(fixedTipPoint != null)
                x = (int) fixedTipPoint.x;
            if(fixedTipPoint != null)
                y = (int) fixedTipPoint.y;
            int tipHalfWidth = tipWidth / 2;
            int rootViewRight = getRight();

            int tipY;
            int tipX;

            // The tip goes above the point when it fits. With tipHeight 80, margin 34 and y 150,
            // 114 < 150 gives tipY 36. With y 100 it goes below instead, at 100 + 17 = 117.
            if (tipHeight + tipMargin < y) {
                tipY = y - tipHeight - tipMargin;
            } else {
                tipY = y + tipMargin / 2;
            }

            // The tip is centered on x and then clamped. With width 200 and right edge 1080, x
            // 1050 gives 1150 > 1080, so the tip is placed at 880. x 50 gives -50, so it is placed
            // at 0.
            if (x + tipHalfWidth > rootViewRight) {
                tipX = rootViewRight - tipWidth;
            } else {
                int temp = x - tipHalfWidth;
                tipX = temp >= 0 ? temp : 0;
            }

            // The new tip is added and positioned first; only then are removeTipsView and
            // setTipsView called on the root layout.
            tipRootLayout.addView(tipsView);
            tipsView.requestLayout();
            tipsView.setX(tipX);
            tipsView.setY(tipY);
            tipRootLayout.removeTipsView();
            tipRootLayout.setTipsView(tipsView);
        }
    }

    @Override
    public void onChartTypeToggled(int type, boolean forceSet) {
        presenter.selectChartType(type, true);
    }

    @Override
    public void onIndexToggled(int indexMode, boolean forceSet) {
        presenter.selectLockChartType(indexMode, forceSet);
    }

    @Override
    public void onIndexChanged(int newIndex) {
        presenter.setChartMode(newIndex);
    }

    @Override
    public void onChartTypeChanged(int newChartType) {
        presenter.onSettingChanged(newChartType);
    }

    /**
     * Date selection and scrolling need no action in this layout.
     */
    @Override
    public void onDateSelected(Date date) {
    }

    @Override
    public void onScrollChanged(boolean directionLeft) {
    }

    /**
     * Every chart type change is allowed.
     */
    @Override
    public boolean canChangeChartType(int newChartType, boolean isClickMoreType, boolean forceSet) {
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as an orientation change, makes the presenter reload.
        presenter.reload();
    }

    /**
     * Returns -1 while no presenter exists.
     */
    @Override
    public int getChartType() {
        return presenter == null ? -1: presenter.getChartType();
    }
}

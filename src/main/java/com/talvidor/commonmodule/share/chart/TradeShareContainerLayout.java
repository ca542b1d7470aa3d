package com.talvidor.commonmodule.share.chart;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.share.model.BaseShareUsChartModel;
import com.talvidor.commonmodule.ticker.chart.common.BaseShareChartPresenter;
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartOptions;
import com.talvidor.financechats.chart.viewmodel.ChartShareViewModel;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ShareChartViewModel;
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;
import com.talvidor.financechats.chart.viewmodel.SnapshotChartViewModel;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;

import java.util.Collections;
import java.util.TimeZone;

/**
 * The chart inside a post card (pic point, buy/sell and price-move posts) and the post-point
 * dialog: a still mini chart of one ticker. It is given the ticker and the chart's options (the
 * scene, the bar period and its range), loads the bars through a share chart presenter and draws
 * them, with the author's drawings (setPaintData) and, for a price move, a tip over the chart.
 * Nothing on it can be touched, so the cross, alert and countdown callbacks of the presenter
 * have nothing to show here.
 */
public class TradeShareContainerLayout extends FrameLayout implements BaseShareChartPresenter.ChartView {
    /** The mini chart layout mode of ChartContentLayout. */
    private static final int LAYOUT_MINI = 2;

    private final ChartContentLayout chartLayout;
    private final TextView tipView;
    private final SharePresenter presenter = new SharePresenter();
    private ChartOptions options;
    private int period;
    private long endTime;
    private int lowX;
    private int highX;
    private Float scale;
    private boolean chartInitialized;
    private ChartParams pendingPaintData;
    /** The model handed over ready-made, when the chart loads nothing itself. */
    private ChartViewModel loadedModel;

    public TradeShareContainerLayout(Context context) {
        super(context);
        chartLayout = new ChartContentLayout(context);
        addView(chartLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        presenter.attachView(this);
    }

    /** A pic-point post's snapshot: its period, start time and visible x range. */
    public void setChartData(TickerData ticker, SnapshotChartViewModel model) {
        if (model == null) {
            return;
        }
        model.extendedTrading = model.showExtendTrading;
        model.mainIndicatorTypes = model.mainIndicators;
        lowX = (int) model.lowX;
        highX = (int) model.highX;
        scale = null;
        tipView.setVisibility(GONE);
        bind(ticker, model, model.chartType, 0L);
    }

    /**
     * A chart whose bars are already loaded (the post-point dialog hands over the full-screen
     * chart's model): drawn as it is, with no loading of its own.
     */
    public void setChartData(TickerData ticker, ChartViewModel model) {
        if (model == null) {
            return;
        }
        lowX = 0;
        highX = 0;
        scale = null;
        tipView.setVisibility(GONE);
        loadedModel = model;
        if (!chartInitialized) {
            // The mini layout draws from a chart set-up (uschart ChartData) of the model's chart type.
            ChartData chartInfo = new ChartData();
            chartInfo.setChartType(model.getChartType());
            chartLayout.initChart(chartInfo, LAYOUT_MINI);
            chartInitialized = true;
        }
        ChartState<ChartViewModel> state = new ChartState<>();
        state.setModel(model);
        state.setTouchIndex(new ChartConfig());
        onChartDataReady(state, options);
    }

    /** The paint data (the author's drawings) over the chart; kept back while the post is paused. */
    public void setPaintData(ChartParams paintData, boolean paused) {
        if (paused) {
            pendingPaintData = paintData;
            return;
        }
        pendingPaintData = null;
        if (paintData == null) {
            return;
        }
        if (loadedModel != null) {
            loadedModel.setPaintingViewModel(presenter.toPainting(paintData));
            chartLayout.refresh();
        } else {
            presenter.bindPaintServer(paintData);
        }
    }

    /** A buy/sell post's snapshot; without snapshot data the chart stays empty. */
    public void setTickerEntry(ChartShareViewModel model) {
        if (model == null) {
            return;
        }
        model.readOnly = !model.touchEnabled;
        lowX = (int) (model.chartData == null ? 0 : model.chartData.getLowX());
        highX = (int) (model.chartData == null ? 0 : model.chartData.getHighX());
        scale = null;
        tipView.setVisibility(GONE);
        if (model.chartData == null || TextUtils.isEmpty(model.chartData.getTickerId())) {
            this.options = model;
            chartLayout.reset();
            return;
        }
        TickerKey key = new TickerKey(model.chartData.getTickerId());
        key.setSymbol(model.chartData.getSymbol());
        key.setTickerType(model.chartData.getTickerType());
        key.setTemplate(model.chartData.getTickerTemplate());
        bind(new TickerData(key), model, model.chartData.getChartType(), 0L);
    }

    /** A price-move post: the chart up to the move, with the tip naming it. */
    public void bindChart(TickerData ticker, ShareChartViewModel model) {
        if (model == null) {
            return;
        }
        lowX = 0;
        highX = 0;
        scale = model.scale > 0 ? model.scale : null;
        if (model.showTip && !TextUtils.isEmpty(model.tipText)) {
            tipView.setText(model.tipText);
            tipView.setTextColor(model.tipColor);
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setVisibility(GONE);
        }
        bind(ticker, model, model.chartType, model.endTime);
    }

    private void bind(TickerData ticker, ChartOptions options, int period, long endTime) {
        this.loadedModel = null;
        this.options = options;
        this.period = period;
        this.endTime = endTime;
        if (ticker == null || ticker.tickerKey == null) {
            chartLayout.reset();
            return;
        }
        if (!chartInitialized) {
            chartLayout.initChart(new ChartData(), LAYOUT_MINI);
            chartInitialized = true;
        }
        presenter.bindChart(getContext(), ticker.tickerKey, options);
        if (pendingPaintData != null) {
            setPaintData(pendingPaintData, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        chartLayout.onPause();
    }

    // ---- BaseShareChartPresenter.ChartView ----

    @Override
    public int getReloadMidX() {
        return getWidth() / 2;
    }

    @Override
    public int getChartWidth() {
        return chartLayout.getChartWidth();
    }

    @Override
    public boolean isChartEnabled() {
        return isAttachedToWindow() && getVisibility() == VISIBLE;
    }

    @Override
    public void onIndicatorChanged(int offset) {
        chartLayout.setOffset(offset);
    }

    @Override
    public void onCrossInfoUpdated(TouchTrackingData data, TimeZone timeZone) {
        // no cross on a still chart
    }

    @Override
    public void resetChartView() {
        chartLayout.reset();
    }

    @Override
    public void onCrossMoved(float x, float y, int index) {
        // no cross on a still chart
    }

    @Override
    public void onCrossMovedToPoint(float x, float y, ChartIndicator indicator) {
        // no cross on a still chart
    }

    @Override
    public void onCrossIndexChanged(int index) {
        // no cross on a still chart
    }

    @Override
    public void onPreCloseChanged(int type, Float value) {
        chartLayout.refresh();
    }

    @Override
    public void onChartDataReady(ChartState chartState, ChartOptions chartOptions) {
        if (chartState == null) {
            return;
        }
        chartLayout.setChartData(chartState, Collections.<ChartIndicator>emptyList());
        chartLayout.setTouchEnabled(chartOptions == null || !chartOptions.readOnly);
        if (scale != null) {
            chartLayout.setZoom(scale);
        }
    }

    @Override
    public void onCrossDataUpdated(ChartExport point, TimeZone timeZone, int index, boolean minute) {
        // no cross on a still chart
    }

    @Override
    public void onAlertPriceChanged(String alertType) {
        // no alerts on a post's chart
    }

    @Override
    public void onAlertShown(SingleAlertBean item, Float value, int decimal) {
        // no alerts on a post's chart
    }

    @Override
    public void onIndicatorReplaced(ChartIndicator existed, ChartIndicator item, ChartState<ChartViewModel> chartState) {
        onChartDataReady(chartState, options);
    }

    @Override
    public void setCleanTimeVisible(boolean visible) {
        // a still chart shows no countdown
    }

    @Override
    public void setCleanTimeValue(String countdownText) {
        // a still chart shows no countdown
    }

    @Override
    public void onScrollToIndex(int index) {
        chartLayout.setHighlightIndex(index, true);
    }

    @Override
    public String getSellTips() {
        return getContext().getResources().getString(R.string.SQ_NRCJ_YKFX_032);
    }

    @Override
    public String getBuyTips() {
        return getContext().getResources().getString(R.string.SQ_NRCJ_YKFX_031);
    }

    @Override
    public int[] getDataLowAndHigh() {
        return new int[]{lowX, highX};
    }

    /**
     * Loads the bars of the container's period for the bound ticker: one model, up to the
     * container's end time (0: the latest).
     */
    private class SharePresenter extends BaseShareChartPresenter<TradeShareContainerLayout> {

        @Override
        protected int getChartType() {
            return options == null ? 0 : options.scene;
        }

        private String loadedTickerId;

        /** The drawings of the paint data as the chart draws them. */
        PaintingViewModel toPainting(ChartParams paintData) {
            return loadChartData(paintData);
        }

        @Override
        protected void prepareChart() {
            String tickerId = tickerInfo2 == null ? null : tickerInfo2.tickerId;
            if (!TextUtils.equals(tickerId, loadedTickerId)) {
                clearChartModels();
                loadedTickerId = tickerId;
            }
            drawingIntervalType = period;
            BaseShareUsChartModel model = getCurrentModel();
            if (model == null) {
                model = createChartModel(period, period);
                model.register(this);
                setChartModel(period, model);
            }
            model.loadChart(period, false, period, endTime);
        }
    }
}

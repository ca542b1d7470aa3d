/*
 * Drives a compact intraday mini chart for one ticker: it picks a period, builds and registers a
 * chart model for it, and turns the model's load results into view updates. setTickerWithFlags
 * stores the ticker and clears the models, so the next setChartInterval or loadChart builds a new
 * model. onLoadFinish then receives that model's results, drops any that belong to another period,
 * overlays buy/sell markers from cached orders and shows the state. configureChart strips the
 * chart down to a simple, non-scaling line with no overlays, and refreshChartBindings rebuilds the
 * ChartData with touch handling and the indicators in indicatorIds.
 */
package com.talvidor.commonmodule.ticker.chart.daytime;

import android.content.Context;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.BaseMiniChartPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartObjectCache;
import com.talvidor.commonmodule.ticker.chart.common.color.TradeChartConverter;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.TradeMarkerHelper;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.commonmodule.ticker.chart.trade.indicator.IndicatorSettings;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart2.ChartTouchEvent;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.chart2.BuySellRecord;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DayTimeChartPresenter extends BaseMiniChartPresenter<DayTimeChartInfoLayout> {

    /**
     * Hooks that take over tap handling; each returned boolean is handed back as the tap result in
     * place of the base class behaviour.
     */
    public interface ChartActionListener {
        boolean onSymbolClick(String symbol);
        boolean onUrlClick(String url);
        boolean onPositionClick(Position position);
    }

    /**
     * Start of the time range given to each new model in setChartInterval, so it has to be set
     * before a period is selected or the previous value is used.
     */
    private long startTime;

    private ChartActionListener chartListener;

    /**
     * Decides whether the stored indicator type is put into indicatorIds when the ticker changes
     * or the marks are toggled.
     */
    private boolean showTradeMarks;
    /**
     * Set when a new period's model is built, so the first successful load for it reads the order
     * list from ChartObjectCache; later loads reuse orderList as it is.
     */
    private boolean pendingLoad;
    private boolean forceReload;
    private int dataType;
    private List<BuySellRecord> orderList;
    private ChartSelectListener crossHairListener;

    @Override
    public void setTickerWithFlags(TickerKey ticker, boolean useTimeShare, boolean isRealtime) {
        // The realtime flag doubles as the trade-marks switch and is also passed on to the base
        // setTicker.
        showTradeMarks = isRealtime;
        forceReload = false;
        super.setTicker(ticker, useTimeShare, showTradeMarks, true, false);
        // Models are cleared and chartIntervalType is reset to -1, so the next selectPeriod call sees a
        // changed period and builds a fresh model.
        clearModels();
        chartIntervalType = -1;
    }

    @Override
    public void onTickerChanged(TickerKey ticker) {
        // Resets the indicator list to at most one entry, the persisted indicator type, and adds
        // it only when trade marks are on; a null list is left alone.
        if (indicatorIds != null) {
            indicatorIds.clear();
            if (showTradeMarks) {
                indicatorIds.add(IndicatorSettings.getIndicatorType());
            }
        }
    }

    @Override
    protected int getChartStyle() {
        return 0;
    }


    @Override
    public void loadChart(int period, boolean forceQuery) {
        setChartInterval(period, forceQuery);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setChartInterval(int period, boolean forceQuery) {
        super.setChartInterval(period, forceQuery);
        if (chartIntervalType != period) {
            this.pendingLoad = true;
            dataType = 501;
            // chartIntervalType is updated before the model is created because onLoadFinish
            // discards results whose chart type does not match it.
            chartIntervalType = period;
            requestType = chartIntervalType;
            if (getView() != null) {
                getView().setMagicCurrentTabByType(chartIntervalType);
                getView().updateSelectedChartTitle();
            }
            BaseMiniUsChartModel model = createChartModel(chartIntervalType, dataType);
            // Registering makes this presenter the receiver of the model's onLoadFinish callbacks.
            model.register(this);

            chartModels.put(chartIntervalType, model);
            model.setChartIndex(requestType);
            model.setTimeRange(true, startTime);
            resetTouchStates();

            // Data mode is 1 when the feature settings report a non-zero grid column count,
            // otherwise 0.
            model.setDataMode(featureSettings.getGridColumns() != 0 ? 1 : 0);
            Float preClose = null;
            // The raw List cast picks the List overload of setCumulativeFactors for the null argument.
            model.setCumulativeFactors((List) null);

            // Cumulative adjustment follows an A/B flag, with true passed as the fallback value.
            boolean adjust = ABTestManager.getInstance().getBooleanValue("key_chart_adjustment_setting", true);
            model.setCumulativeEnabled(adjust);

            // The type returned by resumeChart drives the view's state display, and preClose comes
            // from the model's ChartViewModel when the state has one, else it stays null.
            int type = model.resumeChart();
            ChartView view = getView();
            // Without a view, the model stays stored in chartModels but is not made the current
            // model.
            if (view == null) {
                return;
            }
            view.updateChartState(type, model.getChartState() instanceof ChartState && model.getChartState().getModel() != null
                    ? ((ChartViewModel) model.getChartState().getModel()).getPreClose() : preClose);
            setCurrentModel(chartIntervalType, model);
        }
    }

    @Override
    public void onLoadFinish(
            BaseModel model,
            int errCode,
            String errMsg,
            boolean isCache,
            boolean afterCache,
            boolean isAllData
    ) {
        DayTimeChartInfoLayout infoLayout = getView();
        if (infoLayout == null) {
            return;
        }
        // lastRefreshTime moves only when afterCache is false.
        if (!afterCache) {
            lastRefreshTime = System.currentTimeMillis();
        }
        if (model instanceof BaseMiniUsChartModel) {
            BaseMiniUsChartModel usModel = (BaseMiniUsChartModel) model;
            // Results from a model of another period are dropped, e.g. a late response for period
            // 1 that arrives after switching to period 2.
            if (usModel.getChartType() != chartIntervalType) {
                return;
            }
            updateCleanTime(usModel.getCleanTime(), usModel.getCleanDuration());
            Float preClose = null;
            if (usModel.getChartState() != null && usModel.getChartState().getModel() != null) {
                preClose = ((ChartViewModel) usModel.getChartState().getModel()).getPreClose();
            }
            // An error updates the state right away, while a success updates it 60 ms after the
            // chart is shown.
            if (errCode != 0) {
                infoLayout.updateChartState(errCode, preClose);
            } else {
                ChartState newState = usModel.getChartState();
                if (newState != null) {
                    if (pendingLoad) {
                        pendingLoad = false;
                        // The order list comes from the cache entry under its currentKey, or is
                        // null when there is no such entry.
                        orderList = ChartObjectCache.getInstance()
                                .get(ChartObjectCache.getInstance().currentKey) != null
                                ? ChartObjectCache.getInstance()
                                .get(ChartObjectCache.getInstance().currentKey).getOrderList() : null;
                    }
                    // Markers are added to the view's buy and sell tip lists only when there are
                    // orders, using the chart's original data and the time zone from the touch
                    // config.
                    if (!CollectionUtils.isEmpty(orderList)) {
                        TradeMarkerHelper.addBuySellMarkers(
                                getView().getBuyTips(),
                                getView().getSellTips(),
                                chartIntervalType,
                                ((ChartViewModel) newState.getModel()).getOriginData(),
                                orderList,
                                newState.getTouchIndex().getTimeZone(),
                                false,
                                true
                        );
                    }
                    showChart(newState, false);
                }
                // Copied into a local that is never reassigned so the anonymous Runnable can
                // capture it.
                Float finalPreClose = preClose;
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        infoLayout.updateChartState(errCode, finalPreClose);
                    }
                }, 60L);
            }
        }
    }

    public void setShowTradeMarks(boolean show) {
        // Acts only on a real change; with no view attached the flag changes but indicatorIds is
        // not rebuilt until the next ticker change.
        if (show != showTradeMarks) {
            showTradeMarks = show;
            if (getView() != null) {
                indicatorIds.clear();
                if (showTradeMarks) {
                    indicatorIds.add(IndicatorSettings.getIndicatorType());
                }
                applyIndicators(indicatorIds);
            }
        }
    }

    @Override
    public void replaceSubIndicator(int id, ChartIndicator indicator) {
        indicatorIds.clear();
        indicatorIds.add(id);
        IndicatorSettings.setIndicatorType(id);
        applyIndicators(indicatorIds);
    }

    /**
     * Returns the selected period. This is -1 after setTickerWithFlags until a period is selected.
     */
    public int refreshBuySellTips() {
        return chartIntervalType;
    }

    @Override
    protected void configureChart(ChartState<ChartViewModel> state, boolean applyIndicator, boolean forceApi) {
        // The base configuration runs first so the overrides below take effect.
        super.configureChart(state, applyIndicator, forceApi);
        // Hides every overlay and turns on mini and simple mode with scaling off, leaving a bare
        // price line; this is skipped when there is no state or touch config.
        if (state != null && state.getTouchIndex() != null) {
            ChartConfig userConfig = state.getTouchIndex();
            state.getModel().setChangeRatio(false);
            userConfig.setShowCostLine(false);
            userConfig.setShowAlertLine(false);
            userConfig.setShowOrderLine(false);
            userConfig.setShowVolume(false);
            userConfig.setShowMainIndicator(false);
            userConfig.setShowSubIndicator(false);
            userConfig.setShowEarnings(false);
            userConfig.setShowDividends(false);
            userConfig.setShowSplits(false);
            userConfig.setShowNews(false);
            userConfig.setShowDrawings(false);
            userConfig.setShowHighLow(false);
            userConfig.setShowAveragePrice(false);
            userConfig.setShowCostLine(false);
            userConfig.setShowPositionLine(false);
            userConfig.setShowMarkers(false);
            userConfig.setShowLegend(false);
            userConfig.setMiniChart(true);
            userConfig.setExtraLines((List) null);
            userConfig.setShowGrid(false);
            userConfig.setScaleEnabled(false);
            userConfig.setSimpleMode(true);
        }
        // The current model is rebound only when this.tickerKey is set.
        if (this.tickerKey != null) {
            // Re-applies the current model for the current period and refreshes the title shown
            // for it.
            setCurrentModel(chartIntervalType, getCurrentModel());
            if (getView() != null) {
                getView().updateSelectedChartTitle();
            }
        }
    }

    @Override
    protected void refreshChartBindings() {
        // A fresh ChartData is built on each call, so flags and indicators never carry over from
        // the previous binding.
        chartData = new ChartData();
        ChartTouchContext mTouchContext = new ChartTouchContext();
        // Touch is supported unless the presenter is display-only.
        mTouchContext.supported = !isDisplayOnly;
        mTouchContext.gestureListener = touchListener;
        mTouchContext.floatViewCallback = floatViewCallback;
        // This must run before the next line because it creates the crossHairListener that is
        // assigned there.
        onOptionUpdated();
        mTouchContext.selectListener = crossHairListener;
        mTouchContext.cutDataIng = isDataStale;
        chartData.touchContext = mTouchContext;
        // feature bits of the chart
        if (!this.tickerKey.isCrypto()) {
            chartData.flags += 16;
        }
        boolean supportLongPress = ChartTipHelper.getInstance().isTipEnabled();
        chartData.flags += supportLongPress ? 8 : 0;
        chartData.flags += 2;
        chartData.flags++;
        chartData.setChartType(2);
        chartData.setLayoutMode(ChartConfigManager.getInstance().getColorConfig());

        List<ChartIndicator> chartIndicators = new ArrayList<>();
        // One indicator item is created per id in indicatorIds, in list order.
        for (Integer mainId : indicatorIds) {
            chartIndicators.add(UsChartUtil.createIndicatorItem(mainId));
        }
        chartData.setIndicators(chartIndicators);
        DayTimeChartInfoLayout view = getView();
        if (view != null) {
            view.showChartWithIndex(chartData, 2);
        }
    }

    @Override
    protected boolean onSymbolTap(String symbol, Context context) {
        // When a listener is set, it fully replaces the base behaviour for these taps.
        if (chartListener != null) {
            return chartListener.onSymbolClick(symbol);
        }
        return super.onSymbolTap(symbol, context);
    }

    @Override
    protected boolean onSymbolTrade(String url, Context context) {
        if (chartListener != null) {
            return chartListener.onUrlClick(url);
        }
        return super.onSymbolTrade(url, context);
    }

    @Override
    protected boolean onHoldingTap(ChartTouchEvent event, Context context) {
        if (chartListener != null) {
            // The touched position is converted to a trade Position before it reaches the
            // listener.
            return chartListener.onPositionClick(TradeChartConverter.toTradeHolding(event.position));
        }
        return super.onHoldingTap(event, context);
    }

    public void setChartListener(ChartActionListener chartListener) {
        this.chartListener = chartListener;
    }

    private ChartGestureListener touchListener = new ChartGestureListener() {
        @Override
        public void onChartClick(ChartExport chart, float x, float y) {
            DayTimeChartInfoLayout view = getView();
            if (view != null) {
                // The tap coordinates are truncated to int before the tip is shown.
                view.onShowChartTip(chart, (int) x, (int) y);
            }
        }
    };

    /**
     * Creates a new crossHairListener on each call. Only selection events are forwarded, passing
     * the crosshair data to the view; scroll, drag and touch state changes are ignored.
     */
    private void onOptionUpdated() {
        crossHairListener = new ChartSelectListener() {
            @Override
            public void onSelect(int index, int dataIdex, TouchTrackingData data, Map<String, Float> valueMap) {
                if (getView() == null) {
                    return;
                }
                getView().updateCrossInfo(data);
            }

            @Override
            public void onScrollStateChanged(boolean isVisible) {

            }

            @Override
            public void onDragStateChanged(boolean isVisible) {

            }

            @Override
            public void onTouchStateChanged(boolean isVisible) {

            }
        };
    }
}

/*
 * Drives the compact trade chart. It picks an interval, keeps one chart model per interval in
 * chartModels, and renders whichever model finishes loading for the current interval.
 * setChartInterval decides the request type and style, persists the interval, then creates or
 * resumes that interval's model; onLoadFinish later receives the model's result and shows either
 * the chart or its error. The sub-indicator list holds at most one id, read from or written to
 * IndicatorSettings, and refreshChartBindings turns that list into ChartData indicators. Symbol
 * and holding taps go to PresenterCallback when one is set, and otherwise to the base presenter.
 */
package com.talvidor.commonmodule.ticker.chart.trade.presenter;

import android.content.Context;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.BaseMiniChartPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.TooltipItem;
import com.talvidor.commonmodule.ticker.chart.common.color.TradeChartConverter;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.commonmodule.ticker.chart.trade.TradeMagicChartInfoLayout;
import com.talvidor.commonmodule.ticker.chart.trade.indicator.IndicatorSettings;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart2.ChartTouchEvent;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.v3.listener.ChartGestureListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TradeMagicChartPresenter extends BaseMiniChartPresenter<TradeMagicChartInfoLayout> {
    /**
     * Whether a sub-indicator is shown; it decides whether indicatorIds is filled and how tall the
     * view's content area is.
     */
    protected boolean indicatorEnabled;
    protected boolean talvidorMode;

    @Override
    public void setTickerWithFlags(TickerKey tickerKey, boolean isIndex, boolean indTypeSetting) {
        indicatorEnabled = indTypeSetting;
        talvidorMode = false;
        super.setTicker(tickerKey, isIndex, indicatorEnabled, true, false);
        clearModels();
        // -1 forces the next setChartInterval past its same-interval check, so the new ticker's
        // model is created or resumed even for the interval shown before.
        chartIntervalType = -1;
    }

    @Override
    protected void loadIndicatorIds(TickerKey tickerKey) {
        if (indicatorIds == null) {
            return;
        }
        // With the flag off the list ends up empty; with it on the list holds only the stored id,
        // or 6000 if none was saved.
        indicatorIds.clear();
        if (indicatorEnabled) {
            indicatorIds.add(IndicatorSettings.getIndicatorType());
        }
    }

    @Override
    public void loadChart(int chartType, boolean reset) {
        setChartInterval(chartType, reset);
    }

    @Override
    public void setChartInterval(int chartType, boolean manualSwitch) {
        // super runs before the same-interval check, so it still runs when the interval is
        // unchanged.
        super.setChartInterval(chartType, manualSwitch);
        if (chartIntervalType == chartType) {
            return;
        }

        // Intraday and multi-day intraday intervals request by their own type with style 501.
        // Every other interval uses requestType -1 with style 503.
        if (PeriodTypeUtils.isIntraday(chartType) || PeriodTypeUtils.isMultiDayIntraday(chartType)) {
            requestType = chartType;
            chartIntervalType = chartType;
            chartStyle = 501;
        } else {
            chartIntervalType = chartType;
            requestType = -1;
            chartStyle = 503;
        }
        // The saved range is read back by configureChart through loadTradeMagicTimeRange.
        ChartUtils.saveTradeMagicTimeRange(chartType);
        if (getView() != null) {
            getView().setMagicCurrentTabByType(chartIntervalType);
            getView().updateIndicatorText();
        }
        // Models are cached per interval and registered once, so switching back to an interval
        // reuses its model instead of creating a new one.
        BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
        if (model == null) {
            model = createChartModel(chartIntervalType, chartStyle);
            model.register(this);
            chartModels.put(chartIntervalType, model);
        }
        model.setChartIndex(requestType);
        resetTouchStates();
        int displayIndex = model.resumeChart();
        TradeMagicChartInfoLayout view = getView();
        if (view == null) {
            return;
        }
        // The previous close is passed only when the state is a ChartState that has a model;
        // otherwise null is passed.
        view.updateChartState(displayIndex, (model.getChartState() instanceof ChartState) && model.getChartState().getModel() != null ? ((ChartViewModel) model.getChartState().getModel()).getPreClose() : null);
        setCurrentModel(chartIntervalType, model);
    }

    @Override
    public void onLoadFinish(final BaseModel model, final int errorCode, String errorMessage, boolean isLoadMore, boolean isCacheLoad, boolean hasMore) {
        final TradeMagicChartInfoLayout view = getView();
        if (view == null) {
            return;
        }
        // Only non-cache loads update lastRefreshTime.
        if (!isCacheLoad) {
            lastRefreshTime = System.currentTimeMillis();
        }
        if (model instanceof BaseMiniUsChartModel) {
            BaseMiniUsChartModel chartModel = (BaseMiniUsChartModel) model;
            // Drops results from models of other intervals, for example a late response for a
            // previously selected interval after the user switched tabs.
            if (chartModel.getChartType() != chartIntervalType) {
                return;
            }
            updateCleanTime(chartModel.getCleanTime(), chartModel.getCleanDuration());
            final Float prevClose = (chartModel.getChartState() == null || chartModel.getChartState().getModel() == null) ? null : ((ChartViewModel) chartModel.getChartState().getModel()).getPreClose();
            // Errors update the view at once. On success the chart is drawn first, and the state
            // update is posted 60 ms later.
            if (errorCode != 0) {
                view.updateChartState(errorCode, prevClose);
            } else {
                ChartState wrapper = chartModel.getChartState();
                if (wrapper != null) {
                    String timeWindow = ResourceKt.getFormattedString(UsChartUtil.getCycleTitleRes(chartModel.getChartType()), new Object[0]);
                    EventBus.getDefault().post(new TooltipItem(chartModel.getSpannedSummary(), this.tickerKey, chartModel.getPreviousClose(), chartModel.getPriceOverride(), timeWindow));
                    // True only when requestType is non-negative; the non-intraday branch of
                    // setChartInterval sets it to -1, so those intervals pass false.
                    boolean isIndicator = requestType >= 0;
                    getView().setContentHeight(indicatorEnabled);
                    applyModel(chartModel);
                    showChart(wrapper, isIndicator);
                }
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.updateChartState(errorCode, prevClose);
                    }
                }, 60);
            }
        }
    }

    public void setIndicatorEnabled(boolean enabled) {
        // An unchanged flag is a no-op. Without a view only the flag changes, and indicatorIds
        // keeps its old content.
        if (enabled == indicatorEnabled) {
            return;
        }
        indicatorEnabled = enabled;
        if (getView() != null) {
            indicatorIds.clear();
            if (indicatorEnabled) {
                indicatorIds.add(IndicatorSettings.getIndicatorType());
            }
            applyIndicators(indicatorIds);
        }
    }

    @Override
    public void replaceSubIndicator(int indicatorId, ChartIndicator dataItem) {
        // Replaces the list rather than appending to it, keeping at most one sub-indicator. It
        // also stores the id so that it is restored later.
        indicatorIds.clear();
        indicatorIds.add(indicatorId);

        IndicatorSettings.setIndicatorType(indicatorId);
        applyIndicators(indicatorIds);
    }

    public int refreshBuySellTips() {
        return chartIntervalType;
    }

    @Override
    protected void configureChart(ChartState<ChartViewModel> wrapper, boolean isIndicator, boolean isStyle) {
        super.configureChart(wrapper, isIndicator, isStyle);
        // Puts the touch overlay in simple mode, with the pre-close, extended-hours and average
        // lines hidden.
        if (wrapper != null && wrapper.getTouchIndex() != null) {
            wrapper.getTouchIndex().setShowPreCloseLine(false);
            wrapper.getTouchIndex().setShowExtendedHours(false);
            wrapper.getTouchIndex().setShowAverageLine(false);
            wrapper.getTouchIndex().setSimpleMode(true);
        }
        if (this.tickerKey != null) {
            // Reapplies the last saved interval; because setChartInterval saves that same value,
            // the chosen range persists across charts.
            int type = ChartUtils.loadTradeMagicTimeRange();
            setChartInterval(type, isManualSwitch());
            if (getView() != null) {
                getView().setMagicCurrentTabByType(type);
                getView().updateIndicatorText();
            }
        }
    }

    @Override
    protected void refreshChartBindings() {
        // A new ChartData is built on each call, so the += steps below start from a fresh object
        // rather than adding onto the previous call's flags.
        chartData = new ChartData();
        ChartTouchContext touchContext = new ChartTouchContext();
        touchContext.supported = !isDisplayOnly;
        touchContext.gestureListener = chartListener;
        touchContext.indicatorClickListener = indicatorClickListener;
        touchContext.selectListener = chartSelectListener;
        touchContext.cutDataIng = isDataStale;
        chartData.touchContext = touchContext;
        // this.tickerKey must be non-null here. Each term adds a distinct value, e.g. non-crypto
        // with tips on adds 16+8+2+1 = 27, and crypto with tips off adds 2+1 = 3.
        if (!this.tickerKey.isCrypto())
            chartData.flags += 16;
        chartData.flags += ChartTipHelper.getInstance().isTipEnabled() ? 8 : 0;
        chartData.flags += 2;
        chartData.flags++;

        chartData.setChartType(2);
        chartData.setLayoutMode(ChartConfigManager.getInstance().getLayoutMode());

        List<ChartIndicator> indicatorList = new ArrayList<>();
        // Creates one ChartIndicator per stored id; with indicators off the list is empty.
        for (Integer id : indicatorIds) {
            indicatorList.add(UsChartUtil.createIndicatorItem(id));
        }
        chartData.setIndicators(indicatorList);

        TradeMagicChartInfoLayout view = getView();
        if(view!=null){
            view.showChartWithIndex(chartData, 2);
        }
    }

    private ChartGestureListener chartListener = new ChartGestureListener() {
        @Override
        public void onChartClick(ChartExport export, float x, float y) {
            TradeMagicChartInfoLayout view = getView();
            if (view != null) {
                // Tap coordinates are truncated to int for the marker position.
                view.showMarkerView(export, (int) x, (int) y);
            }
        }
    };
    private PresenterCallback callback;

    @Override
    protected boolean onSymbolTap(String link, Context context) {
        // When a callback is set it fully replaces the base handling, and its return value is
        // passed through.
        if (callback != null) return callback.onLinkClick(link);
        else return super.onSymbolTap(link, context);
    }

    @Override
    protected boolean onSymbolTrade(String link, Context context) {
        if (callback != null) return callback.onLinkLongPress(link);
        else return super.onSymbolTrade(link, context);
    }

    @Override
    protected boolean onHoldingTap(ChartTouchEvent event, Context context) {
        if (callback != null) {
            // The event's position is converted to a trade Position before it is handed to the
            // callback.
            Position position = TradeChartConverter.toTradeHolding(event.position);
            return callback.onTradeAction(position);
        } else return super.onHoldingTap(event, context);
    }

    public void setCallback(PresenterCallback callback) {
        this.callback = callback;
    }

    public interface PresenterCallback {
        boolean onTradeAction(Position position);

        boolean onLinkClick(String value);

        boolean onLinkLongPress(String link);
    }

    @Override
    protected int getChartStyle() {
        return 17;
    }
}

/*
 * Drives the small US-style chart. It picks and applies the chart interval, keeps one chart model
 * per interval type in chartModels, and pushes touch settings and chart state into the attached
 * UsMiniChartLayout. bindTicker and notifyIndicatorChange both go through selectChartType, which
 * may fall back to interval 311 and then calls setChartInterval. That method resets state on a
 * real interval change, syncs ChartConfigManager, reuses, refreshes or recreates the model, and
 * finally rebuilds the chart bindings. A marker click can set suppressNextClick so the plain click
 * listener skips its next call, and onTickerChanged may park one model in cachedModel, which
 * detachView destroys.
 */
package com.talvidor.ticker.chart.minichart.normal;

import android.view.View;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.BaseMiniChartPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.financechats.event.OnChartClickListener;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.event.ChartEventHelper;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart2.SecondKSupport;

import java.util.List;

/**
 * 美股图表
 */
public class UsMiniChartPresenter extends BaseMiniChartPresenter<UsMiniChartLayout> {
    /**
     * Model parked by onTickerChanged when the current model's type is 101; it is unregistered and
     * kept outside chartModels while parked, and destroyed in detachView.
     */
    private BaseMiniUsChartModel cachedModel;

    /**
     * Forwards day-time guide events from the chart touch layer to the layout; both callbacks do
     * nothing while getView() returns null.
     */
    private ChartTouchContext.DayTimeListener chartEventListener = new ChartTouchContext.DayTimeListener() {

        @Override
        public void onDayTimeShow(BaseCombinedChartView view, int what, int arg) {
            if (getView() != null) {
                getView().showDayTimeGuide(view, what, arg);
            }
        }

        @Override
        public void onDayTimeTracking(boolean touchEvent) {
            if (getView() != null) {
                getView().dismissGuidePopup(touchEvent);

            }
        }
    };

    /**
     * Stores the ticker, passing a flag that is true when paperId is non-empty, records the style
     * in chartStyle and returns the interval selectChartType actually applied, which can differ
     * from the requested one.
     */
    public int bindTicker(TickerData bindTicker, int chartType) {
        setTickerWithFlags(bindTicker.tickerKey, !CollectionUtils.isEmpty(bindTicker.paperId), true);

        this.chartStyle = chartType;

        return selectChartType(this.tickerKey, chartType, false);
    }

    /**
     * Resolves the primary chart type, applies it through setChartInterval and returns it, so
     * callers learn about any fallback.
     */
    public int selectChartType(TickerKey tickerKey, int chartType, boolean result) {
        // ChartHelper maps the requested type to the primary US interval, which the checks below
        // may still replace.
        int primaryChartType = ChartHelper.getUsPrimaryChartType(tickerKey, chartType);

        // second-level periods are not available here: fall back
        if ((!AccountUtils.checkLoggedIn(false)
            && tickerKey != null
            && PeriodTypeUtils.isGroup600(primaryChartType))
            || (tickerKey != null && PeriodTypeUtils.isGroup600(primaryChartType)
                && !SecondKSupport.isSecondKSupported(tickerKey.getExchangeCode()))) {

            // Example: a 600-group type for a logged-out user, or on an exchange where
            // SecondKSupport returns false, becomes 311; a null tickerKey never triggers this
            // fallback because both branches require it.
            primaryChartType = 311;
        }

        // Checked after the fallback, so the report reflects the type actually applied.
        if (PeriodTypeUtils.isGroup600(primaryChartType)) {
            TalvidorReportManager.reportPageWithExtra(
                "Stock_chart_K_small", "", (ReportParams) null
            );
        }

        // result is passed on as loadPreData.
        setChartInterval(primaryChartType, result);

        return primaryChartType;
    }

    @Override
    public void loadChart(int chartType, boolean result) {
        // Applies the type directly, without the login and exchange fallback of selectChartType.
        setChartInterval(chartType, result);
    }

    /**
     * A click on a marker other than MiniBuySellMarker opens the export popup at the touch point;
     * no marker or a MiniBuySellMarker shows the buy/sell list. Markers that are also not
     * UsChartEvent set suppressNextClick so clickListener ignores its next call.
     */
    private ChartGestureListener itemClickListener = new ChartGestureListener() {

        @Override
        public void onChartClick(ChartExport chart, float x, float y) {
            final UsMiniChartLayout chartView = getView();
            if (chartView != null) {
                if (chart.getMarker() != null
                    && !(chart.getMarker() instanceof MiniBuySellMarker)) {
                    if (!(chart.getMarker() instanceof UsChartEvent)) {
                        suppressNextClick = true;
                    }

                    // The int casts truncate x and y toward zero.
                    chartView.showExport(chart, (int) (x), (int) (y));
                } else {
                    getView().showBuySellList(chart);
                }
            }
        }
    };

    /**
     * One-shot flag set by itemClickListener and cleared by clickListener on its next call.
     */
    private boolean suppressNextClick;
    private OnChartClickListener clickListener = new OnChartClickListener() {

        @Override
        public void onClick(int x, int y) {
            // Clearing the flag here means exactly one click is skipped per set.
            if (suppressNextClick) {
                suppressNextClick = false;
                return;
            }
            refreshBuySellTips();
        }
    };

    /**
     * Synchronized because it rewrites the interval, request type, panel state and model map. It
     * returns at once without a ticker, and once the view is gone it returns only after the model
     * has already been switched.
     */
    @Override
    public synchronized void setChartInterval(int chartType, boolean loadPreData) {
        if (this.tickerKey == null) {
            return;
        }
        // Adjustment factors carried from the outgoing interval's model into the new one via
        // setCumulativeFactors below; stays null when the interval does not change.
        List factorData = null;
        if (chartType != chartIntervalType) {
            isScrolledLeft = false;
            lastDataSize = 0;
            if (getView() != null) {
                getView().resetChart();
            }

            // chartIntervalType still holds the previous interval here, so this is the outgoing
            // model.
            BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
            if (model != null) {
                factorData = model.getCumulativeFactors();
                model.resetState();
            }
        }


        if (PeriodTypeUtils.isGroup600(chartType)) {
            TalvidorReportManager.reportPageWithExtra(
                "Stock_chart_K", "K_second", (ReportParams) null
            );
        }

        // -1 counts as no previous interval, so a first load straight into a 600-group type also
        // takes this branch and clears isChartLoaded.
        if ((chartIntervalType == -1 || !PeriodTypeUtils.isGroup600(chartIntervalType))
            && PeriodTypeUtils.isGroup600(chartType)) {
            // switching into second-level periods
            panelState = 1;
            applyPanelState();
            isChartLoaded = false;

        } else if (PeriodTypeUtils.isGroup600(chartIntervalType)
            && !PeriodTypeUtils.isGroup600(chartType)) {

            // Leaving the 600 group sets panel state 2; moving between two intervals of the same
            // kind leaves panelState as it was.
            panelState = 2;
            applyPanelState();
        }

        super.setChartInterval(chartType, loadPreData);

        if (getView() != null) {
            getView().resetUnsupportedStyle(chartType);
        }

        // Style 507 is swapped for 503 on 600-group types, before the line-style check below sees
        // it.
        if (PeriodTypeUtils.isGroup600(chartType) && chartStyle == 507) {
            chartStyle = 503;
        }

        // Line styles use the interval as both requestType and config key; other styles do so only
        // for 104 and 103, passing -1 otherwise. Example: chartType 104 gives requestType 104 and
        // key 104, while 200 gives -1 for both.
        if (ChartCalc.isLineStyle(chartStyle)) {
            requestType = chartType;

            chartIntervalType = chartType;
            ChartConfigManager.getInstance().setLinkedInterval(chartIntervalType, ChartIntervalUtil.chartCodeToName(
                UsChartUtil.normalizeChartType(chartType)));

            ChartConfigManager.getInstance().setInterval(chartIntervalType, ChartIntervalUtil.chartCodeToName(
                UsChartUtil.normalizeChartType(chartType)));
        } else {
            chartIntervalType = chartType;

            if (chartType == 104 || chartType == 103) {
                requestType = chartType;
            } else {
                requestType = -1;
            }

            ChartConfigManager.getInstance().setLinkedInterval(
                (chartType == 104 || chartType == 103) ? chartIntervalType : -1,
                ChartIntervalUtil.chartCodeToName(
                    UsChartUtil.normalizeChartType(chartType)));

            ChartConfigManager.getInstance().setInterval(
                (chartType == 104 || chartType == 103) ? chartIntervalType : -1,
                ChartIntervalUtil.chartCodeToName(
                    UsChartUtil.normalizeChartType(chartType)));
        }

        // Looks up the model for the new interval: creates and registers one when absent, repaints
        // from cache when its type matches and it holds data, otherwise destroys, unregisters and
        // replaces it.
        BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
        if (model == null) {
            model = createChartModel(chartIntervalType, chartStyle);
            model.register(this);
            chartModels.put(chartIntervalType, model);
        } else if (chartIntervalType == model.getChartType() && model.getDataCount() != 0) {
            // 不是第一次请求，则触发有缓存数据的界面渲染
            model.refreshChart();
        } else {
            model.destroy();
            model.unRegister(this);
            model = createChartModel(chartIntervalType, chartStyle);
            model.register(this);
            chartModels.put(chartIntervalType, model);
        }

        // Uses 5 when featureSettings is null.
        model.updateChartType(featureSettings != null ? featureSettings.getSecondRefreshTimes() : 5,
            chartIntervalType);
        // requestType is -1 for non-line styles other than 104 and 103.
        model.setChartIndex(requestType);

        // Crypto tickers use their region's time zone, except for intervals in the 301 and 200
        // groups.
        if (this.tickerKey.isCrypto() &&
            !(PeriodTypeUtils.isGroup301(chartIntervalType) || PeriodTypeUtils.isGroup200(chartIntervalType))) {
            model.setTimeZone(TimeZoneUtils.getRegionTimeZone(String.valueOf(this.tickerKey.getRegionId())));
        }

        resetTouchStates();
        // Refresh mode is 1 only when featureSettings exists and jumping is enabled, else 0.
        model.setRefreshMode(featureSettings != null && featureSettings.isJumpEnabled() ? 1 : 0);
        model.setCumulativeFactors(factorData);
        // Adjustment is enabled only when chartMode is 0 and the AB flag is true; the flag is
        // read with true as its default.
        boolean adjustPrice = chartMode == 0
            && ABTestManager.getInstance().getBoolean("key_chart_adjustment_setting", true);
        model.setCumulativeEnabled(adjustPrice);

        // The point index returned here is what updateChartState receives below.
        int pointIndex = model.switchPeriod(chartStyle, loadPreData);
        if (BaseApplication.instance.isCnLegacy()) {
            // getAndSet(false) limits the override to 5 to the first call while isFirstLoad is
            // true, and only when isCnLegacy() holds.
            if (isFirstLoad.getAndSet(false)) {
                pointIndex = 5;
            }
        }


        // Model and config changes above take effect even without a view; only the rendering below
        // is skipped.
        UsMiniChartLayout chartView = getView();
        if (chartView == null) {
            return;
        }

        refreshChartBindings();

        // preClose comes from the model's ChartViewModel, or null when the state or its model is
        // missing.
        chartView.updateChartState(pointIndex,
                model.getChartState() != null && model.getChartState().getModel() != null ?
                        ((ChartViewModel) model.getChartState().getModel()).getPreClose() : null);
    }

    public int notifyIndicatorChange(int resultCode) {
        // isSeason is true when old and new styles are both line styles or both not, and it is
        // passed to selectChartType as loadPreData. Example: switching between two non-line styles
        // passes true.
        boolean isSeason = ChartCalc.isLineStyle(chartStyle) == ChartCalc.isLineStyle(resultCode);
        chartStyle = resultCode;
        // 切换更新指标状态显示
        if (getView() != null) {
            getView().getContext();
            ChartEventHelper.notifyChartChanged(getView(), chartStyle);
        }

        return selectChartType(this.tickerKey, chartStyle, isSeason);
    }

    @Override
    public void startChart() {
        // Indicators are reloaded and panel state reapplied before the base start runs.
        reloadIndicatorsFromStore();
        applyPanelState();
        super.startChart();


        // After a resume, the interval in ChartConfigManager is set back to currentChartType if it
        // drifted. The key follows the same rule as setChartInterval.
        if (ChartCalc.isLineStyle(chartStyle)) {
            int index = ChartConfigManager.getInstance().getCurrentChartType();

            if (chartIntervalType != index) {
                ChartConfigManager.getInstance()
                    .setInterval(chartIntervalType, ChartIntervalUtil.chartCodeToName(
                        UsChartUtil.normalizeChartType(chartIntervalType)));
            }
        } else {
            // Non-line styles compare against getIntervalIndex, whereas line styles compare
            // against getCurrentChartType.
            int interval = ChartConfigManager.getInstance().getIntervalIndex();

            if (chartIntervalType != interval) {
                ChartConfigManager.getInstance()
                    .setInterval((chartIntervalType == 104 || chartIntervalType == 103) ? chartIntervalType : -1,
                        ChartIntervalUtil.chartCodeToName(
                            UsChartUtil.normalizeChartType(chartIntervalType)));
            }
        }
    }

    @Override
    protected void configureChart(ChartState<ChartViewModel> state, boolean isCache, boolean init) {
        super.configureChart(state, isCache, init);


        // touchIndex may be null; highlighting is turned on only when it exists.
        if (state.getTouchIndex() != null) {
            state.getTouchIndex().setHighlightEnabled(true);
        }
    }

    @Override
    protected int getChartStyle() {
        return 1;
    }

    @Override
    protected void refreshChartBindings() {
        // A fresh ChartData per call means the flag additions below start over each time. Example:
        // a non-crypto ticker with large tips gets 16 + 8 + 2 + 1 = 27 added.
        chartData = new ChartData();
        float countHeight = ChartUtils.getChartBaseHeight(BaseApplication.instance.getCurrentContext());
        chartData.setChartHeight((int) countHeight);

        // Touch Param.
        ChartTouchContext props = new ChartTouchContext();
        // Touch handling is off when isDisplayOnly is set.
        props.supported = !isDisplayOnly;
        props.clickListener = this.clickListener;
        props.selectListener = chartSelectListener;
        props.gestureListener = this.itemClickListener;
        props.paintingEnabled = enabled;
        props.floatViewCallback = floatViewCallback;
        props.indicatorClickListener = indicatorClickListener;
        props.tradeMultiListener = tradeMultiListener;
        props.alertListener = alertChangeListener;
        props.cutDataIng = isDataStale;
        // marketOpen is true only for a positive marketState.
        props.marketOpen = marketState > 0;
        props.dayTimeListener = chartEventListener;
        chartData.touchContext = props;

        if (!this.tickerKey.isCrypto()) {
            chartData.flags += 16;
        }

        final int mainTipSizeFlag = ChartTipHelper.getInstance().isLargeTipSize() ? 8 : 0;
        chartData.flags += mainTipSizeFlag + 2 + 1;

        chartData.setChartType(1);

        chartData.setLayoutMode(ChartConfigManager.getInstance().getDisplayOption());

        // The final chart type is derived from chartIntervalType through getCycleTitleRes and
        // normalizeChartType.
        chartData.setChartType(UsChartUtil.normalizeChartType(UsChartUtil.getCycleTitleRes(chartIntervalType)));

        final UsMiniChartLayout chartView = getView();
        if (chartView != null) {
            // The index passed is 6 when isCnLegacy() is true, else 2.
            chartView.showChartWithIndex(chartData, BaseApplication.instance.isCnLegacy() ? 6 : 2);
        }
    }

    private void refreshBuySellTips() {
        // A plain chart click that was not suppressed ends here.
        notifyFullScreen();

    }

    @Override
    public void detachView() {
        super.detachView();
        // cachedModel lives outside chartModels, so it is released here separately.
        if (cachedModel != null) {
            cachedModel.destroy();
            cachedModel = null;
        }
    }

    @Override
    public void onTickerChanged(TickerKey tickerKey) {
        final UsMiniChartLayout layout = getView();
        // Without a view it returns before storing the new ticker, so tickerKey keeps the old
        // value.
        if (layout == null) {
            return;
        }

        this.tickerKey = tickerKey;

        int chartType = chartIntervalType;
        // Nothing is rebuilt while no interval has been applied (-1).
        if (chartType != -1) {
            // model is the previously parked model; result is the current interval's model,
            // already removed from chartModels by findFundPerformance.
            BaseMiniUsChartModel model = cachedModel;
            BaseMiniUsChartModel result = findFundPerformance(chartType);
            // A current model of a type other than 101 is destroyed and unregistered unless it is
            // the parked object, and nothing stays parked. A type-101 model is reset, unregistered
            // and parked instead.
            if (result == null || result.getChartType() != 101) {
                if (result != null && result != model) {
                    result.destroy();
                    result.unRegister(this);
                }
                cachedModel = null;
            } else {
                result.resetState();
                result.unRegister(this);
                cachedModel = result;
            }

            clearModels();

            // The kept model is put back only when it belongs to the same ticker id; otherwise
            // setChartInterval creates a new one.
            if (model != null && model.isSymbol(this.tickerKey.tickerId)) {
                model.register(this);
                model.resetState();
                chartModels.put(chartType, model);
            } else if (model != null && model != cachedModel) {
                model.destroy();
            }

            // Rebuilds at the same interval for the new ticker, reusing the model put back above
            // when there is one.
            setChartInterval(chartType, false);
        }
    }

    /**
     * Scans chartModels for the key; the last matching entry is returned and removed from the map,
     * or null is returned when none matches.
     */
    private BaseMiniUsChartModel findFundPerformance(int chartType) {
        BaseMiniUsChartModel model = null;
        int index = -1;

        for (int i = 0; i < chartModels.size(); i++) {
            if (chartType == chartModels.keyAt(i)) {
                model = chartModels.valueAt(i);
                index = i;
            }
        }

        if (index != -1) chartModels.removeAt(index);

        return model;
    }
}

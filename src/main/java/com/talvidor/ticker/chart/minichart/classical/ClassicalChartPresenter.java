/*
 * Runs the classical mini chart. It keeps one chart model per interval type in chartModels,
 * switches between them in setChartInterval, and pushes chart data and touch listeners to the
 * ClassicalChartLayout. loadTicker sets the ticker, applies a default interval and returns it so
 * the layout can select the matching tab. On each interval change the outgoing model is cancelled,
 * its indicator ids move to the incoming model, and the choice is saved through
 * ChartConfigManager. onTickerChanged empties the model map when the ticker changes and may hold
 * one model back in cachedModel, which release() destroys.
 */
package com.talvidor.ticker.chart.minichart.classical;


import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.BaseMiniChartPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.event.OnChartClickListener;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart2.SecondKSupport;

import java.util.List;

public class ClassicalChartPresenter extends BaseMiniChartPresenter<ClassicalChartLayout> {
    /**
     * Holds a type-101 model across ticker changes. It stays unregistered while held here and is
     * not in chartModels.
     */
    private BaseMiniUsChartModel cachedModel;
    /**
     * Set when a long press shows the export view, so that the click arriving after it is
     * swallowed once instead of refreshing the tips.
     */
    private boolean suppressNextClick;
    /**
     * Forwards day-time guide events to the view, and drops them while no view is attached.
     */
    private ChartTouchContext.DayTimeListener touchListener = new ChartTouchContext.DayTimeListener() {
        @Override
        public void onDayTimeShow(BaseCombinedChartView view, int axis, int position) {
            if (getView() != null) {
                getView().showDayTimeGuide(view, axis, position);
            }
        }

        @Override
        public void onDayTimeTracking(boolean show) {
            if (getView() != null) {
                getView().dismissGuidePopup(show);
            }
        }
    };

    private ChartGestureListener longPressListener = new ChartGestureListener() {
        @Override
        public void onLongPress(ChartExport chart, float x, float y) {
            ClassicalChartLayout view = getView();
            if (view != null) {
                // A marker other than MiniBuySellMarker shows the export view and suppresses the
                // next click. No marker, or a buy/sell marker, opens the buy/sell list instead.
                if (chart.getMarker() != null && !(chart.getMarker() instanceof MiniBuySellMarker)) {
                    suppressNextClick = true;
                    view.showExport(chart, (int) x, (int) y);
                }else{
                    getView().showBuySellList(chart);
                }
            }
        }
    };

    private OnChartClickListener clickListener = new OnChartClickListener() {
        @Override
        public void onClick(int x, int y) {
            if (suppressNextClick) {
                suppressNextClick = false;
                return;
            }
            refreshBuySellTips();
        }
    };

    public int loadTicker(TickerData tickerData) {
        // The second flag is true when the ticker data carries a non-empty paperId.
        super.setTickerWithFlags(tickerData.tickerKey, !CollectionUtils.isEmpty(tickerData.paperId), true);
        return isEtfTicker(tickerData.tickerKey);
    }

    /**
     * Takes the default chart type for the key and swaps it for 311 when the default is in group
     * 600 and either no user is logged in or the key's exchange lacks second-K support. A null key
     * never falls back. The type is then applied without a reset and returned.
     */
    public int isEtfTicker(TickerKey tickerKey) {
        int chartType = ChartHelper
                .getDefaultChartType(tickerKey);
        if ((!AccountUtils.checkLoggedIn(false) && tickerKey != null && PeriodTypeUtils.isGroup600(chartType))
                || (tickerKey != null && PeriodTypeUtils.isGroup600(chartType)
                && !SecondKSupport.isSecondKSupported(
                tickerKey.getExchangeCode()))) {
            chartType = 311;
        }
        setChartInterval(chartType, false);
        return chartType;
    }

    @Override
    public void loadChart(int chartType, boolean needReset) {
        setChartInterval(chartType, needReset);
    }

    @Override
    public void setChartInterval(int chartType, boolean needReset) {
        List indicatorList = null;
        BaseMiniUsChartModel model;
        // This runs only on a real type change. It resets the scroll state and data size, saves
        // the outgoing model's indicator ids and cancels that model. Re-selecting the same type
        // skips it and just resumes the model.
        if (chartType != chartIntervalType) {
            isScrolledLeft = false;
            lastDataSize = 0;
            if (getView() != null) {
                getView().resetDayTimeWindowPadding();
            }
            model = chartModels.get(chartIntervalType);
            if (model != null) {
                indicatorList = model.getIndicatorIds();
                model.cancel();
            }
        }

        // Entering group 600 from a non-600 or unset (-1) type sets mode 1. Leaving group 600 sets
        // mode 2. Any other move leaves panelState unchanged.
        if ((chartIntervalType != -1 && PeriodTypeUtils.isGroup600(chartIntervalType)) || !PeriodTypeUtils.isGroup600(chartType)) {
            if (PeriodTypeUtils.isGroup600(chartIntervalType) && !PeriodTypeUtils
                    .isGroup600(chartType)) {
                panelState = 2;
                applyPanelState();
            }
        } else {
            panelState = 1;
            applyPanelState();
        }
        // The base class runs while chartIntervalType still holds the previous type, because the
        // field is updated only below.
        super.setChartInterval(chartType, needReset);
        // Basic and special minute types use themselves as requestType with style 501 and save
        // their own code. All other types use requestType -1 and style 503 and save -1, although
        // the name is still taken from the type.
        if (PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isMinuteSpecial(chartType)) {
            chartIntervalType = chartType;
            requestType = chartType;
            chartStyle = 501;
            ChartConfigManager.getInstance()
                    .saveSelectedChart(chartType,
                            ChartIntervalUtil.chartCodeToName(
                                    UsChartUtil.normalizeChartType(chartType)));
            ChartConfigManager.getInstance()
                    .saveLastChart(chartType,
                            ChartIntervalUtil.chartCodeToName(
                                    UsChartUtil.normalizeChartType(chartType)));
        } else {
            chartIntervalType = chartType;
            requestType = -1;
            chartStyle = 503;
            ChartConfigManager.getInstance()
                    .saveSelectedChart(-1, ChartIntervalUtil
                            .chartCodeToName(UsChartUtil.normalizeChartType(chartType)));
            ChartConfigManager.getInstance()
                    .saveLastChart(-1, ChartIntervalUtil
                            .chartCodeToName(UsChartUtil.normalizeChartType(chartType)));
        }
        // A missing model is created with the style chosen above, registered and stored. An
        // existing one is resumed.
        model = chartModels.get(chartIntervalType);
        if (model == null) {
            model = createChartModel(chartIntervalType, chartStyle);
            model.register(this);
            chartModels.put(chartIntervalType, model);
        } else {
            model.resume();
        }
        model.setChartIndex(requestType);
        resetTouchStates();
        // Refresh mode is 1 when jumping is enabled, and 0 otherwise.
        model.setRefreshMode(featureSettings.isJumpEnabled() ? 1 : 0);
        // Only an outgoing model's indicators are carried over; a model that comes first keeps the ones it was made with.
        if (indicatorList != null) {
            model.setIndicatorIds(indicatorList);
        }
        // The cumulative setting needs chartMode 0 and the A/B key; true is the default passed for
        // that key.
        model.setCumulativeEnabled(
                chartMode == 0 && ABTestManager.getInstance()
                        .getBoolean(
                                "key_chart_adjustment_setting", true));
        int chartLevel = model.resumeChart();
        // On CN legacy builds the first load forces level 5. getAndSet(false) makes sure this
        // happens only once.
        if (BaseApplication.instance.isCnLegacy() && isFirstLoad.getAndSet(false)) {
            chartLevel = 5;
        }
        BaseMiniChartPresenter.ChartView view = getView();
        // Without a view, the model is fully set up, but the bindings and the view update are
        // skipped.
        if (view == null) {
            return;
        }
        refreshChartBindings();
        // preClose is null whenever the chart state, or its model, is missing.
        view.updateChartState(
                chartLevel,
                (model.getChartState() == null || model.getChartState().getModel() == null) ? null : ((ChartViewModel) model.getChartState().getModel()).getPreClose());
    }

    @Override
    public void onRefresh() {
        // The chart is stopped and cleared before the base refresh reloads it.
        stopChart();
        clearChart();
        super.onRefresh();
    }

    @Override
    public boolean switchMainIndicator(int chartIndex) {
        boolean resetPanels = super.switchMainIndicator(chartIndex);
        ClassicalChartLayout view = getView();
        // When the base reports a panel reset, type 101 moves to 311 and type 102 moves to 312,
        // and the selected tab follows.
        if (resetPanels && view != null && (chartIntervalType == 101 || chartIntervalType == 102)) {
            int chartTypeTemp = 311;
            if (chartIntervalType == 102)
                chartTypeTemp = 312;
            setChartInterval(chartTypeTemp, false);
            view.setCurrentTabByType(chartTypeTemp);
        }
        return resetPanels;
    }

    @Override
    protected void configureChart(ChartState<ChartViewModel> state, boolean isClosed, boolean isStopTimer) {
        super.configureChart(state, isClosed, isStopTimer);
        if (state.getTouchIndex() != null) {
            // The touch index turns highlighting on, but only when one exists.
            state.getTouchIndex().setHighlightEnabled(true);
        }
    }

    @Override
    protected void refreshChartBindings() {
        // A new ChartData replaces the previous one on every call, so every setting below must be
        // applied again each time.
        chartData = new ChartData();
        float chartHeight = ChartUtils.getChartBaseHeight(BaseApplication.instance.getCurrentContext());
        chartData.setChartHeight((int) chartHeight);
        ChartTouchContext context = new ChartTouchContext();
        // Touches are supported unless the chart is display-only, and the market counts as open
        // when marketState is above 0.
        context.supported = !isDisplayOnly;
        context.clickListener = clickListener;
        context.selectListener = chartSelectListener;
        context.gestureListener = longPressListener;
        context.paintingEnabled = enabled;
        context.marketOpen = marketState > 0;
        context.cutDataIng = isDataStale;
        context.alertListener = alertChangeListener;
        context.tradeMultiListener = tradeMultiListener;
        context.indicatorClickListener = indicatorClickListener;
        context.floatViewCallback = floatViewCallback;
        context.dayTimeListener = touchListener;
        chartData.touchContext = context;
        // Feature flags of the chart, summed bit values
        if (!tickerKey.isCrypto()) {
            chartData.flags += 16;
        }
        if (tickerKey.isCNExchange()) {
            chartData.flags += 4;
        }
        boolean tips = ChartTipHelper.getInstance().isTipEnabled();
        chartData.flags += (tips ? 8 : 0);
        // Flags 2 and 1 are always added. For example, a non-crypto, non-CN ticker with tips on
        // adds 16 + 8 + 2 + 1 = 27 to a new ChartData's starting flags.
        chartData.flags += 2;
        chartData.flags++;
        chartData.setChartType(1);
        chartData.style = ChartConfigManager.getInstance().getKlineStyle();
        // The current indicator ids are filtered before the indicator list is built from them.
        chartData.setIndicators(UsChartUtil.createIndicatorList(UsChartUtil.filterIndicatorList(indicatorIds)));
        ClassicalChartLayout classicalChartLayout = getView();
        if (classicalChartLayout != null) {
            // The view shows the data at index 6 on CN legacy builds and at index 2 otherwise.
            classicalChartLayout.showChartWithIndex(chartData,
                    BaseApplication.instance.isCnLegacy() ? 6 : 2);
        }
    }

    private void refreshBuySellTips() {
        // A plain tap on the chart ends here, in the full-screen notification.
        notifyFullScreen();
    }

    @Override
    public void release() {
        // Also destroys the type-101 model held back by onTickerChanged().

        super.release();
        if (cachedModel != null) {
            cachedModel.destroy();
            // Setting the field to null means a second release will not destroy the held model
            // again.
            cachedModel = null;
        }
    }

    @Override
    public void onTickerChanged(TickerKey key) {

        ClassicalChartLayout view = getView();
        // Without a view, even the new key is not stored.
        if (view == null) {
            return;
        }
        tickerKey = key;
        int chartType = chartIntervalType;
        // A type of -1 means no interval has been applied yet, so only the key is updated.
        if (chartType != -1) {
            // The previously held-back model is restored for the current type only if it belongs
            // to the new ticker id and has that type; otherwise it is destroyed. A type-101 model
            // taken out here is unregistered and held back in its place.
            BaseMiniUsChartModel current = cachedModel;
            BaseMiniUsChartModel m = notifyIndicatorChange(chartType);
            if (m != null && m.getChartType() == 101) {
                m.cancel();
                m.unRegister(this);
                cachedModel = m;
            } else {
                if (m != null) {
                    m.destroy();
                    m.unRegister(this);
                }
                cachedModel = null;
            }
            // The current type's model is taken out before the map is cleared, so only the
            // branches above dispose of it.
            clearModels();
            if (current != null && current.isSymbol(tickerKey.tickerId) && current.getChartType() == chartType) {
                current.register(this);
                // It is registered and cancelled, then put back, so that setChartInterval resumes
                // it instead of creating a new one.
                current.cancel();
                chartModels.put(chartType, current);
            } else if (current != null) {
                current.destroy();
            }
            // The type is unchanged, so setChartInterval skips its change block and either resumes
            // the restored model or creates a fresh one.
            setChartInterval(chartType, false);
        }
    }

    @Override
    protected int getChartStyle() {
        return 0;
    }

    /**
     * Compares each key with the type. On a match, that entry is removed from chartModels and
     * returned. Otherwise it returns null and the map is left unchanged.
     */
    private BaseMiniUsChartModel notifyIndicatorChange(int currentType) {
        BaseMiniUsChartModel m = null;
        int index = -1;
        for (int i = 0; i < chartModels.size(); ++i) {
            if (currentType == chartModels.keyAt(i)) {
                m = chartModels.valueAt(i);
                index = i;
            }
        }

        if (index != -1) {
            chartModels.removeAt(index);
        }
        return m;
    }

}

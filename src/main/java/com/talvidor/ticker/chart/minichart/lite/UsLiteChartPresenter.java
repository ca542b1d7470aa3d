/*
 * Drives a compact chart for one ticker by picking an interval type, keeping one chart model per
 * type in chartModels and pushing a fresh chart configuration to UsLiteChartLayout when the type
 * changes. setTicker and notifyIndicatorChange go through selectChartType, which falls back from
 * second-level types to 311 when the user is logged out or the exchange lacks support, and then
 * calls setChartInterval. setChartInterval pauses the old model, switches panel state, syncs the
 * shared ChartConfigManager, then creates, rebuilds or resumes the model and passes its index to
 * the view. startChart re-syncs ChartConfigManager on resume. onTickerChanged can carry a type-101
 * model across a ticker switch in retainedModel and reuse it when it matches the new ticker.
 */
package com.talvidor.ticker.chart.minichart.lite;

import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.BaseMiniChartPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.event.ChartEventHelper;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.event.OnChartClickListener;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.v3.listener.ChartLoadingListener;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart2.SecondKSupport;

public class UsLiteChartPresenter extends BaseMiniChartPresenter<UsLiteChartLayout> {
    /**
     * Holds a type-101 model that was paused and unregistered during a ticker switch. The next
     * switch re-registers it or resets it, and detachView also resets and clears it.
     */
    private BaseMiniUsChartModel retainedModel;
    /**
     * Set by chartEventListener after a marker other than a buy/sell marker or a UsChartEvent is
     * shown. chartClickListener then drops the following plain click, so the tips do not refresh
     * as well, and clears the flag.
     */
    private boolean skipNextClick;
    // Set once a ticker is bound or a chart model is ready; the resume path re-derives the type
    // only then.
    private boolean chartReady;

    /**
     * Passed as the dayTimeListener in refreshChartBindings, so day-time show and tracking
     * callbacks have no effect on this chart.
     */
    private ChartTouchContext.DayTimeListener noOpListener = new ChartTouchContext.DayTimeListener() {
        @Override
        public void onDayTimeShow(BaseCombinedChartView v, int x, int y) {
        }

        @Override
        public void onDayTimeTracking(boolean state) {
        }
    };

    private ChartLoadingListener chartLoadingListener = new ChartLoadingListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Disables the chart while loading and enables it again when loading ends; does
            // nothing when no view is attached.
            if (getView() != null) {
                getView().setChartEnabled(!isLoading);
            }
        }
    };

    private ChartGestureListener chartEventListener = new ChartGestureListener() {
        @Override
        public void onChartClick(ChartExport export, float x, float y) {
            UsLiteChartLayout view = getView();
            if (view == null)
                return;

            // A buy/sell marker opens the list and returns before showExport, and a click with no
            // marker also opens the list. Any other marker is shown as an export at the click
            // point, with the coordinates cut to whole pixels.
            if (export.getMarker() != null) {
                if (export.getMarker() instanceof MiniBuySellMarker) {
                    getView().showBuySellList(export);
                    return;
                }
                if (!(export.getMarker() instanceof UsChartEvent)) {
                    skipNextClick = true;
                }
                view.showExport(export, (int) x, (int) y);
            } else {
                getView().showBuySellList(export);
            }
        }
    };

    private OnChartClickListener chartClickListener = new OnChartClickListener() {
        @Override
        public void onClick(int x, int y) {
            // Consumes exactly one click that chartEventListener flagged; every other click
            // refreshes the tips.
            if (skipNextClick) {
                skipNextClick = false;
                return;
            }
            refreshBuySellTips();
        }
    };

    /**
     * Returns the type actually loaded, which can differ from interval after the login and
     * exchange fallback. A non-empty paperId sets the second flag passed to setTickerWithFlags.
     */
    public int setTicker(TickerData tickerData, int interval) {
        // The interval is stored before the type is chosen, because selectChartType and
        // setChartInterval read it.
        this.chartStyle = interval;
        this.chartReady = true;
        super.setTickerWithFlags(tickerData.tickerKey, !CollectionUtils.isEmpty(tickerData.paperId), false);
        return selectChartType(this.tickerKey, interval, false);
    }

    /**
     * A null tk skips both fallback checks. Example: a chartCode that maps to a group-600 type
     * while the user is logged out returns 311, and that type is the one loaded.
     */
    public int selectChartType(TickerKey tk, int chartCode, boolean append) {
        int chartType = ChartHelper.getUsSecondaryChartType(tk, chartCode);
        // Second-level charts need a login and an exchange that supports them
        if ((!AccountUtils.checkLoggedIn(false) && tk != null && PeriodTypeUtils.isGroup600(chartType))
                || tk != null && PeriodTypeUtils.isGroup600(chartType)
                && !SecondKSupport.isSecondKSupported(tk.getExchangeCode())) {
            chartType = 311;
        }
        // Reported only when a group-600 type survives the fallback above.
        if (PeriodTypeUtils.isGroup600(chartType)) {
            TalvidorReportManager.reportPageWithExtra("Stock_chart_K_small", "", (ReportParams) null);
        }
        setChartInterval(chartType, append);
        return chartType;
    }

    @Override
    public void loadChart(int intervalType, boolean append) {
        setChartInterval(intervalType, append);
    }

    @Override
    public synchronized void setChartInterval(final int intervalType, final boolean append) {
        // Only on an actual type change do scroll and data-size tracking restart from zero and the
        // outgoing model get paused, before the new model is looked up.
        if (chartIntervalType != intervalType) {
            isScrolledLeft = false;
            lastDataSize = 0;
            if (getView() != null) {
                getView().resetDayTimeWindowPadding();
                getView().setChartEnabled(true);
            }
            BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
            if (model != null) {
                model.onPause();
            }
        }

        if (PeriodTypeUtils.isGroup600(intervalType)) {
            TalvidorReportManager.reportPageWithExtra("Stock_chart_K", "K_second", (ReportParams) null);
        }
        // Entering group 600 from no type or from another group sets panelState 1 and marks the
        // chart unloaded, and leaving group 600 sets panelState 2. A move within a group keeps the
        // panel as it is. These checks need the old chartIntervalType, so they must run before it
        // is overwritten below.
        if ((chartIntervalType == -1 || !PeriodTypeUtils.isGroup600(chartIntervalType)) && PeriodTypeUtils.isGroup600(intervalType)) {
            this.panelState = 1;
            applyPanelState();
            isChartLoaded = false;
        } else if (PeriodTypeUtils.isGroup600(chartIntervalType) && !PeriodTypeUtils.isGroup600(intervalType)) {
            this.panelState = 2;
            applyPanelState();
        }

        // The base call runs before this method updates chartIntervalType and requestType.
        super.setChartInterval(intervalType, append);
        if (getView() != null)
            getView().checkChartStyle(intervalType);
        // Style 507 becomes 503 for group-600 types, after checkChartStyle has already received
        // the interval.
        if (PeriodTypeUtils.isGroup600(intervalType) && chartStyle == 507) {
            chartStyle = 503;
        }

        // Line styles request the interval itself and store it as both the main and the sub type.
        // Other styles use the interval only when it is 103 or 104 and -1 otherwise. Example: a
        // non-line style with interval 103 stores 103 everywhere, while any other interval stores
        // -1. In both branches the name comes from the interval.
        if (ChartCalc.isLineStyle(chartStyle)) {
            requestType = intervalType;
            chartIntervalType = intervalType;
            ChartConfigManager.getInstance().setMainChartType(intervalType, ChartIntervalUtil.chartCodeToName(UsChartUtil.normalizeChartType(intervalType)));
            ChartConfigManager.getInstance().setSubChartType(intervalType, ChartIntervalUtil.chartCodeToName(UsChartUtil.normalizeChartType(intervalType)));
        } else {
            chartIntervalType = intervalType;
            if (intervalType == 104 || intervalType == 103)
                requestType = intervalType;
            else
                requestType = -1;

            ChartConfigManager.getInstance().setMainChartType(intervalType != 104 && intervalType != 103 ? -1 : intervalType, ChartIntervalUtil.chartCodeToName(UsChartUtil.normalizeChartType(intervalType)));
            ChartConfigManager.getInstance().setSubChartType(intervalType == 104 || intervalType == 103 ? intervalType : -1, ChartIntervalUtil.chartCodeToName(UsChartUtil.normalizeChartType(intervalType)));
        }

        // A cached model is resumed only when its chart type matches and it holds data. Otherwise
        // it is reset, unregistered and replaced by a new model registered to this presenter; a
        // cached model with getDataCount() of 0, for example, is rebuilt.
        BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
        if (model == null) {
            model = createChartModel(chartIntervalType, chartStyle);
            model.register(this);
            chartModels.put(chartIntervalType, model);
        } else if (chartIntervalType != model.getChartType() || model.getDataCount() == 0) {
            model.reset();
            model.unRegister(this);

            model = createChartModel(chartIntervalType, chartStyle);
            model.register(this);
            chartModels.put(chartIntervalType, model);
        } else {
            model.resume();
        }

        // Falls back to 5 when there are no feature settings.
        model.updateChartType(featureSettings != null ? featureSettings.getSecondRefreshTimes(): 5, chartIntervalType);
        model.setChartIndex(requestType);
        // Crypto tickers use their region's time zone, except for group-301 and group-200 types.
        if (this.tickerKey.isCrypto() && !PeriodTypeUtils.isGroup301(chartIntervalType)
                && !PeriodTypeUtils.isGroup200(chartIntervalType)) {
            model.setTimeZone(TimeZoneUtils.getRegionTimeZone(String.valueOf(this.tickerKey.getRegionId())));
        }
        resetTouchStates();
        model.setForceLoad(true);
        // switchPeriod returns the index passed to updateChartState. On the CN legacy build, only
        // the call that finds isFirstLoad still true replaces it with 5, because getAndSet clears
        // the flag.
        int index = model.switchPeriod(chartStyle, append);
        if (BaseApplication.instance.isCnLegacy() && isFirstLoad.getAndSet(false)) {
            index = 5;
        }

        // Without a view the model is still switched, but the bindings and view state are not
        // refreshed.
        UsLiteChartLayout view = getView();
        if (view == null) {
            return;
        }

        refreshChartBindings();
        if (model.getChartState() != null && model.getChartState().getModel() != null)
            ((ChartViewModel) model.getChartState().getModel()).getPreClose();
        view.updateChartState(index, 0f);
    }

    public int notifyIndicatorChange(int currentIndicatorInterval) {
        // append is true only when the old and new styles are both line styles or both not; for
        // example, a line style to a line style gives true.
        boolean append = ChartCalc.isLineStyle(chartStyle) == ChartCalc.isLineStyle(currentIndicatorInterval);
        chartStyle = currentIndicatorInterval;
        if (getView() != null) {
            getView().getContext();
            ChartEventHelper.notifyChartChanged(getView(), chartStyle);
        }
        return selectChartType(this.tickerKey, chartStyle, append);
    }

    @Override
    public void startChart() {
        // Stored indicators and panel state are applied before the base start. ChartConfigManager
        // is then brought in line with this presenter's type, because it is a shared singleton and
        // may hold a different type.
        reloadIndicatorsFromStore();
        applyPanelState();
        super.startChart();
        if (ChartCalc.isLineStyle(chartStyle)) {
            if (ChartConfigManager.getInstance().getMainChartType() != chartIntervalType)
                ChartConfigManager.getInstance().setChartType(chartIntervalType, ChartIntervalUtil.chartCodeToName(UsChartUtil.normalizeChartType(chartIntervalType)));
        } else {
            // For non-line styles the type written is chartIntervalType only for 103 or 104 and -1
            // otherwise, matching setChartInterval.
            int chartCode = ChartConfigManager.getInstance().getSubChartType();
            if (chartIntervalType != chartCode) {
                int type = -1;
                if (chartIntervalType == 104 || chartIntervalType == 103)
                    type = chartIntervalType;
                ChartConfigManager.getInstance().setChartType(type, ChartIntervalUtil.chartCodeToName(UsChartUtil.normalizeChartType(chartIntervalType)));
            }
        }

        // Runs only once a ticker or chart model exists. If the stored interval code still equals
        // chartStyle, the type is derived again with the same fallback as selectChartType and
        // reloaded if it differs. Otherwise the view only gets style 501 for line codes or 503 for
        // the rest.
        if (getView() != null && chartReady) {
            int intervalCode = ChartConfigManager.getInstance().getIntervalCode();
            if (intervalCode == chartStyle) {
                int chartType = ChartHelper.getUsSecondaryChartType(this.tickerKey, intervalCode);
                if ((!AccountUtils.checkLoggedIn(false) && this.tickerKey != null && PeriodTypeUtils.isGroup600(chartType))
                        || this.tickerKey != null && PeriodTypeUtils.isGroup600(chartType)
                        && !SecondKSupport.isSecondKSupported(this.tickerKey.getExchangeCode())) {
                    chartType = 311;
                }
                if (chartType != this.chartIntervalType) {
                    this.setChartInterval(chartType, false);
                    this.getView().selectChartType(chartType);
                }
            } else {
                int currentType = ChartCalc.isLineStyle(intervalCode)
                        ? 501
                        : 503;
                this.getView().applyChartStyle(currentType);
            }
        }
    }

    @Override
    protected void configureChart(ChartState<ChartViewModel> chartState, boolean append, boolean repaintOnly) {
        chartReady = true;
        super.configureChart(chartState, append, repaintOnly);
        if (chartState.getTouchIndex() != null) {
            chartState.getTouchIndex().setHighlightEnabled(true);
            chartState.getTouchIndex().setTouchEnabled(false);
        }
    }

    @Override
    protected void refreshChartBindings() {
        // A new ChartData is built on each call, 252dp high, with a touch context that wires this
        // presenter's listeners. Touch support is off in display-only mode, and marketOpen is true
        // for any positive marketState.
        chartData = new ChartData();
        float height = DisplayKt.dpToPx(252);
        chartData.setChartHeight((int) height);

        ChartTouchContext touchContext = new ChartTouchContext();
        touchContext.supported = !isDisplayOnly;
        touchContext.clickListener = chartClickListener;
        touchContext.selectListener = chartSelectListener;
        touchContext.gestureListener = chartEventListener;
        touchContext.paintingEnabled = enabled;
        touchContext.floatViewCallback = floatViewCallback;
        touchContext.cutDataIng = isDataStale;
        touchContext.indicatorClickListener = indicatorClickListener;
        touchContext.marketOpen = marketState > 0;
        touchContext.tradeMultiListener = tradeMultiListener;
        touchContext.alertListener = alertChangeListener;
        touchContext.dayTimeListener = noOpListener;
        touchContext.loadingListener = chartLoadingListener;
        chartData.touchContext = touchContext;

        // Flags are added as bits: 16 for non-crypto tickers, 8 when tips are enabled, and 2 and 1
        // always. A non-crypto ticker with tips on therefore adds 27.
        if (!this.tickerKey.isCrypto())
            chartData.flags += 16;
        boolean isTipEnable = ChartTipHelper.getInstance().isTipEnabled();
        chartData.flags += isTipEnable ? 8 : 0;
        chartData.flags += 2;
        chartData.flags++;
        chartData.setChartType(1);
        chartData.setLayoutMode(ChartConfigManager.getInstance().getChartTypeCode());
        chartData.setChartType(UsChartUtil.normalizeChartType(UsChartUtil.getCycleTitleRes(chartIntervalType)));
        UsLiteChartLayout view = getView();
        // The view index is 6 on the CN legacy build and 2 otherwise.
        if (view != null) view.showChartWithIndex(chartData, BaseApplication.instance.isCnLegacy() ? 6 : 2);
    }

    /**
     * Only calls notifyFullScreen; chartClickListener calls it for clicks it does not consume.
     */
    public void refreshBuySellTips() {
        notifyFullScreen();

    }

    /**
     * The retained model is reset here, because it is unregistered and kept outside chartModels.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (retainedModel != null) {
            retainedModel.reset();
            retainedModel = null;
        }
    }

    @Override
    protected int getChartStyle() {
        return 1;
    }

    @Override
    public void onTickerChanged(TickerKey tickerKey) {
        // Ignored without a view, and nothing reloads when no type has been loaded yet (-1).
        UsLiteChartLayout layout = getView();
        if (layout == null) {
            return;
        }

        this.tickerKey = tickerKey;
        int currentType = chartIntervalType;
        if (currentType != -1) {
            // Read before retainedModel is overwritten, so it is the model kept by the previous
            // switch, not the one taken just below.
            BaseMiniUsChartModel previousModel = retainedModel;
            BaseMiniUsChartModel perfModel = findFundPerformance(currentType);
            // Only a type-101 model is kept paused for the next switch; any other model for the
            // current type is reset and dropped.
            if (perfModel != null && perfModel.getChartType() == 101) {
                perfModel.onPause();
                perfModel.unRegister(this);
                retainedModel = perfModel;
            } else {
                if (perfModel != null) {
                    perfModel.reset();
                    perfModel.unRegister(this);
                }
                retainedModel = null;
            }

            clearModels();

            // Reuse the model kept from the previous switch if it belongs to the new ticker
            if (previousModel != null && previousModel.isSymbol(this.tickerKey.tickerId)) {
                previousModel.register(this);
                previousModel.onPause();
                chartModels.put(currentType, previousModel);
            } else if (previousModel != null) {
                previousModel.reset();
            }
            // Reloads the same type for the new ticker. setChartInterval resumes a reused model if
            // its type matches and it has data, and builds a new one otherwise.
            setChartInterval(currentType, false);
        }
    }

    /**
     * Removes and returns the model stored under chartType, or null if there is none. Removing it
     * keeps clearModels from reaching it, so the caller decides whether it is reset or kept.
     */
    private BaseMiniUsChartModel findFundPerformance(int chartType) {
        int index = -1;
        BaseMiniUsChartModel model = null;
        for (int i = 0; i < chartModels.size(); i++) {
            if (chartType == chartModels.keyAt(i)) {
                model = chartModels.valueAt(i);
                index = i;
            }
        }
        if (index != -1) {
            chartModels.removeAt(index);
        }
        return model;
    }
}

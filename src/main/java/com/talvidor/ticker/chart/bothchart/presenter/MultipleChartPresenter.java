/*
 * Drives a chart that compares two tickers. It keeps a cache of chart models keyed by chart type,
 * switches between them as the user picks a period, and pushes loaded data, line colours and live
 * prices into the layout. selectChartType and selectLockChartType set chartType and lockChartType,
 * then call loadChart. loadChart reuses or creates the model, marks the others inactive and
 * resumes the chosen one. onLoadFinish draws only results for the current chart type. Touch
 * callbacks wired in initChartConfig route long-press tips, selections, older-data loads and lock
 * resets back through this presenter. setTickers must run before any chart load, because
 * createModel reads both tickers.
 */
package com.talvidor.ticker.chart.bothchart.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.CompareChartViewModel;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.ticker.chart.bothchart.MultipleChartLayout;
import com.talvidor.ticker.chart.bothchart.model.MultiUsChartModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MultipleChartPresenter extends BasePresenter<MultipleChartLayout> implements BaseModel.ModelListener {
    private TickerKey firstTicker;
    private TickerKey secondTicker;
    private ChartDataListener chartDataListener;
    private ChartResetListener chartResetListener;
    /**
     * A value of -1 means no lock. selectChartType keeps only 103 and 104 as locks, while
     * selectLockChartType stores any value it is given.
     */
    private int lockChartType = -1;
    private int chartType = -1;
    /**
     * Default day count. It is replaced from FeatureSettings in the constructor and on setting
     * event 13, and it is passed to every new model.
     */
    private int dayCount = 601;
    /**
     * Holds a sign, -1, 0 or 1, set by the updateLineColor methods, not a colour value. It is
     * copied into the matching ticker's chart state by applyChartData.
     */
    private int firstLineColor = 0;
    private int secondLineColor = 0;
    /**
     * Runs the model updates posted by onQuoteUpdate. Its queue is cleared in stopAllModels.
     */
    private Handler handler = new Handler();
    /**
     * On a long press, the tip is shown at the touch point truncated to whole pixels.
     */
    private ChartGestureListener highlightListener = new ChartGestureListener() {
        @Override
        public void onLongPress(ChartExport data, float x, float y) {
            MultipleChartLayout mView = MultipleChartPresenter.this.getView();
            if (mView != null) {
                mView.showTipAt(data, (int) x, (int) y);
            }
        }
    };
    private ChartSelectListener visibleRangeListener = new ChartSelectListener() {
        @Override
        public void onScrollStateChanged(boolean enable) {
        }

        @Override
        public void onDragStateChanged(boolean enable) {
        }

        @Override
        public void onTouchStateChanged(boolean enable) {
        }

        @Override
        public void onSelect(int selectedChartType, int index, TouchTrackingData data, Map<String, Float> values) {
            // Start and end are both set to the selected index, so the listener receives the items
            // of a single point. If no model is cached for the current chart type, the listener
            // gets a null list, hasData false and null time zones.
            int startIndex = index;
            int endIndex = index;
            MultipleChartLayout mView = MultipleChartPresenter.this.getView();
            if (MultipleChartPresenter.this.chartDataListener != null && mView != null) {
                MultiUsChartModel model = MultipleChartPresenter.this.models.get(MultipleChartPresenter.this.chartType);
                if (model == null) {
                    MultipleChartPresenter.this.chartDataListener.onChartDataReady(null, false, MultipleChartPresenter.this.chartType, null, null,
                            ChartCalc.isLineStyle(MultipleChartPresenter.this.chartMode));
                } else {
                    MultipleChartPresenter.this.notifyVisibleRange(startIndex, endIndex, model);
                }
            }
        }
    };
    private ChartTouchContext.FirstScrollListener gestureListener = new ChartTouchContext.FirstScrollListener() {
        @Override
        public void onChartScrolled(int index, boolean isFirstTime) {
            if (MultipleChartPresenter.this.chartResetListener != null && isFirstTime) {
                MultipleChartPresenter.this.chartResetListener.onReset();
                if (MultipleChartPresenter.this.lockChartType != 104 && MultipleChartPresenter.this.lockChartType != 103) {
                    MultipleChartPresenter.this.lockChartType = -1;
                }
            }
        }

    };
    private ChartTouchContext.TouchListener touchListener = new ChartTouchContext.TouchListener() {
        @Override
        public void onScrollEdge(boolean leftEdge, boolean intercept) {
        }

        @Override
        public void onTouch(MotionEvent event) {
            // When a lock is set, any touch stops updates of the current model.
            if (MultipleChartPresenter.this.lockChartType != -1) {
                MultiUsChartModel mModel = MultipleChartPresenter.this.getCurrentModel();
                if (mModel != null) {
                    mModel.setUpdateEnabled(false);
                }
            }
        }
    };
    private ChartTouchContext.LoadListener chartLoadListener = new ChartTouchContext.LoadListener() {
        @Override
        public void onLoadOlder(int chartType) {
            MultiUsChartModel model = MultipleChartPresenter.this.models.get(chartType);
            if (model != null) {
                model.loadMore();
            }
        }

        // Always returns false.
        @Override
        public boolean loadMore(int chartType) {
            return false;
        }
    };
    /**
     * Read once at construction and changed later only by setChartMode. A line style counts as
     * real-time mode.
     */
    private int chartMode = ChartConfigManager.getInstance().getChartStyle();
    /**
     * Keyed by chart type. loadChart keeps at most three entries.
     */
    private SparseArray<MultiUsChartModel> models;

    public interface ChartDataListener {
        void onChartDataReady(List<ChartExport> chartDataList, boolean hasData, int chartType, TimeZone exchangeTimeZone, TimeZone displayTimeZone, boolean isRealTimeMode);
    }

    public interface ChartResetListener {
        void onReset();
    }

    public MultipleChartPresenter() {
        // If the service is missing, the default day count of 601 stays.
        FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        if (featureSettings != null) {
            this.dayCount = featureSettings.getDayCount();
        }
        this.models = new SparseArray<>();
    }

    public void setTickers(TickerKey b1, TickerKey b2) {
        this.firstTicker = b1;
        this.secondTicker = b2;
        initChartConfig();
    }

    /**
     * The touch context carries every listener declared above. It is handed to the view only if
     * one is attached, so the view must be attached before setTickers for touch callbacks to reach
     * this presenter.
     */
    private void initChartConfig() {
        ChartData callbackConfig = new ChartData();
        ChartTouchContext touchContext = new ChartTouchContext();
        touchContext.supported = true;
        touchContext.loadListener = this.chartLoadListener;
        touchContext.selectListener = this.visibleRangeListener;
        touchContext.indicatorListener = this.gestureListener;
        touchContext.touchListener = this.touchListener;
        touchContext.gestureListener = this.highlightListener;
        callbackConfig.touchContext = touchContext;
        callbackConfig.setLayoutMode(ChartConfigManager.getInstance().getDisplayOption());
        MultipleChartLayout mView = getView();
        if (mView != null) {
            mView.setV3ChartData(callbackConfig, 4);
        }
    }

    /**
     * A repeated type is skipped unless the call comes from a click. Types 104 and 103 also become
     * the lock, and any other type clears it. For example, selectChartType(104, false) sets both
     * lockChartType and chartType to 104.
     */
    public void selectChartType(int chartType, boolean isClickActionToRequest) {
        if (this.chartType == chartType && !isClickActionToRequest) {
            return;
        }
        if (chartType == 104 || chartType == 103) {
            this.lockChartType = chartType;
        } else {
            this.lockChartType = -1;
        }
        this.chartType = chartType;
        loadChart(this.chartType, this.lockChartType);
    }

    /**
     * Minute chart types and 207 are used as the chart type unchanged. Any other lock is mapped to
     * a chart type by UsChartUtil.normalizeChartType before loading.
     */
    public void selectLockChartType(int lockChartType, boolean isClickActionToRequest) {
        if (this.lockChartType == lockChartType && !isClickActionToRequest) {
            return;
        }
        this.lockChartType = lockChartType;
        if (UsChartUtil.isMinuteChartType(this.lockChartType) || this.lockChartType == 207) {
            this.chartType = this.lockChartType;
        } else {
            this.chartType = UsChartUtil.normalizeChartType(this.lockChartType);
        }
        loadChart(this.chartType, this.lockChartType);
    }

    private void loadChart(int chartType, int lockChartType) {
        MultiUsChartModel model;
        // Without a view, the chosen types are stored but nothing loads. A later reload loads
        // them.
        MultipleChartLayout mView = getView();
        if (mView == null) {
            return;
        }
        MultiUsChartModel cachedModel = this.models.get(chartType);
        if (cachedModel == null) {
            model = createModel(chartType);
            // At most three chart models are cached; the oldest one is released first
            if (this.models.size() >= 3) {
                removeOldestModel();
            }
            this.models.put(chartType, model);
        } else {
            model = cachedModel;
        }
        // Other models are marked inactive, but they stay cached and registered.
        deactivateOtherModels(chartType);
        // Receives the lock, which is -1 when none is set.
        model.setChartStyle(lockChartType);
        model.register(this);
        // A model with data redraws it; a new one loads (state 1, loading).
        mView.updateChartViewStatus(model.resumeChart());
    }

    private void deactivateOtherModels(int chartType) {
        for (int i = 0; i < this.models.size(); i++) {
            int key = this.models.keyAt(i);
            MultiUsChartModel model = this.models.valueAt(i);
            if (chartType != key) {
                model.isActive = false;
            }
        }
    }

    private MultiUsChartModel createModel(int chartType) {
        // The daily chart is allowed only if both tickers allow it and the type is intraday, in
        // the 600 group or basic. Auto-refresh likewise needs real-time loop permission on both
        // tickers.
        boolean isCanShowDailyChart = this.firstTicker.isShowDailyChartSwitch() && this.secondTicker.isShowDailyChartSwitch();
        if (isCanShowDailyChart && !PeriodTypeUtils.isIntradayPeriod(chartType) && !PeriodTypeUtils.isGroup600(chartType) && !PeriodTypeUtils.isPeriodBasic(chartType)) {
            isCanShowDailyChart = false;
        }
        MultiUsChartModel model = new MultiUsChartModel(this.firstTicker.tickerId, this.secondTicker.tickerId, chartType, this.dayCount, this.chartMode, isCanShowDailyChart);
        model.setAutoRefresh(this.firstTicker.isHaveRealTimeLoopPer() && this.secondTicker.isHaveRealTimeLoopPer());
        return model;
    }

    /**
     * Removes index 0, which in a SparseArray is the smallest chart-type key. For example, with
     * 101, 311 and 600 cached, the 101 model is destroyed and unregistered.
     */
    private void removeOldestModel() {
        MultiUsChartModel firstModel = this.models.valueAt(0);
        if (firstModel != null) {
            firstModel.destroy();
            firstModel.unRegister(this);
        }
        this.models.removeAt(0);
    }

    /**
     * Re-selects the lock if one is set, otherwise the chart type, passing true to bypass the
     * same-type shortcut. With neither set, chart type -1 is loaded.
     */
    public void reload() {
        if (this.lockChartType != -1) {
            selectLockChartType(this.lockChartType, true);
        } else {
            selectChartType(this.chartType, true);
        }
    }

    /**
     * Destroys and unregisters every cached model except the current one, then rebuilds the cache
     * with only that model.
     */
    private void keepOnlyModel(int curChartType, MultiUsChartModel curModel) {
        for (int i = 0; i < this.models.size(); i++) {
            int key = this.models.keyAt(i);
            MultiUsChartModel model = this.models.valueAt(i);
            if (curChartType != key && model != null) {
                model.destroy();
                model.unRegister(this);
            }
        }
        this.models.clear();
        this.models.put(curChartType, curModel);
    }

    private void releaseAllModels() {
        for (int i = 0; i < this.models.size(); i++) {
            MultiUsChartModel model = this.models.valueAt(i);
            if (model != null) {
                model.destroy();
                model.unRegister(this);
            }
        }
        this.models.clear();
    }

    private MultiUsChartModel getCurrentModel() {
        return this.models.get(this.chartType);
    }

    /**
     * stopAllModels destroys the models and resets the chart. releaseAllModels then unregisters
     * them and empties the cache. Both run before super.detachView, while getView still returns
     * the layout.
     */
    @Override
    public void detachView() {
        stopAllModels();
        MultipleChartLayout mView = getView();
        if (mView != null) {
            mView.resetChart();
        }
        releaseAllModels();
        super.detachView();
    }

    private void stopAllModels() {
        for (int i = 0; i < this.models.size(); i++) {
            MultiUsChartModel model = this.models.valueAt(i);
            if (model != null) {
                model.destroy();
            }
        }
        // Drops quote updates that are still queued, so none reach a destroyed model.
        this.handler.removeCallbacksAndMessages(null);
        MultipleChartLayout mView = getView();
        if (mView != null) {
            mView.resetChart();
        }
    }

    /**
     * Resets only the current model, then drops every other cached model.
     */
    public void resetCurrentChart() {
        MultiUsChartModel model = this.models.get(this.chartType);
        if (model != null) {
            model.reset();
            keepOnlyModel(this.chartType, model);
        }
    }

    /**
     * Pauses every cached model, not only the current one.
     */
    public void pauseAll() {
        for (int i = 0; i < this.models.size(); i++) {
            MultiUsChartModel model = this.models.valueAt(i);
            if (model != null) {
                model.onPause();
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        MultipleChartLayout mView = getView();
        if (mView == null) {
            return;
        }
        // The cast assumes only MultiUsChartModel instances are registered here. Results from any
        // type other than the current chart type are ignored.
        MultiUsChartModel calculateModel = (MultiUsChartModel) model;
        if (calculateModel.getChartType() != this.chartType) {
            return;
        }
        // A non-zero code is shown directly as the view status, and no data is applied.
        if (errorCode != 0) {
            mView.updateChartViewStatus(errorCode);
            return;
        }
        final int statusCode = errorCode;
        ChartState<CompareChartViewModel> chartData = (ChartState<CompareChartViewModel>) calculateModel.getData();
        if (chartData != null) {
            applyChartData(chartData, mView, false);
        }
        // Data is drawn at once, and status 0 is set 60 ms later. The view is fetched again in
        // case it was detached in between.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MultipleChartLayout mView2 = MultipleChartPresenter.this.getView();
                if (mView2 == null) {
                    return;
                }
                mView2.updateChartViewStatus(statusCode);
            }
        }, 60L);
    }

    /**
     * An unchanged mode is ignored. A cached current model gets the mode as its second period.
     * Without one, reload creates it first. The cache is then trimmed to the current model.
     */
    public void setChartMode(int chartMode) {
        if (chartMode == this.chartMode) {
            return;
        }
        this.chartMode = chartMode;
        MultiUsChartModel model = this.models.get(this.chartType);
        if (model != null) {
            model.setSecondPeriod(chartMode);
        } else {
            reload();
            model = this.models.get(this.chartType);
        }
        keepOnlyModel(this.chartType, model);
    }

    private void applyChartData(ChartState<CompareChartViewModel> chartHolder, MultipleChartLayout mView, boolean isReloadData) {
        if (chartHolder != null && mView != null && chartHolder.getModel() != null) {
            HashMap<String, CompareChartViewModel.CryptoChartState> stateChartMap = chartHolder.getModel().getDataMap();
            if (stateChartMap != null) {
                // States are matched to tickers by id. A state matching neither ticker keeps its
                // colour and crypto flag.
                for (CompareChartViewModel.CryptoChartState state : stateChartMap.values()) {
                    if (state.getTickerId() != null && state.getTickerId().equals(this.firstTicker.tickerId)) {
                        state.setLineColor(this.firstLineColor);
                        state.setCrypto(this.firstTicker.isCrypto());
                    } else if (state.getTickerId() != null && state.getTickerId().equals(this.secondTicker.tickerId)) {
                        state.setLineColor(this.secondLineColor);
                        state.setCrypto(this.secondTicker.isCrypto());
                    }
                }
            }
            // Redraws that reuse existing data turn off the zoom animation.
            if (isReloadData) {
                chartHolder.getTouchIndex().setZoomAnimated(false);
            }
            mView.setChartData(chartHolder);
        }
    }

    /**
     * Nothing happens without a view, a current model and its data. Event 13 re-reads the day
     * count and sets it as the model's first period before redrawing. Events 5 and 8 only redraw,
     * and all other ids are ignored.
     */
    public void onSettingChanged(int eventId) {
        MultiUsChartModel model = this.models.get(this.chartType);
        MultipleChartLayout mView = getView();
        if (mView == null || model == null || model.getData() == null) {
            return;
        }
        if (13 == eventId) {
            FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
            if (featureSettings != null) {
                this.dayCount = featureSettings.getDayCount();
            }
            model.setFirstPeriod(this.dayCount);
            reloadChart(model, mView);
        } else if (5 == eventId || 8 == eventId) {
            reloadChart(model, mView);
        }
    }

    /**
     * The caller has already checked that the model has data. Update mode 1 is set before
     * redrawing, and afterwards only this model stays cached.
     */
    private void reloadChart(MultiUsChartModel calculateModel, MultipleChartLayout mView) {
        ChartState<CompareChartViewModel> chartData = (ChartState<CompareChartViewModel>) calculateModel.getData();
        chartData.getTouchIndex().setUpdateMode(1);
        applyChartData(chartData, mView, true);
        keepOnlyModel(this.chartType, calculateModel);
    }

    public void refresh() {
        MultiUsChartModel model = this.models.get(this.chartType);
        if (model != null) {
            model.refresh();
        }
    }

    /**
     * The first ticker's line colour, as updateSecondLineColor does for the second: only the sign
     * of tickLevel is kept, and the chart is redrawn when it changes.
     */
    public void updateFirstLineColor(int tickLevel) {
        int newTickLevel = 0;
        if (tickLevel > 0) {
            newTickLevel = 1;
        } else if (tickLevel < 0) {
            newTickLevel = -1;
        }
        if (newTickLevel != this.firstLineColor) {
            this.firstLineColor = newTickLevel;
            MultiUsChartModel model = getCurrentModel();
            if (model != null) {
                applyChartData((ChartState) model.getData(), getView(), true);
            }
        }
    }

    /**
     * Example: tickLevel 7 gives 1 and triggers a redraw. A following 3 also gives 1, so nothing
     * is redrawn. Then -2 gives -1 and redraws again.
     */
    public void updateSecondLineColor(int tickLevel) {
        int newTickLevel = 0;
        if (tickLevel > 0) {
            newTickLevel = 1;
        } else if (tickLevel < 0) {
            newTickLevel = -1;
        }
        if (newTickLevel != this.secondLineColor) {
            this.secondLineColor = newTickLevel;
            MultiUsChartModel model = getCurrentModel();
            if (model != null) {
                applyChartData((ChartState) model.getData(), getView(), true);
            }
        }
    }

    public synchronized void onQuoteUpdate(final TickerQuote tickerQuote) {
        // Quotes are used only on a chart whose normalized type is 311, in line (real-time) mode,
        // once the layout reports the chart ready.
        if (UsChartUtil.normalizeChartType(this.chartType) != 311 || !isRealTimeChartMode()) {
            return;
        }
        final MultipleChartLayout mView = getView();
        if (mView != null && mView.isChartReady()) {
            // Lock 104 accepts only status "A" and lock 103 only status "F". Types 311 and 101
            // reject both statuses. For example, chart type 311 with status "A" is dropped.
            if (this.lockChartType == 104 && !"A".equals(tickerQuote.getStatus())) {
                return;
            }
            if (this.lockChartType == 103 && !"F".equals(tickerQuote.getStatus())) {
                return;
            }
            if ((this.chartType == 311 || this.chartType == 101) && ("A".equals(tickerQuote.getStatus()) || "F".equals(tickerQuote.getStatus()))) {
                return;
            }
            // The type is captured now, so the posted task updates the model that was current when
            // the quote arrived, even if the user switches periods first.
            final int quoteChartType = this.chartType;
            String latestPrice = tickerQuote.getClose();
            // Pre- and after-market quotes carry their price separately
            if (("A".equals(tickerQuote.getStatus()) || "F".equals(tickerQuote.getStatus())) && tickerQuote.getpPrice() != null) {
                latestPrice = tickerQuote.getpPrice();
            }
            if (TextUtils.isEmpty(latestPrice)) {
                return;
            }
            final String price = latestPrice;
            // The model update runs later through the handler, with the price and the ticker id as
            // a string.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    MultiUsChartModel chartModel = MultipleChartPresenter.this.models.get(quoteChartType);
                    if (chartModel != null) {
                        chartModel.requestTickerUpdate(price, String.valueOf(tickerQuote.getTickerId()));
                    }
                }
            });
        }
    }

    private boolean isRealTimeChartMode() {
        return ChartCalc.isLineStyle(this.chartMode);
    }

    /**
     * hasData is true whenever the list is non-null, even if it is empty.
     */
    private void notifyVisibleRange(int start, int end, MultiUsChartModel model) {
        List<ChartExport> aList = model.getVisibleChartItems(start, end);
        this.chartDataListener.onChartDataReady(aList, aList != null, this.chartType, model.getExchangeTimeZone(), model.getDisplayTimeZone(), ChartCalc.isLineStyle(this.chartMode));
    }

    public void setChartDataListener(ChartDataListener onChartDataListener) {
        this.chartDataListener = onChartDataListener;
    }

    public void setChartResetListener(ChartResetListener chartResetListener) {
        this.chartResetListener = chartResetListener;
    }

    public int getChartType() {
        return chartType;
    }

    public void onPurposeChanged(int purposeId) {
    }
}

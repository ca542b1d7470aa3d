/*
 * Abstract presenter that keeps one PaintingViewModel of user chart drawings for the bound ticker
 * and answers drawing queries from the chart view. bindTicker picks the id used for new models.
 * loadChartData, or the dataLoadListener callback, copies newly loaded drawings into the shared
 * chartData, reapplies the y style and period key, and then replays applyInterval when a position
 * is selected. attachView registers the presenter with EventDispatcher as the view's drawing,
 * touch and marker handler. detachView releases chartView, and onPause clears the copy flag on
 * chartData. Subclasses supply applyInterval and may override the empty hooks onTickerChanged,
 * onChartDataReady and onRefresh.
 */
package com.talvidor.commonmodule.ticker.chart.common;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams;
import com.talvidor.commonmodule.ticker.chart.paintserver.PaintDataConverter;
import com.talvidor.commonmodule.ticker.chart.paintserver.UserDrawingDataManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.uschart.listener.ChartMarkerProvider;
import com.talvidor.financechats.uschart.painting.PaintingTouchListener;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.painting.data.DrawingRecord;
import com.talvidor.financechats.uschart.painting.data.datahandler.IDrawingHandlerProxy;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.v3.listener.EventDispatcher;

import java.util.Date;
import java.util.List;

public abstract class BaseSharePainterDataPresenter<V> extends BasePresenter<V>
        implements BaseModel.ModelListener, PaintingTouchListener, ChartMarkerProvider, IDrawingHandlerProxy {

    /**
     * Id passed to every PaintingViewModel this class creates; bindTicker sets it.
     */
    protected String tickerId;
    /**
     * Read only to decide the crypto flag in swapIndicatorOrder; while it is null, the ticker
     * counts as non-crypto.
     */
    private TickerKey tickerInfo;

    protected UserDrawingDataManager chartView;
    /**
     * The single drawing model this presenter hands out. It is created lazily, and later loads
     * copy into this same object rather than replacing it, so a reference returned by
     * loadChartData stays current.
     */
    protected PaintingViewModel chartData;
    protected FeatureSettings chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    /**
     * Passed to setYStyle on every load and used as the interval of a newly created chartData.
     */
    protected int interval = 601;

    /**
     * Returned by getPeriod and mapped to a short label by getCurrentDrawingIntervalType; it stays
     * -1 until a subclass sets it.
     */
    protected int drawingIntervalType = -1;

    /**
     * Turned into the period key through ChartCalc.getPeriodKey on every load.
     */
    protected int yCoordStyle = 1;

    /**
     * -1 means no selection; any other value is passed to applyInterval after each load.
     */
    protected int selectedPosition = -1;
    /**
     * Returned by getRangeCode and used as the interval argument when swapIndicatorOrder reads the
     * indicator order.
     */
    protected int defaultInterval = 501;

    public void onRefresh() {
    }

    public void bindTicker(TickerKey tickerKey, String regionId) {
        // A null or empty regionId falls back to the ticker's own id. onTickerChanged runs after
        // both fields are set, so overrides can read them.
        tickerId = TextUtils.isEmpty(regionId) ? tickerKey.tickerId : regionId;
        tickerInfo = tickerKey;
        onTickerChanged();
    }

    public void onTickerChanged() {

    }

    /**
     * Follows the same steps as loadChartData for data delivered by UserDrawingDataManager, but it
     * skips initHandlers and onChartDataReady and ignores fromCache. Null data still leaves
     * chartData created and restyled.
     */
    private UserDrawingDataManager.DrawingCallback dataLoadListener = new UserDrawingDataManager.DrawingCallback() {
        @Override
        public void onDrawingDataReady(PaintingViewModel data, boolean fromCache) {

            if (chartData == null) {
                chartData = new PaintingViewModel(tickerId, 0, interval, false);
            }

            if (data != null) {
                if (chartData != null) {
                    chartData.setCopy(false);
                }
                data.copyTo(chartData);
            }
            chartData.setYStyle(interval);
            // 更新y轴坐标样式
            chartData.setPk(ChartCalc.getPeriodKey(yCoordStyle));

            if (selectedPosition != -1) {
                applyInterval(selectedPosition);
            }
        }
    };

    /**
     * Null params return null without touching chartData. Otherwise the result is always chartData
     * itself, after it has been filled, given handlers, restyled, passed to onChartDataReady and,
     * if a position is selected, passed through applyInterval.
     */
    protected PaintingViewModel loadChartData(ChartParams chartParams) {
        if (chartParams == null) {
            return null;
        }

        PaintingViewModel paintData = buildChartData(chartParams);
        if (chartData == null) {
            chartData = new PaintingViewModel(tickerId, 0, interval, false);
        }
        if (paintData != null) {
            if (chartData != null) {
                // The target's copy flag is cleared before the copy arrives, while buildChartData
                // sets the flag on the loaded source.
                chartData.setCopy(false);
            }
            paintData.copyTo(chartData);
        }
        chartData.initHandlers();
        chartData.setYStyle(interval);
        // 更新y轴坐标样式
        chartData.setPk(ChartCalc.getPeriodKey(yCoordStyle));
        // Subclasses receive a fully styled model here, before applyInterval runs.
        onChartDataReady(chartData);

        if (selectedPosition != -1) {
            applyInterval(selectedPosition);
        }
        return chartData;
    }

    protected void onChartDataReady(PaintingViewModel chartData) {
    }

    public PaintingViewModel buildChartData(ChartParams chartParams) {
        PaintingViewModel paintingData = null;
        // chartParams must not be null here; it is dereferenced directly.
        // The ticker's synced drawings (stored under chart type 311, PaintDataConverter.getCacheKey).
        // The interval is fixed at 601 here, independent of the interval field.
        paintingData = UsChartUtil.loadOrCreatePainting(chartParams.tickerId, 311, 601, false);
        if (paintingData != null) {
            paintingData.setCopy(true);
        }

        // A non-empty config is converted into a local record whose line replaces the loaded
        // model's line. If loading returned null, the config is dropped and null is returned.
        if (!TextUtils.isEmpty(chartParams.config)) {
            DrawingRecord record = PaintDataConverter.toLocalRecord(chartParams, chartParams.tickerId);
            if (record != null && paintingData != null) {
                paintingData.setLine(record.line);
            }
        }

        return paintingData;
    }

    @Override
    public void attachView(V v) {
        super.attachView(v);
        // Registration happens only when the view object is itself an Android View; any other view
        // type gets no event routing from here.
        if (v instanceof View) {
            View view = (View) v;
            EventDispatcher.registerListener(view, IDrawingHandlerProxy.class, this);
            EventDispatcher.registerListener(view, PaintingTouchListener.class, this);
            EventDispatcher.registerListener(view, ChartMarkerProvider.class, this);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // This class never assigns chartView, so release runs only once something else has set it.
        if (chartView != null) {
            chartView.release();
        }
    }

    @Override
    protected void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if (chartData != null) {
            chartData.setCopy(false);
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int modelRequestId, String errorMsg, boolean success, boolean requestIdConsistent, boolean isHttp) {

    }

    /**
     * Called with selectedPosition after each load while a position is selected.
     */
    protected abstract void applyInterval(int interval);

    @Override
    public Date getDateByIndex(int i) {
        return null;
    }

    @Override
    public boolean isShowInCurrentDrawingModel(String managerKey) {
        return true;
    }

    @Override
    public int getRangeCode() {
        // Reports defaultInterval, not the interval field used for styling.
        return this.defaultInterval;
    }

    @Override
    public int getPeriod() {
        return drawingIntervalType;
    }

    @Override
    public String getCurrentDrawingIntervalType() {
        return PeriodTypeUtils.getPeriodShortLabel(drawingIntervalType);
    }

    /**
     * 交换指标列表中指定指标的位置
     *
     * @param indicator 要交换/移动的指标
     * @param forward   true：向前移动，false：向后移动
     * @return 交换后的指标列表
     */
    protected List<Integer> swapIndicatorOrder(Integer indicator, boolean forward) {
        // The list is changed with set and then saved, so the caller receives the order that was
        // stored.
        List<Integer> orderList = ChartConfigManager.getInstance().getIndicatorList(tickerInfo != null && tickerInfo.isCrypto(), defaultInterval);
        int currentIndex = orderList.indexOf(indicator);

        if (currentIndex == -1) {
            // An indicator that is not in the list returns the list unchanged, and nothing is
            // saved.
            return orderList;
        }

        // 计算目标位置：forward为true时向前移动（-1），否则向后移动（+1）
        int targetIndex = forward ? currentIndex - 1 : currentIndex + 1;

        // 处理边界情况：如果目标位置小于0，设置到列表末尾；如果超出范围，则设置为0
        if (targetIndex < 0) {
            // Wrap-around swaps with the far end instead of rotating the list. For [A, B, C],
            // moving A forward gives target 2 and the result [C, B, A]; moving C backward gives
            // target 0 and the same result.
            targetIndex = orderList.size() - 1;
        }
        if (targetIndex >= orderList.size()) {
            targetIndex = 0;
        }

        // 交换位置
        Integer tempValue = orderList.get(currentIndex);
        Integer targetValue = orderList.get(targetIndex);

        // With a single element the target wraps back to the same index, so the swap changes
        // nothing, but the list is still saved.
        orderList.set(targetIndex, tempValue);
        orderList.set(currentIndex, targetValue);

        ChartConfigManager.getInstance().saveIndicatorList(orderList, ChartConfigManager.indicatorListKey);
        return orderList;
    }
}

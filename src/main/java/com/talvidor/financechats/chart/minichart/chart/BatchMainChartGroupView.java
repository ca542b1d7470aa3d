/*
 * Runs the main price chart of a batch chart group and the views layered over it: trade order
 * marks, alert lines, a volume profile, a small volume bar chart, an optional draggable base line
 * and the inherited painting layer. Each update event reaches applyChartData, which builds the
 * chart data, updates the overlays and stores the main indicator ids and colours. updateSeries and
 * updateSeriesSecondary later read those ids and colours to fill the indicator label view. Touches
 * arrive from an outer container through onMainTouch, dispatchAlertTouch, handlePaintingTouch and
 * onBaseLineTouch, each shifted into this view's coordinates. initView must run before anything
 * else, because it looks up every overlay view the other methods use.
 */
package com.talvidor.financechats.chart.minichart.chart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.R;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.chart2.GradientLineDataSet;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.chart.minichart.builder.ChartDataBuilder;
import com.talvidor.financechats.chart.indicatorView.VolumeProfileView;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.listener.ChartDataListener;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.style.StyleConfig;
import com.talvidor.financechats.uschart.data.LineIndicatorData;
import com.talvidor.financechats.uschart.painting.DragAnchorProvider;
import com.talvidor.financechats.uschart.view.UsBaseLineView;
import com.talvidor.financechats.util.IndicatorHelper;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.financechats.views.StockAlertChartView;
import com.talvidor.financechats.views.TradeOrderView;
import com.talvidor.financechats.views.indicator.IndicatorFloatView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the chart for draw-finish callbacks (onDrawFinish) and to the base line view for
 * drags (onBaseLineMoved); chartView, indicatorView and paintingRootView are inherited fields.
 */
public class BatchMainChartGroupView extends BatchChartGroupView<BatchMainChart> implements MiniChartBase, ChartDataListener, UsBaseLineView.BaseLineScrollListener {
    private BatchVolumeChart volumeChart;
    private TradeOrderView tradeOrderView;
    private StockAlertChartView stockAlertView;
    /**
     * Main indicator ids from the last applyChartData; the single entry -1 means no indicator is
     * selected. Both updateSeries methods return early while this is still null.
     */
    private List<Integer> indicatorIds;
    /**
     * Colour arrays per indicator id, rebuilt in setIndicatorIds and handed to each label item in
     * updateSeriesSecondary.
     */
    private SparseArray<int[]> indicatorColors = new SparseArray<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private AppCompatImageView showTradingView;
    /**
     * Touch context from the last setChartData; the trading button reads its showingListener. The
     * local of the same name in applyChartData is a different object.
     */
    private ChartTouchContext chartViewModel;
    private UsBaseLineView baseLineView;
    private VolumeProfileView volumeProfileView;

    public BatchMainChartGroupView(Context context) {
        super(context);
    }

    public BatchMainChartGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchMainChartGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.batch_chart_group_main;
    }

    /**
     * The binds below use chartView, so it must already be set when super.initView returns.
     */
    @Override
    protected void initView() {
        super.initView();
        stockAlertView = findViewById(R.id.stock_alert_view);
        tradeOrderView = findViewById(R.id.trade_order_view);
        showTradingView = findViewById(R.id.show_trading);
        paintingRootView = findViewById(R.id.painting_root_view);
        volumeChart = findViewById(R.id.vol_chart);
        // The volume bar chart gets this group as its parent so it can reach back to the group.
        volumeChart.setGroupParent(this);
        // Every finished draw of the main chart calls onDrawFinish, which keeps the overlays and
        // the volume profile in step with scrolling.
        chartView.setOnDrawFinishListener(this);
        tradeOrderView.bindChart(chartView);
        stockAlertView.bindCombinedChart(chartView);
        volumeProfileView = findViewById(R.id.vpView);
        volumeProfileView.bindChart(chartView, false);
        // Until setChartData supplies a touch context with a showingListener, a click on the
        // trading button does nothing.
        showTradingView.setOnClickListener(v -> {
            if (chartViewModel != null && chartViewModel.showingListener != null)
                chartViewModel.showingListener.show();
        });

        // The anchor is this whole group view, with edge scrolling disabled.
        EventDispatcher.register(this, DragAnchorProvider.class, new DragAnchorProvider() {
            @Override
            public View getAnchorView() {
                return BatchMainChartGroupView.this;
            }

            @Override
            public boolean isEdgeScrollEnabled() {
                return false;
            }
        });
    }

    /**
     * A null touch context is stored, but bindTouchContext then returns, so the listeners and
     * touch state already on the overlays stay as they were.
     */
    public void setChartData(ChartData chartData) {
        chartViewModel = chartData.touchContext;
        bindTouchContext(chartData.touchContext, chartView);
    }

    /**
     * Hands the listeners of the chart's touch context to the views over the chart: the trade
     * order marks, the alert lines and the indicator labels.
     */
    private void bindTouchContext(ChartTouchContext touchContext, BatchMainChart chart) {
        if (touchContext == null) {
            return;
        }
        setOnTradeMutualListener(touchContext.tradeMultiListener);
        setChartAlertListener(touchContext.alertListener);
        setOnIndicatorActionListener(touchContext.indicatorClickListener);
        // The context's supported flag turns touch handling of the main chart on or off.
        chart.setTouchEnabled(touchContext.supported);
    }

    /**
     * A null or empty entry list returns early and leaves the profile that was drawn before. The
     * number of price levels comes from the global chart settings, not from the caller.
     */
    public void setVolumeProfileData(List<Entry> values, int periods, int width, int vaRatio) {
        if (ListUtils.isEmpty(values)) return;
        if (volumeProfileView != null) {
            volumeProfileView.setData(values, periods, width, ChartSettings.getInstance().getVolumeProfileLevels(), vaRatio);
        }
    }

    /**
     * Runs only once the chart has data and a left axis. The profile is scaled to the y range of
     * all the chart data, not just the visible bars.
     */
    public void updateVolumeProfile(int startVisible, int endVisible) {
        if (chartView != null && volumeProfileView != null && chartView.getData() != null && chartView.getAxis(YAxis.AxisDependency.LEFT) != null)
            volumeProfileView.update(startVisible, endVisible, chartView.getData().getYMin(), chartView.getData().getYMax(), false);
    }

    public void setOnTradeMutualListener(TradeMultiListener listener) {
        tradeOrderView.setOnMutualListener(listener);
    }

    public void setChartAlertListener(AlertChangeListener listener) {
        stockAlertView.setModifyListener(listener);
    }

    /**
     * The -1 marker is added to the list passed in, which indicatorIds now also references. A
     * colour entry is then stored for every id, including -1.
     */
    private void setIndicatorIds(List<Integer> ids) {
        indicatorIds = ids;
        if (ids.isEmpty()) indicatorIds.add(-1);
        indicatorColors.clear();
        for (Integer id : indicatorIds) {
            indicatorColors.put(id, getIndicatorColors(id.intValue()));
        }
    }

    /**
     * The volume chart follows the main chart, so both take or refuse touches together.
     */
    @Override
    public void setTouchEnable(boolean enable) {
        super.setTouchEnable(enable);
        volumeChart.setTouchEnabled(enable);
    }

    /**
     * Holds refreshTimeExtend from the last applyChartData. It decides whether the volume bar
     * chart is filled, and whether updateHighlight and refreshChart hide or show it.
     */
    private boolean mainVolumeEnabled;

    @Override
    protected void applyChartData(ChartUpdateEvent eventData, boolean refreshTimeExtend) {
        super.applyChartData(eventData, refreshTimeExtend);
        mainVolumeEnabled = refreshTimeExtend;

        ChartViewModel chartViewModel = eventData.viewModel;
        ChartConfig chartConfig = eventData.config;
        setChartType(chartViewModel.getChartType());
        // Chart types in the 600 group make the trade marks and alert lines non-clickable; they
        // are still drawn.
        if (tradeOrderView != null)
            tradeOrderView.setSupportClickable(!PeriodTypeUtils.isGroup600(chartViewModel.getChartType()));
        if (stockAlertView != null)
            stockAlertView.setSupportClickable(!PeriodTypeUtils.isGroup600(chartViewModel.getChartType()));
        boolean showRainAnim = false;
        // Rain animation needs a surface view, and the config must neither block nor suppress it.
        showRainAnim = chartViewModel.isShowSurfaceView() && !chartConfig.isRainAnimationBlocked() && !chartConfig.isRainAnimationSuppressed();

        setIndicatorIds(chartViewModel.getMainIndicatorTypes());

        showTradingView.setVisibility(chartConfig.isShowTradingButton() ? View.VISIBLE : View.GONE);
        // Both flags must agree: the indicator labels show only when shown and not hidden.
        indicatorView.setRealVisible(chartConfig.isShowMainIndicator() && !chartConfig.isHideMainIndicator() ? View.VISIBLE : View.GONE);
        tradeOrderView.setVisibility(chartConfig.isShowTradeOrder() ? View.VISIBLE : View.GONE);
        tradeOrderView.setTradeData(
                chartConfig.getOrders(),
                chartConfig.getPositions(),
                chartConfig.getFilledOrders(),
                chartConfig.getPendingOrders(),
                chartConfig.getOrderStyle(),
                chartConfig.getPositionStyle(),
                chartConfig.getCostStyle(),
                false,
                chartConfig.getTradeOptions()
        );
        // With alerts off, an empty list is passed, so alert lines drawn earlier are removed.
        stockAlertView.setData(chartConfig.isShowAlerts() ? chartConfig.getAlerts() : new ArrayList<>());

        // set data
        ChartDataCollection dataCollection = ChartDataBuilder.buildChartData(chartViewModel, chartConfig);
        // For draw type 508 this writes the base line y into the main data set's style config
        // before chartView.applyChartData receives the collection.
        updateBaseLineForType(chartConfig, dataCollection);
        // Id 80000 drives the volume profile. It is drawn only in main chart mode 0, with main
        // indicators shown and not hidden, when the view model has data for 80000 that is not
        // hidden and 80000 is among the stored ids.
        if (!chartConfig.isHideMainIndicator() && chartConfig.isShowMainIndicator() && chartConfig.getMainChartMode() == 0
                && chartViewModel.getMainIndicatorMap() != null
                && chartViewModel.getMainIndicatorMap().get(80000) != null
                && !chartViewModel.getHideMainIndicatorTypes().contains(80000)
                && ListUtils.isNotEmpty(indicatorIds) && indicatorIds.contains(80000)) {
            IndicatorConfig config = IndicatorConfigs.getConfig(80000);
            List<Integer> list = IndicatorHelper.getRelatedIds(80000);
            // The view model's entry for 80000 is an ArrayMap, and that map's own key 80000 holds
            // the entry list.
            List<Entry> data = (List<Entry>) ((ArrayMap) chartViewModel.getMainIndicatorMap().get(80000)).get(80000);
            // The indicator's default parameter value is passed as the period count; the width is
            // the first related id, or 20 when there are none.
            int sate = config.getParamValue(config.getDefaultParam());
            int unit = ListUtils.isEmpty(list) ? 20 : list.get(0);
            setVolumeProfileData(data, sate, unit, chartConfig.getValueAreaRatio());
        } else if (chartConfig.isHideMainIndicator() || chartViewModel.getHideMainIndicatorTypes().contains(80000)
                || ListUtils.isEmpty(indicatorIds) || !indicatorIds.contains(80000)) {
            if (volumeProfileView != null) volumeProfileView.clear();
        }
        chartView.setShowRainAnimator(showRainAnim);
        chartView.applyChartData(dataCollection, eventData);
        // Without mainVolumeEnabled no volume data is built at all; the volume chart is just
        // hidden.
        if (mainVolumeEnabled) {
            setMainVolumeData(eventData);
        } else {
            volumeChart.setVisibility(View.GONE);
        }
        // 更新画笔上的指标标签
        setIndicatorLabels(chartViewModel.getPaintingViewModel(), chartViewModel.getAllLabels());
        setPainterLineVisible(chartConfig.isPainterLineVisible());
    }

    private void setMainVolumeData(ChartUpdateEvent eventData) {
        CombinedData volumeData = ChartDataBuilder.buildVolumeData(eventData.viewModel, eventData.config);
        volumeChart.setData(volumeData, eventData);
    }

    /**
     * Stops fling scrolling on both charts. Only MPAndroidChart's BarLineChartTouchListener has
     * stopDeceleration, so other listener types are left alone.
     */
    @Override
    public void stopFling() {
        ChartTouchListener onTouchListener = chartView.getOnTouchListener();
        if (onTouchListener instanceof com.github.mikephil.charting.listener.BarLineChartTouchListener)
            ((com.github.mikephil.charting.listener.BarLineChartTouchListener) onTouchListener).stopDeceleration();
        onTouchListener = volumeChart.getOnTouchListener();
        if (onTouchListener instanceof com.github.mikephil.charting.listener.BarLineChartTouchListener)
            ((com.github.mikephil.charting.listener.BarLineChartTouchListener) onTouchListener).stopDeceleration();
    }

    /**
     * With no chart or no touch listener yet, the listener is dropped, not kept for later.
     */
    public void setOnScrollStoppedListener(com.github.mikephil.charting.listener.OnScrollStoppedListener listener) {
        if (chartView != null && chartView.getOnTouchListener() != null) {
            chartView.getOnTouchListener().setOnScrollStoppedListener(listener);
        }
    }

    public void resetScrollListener() {
        if (chartView != null && chartView.getOnTouchListener() != null) {
            chartView.getOnTouchListener().reset();
        }
    }

    /**
     * Reports false when there is no chart or no touch listener.
     */
    public boolean isScrolling() {
        if (chartView != null && chartView.getOnTouchListener() != null) {
            return chartView.getOnTouchListener().isScrolling();
        }
        return false;
    }

    /**
     * The volume chart sees every event first, so both charts pan and zoom together; only the main
     * chart's result is returned.
     */
    @Override
    public boolean dispatchChartTouch(MotionEvent motionEvent, int anchorTop) {
        volumeChart.handleTouch(motionEvent);
        return super.dispatchChartTouch(motionEvent, anchorTop);
    }

    /**
     * The event is copied and moved from anchor coordinates into this view's: y - getTop() +
     * anchorTop. For example, y 500, top 300 and anchorTop 40 give 240. Notifications are turned
     * off for the whole gesture and turned back on by ACTION_UP or ACTION_CANCEL.
     */
    public boolean onMainTouch(MotionEvent mainEvent, int anchorTop) {
        MotionEvent event = MotionEvent.obtain(mainEvent);
        event.setLocation(mainEvent.getX(), mainEvent.getY() - getTop() + anchorTop);
        if (mainEvent.getAction() == MotionEvent.ACTION_UP || mainEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            setNotifyEnabled(true);
        } else {
            setNotifyEnabled(false);
        }

        MiniChartGestureHandler container = getChartContainerLayout();
        // An enabled gesture container takes the event ahead of the trade order view; either way
        // the copy is recycled and the caller's event is left as it was.
        if (container != null && container.isGestureEnabled()) {
            boolean handled = container.onTouchEvent(event);
            event.recycle();
            return handled;
        }

        boolean res = tradeOrderView.onTouchEvent(event);
        event.recycle();
        return res;
    }

    /**
     * Moves the event into this view's coordinates the same way onMainTouch does, then gives the
     * copy only to the alert view.
     */
    public boolean dispatchAlertTouch(MotionEvent msg, int anchorTop) {
        MotionEvent event = MotionEvent.obtain(msg);
        event.setLocation(msg.getX(), msg.getY() - getTop() + anchorTop);
        boolean res = stockAlertView.onTouchEvent(event);
        event.recycle();
        return res;
    }

    public boolean isTradeOrderReady() {
        return tradeOrderView.isReady();
    }

    /**
     * Reports the alert view's in-drag state, not a separate ready flag.
     */
    public boolean isAlertReady() {
        return stockAlertView.isInDrag();
    }

    /**
     * With the volume chart enabled, any highlight update hides the volume bars, even a null one;
     * only refreshChart shows them again.
     */
    @Override
    public void updateHighlight(Float pix) {
        super.updateHighlight(pix);
        if (volumeChart != null && mainVolumeEnabled)
            volumeChart.setVisibility(View.GONE);
    }

    @Override
    public void refreshChart() {
        super.refreshChart();
        if (volumeChart != null && mainVolumeEnabled) {
            volumeChart.setVisibility(View.VISIBLE);
        }
    }

    public boolean getAnimaRunning() {
        return chartView != null && chartView.getAnimaRunning();
    }

    /**
     * The volume chart height is a sixth of this view, but never below 28dp. For example, h 600
     * gives 100px. At a density of 3, h 300 gives 50px, so the 84px minimum is used. A zero height
     * is skipped, and the cast requires a RelativeLayout parent.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != 0) {
            int height = Math.max(h / 6, (int) com.github.mikephil.charting.utils.Utils.convertDpToPixel(28f));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) volumeChart.getLayoutParams();
            lp.height = height;
            volumeChart.setLayoutParams(lp);
        }
    }

    ////////////////////////////////////////export/////////////////////////////////////////////////////////

    public ChartExport getChartExport(float x, float y, int anchorTop) {
        if (isTouchBlocked()) return null;
        if (paintingRootView != null && paintingRootView.getHighLightHandler() != null && paintingRootView.getHighLightHandler().isHighLight())
            return null;
        return chartView.exportAt(x, y, anchorTop);
    }

    /**
     * Needs indicatorIds from applyChartData. Ids with no line sets are skipped, and so is id 800
     * unless special indicators are shown. For id 54000, the first label is swapped for a string
     * resource.
     */
    @Override
    public void updateSeries(int mainIndicatorId, ChartViewModel chartViewModel, ChartConfig chartConfig) {
        List<Integer> mainIndicatorIds = indicatorIds;
        if (chartViewModel == null || chartConfig == null || mainIndicatorIds == null)
            return;

        CombinedData combinedData = chartView.getData();
        List<ILineDataSet> indicatorDataSets = null;
        if (mainIndicatorId != Integer.MIN_VALUE && combinedData != null && combinedData.getLineData() != null) {
            for (Integer id : mainIndicatorIds) {
                indicatorDataSets = filterIndicatorLines(combinedData.getLineData().getDataSets(), id);
                if (indicatorDataSets.isEmpty() || id == 800 && !chartConfig.isShowSpecialIndicators())
                    continue;
                String[] labels = IndicatorHelper.buildLabels(mainIndicatorId, indicatorDataSets, id, chartConfig);
                if (id == 54000 && labels != null && labels.length > 0)
                    labels[0] = getContext().getResources().getString(R.string.Stock_Chart_Indct_1173);

                indicatorView.setValues(labels, id, false);
            }
            indicatorView.invalidate();
        } else {
            for (Integer id : mainIndicatorIds) {
                indicatorView.setValues(null, id, false);
            }
            indicatorView.invalidate();
        }
    }

    /**
     * A line set belongs to indicator id when it is a GradientLineDataSet whose gradient alpha
     * equals the id. The shared temp list is returned, so each call wipes the previous result; use
     * it before the next call.
     */
    private List<ILineDataSet> filterIndicatorLines(List<ILineDataSet> allIndicators, Integer id) {
        List<ILineDataSet> indicatorDataSets = getIndicatorLineTemp();
        for (ILineDataSet it : allIndicators) {
            if (it instanceof GradientLineDataSet && ((GradientLineDataSet) it).getGradientAlpha() == id) {
                indicatorDataSets.add(it);
            }
        }
        return indicatorDataSets;
    }

    /**
     * One list reused by every filterIndicatorLines call, so the label loops allocate no new list
     * per id.
     */
    private List<ILineDataSet> indicatorLineTemp;

    protected List<ILineDataSet> getIndicatorLineTemp() {
        if (indicatorLineTemp == null) {
            indicatorLineTemp = new ArrayList<>(6);
        } else {
            indicatorLineTemp.clear();
        }
        return indicatorLineTemp;
    }

    /**
     * Builds the label items with colours and hidden flags, whereas updateSeries only sets values.
     * When no indicator is selected (just -1), a single item shows the style label text in the
     * selected colour, with no label, icon or dot.
     */
    @Override
    public void updateSeriesSecondary(int mainIndicatorId, ChartViewModel chartViewModel, ChartConfig chartConfig) {
        List<Integer> mainIndicatorIds = indicatorIds;
        if (mainIndicatorIds == null) return;

        CombinedData combinedData = chartView.getData();
        String style = ChartSettings.getInstance().getIndicatorStyle().labelText.value;

        if (mainIndicatorIds.size() == 1 && mainIndicatorIds.get(0) == -1) {
            String[] labels = new String[]{style};
            IndicatorFloatView.ItemInfo itemInfo = indicatorView.getItem(-1);
            if (itemInfo == null) {
                itemInfo = new IndicatorFloatView.ItemInfo();
            }
            itemInfo.id = -1;
            itemInfo.values = labels;
            itemInfo.colors = new int[]{ChartSettings.getInstance().getGeneralStyle().selectedIndex.value};
            itemInfo.showLabel = false;
            itemInfo.multiple = false;
            itemInfo.showIcon = false;
            itemInfo.showDot = false;
            indicatorView.addItem(itemInfo, true);
            return;
        }

        List<ILineDataSet> indicatorDataSets = null;
        if (mainIndicatorId != Integer.MIN_VALUE && combinedData != null && combinedData.getLineData() != null
                && !mainIndicatorIds.isEmpty()) {
            // Items are added in the same order as indicatorIds, and the whole list replaces the
            // view's data after the loop.
            List<IndicatorFloatView.ItemInfo> indicatorItems = new ArrayList<>();
            for (Integer id : mainIndicatorIds) {
                indicatorDataSets = filterIndicatorLines(combinedData.getLineData().getDataSets(), id);
                // Ids with no line sets show a single-label item only for 890 (when special
                // indicators are shown) or 80000; any other id is skipped. Id 800 falls through
                // even with no line sets.
                if (indicatorDataSets.isEmpty() && 800 != id) {
                    if (id == 890 && chartConfig.isShowSpecialIndicators()) {
                        String[] labels = IndicatorConfigs.getIndicatorInfo(id).getLabels();
                        IndicatorFloatView.ItemInfo itemInfo = indicatorView.getItem(id);
                        if (itemInfo == null) {
                            itemInfo = new IndicatorFloatView.ItemInfo();
                        }
                        // If the indicator info has no labels, the item keeps whatever values it
                        // already had.
                        if (labels != null && labels.length > 0) {
                            itemInfo.values = new String[1];
                            itemInfo.values[0] = labels[0];
                        }
                        itemInfo.colors = indicatorColors.get(id);
                        itemInfo.id = id;
                        itemInfo.multiple = hasMultipleIndicators(mainIndicatorIds);
                        itemInfo.hidden = chartViewModel.getHideMainIndicatorTypes().contains(id);
                        indicatorItems.add(itemInfo);
                        indicatorView.setDataList(indicatorItems);
                    } else if (id == 80000) {
                        String[] labels = IndicatorConfigs.getIndicatorInfo(id).getLabels();
                        IndicatorFloatView.ItemInfo itemInfo = indicatorView.getItem(id);
                        if (itemInfo == null) {
                            itemInfo = new IndicatorFloatView.ItemInfo();
                        }
                        if (labels != null && labels.length > 0) {
                            itemInfo.values = new String[1];
                            itemInfo.values[0] = labels[0];
                        }
                        itemInfo.colors = indicatorColors.get(id);
                        itemInfo.id = id;
                        itemInfo.multiple = hasMultipleIndicators(mainIndicatorIds);
                        itemInfo.hidden = chartViewModel.getHideMainIndicatorTypes().contains(id);
                        indicatorItems.add(itemInfo);
                        indicatorView.setDataList(indicatorItems);
                    }
                    continue;
                }

                // Id 800 is left out unless special indicators are shown; when shown with no line
                // sets, labels are built from the empty list.
                if (id == 800 && !chartConfig.isShowSpecialIndicators()) continue;
                String[] labels = IndicatorHelper.buildLabels(mainIndicatorId, indicatorDataSets, id, chartConfig);
                if (id == 54000 && labels != null && labels.length > 0)
                    labels[0] = getContext().getResources().getString(R.string.Stock_Chart_Indct_1173);

                IndicatorFloatView.ItemInfo itemInfo = indicatorView.getItem(id);
                if (itemInfo == null) {
                    itemInfo = new IndicatorFloatView.ItemInfo();
                }
                itemInfo.values = labels;
                itemInfo.colors = indicatorColors.get(id);
                itemInfo.id = id;
                itemInfo.multiple = hasMultipleIndicators(mainIndicatorIds);
                itemInfo.hidden = chartViewModel.getHideMainIndicatorTypes().contains(id);
                indicatorItems.add(itemInfo);
            }

            indicatorView.setDataList(indicatorItems);
            indicatorView.invalidate();
        } else {
            List<IndicatorFloatView.ItemInfo> indicatorItems = new ArrayList<>();

            for (Integer id : mainIndicatorIds) {
                if (id == 890 && chartConfig.isShowSpecialIndicators()) {
                    String[] labels = IndicatorConfigs.getIndicatorInfo(id).getLabels();
                    IndicatorFloatView.ItemInfo itemInfo = indicatorView.getItem(id);
                    if (itemInfo == null) {
                        itemInfo = new IndicatorFloatView.ItemInfo();
                    }
                    if (labels != null && labels.length > 0) {
                        itemInfo.values = new String[1];
                        itemInfo.values[0] = labels[0];
                    }
                    itemInfo.colors = indicatorColors.get(id);
                    itemInfo.id = id;
                    itemInfo.multiple = hasMultipleIndicators(mainIndicatorIds);
                    itemInfo.hidden = chartViewModel.getHideMainIndicatorTypes().contains(id);
                    indicatorItems.add(itemInfo);
                    indicatorView.setDataList(indicatorItems);
                    return;
                } else if (id == 80000 && chartConfig.isShowSpecialIndicators()) {
                    String[] labels = IndicatorConfigs.getIndicatorInfo(id).getLabels();
                    IndicatorFloatView.ItemInfo itemInfo = indicatorView.getItem(id);
                    if (itemInfo == null) {
                        itemInfo = new IndicatorFloatView.ItemInfo();
                    }
                    if (labels != null && labels.length > 0) {
                        itemInfo.values = new String[1];
                        itemInfo.values[0] = labels[0];
                    }
                    itemInfo.colors = indicatorColors.get(id);
                    itemInfo.id = id;
                    itemInfo.multiple = hasMultipleIndicators(mainIndicatorIds);
                    itemInfo.hidden = chartViewModel.getHideMainIndicatorTypes().contains(id);
                    indicatorItems.add(itemInfo);
                    indicatorView.setDataList(indicatorItems);
                    return;
                }
            }
            indicatorView.setDataList(null);
        }
    }

    /**
     * Counts ids that are neither null nor -1 and returns true at the second one. For example,
     * [-1, 5] gives false and [5, 7] gives true.
     */
    private boolean hasMultipleIndicators(List<Integer> indicatorIds) {
        if (indicatorIds != null && indicatorIds.size() > 0) {
            int count = 0;
            for (Integer id : indicatorIds) {
                if (id != null && id != -1) {
                    count++;
                    if (count > 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Redraws the trade and alert overlays, then scrolls the gesture container by (x, y). The same
     * values, rounded, are also passed as the visible start and end of the volume profile.
     */
    @Override
    public void onDrawFinish(float x, float y) {
        tradeOrderView.invalidate();
        stockAlertView.invalidate();
        MiniChartGestureHandler container = getChartContainerLayout();
        if (container != null) {
            container.scrollBy(x, y);
        }
        updateVolumeProfile(Math.round(x), Math.round(y));
    }

    private void addBaseLineView() {
        // Inflating with this as root gives the view this group's layout params without attaching
        // it; addView then adds it, and its margins are set at once.
        addView(baseLineView = (UsBaseLineView) LayoutInflater.from(getContext()).inflate(R.layout.base_line_view, this, false));
        updateBaseLineMargin();
    }

    /**
     * Does nothing before the base line exists. The scroll listener is attached only while the
     * line is visible, so hidden drags never reach onBaseLineMoved.
     */
    public void setBaseLineVisible(boolean visible) {
        if (baseLineView == null) return;
        baseLineView.setBaseLineScrollListener(visible ? this : null);
        baseLineView.setVisibility(visible ? VISIBLE : GONE);
        baseLineView.setData(visible);
    }

    /**
     * The bottom margin matches the chart's viewport bottom offset, so the line's area ends where
     * the chart content ends; the right margin is set to 0.
     */
    public void updateBaseLineMargin() {
        if (baseLineView == null) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) baseLineView.getLayoutParams();
        int right = lp.rightMargin;
        lp.rightMargin = 0;
        lp.bottomMargin = (int) chartView.getViewPortHandler().offsetBottom();
        baseLineView.requestLayout();
    }

    /**
     * Draw type 508 creates the base line on first use and shows it; other types hide it, which
     * does nothing if it was never created.
     */
    protected void updateBaseLineForType(ChartConfig config, ChartDataCollection dataCollection) {
        if (config.getChartDrawType() == 508) {
            if (baseLineView == null) addBaseLineView();
            setBaseLineVisible(true);
            DataSet mainDataSet = dataCollection.getMainDataSet();
            if (mainDataSet != null && mainDataSet instanceof LineIndicatorData) {
                float y = baseLineView.getLineY();
                // A negative y means the line has not been placed yet, so it starts at the centre
                // of the chart content. After that, the stored y carries over between updates.
                if (y < 0) {
                    y = chartView.getViewPortHandler().getContentCenter().y;
                    baseLineView.setLineY(y);
                }

                StyleConfig styleConfig = ((LineIndicatorData) mainDataSet).getStyleConfig();
                if (styleConfig != null) {
                    // The base line and the split both use the same y, so the line style changes
                    // at the line's height.
                    styleConfig.setBaseLineY(y);
                    styleConfig.setSplitY(y);
                }
            }
        } else {
            setBaseLineVisible(false);
        }
    }

    public boolean isBaseLineActive() {
        // True only while the line is both dragging and active.
        return baseLineView != null && baseLineView.isDragging() && baseLineView.isActive();
    }

    /**
     * Returns false until draw type 508 has created the base line.
     */
    public boolean onBaseLineTouch(MotionEvent event, int offsetTop) {
        if (baseLineView != null)
            return baseLineView.dispatchTouch(event, offsetTop);
        return false;
    }

    @Override
    public void onBaseLineMoved(float y) {
        updateBaseLineValue(y);
    }

    /**
     * Writes a dragged y into the style config of the chart's current main data set and redraws.
     * It does nothing unless the data is a ChartDataCollection whose main set is
     * LineIndicatorData.
     */
    private void updateBaseLineValue(float y) {
        CombinedData combinedData = chartView.getData();
        if (combinedData instanceof ChartDataCollection) {
            DataSet mainDataSet = ((ChartDataCollection) combinedData).getMainDataSet();
            if (mainDataSet instanceof LineIndicatorData) {
                StyleConfig styleConfig = ((LineIndicatorData) mainDataSet).getStyleConfig();
                if (styleConfig != null) {
                    styleConfig.setBaseLineY(y);
                    styleConfig.setSplitY(y);
                    chartView.invalidate();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The nearest ancestor gesture handler gets this group as its listener each time the view
        // is attached.
        MiniChartGestureHandler container = getChartContainerLayout();
        if (container != null) {
            container.setListener(this);
        }
    }

    /**
     * Walks up the parents to the nearest MiniChartGestureHandler; returns null when there is
     * none, for example while detached.
     */
    public MiniChartGestureHandler getChartContainerLayout() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof MiniChartGestureHandler)) {
            parent = parent.getParent();
        }
        if (parent instanceof MiniChartGestureHandler) {
            return (MiniChartGestureHandler) parent;
        } else {
            return null;
        }
    }

    @Override
    public BaseCombinedChartView getChart() {
        return chartView;
    }

    /**
     * A bar of the chart or a drawing of the painting layer is highlighted.
     */
    public boolean isHighlighting() {
        return chartView.valuesToHighlight()
                || paintingRootView != null && paintingRootView.getHighLightHandler() != null && paintingRootView.getHighLightHandler().isHighLight();
    }

    /**
     * (x, y) in this group's coordinates lies in the chart's content area.
     */
    public boolean isInPanel(float x, float y) {
        return chartView.getViewPortHandler().isInBounds(x, y);
    }

    /**
     * The main chart takes touches: touch is on and no drawing holds them.
     */
    public boolean isChartTouched() {
        return chartView.isTouchEnabled() && !isTouchBlocked();
    }

    public boolean isTradingShown() {
        return showTradingView.getVisibility() == View.VISIBLE;
    }

    public void showTrading(boolean show) {
        showTradingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public UsPaintingsGroupView getPaintingsView() {
        return paintingRootView;
    }

    /**
     * Locked, the main chart takes no touches until it is unlocked.
     */
    public void setTouchLocked(boolean locked) {
        chartView.setTouchEnabled(!locked);
    }

    /**
     * A drawing is selected or being placed on the painting layer.
     */
    public boolean isPaintingActive() {
        return isTouchBlocked();
    }

    /**
     * Counts as scaling only while a touch mode is active and the last gesture was a pinch zoom or
     * an x zoom.
     */
    public boolean isScaling() {
        ChartTouchListener listener = chartView.getOnTouchListener();
        return listener != null && (listener.getLastGesture() == ChartTouchListener.ChartGesture.PINCH_ZOOM
                || listener.getLastGesture() == ChartTouchListener.ChartGesture.X_ZOOM) && listener.getTouchMode() != 0;
    }

    /**
     * Counts as dragging only while a touch mode is active and the last gesture was a drag.
     */
    public boolean isDragging() {
        ChartTouchListener listener = chartView.getOnTouchListener();
        return listener != null && listener.getLastGesture() == ChartTouchListener.ChartGesture.DRAG && listener.getTouchMode() != 0;
    }

    /**
     * Hands the event to the painting layer while a drawing is active; anchorTop as in onMainTouch.
     */
    public boolean handlePaintingTouch(MotionEvent paintEvent, int anchorTop) {
        // Returns false at once while no drawing is active, so the caller can pass the event on
        // elsewhere.
        if (paintingRootView == null || !isPaintingActive()) {
            return false;
        }
        MotionEvent event = MotionEvent.obtain(paintEvent);
        event.setLocation(paintEvent.getX(), paintEvent.getY() - getTop() + anchorTop);
        boolean res = paintingRootView.dispatchTouchEvent(event);
        event.recycle();
        return res;
    }

    /**
     * A click on the chart that nothing over it took: the highlighted bar is let go and the
     * trading button hidden.
     */
    public void onChartClick(float x, float y) {
        // A click outside the content area leaves the highlight and the trading button as they
        // were.
        if (isInPanel(x, y)) {
            updateHighlight(null);
            showTrading(false);
        }
    }

    /**
     * Lets go of the highlighted bar; with refresh the chart (and its volume bars) are drawn again.
     */
    public void resetHighlight(boolean refresh) {
        updateHighlight(null);
        if (refresh) {
            refreshChart();
        }
    }
}

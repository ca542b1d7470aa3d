/*
 * Runs the main price panel of a chart group: the main combined chart plus an optional volume
 * chart, volume profile, trade order and stock alert overlays, a draggable base line, and the
 * ticker switch and locate buttons. A data load enters through setGreatChartData, which builds the
 * chart data collection, configures every overlay from the ChartConfig and pushes the data into
 * the main chart. Each finished draw of the main chart then redraws the overlays and refreshes the
 * volume profile. The indicator legend is refreshed by onIndicatorValuesChanged and
 * onIndicatorLegendChanged, which share mainIndicatorTypes and indicatorStyles with the load.
 * Touches arrive from an outer container with a vertical offset and are shifted into this panel's
 * space before they reach the child views.
 */
package com.talvidor.financechats.uschart.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.R;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.chart2.GradientLineDataSet;
import com.talvidor.financechats.chart.indicatorView.VolumeProfileView;
import com.talvidor.financechats.chart.minichart.chart.MiniChartBase;
import com.talvidor.financechats.chart.minichart.chart.MiniChartGestureHandler;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.listener.ChartDataListener;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.util.IndicatorHelper;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.chart.UsMainChart;
import com.talvidor.financechats.uschart.chart.UsMainVolumeChart;
import com.talvidor.financechats.uschart.data.IndicatorEntry;
import com.talvidor.financechats.uschart.data.LineIndicatorData;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.model.UsChartLoadData;
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel;
import com.talvidor.financechats.uschart.style.StyleConfig;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.financechats.views.DrawingTipsLayout;
import com.talvidor.financechats.views.StockAlertChartView;
import com.talvidor.financechats.views.TradeOrderView;
import com.talvidor.financechats.views.indicator.IndicatorFloatView.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 美股主图指标main
 */
public class UsMainChartGroupView extends UsChartGroupView<UsMainChart> implements MiniChartBase, ChartDataListener, UsBaseLineView.BaseLineScrollListener {

    /**
     * Shown only when applyChartOptions sets bit 0x10 in the flags, which showVolume records;
     * otherwise setGreatChartData keeps it GONE.
     */
    private UsMainVolumeChart volumeChart;    //主图柱状图
    private ImageView lastTickerView;//切换上一个标的物view

    private ImageView locationView;//定位view
    private ImageView nextTickerView; //切换下一个标的物view
    private UsBaseLineView baseLineView;
    private VolumeProfileView volumeProfileView;//成交分布图
    private TradeOrderView tradeOrderView;
    private StockAlertChartView stockAlertView;
    private boolean showVolume;
    /**
     * -1 means not yet measured; measureXAxisHeight stores the first positive result and returns
     * it from then on.
     */
    private int cachedXAxisHeight = -1;
    /**
     * Holds the last right margin from updateRightMargin so a base line view created later can get
     * the same margin; it stays -1 until that call.
     */
    private int baseLineMargin = -1;
    /**
     * Display type from the ChartConfig, 601 until a config arrives; updateVolumeProfile treats
     * 602 as five-day mode.
     */
    private int chartType = 601;
    private LinearLayout pkLinesContainer;
    /**
     * Colour arrays keyed by indicator type, filled on each data load; for type 26000
     * updateIndicatorEntries rewrites element 1 in place, and legend items hold the same array
     * reference.
     */
    private SparseArray<int[]> indicatorStyles = new SparseArray<>();
    /**
     * After setGreatChartData or onIndicatorValuesChanged this list is never empty: with no main
     * indicators it holds the single placeholder -1, which the legend shows as a dash.
     */
    private List<Integer> mainIndicatorTypes;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reusable buffer handed out by getIndicatorLineTemp and cleared on every call, so a list from
     * filterIndicatorLines is only valid until the next filter call.
     */
    private List<ILineDataSet> indicatorLineTemp;

    public UsMainChartGroupView(Context context) {
        super(context);
    }

    public UsMainChartGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsMainChartGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Starts at Integer.MIN_VALUE, the same value the indicator methods below treat as no
        // entry index.
        highlightIndex = Integer.MIN_VALUE;
        paintingRootView = findViewById(R.id.painting_root_view);
        lastTickerView = findViewById(R.id.ticker_view_last);
        nextTickerView = findViewById(R.id.ticker_view_next);
        locationView = findViewById(R.id.ticker_view_location);
        tradeOrderView = findViewById(R.id.trade_order_view);
        stockAlertView = findViewById(R.id.stock_alert_view);
        stockAlertView.setFullChart(true);
        volumeChart = findViewById(R.id.chart_main_volume);
        volumeChart.setGroupParent(this);
        lastTickerView.setImageResource(ChartSettings.getInstance().getLastTickerIcon());
        nextTickerView.setImageResource(ChartSettings.getInstance().getNextTickerIcon());
        locationView.setImageResource(ChartSettings.getInstance().getLocationIcon());
        lastTickerView.setBackground(getContext().getDrawable(com.talvidor.resource.R.drawable.chart_detail_round_bg));
        nextTickerView.setBackground(getContext().getDrawable(com.talvidor.resource.R.drawable.chart_detail_round_bg));
        locationView.setBackground(getContext().getDrawable(com.talvidor.resource.R.drawable.chart_detail_round_bg));
        volumeProfileView = (VolumeProfileView) findViewById(R.id.vpView);
        // Binds the profile to the main chart here so that later updateVolumeProfile calls can
        // read the chart's y range.
        volumeProfileView.bindChart(mainChart, true);
        // The previous-ticker button passes true to onSwitchTicker and the next button passes
        // false; clicks do nothing while no group listener or switch listener is set.
        lastTickerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupListener != null && groupListener.tickerSwitchListener != null) {
                    groupListener.tickerSwitchListener.onSwitchTicker(true);
                }
            }
        });
        locationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupListener != null && groupListener.locationListener != null) {
                    groupListener.locationListener.onLocate();
                }
            }
        });
        nextTickerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupListener != null && groupListener.tickerSwitchListener != null) {
                    groupListener.tickerSwitchListener.onSwitchTicker(false);
                }
            }
        });
        // This panel receives onDrawFinish after the main chart draws, which keeps the overlays
        // and volume profile in step with the chart.
        mainChart.setOnDrawFinishListener(this);
        tradeOrderView.bindChart(mainChart);
        stockAlertView.bindCombinedChart(mainChart);

        // The drawing-tool observer is registered on each attach, because the view model and
        // lifecycle owner are looked up from this view; onDetachedFromWindow and destroy remove
        // the observers again.
        if (indicatorView != null) {
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    observeDrawingTips();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {

                }
            });
        }
    }

    /**
     * An empty or null entry list returns early and keeps whatever profile is already set; the
     * profile colour always comes from the global ChartSettings.
     */
    public void setVolumeProfileData(List<Entry> entries, int volumeColorRange, int commonVolumeColor, int periodType) {
        if (ListUtils.isEmpty(entries)) return;
        if (volumeProfileView != null) {
            volumeProfileView.setData(entries, volumeColorRange, commonVolumeColor, ChartSettings.getInstance().getVolumeProfileColor(), periodType);
        }
    }

    /**
     * The profile spans the main chart data's y minimum to maximum; nothing happens until the
     * chart has data and a left axis.
     */
    public void updateVolumeProfile(int periodType, int startXIndex) {
        if (mainChart != null && volumeProfileView != null && mainChart.getData() != null && mainChart.getAxis(YAxis.AxisDependency.LEFT) != null) {
            boolean isFiveDay = chartType == 602;
            volumeProfileView.update(periodType, startXIndex, mainChart.getData().getYMin(), mainChart.getData().getYMax(), isFiveDay);
        }
    }

    /**
     * While the drawing tool tips are showing, the indicator float is hidden, and it returns when
     * they are dismissed; if no view model or lifecycle owner is found, nothing is observed.
     */
    protected void observeDrawingTips() {
        DrawingToolViewModel viewModel = DrawingToolViewModel.findModel(this);
        LifecycleOwner owner= DrawingToolViewModel.findLifecycleOwner(this);
        if (viewModel == null || owner == null) {
            return;
        }
        viewModel.getToolType().observe(owner, new Observer<DrawingTipsLayout.ViewData>() {
            @Override
            public void onChanged(DrawingTipsLayout.ViewData viewData) {
                if (viewData == null || indicatorView == null) return;
                if (viewData.isShow) {
                    indicatorView.setFloatVisibility(View.GONE, false);
                } else {
                    indicatorView.setFloatVisibility(View.VISIBLE, false);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DrawingToolViewModel.detachObservers(this);
    }

    public void setOnTradeMutualListener(TradeMultiListener l) {
        tradeOrderView.setOnMutualListener(l);
    }

    public void setChartAlertListener(AlertChangeListener l) {
        stockAlertView.setModifyListener(l);
    }

    /**
     * x and y are rounded and passed on as the volume profile's period type and start index, so a
     * draw finishing at 3.6 and 120.4 updates with 4 and 120.
     */
    @Override
    public void onDrawFinish(float x, float y) {
        tradeOrderView.invalidate();
        stockAlertView.invalidate();
        updateVolumeProfile(Math.round(x), Math.round(y));
    }

    /**
     * Inflated lazily the first time a base line style is loaded; it is inflated without attaching
     * and then added, and the stored baseLineMargin is applied at once, even if it is still -1.
     */
    private void addBaseLineView() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        UsBaseLineView baseLineRoot = (UsBaseLineView) inflater.inflate(R.layout.base_line_view, this, false);
        addView(baseLineRoot);
        baseLineView = baseLineRoot;
        updateBaseLineMargin(baseLineMargin);
    }

    /**
     * The scroll listener is attached only while visible, so onBaseLineMoved cannot fire for a
     * hidden line; the call is a no-op before the line view exists.
     */
    public void setBaseLineVisible(boolean isVisible) {
        if (baseLineView == null) {
            return;
        }
        baseLineView.setBaseLineScrollListener(isVisible ? this : null);
        baseLineView.setVisibility(isVisible ? VISIBLE : GONE);
        baseLineView.setData(isVisible);
    }

    @Override
    public void updateRightMargin(int rightMargin) {
        // Stored before anything else so that addBaseLineView can apply it when the line is
        // created after this call.
        baseLineMargin = rightMargin;
        super.updateRightMargin(rightMargin);
        updateBaseLineMargin(rightMargin);
    }

    /**
     * requestLayout runs only when a margin actually changes. For example, a repeated call with
     * the same right margin and a bottom margin already equal to the x axis height causes no
     * layout pass.
     */
    public void updateBaseLineMargin(int rightMargin) {
        if (baseLineView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) baseLineView.getLayoutParams();
        boolean changed = false;
        if (params.rightMargin != rightMargin) {
            params.rightMargin = rightMargin;
            changed = true;
        }
        // The bottom margin is rewritten when the right margin changed or it differs from the
        // measured x axis height.
        int xHeight = measureXAxisHeight();
        if (changed || params.bottomMargin != xHeight) {
            params.bottomMargin = xHeight;
            baseLineView.requestLayout();
        }
    }

    /**
     * Silently ignored when the main chart or its touch listener is not yet available.
     */
    public void setOnScrollStoppedListener(com.github.mikephil.charting.listener.OnScrollStoppedListener l) {
        if (mainChart != null && mainChart.getOnTouchListener() != null) {
            mainChart.getOnTouchListener().setOnScrollStoppedListener(l);
        }
    }

    public void resetTouchState() {
        if (mainChart != null && mainChart.getOnTouchListener() != null) {
            mainChart.getOnTouchListener().reset();
        }
    }

    /**
     * Height is taken from the longest label's width and the height of a single "Q", rotated by
     * the axis label angle. The value is cached once positive, so later font or rotation changes
     * are not reflected.
     */
    private int measureXAxisHeight() {
        if (cachedXAxisHeight > 0) {
            return cachedXAxisHeight;
        }

        XAxis axis = getChartView().getXAxis();
        Paint p = new Paint();

        String longestLabel = axis.getLongestLabel();
        p.setTypeface(axis.getTypeface());
        p.setTextSize(axis.getTextSize());

        FSize size = Utils.calcTextSize(p, longestLabel);

        float labelHeight = Utils.calcTextHeight(p, "Q");
        FSize rotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(size.width, labelHeight, axis.getLabelRotationAngle());

        FSize.recycleInstance(rotatedSize);
        FSize.recycleInstance(size);
        // Example: a rotated height of 20.4 rounds to 20, times 1.5 gives 30, and a y offset of 5
        // gives 35 pixels.
        cachedXAxisHeight = (int) (Math.round(rotatedSize.height) * 1.5 + axis.getYOffset());
        return cachedXAxisHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.us_chart_group_main;
    }


    @Override
    protected void loadData(UsChartLoadData data) {
        super.loadData(data);
        // Marks the panel as loaded after the base load has run.
        if (!dataLoaded) dataLoaded = true;
    }

    @Override
    protected void setGreatChartData(UsChartLoadData chartData) {
        super.setGreatChartData(chartData);
        ClassicChartViewModel chartViewModel = chartData.viewModel;
        ChartConfig config = chartData.config;
        if (config != null) {
            // Without a config the chart type keeps its earlier value.
            chartType = config.getDisplayType();
        }
        setChartType(chartViewModel.getChartType());
        if (tradeOrderView != null) {
            // For period types in the 600 group, trade order and alert overlays still draw but
            // cannot be clicked.
            tradeOrderView.setSupportClickable(!PeriodTypeUtils.isGroup600(chartViewModel.getChartType()));
        }
        if (stockAlertView != null) {
            stockAlertView.setSupportClickable(!PeriodTypeUtils.isGroup600(chartViewModel.getChartType()));
        }
        //主图指标
        mainIndicatorTypes = chartViewModel.getMainIndicatorTypes();
        // A null list is replaced and an empty one gets the placeholder -1, so the colour loop
        // below and both legend methods always have at least one type.
        if (mainIndicatorTypes == null) {
            mainIndicatorTypes = new ArrayList<>();
        }
        if (mainIndicatorTypes.isEmpty()) {
            mainIndicatorTypes.add(-1);
        }
        // Colours are refetched on every load, which also drops element-1 changes made for 26000
        // by updateIndicatorEntries.
        for (Integer indicatorType : mainIndicatorTypes) {
            indicatorStyles.put(indicatorType, getIndicatorColors(indicatorType));
        }
        // Full mode always shows the indicator view. Compact simple mode in a 600-group period
        // hides it, and any other simple mode leaves its visibility unchanged.
        if (!config.isSimpleMode()) {
            indicatorView.setRealVisible(View.VISIBLE);
        } else if (config.isCompactStyle() && PeriodTypeUtils.isGroup600(config.getPeriodType())) {
            indicatorView.setRealVisible(View.GONE);
        }
        // When main indicators are hidden, the data is built from an empty type list, so the chart
        // carries no indicator lines, while mainIndicatorTypes still lists the types for the
        // legend.
        ChartDataCollection dc = ChartCalc.buildChartData(chartViewModel, config, config.isHideMainIndicators() ? new ArrayList() : mainIndicatorTypes);
        updateBaseLineForChart(config, dc);
        tradeOrderView.setVisibility(config.isShowTradeOrder() ? View.VISIBLE : View.GONE);
        tradeOrderView.setTradeData(config.getOrders(), config.getPositions(), config.getFilledOrders(), config.getPendingOrders(),
                config.getOrderStyle(), config.getPositionStyle(), config.getCostStyle(), config.isYLog(), config.getTradeOptions());
        stockAlertView.setYLog(config.isYLog());
        // An empty list rather than skipping the call, so alerts switched off clear those already
        // drawn.
        stockAlertView.setData(config.isShowAlerts() ? config.getAlerts() : new ArrayList<>());
        // Type 80000 drives the volume profile. The profile is filled only in full, non-time
        // charts when the type is selected, not hidden and has computed entries.
        if (!config.isSimpleMode() && !config.isTimeChart() && chartViewModel.getAllIndicatorLineEntry() != null
                && chartViewModel.getAllIndicatorLineEntry().get(80000) != null
                && !chartViewModel.getHideMainIndicatorTypes().contains(80000)
                && ListUtils.isNotEmpty(mainIndicatorTypes) && mainIndicatorTypes.contains(80000)) {
            IndicatorConfig indicatorConfig = IndicatorConfigs.getConfig(80000);
            int showNumber;
            List<Integer> list = IndicatorHelper.getParams(80000);
            // The first indicator parameter sets the count passed to the profile; with no
            // parameters 20 is used, so params of [30] pass 30.
            if(ListUtils.isEmpty(list)) {
                showNumber = 20;
            }else {
                showNumber = list.get(0);
            }
            setVolumeProfileData((List) chartViewModel.getAllIndicatorLineEntry().get(80000),
                    indicatorConfig.getColor(indicatorConfig.getDefaultColorKey()), showNumber, config.getVolumeProfileType());
        } else if (config.isSimpleMode() || config.isTimeChart() || chartViewModel.getHideMainIndicatorTypes().contains(80000)
                || ListUtils.isEmpty(mainIndicatorTypes) || !mainIndicatorTypes.contains(80000)) {
            if (volumeProfileView != null) {
                volumeProfileView.clear();
            }
        }
        // The rain animation needs the surface view flag and is turned off for static and time
        // charts.
        boolean showRain = chartViewModel.isShowSurfaceView() && !config.isStaticMode() && !config.isTimeChart();
        mainChart.setShowRainAnimator(showRain);
        mainChart.setChartData(dc, chartData);

        // Volume data is built only when the flag is on, so a hidden volume chart keeps its old
        // data.
        if (showVolume) {
            setMainVolumeData(chartData);
        } else {
            volumeChart.setVisibility(View.GONE);
        }
        setIndicatorLabels(chartViewModel.getPaintingViewModel(), chartViewModel.getAllLabels());
        setPainterLineVisible(config.isShowPainterLine());
    }

    @Override
    public void destroy() {
        super.destroy();
        DrawingToolViewModel.detachObservers(this);
    }

    @Override
    public void applyChartOptions(com.talvidor.financechats.uschart.ChartData chartData) {
        super.applyChartOptions(chartData);
        applyChartStyle(chartData.style, mainChart);
        // bit 0x10 turns on the main volume chart
        showVolume = (chartData.flags & (1 << 4)) != 0;
    }


    /**
     * x is checked against this view's own left and right, while y is checked against the parent's
     * top and bottom.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        final View parent = (View) getParent();
        final int top = parent.getTop();
        final int bottom = parent.getBottom();
        return x >= getLeft() && x <= getRight() && y >= top && y <= bottom;
    }

    /**
     * y must lie from the parent's top plus the content top up to, but not including, the parent's
     * top plus the content bottom. For example, parent top 100, content top 10 and content bottom
     * 400 accept 110 <= y < 500.
     */
    @Override
    public boolean isInContent(MPPointF h) {
        final View parent = (View) getParent();
        final int top = parent.getTop();
        ViewPortHandler viewPortHandler = mainChart.getViewPortHandler();
        final float bottom = viewPortHandler.contentBottom();
        final float topMainChart = top + viewPortHandler.contentTop();

        return h.y >= topMainChart && h.y < top + bottom;
    }

    @Override
    public void stopDeceleration() {
        super.stopDeceleration();
        // Also stops the volume chart's fling, but only when its listener is the library's
        // BarLineChartTouchListener.
        if (volumeChart.getOnTouchListener() instanceof BarLineChartTouchListener) {
            BarLineChartTouchListener listener = (BarLineChartTouchListener) volumeChart.getOnTouchListener();
            listener.stopDeceleration();
        }
    }

    /**
     * The local chartType is the chart style and shadows the display-type field. Style 508 creates
     * and shows the base line; every other style hides it.
     */
    protected void updateBaseLineForChart(ChartConfig config, ChartDataCollection dc) {
        int chartType = config.getChartStyle();
        if (chartType == 508) {
            if (baseLineView == null) {
                addBaseLineView();
            }
            setBaseLineVisible(true);
            DataSet set = dc.getMainDataSet();
            // The line view stays visible even when the main data set is not a line set; only the
            // style update is skipped.
            if (set == null || !(set instanceof LineIndicatorData)) {
                return;
            }

            float baseY = baseLineView.getLineY();
            // A negative y means the line has never been placed, so it starts at the main chart's
            // middle; afterwards the user's last position is reused across loads.
            if (baseY < 0) {
                baseY = mainChart.getMidY();
                baseLineView.setLineY(baseY);
            }

            StyleConfig lineStyle = ((LineIndicatorData) set).getStyleConfig();
            if (lineStyle != null) {
                // The same y serves as both base line and split line, so the line chart is split
                // at the dragged level.
                lineStyle.setBaseLineY(baseY);
                lineStyle.setSplitY(baseY);
            }
        } else {
            setBaseLineVisible(false);
        }
    }

    private void setMainVolumeData(UsChartLoadData data) {
        // Volume bars are built from the same view model and config as the main chart, with the
        // config's long label passed to the volume chart.
        final CombinedData barData = IndicatorHelper.buildVolumeData(data.viewModel, data.config);
        volumeChart.setLongLabel(data.config.getLongLabel());
        volumeChart.setChartData(barData, data);
    }

    public boolean isTouchingIndicator(float x, float y) {
        // Delegates hit testing to the indicator float view.
        return indicatorView.isTouchOnIndicator(x, y);
    }

    /**
     * The volume and main charts get the raw event, while the indicator view gets a copy shifted
     * by top minus the parent's top. For example, y 300, top 50 and parent top 120 give 230. Only
     * the main chart's result is returned, and the copy is recycled.
     */
    @Override
    public boolean dispatchChartTouch(MotionEvent ev, int top) {
        volumeChart.handleTouch(ev);
        MotionEvent newEvent = MotionEvent.obtain(ev);
        newEvent.setLocation(ev.getX(), ev.getY() + top - ((View) getParent()).getTop());
        indicatorView.dispatchTouch(newEvent);
        newEvent.recycle();
        return mainChart.handleTouch(ev);
    }

    /**
     * Refreshes only the legend values; item layout is left to onIndicatorLegendChanged.
     */
    @Override
    public void onIndicatorValuesChanged(int lastEntryIndex, ClassicChartViewModel viewModel, ChartConfig config) {
        if (viewModel == null || config == null) {
            return;
        }
        if (mainIndicatorTypes == null) {
            mainIndicatorTypes = new ArrayList<>();
        }

        if (mainIndicatorTypes.isEmpty()) {
            mainIndicatorTypes.add(-1);
        }

        List<Integer> showIndicatorTypes = mainIndicatorTypes;

        CombinedData combinedData = mainChart.getData();

        // A missing entry index or missing line data clears the values of every listed type and
        // redraws, which also covers the placeholder -1.
        if (lastEntryIndex == Integer.MIN_VALUE || combinedData == null || combinedData.getLineData() == null) {
            for (Integer typeAlpha : showIndicatorTypes) {
                indicatorView.setValues(null, typeAlpha, false);
            }
            indicatorView.invalidate();
            return;
        }

        for (Integer type : showIndicatorTypes) {
            // The buffer from filterIndicatorLines is fully used within this iteration; the next
            // iteration's call clears it.
            List<ILineDataSet> indicatorLines = filterIndicatorLines(combinedData.getLineData().getDataSets(), type);
            // A type without lines keeps its previously set values.
            if (indicatorLines.isEmpty()) {
                continue;
            }

            // Must run before buildLabels so that 26000's colours already match the entry being
            // labelled.
            updateIndicatorEntries(lastEntryIndex, config, indicatorLines, type);

            // Type 890 still gets its colour update, but its values are shown only when extended
            // indicators are enabled.
            if (type == 890 && !config.isExtendedIndicatorEnabled()) {
                continue;
            }

            String[] values = IndicatorHelper.buildLabels(lastEntryIndex, indicatorLines, type, config);
            // For 54000 the first label is replaced with a localized string.
            if (type == 54000 && values != null && values.length > 0) {
                values[0] = getContext().getResources().getString(R.string.Stock_Chart_Indct_1173);
            }
            indicatorView.setValues(values, type, false);
        }
        indicatorView.invalidate();
    }

    /**
     * Sets the second color of indicator 26000 from the signal of the entry at lastEntryIndex.
     */
    private void updateIndicatorEntries(int lastEntryIndex, ChartConfig config, List<ILineDataSet> indicatorLines, int type) {
        // A negative index or empty list does nothing. The first line is cast to
        // GradientLineDataSet, which holds because filterIndicatorLines keeps only that class.
        if (lastEntryIndex < 0 || ListUtils.isEmpty(indicatorLines)) {
            return;
        }
        if (type != 26000) {
            return;
        }

        IndicatorConfig indicatorConfig = IndicatorConfigs.getConfig(type);

        final int buy = indicatorConfig.getColor(1);
        final int sell = indicatorConfig.getColor(2);

        ILineDataSet lineSet = indicatorLines.get(0);
        GradientLineDataSet gradientLines = (GradientLineDataSet) lineSet;
        Entry entry = null;
        // Time charts take the entry closest to the x value, with NaN meaning y is ignored; other
        // charts use the first entry at that exact x, and none means no change.
        if (config.isTimeChart()) {
            entry = gradientLines.getEntryForXValue(lastEntryIndex, Float.NaN);
        } else {
            List<Entry> list = gradientLines.getEntriesForXValue(lastEntryIndex);
            if (list != null && list.size() != 0) {
                entry = list.get(0);
            }
        }

        if (entry == null) return;

        int[] newStyle = indicatorStyles.get(type);
        // Only a three-colour array is changed, and because legend items hold the same array,
        // their colours update without being rebuilt.
        if (newStyle == null || newStyle.length != 3) {
            return;
        }

        if (entry instanceof IndicatorEntry) {
            // Colour 1 of the indicator config marks a buy signal and colour 2 a sell signal;
            // entries that are not IndicatorEntry fall back to the buy colour.
            newStyle[1] = (((IndicatorEntry) entry).isBuySignal()) ? buy : sell;
        } else {
            newStyle[1] = buy;
        }

        indicatorStyles.put(type, newStyle);
    }

    /**
     * mainIndicatorTypes is read without a null check, so a data load or onIndicatorValuesChanged
     * must run first. There are three cases: the placeholder alone, valid data, and no valid data.
     */
    @Override
    public void onIndicatorLegendChanged(int lastEntryIndex, ClassicChartViewModel viewModel, ChartConfig config) {
        List<Integer> showIndicatorTypes = mainIndicatorTypes;
        CombinedData combinedData = mainChart.getData();
        indicatorView.setRealVisible(View.VISIBLE);
        String dashString = ChartSettings.getInstance().getTextConfig().emptyText.value;
        // With only the placeholder, a single dash item in the title colour is shown, with label,
        // icon and dot turned off.
        if (showIndicatorTypes.size() == 1 && showIndicatorTypes.get(0) == -1) {
            String[] dashLine = {dashString};
            int type = -1;
            ItemInfo itemData = indicatorView.getItem(type);
            if (itemData == null) {
                itemData = new ItemInfo();
            }
            itemData.id = type;
            itemData.values = dashLine;
            itemData.colors = new int[]{ChartSettings.getInstance().getColorConfig().indicatorTitleColor.value};
            itemData.showLabel = false;
            itemData.multiple = false;
            itemData.showIcon = false;
            itemData.showDot = false;

            indicatorView.addItem(itemData, true);
        } else if (lastEntryIndex != Integer.MIN_VALUE && combinedData != null && combinedData.getLineData() != null && !showIndicatorTypes.isEmpty()) {
            List<ItemInfo> dataList = new ArrayList<>();
            for (Integer type : showIndicatorTypes) {
                List<ILineDataSet> indicatorLines = filterIndicatorLines(combinedData.getLineData().getDataSets(), type);
                // Type 800 is exempt, so with no lines it still reaches updateIndicatorEntries and
                // buildLabels with an empty list.
                if (indicatorLines.isEmpty() && 800 != type) {
                    // 890 with extended indicators enabled shows only its first title, because it
                    // has no lines to label.
                    if (type == 890 && config.isExtendedIndicatorEnabled()) {
                        String[] values = IndicatorConfigs.getDefinition(type).getTitles();
                        ItemInfo itemData = indicatorView.getItem(type);
                        if (itemData == null) {
                            itemData = new ItemInfo();
                        }
                        if(values != null && values.length > 0) {
                            itemData.values = new String[1];
                            itemData.values[0] = values[0];
                        }
                        itemData.colors = indicatorStyles.get(type);
                        itemData.id = type;
                        itemData.multiple = hasMultipleIndicators(showIndicatorTypes);
                        itemData.hidden = viewModel.getHideMainIndicatorTypes().contains(type);
                        dataList.add(itemData);
                        // The list is published here and again after the loop, so the view can
                        // briefly get a partial list.
                        indicatorView.setDataList(dataList);
                        continue;
                    } else if (!config.isExtendedIndicatorEnabled() && !config.isTimeChart() && type == 80000) {
                        String[] values = IndicatorConfigs.getDefinition(type).getTitles();
                        ItemInfo itemData = indicatorView.getItem(type);
                        if (itemData == null) {
                            itemData = new ItemInfo();
                        }
                        if(values != null && values.length > 0) {
                            itemData.values = new String[1];
                            itemData.values[0] = values[0];
                        }
                        itemData.colors = indicatorStyles.get(type);
                        itemData.id = type;
                        itemData.multiple = hasMultipleIndicators(showIndicatorTypes);
                        itemData.hidden = viewModel.getHideMainIndicatorTypes().contains(type);
                        dataList.add(itemData);
                        indicatorView.setDataList(dataList);
                        continue;
                    }
                    continue;
                }
                updateIndicatorEntries(lastEntryIndex, config, indicatorLines, type);

                if (type == 890 && !config.isExtendedIndicatorEnabled()) {
                    continue;
                }

                String[] values = IndicatorHelper.buildLabels(lastEntryIndex, indicatorLines, type, config);
                if (type == 54000 && values != null && values.length > 0) {
                    values[0] = getContext().getResources().getString(R.string.Stock_Chart_Indct_1173);
                }
                // An existing item for this type is reused, and the colour array assigned below is
                // shared with indicatorStyles.
                ItemInfo itemData = indicatorView.getItem(type);
                if (itemData == null) {
                    itemData = new ItemInfo();
                }
                itemData.values = values;
                itemData.colors = indicatorStyles.get(type);
                itemData.id = type;
                itemData.multiple = hasMultipleIndicators(showIndicatorTypes);
                itemData.hidden = viewModel.getHideMainIndicatorTypes().contains(type);
                dataList.add(itemData);
            }

            indicatorView.setDataList(dataList);
        } else {
            // Without data, only the first matching 890 (extended enabled) or 80000 (non-time
            // chart) type gets a title item and the method returns; if none matches, the list is
            // set to null.
            List<ItemInfo> dataList = new ArrayList<>();
            for (Integer type : showIndicatorTypes) {
                if (type == 890 && config.isExtendedIndicatorEnabled()) {
                    String[] values = IndicatorConfigs.getDefinition(type).getTitles();
                    ItemInfo itemData = indicatorView.getItem(type);
                    if (itemData == null) {
                        itemData = new ItemInfo();
                    }
                    if(values != null && values.length > 0) {
                        itemData.values = new String[1];
                        itemData.values[0] = values[0];
                    }
                    itemData.colors = indicatorStyles.get(type);
                    itemData.id = type;
                    itemData.multiple = hasMultipleIndicators(showIndicatorTypes);
                    itemData.hidden = viewModel.getHideMainIndicatorTypes().contains(type);
                    dataList.add(itemData);
                    indicatorView.setDataList(dataList);
                    return;
                } else if (!config.isTimeChart() && type == 80000) {
                        String[] values = IndicatorConfigs.getDefinition(type).getTitles();
                        ItemInfo itemData = indicatorView.getItem(type);
                        if (itemData == null) {
                            itemData = new ItemInfo();
                        }
                        if(values != null && values.length > 0) {
                            itemData.values = new String[1];
                            itemData.values[0] = values[0];
                        }
                        itemData.colors = indicatorStyles.get(type);
                        itemData.id = type;
                        itemData.multiple = hasMultipleIndicators(showIndicatorTypes);
                        itemData.hidden = viewModel.getHideMainIndicatorTypes().contains(type);
                        dataList.add(itemData);
                        indicatorView.setDataList(dataList);
                        return;
                    }
            }
            indicatorView.setDataList(null);
        }
    }

    /**
     * Counts types other than null and the placeholder -1 and stops at the second. For example,
     * [-1, 5, 7] returns true and [-1, 5] returns false.
     */
    private boolean hasMultipleIndicators(List<Integer> types) {
        if (types == null || types.size() <= 0)
            return false;
        int styleCount = 0;
        for (Integer type : types) {
            if (type != null
                    && type != -1) {
                styleCount++;
            }
            if (styleCount > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Indicator lines are recognised by a gradient alpha equal to the indicator type. The returned
     * list is the shared buffer, so callers must not keep it past the next call.
     */
    private List<ILineDataSet> filterIndicatorLines(List<ILineDataSet> dataSets, Integer type) {
        List<ILineDataSet> indicatorLines = getIndicatorLineTemp();
        for (ILineDataSet dataSet : dataSets) {
            if (dataSet instanceof GradientLineDataSet
                    && ((GradientLineDataSet) dataSet).getGradientAlpha() == type) {
                indicatorLines.add(dataSet);
            }
        }
        return indicatorLines;
    }

    /**
     * True while a chart highlight is active or the painting layer has a highlighted drawing.
     */
    public boolean isHighlightOrEditing() {
        return isHighlighting()
                || (paintingRootView != null && paintingRootView.getHighLightHandler() != null
                && paintingRootView.getHighLightHandler().isHighLight());
    }

    public float measureText(String text) {
        return mainChart.getTextWidth(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pkLinesContainer = findViewById(R.id.chart_main_pk_lines);
    }

    public LinearLayout getPkLineContentView() {
        return pkLinesContainer;

    }

    /**
     * The measurement is cached after its first positive result, so later calls only reapply the
     * stored right margin and the cached bottom margin.
     */
    @Override
    protected void onLayoutOffsetChanged(int leftPadding) {
        measureXAxisHeight();
        updateBaseLineMargin(baseLineMargin);
    }


    @Override
    public void onBaseLineMoved(float value) {
        setLineY(value);
    }


    /**
     * The dragged value is written as both base and split y and the chart is redrawn; it is
     * ignored when the data is not a ChartDataCollection or the main set is not a line set.
     */
    private void setLineY(float value) {
        CombinedData combinedData = mainChart.getData();
        if (combinedData instanceof ChartDataCollection) {
            DataSet set = ((ChartDataCollection) combinedData).getMainDataSet();
            if (set instanceof LineIndicatorData) {
                StyleConfig lineStyle = ((LineIndicatorData) set).getStyleConfig();
                if (lineStyle != null) {
                    lineStyle.setBaseLineY(value);
                    lineStyle.setSplitY(value);
                    mainChart.invalidate();
                }
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // The volume chart's visibility follows the panel only when volume is enabled, so a
        // disabled one stays GONE.
        if (volumeChart != null && showVolume) {
            volumeChart.setVisibility(GONE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (volumeChart != null && showVolume) {
            volumeChart.setVisibility(VISIBLE);
        }
    }


    public boolean isBaseLineActive() {
        // Active alone is not enough; the line must also be mid-drag.
        return baseLineView != null && baseLineView.isActive() && baseLineView.isDragging();
    }

    public boolean dispatchBaseLineTouch(MotionEvent ev, int scrollY) {
        return handleBaseLineTouch(ev, scrollY);
    }

    private boolean handleBaseLineTouch(MotionEvent ev, int scrollY) {
        // Returns false when no base line has been created.
        return baseLineView != null && baseLineView.dispatchTouch(ev, scrollY);
    }

    /**
     * Allocated once with room for six sets and cleared on each later call, so filtering avoids a
     * new list per indicator type.
     */
    protected List<ILineDataSet> getIndicatorLineTemp() {
        if (indicatorLineTemp == null) {
            indicatorLineTemp = new ArrayList<>(6);
        } else {
            indicatorLineTemp.clear();
        }
        return indicatorLineTemp;
    }

    /**
     * UP and CANCEL mark the touch as released and every other action marks it as pressed. The
     * copy is shifted by top, minus the parent's top, minus the dd06 dimension. For example, y
     * 300, top 40, parent top 100 and dd06 12 give 228.
     */
    public boolean dispatchMiniChartTouch(MotionEvent ev, int top) {
        MotionEvent newEvent = MotionEvent.obtain(ev);
        final float y = ev.getY() + top - ((View) getParent()).getTop();

        if (ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL) {
            setTouchReleased(false);
        } else {
            setTouchReleased(true);
        }

        int minTradeTipHeight = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06);
        newEvent.setLocation(ev.getX(), y - minTradeTipHeight);
        boolean handled = false;
        MiniChartGestureHandler helper =  getChartContainerLayout();
        // The gesture-handling ancestor takes the event when its gestures are enabled; otherwise
        // the trade order view does.
        if (helper != null && helper.isGestureEnabled()) {
            handled = helper.onTouchEvent(newEvent);
        } else {
            handled = tradeOrderView.onTouchEvent(newEvent);
        }
        newEvent.recycle();
        return handled;
    }

    public boolean dispatchStockAlertTouch(MotionEvent ev, int top) {
        MotionEvent newEvent = MotionEvent.obtain(ev);
        // Uses the same shift as dispatchMiniChartTouch, so alert handles and trade tips share one
        // coordinate space.
        final float y = ev.getY() - ((View) getParent()).getTop() + top -
                getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06);

        newEvent.setLocation(ev.getX(), y);
        boolean ret = stockAlertView.onTouchEvent(newEvent);
        newEvent.recycle();
        return ret;
    }

    public boolean isTradeOrderShowing() {
        // Showing here means the trade order view reports itself ready.
        return tradeOrderView.isReady();
    }

    public boolean isStockAlertShowing() {
        // Showing here means an alert is being dragged.
        return stockAlertView.isInDrag();
    }

    public void setDetailArrowVisible(boolean visible) {
        nextTickerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        lastTickerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLocationShow(boolean show) {
        locationView.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    public void setArrowMargins(int marginTop, int marginBottom, boolean isLeft) {
        // isLeft selects the previous-ticker button; otherwise the next-ticker button is changed.
        if (isLeft) {
            RelativeLayout.LayoutParams paramsLast = (RelativeLayout.LayoutParams) lastTickerView.getLayoutParams();
            paramsLast.setMargins(marginTop, 0, 0, marginBottom);
            lastTickerView.setLayoutParams(paramsLast);
        } else {
            RelativeLayout.LayoutParams paramsNext = (RelativeLayout.LayoutParams) nextTickerView.getLayoutParams();
            paramsNext.setMargins(marginTop, 0, 0, marginBottom);
            nextTickerView.setLayoutParams(paramsNext);
        }
    }

    public void setArrowEnabled(int alfla, boolean isLeft) {
        // The chosen button is dimmed to 0.6 alpha and disabled; no call in this class enables it
        // again.
        if (isLeft) {
            lastTickerView.setAlpha(0.6f);
            lastTickerView.setEnabled(false);
        } else {
            nextTickerView.setAlpha(0.6f);
            nextTickerView.setEnabled(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers this panel with the nearest gesture-handling ancestor, which
        // getChartContainerLayout finds by walking up the parents.
        MiniChartGestureHandler miniHandler = getChartContainerLayout();
        if (miniHandler != null) {
            miniHandler.setListener(this);
        }
    }

    public MiniChartGestureHandler getChartContainerLayout() {
        // Walks up the parent chain and returns null when no ancestor handles mini chart gestures,
        // for example before the view is attached.
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof MiniChartGestureHandler)) {
            parent = parent.getParent();
        }
        if (parent instanceof MiniChartGestureHandler) {
            return (MiniChartGestureHandler) parent;
        }
        return null;
    }

    @Override
    public BaseCombinedChartView getChart() {
        return mainChart;
    }
}

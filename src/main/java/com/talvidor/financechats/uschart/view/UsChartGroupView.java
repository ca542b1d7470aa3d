package com.talvidor.financechats.uschart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.R;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.chart.BaseUsCombinedChartView;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.listener.ChartActionListener;
import com.talvidor.financechats.uschart.model.UsChartLoadData;
import com.talvidor.financechats.uschart.painting.MeasureChangeListener;
import com.talvidor.financechats.uschart.painting.MeasureListener;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.views.indicator.IndicatorFloatView;
import com.talvidor.financechats.views.indicator.IndicatorHandlerListener;

/**
 * One chart group of the full-screen chart (the US twin of the mini chart's BatchChartGroupView):
 * a chart, inflated from getLayoutId() with the indicator legend over it, which the adapter puts
 * in a frame of its own in the chart list. It takes each load of the chart, relays touches, keeps
 * the drawing layer's state and tells the legend the values at the bar shown.
 */
public abstract class UsChartGroupView<T extends BaseUsCombinedChartView> extends BasePainterGroupView {
    protected T mainChart;
    protected IndicatorFloatView indicatorView;
    // The indicator the group shows (the adapter's item).
    protected ChartIndicator indicator;
    // The bar the legend shows (Integer.MIN_VALUE: none).
    protected int highlightIndex = Integer.MIN_VALUE;
    protected boolean dataLoaded;
    // The ticker arrows and location button of the main group report here; null when the screen has none.
    protected GroupListener groupListener;
    protected UsChartLoadData chartLoadData;
    private int belongOrder = Integer.MIN_VALUE;
    private boolean paintingEditing;
    private boolean touchReleased = true;
    private MeasureListener measureListener;
    // Hears the legend's setting (1), edit (2) and remove (3) buttons.
    private ChartActionListener chartActionListener;

    public UsChartGroupView(Context context) {
        this(context, null);
    }

    public UsChartGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsChartGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public abstract int getLayoutId();

    /**
     * Inflates the group's layout; it holds the chart (chart_us) and the legend (chart_floating_view).
     */
    @SuppressWarnings("unchecked")
    protected void initViews() {
        inflate(getContext(), getLayoutId(), this);
        mainChart = (T) findViewById(R.id.chart_us);
        indicatorView = findViewById(R.id.chart_floating_view);
        if (mainChart != null) {
            mainChart.setGroupParent(this);
        }
        if (indicatorView != null) {
            // Taps on the indicators themselves reach the graphic view (findIndicatorAt); the legend's
            // buttons are told to the chart action listener.
            indicatorView.setOnIndicatorHandlerListener(new IndicatorHandlerListener() {
                @Override
                public void onIndicatorClick(int position, float x, float y) {
                }

                @Override
                public void onIndicatorAction(int position) {
                }

                @Override
                public void onIndicatorToggle(int position, boolean visible) {
                }

                @Override
                public void onSettingClick(int position) {
                    notifyChartAction(1);
                }

                @Override
                public void onEditClick(int position) {
                    notifyChartAction(2);
                }

                @Override
                public void onRemoveClick(int position) {
                    notifyChartAction(3);
                }
            });
        }
    }

    private void notifyChartAction(int action) {
        if (chartActionListener != null && (indicator == null || !indicator.readOnly)) {
            chartActionListener.onChartAction(action, this, indicator);
        }
    }

    public void setChartActionListener(ChartActionListener chartActionListener) {
        this.chartActionListener = chartActionListener;
    }

    public T getChartView() {
        return mainChart;
    }

    public UsPaintingsGroupView getPaintingsView() {
        return paintingRootView;
    }

    public ChartIndicator getIndicator() {
        return indicator;
    }

    public void setIndicator(ChartIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * The group's place in the chart list; taps report it (Integer.MIN_VALUE: not placed).
     */
    public int getBelongOrder() {
        return belongOrder;
    }

    public void setBelongOrder(int belongOrder) {
        this.belongOrder = belongOrder;
    }

    /**
     * The set-up of the chart view: the chart type it is bound to.
     */
    public void applyChartOptions(ChartData chartData) {
        setChartType(chartData.getChartType());
    }

    /**
     * The chart style of the set-up, handed to the group's chart.
     */
    protected void applyChartStyle(int style, BaseUsCombinedChartView chart) {
        if (chart != null) {
            chart.setChartStyle(style);
        }
    }

    public void setLoadData(UsChartLoadData data) {
        loadData(data);
    }

    protected void loadData(UsChartLoadData data) {
        this.chartLoadData = data;
        this.dataEmpty = data == null || data.viewModel == null;
        if (!dataEmpty) {
            setGreatChartData(data);
        }
    }

    /**
     * Binds a load to the chart: its model and config, then the zoom the graphic view worked out.
     */
    protected void setGreatChartData(UsChartLoadData data) {
        if (data.config != null && data.config.getTimeZone() != null) {
            mainChart.setupChartInfo(data.config.getTimeZone());
        }
        mainChart.bindChartData(data.viewModel, data.config);
    }

    /**
     * The legend's values at the crossed bar.
     */
    public void onIndicatorValuesChanged(int lastEntryIndex, ClassicChartViewModel viewModel, ChartConfig config) {
        highlightIndex = lastEntryIndex;
    }

    /**
     * The legend at the last visible bar.
     */
    public void onIndicatorLegendChanged(int lastEntryIndex, ClassicChartViewModel viewModel, ChartConfig config) {
        highlightIndex = lastEntryIndex;
    }

    public boolean isHighlighting() {
        return highlightIndex != Integer.MIN_VALUE;
    }

    /**
     * Hands a touch to the chart; y is given in the graphic view's content, top is its scroll.
     */
    public boolean dispatchChartTouch(MotionEvent ev, int top) {
        MotionEvent local = MotionEvent.obtain(ev);
        local.setLocation(ev.getX(), ev.getY() + top - getGroupTop());
        boolean handled = mainChart.handleTouch(local);
        local.recycle();
        return handled;
    }

    /**
     * The mini map (the drawing layer's magnifier) takes the touch while a drawing is dragged.
     */
    public boolean dispatchMiniMapTouch(MotionEvent ev, int scrollY) {
        if (paintingRootView == null || !paintingEditing || paintingRootView.getHighLightHandler() == null) {
            return false;
        }
        MotionEvent local = MotionEvent.obtain(ev);
        local.setLocation(ev.getX(), ev.getY() + scrollY - getGroupTop());
        boolean handled = paintingRootView.onTouchEvent(local);
        local.recycle();
        return handled;
    }

    /**
     * Top of the group in the chart list: the frame it sits in.
     */
    protected int getGroupTop() {
        View parent = (View) getParent();
        return parent == null ? getTop() : parent.getTop();
    }

    public boolean containsPoint(float x, float y) {
        int top = getGroupTop();
        return getVisibility() == VISIBLE && x >= getLeft() && x <= getRight() && y >= top && y <= top + getHeight();
    }

    public boolean containsPoint(MPPointF point) {
        return point != null && containsPoint(point.x, point.y);
    }

    public boolean isTouchInside(float x, float y) {
        return containsPoint(x, y);
    }

    /**
     * Whether the point (in the graphic view's content) is inside the chart's content rectangle.
     */
    public boolean isInContent(MPPointF point) {
        ViewPortHandler handler = mainChart.getViewPortHandler();
        int top = getGroupTop();
        return point.y >= top + handler.contentTop() && point.y < top + handler.contentBottom();
    }

    public boolean isTouchOnContent(float x, float y) {
        ViewPortHandler handler = mainChart.getViewPortHandler();
        return handler.isInBounds(x, y);
    }

    /**
     * The legend (title) over the chart; y is relative to the group.
     */
    public boolean isTouchOnTitle(float x, float y) {
        return indicatorView != null && indicatorView.getVisibility() == VISIBLE
                && indicatorView.isTouchOnIndicator(x, y);
    }

    public boolean isDoubleTapConsumed() {
        return isTouchBlocked();
    }

    public boolean isPriceChart() {
        return false;
    }

    public void stopDeceleration() {
        ChartTouchListener listener = mainChart.getOnTouchListener();
        if (listener instanceof BarLineChartTouchListener) {
            ((BarLineChartTouchListener) listener).stopDeceleration();
        }
    }

    public void stopScroll() {
        stopDeceleration();
    }

    public void setIndicatorVisible(boolean visible) {
        if (indicatorView != null) {
            indicatorView.setFloatVisibility(visible ? VISIBLE : INVISIBLE, !visible);
        }
    }

    public void updateRightMargin(int rightMargin) {
        if (indicatorView == null || !(indicatorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams();
        if (params.rightMargin != rightMargin) {
            params.rightMargin = rightMargin;
            indicatorView.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            onLayoutOffsetChanged(getPaddingLeft());
        }
    }

    protected void onLayoutOffsetChanged(int leftPadding) {
    }

    // ---- the drawing layer ----

    public boolean hitPainting(MPPointF point) {
        if (paintingRootView == null || paintingRootView.getVisibility() != VISIBLE || !containsPoint(point)) {
            return false;
        }
        MPPointF local = MPPointF.getInstance(point.x, point.y - getGroupTop());
        boolean hit = paintingRootView.getPaintingsChart().findTouchedHandler(local) != null;
        MPPointF.recycleInstance(local);
        return hit;
    }

    public boolean isPaintingSelected() {
        return paintingRootView != null && paintingRootView.getHighLightHandler() != null;
    }

    public boolean isPaintingEditing() {
        return paintingEditing;
    }

    public void setPaintingEditing(boolean paintingEditing) {
        this.paintingEditing = paintingEditing;
    }

    /**
     * A new drawing is being placed (selected and not finished).
     */
    public boolean isPaintingDrawing() {
        return isPaintingSelected() && !paintingRootView.getHighLightHandler().isEnd();
    }

    /**
     * A finished drawing is being dragged.
     */
    public boolean isPaintingMoving() {
        return isPaintingSelected() && paintingRootView.getHighLightHandler().isEnd() && !touchReleased;
    }

    public boolean isMeasuring() {
        return measureListener != null && !touchReleased;
    }

    /**
     * The listener hears the selected drawing's measure ends (in the graphic view's coordinates:
     * the group's top is added) each time the drawing is drawn.
     */
    public void setMeasureListener(final MeasureListener measureListener) {
        this.measureListener = measureListener;
        IPaintingHandler handler = paintingRootView == null ? null : paintingRootView.getHighLightHandler();
        if (handler == null) {
            return;
        }
        handler.addMeasureChangeListener(measureListener == null ? null : new MeasureChangeListener() {
            @Override
            public void onMeasureChanged(MPPointF start, MPPointF end) {
                int top = getGroupTop();
                measureListener.onMeasureChanged(null,
                        start == null ? null : MPPointF.getInstance(start.x, start.y + top),
                        end == null ? null : MPPointF.getInstance(end.x, end.y + top), true);
            }
        });
    }

    public void setTouchReleased(boolean touchReleased) {
        this.touchReleased = touchReleased;
        if (touchReleased) {
            measureListener = null;
        }
    }

    public void setGroupSelected(boolean groupSelected) {
        if (paintingRootView != null) {
            paintingRootView.setPaintingEnable(groupSelected);
        }
    }

    /**
     * Deselects the drawing and clears the legend's bar.
     */
    public void reset() {
        if (paintingRootView != null) {
            paintingRootView.reset();
        }
        paintingEditing = false;
        highlightIndex = Integer.MIN_VALUE;
    }

    public void onHide() {
        setVisibility(GONE);
    }

    public void onShow() {
        setVisibility(VISIBLE);
    }

    public void destroy() {
        onRecycle();
        mainChart.clear();
        if (indicatorView != null) {
            indicatorView.recycle();
        }
        chartLoadData = null;
        dataLoaded = false;
    }


    /**
     * The listeners of the main group's buttons.
     */
    public static class GroupListener {
        public TickerSwitchListener tickerSwitchListener;
        public LocationListener locationListener;
    }

    public interface TickerSwitchListener {
        // previous: the ticker before this one in the list
        void onSwitchTicker(boolean previous);
    }

    public interface LocationListener {
        void onLocate();
    }
}

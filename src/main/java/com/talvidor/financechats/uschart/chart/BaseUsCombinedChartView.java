package com.talvidor.financechats.uschart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.listener.ChartDataListener;
import com.talvidor.financechats.uschart.axis.ChartXAxis;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;
import com.talvidor.financechats.uschart.model.UsChartLoadData;
import com.talvidor.financechats.views.BaseCombinedChartView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Base of the charts of the full-screen chart's groups (the US twin of BaseBatchCombinedChartView):
 * the time axis, the model and config of the last load, the chart style, the zoom a load carries
 * (scale, middle, touch offset range, scale range) and the draw-finished listeners, told the
 * visible index range after each frame.
 */
public abstract class BaseUsCombinedChartView extends BaseCombinedChartView {
    protected ChartXAxisRenderer xAxisRenderer;
    protected ChartXAxis chartXAxis;
    protected ClassicChartViewModel viewModel;
    protected ChartConfig loadConfig;
    // The data of the last load; its entries carry their ChartExport.
    protected ChartDataCollection chartExport;
    protected int chartStyle;
    // The grid lines of the full-screen charts are drawn dashed.
    protected boolean gridDashEnabled = true;
    private final Set<ChartDataListener> drawFinishListeners = new HashSet<>();
    private final List<Runnable> afterLayoutActions = new ArrayList<>();
    private View groupParent;
    private int latestVisibleMaxX = Integer.MIN_VALUE;
    private int latestVisibleMinX = Integer.MIN_VALUE;

    public BaseUsCombinedChartView(Context context) {
        super(context);
        initChartView(context);
    }

    public BaseUsCombinedChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChartView(context);
    }

    public BaseUsCombinedChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChartView(context);
    }

    protected void initChartView(Context context) {
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
    }

    public abstract void initAxes();

    public abstract void setupChartInfo(TimeZone timeZone);

    public abstract void setLongLabel(String labelName);

    public abstract void applyChartStyle();

    public abstract float getRectWidth();

    public abstract void setYAxisStyle(int yAxisStyle);

    public abstract void refreshAxes();

    /**
     * Keeps a load's model and config and takes the style of its config.
     */
    public void bindChartData(ClassicChartViewModel viewModel, ChartConfig chartConfig) {
        this.viewModel = viewModel;
        this.loadConfig = chartConfig;
        setTouchEnabled(chartConfig.isInteractive());
        setYAxisStyle(chartConfig.getPriceMode());
        applyGridStyle();
    }

    /**
     * Left-axis grid lines dashed or solid, as the settings say.
     */
    public void applyGridStyle() {
        YAxis left = getAxisLeft();
        if (gridDashEnabled) {
            left.enableGridDashedLine(Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f), 0f);
        } else {
            left.setGridDashedLine((DashPathEffect) null);
        }
    }

    /**
     * Axis colours and widths from the settings.
     */
    public void updateAxes() {
        int gridColor = chartConfig.getThemeColors().gridLineColor.value;
        int textColor = chartConfig.getThemeColors().textColor.value;
        for (YAxis axis : new YAxis[]{getAxisLeft(), getAxisRight()}) {
            axis.setGridColor(gridColor);
            axis.setTextColor(textColor);
        }
        if (chartXAxis != null) {
            chartXAxis.setGridColor(gridColor);
            chartXAxis.setTextColor(textColor);
        }
    }

    public void setChartStyle(int chartStyle) {
        this.chartStyle = chartStyle;
    }

    /**
     * The data of a load (its volume bars or indicator), shown with the zoom the load asks for.
     */
    public void setChartData(CombinedData data, UsChartLoadData load) {
        applyLoadData(data, load);
    }

    /**
     * Sets a load's data and moves the viewport to the zoom the load carries.
     */
    protected void applyLoadData(CombinedData data, UsChartLoadData load) {
        if (data instanceof ChartDataCollection) {
            chartExport = (ChartDataCollection) data;
        }
        setData(data);
        if (load != null) {
            setXTouchOffset(load.touchOffsetRangeX);
            if (load.scaleRange != null && load.scaleRange.length > 1) {
                getViewPortHandler().setMinMaxScaleX(load.scaleRange[0], load.scaleRange[1]);
            }
        }
        if (getData() != null && mXAxis != null) {
            mXAxis.setAxisMinimum(getData().getXMin() - 0.5f);
            mXAxis.setAxisMaximum(getData().getXMax() + 0.5f + xTouchOffset);
        }
        notifyDataSetChanged();
        if (load != null && load.resetZoom && load.scaleX > 0) {
            getViewPortHandler().getMatrixTouch().reset();
            zoom(load.scaleX, 1f, 0, 0);
            centerViewTo(load.midX, 0, YAxis.AxisDependency.LEFT);
        } else if (load != null && !load.keepZoom && load.scaleX > 0) {
            centerViewTo(load.midX, 0, YAxis.AxisDependency.LEFT);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLineValues(canvas);
    }

    /**
     * Hook after a frame is drawn: a chart draws the values of its lines here.
     */
    protected void drawLineValues(Canvas canvas) {
    }

    @Override
    protected void notifyDrawFinish(Canvas canvas) {
        super.notifyDrawFinish(canvas);
        int minX = Math.round(getLowestVisibleX());
        int maxX = Math.round(getHighestVisibleX());
        for (ChartDataListener listener : new ArrayList<>(drawFinishListeners)) {
            listener.onDrawFinish(minX, maxX);
        }
        latestVisibleMaxX = maxX;
        latestVisibleMinX = minX;
    }

    public void setOnDrawFinishListener(ChartDataListener listener) {
        if (listener != null) {
            drawFinishListeners.add(listener);
        }
    }

    public int getLatestVisibleMaxX() {
        return latestVisibleMaxX;
    }

    public int getLatestVisibleMinX() {
        return latestVisibleMinX;
    }

    public void setGroupParent(View groupParent) {
        this.groupParent = groupParent;
    }

    public boolean handleTouch(MotionEvent event) {
        return mTouchEnabled && onTouchEvent(event);
    }

    /**
     * The export of the bar at the touch (chart coordinates) within the tolerance (in bars).
     */
    public ChartExport findDataAt(float x, float y, float tolerance) {
        if (chartExport == null) {
            return null;
        }
        MPPointD value = getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y);
        ChartExport export = chartExport.findExport((float) value.x, (float) value.y, 0);
        // Bars up to the tolerance away on either side count as hit, the nearest first.
        for (int d = 1; export == null && d <= tolerance; d++) {
            export = chartExport.findExport((float) value.x - d, (float) value.y, 0);
            if (export == null) {
                export = chartExport.findExport((float) value.x + d, (float) value.y, 0);
            }
        }
        MPPointD.recycleInstance(value);
        return export;
    }

    public CombinedData getCombinedData() {
        return getData();
    }

    /**
     * The x value at the middle of the visible range.
     */
    public float getCenterX() {
        return getVisibleCenterX();
    }

    public float getMidY() {
        return getViewPortHandler().getContentCenter().y;
    }

    public float getXTouchOffsetRangX() {
        return xTouchOffset;
    }

    /**
     * Width of the time axis in bars.
     */
    public float getXRange() {
        return mXAxis.mAxisRange;
    }

    public float getContentWidth() {
        return getViewPortHandler().contentWidth();
    }

    public float getContentHeight() {
        return getViewPortHandler().contentHeight();
    }

    public float getTextWidth(String text) {
        return Utils.calcTextWidth(mAxisRendererRight.getPaintAxisLabels(), text);
    }

    /**
     * Lays the chart out before its first size is known (the width the zoom needs).
     */
    public void prepareLayout() {
        requestLayout();
    }

    /**
     * Runs the action once the chart has a width: now if it has one, else after its next size change.
     */
    public void runAfterLayout(Runnable action) {
        if (getViewPortHandler().contentWidth() > 0) {
            action.run();
        } else {
            afterLayoutActions.add(action);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && !afterLayoutActions.isEmpty()) {
            final List<Runnable> actions = new ArrayList<>(afterLayoutActions);
            afterLayoutActions.clear();
            post(new Runnable() {
                @Override
                public void run() {
                    for (Runnable action : actions) {
                        action.run();
                    }
                }
            });
        }
    }
}

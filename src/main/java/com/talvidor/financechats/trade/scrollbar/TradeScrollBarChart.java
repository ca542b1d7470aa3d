/*
 * Draws one profit bar per period on a combined chart, with amounts on an inside right axis and
 * period labels on the x axis. The constructor fixes styling, the bar renderer and the x-axis
 * renderer once. setBarData rebuilds the single bar data set and retunes the x axis for the new
 * count each time. After every draw the listener is told, and getLastPoint then gives the pixel of
 * the last bar's value, letting the host place a marker from the drawn state.
 */
package com.talvidor.financechats.trade.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.finance.view.combined.renderer.CombinedBarRenderer;
import com.talvidor.financechats.trade.touchchart.ProfitXAxisValueFormatter;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;
import com.talvidor.financechats.util.ChartConfigUtils;
import com.talvidor.financechats.util.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益柱状图: one bar per period, rising colour above zero and falling colour below, amounts on
 * the right axis. Touch is off here; TradeScrollBarTouchChart passes touches in from outside.
 */
public class TradeScrollBarChart extends CombinedChart {

    /**
     * Told after each draw, so the host can place its last-point marker on the bars as drawn.
     */
    public interface OnDrawFinishListener {
        void onDrawFinished();
    }

    private OnDrawFinishListener onDrawFinishListener;
    private final ChartSettings chartSettings = ChartSettings.getInstance();
    /**
     * Kept so setBarData can switch sparse labels on or off for each new data set.
     */
    private ChartXAxisRenderer xAxisRenderer;

    public TradeScrollBarChart(Context context) {
        this(context, null);
    }

    public TradeScrollBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeScrollBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        this.onDrawFinishListener = listener;
    }

    private void initChart() {
        ChartStyle.ChartMetrics metrics = chartSettings.getMetrics();
        ChartStyle.ColorPalette colors = chartSettings.getColors();

        ChartConfigUtils.setupChart((View) this);
        // Taps and drags do not reach this chart directly; its highlights are off too.
        setTouchEnabled(false);
        setAutoScaleMinMaxEnabled(false);
        setHighlightPerTapEnabled(false);
        setHighlightPerDragEnabled(false);
        setHighlightFullBarEnabled(false);
        setDrawValueAboveBar(false);
        setMinOffset(0);
        setExtraBottomOffset(2);
        // Replaces the default renderer so bars get a 2 dp rounded top.
        CombinedBarRenderer renderer = new CombinedBarRenderer(this, mAnimator, mViewPortHandler);
        renderer.setRenderTopRound(Utils.convertDpToPixel(2));
        mRenderer = renderer;

        // Only the right axis shows: amounts inside the chart over a dashed grid, with the zero line.
        mAxisLeft.setDrawAxisLine(false);
        mAxisLeft.setDrawGridLines(false);
        mAxisLeft.setDrawLabels(false);
        mAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        mAxisRight.setDrawGridLines(true);
        mAxisRight.setDrawAxisLine(false);
        mAxisRight.setDrawZeroLine(true);
        mAxisRight.setZeroLineColor(colors.axisColor.value.intValue());
        mAxisRight.setGridColor(colors.axisColor.value.intValue());
        mAxisRight.setGridDashedLine(new DashPathEffect(new float[]{Utils.convertDpToPixel(6), Utils.convertDpToPixel(3)}, Utils.convertDpToPixel(3)));
        // Three labels, not forced, so the axis may choose round values near them.
        mAxisRight.setLabelCount(3, false);
        // Leaves 20% of the range free above and below the bars, so the tallest bar and the
        // deepest loss stay clear of the edges and labels.
        mAxisRight.setSpaceTop(20);
        mAxisRight.setSpaceBottom(20);
        mAxisRight.setTextSize(metrics.textSize);
        mAxisRight.setTextColor(chartSettings.getTextColor());
        mAxisRight.setYOffset(-8f);
        mAxisRight.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Right-axis labels show two decimals.
                return NumberFormatUtils.formatNumber(value, 2);
            }
        });

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(colors.axisColor.value.intValue());
        xAxis.setTextSize(metrics.textSize);
        xAxis.setTextColor(chartSettings.getTextColor());
        xAxis.setYOffset(Utils.convertDpToPixel(1.0f));
        // With granularity 1 on integer x positions, the axis gives no labels between bars.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new ProfitXAxisValueFormatter());
        // Built on the default renderer's transformer, so it maps x values the same way.
        xAxisRenderer = new ChartXAxisRenderer(mViewPortHandler, mXAxis, mXAxisRenderer.getTransformer());
        xAxisRenderer.setAdjustLabels(true);
        setXAxisRenderer(xAxisRenderer);
    }

    /**
     * The x value of each entry is its position, and the entry's data gives the x label.
     */
    public void setBarData(List<BarEntry> entries) {
        List<Integer> colors = new ArrayList<>();
        for (BarEntry entry : entries) {
            // A zero profit takes the rise colour.
            colors.add(entry.getY() >= 0 ? chartSettings.getRiseColor() : chartSettings.getFallColor());
        }
        BarDataSet dataSet = new BarDataSet(entries, "labelProfit");
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(false);
        BarData barData = new BarData(dataSet);
        // Few bars stay narrow; many fill most of their slot.
        barData.setBarWidth(entries.size() < 6 ? 0.4f : 0.7f);

        int size = entries.size();
        // 3 bars give 3 unforced labels, 12 bars give 5 forced labels, and an empty list still
        // asks for 1.
        mXAxis.setLabelCount(Math.max(Math.min(size, 5), 1), size >= 5);
        xAxisRenderer.setSparseLabels(size > 30);
        // Each bar is centred in a slot one unit wide, so 4 bars span -0.5 to 3.5 with half a slot
        // of margin at each end.
        mXAxis.setAxisMinimum(-0.5f);
        mXAxis.setAxisMaximum(size - 0.5f);
        // The formatter gets its own list of the entries, from which it builds the x labels.
        if (mXAxis.getValueFormatter() instanceof ProfitXAxisValueFormatter) {
            ((ProfitXAxisValueFormatter) mXAxis.getValueFormatter()).setEntries(new ArrayList<com.github.mikephil.charting.data.Entry>(entries));
        }

        CombinedData combinedData = new CombinedData();
        combinedData.setData(barData);
        setData(combinedData);
    }

    public void setAnimateY(int duration) {
        animateY(duration);
    }

    /**
     * The top of the last bar (its bottom for a loss); the bar set must not be empty.
     */
    public MPPointD getLastPoint() {
        // There is only one bar data set. Its last entry goes through the right-axis transformer,
        // because the set depends on the right axis.
        IBarDataSet set = ((CombinedData) getData()).getBarData().getDataSetByIndex(0);
        BarEntry e = set.getEntryForIndex(set.getEntryCount() - 1);
        return mRightAxisTransformer.getPixelForValues(e.getX(), e.getY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The listener runs after the library's draw, so positions it reads match what is on
        // screen.
        super.onDraw(canvas);
        if (onDrawFinishListener != null) {
            onDrawFinishListener.onDrawFinished();
        }
    }
}

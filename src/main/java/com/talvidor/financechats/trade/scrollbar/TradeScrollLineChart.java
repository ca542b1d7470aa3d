/*
 * Draws a profit line, and optionally a comparison line, against the right Y axis, with percentage
 * labels on that axis and dates under the X axis. initChart sets up the axes and renderers once.
 * showRightAxisOnly, setDashedMode and setCardShareView restyle them afterwards. setChartData
 * builds the line data, fits the X label count and end spacing to the entry count, and gives the
 * entries to the date formatter, which reads each entry's ChartPoint. getLastPoint returns the
 * pixel position of the profit line's final entry, which callers use to place a marker.
 */
package com.talvidor.financechats.trade.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.finance.renderer.FinanceXAxisRenderer;
import com.talvidor.financechats.finance.view.combined.renderer.CombinedBarRenderer;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;
import com.talvidor.financechats.trade.animation.ChartEasingFunction;
import com.talvidor.financechats.trade.model.ChartPoint;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.financechats.util.ChartConfigUtils;
import com.talvidor.financechats.uschart.axis.UsYAxis;

import java.util.List;

/**
 * 收益图
 */
public class TradeScrollLineChart extends CombinedChart {

    /**
     * buildCombinedData reads this when choosing line width, so it must be set before setChartData
     * to affect the lines.
     */
    private boolean cardShareView = false;
    private Paint gradientPaint;
    private LinearGradient gradientShader;
    private int gradientStartColor;
    private int gradientEndColor;
    /**
     * setDashedMode swaps in a FinanceXAxisRenderer, and setChartData sets sparse labels on
     * whichever renderer is held.
     */
    private ChartXAxisRenderer xAxisRenderer;

    /**
     * Only showRightAxisOnly applies this right-axis X offset, so a change made by
     * setCardShareView waits for the next showRightAxisOnly call.
     */
    private float labelOffset = 10;
    ChartSettings chartSettings = ChartSettings.getInstance();

    public TradeScrollLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart(context);
    }

    public TradeScrollLineChart(Context context) {
        this(context, null);

    }

    public TradeScrollLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initChart(Context context) {
        ChartStyle.ChartMetrics metrics = chartSettings.getMetrics();
        ChartStyle.ColorPalette colors = chartSettings.getColors();

        ChartConfigUtils.setupChart((View) this);

        getLegend().setEnabled(false);
        getDescription().setEnabled(false);
        // Turns off the chart's own touch gestures; TradeScrollLineTouchChart still forwards
        // events to it, and its cross overlay handles long presses.
        setTouchEnabled(false);

        setAutoScaleMinMaxEnabled(false);
        setHighlightPerTapEnabled(false);
        setHighlightPerDragEnabled(false);
        setNoDataText("");
        setHighlightFullBarEnabled(false);
        setDrawValueAboveBar(false);
        setMinOffset(0);
        setExtraBottomOffset(2);
        mRenderer = new CombinedBarRenderer(this, mAnimator, mViewPortHandler);

        // Y 轴设置
        UsYAxis axis_right = new UsYAxis(YAxis.AxisDependency.RIGHT);
        axis_right.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axis_right.setDrawZeroLine(true);
        // Space is a percentage of the data range: for values from 0 to 0.10 the axis runs from
        // -0.018 to 0.14.
        axis_right.setSpaceTop(40);
        axis_right.setSpaceBottom(18);
        axis_right.setLabelCount(3, false);
        axis_right.setDrawGridLines(true);
        axis_right.setDrawAxisLine(false);
        axis_right.setZeroLineColor(colors.axisColor.value.intValue());
        axis_right.setDrawLabels(true);
        axis_right.setTextSize(metrics.textSize);
        axis_right.setTextColor(ChartSettings.getInstance().getTextColor());
        axis_right.setAxisLineColor(colors.axisColor.value.intValue());
        // Values are fractions: 0.0534 becomes 5.34 before formatDecimal gets it with 2 as its
        // digits argument, and a % sign is appended.
        axis_right.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return NumberFormatUtils.formatDecimal(Double.valueOf(value * 100.0), 2) + "%";
            }
        });
        // The custom axis is installed before its renderer is built, so the chart and the renderer
        // share one axis object.
        mAxisRight = axis_right;
        // TradeScrollAxisRenderer draws a label only when its y, moved up 40dp, passes the
        // viewport's top-bound check, so labels within 40dp of the top are dropped.
        TradeScrollAxisRenderer axisRendererRight = new TradeScrollAxisRenderer(mViewPortHandler, axis_right, getTransformer(YAxis.AxisDependency.RIGHT));
        axisRendererRight.setLabelOffsets(8, 8, 0);
        axisRendererRight.setAdjustLabels(false);
        setRendererRightYAxis(axisRendererRight);

        // The left axis draws a grid and an axis line but no labels; showRightAxisOnly later hides
        // both.
        mAxisLeft.setDrawGridLines(true);
        mAxisLeft.setGridColor(colors.axisColor.value.intValue());
        mAxisLeft.setDrawLabels(false);
        mAxisLeft.setDrawZeroLine(false);
        mAxisLeft.setDrawAxisLine(true);
        mAxisLeft.setAxisLineColor(colors.axisColor.value.intValue());
        UsYAxisRenderer rendererLeftYAxis =
                new UsYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        rendererLeftYAxis.setAdjustLabels(false);
        setRendererLeftYAxis(rendererLeftYAxis);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(colors.axisColor.value.intValue());
        xAxis.setGridColor(colors.axisColor.value.intValue());
        xAxis.setTextSize(metrics.textSize);
        xAxis.setTextColor(ChartSettings.getInstance().getTextColor());

        xAxis.setYOffset(Utils.convertDpToPixel(1.0f));
        // This forced count of seven lasts only until setChartData sets at most five.
        xAxis.setLabelCount(7, true);
        xAxis.setGridLineWidth(0.5F);
        xAxis.setGranularityEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);

        // setChartData gives entries to this formatter only while it is still the X axis
        // formatter.
        xAxis.setValueFormatter(new TimeAxisFormatter());
        xAxis.setDrawGridLines(true);
        // Built on the transformer of the renderer it replaces, so the X pixel mapping stays the
        // same.
        xAxisRenderer = new ChartXAxisRenderer(mViewPortHandler, mXAxis, mXAxisRenderer.getTransformer());
        xAxisRenderer.setAdjustLabels(true);
        setXAxisRenderer(xAxisRenderer);
    }

    /**
     *  处理 虚线的展示
     */
    public void setDashedMode(Boolean isDashed) {
        // One flag shows or hides both right-axis and X-axis labels; a null Boolean throws on
        // unboxing.
        mAxisRight.setDrawLabels(isDashed.booleanValue());
        mXAxis.setDrawLabels(isDashed.booleanValue());
        // Each call replaces the X renderer and loses the earlier renderer's settings; later
        // setChartData calls configure the new one.
        xAxisRenderer = new FinanceXAxisRenderer(mViewPortHandler, mXAxis, mXAxisRenderer.getTransformer());
        xAxisRenderer.setLabelOffset(Utils.convertDpToPixel(11));
        xAxisRenderer.setAdjustLabels(false);
        setXAxisRenderer(xAxisRenderer);
        mXAxis.setDrawGridLines(true);
        // Dashes are 6dp with 3dp gaps, starting 3dp into the pattern; showRightAxisOnly uses the
        // same pattern for the right-axis grid.
        mXAxis.setGridDashedLine(new DashPathEffect(new float[]{Utils.convertDpToPixel(6), Utils.convertDpToPixel(3)}, Utils.convertDpToPixel(3)));
    }

    /** 收益只显示右边Y轴 */
    public void showRightAxisOnly() {
        // 左侧Y轴对用户透明
        mAxisLeft.setDrawAxisLine(false);
        // Once the left grid is hidden, the right axis grid gives the only horizontal lines.
        mAxisLeft.setDrawGridLines(false);

        mAxisRight.setDrawGridLines(true);
        mAxisRight.setDrawAxisLine(false);
        mAxisRight.setXOffset(labelOffset);
        // A negative Y offset lifts the right-axis labels above their grid lines.
        mAxisRight.setYOffset(-8f);

        // 右侧Y轴显示虚线
        mAxisRight.setGridDashedLine(new DashPathEffect(new float[]{Utils.convertDpToPixel(6), Utils.convertDpToPixel(3)}, Utils.convertDpToPixel(3)));
        mXAxis.setDrawAxisLine(true);
    }

    /**
     * A zero color leaves the current one. lineEntries must be non-null, since its size is read;
     * compareEntries may be null or empty for a single line.
     */
    public void setChartData(final List<Entry> lineEntries, final List<Entry> compareEntries, int rightAxisColor, int rightAxisTextColor, int gridColor, int xAxisTextColor) {
        // The spacing depends on the view width. If the viewport check fails, it is computed later
        // in the runnable passed to addViewportJob, which also calls notifyDataSetChanged() and redraws.
        if (mViewPortHandler.hasChartDimens()) {
            mXAxis.setSpaceMax(calculateBarSpacing(lineEntries, compareEntries));
        } else {
            addViewportJob(new Runnable() {
                @Override
                public void run() {
                    mXAxis.setSpaceMax(calculateBarSpacing(lineEntries, compareEntries));
                    notifyDataSetChanged();
                    postInvalidate();
                }
            });
        }
        if (rightAxisTextColor != 0) mAxisRight.setTextColor(rightAxisTextColor);
        //颜色设置
        if (gridColor != 0) {
            mXAxis.setGridColor(gridColor);
            mAxisRight.setGridColor(gridColor);
        }
        if (xAxisTextColor != 0) mXAxis.setTextColor(xAxisTextColor);

        final LineData lineData = buildCombinedData(lineEntries, compareEntries, rightAxisColor);
        final int size = lineEntries.size();
        // With more than 30 entries the X renderer is told to thin its labels.
        xAxisRenderer.setSparseLabels(size > 30);
        // Small data sets the label count: 3 entries give 3 forced labels, 12 give 5.
        if (size < 5) {
            mXAxis.setLabelCount(size, true);
        } else {
            mXAxis.setLabelCount(5, true);
        }

        final CombinedData combinedData = new CombinedData();
        combinedData.setData(lineData);

        // The formatter finds dates in this same list by rounded X index, so it must get the list
        // the line was built from.
        if (mXAxis.getValueFormatter() instanceof TimeAxisFormatter) {
            ((TimeAxisFormatter) mXAxis.getValueFormatter()).setEntries(lineEntries);
        }
        setData(combinedData);

    }

    public void setAnimateX(int duration) {
        animateX(duration, new ChartEasingFunction());
    }

    private LineData buildCombinedData(List<Entry> lineEntries, List<Entry> compareEntries, int rightAxisColor) {
        // The profit set is added first, so it is data set 0, the one getLastPoint reads.
        LineDataSet lineProfitDataSet = new LineDataSet(lineEntries, "labelProfit");
        lineProfitDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineProfitDataSet.setDrawFilled(false);
        lineProfitDataSet.setDrawCircles(false);
        lineProfitDataSet.setColor(rightAxisColor == 0 ? chartSettings.getColors().profitLineColor.value.intValue() : rightAxisColor);

        if (cardShareView) {
            lineProfitDataSet.setLineWidth(1.2f);
        } else {
            // Normal mode uses the configured width plus 0.7; card share mode uses a fixed 1.2.
            lineProfitDataSet.setLineWidth(chartSettings.getLineWidth() + 0.7f);
        }

        LineDataSet lineIndexDataSet = null;
        // The comparison set is added only when it has entries; otherwise the LineData holds one
        // set.
        if (compareEntries != null && !compareEntries.isEmpty()) {
            lineIndexDataSet = new LineDataSet(compareEntries, "labelIndex");
            lineIndexDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            lineIndexDataSet.setDrawFilled(false);
            lineIndexDataSet.setDrawCircles(false);
            lineIndexDataSet.setColor(chartSettings.getColors().indexLineColor.value.intValue());

            if(cardShareView) {
                lineIndexDataSet.setLineWidth(1.2f);
            } else {
                lineIndexDataSet.setLineWidth(chartSettings.getLineWidth() + 0.7f);
            }
        }

        LineData lineData;
        if (lineIndexDataSet == null) {
            lineData = new LineData(lineProfitDataSet);
        } else {
            lineData = new LineData(lineProfitDataSet, lineIndexDataSet);
        }
        lineData.setDrawValues(false);
        lineData.setHighlightEnabled(false);
        return lineData;
    }

    /**
     * Suppose Utils.convertDpToPixel(3) is 9 and Utils.convertDpToPixel(4) is 12. Then barWidth is 9 + 6 = 15. With width 315,
     * maxWidth is 300, and 21 entries give 20 * 15 / 300 = 1.0.
     */
    private float calculateBarSpacing(List<Entry> lineEntries, List<Entry> compareEntries) {
        float size2 = Utils.convertDpToPixel(4);
        // The int casts come before the sum, and the halving is integer division: 4dp at 13.5
        // pixels gives 13 / 2 = 6.
        int barWidth = ((int) Utils.convertDpToPixel(3)) + ((int) size2) / 2;
        // setChartData calls this only once the viewport has dimensions, because getWidth is 0
        // before layout.
        int maxWidth = this.getWidth() - barWidth;
        // The result becomes the X axis spaceMax, in X value units beyond the last entry.
        return (lineEntries.size() - 1) * barWidth * 1f / maxWidth;
    }

    /**
     * Both methods turn a value into an index with Math.round, so 2.6 reads entry 3 and -0.4 reads
     * entry 0. They return an empty string when the index is out of range, the entry is null, its
     * data is not a ChartPoint, or its date is null.
     */
    private class TimeAxisFormatter<T extends Entry> implements TradeScrollAxisFormatter {
        public List<T> entries;

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String label = "";
            int index = Math.round(value);
            if (index >= 0 && entries != null && index < entries.size()) {
                if (entries.get(index) == null) return label;
                Object extra = entries.get(index).getData();
                if (extra instanceof ChartPoint) {
                    ChartPoint chartPoint = (ChartPoint) extra;
                    if (chartPoint.date != null) {
                        try {
                            // A formatting exception is printed and the label stays empty.
                            label = DateUtils2.getInstance().shortUsDateFormat.format(chartPoint.date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return label;
        }

        public void setEntries(List<T> entries) {
            this.entries = entries;
        }

        @Override
        public String formatAxisLabel(float value, AxisBase axis) {
            String label = "";
            int index = Math.round(value);
            if (index >= 0 && entries != null && index < entries.size()) {
                if (entries.get(index) == null) return label;
                Object extra = entries.get(index).getData();
                if (extra instanceof ChartPoint) {
                    ChartPoint chartPoint = (ChartPoint) extra;
                    if (chartPoint.date != null) {
                        // Uses getUsDateFormat instead of the short format, and formatting
                        // exceptions propagate.
                        label = DateUtils2.getInstance().getUsDateFormat().format(chartPoint.date);
                    }
                }
            }
            return label;
        }
    }

    public MPPointD getLastPoint() {
        // Needs data whose first set has at least one entry; that set's last entry is mapped to
        // pixels through the right axis transformer.
        ILineDataSet set = (ILineDataSet) ((CombinedData) getData()).getLineData().getDataSetByIndex(0);
        Entry e = ((ILineDataSet) (((CombinedData) getData()).getLineData().getDataSetByIndex(0))).getEntryForIndex(set.getEntryCount() - 1);
        return mRightAxisTransformer.getPixelForValues(
                e.getX(),
                e.getY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradientShader != null && gradientPaint != null) {
            int saveCount = canvas.save();
            canvas.clipRect(mViewPortHandler.getContentRect());
            gradientPaint.setShader(gradientShader);
            canvas.drawPaint(gradientPaint);
            canvas.restoreToCount(saveCount);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mViewPortHandler.getChartHeight() != 0 && gradientShader == null) {
            gradientShader = new LinearGradient(0, 0, 0, mViewPortHandler.getChartHeight(),
                    gradientStartColor,
                    gradientEndColor, Shader.TileMode.CLAMP);
        }
    }

    public void setCardShareView(boolean userCardShareView) {
        this.cardShareView = userCardShareView;
        // In card share mode the text size is 11, otherwise the configured size; the label offset
        // applies at the next showRightAxisOnly call and the line width at the next setChartData.
        if (cardShareView){
            labelOffset = 0;
            mXAxis.setTextSize(11);
            mAxisRight.setTextSize(11);
        }else {
            labelOffset = 10;
            mXAxis.setTextSize(ChartSettings.getInstance().getMetrics().textSize);
            mAxisRight.setTextSize(ChartSettings.getInstance().getMetrics().textSize);
        }
    }
}

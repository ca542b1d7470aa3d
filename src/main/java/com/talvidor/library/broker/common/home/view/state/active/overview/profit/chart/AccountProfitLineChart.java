/*
 * Configures a LineChart for an account's daily net liquidation. Touch is off, the legend and
 * description are hidden, grid lines are dashed, and the right axis carries the data with its
 * labels drawn inside the plot; the left axis shows no labels, grid or axis line. setProfitEntries
 * builds one filled data set tied to the right axis, sets x label counts and spacing, and gives
 * the entries to the date formatter so labels show each item's date. getLastPoint maps the final
 * entry to pixels with the right-axis transformer, which matches the data set's axis, for the
 * parent's end marker.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.profit.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.finance.renderer.FinanceXAxisRenderer;
import com.talvidor.financechats.trade.animation.ChartEasingFunction;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.talvidor.financechats.uschart.axis.UsYAxis;
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;
import com.talvidor.financechats.util.ChartConfigUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class AccountProfitLineChart extends LineChart {
    private ChartStyle.ColorPalette chartStyle = ChartSettings.getInstance().getColorPalette();

    public AccountProfitLineChart(Context context) {
        this(context, null);
    }

    public AccountProfitLineChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountProfitLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureChart(context);
    }

    private void configureChart(Context context) {
        ChartConfigUtils.setupChart(this);
        setMinOffset(0f);
        getLegend().setEnabled(false);
        getDescription().setEnabled(false);
        setHighlightPerTapEnabled(false);
        // The parent forwards touch events here, and with touch off the chart does not pan, zoom
        // or highlight from them.
        setTouchEnabled(false);
        setNoDataText("");

        setExtraBottomOffset(2f);

        ChartSettings settings = ChartSettings.getInstance();
        settings.getStyle();
        settings.getColorPalette();
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 是否启用X轴的坐标网格
        mXAxis.setAvoidFirstLastClipping(true);
        // 是否启用轴线绘图
        mXAxis.setDrawGridLines(true);
        // 是否启用X轴的边轴线绘图
        mXAxis.setDrawAxisLine(true);
        // 边轴的颜色
        mXAxis.setAxisLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006));
        // 边轴的宽度
        mXAxis.setGridLineWidth(1f);
        float padding = DensityUtils.dpToPx(getContext(), 2f);
        // Dashes and gaps are both 2 dp, with a 2 dp phase.
        mXAxis.enableGridDashedLine(padding, padding, padding);

        // --------------------------------------------------- X 轴 ------------------------------------------------------
        mXAxis.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx005));
        mXAxis.setTextSize(10f);
        // Pixel size of dd02, used as the x labels' vertical offset.
        final int xGridColor = getResources().getDimensionPixelSize(R.dimen.dd02);
        mXAxis.setYOffset(xGridColor);
        mXAxis.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
        mXAxis.setDrawLabels(true);
        // Forced count gives four evenly spaced labels until setProfitEntries changes it.
        mXAxis.setLabelCount(4, true);
        // X轴刻度和轴线之间得宽度
        mXAxis.setGranularity(1f);
        // Starts without entries, so every label is empty until setProfitEntries supplies them.
        mXAxis.setValueFormatter(new DateAxisFormatter());
        FinanceXAxisRenderer xRenderer = new FinanceXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        xRenderer.setAdjustLabels(false);
        setXAxisRenderer(xRenderer);

        // Y右
        mAxisRight = new UsYAxis(YAxis.AxisDependency.RIGHT);
        ChartConfigUtils.setupAxis(mAxisRight);
        mAxisRight.setDrawGridLines(true);

        float padding2 = DensityUtils.dpToPx(getContext(), 2f);
        mAxisRight.enableAxisLineDashedLine(padding2, padding2, padding2);
        // 虚线
        mAxisRight.setDrawLabels(true);

        // The top and bottom spaces are percentages of the data range that keep the line off the
        // plot edges. Example: with data from 100 to 200, 18% adds 18 on each side, giving an axis
        // from 82 to 218.
        mAxisRight.setSpaceTop(18f);
        if (OrientationKt.isAppReady()) {
            mAxisRight.setXOffset(getResources().getDimensionPixelSize(R.dimen.dd11));
        }
        mAxisRight.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx005));

        mAxisRight.setSpaceBottom(18f);
        mAxisRight.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002));
        mAxisRight.setTextSize(11f);
        // Three labels, not forced, so the axis may round them to even steps.
        mAxisRight.setLabelCount(3);
        mAxisRight.setZeroLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx004));
        // Labels are drawn inside the plot area, so no right margin is reserved for them.
        mAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        mAxisRight.setAxisLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx004));
        mAxisRight.setDrawAxisLine(false);

        setRendererRightYAxis(new UsYAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer));

        // Y左
        mAxisLeft = new UsYAxis(YAxis.AxisDependency.LEFT);
        mAxisLeft.setDrawGridLines(false);
        mAxisLeft.setDrawAxisLine(false);
        mAxisLeft.setDrawLabels(false);
        mAxisLeft.setAxisLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006));

        mAxisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return NumberFormatUtils.format(Double.valueOf(value));
            }
        });

        setRendererLeftYAxis(new UsYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer));

        setRenderer(new LineChartRenderer(this, mAnimator, mViewPortHandler));
    }

    /**
     * Rebuilds the chart data from entries, using tagColor for both line and fill; null or empty
     * input keeps the old data. Limit lines are cleared on every call, and a single entry gets a
     * horizontal line at its y so a one-point series still shows a line.
     */
    public void setProfitEntries(List<Entry> entries, final int tagColor) {
        if (entries == null || entries.isEmpty()) {
            return;
        }

        ChartSettings settings = ChartSettings.getInstance();
        mAxisRight.removeAllLimitLines();
        if (entries.size() == 1) {
            float y = entries.get(0).getY();
            LimitLine line = createTargetLine(y, tagColor, settings.getLineWidth() + 0.4f);
            mAxisRight.addLimitLine(line);
        }

        // computeXSpacing divides by getWidth(), so when canvasReady is false it runs later from a
        // runnable, which also calls notifyDataSetChanged() and postInvalidate().
        boolean canvasReady = mViewPortHandler.hasChartDimens();
        if (canvasReady) {
            // 设置缩放
            mXAxis.setSpaceMax(computeXSpacing(entries));
        } else {
            this.addViewportJob(new Runnable() {
                @Override
                public void run() {
                    mXAxis.setSpaceMax(computeXSpacing(entries));
                    AccountProfitLineChart.this.notifyDataSetChanged();
                    postInvalidate();
                }
            });
        }

        List<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSet = new LineDataSet(entries, "Holding_Chart");
        // Tied to the right axis, which is why getLastPoint uses the right transformer.
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setDrawCircles(false);
        // The shared line width plus 0.4, the same width as the single-entry limit line.
        dataSet.setLineWidth(settings.getLineWidth() + 0.4f);
        dataSet.setColor(tagColor);
        dataSet.setDrawFilled(true);
        dataSet.setFillAlpha(255);

        // The fill stacks two gradients. One runs top to bottom from tagColor at alpha ratio 0.3
        // to clear, and the other runs left to right from clear to ratio 0.12. The fill is
        // therefore strongest at the top and toward the latest data.
        int[] yColors = {ThemeUtils.applyAlphaRatio(0.3f, tagColor), Color.TRANSPARENT};
        GradientDrawable yDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, yColors);

        int[] xColors = {Color.TRANSPARENT, ThemeUtils.applyAlphaRatio(0.12f, tagColor)};
        GradientDrawable xDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, xColors);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{yDrawable, xDrawable});
        dataSet.setFillDrawable(layerDrawable);

        dataSet.setDrawValues(false);
        dataSet.setDrawHighlightIndicators(false);

        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);
        // One entry forces three labels. Otherwise the count is the entry count capped at four:
        // two entries give two labels, ten give four.
        if (entries.size() == 1) {
            mXAxis.setLabelCount(3, true);
        } else {
            mXAxis.setLabelCount(Math.min(4, entries.size()), true);
        }

        // Only when the x formatter is still the DateAxisFormatter set in configureChart does it
        // get the entries it needs to turn axis values back into dates.
        if (mXAxis.getValueFormatter() instanceof DateAxisFormatter) {
            ((DateAxisFormatter) mXAxis.getValueFormatter()).setEntries(entries);
        }

        // Any exception from setData is printed and not rethrown, so callers see no failure.
        try {
            setData(lineData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Horizontal line at yVal with an empty label; tagValue sets its width.
     */
    private LimitLine createTargetLine(float yVal, int tagColor, float tagValue) {
        LimitLine ll = new LimitLine(yVal, "");
        ll.setYOffset(0f);
        ll.setLineWidth(tagValue);
        ll.setLineColor(tagColor);
        return ll;
    }

    /**
     * Animates along x for duration ms with ChartEasingFunction. The parent's animator listener
     * reacts to the end of this animation.
     */
    public void setAnimateX(int duration) {
        animateX(duration, new ChartEasingFunction());
    }

    /**
     * Chooses spaceMax, in x units, so the room after the last point is xPointWidth pixels wide.
     * The n-1 units plus s together fill the width W, and s = (n-1)·w/(W-w) makes s units equal w
     * pixels. getWidth must be above xPointWidth, which is why setProfitEntries defers the call
     * until the chart has dimensions.
     */
    private float computeXSpacing(List<Entry> entries) {
        // With Utils.convertDpToPixel(3f) = 6 and Utils.convertDpToPixel(4f) = 8: xPointWidth = 6 + 4 = 10. With a width of 310
        // and 31 entries, the result is 30 * 10 / 300 = 1.0. One entry gives 0.
        int xPointWidth = (int) Utils.convertDpToPixel(3f) + (int) Utils.convertDpToPixel(4f) / 2;
        int viewPortWidth = getWidth() - xPointWidth;
        return (entries.size() - 1) * xPointWidth * 1.0f / viewPortWidth;
    }

    /**
     * 获取数据集中最后一个线段结束点的 MPPointD 对象，用于在图表中绘制结束点
     *
     * @return MPPointD 对象表示线段的结束点坐标，如果数据集为空或者数据点数量小于等于1，则返回null
     */
    @Nullable
    public MPPointD getLastPoint() {
        if (getData() == null) return null;
        ILineDataSet dataSet = ((LineData) getData()).getDataSetByIndex(0);
        if (dataSet.getEntryCount() <= 1) return null;
        Entry entry = ((ILineDataSet) ((LineData) getData()).getDataSetByIndex(0)).getEntryForIndex(dataSet.getEntryCount() - 1);

        // The right-axis transformer matches the data set's RIGHT axis dependency.
        return mRightAxisTransformer.getPixelForValues(entry.getX(), entry.getY());
    }

    /**
     * Turns an x-axis value back into the date of the item stored in the entry at that index.
     */
    private class DateAxisFormatter implements IAxisValueFormatter {
        public List<Entry> entries;

        public void setEntries(List<Entry> e) {
            entries = e;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Rounds the value to an index. Negative indices or no entries give an empty label,
            // and indices past the end clamp to the last entry, so labels in the space after the
            // last point repeat its date. With a single entry, index 1 is blank instead, so that
            // date does not appear twice. Example: three entries and value 3.4 give index 3,
            // clamped to 2.
            final int no = Math.round(value);
            if (no >= 0 && entries != null && !(entries.size() == 1 && no == 1)) {
                final int i = no >= entries.size() ? entries.size() - 1 : no;
                // A null entry, or data that is not an AccountDailyProfit, gives an empty label.
                if (entries.get(i) == null) {
                    return "";
                }
                Object tag = entries.get(i).getData();
                if (tag instanceof AccountDailyProfit) {
                    return DateUtils2.formatDate(((AccountDailyProfit) tag).date);
                }
            }
            return "";
        }
    }
}

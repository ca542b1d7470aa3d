/*
 * Draws a short-selling bar chart with a title, one bar per value string and one x label per label
 * string. The chart type passed to the constructor picks the y-axis formatter once, and each bind
 * uses that type again to pick colors, pad the y labels and pick the background. bind checks its
 * input, sets the title and calls configureChart, which styles both axes, installs custom
 * renderers and ends by calling setChartEntries to build and push the bar data. The days-to-cover
 * formatter shares this holder's textPaint, so label widths and the minimum width are measured
 * with the same paint.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.renderer.axis.AbstractChartRenderer;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.ShortBarsItem;
import com.talvidor.ticker.detailsub.activity.overview.view.BarChartColorRenderer;

import java.util.ArrayList;
import java.util.List;

public class ShortBarChartViewHolder extends BaseItemViewHolder<ShortBarsItem> {
    /**
     * Chart view from the layout. Touch is turned off in configureChart, so it only displays
     * values.
     */
    private BarChart chart;
    private TalvidorTextView titleView;

    /**
     * Default paint used only to measure text width, both for the minimum label width and inside
     * CoverDaysAxisFormatter.
     */
    private Paint textPaint = new Paint();
    /**
     * Chosen once in the constructor. For chart type 101 it is always a CoverDaysAxisFormatter,
     * which bind relies on when it casts.
     */
    private IAxisValueFormatter axisFormatter;
    private int chartType;

    public ShortBarChartViewHolder(ViewGroup parent, int chartType) {
        super(parent, R.layout.view_short_bar_chart);
        chart = (BarChart) findView2(R.id.short_chart_view);
        titleView = (TalvidorTextView) findView2(R.id.short_chart_title);
        this.chartType = chartType;
        // chart type 101 shows days to cover, any other type shows share counts
        if (101 == chartType) {
            axisFormatter = new CoverDaysAxisFormatter();
        } else {
            axisFormatter = new SharesAxisFormatter();
        }
    }

    @Override
    public void bind(ShortBarsItem item) {
        // Nothing is drawn unless both the value list and the label list have entries, so an empty
        // item leaves the previous chart and title in place.
        if (item == null || CollectionUtils.isEmpty(item.entryList) || CollectionUtils.isEmpty(item.labels)) {
            return;
        }
        titleView.setText(item.title);
        if (101 == chartType) {
            // Measures the formatted maximum short share count so that every y label can later be
            // padded to at least that width.
            String shortCountStr = NumberUtils.formatNumber(item.maxShortShares, "--", 1);
            int textWidth = (int) textPaint.measureText(shortCountStr);
            ((CoverDaysAxisFormatter) axisFormatter).setMinWidth(textWidth);
            // setMinWidth has to run before configureChart, because the formatter reads minWidth
            // every time the axis draws its labels.
            configureChart(item.entryList, item.labels, axisFormatter, com.talvidor.resource.R.attr.nc619, com.talvidor.resource.R.attr.nc618);
        } else {
            configureChart(item.entryList, item.labels, axisFormatter, com.talvidor.resource.R.attr.nc616, com.talvidor.resource.R.attr.nc613);
            // Only the non-101 chart type gets the bottom widget background. The 101 branch leaves
            // the background unchanged.
            itemView.setBackgroundResource(com.talvidor.resource.R.drawable.bg_ticker_widget_bottom);
        }
    }

    /**
     * Called on every bind, so all styling, both renderers and the data are set again each time.
     * colorHigh and colorLow are theme attribute ids, not color values; they are resolved here and
     * again in setChartEntries.
     */
    private void configureChart(List<String> entryList, final List<String> labels, IAxisValueFormatter axisLeftValueFormatter, int colorHigh, int colorLow) {
        final Typeface tf = TypefaceCache.loadTypeface("OpenSansRegular.ttf", BaseApplication.instance);
        chart.setExtraTopOffset(10);
        chart.setExtraBottomOffset(30);
        chart.setExtraLeftOffset(10);
        chart.setExtraRightOffset(10);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setTouchEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(true);
        // Dash and gap lengths are both 3 dp in pixels. The same spacing is reused for the y-axis
        // grid.
        int spacing = DensityUtils.dpToPx(3.0F);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{spacing, spacing}, 0));
        xAxis.setGridColor(DensityUtils.applyAlpha(0.12f, ThemeUtils.resolveThemeColor(titleView.getContext(), com.talvidor.resource.R.attr.nc313)));
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc1627));
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextSize(11.0F);
        xAxis.setGridLineWidth(0.65f);
        xAxis.setTextColor(ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.zx003));
        // Each x value is a bar index, so it picks labels.get(index) and formats it as a date. An
        // index out of range or a label that fails to format gives an empty label instead of an
        // exception.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    return DateUtils2.formatDate(labels.get((int) value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
        xAxis.setTypeface(tf);
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawLabels(true);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridDashedLine(new DashPathEffect(new float[]{spacing, spacing}, 0));
        axisLeft.setGridColor(DensityUtils.applyAlpha(0.12f, ThemeUtils.resolveThemeColor(titleView.getContext(), com.talvidor.resource.R.attr.nc313)));
        axisLeft.setDrawZeroLine(false);
        axisLeft.setTextSize(11.0F);
        axisLeft.setTextColor(ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.zx002));
        axisLeft.setDrawTopYLabelEntry(true);
        axisLeft.setSpaceTop(0f);
        axisLeft.setSpaceBottom(15.0F);
        // The y axis starts at 0 with 5 evenly forced labels. spaceTop 0 puts the top label at the
        // data maximum, which setDrawTopYLabelEntry keeps drawn.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setLabelCount(5, true);
        axisLeft.setValueFormatter(axisLeftValueFormatter);
        axisLeft.setTypeface(tf);
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);
        chart.getLegend().setEnabled(false);
        // Custom renderers replace the library defaults. The bar renderer paints each bar with a
        // gradient between the two resolved theme colors.
        chart.setXAxisRenderer(new AbstractChartRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));
        BarChartColorRenderer barChartRenderer = new BarChartColorRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());
        barChartRenderer.setGradientColors(ThemeUtils.resolveThemeColor(getItemContext(), colorHigh), ThemeUtils.resolveThemeColor(getItemContext(), colorLow));
        chart.setRenderer(barChartRenderer);
        // The entries get colorHigh as their flat per-bar color.
        setChartEntries(entryList,colorHigh);
    }

    /**
     * Turns each value string into a bar at x = index, so bar i lines up with labels.get(i) in the
     * x formatter.
     */
    private void setChartEntries(List<String> entryList, int color) {
        //Y轴显示数据
        ArrayList<BarEntry> chartYVals = new ArrayList<BarEntry>();
        List<Integer> barColourList = new ArrayList<>();
        List<Integer> stackHighLights = new ArrayList<Integer>();

        float value;
        for (int i = 0; i < entryList.size(); i++) {
            // Each string becomes a float through NumberUtils.parseFloat, whose handling of a bad
            // string decides that bar's value.
            value = NumberUtils.parseFloat(entryList.get(i));
            chartYVals.add(new BarEntry(i, value));
            barColourList.add(ThemeUtils.resolveThemeColor(chart.getContext(), color));
        }
        BarData data;
        // On a rebind the existing first data set keeps its colors and formatter and only gets new
        // values. The colors, value text color and value formatter are set only when no data set
        // exists yet.
        if (chart.getData() != null &&
                ((BarData) chart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) chart.getData()).getDataSetByIndex(0);
            set1.setValues(chartYVals);
            set1.setDrawValues(false);
            data = new BarData(set1);
        } else {
            BarDataSet set1 = new BarDataSet(chartYVals, "Values");
            set1.setDrawValues(false);
            set1.setColors(barColourList);
            stackHighLights.add(ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.c302));
            set1.setValueTextColors(stackHighLights);
            data = new BarData(set1);
            data.setValueTextSize(10.0F);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return value + "";
                }
            });
        }
        // 格式化宽度
        if (chartYVals.size() == 1) {
            data.setBarWidth(0.08f);
        } else if (chartYVals.size() == 2) {
            data.setBarWidth(0.12f);
        } else if (chartYVals.size() == 3) {
            data.setBarWidth(0.16f);
        } else if (chartYVals.size() == 4) {
            data.setBarWidth(0.23f);
        } else {
            data.setBarWidth(0.5f);
        }
        // Three x labels are asked for in both cases; they are forced to even spacing only when
        // there are at least 3 bars.
        if (chartYVals.size() < 3) {
            chart.getXAxis().setLabelCount(3, false);
        } else {
            chart.getXAxis().setLabelCount(3, true);
        }
        // The data set is handed over first, then the data and the chart are notified in that
        // order, so the axis ranges and label positions are recalculated from the new values.
        chart.setData(data);
        ((BarData) chart.getData()).notifyDataChanged();
        chart.notifyDataSetChanged();
    }


    /**
     * Y-axis formatter for days to cover that right-pads each label with spaces until it measures
     * at least minWidth with textPaint. minWidth is 0 until bind sets it, and then no padding is
     * added.
     */
    private class CoverDaysAxisFormatter implements IAxisValueFormatter {
        private int minWidth;

        public void setMinWidth(int minWidth) {
            this.minWidth = minWidth;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String str;
            // Zero is padded as "0.00" before the replacement below, so a zero label ends up as
            // "0" followed by the spaces counted for "0.00".
            if (value == 0) {
                str = "0.00";
            } else {
                str = NumberUtils.formatNumber(NumberUtils.toNumberString(value), "--", 1);
            }
            int length = (int) textPaint.measureText(str);
            // Example: with minWidth 40 px and a label measuring 18 px, one space is appended at a
            // time until the measured width is 40 px or more.
            while (length < minWidth) {
                str = str + " ";
                length = (int) textPaint.measureText(str);
            }
            if (value == 0) {
                str = str.replace("0.00", "0");
            }
            Logger2.log("ShortBarChartViewHolder", "CoverDaysAxisValueFormatter, str = " + str);
            return str;
        }
    }


    /**
     * Y-axis formatter for share counts: zero is shown as "0" and every other value goes through
     * NumberUtils.formatNumber with 1 decimal and "--" as the fallback.
     */
    private class SharesAxisFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (value == 0) {
                return "0";
            }
            String longFormat = NumberUtils.formatNumber(value, "--", 1);
            Logger2.log("ShortBarChartViewHolder", "SharesAxisValueFormatter, str = " + longFormat);
            return longFormat;
        }
    }
}

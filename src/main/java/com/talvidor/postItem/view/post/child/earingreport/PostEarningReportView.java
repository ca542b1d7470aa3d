/*
 * Shows up to five forecast and actual values as a bubble chart, one horizontal slot per period.
 * initView inflates the layout, finds the chart and has configureChart apply fixed styling: no
 * touch, no legend, the right axis hidden, and an x range that fits five slots. setData turns the
 * points into at most two bubble data sets, fills xAxisLabels and labelWidth, installs the axis
 * formatters and renderer, then redraws and animates. The formatters read xAxisLabels and
 * labelWidth when the chart draws, so these fields are shared state that each setData call
 * replaces.
 */
package com.talvidor.postItem.view.post.child.earingreport;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ForecastEpsInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.PointsInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.BubbleChartRenderer;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PostEarningReportView extends LinearLayout {
    private BubbleChart chart;

    /**
     * Set by initView before configureChart runs, because configureChart resolves theme colours
     * from it.
     */
    private Context context;

    /**
     * After a successful setData it holds exactly five labels, index equal to slot; the x-axis
     * formatter reads it lazily at draw time.
     */
    private List<String> xAxisLabels = new ArrayList<>();

    /**
     * Used only to measure text widths for padding the y-axis labels.
     */
    private Paint measurePaint = new Paint();

    public PostEarningReportView(Context context) {
        super(context);
        initView(context);
    }

    public PostEarningReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostEarningReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The context must be stored before configureChart, which reads it to resolve colours.
     */
    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_earning_report, this);
        chart = (BubbleChart) this.findViewById(R.id.bubblechart);
        this.configureChart();
    }

    /**
     * Pixel width of the largest value as text, computed in setData and used by the y-axis
     * formatter as the minimum label width.
     */
    private int labelWidth;

    public void setData(ForecastEpsInfo entry) {

        // A null entry or an empty point list clears the chart and returns before xAxisLabels is
        // touched, so the previous labels stay in the list.
        if (entry == null || CollectionUtils.isEmpty(entry.points)) {
            chart.clear();
            return;
        }

        ArrayList<BubbleEntry> forecastList = new ArrayList<>();
        ArrayList<BubbleEntry> valueActual = new ArrayList<>();
        xAxisLabels.clear();

        // Starts at 0, so with only negative values the width below is measured on "0.0".
        float max_value = 0;
        List<PointsInfo> points = entry.points;
        //固定五个，所以多补充
        for (int i = 0; i < 5; i++) {
            xAxisLabels.add("");
        }
        // Points are right-aligned into the five slots: with 3 points, chartIndex is 2, 3 and 4,
        // and slots 0 and 1 keep "". Of more than five points only the last five are shown.
        int size = points.size();
        for (int i = 0; i < size; ++i) {
            PointsInfo pointsInfo = points.get(i);
            // A null point is skipped and its slot keeps the label "".
            if (pointsInfo == null) {
                continue;
            }
            // With 7 points, i = 0 gives 5 - 7 + 0 = -2 and i = 1 gives -1, so both are skipped
            // below.
            int chartIndex = 5 - size + i;
            if (chartIndex < 0) {
                continue;
            }
            Float actual = pointsInfo.valueActual;
            if (actual != null) {
                // Replaces the running maximum when the value is larger than it.
                if (!(max_value >= actual)) {
                    max_value = actual;
                }
                // Every bubble gets the same size, taken from the dd12 dimension in pixels, so
                // bubbles differ only in position.
                valueActual.add(new BubbleEntry(chartIndex, actual,
                        this.context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)));
            }

            Float forecast = pointsInfo.valueForecast;
            if (forecast != null) {
                if (!(max_value >= forecast)) {
                    max_value = forecast;
                }
                forecastList.add(new BubbleEntry(chartIndex, forecast,
                        this.context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)));
            }

            // The label is set even when both values are null, so such a slot shows a label with
            // no bubble.
            xAxisLabels.set(chartIndex, pointsInfo.xAxis);
        }
        // For example, a maximum of 12.5f becomes the string "12.5", whose measured width becomes
        // labelWidth.
        labelWidth = (int) measurePaint.measureText(max_value + "");

        ArrayList<IBubbleDataSet> dataSets = new ArrayList<>();

        // The forecast set is added before the actual set, and only the actual set draws icons.
        if (!CollectionUtils.isEmpty(forecastList)) {
            BubbleDataSet dataSet = new BubbleDataSet(forecastList, getResources().getString(R.string.GGXQ_Finance_291_1002));
            dataSet.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz014));
            dataSet.setDrawValues(true);
            dataSet.setHighLightColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302));
            dataSet.setNormalizeSizeEnabled(false);
            dataSet.setDrawIcons(false);
            dataSets.add(dataSet);
        }

        if (!CollectionUtils.isEmpty(valueActual)) {
            BubbleDataSet actualDataSet = new BubbleDataSet(valueActual, getResources().getString(R.string.GGXQ_Finance_291_1003));
            actualDataSet.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc407));
            actualDataSet.setDrawValues(true);
            actualDataSet.setHighLightColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
            actualDataSet.setNormalizeSizeEnabled(false);
            actualDataSet.setDrawIcons(true);
            dataSets.add(actualDataSet);
        }

        // If every point had null values, no data is set and the chart is cleared.
        if (!CollectionUtils.isEmpty(dataSets)) {
            BubbleData data = new BubbleData(dataSets);
            // ChartData applies this to every set, so it overrides the per-set setDrawValues(true)
            // and no value text is drawn.
            data.setDrawValues(false);
            data.setValueTextSize(8f);
            data.setValueTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302));
            chart.setData(data);
        } else {
            chart.clear();
        }

        // The axes are set up even when the chart was just cleared.
        XAxis xAxis = chart.getXAxis();
        if (xAxis != null) {
            xAxis.setTextSize(10f);
            xAxis.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));
            // Together with granularity and the -0.5 to 4.5 range, this yields one label per slot
            // 0 to 4.
            xAxis.setLabelCount(5);
            xAxis.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", this.getContext()));
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    try {
                        // Rounding maps 1.9 to slot 2; a negative index would throw in get, which
                        // is caught and returns "".
                        int tmp = Math.round(value);
                        if (tmp < xAxisLabels.size()) {
                            return xAxisLabels.get(tmp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }
            });
        }

        // Replaces the plain formatter from configureChart with one that pads to labelWidth.
        chart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String text = NumberUtils.formatNumber(Float.valueOf(value));
                float txtWid = measurePaint.measureText(text);
                // pad with spaces so every label is at least as wide as the widest value
                while ((int) txtWid < labelWidth) {
                    text = text + " ";
                    txtWid = measurePaint.measureText(text);
                }
                return text;
            }

        });
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextSize(10f);
        yAxis.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));
        chart.getAxisLeft().setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", this.getContext()));
        // A new renderer from the common module replaces the chart's renderer on every call.
        chart.setRenderer(new BubbleChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        chart.invalidate();
        // The 800 ms vertical animation replays each time data is set.
        chart.animateY(800);
    }

    /**
     * Runs once, from initView, for settings that do not depend on the data.
     */
    private void configureChart() {
        chart.setExtraTopOffset(10f);
        chart.setExtraBottomOffset(10f);
        chart.setMinOffset(0);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        // With touch off, the chart ignores all gestures, including highlight taps.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.getLegend().setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setSpaceTop(15f);
        leftAxis.setSpaceBottom(15f);

        leftAxis.setDrawZeroLine(false);
        leftAxis.setZeroLineColor(ThemeUtils.resolveThemeColorAlpha(context, com.talvidor.resource.R.attr.nc313, 32));//强制透明度
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // Forces exactly four labels, evenly spaced from the axis minimum to the maximum.
        leftAxis.setLabelCount(4, true);

        leftAxis.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
        leftAxis.setTextSize(10f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return NumberUtils.formatNumber(Float.valueOf(value));
            }
        });

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
        xAxis.setGranularityEnabled(true);
        xAxis.setTextSize(10f);
        // The range from -0.5 to 4.5 gives each slot a band one unit wide, centred on indices 0 to
        // 4, so edge bubbles are not clipped.
        xAxis.setAxisMaximum(4.5f);
        xAxis.setAxisMinimum(-0.5f);
    }
}

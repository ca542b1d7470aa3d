/*
 * Renders a bubble chart of up to five periods of earnings figures, placing each period's forecast
 * and actual value as bubbles at the same x slot. Each constructor calls initView, which inflates
 * the layout, finds the chart and applies fixed styling through setupChart. setData then rebuilds
 * the entries, axis labels and formatters each time it is called. The xLabels list and the Paint
 * field are shared between setData and the axis formatter callbacks the chart runs while drawing,
 * so the x axis shows the labels written by the latest setData.
 */
package com.talvidor.ticker.detail.homepage.analysts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ForecastEpsInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.PointsInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.BubbleChartRenderer;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.List;

public class TickerAnalystsEarningItemView extends BaseAnalystsItemView {
    private BubbleChart chart;

    public TickerAnalystsEarningItemView(Context context) {
        super(context);
        initView(context);
    }

    public TickerAnalystsEarningItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TickerAnalystsEarningItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Context context;
    /**
     * Five x-axis labels, one per slot 0..4. setData rebuilds them, and the x-axis formatter reads
     * them again whenever the chart redraws.
     */
    private List<String> xLabels = new ArrayList<>();
    /**
     * Measures label text in setData and in the Y formatter. Only its default text settings apply,
     * since nothing here changes them.
     */
    private Paint paint = new Paint();

    public void initView(Context context) {
        // Stored first because setupChart, called at the end of this method, resolves theme
        // colours through this field.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_ticker_analysts_item_earning, this);
        chart = itemView.findViewById(R.id.bubblechart);
        setupChart();
    }

    public void setData(ForecastEpsInfo earningsInfo) {
        // Returns without touching the chart on null info or no points, so the previous chart,
        // labels and formatters stay on screen.
        if(earningsInfo == null || CollectionUtils.isEmpty(earningsInfo.points)) return;
        ArrayList<BubbleEntry> actual = new ArrayList<>();
        ArrayList<BubbleEntry> expect = new ArrayList<>();

        float maxValue = 0f;
        xLabels.clear();
        List<PointsInfo> values = earningsInfo.points;
        // Resets all five labels to blank so that slots without a point show nothing on the x
        // axis.
        for(int i = 0; i < 5; i++) {
            xLabels.add("");
        }
        int count = values.size();
        for(int i = 0 ; i < count; i++) {
            PointsInfo info = values.get(i);
            if (info != null) {
                // Points fill the last count slots. With 3 points, i = 0..2 map to slots 2..4 and
                // slots 0 and 1 stay blank. Only the last five points fit the slots.
                int index = 5 - count + i;
                // For 7 points, i = 0 and 1 give slots -2 and -1 and are skipped, so i = 2..6 land
                // in slots 0..4.
                if (index < 0) continue;
                if (info.valueActual != null) {
                    float value = info.valueActual;
                    // Keeps the largest value seen across actual and forecast values. Because it
                    // starts from 0f, an all-negative set leaves maxValue at 0. The negated >= is
                    // also true when value is NaN, which then becomes maxValue.
                    if (!(maxValue >= value)) {
                        maxValue = value;
                    }
                    // Every entry carries the same size, a fixed pixel dimension.
                    actual.add(new BubbleEntry(index, value, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)));
                }


                if (info.valueForecast != null) {
                    float value = info.valueForecast;
                    if (!(maxValue >= value)) {
                        maxValue = value;
                    }
                    expect.add(new BubbleEntry(index, value, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)));
                }
                // Actual and forecast bubbles of one point share this x slot, and the point's
                // xAxis text becomes that slot's label.
                xLabels.set(index, info.xAxis);
            }
        }
        // Pixel width of maxValue printed as a float, e.g. 12.5f gives "12.5". The Y formatter
        // pads narrower labels up to this width.
        int maxWidth = (int) paint.measureText(maxValue + "");

        List<IBubbleDataSet> dataSets = new ArrayList<>();

        // The forecast set is added first and the actual set second, so actual bubbles are drawn
        // after. Each set is created only when it has entries.
        if (!CollectionUtils.isEmpty(expect)) {
            BubbleDataSet ds = new BubbleDataSet(expect, getResources().getString(R.string.GGXQ_Finance_291_1002));
            ds.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz014));
            ds.setDrawValues(true);
            ds.setHighLightColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302));
            // Sizes are used as given instead of being scaled against the set's largest size.
            ds.setNormalizeSizeEnabled(false);
            ds.setDrawIcons(false);
            dataSets.add(ds);
        }

        if (!CollectionUtils.isEmpty(actual)) {
            BubbleDataSet ds = new BubbleDataSet(actual, getResources().getString(R.string.GGXQ_Finance_291_1003));
            ds.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc407));
            ds.setDrawValues(true);
            ds.setHighLightColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
            ds.setNormalizeSizeEnabled(false);
            ds.setDrawIcons(true);
            dataSets.add(ds);
        }

        // When neither set has entries the chart keeps whatever data it had, although the labels
        // above have already been reset.
        if(!CollectionUtils.isEmpty(dataSets)) {
            BubbleData data = new BubbleData(dataSets);
            // Because it is called after the sets were built, this turns value text off for every
            // set and overrides their setDrawValues(true).
            data.setDrawValues(false);
            data.setValueTextSize(8f);
            data.setValueTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302));
            chart.setData(data);
        }

        //X轴样式设置
        XAxis xAxis = chart.getXAxis();
        if (xAxis != null) {
            xAxis.setTextSize(10f);
            xAxis.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
            xAxis.setLabelCount(5);
            xAxis.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    try {
                        // The axis spans -0.5..4.5, so values round to slots 0..5.
                        // Math.round(4.5f) is 5, which fails the size check and yields "". A
                        // negative index would throw in get and be caught, also yielding "".
                        int index = Math.round(value);
                        if (index < xLabels.size()) {
                            return xLabels.get(index);
                        }
                        return "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            });
        }

        //Y轴样式设置
        chart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            // Replaces the plain formatter set in setupChart. The closure captures this call's
            // maxWidth, so the padding follows the latest data.
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String result = NumberUtils.formatNumber(value);
                float width = paint.measureText(result);
                // Appends spaces until the label is at least maxWidth wide; e.g. "5" against a
                // maxWidth taken from "12.5" gains spaces until it measures as wide. Labels that
                // are already as wide are returned unchanged.
                if ((int) width < maxWidth) {
                    while ((int)width < maxWidth) {
                        result = result + " ";
                        width = paint.measureText(result);
                    }
                }
                return result;
            }
        });

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextSize(11f);
        yAxis.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));
        chart.getAxisLeft().setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        // A new renderer is installed on every setData call, replacing the chart's current one.
        chart.setRenderer(new BubbleChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

        chart.invalidate();
        // Replays an 800 ms vertical animation each time data is set.
        chart.animateY(800);
    }

    /**
     * 初始化chart配置
     */
    private void setupChart() {
        // Runs once from initView. It turns off the description, legend, grid and right axis, and
        // disables all touch gestures, so the chart is display-only.
        chart.setExtraTopOffset(10);
        chart.setExtraBottomOffset(10);

        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setDrawGridBackground(false);

        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setSpaceTop(15f);
        leftAxis.setSpaceBottom(15f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setZeroLineColor(ThemeUtils.resolveThemeColorAlpha(context, com.talvidor.resource.R.attr.nc313, 32));
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // Forces exactly four evenly spaced labels on the left axis.
        leftAxis.setLabelCount(4, true);
        leftAxis.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc311));
        leftAxis.setTextSize(10f);
        chart.getAxisRight().setEnabled(false);
        // Plain formatter used until setData installs the padded one.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return NumberUtils.formatNumber(value);
            }
        });
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc311));
        xAxis.setGranularityEnabled(true);
        xAxis.setTextSize(10f);
        // Half a slot of margin on each side of slots 0..4 keeps the edge bubbles inside the plot.
        xAxis.setAxisMaximum(4.5f);
        xAxis.setAxisMinimum(-0.5f);
    }

    /**
     * This item has no guide overlay: both guide getters return null.
     */
    public View getGuideView() {
        return null;
    }

    public AppCompatImageView getGuideImage() {
        return null;
    }
}

/*
 * Builds its children in code, in this order: the hint row, the title, a bar chart 160 dp high and
 * the tips text. The hint and tips stay hidden until setHintLLVisible or setTipsVisible turns them
 * on. setData turns the bean's points into two bar sets that share one x index per point, then
 * groups them so that each period shows a pair of bars. Touch is turned off on the chart, so it
 * only displays values.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.IncomeForecastBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One figure of the financial forecast: its name and currency, and a bar a period for the value
 * reported beside a bar for the analysts' estimate, the period under its bars and the value over
 * them. The legend of the two bars (the hint) shows above the first figure, the note on where the
 * estimates come from (the tips) under the last.
 */
public class ItemFinanceForecastView extends LinearLayout {
    private final LinearLayout hintLayout;
    private final TextView titleView;
    private final BarChart chart;
    private final TextView tipsView;
    /**
     * Both colours are resolved once, at construction. The legend entries and the bar sets use the
     * same two values, so the hint always matches the bars.
     */
    private final int actualColor;
    private final int forecastColor;

    public ItemFinanceForecastView(Context context) {
        this(context, null);
    }

    public ItemFinanceForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dpToPx(context, 12);
        // Vertical padding is half the horizontal padding: 12 dp at the sides and 6 dp at the top
        // and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        actualColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
        forecastColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006);

        hintLayout = new LinearLayout(context);
        hintLayout.setOrientation(HORIZONTAL);
        hintLayout.addView(legend(context, R.string.ticker_sub_forecast_actual, actualColor));
        hintLayout.addView(legend(context, R.string.ticker_sub_forecast_estimate, forecastColor));
        hintLayout.setVisibility(GONE);
        addView(hintLayout);

        titleView = new TextView(context);
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView);

        chart = new BarChart(context);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        // A granularity of 1 keeps the axis labels on whole steps, so there is at most one label
        // for each period index.
        chart.getXAxis().setGranularity(1f);
        addView(chart, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 160)));

        tipsView = new TextView(context);
        tipsView.setText(R.string.ticker_sub_forecast_tips);
        tipsView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipsView.setVisibility(GONE);
        addView(tipsView);
    }

    private static TextView legend(Context context, int textRes, int color) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setPadding(0, 0, DensityUtils.dpToPx(context, 16), 0);
        return view;
    }

    public void setHintLLVisible(boolean visible) {
        hintLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTipsVisible(boolean visible) {
        tipsView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setData(IncomeForecastBean item) {
        // When currency is present, the title reads "name (currency)"; otherwise it is the name
        // alone.
        titleView.setText(item.currency == null ? item.name : item.name + " (" + item.currency + ")");
        final List<String> periods = new ArrayList<>();
        List<BarEntry> actual = new ArrayList<>();
        List<BarEntry> forecast = new ArrayList<>();
        // item.points must not be null. The point at index i gives an entry at x = i in both sets.
        // A value or forecast that does not parse becomes 0, the fallback passed to parseFloat.
        for (int i = 0; i < item.points.size(); i++) {
            IncomeForecastBean.ForecastPoint point = item.points.get(i);
            periods.add(point.date == null ? "" : point.date);
            actual.add(new BarEntry(i, NumberUtils.parseFloat(point.value, 0f)));
            forecast.add(new BarEntry(i, NumberUtils.parseFloat(point.forecast, 0f)));
        }
        BarData data = new BarData(dataSet(actual, actualColor), dataSet(forecast, forecastColor));
        data.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) ->
                value == 0f ? "" : NumberUtils.formatNumber(value, "--", 2));
        // MPAndroidChart's group width is (barWidth + barSpace) × sets + groupSpace. Here that is
        // (0.35 + 0.05) × 2 + 0.2 = 1.0, so each pair fills one x unit, and the axis runs from 0
        // to periods.size(). With 4 periods the axis spans 0 to 4.
        data.setBarWidth(0.35f);
        chart.getXAxis().setCenterAxisLabels(true);
        // An index outside the periods gets an empty label, so the chart's edge values show no
        // text.
        chart.getXAxis().setValueFormatter((value, axis) -> {
            int index = Math.round(value);
            return index >= 0 && index < periods.size() ? periods.get(index) : "";
        });
        chart.getXAxis().setAxisMinimum(0f);
        chart.getXAxis().setAxisMaximum(periods.size());
        chart.setData(data);
        // groupBars moves each entry's x position so that the pairs start at 0 and follow one
        // another, one x unit per period. invalidate then redraws with the moved bars.
        data.groupBars(0f, 0.2f, 0.05f);
        chart.invalidate();
    }

    /**
     * The label is empty because the chart's legend is turned off. The value text uses the bar's
     * colour, so the numbers can be read by series.
     */
    private static BarDataSet dataSet(List<BarEntry> entries, int color) {
        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(color);
        set.setValueTextColor(color);
        return set;
    }
}

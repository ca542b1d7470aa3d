package com.talvidor.financechats.position;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.talvidor.financechats.render.axis.AbstractChartRenderer;
import com.talvidor.financechats.util.LineDataSetUtils;

import java.util.List;

/**
 * The line chart of a holdings page (its gain over a period): a plain line chart with no legend
 * or description, whose x axis is drawn by the app's own renderer.
 */
public class SimulatePositionChart extends LineChart {

    public SimulatePositionChart(Context context) {
        super(context);
    }

    public SimulatePositionChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimulatePositionChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        setXAxisRenderer(new AbstractChartRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer));
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
    }

    /**
     * Shows one line through the entries, in the given colour and width (dp).
     */
    public void setupLineData(List<Entry> entries, int color, float lineWidth) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        LineDataSetUtils.applyStyle(dataSet, color, lineWidth);
        setData(new LineData(dataSet));
    }
}

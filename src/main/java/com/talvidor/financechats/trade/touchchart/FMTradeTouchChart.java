package com.talvidor.financechats.trade.touchchart;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.trade.model.ChartPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The trend line of a trade or position share card: one line through the points in their order,
 * no axes or legend, in the colour and width of its Config; with showBaseLine a dashed line at 0,
 * with enableTouch a touched point is highlighted.
 */
public class FMTradeTouchChart<T extends ChartPoint> extends LineChart {

    /**
     * How the chart draws: touch highlight, the dashed base line at 0, line colour and width (dp).
     */
    public static class Config {
        public boolean enableTouch;
        public boolean showBaseLine;
        public int lineColor = ChartSettings.getInstance().getDefaultLineColor();
        public float lineWidth = 1.5f;
    }

    private Config config = new Config();

    public FMTradeTouchChart(Context context) {
        super(context);
        initChart();
    }

    public FMTradeTouchChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public FMTradeTouchChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    private void initChart() {
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        getXAxis().setEnabled(false);
        getAxisLeft().setEnabled(false);
        getAxisRight().setEnabled(false);
        setScaleEnabled(false);
        setDragEnabled(false);
        setDoubleTapToZoomEnabled(false);
    }

    /**
     * The stroke cap of the trend line.
     */
    public void setPainterCap(Paint.Cap cap) {
        getRenderer().getPaintRender().setStrokeCap(cap);
    }

    public void setup(Config config) {
        this.config = config == null ? new Config() : config;
        setTouchEnabled(this.config.enableTouch);
        setHighlightPerTapEnabled(this.config.enableTouch);
        setHighlightPerDragEnabled(this.config.enableTouch);
        getAxisLeft().removeAllLimitLines();
        if (this.config.showBaseLine) {
            LimitLine baseLine = new LimitLine(0f);
            baseLine.setLineColor(ChartSettings.getInstance().getDashedLineColor());
            baseLine.setLineWidth(1f);
            baseLine.enableDashedLine(Utils.convertDpToPixel(3), Utils.convertDpToPixel(3), 0);
            getAxisLeft().addLimitLine(baseLine);
        }
        // The limit line is drawn only while its axis is enabled; the axis labels and grid stay off.
        getAxisLeft().setEnabled(this.config.showBaseLine);
        getAxisLeft().setDrawLabels(false);
        getAxisLeft().setDrawGridLines(false);
        getAxisLeft().setDrawAxisLine(false);
    }

    /**
     * The points of the line, each at its index; the point rides on its entry.
     */
    public void setData(List<T> points) {
        List<Entry> entries = new ArrayList<>();
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                T point = points.get(i);
                entries.add(new Entry(i, (float) point.value, point));
            }
        }
        LineDataSet set = new LineDataSet(entries, "trend");
        set.setColor(config.lineColor);
        set.setLineWidth(config.lineWidth);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setHighlightEnabled(config.enableTouch);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setHighLightColor(config.lineColor);
        setData(new LineData(set));
        invalidate();
    }
}

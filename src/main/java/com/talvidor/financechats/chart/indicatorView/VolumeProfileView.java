package com.talvidor.financechats.chart.indicatorView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.views.BaseCombinedChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交分布图 (volume profile, indicator 80000) over a price chart: the volume of the visible bars
 * summed by price level, drawn as horizontal bars from the right edge of the chart. The levels
 * holding the value area (the given percent of the volume around the level with the most volume)
 * are drawn stronger than the rest.
 * <p>
 * Each entry of the data is one bar: x its index, y its volume, and its data the bar's price range
 * as float[]{low, high}; its volume is spread evenly over the levels that range covers.
 */
public class VolumeProfileView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Entry> entries = new ArrayList<>();
    private BaseCombinedChartView chart;
    private boolean fullChart;
    private int periods;
    private int widthPercent = 20;
    private int levels = 24;
    private int valueAreaRatio = 70;
    private float[] levelVolumes = new float[0];
    private float priceMin;
    private float priceMax;
    private int pocLevel = -1;
    private int valueAreaLow;
    private int valueAreaHigh = -1;

    public VolumeProfileView(Context context) {
        this(context, null);
    }

    public VolumeProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The chart whose prices the levels follow; the full-screen chart draws the bars wider apart.
     */
    public void bindChart(BaseCombinedChartView chart, boolean fullChart) {
        this.chart = chart;
        this.fullChart = fullChart;
    }

    /**
     * The bars of the profile. periods: how many of the last visible bars count (0: all of them);
     * width: the longest bar in percent of the chart's width; levels: the number of price levels;
     * vaRatio: the value area in percent of the volume.
     */
    public void setData(List<Entry> values, int periods, int width, int levels, int vaRatio) {
        entries.clear();
        if (values != null) {
            entries.addAll(values);
        }
        this.periods = Math.max(0, periods);
        this.widthPercent = width > 0 ? width : 20;
        this.levels = Math.max(1, levels);
        this.valueAreaRatio = vaRatio > 0 ? Math.min(100, vaRatio) : 70;
        invalidate();
    }

    /**
     * Sums the volume of the visible bars (start to end index) into the levels between the
     * visible lowest and highest price.
     */
    public void update(int startVisible, int endVisible, float yMin, float yMax, boolean redrawOnly) {
        if (!redrawOnly) {
            computeLevels(startVisible, endVisible, yMin, yMax);
        }
        invalidate();
    }

    public void clear() {
        entries.clear();
        levelVolumes = new float[0];
        pocLevel = -1;
        invalidate();
    }

    private void computeLevels(int start, int end, float yMin, float yMax) {
        levelVolumes = new float[levels];
        pocLevel = -1;
        priceMin = yMin;
        priceMax = yMax;
        if (entries.isEmpty() || yMax <= yMin) {
            return;
        }
        int first = periods > 0 ? Math.max(start, end - periods + 1) : start;
        float step = (yMax - yMin) / levels;
        float total = 0;
        for (Entry entry : entries) {
            int x = Math.round(entry.getX());
            if (x < first || x > end || !(entry.getData() instanceof float[])) {
                continue;
            }
            float[] range = (float[]) entry.getData();
            if (range.length < 2) {
                continue;
            }
            int from = Math.max(0, Math.min(levels - 1, (int) ((range[0] - yMin) / step)));
            int to = Math.max(0, Math.min(levels - 1, (int) ((range[1] - yMin) / step)));
            float share = entry.getY() / (to - from + 1);
            for (int level = from; level <= to; level++) {
                levelVolumes[level] += share;
            }
            total += entry.getY();
        }
        if (total <= 0) {
            return;
        }
        pocLevel = 0;
        for (int level = 1; level < levels; level++) {
            if (levelVolumes[level] > levelVolumes[pocLevel]) {
                pocLevel = level;
            }
        }
        // The value area grows from the level with the most volume towards the bigger neighbour.
        valueAreaLow = pocLevel;
        valueAreaHigh = pocLevel;
        float inArea = levelVolumes[pocLevel];
        while (inArea < total * valueAreaRatio / 100f && (valueAreaLow > 0 || valueAreaHigh < levels - 1)) {
            float below = valueAreaLow > 0 ? levelVolumes[valueAreaLow - 1] : -1;
            float above = valueAreaHigh < levels - 1 ? levelVolumes[valueAreaHigh + 1] : -1;
            if (above >= below) {
                inArea += levelVolumes[++valueAreaHigh];
            } else {
                inArea += levelVolumes[--valueAreaLow];
            }
        }
    }

    private float priceToY(float price) {
        MPPointD point = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(0, price);
        float y = (float) point.y;
        MPPointD.recycleInstance(point);
        return y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null || pocLevel < 0) {
            return;
        }
        float max = levelVolumes[pocLevel];
        float right = chart.getViewPortHandler().contentRight();
        float maxWidth = chart.getViewPortHandler().contentWidth() * widthPercent / 100f;
        float gap = fullChart ? 2f : 1f;
        float step = (priceMax - priceMin) / levelVolumes.length;
        int color = ChartSettings.getInstance().getVolumeProfileColor();
        for (int level = 0; level < levelVolumes.length; level++) {
            if (levelVolumes[level] <= 0) {
                continue;
            }
            float top = priceToY(priceMin + step * (level + 1));
            float bottom = priceToY(priceMin + step * level);
            float width = maxWidth * levelVolumes[level] / max;
            boolean inValueArea = level >= valueAreaLow && level <= valueAreaHigh;
            barPaint.setColor(ColorUtils.withAlpha(inValueArea ? 0.5f : 0.25f, color));
            canvas.drawRect(right - width, Math.min(top, bottom) + gap, right, Math.max(top, bottom) - gap, barPaint);
        }
    }
}

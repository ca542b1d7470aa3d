/*
 * Draws a bar chart whose bars have corners rounded by 2dp. Two optional extras are switched on by
 * their colour setters: a rounded track behind each bar, and a thin horizontal line at the pixel
 * height of value 0. drawBar paints the track and then the bar. drawExtras adds the line after the
 * base renderer's extras.
 */
package com.talvidor.commonmodule.views.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar renderer with rounded bars. With a background colour set, each bar stands on a rounded track
 * the full height of the content; with a line colour set, a line is drawn where the bars start
 * (value 0).
 */
public class RoundedBarRenderer extends BarChartRenderer {
    private final float radius = Utils.convertDpToPixel(2f);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both extras stay off until their colour setter runs, and nothing here turns them off again.
     */
    private boolean drawBackground;
    private boolean drawLine;

    public RoundedBarRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        backgroundPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
    }

    public void setBarBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        drawBackground = true;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        drawLine = true;
    }

    @Override
    protected void drawBar(Canvas c, float left, float top, float right, float bottom, Paint paint, IBarDataSet dataSet, int index) {
        if (drawBackground) {
            // The track spans the full content height whatever the bar's value, so a short bar
            // shows track above it. It is drawn before the bar so the bar covers it.
            c.drawRoundRect(left, mViewPortHandler.contentTop(), right, mViewPortHandler.contentBottom(), radius, radius, backgroundPaint);
        }
        c.drawRoundRect(left, top, right, bottom, radius, radius, paint);
    }

    @Override
    public void drawExtras(Canvas c) {
        super.drawExtras(c);
        // Without a line colour, or with no data sets, only the base extras are drawn.
        if (!drawLine || mChart.getBarData() == null || mChart.getBarData().getDataSetCount() == 0) {
            return;
        }
        IBarDataSet dataSet = mChart.getBarData().getDataSetByIndex(0);
        // This is the chart point x=0, y=0. After the transform, base[1] holds the pixel y of
        // value 0 on the first data set's axis. The x result is not used.
        float[] base = new float[]{0f, 0f};
        mChart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(base);
        // The line runs across the whole content width at that pixel y.
        c.drawLine(mViewPortHandler.contentLeft(), base[1], mViewPortHandler.contentRight(), base[1], linePaint);
    }
}

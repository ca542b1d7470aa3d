package com.talvidor.ticker.detailsub.activity.overview.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar renderer that fills each bar with a vertical gradient, from the high colour at its top to the
 * low colour at its bottom. Without gradient colours the bars keep their data set colours.
 */
public class BarChartColorRenderer extends BarChartRenderer {
    private final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int highColor;
    private int lowColor;
    private boolean gradientEnabled;

    public BarChartColorRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    public void setGradientColors(int highColor, int lowColor) {
        this.highColor = highColor;
        this.lowColor = lowColor;
        this.gradientEnabled = true;
    }

    @Override
    protected void drawBar(Canvas c, float left, float top, float right, float bottom, Paint paint, IBarDataSet dataSet, int index) {
        if (!gradientEnabled || bottom <= top) {
            super.drawBar(c, left, top, right, bottom, paint, dataSet, index);
            return;
        }
        gradientPaint.setShader(new LinearGradient(left, top, left, bottom, highColor, lowColor, Shader.TileMode.CLAMP));
        c.drawRect(left, top, right, bottom, gradientPaint);
    }
}

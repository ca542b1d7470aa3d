/*
 * Draws a round color swatch: a stroked ring in a theme color around a filled disc in the chosen
 * color, both centred in the view. All three constructors build the paints through initPaints.
 * setColor changes only the fill paint and then invalidates. onDraw derives both radii from the
 * view width alone.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.resource.R;

public class UsChartPaintingColorView extends View {
    private Paint ringPaint;
    private Paint fillPaint;
    private float gapWidth;
    /**
     * Kept in step with the fill color by setColor; it starts as opaque black, which is also a new
     * Paint's default color.
     */
    private int colorValue = 0XFF000000;

    public UsChartPaintingColorView(Context context) {
        super(context);
        initPaints(context);
    }

    public UsChartPaintingColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public UsChartPaintingColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        fillPaint = new Paint();
        // The fill style ignores this 1px stroke when drawing, but onDraw reads it back as the
        // ring's inset from the view edge.
        fillPaint.setStrokeWidth(1);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Space in pixels between the ring and the inner disc.
        gapWidth = ChartUtils.dpToPx(3.0F);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc301));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dd01));
    }

    public void setColor(int color) {
        this.colorValue = color;
        fillPaint.setColor(color);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //draw ring
        float ringFillStrokeWidth = fillPaint.getStrokeWidth();
        float deviceXHalf = getWidth() * 0.5f;
        float deviceYHalf = getHeight() * 0.5f;
        // The radius comes from half the width only. For example, a 40px-wide view gives centre x
        // 20 and ring radius 19, and the disc radius is 19 minus the 3dp gap.
        float radius = deviceXHalf - ringFillStrokeWidth;
        canvas.drawCircle(deviceXHalf, deviceYHalf, radius, ringPaint);

        //draw center
        canvas.drawCircle(deviceXHalf, deviceYHalf, radius - gapWidth, fillPaint);
    }
}

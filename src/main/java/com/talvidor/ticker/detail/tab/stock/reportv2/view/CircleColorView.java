/*
 * Draws one filled, anti-aliased dot in the colour given to setColor. The dot is centred in the
 * area left inside the padding. Its radius is half the smaller side of that area, so a 20 by 12
 * area gives a dot of radius 6.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled dot in one colour, the key beside a main business row that matches its pie slice.
 */
public class CircleColorView extends View {

    /**
     * The one paint for the dot. Until setColor is called it keeps Paint's default colour, black.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Setting the colour redraws the dot at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }
}

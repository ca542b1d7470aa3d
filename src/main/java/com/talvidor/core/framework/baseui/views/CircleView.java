/*
 * Draws a filled, anti-aliased circle centred in the padded area, with a radius of half the
 * smaller side. Its color comes from the circleColor attribute or from setColor.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.resource.R;

/**
 * A filled circle in the middle of the view, in circleColor (settable with {@link #setColor(int)}).
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyleAttr, 0);
        // The default is transparent, so a view without the attribute shows nothing until setColor
        // is called.
        paint.setColor(a.getColor(R.styleable.CircleView_circleColor, Color.TRANSPARENT));
        a.recycle();
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidate makes the new color appear on the next draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // For example, a 100x60 view with padding 10 on each side leaves 80x40, giving radius 20
        // centred at (50, 30).
        float radius = Math.min(width, height) / 2f;
        // The radius is zero or less before layout or when padding fills the view, and then
        // nothing is drawn.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }
}

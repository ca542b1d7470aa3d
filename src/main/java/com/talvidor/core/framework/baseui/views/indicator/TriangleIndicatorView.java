/*
 * Draws one filled triangle inside the padding, with its base along the top edge and its tip at
 * the bottom centre. The constructor reads the colour and corner rounding from attributes once
 * into a shared paint. setColor changes that paint and redraws.
 */
package com.talvidor.core.framework.baseui.views.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.R;

/**
 * The small arrow under a bubble: a triangle pointing down from the top edge, filled with ti_color
 * and its corners rounded by ti_round_width. Rotate the view to point it another way.
 */
public class TriangleIndicatorView extends View {

    /**
     * One paint and one path are kept and reused on every draw, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleIndicatorView(Context context) {
        this(context, null);
    }

    public TriangleIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = Color.WHITE;
        float roundWidth = 0f;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleIndicatorView);
            color = a.getColor(R.styleable.TriangleIndicatorView_ti_color, color);
            roundWidth = a.getDimension(R.styleable.TriangleIndicatorView_ti_round_width, roundWidth);
            a.recycle();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // CornerPathEffect rounds each corner of the path with the given radius; at 0 no effect is
        // set and the corners stay sharp.
        if (roundWidth > 0) {
            paint.setPathEffect(new CornerPathEffect(roundWidth));
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // When the padding takes up the whole width or height there is no room left, so nothing is
        // drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        path.reset();
        path.moveTo(left, top);
        path.lineTo(right, top);
        // The tip sits at the horizontal middle: with width 20 and no padding it lands at x 10.
        path.lineTo((left + right) / 2f, bottom);
        path.close();
        canvas.drawPath(path, paint);
    }
}

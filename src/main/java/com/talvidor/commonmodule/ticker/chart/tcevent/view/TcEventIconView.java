/*
 * Draws a small filled event marker whose shape depends on the trade type string: a rounded bar
 * for "short", a circle for "long", a rounded square turned 45 degrees for "undefined", and
 * nothing for any other value or null. setTradeType stores the type and asks for a redraw, and
 * onDraw picks one of the three draw methods. Each color is fetched from
 * TcEventFilter.getHorizonColor on the first draw that needs it and then kept in a field. The
 * corner radius comes from setRectRound, or else from a width-based default that getRectRound
 * computes once and stores.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.ticker.chart.tcevent.util.TcEventFilter;
import com.talvidor.core.utils.DensityUtils;

public class TcEventIconView extends View {
    private final int unit;
    private final Paint paint = new Paint();

    private RectF rect;

    private float rectRound;
    private String tradeType;
    private int shortColor;
    private int longColor;
    private int undefinedColor;

    public TcEventIconView(Context context) {
        this(context, null);
    }

    public TcEventIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TcEventIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // One dp in pixels; it is the inset from the view edges and the unit for the default
        // corner radius.
        unit = DensityUtils.dpToPx(1.0f);
    }

    public void setRectRound(float round) {
        rectRound = DensityUtils.dpToPx(round);
    }

    /**
     * A value of zero or less means no radius was set, so the default is 1dp, or 2dp once the
     * measured width is at least 10dp. For example, with unit 3px and width 30px the result is
     * 6px. The default is written back to rectRound, so it is computed from the width at the first
     * draw and not recomputed after that.
     */
    public float getRectRound() {
        if (rectRound <= 0) {
            rectRound = unit;
            if (getMeasuredWidth() >= unit * 10) {
                rectRound = unit * 2;
            }
        }
        return rectRound;
    }

    public void setTradeType(String type) {
        this.tradeType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.equals(tradeType, "short")) {
            drawShort(canvas);
        } else if (TextUtils.equals(tradeType, "long")) {
            drawLong(canvas);
        } else if (TextUtils.equals(tradeType, "undefined")) {
            drawUndefined(canvas);
        }
    }

    private void drawUndefined(Canvas canvas) {
        // Zero stands for "not loaded yet", so the color is looked up again on every draw for as
        // long as the lookup returns 0.
        if (undefinedColor == 0) {
            undefinedColor = TcEventFilter.getHorizonColor(getContext(), "undefined");
        }
        if (rect == null) {
            rect = new RectF();
        }
        paint.setColor(undefinedColor);
        // side of a square whose diagonal equals the width, so the rotated square fits the view
        double side = Math.sqrt(getMeasuredWidth() * getMeasuredWidth() / 2.0f);
        // Example: width 40 gives side sqrt(800) ≈ 28.28 and pm ≈ 5.86, so the rect spans about
        // 5.86 to 34.14. The same pm is used for the height, which presumes a square view.
        float pm = (float) (getMeasuredWidth() - side) / 2;
        rect.set(pm, pm, getMeasuredWidth() - pm, getMeasuredHeight() - pm);
        // save and restore keep the 45° rotation from affecting anything drawn after this.
        canvas.save();
        canvas.rotate(45, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
        canvas.drawRoundRect(rect, getRectRound(), getRectRound(), paint);
        canvas.restore();
    }

    private void drawLong(Canvas canvas) {
        if (longColor == 0) {
            longColor = TcEventFilter.getHorizonColor(getContext(), "long");
        }
        paint.setColor(longColor);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The radius comes from the width alone and is 1dp short of half of it, which leaves a 1dp
        // margin in a square view.
        canvas.drawCircle(width / 2f, height / 2f, (width / 2f) - unit, paint);
    }

    private void drawShort(Canvas canvas) {
        if (rect == null) {
            rect = new RectF();
        }
        if (shortColor == 0) {
            shortColor = TcEventFilter.getHorizonColor(getContext(), "short");
        }
        paint.setColor(shortColor);
        // The bar starts at x 0 and stops 2dp short of the right edge, with a 1dp inset at the top
        // and bottom.
        rect.set(0, unit, getMeasuredWidth() - (2 * unit), getMeasuredHeight() - unit);
        canvas.drawRoundRect(rect, getRectRound(), getRectRound(), paint);
    }

}

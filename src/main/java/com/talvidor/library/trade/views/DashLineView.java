/*
 * Draws a horizontal dashed line across the view width, between the left and right paddings. The
 * colour and the two dash intervals come from XML attributes with fallbacks. The line is drawn
 * into an offscreen bitmap sized in onSizeChanged, which onDraw then copies to the screen.
 */
package com.talvidor.library.trade.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.resource.R;

public class DashLineView extends View {
    private Bitmap bitmap;
    private Canvas bufferCanvas;
    private Paint linePaint;

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int lineColor = context.getResources().getColor(R.color.c103_light);
        // Pixel lengths used when no attributes are given; the same values are the fallbacks
        // passed to getDimensionPixelSize.
        int dashWidth = 25;
        int solidWidth = 17;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.talvidor.library.trade.R.styleable.DashLineView);
            lineColor = a.getColor(com.talvidor.library.trade.R.styleable.DashLineView_line_color, context.getResources().getColor(R.color.c103_light));
            dashWidth = a.getDimensionPixelSize(com.talvidor.library.trade.R.styleable.DashLineView_dash_width, 25);
            solidWidth = a.getDimensionPixelSize(com.talvidor.library.trade.R.styleable.DashLineView_solid_width, 17);

            a.recycle();
        }

        // init paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);

        // DashPathEffect alternates drawn and skipped lengths, so dashWidth is the drawn segment
        // and solidWidth the gap: 25 on, 17 off by default.
        float[] intervals = new float[]{dashWidth, solidWidth};
        DashPathEffect effect = new DashPathEffect(intervals, 0);
        linePaint.setPathEffect(effect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero sizes, so an empty view drops the buffer and onDraw
        // returns early.
        if (w <= 0 || h <= 0) {
            bitmap = null;
            bufferCanvas = null;
            return;
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(bitmap);
        bitmap.eraseColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // The stroke is as thick as the canvas height and centred on y = 0, so only its lower half
        // lands inside the bitmap.
        linePaint.setStrokeWidth(canvas.getHeight());
        // Example: width 300 with paddings of 10 spans x 10..290, which is 280 px: six 42 px
        // cycles plus a 25 px dash and 3 px of gap.
        bufferCanvas.drawLine(paddingLeft, 0, canvas.getWidth() - paddingRight, 0, linePaint);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}

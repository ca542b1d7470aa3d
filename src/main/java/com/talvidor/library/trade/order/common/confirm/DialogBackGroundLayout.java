/*
 * Clips a LinearLayout's drawing to a rectangle whose top corners are rounded by 6dp. Each draw
 * renders the view and its children into an offscreen layer, then draws a mask bitmap of the path
 * with DST_IN so only pixels inside the path remain. The path is rebuilt in onLayout whenever the
 * bounds change, so the mask matches the current size.
 */
package com.talvidor.library.trade.order.common.confirm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.core.utils.ScreenUtils;

public class DialogBackGroundLayout extends LinearLayout {
    private float cornerRadiusTopLeft;
    private float cornerRadiusTopRight;
    /**
     * The bottom radii are never assigned and stay at zero, which leaves the bottom corners
     * square.
     */
    private float cornerRadiusBottomLeft;
    private float cornerRadiusBottomRight;

    private Paint paint;
    protected Path path;

    public DialogBackGroundLayout(Context context) {
        this(context, null);
    }

    public DialogBackGroundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogBackGroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updatePath();
        }
    }

    private void initialize() {
        cornerRadiusTopLeft = ScreenUtils.dpToPx(getContext(), 6.0F);
        cornerRadiusTopRight = ScreenUtils.dpToPx(getContext(), 6.0F);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(false);
        // DST_IN keeps the content already drawn only where the mask is opaque, scaled by the
        // mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        path = new Path();
    }

    protected void updatePath() {
        this.path.reset();

        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, width, height);
        // The array holds an x and a y radius for each corner, clockwise from top-left.
        this.path.addRoundRect(rect, new float[]{cornerRadiusTopLeft, cornerRadiusTopLeft,
                cornerRadiusTopRight, cornerRadiusTopRight, cornerRadiusBottomRight, cornerRadiusBottomRight,
                cornerRadiusBottomLeft, cornerRadiusBottomLeft}, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Any exception, for example Bitmap.createBitmap rejecting a zero width or height, is
        // swallowed here.
        try {
            // The separate layer keeps the DST_IN mask from clearing whatever lies under this view
            // on the parent canvas.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.drawBitmap(getRoundBitmap(), 0, 0, paint);
            canvas.restore();
        } catch (Exception e) {
            // drawing failures are ignored
        }
    }

    protected Bitmap getRoundBitmap() {
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only alpha matters under DST_IN, so any opaque color works for the mask.
        paint.setColor(Color.GREEN);

        canvas.drawPath(path, paint);

        return bmp;
    }
}

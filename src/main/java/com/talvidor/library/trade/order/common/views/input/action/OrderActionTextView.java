/*
 * Draws a text view clipped to a path whose corners are rounded, square or cut to a slant
 * according to offsetLocation; OrderActionSelectLayout uses it for the buy, sell and short
 * buttons. resetSizeCache rebuilds the path from the current size, radius, offsetLocation and
 * offsetWidth whenever the layout bounds change or setRadius or setOffsetLocation is called. draw
 * renders the normal view into an offscreen layer, then composites an opaque bitmap of the filled
 * path with DST_IN, so only the pixels inside the path remain.
 */
package com.talvidor.library.trade.order.common.views.input.action;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class OrderActionTextView extends TalvidorTextView {
    /**
     * DST_IN keeps the content already drawn only where the drawn bitmap is opaque.
     */
    private Paint maskPaint;
    private int radius;
    protected Path path;

    // 切角位置
    private int offsetLocation = 0;
    /**
     * Horizontal inset of the slanted edges; it stays 0 when the view is built without attributes,
     * which makes those edges vertical.
     */
    private int offsetWidth;
    private Paint strokePaint;

    public OrderActionTextView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public OrderActionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public OrderActionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(false);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Each arc is drawn in a radius-by-radius oval, so the visible corner radius is half this
        // value: about 6dp for the default 12dp.
        radius = ScreenUtils.dpToPx(context, 12.0f);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 0.5f));
        strokePaint.setColor(ThemeUtils.applyAlphaRatio(0.7f, ThemeUtils.resolveThemeColor(getContext(), R.attr.nc505)));
        path = new Path();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.talvidor.library.trade.R.styleable.OrderActionTextView, defStyleAttr, 0);
            offsetLocation = a.getInteger(com.talvidor.library.trade.R.styleable.OrderActionTextView_offset_location, 0);
            offsetWidth = a.getDimensionPixelSize(com.talvidor.library.trade.R.styleable.OrderActionTextView_offset_width, context.getResources().getDimensionPixelOffset(R.dimen.dd08));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path depends on size, so it is rebuilt when the layout bounds change.
        if (changed)
            resetSizeCache();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        resetSizeCache();
        postInvalidate();
    }

    protected void resetSizeCache() {
        int width = getWidth();
        int height = getHeight();

        path.reset();
        RectF rect = new RectF(0, 0, width, height);

        // The top-left corner is rounded unless offsetLocation is 0 or 4; in those cases the
        // outline starts offsetWidth in from the left, and the closing segment becomes a slanted
        // left edge.
        if (offsetLocation != 0 && offsetLocation != 4) {
            path.moveTo(rect.left, rect.top + radius);
            path.arcTo(rect.left, rect.top, rect.left + radius, rect.top + radius, 180, 90, false);
        } else {
            path.moveTo(rect.left + offsetWidth, rect.top);
        }

        // 上
        if (offsetLocation == 0) {
            path.lineTo(rect.right - radius, rect.top);
            path.arcTo(rect.right - radius, rect.top, rect.right, rect.top + radius, 270, 90, false);
        } else {
            path.lineTo(rect.right, rect.top);
        }

        // 右
        if (offsetLocation == 3 || offsetLocation == 4) {
            path.lineTo(rect.right - offsetWidth, rect.bottom);
        } else {
            path.lineTo(rect.right, rect.bottom - radius);
            path.arcTo(rect.right - radius, rect.bottom - radius, rect.right, rect.bottom, 0, 90, false);
        }

        // 下;
        if (offsetLocation == 3) {
            path.lineTo(rect.left + radius, rect.bottom);
            path.arcTo(rect.left, rect.bottom - radius, rect.left + radius, rect.bottom, 90, 90, false);
        } else {
            path.lineTo(rect.left, rect.bottom);
        }
        // Resulting shapes: 0 gives a slanted left edge and rounded right corners. 4 gives a
        // parallelogram with both sides slanted. 3 rounds both left corners and slants the right
        // side. Any other value rounds only the top-left and bottom-right corners.
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // Any exception, such as Bitmap.createBitmap rejecting a zero width or height before
        // layout, ends drawing for that frame.
        try {
            // The offscreen layer keeps the DST_IN mask to this view's own pixels rather than
            // whatever lies beneath it on the canvas.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.drawBitmap(getRoundBitmap(), 0, 0, maskPaint);
            boolean selected = isSelected();
            canvas.restore();
        } catch (Exception ignore) {
        }
    }

    protected Bitmap getRoundBitmap() {
        // The path is filled opaque with a default paint on a transparent bitmap the size of the
        // view, and this bitmap serves as the mask.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(path, colorPaint);
        return bitmap;
    }

    /**
     * OrderActionSelectLayout sets 4 on the sell button while the short button is visible and 0
     * while it is hidden.
     */
    public void setOffsetLocation(int location) {
        this.offsetLocation = location;
        resetSizeCache();
        invalidate();
    }
}

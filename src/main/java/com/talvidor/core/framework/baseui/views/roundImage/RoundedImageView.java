/*
 * Image view that clips its drawn content to a path rebuilt on every onDraw from the current size:
 * an oval when oval is set, else a rounded rectangle with its own radius per corner. After the
 * image is drawn inside the clip, an optional border is stroked along the same path, also clipped,
 * in the colour the border ColorStateList gives for the current drawable state. The setters only
 * store a value and invalidate, so the next draw picks it up. XML attributes fill the same fields:
 * a shared corner radius that each per-corner attribute can override, border width and colour, and
 * oval.
 */
package com.talvidor.core.framework.baseui.views.roundImage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.core.R;

/**
 * An image view that clips its content to rounded corners (or an oval) and can draw a border.
 * Radii and border width are in pixels.
 */
public class RoundedImageView extends AppCompatImageView {

    private final float[] cornerRadii = new float[4]; // top-left, top-right, bottom-right, bottom-left
    private float borderWidth;
    /**
     * Opaque black until an attribute or setter changes it.
     */
    private ColorStateList borderColor = ColorStateList.valueOf(0xFF000000);
    private boolean oval;
    /**
     * A border also needs a width above zero; the width starts at 0, so no border shows until one
     * is set.
     */
    private boolean borderEnabled = true;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
            // Each corner falls back to the shared radius: riv_corner_radius 8px with
            // riv_corner_radius_top_left 0px rounds every corner but the top-left one.
            float all = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f);
            cornerRadii[0] = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius_top_left, all);
            cornerRadii[1] = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius_top_right, all);
            cornerRadii[2] = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius_bottom_right, all);
            cornerRadii[3] = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius_bottom_left, all);
            borderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0f);
            // Without the attribute the black default stays.
            ColorStateList color = a.getColorStateList(R.styleable.RoundedImageView_riv_border_color);
            if (color != null) {
                borderColor = color;
            }
            oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
            a.recycle();
        }
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomRight;
        cornerRadii[3] = bottomLeft;
        invalidate();
    }

    public void setCornerRadiusDimen(@DimenRes int resId) {
        setCornerRadius(getResources().getDimension(resId));
    }

    /**
     * Applies one radius to all four corners, the same as setCornerRadius(float).
     */
    public void setRadius(float radius) {
        setCornerRadius(radius);
    }

    /** The largest of the four corner radii. */
    public float getCornerRadius() {
        // Starting from 0 means all-negative radii read as 0.
        float max = 0f;
        for (float r : cornerRadii) max = Math.max(max, r);
        return max;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderWidth(int width) {
        // The int width is taken as pixels, widened to float.
        setBorderWidth((float) width);
    }

    public void setBorderWidthDimen(@DimenRes int resId) {
        setBorderWidth(getResources().getDimension(resId));
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(@ColorInt int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    public void setBorderColor(ColorStateList colors) {
        // Null becomes fully transparent, so the border draws nothing visible while the field
        // never holds null.
        borderColor = colors == null ? ColorStateList.valueOf(0) : colors;
        invalidate();
    }

    public int getBorderColor() {
        // Returns the default colour only, not the one for the current state.
        return borderColor.getDefaultColor();
    }

    public void setBorderEnabled(boolean enabled) {
        borderEnabled = enabled;
        invalidate();
    }

    private void buildPath() {
        clipPath.reset();
        // Rebuilt from the current size on every draw, so a size change needs no extra step.
        bounds.set(0, 0, getWidth(), getHeight());
        if (oval) {
            // The oval fills the whole view and ignores cornerRadii.
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            // addRoundRect takes an x and a y radius per corner in top-left, top-right,
            // bottom-right, bottom-left order, the same order as cornerRadii; equal x and y give
            // circular arcs.
            float[] r = new float[8];
            for (int i = 0; i < 4; i++) {
                r[i * 2] = cornerRadii[i];
                r[i * 2 + 1] = cornerRadii[i];
            }
            clipPath.addRoundRect(bounds, r, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buildPath();
        // The saved count lets the clip be dropped after the image so the border can set its own
        // clip.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderEnabled && borderWidth > 0f) {
            borderPaint.setStrokeWidth(borderWidth * 2f); // half of it falls outside the clip
            // The colour is picked on each draw for the current drawable state, falling back to
            // the default colour.
            borderPaint.setColor(borderColor.getColorForState(getDrawableState(), borderColor.getDefaultColor()));
            int s = canvas.save();
            canvas.clipPath(clipPath);
            // The stroke is centred on the path, so with borderWidth 3 it is 6 wide and the clip
            // leaves 3 px just inside the edge; the border covers the image's outer pixels rather
            // than sitting outside them.
            canvas.drawPath(clipPath, borderPaint);
            canvas.restoreToCount(s);
        }
    }
}

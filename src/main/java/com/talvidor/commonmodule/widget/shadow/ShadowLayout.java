package com.talvidor.commonmodule.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A rounded container with a soft coloured shadow under it, used for buttons (ShadowButton,
 * SubmitButton). It draws its own background: a colour ({@link #setLayoutBackground}, while
 * clickable {@link #setLayoutBackgroundTrue}), a left-to-right gradient ({@link #setGradientColors})
 * or any drawable ({@link #setLayoutBackgroundDrawable}); a separate colour or drawable is used
 * while not clickable. A press calls {@link #applyPressedState} (subclasses shrink or hide the
 * shadow).
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowColor = Color.TRANSPARENT;
    private boolean shadowHidden;
    private float cornerRadius;
    private float shadowRadius;
    private float shadowDy;
    private boolean hiddenLeft;
    private boolean hiddenRight;
    private boolean hiddenBottom;

    private Drawable enabledBackground;
    private Drawable disabledBackground;

    public ShadowLayout(Context context) {
        super(context);
        init(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 6 * density;
        shadowRadius = 6 * density;
        shadowDy = 3 * density;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int pad = Math.round(shadowRadius);
        setPadding(pad, pad / 2, pad, pad + Math.round(shadowDy));
        setClipToPadding(false);
    }

    // ---------------------------------------------------------------- shadow

    public void setShadowColor(int color) {
        this.shadowColor = color;
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowHidden(boolean hidden) {
        this.shadowHidden = hidden;
        invalidate();
    }

    public void setShadowRadius(float radius) {
        this.shadowRadius = radius;
        invalidate();
    }

    /** Room kept around the content for the shadow, px. */
    public void setShadowLimit(int limit) {
        this.shadowRadius = limit;
        updateShadowPadding();
    }

    /** How far the shadow falls below the content, px. */
    public void setShadowOffsetY(float offsetY) {
        this.shadowDy = offsetY;
        updateShadowPadding();
    }

    public void setShadowHiddenLeft(boolean hidden) {
        this.hiddenLeft = hidden;
        updateShadowPadding();
    }

    public void setShadowHiddenRight(boolean hidden) {
        this.hiddenRight = hidden;
        updateShadowPadding();
    }

    public void setShadowHiddenBottom(boolean hidden) {
        this.hiddenBottom = hidden;
        updateShadowPadding();
    }

    /** A side whose shadow is hidden gets no room for it, so the content reaches that edge. */
    private void updateShadowPadding() {
        int pad = Math.round(shadowRadius);
        setPadding(hiddenLeft ? 0 : pad, getPaddingTop(), hiddenRight ? 0 : pad,
                hiddenBottom ? 0 : pad + Math.round(shadowDy));
        invalidate();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        applyRadius(enabledBackground, radius);
        applyRadius(disabledBackground, radius);
        invalidate();
    }

    private static void applyRadius(Drawable d, float radius) {
        if (d instanceof GradientDrawable) {
            ((GradientDrawable) d.mutate()).setCornerRadius(radius);
        }
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    // ---------------------------------------------------------------- background

    /** Background colour in every state (until a clickable / non-clickable one is set). */
    public void setLayoutBackground(int color) {
        enabledBackground = roundRect(color);
        disabledBackground = roundRect(color);
        refreshBackground();
    }

    /** Background colour while clickable. */
    public void setLayoutBackgroundTrue(int color) {
        enabledBackground = roundRect(color);
        refreshBackground();
    }

    /** Background colour while not clickable. */
    public void setClickAbleFalseColor(int color) {
        disabledBackground = roundRect(color);
        refreshBackground();
    }

    public void setClickAbleFalseDrawable(Drawable drawable) {
        disabledBackground = drawable;
        refreshBackground();
    }

    public void setLayoutBackgroundDrawable(Drawable drawable) {
        enabledBackground = drawable;
        refreshBackground();
    }

    /** Left-to-right gradient background while clickable. */
    public void setGradientColors(int startColor, int endColor) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        d.setCornerRadius(cornerRadius);
        enabledBackground = d;
        refreshBackground();
    }

    public void setGradientColors(int[] colors) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        d.setCornerRadius(cornerRadius);
        enabledBackground = d;
        refreshBackground();
    }

    /** Sets the background colour; the foreground colour is for subclasses that draw text. */
    protected void applyColor(int backgroundColor, int foregroundColor) {
        setLayoutBackground(backgroundColor);
    }

    /** Background colour (the text colour is the subclass's business). */
    public void setLayoutBackgroundColors(int textColor, int backgroundColor) {
        setLayoutBackground(backgroundColor);
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornerRadius);
        return d;
    }

    private void refreshBackground() {
        invalidate();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        refreshBackground();
    }

    // ---------------------------------------------------------------- press

    /** Called on press and release; subclasses change scale, alpha or shadow. */
    protected void applyPressedState(boolean pressed) {
    }

    /** Same moment as {@link #applyPressedState}, under the name some buttons override. */
    protected void setPressedScale(boolean pressed) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isClickable() && isEnabled()) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                applyPressedState(true);
                setPressedScale(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                applyPressedState(false);
                setPressedScale(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (!shadowHidden && Color.alpha(shadowColor) != 0 && rect.width() > 0 && rect.height() > 0) {
            shadowPaint.setColor(Color.TRANSPARENT);
            shadowPaint.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
        }
        Drawable bg = isClickable() || disabledBackground == null ? enabledBackground : disabledBackground;
        if (bg != null) {
            bg.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            bg.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}

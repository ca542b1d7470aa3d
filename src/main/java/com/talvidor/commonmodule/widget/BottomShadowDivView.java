/*
 * Divider-like view that shades the area above a bottom edge according to the theme. Outside dark
 * mode, refreshColors sets a top-to-bottom gradient background that runs from fully transparent to
 * getColor() at getColorAlpha(). In dark mode the background is not changed, and onDraw strokes a
 * line along the bottom edge unless the line is disabled. refreshColors runs at creation, on each
 * skin change and from setColorAlpha, and each time it re-reads the dark-mode flag and the line
 * colour.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class BottomShadowDivView extends View implements SkinChangeListener {

    private Paint paint;
    int lineWidth;
    boolean isDarkMode = false;
    private int color;
    private boolean drawLineEnabled = true;
    /**
     * -1 marks that no explicit alpha has been set, so getColorAlpha falls back to a theme-based
     * default.
     */
    private float colorAlpha = -1;

    public BottomShadowDivView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BottomShadowDivView(Context context) {
        super(context);
        init();
    }

    public BottomShadowDivView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Used as the stroke width of the line drawn along the bottom edge.
        lineWidth = getResources().getDimensionPixelSize(R.dimen.dd005);
        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx006));
        refreshColors();
        isDarkMode = ThemeUtils.isDarkThemeActive();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDarkMode && drawLineEnabled) {
            // The line is centred half a stroke width above the bottom so the whole stroke stays
            // inside the view; height 40 with lineWidth 2 gives y=39.
            float y = this.getHeight() - lineWidth / 2f;
            canvas.drawLine(0, y, this.getWidth(), y, paint);
        }
    }

    @Override
    public void onSkinChanged(int skinMode) {
        refreshColors();
    }

    private void refreshColors() {
        isDarkMode = ThemeUtils.isDarkThemeActive();
        // The gradient is rebuilt only in non-dark themes, using the colour that getColor resolves
        // on first use.
        if (!isDarkMode) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            drawable.setColors(new int[]{
                    ThemeUtils.applyAlphaRatio(0.0F, getColor()),
                    ThemeUtils.applyAlphaRatio(getColorAlpha(), getColor())});
            setBackground(drawable);
        }
        paint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx006));
    }

    private float getColorAlpha() {
        float alpha = colorAlpha;
        // Without an explicit alpha, light-family themes get 0.03 and all other themes get 0.25.
        if (alpha == -1) {
            alpha = ThemeUtils.isLightFamilyThemeActive() ? 0.03F : 0.25F;
        }
        return alpha;
    }

    public void setColorAlpha(float alpha) {
        this.colorAlpha = alpha;
        refreshColors();
    }

    /**
     * Only stores the resolved colour; the background keeps its old colour until refreshColors
     * runs again through a skin change or setColorAlpha.
     */
    public void setColor(int themeAttr) {
        this.color = ThemeUtils.resolveThemeColor(getContext(), themeAttr);
    }

    public int getColor() {
        // 0 doubles as "not set", so a stored colour of 0 is replaced by the default theme colour
        // here.
        if (color == 0) {
            color = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx010);
        }
        return color;
    }

    /**
     * Read only in onDraw, so the change shows on the next redraw; this method does not request
     * one.
     */
    public void setDrawLineEnable(boolean drawLineEnable) {
        this.drawLineEnabled = drawLineEnable;
    }
}

/*
 * Paints the view's background as a left-to-right gradient of one theme colour. The gradient runs
 * from fully transparent at the left edge to fully opaque at the right. Each constructor builds
 * the drawable once, and onSkinChanged builds a fresh one so the colour follows a theme switch. No
 * state is kept between calls.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class LightShadowDivHorizView extends View implements SkinChangeListener {
    public LightShadowDivHorizView(Context context) {
        super(context);
        initView();
    }

    public LightShadowDivHorizView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LightShadowDivHorizView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        applyGradient();
    }

    @Override
    public void onSkinChanged(int themeType) {
        applyGradient();
    }

    private void applyGradient() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        // Resolved from the context's theme on every call, so a call made after a skin change
        // picks up the new colour.
        int shadowColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx009);
        // Alpha ratios 0 and 1 turn the one colour into a transparent start stop and an opaque end
        // stop.
        int startColor = ThemeUtils.applyAlphaRatio(0.0f, shadowColor);
        int endColor = ThemeUtils.applyAlphaRatio(1.0f, shadowColor);
        gradientDrawable.setColors(new int[]{startColor, endColor});

        setBackground(gradientDrawable);
    }
}

/*
 * Paints the view's background as a top-to-bottom gradient that goes from transparent at the top
 * to the full base colour at the bottom. The base colour comes from one of two fixed colour
 * resources, chosen by whether the dark theme is active. The drawable is built in each constructor
 * and rebuilt in onSkinChanged, so a theme switch also swaps the colour.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class LightShadowDivView extends View implements SkinChangeListener {
    public LightShadowDivView(Context context) {
        super(context);
        initView();
    }

    public LightShadowDivView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LightShadowDivView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

        int base;
        // These are fixed resources rather than a theme attribute, so the dark/light choice has to
        // be made again on each rebuild.
        if (ThemeUtils.isDarkThemeActive()) {
            base = getResources().getColor(R.color.nc109_dark);
        } else {
            base = getResources().getColor(R.color.nc113_light);
        }
        // Ratio 0 makes the top stop transparent and ratio 1 makes the bottom stop the opaque base
        // colour.
        int startColor = ThemeUtils.applyAlphaRatio(0.0f, base);
        int endColor = ThemeUtils.applyAlphaRatio(1.0f, base);
        gradientDrawable.setColors(new int[]{startColor, endColor});

        setBackground(gradientDrawable);
    }
}

/*
 * Background-only view that fades vertically from a theme colour at low alpha at the top to fully
 * transparent at the bottom. The top alpha is 0.08 in dark mode and 0.02 otherwise. The drawable
 * is rebuilt at construction and on every skin change, so both the colour and the alpha follow the
 * current theme.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ChartBottomShadowDivView extends View implements SkinChangeListener {

    public ChartBottomShadowDivView(Context context) {
        super(context);
        init();
    }

    public ChartBottomShadowDivView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartBottomShadowDivView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        refreshBackground();
    }

    @Override
    public void onSkinChanged(int skinMode) {
        refreshBackground();

    }

    private void refreshBackground() {
        // A fresh GradientDrawable is created on each call and replaces the previous background
        // instead of modifying it.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        int color = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx010);
        drawable.setColors(new int[]{
                ThemeUtils.applyAlphaRatio(ThemeUtils.isDarkThemeActive() ? 0.08F : 0.02F, color),
                ThemeUtils.applyAlphaRatio(0.0F, color)});
        setBackground(drawable);
    }

}

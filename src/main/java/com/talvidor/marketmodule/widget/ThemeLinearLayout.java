/*
 * Draws a gradient background from the theme color nc125, built on creation and again on each skin
 * change so it follows the current theme.
 */
package com.talvidor.marketmodule.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

/**
 * 主题下适应渐变色背景
 */
public class ThemeLinearLayout extends LinearLayout implements SkinChangeListener {

    public ThemeLinearLayout(Context context) {
        super(context);
        applyThemeBackground();
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyThemeBackground();
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyThemeBackground();
    }

    @Override
    public void onSkinChanged(int skinType) {
        applyThemeBackground();
    }

    private void applyThemeBackground() {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        int top = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc125);
        // Both stops use the same theme color, fully transparent at the start and at 40% alpha at
        // the end; with GradientDrawable's default top-to-bottom orientation it grows more opaque
        // downward.
        int colors[] = new int[]{ThemeUtils.applyAlphaRatio(0f, top),
                ThemeUtils.applyAlphaRatio(0.4f, top)};//分别为开始颜色，结束颜色
        gd.setColors(colors);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setGradientRadius(270);


        int round = getResources().getDimensionPixelSize(R.dimen.dd04);
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two bottom corners are rounded, by dd04.
        gd.setCornerRadii(new float[]{0, 0, 0, 0, round, round, round, round});
        setBackground(gd);
    }
}

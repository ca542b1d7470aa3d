/*
 * Paints the view's background as a top-to-bottom gradient of one theme color, with alpha ratio 0
 * at the top and 1 at the bottom. Every constructor builds it, and each skin change rebuilds it.
 */
package com.talvidor.library.broker.common.ticker.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class PadBottomShadowDivView extends View implements SkinChangeListener {
    public PadBottomShadowDivView(Context context) {
        super(context);
        init();
    }

    public PadBottomShadowDivView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PadBottomShadowDivView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        updateBackgroundTheme();
    }

    @Override
    public void onSkinChanged(int skin) {
        // The skin id is not used; the rebuild reads the color from the context's current theme
        // instead.
        updateBackgroundTheme();
    }

    private void updateBackgroundTheme(){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        int colorBase = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc102);
        // The two stops share the base color and differ only in the alpha ratio passed.
        gradientDrawable.setColors(new int[]{ThemeUtils.applyAlphaRatio(0.0f, colorBase), ThemeUtils.applyAlphaRatio(1.0f, colorBase)});
        setBackground(gradientDrawable);
    }
}

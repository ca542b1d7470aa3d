/*
 * A view whose background is a top-to-bottom gradient built from one resource color, with
 * ThemeUtils.applyAlphaRatio applied at ratio 0.0 for the top and 0.7 for the bottom; the gradient
 * is rebuilt on construction and on each skin change.
 */
package com.talvidor.dynamicmodule.community.usercenter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class OfficeLightShadowDivView extends View implements SkinChangeListener {

    public OfficeLightShadowDivView(Context context) {
        super(context);
        init();
    }

    public OfficeLightShadowDivView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfficeLightShadowDivView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        updateBackground();
    }

    @Override
    public void onSkinChanged(int skin) {
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // The color is read from resources on every rebuild rather than cached, so each skin
        // change uses whatever value the resources hold at that moment.
        int color = getResources().getColor(R.color.nc113_light);
        gradientDrawable.setColors(new int[]{ThemeUtils.applyAlphaRatio(0.0f, color), ThemeUtils.applyAlphaRatio(0.7f, color)});

        setBackground(gradientDrawable);
    }
}

/*
 * Deprecated view whose background is a left-to-right gradient of one theme colour that fades in
 * from transparent. In dark mode the alpha stops are 0, 0.97 and 1, and otherwise they are 0, 0.8
 * and 1, so the dark variant reaches near-full colour sooner. The background is built in the
 * constructor and rebuilt on every skin change, and the colours are resolved through the context
 * passed to the constructor.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

@Deprecated
public class GradientView extends View implements SkinChangeListener {

    public GradientView(Context context) {
        super(context);
        initContext(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * Declared after the constructors but assigned in initContext, which all three constructors
     * call.
     */
    private Context context;

    private void initContext(Context context) {
        // Must be assigned before updateBackground runs, because both drawables resolve their
        // colours through this field.
        this.context = context;
        updateBackground();
    }

    @Override
    public void onSkinChanged(int skinMode) {
        updateBackground();
    }

    private void updateBackground() {
        // The dark-mode check is read on each call, so the background follows the theme active at
        // the last skin change.
        setBackground(ThemeUtils.isDarkThemeActive() ? getDarkDrawable() : getLightDrawable());
    }

    private Drawable getDarkDrawable() {

        return DrawableUtils.createGradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {
                        ThemeUtils.resolveThemeColorAlphaRatio(context,R.attr.zx009, 0f),
                        ThemeUtils.resolveThemeColorAlphaRatio(context,R.attr.zx009, 0.97f),
                        ThemeUtils.resolveThemeColorAlphaRatio(context,R.attr.zx009, 1f),
                });
    }

    private Drawable getLightDrawable() {
        return DrawableUtils.createGradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {
                        ThemeUtils.resolveThemeColorAlphaRatio(context,R.attr.zx009, 0f),
                        ThemeUtils.resolveThemeColorAlphaRatio(context,R.attr.zx009, 0.8f),
                        ThemeUtils.resolveThemeColorAlphaRatio(context,R.attr.zx009, 1f),
                });
    }
}

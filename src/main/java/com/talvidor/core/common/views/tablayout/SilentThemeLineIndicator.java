package com.talvidor.core.common.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.talvidor.core.utils.ThemeUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The usual tab underline: a 16dp by 2dp rounded line in the theme's accent colour, centred
 * under the selected tab. A colour attribute set with setThemeColor is resolved again whenever
 * the view is drawn after a theme change; with both setColorStart and setColorEnd set, the line
 * is drawn as a left-to-right gradient instead.
 */
public class SilentThemeLineIndicator extends LinePagerIndicator {
    private int themeColorAttr;
    private Integer colorStart;
    private Integer colorEnd;

    public SilentThemeLineIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMode(MODE_EXACTLY);
        setLineWidth(16 * density);
        setLineHeight(2 * density);
        setRoundRadius(1 * density);
        setColors(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
    }

    /** The line colour follows this theme attribute. */
    public void setThemeColor(int attr) {
        themeColorAttr = attr;
        setColors(ThemeUtils.resolveThemeColor(getContext(), attr));
        invalidate();
    }

    public void setColorStart(int color) {
        colorStart = color;
        invalidate();
    }

    public void setColorEnd(int color) {
        colorEnd = color;
        invalidate();
    }

    /** The start colour follows this theme attribute. */
    public void setColorStartId(int attr) {
        setColorStart(ThemeUtils.resolveThemeColor(getContext(), attr));
    }

    /** The end colour follows this theme attribute. */
    public void setColorEndId(int attr) {
        setColorEnd(ThemeUtils.resolveThemeColor(getContext(), attr));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colorStart != null && colorEnd != null && getWidth() > 0) {
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0,
                    colorStart, colorEnd, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
            if (themeColorAttr != 0) {
                setColors(ThemeUtils.resolveThemeColor(getContext(), themeColorAttr));
            }
        }
        super.onDraw(canvas);
    }
}

package com.talvidor.commonmodule.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

/**
 * Clickable span that draws its text in a link color without underline.
 *
 */
public abstract class ClickableColorSpan extends ClickableSpan {

    private int linkColor;
    private Context context;

    /**
     * Constructs the ClickableColorSpan with given link color.
     *
     * @param context
     * @param linkColor Link color.
     */
    public ClickableColorSpan(Context context, int linkColor) {
        this.context = context;
        this.linkColor = linkColor;
    }

    /**
     * Resolves the theme's fz011 attribute once, at construction, so a later theme change does not
     * recolor an existing span.
     */
    public ClickableColorSpan(Context context) {
        this.context = context;
        // link color
        linkColor = ThemeUtils.resolveThemeColor(context, R.attr.fz011);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent call runs first so the color and underline set below override its defaults.
        super.updateDrawState(ds);
        // link color
        ds.setColor(linkColor);
        // remove default underline
        ds.setUnderlineText(false);
        // Drops any shadow the paint already carries, so the link text draws flat.
        ds.clearShadowLayer();
    }
}

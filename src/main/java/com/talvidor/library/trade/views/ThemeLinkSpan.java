/*
 * A clickable text span base class that draws its text in the cg006 theme color, with no underline
 * and no shadow. The color is resolved once, in the constructor. Subclasses supply the click
 * handling.
 */
package com.talvidor.library.trade.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.talvidor.library.trade.util.ThemeAttrUtils;
import com.talvidor.resource.R;

public abstract class ThemeLinkSpan extends ClickableSpan {
    private int linkColor;
    private Context context;

    public ThemeLinkSpan(Context context) {
        this.context = context;
        linkColor = ThemeAttrUtils.getThemeColor(context, R.attr.cg006);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Overrides the color and underline that the base ClickableSpan applies in the super call
        // above.
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}

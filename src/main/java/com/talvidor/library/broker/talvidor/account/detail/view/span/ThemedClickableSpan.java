/*
 * Base link span for account-detail text that colours its link with the theme's fz011 colour and
 * draws it without underline or shadow; subclasses supply onClick.
 */
package com.talvidor.library.broker.talvidor.account.detail.view.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.talvidor.core.utils.ThemeUtils;

abstract public class ThemedClickableSpan extends ClickableSpan {

    private Context context;
    private int linkColor;

    public ThemedClickableSpan(Context context) {
        super();
        this.context = context;
        // The colour is resolved once here, so an existing span keeps the colour from its
        // construction.
        this.linkColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);

        ds.setColor(linkColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}

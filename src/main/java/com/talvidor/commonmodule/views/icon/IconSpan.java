/*
 * Text span that replaces its characters with one icon-font glyph, a string resource drawn in a
 * theme color at 14 dp after a 6 dp gap. getSize reserves only the icon size plus the gap, and
 * draw borrows the shared Paint and then puts it back.
 */
package com.talvidor.commonmodule.views.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.FontLoader;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DensityUtils;

public class IconSpan extends ReplacementSpan {
    protected Context context;
    protected int iconSize;
    protected int iconColor;
    protected String iconText;
    protected int spacing;

    public IconSpan(Context context) {
        this.context = context;
        iconSize = DensityUtils.dpToPx(context, 14.0F);
        spacing = DensityUtils.dpToPx(context, 6.0F);
        iconText = context.getResources().getString(R.string.icon_cyq_info);
        iconColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width ignores the spanned text, and fm is left untouched, so the line height comes
        // from the surrounding text.
        return iconSize + spacing;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // With an empty iconText nothing is drawn, but getSize still reserves the space.
        if (!TextUtils.isEmpty(iconText)) {
            Typeface iconTypeface = FontLoader.loadTypeface("iconfont.ttf", context);
            Typeface temp = paint.getTypeface();
            float textSize = paint.getTextSize();
            int tempColor = paint.getColor();

            paint.setTypeface(iconTypeface);
            paint.setTextSize(iconSize);
            paint.setColor(iconColor);
            canvas.drawText(iconText, 0, iconText.length(), x + spacing, y, paint);

            // The Paint is shared with the rest of the text, so its color, size and typeface are
            // restored for whatever is drawn next.
            paint.setColor(tempColor);
            paint.setTextSize(textSize);
            paint.setTypeface(temp);
        }
    }
}

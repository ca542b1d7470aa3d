/*
 * A centred, full-width line of text that shows a fixed closed-thread message. All its styling is
 * applied in code, so every constructor gives the same look.
 */
package com.talvidor.commonmodule.feedback.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class FeedBackDetailClosedView extends TalvidorTextView {
    public FeedBackDetailClosedView(Context context) {
        super(context);
        applyFont(context);
    }

    public FeedBackDetailClosedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public FeedBackDetailClosedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Runs after super in each constructor, so the padding, colour, size and text set here replace
     * any given through XML attributes.
     */
    private void applyFont(Context context) {
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Both names resolve the same page_margin dimension. They are passed as left and right
        // padding, while top and bottom padding come from dd10.
        int hPadding = ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin);
        int vPadding = ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin);
        setPadding(hPadding, context.getResources().getDimensionPixelSize(R.dimen.dd10),
                vPadding, context.getResources().getDimensionPixelSize(R.dimen.dd10));
        setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc302));
        // The size is passed as raw pixels because dd12 is already converted with
        // getDimensionPixelSize; passing it as sp would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.dd12));
        setText(com.talvidor.commonmodule.R.string.GRZX_Help_63_1052);
    }
}

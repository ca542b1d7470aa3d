/*
 * Gives a non-null TextView the theme color nc402 as its text color. Its background is a
 * DrawableUtils stroke drawable built from that same color at alpha ratios 0.5 and 0.16, with
 * width 1.0 and a {2.0} array.
 */
package com.talvidor.library.trade.util;

import android.widget.TextView;

import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class TradeViewStyler {
    public static void applyTradeTextStyle(TextView textView, String text){
        if (textView == null){
            return;
        }

        textView.setTextColor(ThemeUtils.resolveThemeColor(textView.getContext(), R.attr.nc402));
        textView.setBackground(DrawableUtils.createStrokeDrawable(
                ThemeUtils.resolveThemeColorAlphaRatio(textView.getContext(), R.attr.nc402, 0.5f),
                ThemeUtils.resolveThemeColorAlphaRatio(textView.getContext(), R.attr.nc402, 0.16f), 1.0f, new float[]{2.0f}));
    }
}

/*
 * Builds the more row in code, with no layout file: a horizontal LinearLayout that centres one
 * text view. Each of the three constructors ends in the same setup.
 */
package com.talvidor.marketmodule.list.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

/**
 * The "more" row at the foot of a market card: a centred "..." link that the card makes clickable
 * and hides when it has nothing more to show.
 */
public class MarketCardMoreView extends LinearLayout {

    public MarketCardMoreView(Context context) {
        this(context, null);
    }

    public MarketCardMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketCardMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp of vertical padding is converted to pixels and truncated; at a density of 2.0 this
        // gives 24 px above and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        TalvidorTextView moreText = new TalvidorTextView(context);
        moreText.setText("···");
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The colour comes from a theme attribute, so it follows the active theme.
        moreText.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002));
        addView(moreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}

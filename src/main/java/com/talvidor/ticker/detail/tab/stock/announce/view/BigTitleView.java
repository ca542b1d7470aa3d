package com.talvidor.ticker.detail.tab.stock.announce.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;

/**
 * A section title of the summary tabs: the title text, and at its end an arrow that tells the row
 * opens more.
 */
public class BigTitleView extends LinearLayout {
    private final TextView titleTv;
    private final IconFontTextView arrowIv;

    public BigTitleView(Context context) {
        this(context, null);
    }

    public BigTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);

        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        arrowIv = new IconFontTextView(context);
        arrowIv.setText(com.talvidor.core.R.string.icon_jiantou_12);
        arrowIv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
        arrowIv.setVisibility(GONE);
        addView(arrowIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleTv(String title) {
        titleTv.setText(title);
    }

    /**
     * Shows the arrow when the title leads to more; hides it otherwise.
     */
    public void setArrowIvStatus(boolean show) {
        arrowIv.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The heading style: a larger, bold title.
     */
    public void applyTitleStyle() {
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
    }
}

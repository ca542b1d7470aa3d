/*
 * Builds its two text views in code rather than from a layout. The title's size and colour are
 * fixed at construction, while each setHeadData call rewrites the price line's text and colour.
 */
package com.talvidor.ticker.cyq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

/**
 * The head of the chip distribution page: the page title over the ticker's last price, change and
 * change ratio, the latter two in the rise/fall colour.
 */
public class CYQDetailSimpleHeadLayout extends LinearLayout {
    protected TextView titleView;
    protected TextView priceView;

    public CYQDetailSimpleHeadLayout(Context context) {
        this(context, null);
    }

    public CYQDetailSimpleHeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CYQDetailSimpleHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
        priceView = new TextView(context);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Title first, then price, stacked top to bottom by the vertical orientation.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(priceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A null model shows "--" in the neutral colour.
     */
    public void setHeadData(TickerRealtimeViewModel.HeaderModel headData) {
        if (headData == null) {
            priceView.setText("--");
            // 0 is passed as the change value to get the neutral colour.
            priceView.setTextColor(ColorUtils.getChangeColor(getContext(), 0));
            return;
        }
        // All three values share one text view, separated by two spaces; close and change are
        // given "--" as their text for a missing value, and formatChangeRatio gets no fallback
        // here.
        priceView.setText(NumberUtils.formatNumber(headData.close, "--") + "  "
                + NumberUtils.formatChange(headData.change, "--") + "  "
                + NumberUtils.formatChangeRatio(headData.changeRatio));
        // The colour is chosen from colorChangeValue, not from the change text shown.
        priceView.setTextColor(ColorUtils.getChangeColor(getContext(), headData.colorChangeValue));
    }
}

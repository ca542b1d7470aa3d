/*
 * Rebuilds its text lines on every show: the date first, then one line per non-null label. It then
 * measures itself and shifts sideways so it is centred on the touch x but kept inside the parent.
 * The ticker symbol must be set before a show to affect it. The view starts hidden, and hide only
 * changes visibility, keeping the last lines.
 */
package com.talvidor.library.broker.talvidor.profit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.common.TradeLabelBean;

import java.util.List;

/**
 * The box over a profit chart that shows the touched date and one line per label. It follows the
 * touch x and stays inside its parent. The comparison index line is prefixed with the index symbol.
 */
public class ChartFloatView extends LinearLayout {
    private String pkTickerSymbol;

    public ChartFloatView(Context context) {
        super(context);
        init();
    }

    public ChartFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int padding = DensityUtils.dpToPx(getContext(), 6f);
        // Padding is 6dp at the sides and half that at the top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        setVisibility(GONE);
    }

    public void setPKTickerSymbol(String tickerSymbol) {
        this.pkTickerSymbol = tickerSymbol;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show(float x, String date, List<TradeLabelBean> labels) {
        removeAllViews();
        // The date line is always child 0 and uncoloured, and CumulativePLChartFloatView hides it
        // by that index.
        addLine(date, 0, false);
        if (labels != null) {
            for (TradeLabelBean label : labels) {
                if (label == null) {
                    continue;
                }
                String text = label.showLabelValue;
                if (!TextUtils.isEmpty(label.showLabelValue2)) {
                    text = text + " " + label.showLabelValue2;
                }
                // Only the index-rate line gets the symbol prefix. With no symbol set, it is left
                // as it is.
                if (label.showType == TradeLabelBean.TYPE_INDEX_RATE && !TextUtils.isEmpty(pkTickerSymbol)) {
                    text = pkTickerSymbol + " " + text;
                }
                addLine(text, label.labelColor, true);
            }
        }
        setVisibility(VISIBLE);
        // Measuring with no limits gives the natural width before layout, which the placement
        // below needs.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        float left = x - getMeasuredWidth() / 2f;
        View parent = getParent() instanceof View ? (View) getParent() : null;
        if (parent != null && parent.getWidth() > 0) {
            // For example, with parent width 400, box width 120 and x 380, left is 320, then 280.
            // With x 30, left is -30, then 0. A parent not yet laid out has width 0, so only the
            // left edge is enforced.
            left = Math.min(left, parent.getWidth() - getMeasuredWidth());
        }
        setTranslationX(Math.max(0f, left));
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void addLine(String text, int color, boolean colored) {
        TalvidorTextView textView = new TalvidorTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        textView.setText(text);
        // Colour 0 means no colour, and the date line passes false, so both keep the default text
        // colour.
        if (colored && color != 0) {
            textView.setTextColor(color);
        }
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}

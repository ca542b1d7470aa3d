/*
 * Unlike the header views, the row is not built in the constructors: initView must run first, and
 * setData only draws once the four texts exist. The last quote passed to setData is kept in a
 * field, and a tap reports that quote. All texts are formatted through NumberUtils. The three
 * price texts share one colour that ColorUtils picks from the change.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;

/**
 * One row with the underlying's symbol, last price, change and change ratio. The price texts take
 * the colour of the change. A tap hands the shown quote to the external listener.
 */
public class TickerRealTimeView extends LinearLayout implements View.OnClickListener {
    private TalvidorTextView symbolView;
    private TalvidorTextView priceView;
    private TalvidorTextView changeView;
    private TalvidorTextView changeRatioView;
    /**
     * Holds the last quote given to setData, even one that could not be drawn, so that onClick can
     * report it.
     */
    private TickerQuote quote;
    private OnTickerClickListener externalOnClickListener;

    public TickerRealTimeView(Context context) {
        super(context);
    }

    public TickerRealTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickerRealTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the row; call once before setData.
     */
    public void initView() {
        // Repeat calls return here, so the four texts are never added twice.
        if (symbolView != null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(getContext(), 12f);
        setPadding(padding, padding / 2, padding, padding / 2);
        symbolView = addText(16f, true);
        priceView = addText(16f, true);
        changeView = addText(14f, false);
        changeRatioView = addText(14f, false);
        // The whole row is the click target: this view is its own listener and passes taps on to
        // externalOnClickListener.
        setOnClickListener(this);
    }

    private TalvidorTextView addText(float sizeDp, boolean bold) {
        TalvidorTextView textView = new TalvidorTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setMaxLines(1);
        if (bold) {
            textView.setBold(true);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An 8dp gap after each text keeps the four values apart in the horizontal row.
        params.setMarginEnd(DensityUtils.dpToPx(getContext(), 8f));
        addView(textView, params);
        return textView;
    }

    public void setData(TickerQuote quote) {
        // The quote is stored before the checks. A quote set before initView is remembered for
        // clicks but not drawn, and initView does not draw it, so setData has to be called again
        // after initView.
        this.quote = quote;
        if (symbolView == null || quote == null) {
            return;
        }
        String symbol = quote.getDisSymbol();
        // Falls back to the raw symbol when the display symbol is empty.
        symbolView.setText(TextUtils.isEmpty(symbol) ? quote.getSymbol() : symbol);
        priceView.setText(NumberUtils.formatPrice(quote.getClose()));
        changeView.setText(NumberUtils.formatChange(quote.getChange()));
        changeRatioView.setText(NumberUtils.formatPercent(quote.getChangeRatio()));
        // One colour, taken from the change value, is shared by the price, change and ratio texts,
        // so they all rise or fall together.
        int color = ColorUtils.getChangeColor(getContext(), quote.getChange());
        priceView.setTextColor(color);
        changeView.setTextColor(color);
        changeRatioView.setTextColor(color);
    }

    public OnTickerClickListener getExternalOnClickListener() {
        return externalOnClickListener;
    }

    public void setExternalOnClickListener(OnTickerClickListener listener) {
        this.externalOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap needs both a listener and a quote. A tap before any setData, or after
        // setData(null), is ignored.
        if (externalOnClickListener != null && quote != null) {
            externalOnClickListener.onTickerClick(quote);
        }
    }

    public interface OnTickerClickListener {
        void onTickerClick(TickerQuote ticker);
    }
}

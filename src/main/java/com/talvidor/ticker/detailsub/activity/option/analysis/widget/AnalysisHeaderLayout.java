/*
 * Inflates the header layout into itself and fills its text views. The symbol is set alone, while
 * price and volatility both come from one ProbabilityLotData and are formatted by NumberUtils; the
 * change-ratio view is only ever cleared.
 */
package com.talvidor.ticker.detailsub.activity.option.analysis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ProbabilityLotData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

/**
 * Head of the probability analysis: the underlying's symbol, its price and its one-year
 * volatility. The change view has nothing to show here and stays empty.
 */
public class AnalysisHeaderLayout extends LinearLayout {
    private TalvidorTextView symbolView;
    private TalvidorTextView priceView;
    private TalvidorTextView changeRatioView;
    private TalvidorTextView volatilityView;

    public AnalysisHeaderLayout(Context context) {
        this(context, null, 0);
    }

    public AnalysisHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so the findViewById lookups below find its
        // children and must run after it.
        inflate(context, R.layout.layout_analysis_header, this);
        symbolView = findViewById(R.id.tv_symbol);
        priceView = findViewById(R.id.tv_price);
        changeRatioView = findViewById(R.id.tv_change_ratio);
        volatilityView = findViewById(R.id.tv_volatility);
    }

    public void setSymbol(String symbol) {
        symbolView.setText(symbol);
    }

    public void setTopSymbolValue(ProbabilityLotData val) {
        // A null value leaves the previous price and volatility on screen rather than clearing
        // them.
        if (val == null) {
            return;
        }
        priceView.setText(NumberUtils.formatPrice(val.getClose()));
        // The label string is joined with ": %s" and filled with the volatility as a percent;
        // getVol1y is cast to Object so the Object-taking formatPercent is called.
        volatilityView.setText(String.format(getResources().getString(R.string.OT_GLFX_1_1002) + ": %s", NumberUtils.formatPercent((Object) val.getVol1y())));
    }

    /**
     * Clears what the head shows, as when the page is left.
     */
    public void reset() {
        symbolView.setText(null);
        priceView.setText(null);
        changeRatioView.setText(null);
        volatilityView.setText(null);
    }
}

/*
 * Header for the analysis screen that inflates its own layout and, of its four text views, keeps
 * only the volatility line visible. Callers push data in through setTopSymbolValue.
 */
package com.talvidor.ticker.detailsub.activity.option.analysis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ProbabilityLotData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public class PadAnalysisHeaderLayout extends LinearLayout {
    private TalvidorTextView symbolView;
    private TalvidorTextView priceView;
    private TalvidorTextView changeRatioView;
    private TalvidorTextView volatilityView;

    /**
     * The one- and two-argument constructors delegate to the three-argument one with null
     * attributes and style 0, so initViews runs once per instance.
     */
    public PadAnalysisHeaderLayout(Context context) {
        this(context, null, 0);
    }

    public PadAnalysisHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PadAnalysisHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        inflate(context, R.layout.layout_analysis_header, this);
        symbolView = findViewById(R.id.tv_symbol);
        priceView = findViewById(R.id.tv_price);
        changeRatioView = findViewById(R.id.tv_change_ratio);
        volatilityView = findViewById(R.id.tv_volatility);
        // Symbol, price and change ratio are hidden right after inflation, and nothing in this
        // class shows them again.
        symbolView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        changeRatioView.setVisibility(View.GONE);
    }

    public void setTopSymbolValue(ProbabilityLotData val) {
        // Builds the text from the localized label, a colon and the one-year volatility formatted
        // as a percent; val must not be null.
        volatilityView.setText(String.format(getResources().getString(R.string.OT_GLFX_1_1002) + ": %s", NumberUtils.formatPercent((Object) val.getVol1y())));
    }
}

package com.talvidor.pad.portfolio.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioIndicatorBarWithoutMicroTrendView;

/**
 * Column header above the pad chart grid: the watchlist's name and value columns for the
 * portfolio it is given, without the trend column, since each card draws its own chart.
 */
public class PadPortfolioChartHorizontalIndicatorBarView extends PortfolioIndicatorBarWithoutMicroTrendView {

    public PadPortfolioChartHorizontalIndicatorBarView(Context context) {
        this(context, null);
    }

    public PadPortfolioChartHorizontalIndicatorBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PadPortfolioChartHorizontalIndicatorBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

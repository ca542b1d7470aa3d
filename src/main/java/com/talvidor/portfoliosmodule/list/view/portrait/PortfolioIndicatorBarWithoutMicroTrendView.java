package com.talvidor.portfoliosmodule.list.view.portrait;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.portfoliosmodule.R;

/**
 * Column header of the portrait list when rows show no micro trend: the same name and value
 * columns, without the trend column.
 */
public class PortfolioIndicatorBarWithoutMicroTrendView extends PortfolioIndicatorBarWithMicroTrendView {

    public PortfolioIndicatorBarWithoutMicroTrendView(Context context) {
        this(context, null);
    }

    public PortfolioIndicatorBarWithoutMicroTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortfolioIndicatorBarWithoutMicroTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_portfolio_indicator_bar_without_micro_trend;
    }
}

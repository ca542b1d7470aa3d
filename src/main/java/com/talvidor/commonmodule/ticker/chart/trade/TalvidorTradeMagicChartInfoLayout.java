/*
 * Variant of the trade chart layout that uses its own portrait layout resource and a
 * TalvidorTradeMagicChartPresenter, while construction and all other behaviour go through the
 * parent. The parent's presenter creation runs through openTickerDetail, so overriding that one
 * factory is enough to swap the presenter class. setIndicatorIsShow is redeclared only to skip the
 * presenter call while no presenter exists yet.
 */
package com.talvidor.commonmodule.ticker.chart.trade;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.trade.presenter.TradeMagicChartPresenter;
import com.talvidor.commonmodule.ticker.chart.trade.presenter.TalvidorTradeMagicChartPresenter;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

/**
 * Same chart as the parent, but with its own portrait layout and a TalvidorTradeMagicChartPresenter.
 */
public class TalvidorTradeMagicChartInfoLayout extends TradeMagicChartInfoLayout {

    /**
     * Delegates to openTickerDetail, which this class overrides to return the Talvidor presenter.
     */
    @Override
    protected TradeMagicChartPresenter createPresenter() {
        return openTickerDetail();
    }

    public TalvidorTradeMagicChartInfoLayout(Context context) {
        super(context);
    }

    public TalvidorTradeMagicChartInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalvidorTradeMagicChartInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_super_talvidor_portrait;
    }

    @Override
    public void setIndicatorIsShow(boolean show) {
        if (presenter != null) {
            ((TradeMagicChartPresenter) presenter).setIndicatorEnabled(show);
        }
    }

    @Override
    protected TradeMagicChartPresenter openTickerDetail() {
        return new TalvidorTradeMagicChartPresenter();
    }
}

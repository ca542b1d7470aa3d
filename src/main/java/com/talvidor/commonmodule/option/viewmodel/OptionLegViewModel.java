package com.talvidor.commonmodule.option.viewmodel;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;

/**
 * A strike row of the option chain: the call and put legs the strategy built at one strike. Rows
 * made without a group are placeholders shown while the expiration loads.
 */
public class OptionLegViewModel extends OptionPairViewModel {
    private final String strategy;
    private TickerStrategyGroupBean tickerStrategyGroupBean;

    public OptionLegViewModel(String strategy) {
        super(TYPE_LEG);
        this.strategy = strategy;
    }

    public String getStrategy() {
        return strategy;
    }

    public TickerStrategyGroupBean getTickerStrategyGroupBean() {
        return tickerStrategyGroupBean;
    }

    public void setTickerStrategyGroupBean(TickerStrategyGroupBean tickerStrategyGroupBean) {
        this.tickerStrategyGroupBean = tickerStrategyGroupBean;
    }

    /**
     * False for placeholder rows: no strike group or no strategy name.
     */
    public boolean isValidParams() {
        return tickerStrategyGroupBean != null && !TextUtils.isEmpty(strategy);
    }
}

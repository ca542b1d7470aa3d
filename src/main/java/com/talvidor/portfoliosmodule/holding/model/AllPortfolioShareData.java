package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * The summary card over all portfolios in the holdings overview: currency, market value and the
 * day, open and total gains, kept as the text the server sends.
 */
public class AllPortfolioShareData extends ListItem {
    public Integer currencyId;
    public String marketValue;
    public String dayGain;
    public String dayGainRatio;
    public String openGain;
    public String openGainRatio;
    public String totalGain;
    public String totalGainRatio;
}

package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * The card of one portfolio in the holdings overview: its name, currency, market value and gains,
 * kept as the text the server sends, and the page a tap opens.
 */
public class PortfolioData extends ListItem {
    public String name;
    public Integer currencyId;
    public String marketValue;
    public String dayGain;
    public String dayGainRatio;
    public String totalGain;
    public String totalGainRatio;
    public String jumpUrl;
}

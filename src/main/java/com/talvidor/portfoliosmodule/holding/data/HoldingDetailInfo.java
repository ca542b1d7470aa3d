package com.talvidor.portfoliosmodule.holding.data;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * The header of a holding: the ticker's quote and the holding's gains and costs. Every number is
 * kept as the text the server sends, and an empty one shows as "--".
 */
public class HoldingDetailInfo extends ListItem {
    public String symbolName;
    public String tickerName;
    public String exchangeCode;
    public String currencySymbol;
    public String priceString;
    public String increasePriceString;
    public String increasePercentString;
    public String lastPrice;
    public String costPrice;
    public String holdings;
    public String totalCost;
    public String marketValue;
    public String dayGain;
    public String dayGainRatio;
    public String unrealizedGain;
    public String unrealizedGainRatio;
    public String totalGain;
    public String totalGainRatio;
    public String totalBonuseGain;
}

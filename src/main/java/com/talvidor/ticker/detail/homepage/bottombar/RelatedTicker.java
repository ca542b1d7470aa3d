package com.talvidor.ticker.detail.homepage.bottombar;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;

/**
 * A ticker shown in a small tile of the ticker page (the rolling related ticker of the bottom bar,
 * the crypto row): name, close and change ratio ready for display, the raw change for its colour,
 * and the quote it was made from. A push that parses to null gives an empty item.
 */
public class RelatedTicker {

    public TickerQuote ticker;
    public String tickerId;
    public String name;
    public String close;
    public String change;
    public String changeRatio;
    public String changeValue;

    public RelatedTicker(TickerQuote ticker) {
        this.ticker = ticker;
        if (ticker == null) {
            return;
        }
        this.tickerId = ticker.tickerId;
        this.name = ticker.name == null ? ticker.disSymbol : ticker.name;
        this.close = NumberUtils.formatPrice(ticker.close);
        this.change = ticker.change;
        this.changeValue = ticker.change;
        this.changeRatio = NumberUtils.formatRatio(ticker.changeRatio);
    }
}

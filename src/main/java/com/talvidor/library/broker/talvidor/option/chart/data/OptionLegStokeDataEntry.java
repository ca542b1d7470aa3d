package com.talvidor.library.broker.talvidor.option.chart.data;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

/**
 * Marker of a stock leg: it sits at the stock's last price and shows the underlying symbol.
 */
public class OptionLegStokeDataEntry extends BaseOptionLegDataEntry {

    public OptionLegStokeDataEntry(OptionLeg leg, String underlyingTicker) {
        super(leg, underlyingTicker);
    }

    @Override
    public String getLabel() {
        // Without a symbol the price is shown.
        return TextUtils.isEmpty(underlyingTicker) ? getPriceText() : underlyingTicker;
    }

    /**
     * A plain point of the profit line at the stock's price.
     */
    public OptionStrikePriceEntry createStockPriceEntry() {
        return new OptionStrikePriceEntry(getPriceText(), getRealPrice(), 0f, false);
    }
}

package com.talvidor.library.broker.talvidor.option.chart.data;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

/**
 * Marker of an option leg: it sits at the strike and shows the strike.
 */
public class OptionLegDataEntry extends BaseOptionLegDataEntry {

    public OptionLegDataEntry(OptionLeg leg, String underlyingTicker) {
        super(leg, underlyingTicker);
    }

    @Override
    public String getLabel() {
        return getPriceText();
    }

    /**
     * A plain point of the profit line at this leg's strike.
     */
    public OptionStrikePriceEntry createStrikePriceEntry() {
        return new OptionStrikePriceEntry(getPriceText(), getRealPrice(), 0f, false);
    }
}

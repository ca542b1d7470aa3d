/*
 * Reports an enabled flag with isLoss, and option updates.
 */
package com.talvidor.commonmodule.trade.tickerapi.option;

public interface OptionTradeCallback {
    void onOptionStatusChanged(boolean enabled, boolean isLoss);

    void onOptionUpdated();
}

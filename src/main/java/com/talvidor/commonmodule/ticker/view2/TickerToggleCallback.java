/*
 * Reports that a ticker was toggled, with its new enabled state.
 */
package com.talvidor.commonmodule.ticker.view2;

import com.talvidor.commonmodule.config2.TickerData;

public interface TickerToggleCallback {
    void onToggle(TickerData ticker, boolean enabled);
}

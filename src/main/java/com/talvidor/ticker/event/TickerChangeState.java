/*
 * Groups a changed flag with a ticker key and an IPO status view model. All three are public
 * fields set together by the constructor.
 */
package com.talvidor.ticker.event;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.ticker.common.viewmodel.IpoStatusViewModel;

public class TickerChangeState {
    public boolean changed;
    public TickerKey info;
    public IpoStatusViewModel viewModel;

    public TickerChangeState(boolean z, TickerKey tickerKey, IpoStatusViewModel ipoStatusViewModel) {
        this.changed = z;
        this.info = tickerKey;
        this.viewModel = ipoStatusViewModel;
    }
}

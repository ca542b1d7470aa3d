/*
 * Contract for a bid/ask detail view: show empty, error or content, refresh or clear, and accept
 * bid/ask data, an NBBO flag and its ticker key.
 */
package com.talvidor.commonmodule.ticker.view2;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

public interface TickerDetailView {

    void showEmpty();

    void showError(String message);

    void showContent();

    void refresh();

    void clearData();

    void setData(TickerRealtimeViewModel.BidAskModel data);

    void setNbbo(boolean nbbo);

    void setTickerKey(TickerKey tickerKey);
}

package com.talvidor.ticker.detailsub.manager;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;

/**
 * A chart bottom view that needs the option contract the full-screen chart shows (its trade
 * button builds the order leg from it). It registers with {@link TickerDetailSub}.
 */
public interface TickerOptionListener {

    void onTickerOptionChanged(TickerOptionBean optionBean);
}

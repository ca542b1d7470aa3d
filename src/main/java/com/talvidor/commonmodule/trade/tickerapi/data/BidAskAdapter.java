package com.talvidor.commonmodule.trade.tickerapi.data;

/**
 * An order form that takes a quick trade picked on a bid/ask row: side, order type, price and
 * quantity.
 */
public interface BidAskAdapter {
    void onQuickTrade(String action, String orderType, String price, String quantity);
}

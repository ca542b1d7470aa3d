package com.talvidor.library.trade.order.common.views.input.action.shortsell;

import java.io.Serializable;

/**
 * The short-sell tip last built for one ticker and broker: whether the ticker is hard to borrow,
 * its short interest rate text, and whether the tip pops up by itself. Kept as JSON in the cache.
 */
public class ShortSellTipInfo implements Serializable {
    public String tickerId;
    public boolean isHtb;
    public String shortSellRate;
    public boolean isNeedAutoShowPop;
}

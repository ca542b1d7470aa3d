/*
 * Called by ShortSellTipsManager on the main thread when a ticker's tips may have changed.
 */
package com.talvidor.library.trade.order.common.views.input.action.shortsell;

public interface TipsReadyListener {
    void onTipsReady(String tickerId);
}

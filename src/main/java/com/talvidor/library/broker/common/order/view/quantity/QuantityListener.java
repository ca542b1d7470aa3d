package com.talvidor.library.broker.common.order.view.quantity;

import com.talvidor.library.tradenetwork.bean.summary.TickerQuantityCache;

/**
 * Answers a request for a ticker's quantity rules.
 */
public interface QuantityListener {

    void onSuccess(TickerQuantityCache cache);

    void onError(String msg);
}

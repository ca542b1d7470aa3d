/*
 * Invoked by the fund helpers once every check passes, to open ordering.
 */
package com.talvidor.library.broker.common.ticker.manager.fund;

public interface PlaceOrderCallback {
    void jumpToPlaceOrder();
}

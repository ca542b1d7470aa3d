/*
 * Receives the order id once an order submission succeeds.
 */
package com.talvidor.library.broker.wbhk.ipo.order.confirm;

public interface SubmitCallback {
    void onSubmitSuccessful(String orderId);
}

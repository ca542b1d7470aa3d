/*
 * Receives a result tagged with the broker id that produced it.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

public interface ResultListener {
    void onBrokerResult(int brokerId, String code, String result);
}

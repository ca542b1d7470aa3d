/*
 * Receives one keyed calculation result at a time, as a code and its string value.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

public interface CalculateCallback {

    void onResult(String code, String result);

}

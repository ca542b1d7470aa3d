/*
 * Callback that reports a changed string value through onFeatureChanged2, or a finish signal.
 */
package com.talvidor.commonmodule.trade.listener;

public interface TradeStateListener {
    void onFeatureChanged2(String value);

    void onFinished();
}

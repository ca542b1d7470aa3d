package com.talvidor.library.broker.wbhk.manager;

/**
 * Callback interface for order type rules result
 */
public interface OrderTypeRuleCallback {
    /**
     * Single-method interface, so it can be supplied as a lambda.
     */
    void onResult(boolean isPreHkPostUsTradingTime, String timeRangeStr);
}

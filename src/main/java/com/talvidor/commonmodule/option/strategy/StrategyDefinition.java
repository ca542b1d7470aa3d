package com.talvidor.commonmodule.option.strategy;

/**
 * Strategy definition information
 */
public interface StrategyDefinition {
    /**
     * Get the key of the strategy
     * @return strategy key
     */
    String getStrategyKey();

    /**
     * Get the sign of the strategy
     * @return sign (e.g., 1 or -1)
     */
    int getSign();

    /**
     * Get the call/put type of the strategy
     * @return call/put type
     */
    String getCallOrPutType();

    /**
     * Get the sign text representation of the strategy
     * @return sign text (e.g., "1" or "-1")
     */
    String getSignText();

    /**
     * Get the market outlook for the strategy
     * @return outlook description
     */
    String getOutlook();

    /**
     * Get the maximum loss description
     * @return max loss description
     */
    String getMaxLoss();

    /**
     * Get the maximum profit description
     * @return max profit description
     */
    String getMaxProfit();
}

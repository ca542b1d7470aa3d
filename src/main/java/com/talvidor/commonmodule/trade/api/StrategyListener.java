/*
 * Receives the name and value of a strategy once one is selected.
 */
package com.talvidor.commonmodule.trade.api;

public interface StrategyListener {

    void onStrategySelected(String strategyName, String strategyValue);

}

/*
 * Receives an account lookup's outcome: loading, found, not found, or an error message.
 */
package com.talvidor.trade.simulated.manager;

public interface AccountQueryCallback {

    void onLoading();

    void onAccountFound(SimulatedTradeAccount account);

    void onAccountNotFound();

    void onError(String msg);
}

package com.talvidor.commonmodule.trade;

/**
 * Result of a trade-login / trade-token check (TradeService.bindTradeCallback, checkTradeLogin,
 * TradeTokenGuard): onSuccess once the user may trade, onFailure when the check was cancelled or
 * failed.
 */
public interface TradeCallback {

    void onSuccess();

    default void onFailure() {
    }
}

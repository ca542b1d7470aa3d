package com.talvidor.library.trade.funds.talvidor.manager;

/**
 * Told when the broker's stored bank accounts have been loaded from the server, or why they could not be.
 */
public interface AccountLoadCallback {

    void onLoaded();

    void onLoadFailed(String errorMsg);
}

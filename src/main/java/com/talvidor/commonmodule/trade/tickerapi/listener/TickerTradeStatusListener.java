/*
 * Receives trade loading events: start and finish, status codes, errors with code and message,
 * action results, submit enablement and retry.
 */
package com.talvidor.commonmodule.trade.tickerapi.listener;

public interface TickerTradeStatusListener {

    void onLoadStarted();

    void onStatusChanged(int status);

    void onErrorCode(int code, String message);

    void showMessage(CharSequence message);

    void onActionResult(String actionId, int resultCode);

    void setSubmitEnabled(boolean enabled);

    void onLoadFinished();

    void onRetry();
}

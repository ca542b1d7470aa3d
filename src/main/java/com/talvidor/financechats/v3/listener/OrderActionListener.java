package com.talvidor.financechats.v3.listener;

/**
 * The outcome of an order action started from a chart (modify or cancel): done, failed with a
 * message, or cancelled by the user.
 */
public interface OrderActionListener {
    void onSuccess();

    void onError(String message);

    void onCancel();
}

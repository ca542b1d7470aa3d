package com.talvidor.library.trade.order.common.confirm.waring;

/**
 * Answer of the order warning dialogs: the user goes on (onConfirm) or stops (onCancel).
 */
public interface WarningCallback {

    void onConfirm();

    /**
     * Listeners that only go on when confirmed need not handle a cancel.
     */
    default void onCancel() {
    }
}

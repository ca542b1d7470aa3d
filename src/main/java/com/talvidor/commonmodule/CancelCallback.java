package com.talvidor.commonmodule;

/**
 * Told when the user backs out of a picker dialog with its cancel button.
 */
public interface CancelCallback {
    void onCancel();
}

/*
 * Adds onError(code, error) to ResultCallback2; CommandDispatcher runs error as page script for
 * code 200.
 */
package com.talvidor.commonmodule.multiwebview.bridge;

public interface ErrorCallback extends ResultCallback2 {
    void onError(int code, String error);
}

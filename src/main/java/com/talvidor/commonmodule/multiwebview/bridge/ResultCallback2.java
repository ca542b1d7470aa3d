/*
 * Reports whether a bridge command succeeded, as a single boolean.
 */
package com.talvidor.commonmodule.multiwebview.bridge;

public interface ResultCallback2 {
    void onResult(boolean success);
}

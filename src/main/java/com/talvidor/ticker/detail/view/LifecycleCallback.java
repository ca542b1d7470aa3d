/*
 * Start, stop and release hooks for a lifecycle-bound component.
 */
package com.talvidor.ticker.detail.view;

public interface LifecycleCallback {
    void onStart();
    void onStop();
    void onRelease();
}

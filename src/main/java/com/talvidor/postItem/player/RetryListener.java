/*
 * Callback with one no-argument method, used to ask for a retry.
 */
package com.talvidor.postItem.player;

public interface RetryListener {
    void onRetry();
}

/*
 * Callback that RedPointManager runs on the main thread when the red-point state changes.
 */
package com.talvidor.library.broker.common.home.redpoint;

public interface RedPointListener {
    /**
     * 红点变化
     */
    void onRedPointChange();
}

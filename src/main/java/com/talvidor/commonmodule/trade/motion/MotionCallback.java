package com.talvidor.commonmodule.trade.motion;

/**
 * Receives the result of the face liveness check: the two values the web page that asked for
 * the check gets back.
 */
public interface MotionCallback {
    void onMotionResult(String result1, String result2);
}

/*
 * Callback that receives one message string through onMessage2.
 */
package com.talvidor.core.framework.baseui.views;

public interface MessageListener {
    void onMessage2(String message);
}

/*
 * Declares one hook that is handed a retrofit2 Call.
 */
package com.talvidor.library.tradenetwork;

public interface TradeCallback {
    void onNewTopicClick(retrofit2.Call call);
}

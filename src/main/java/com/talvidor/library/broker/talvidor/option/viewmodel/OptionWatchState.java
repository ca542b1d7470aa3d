/*
 * Tracks option symbols for streaming in three lists: subscribed, unsubscribed and pending. Each
 * call adds the given symbols to one list and removes them from the other two; a null or empty
 * argument changes nothing. addAll keeps duplicates, so subscribing ["X"] twice lists "X" twice,
 * while removeAll drops every copy. The copy-on-write lists allow reads while other threads write.
 * The state field is set to 1, 2 or 3 by its three setters.
 */
package com.talvidor.library.broker.talvidor.option.viewmodel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OptionWatchState {
    private final List<String> subscribedSymbols = new CopyOnWriteArrayList<>();  // 已订阅的symbol
    private final List<String> unsubscribedSymbols = new CopyOnWriteArrayList<>();  //解除订阅的symbol
    private final List<String> pendingSymbols = new CopyOnWriteArrayList<>();  //待处理的symbol

    private int state;
    public void setStateOne() {
        state=1;
    }

    public void setStateTwo() {
        state=2;
    }

    public void setStateThree(){
        state=3;
    }

    public void subscribe(List<String> symbols) {
        if (symbols == null || symbols.isEmpty()) {
            return;
        }
        subscribedSymbols.addAll(symbols);
        unsubscribedSymbols.removeAll(symbols);
        pendingSymbols.removeAll(symbols);
    }

    public void unsubscribe(List<String> symbols) {
        if (symbols == null || symbols.isEmpty()) {
            return;
        }
        subscribedSymbols.removeAll(symbols);
        unsubscribedSymbols.addAll(symbols);
        pendingSymbols.removeAll(symbols);
    }

    public void markPending(List<String> symbols) {
        if (symbols == null || symbols.isEmpty()) {
            return;
        }
        subscribedSymbols.removeAll(symbols);
        unsubscribedSymbols.removeAll(symbols);
        pendingSymbols.addAll(symbols);
    }

}

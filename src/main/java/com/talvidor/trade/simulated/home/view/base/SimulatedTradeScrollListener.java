/*
 * Receives horizontal scroll offset changes, with the source view and its previous offsets.
 */
package com.talvidor.trade.simulated.home.view.base;

public interface SimulatedTradeScrollListener {
    void onScrollChanged(SimulatedTradeCustomHorizontalScrollView view, int x, int y, int oldx, int oldy);
}

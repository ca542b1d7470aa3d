package com.talvidor.library.trade.order.talvidor.combination;

/**
 * The host of a combination order layout: told whether the orders can be submitted, and asked to
 * close after a successful submit.
 */
public interface CombinationOrderInterface {

    void onLoadStateChanged(boolean success);

    void onCloseRequested();
}

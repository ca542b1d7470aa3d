package com.talvidor.library.base.push;

/**
 * Receives the order and position pushes of the gRPC push managers, on the main thread.
 */
public interface PushListener {

    void onOrderPush(AccountStateEvent event);

    void onPositionPush(PositionInfo position);
}

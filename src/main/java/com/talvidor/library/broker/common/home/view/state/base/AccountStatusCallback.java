package com.talvidor.library.broker.common.home.view.state.base;

/**
 * Host of an account page state; a state asks it to move to the next state when the account's
 * status changes (opened, activated).
 */
public interface AccountStatusCallback {

    void switchState(BaseState state);
}

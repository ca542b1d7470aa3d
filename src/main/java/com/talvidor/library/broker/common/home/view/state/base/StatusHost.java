package com.talvidor.library.broker.common.home.view.state.base;

/**
 * A view that fills the trade home's content area (an account page or the account list), told
 * when the trade home becomes visible or hidden to the user.
 */
public interface StatusHost {

    void onVisible();

    void onInvisible();
}

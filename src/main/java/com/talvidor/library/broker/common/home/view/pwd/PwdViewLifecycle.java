package com.talvidor.library.broker.common.home.view.pwd;

/**
 * A page of TradePwdLoginView that is told when the login screen is shown or hidden.
 */
public interface PwdViewLifecycle {

    void onShow();

    void onHide();
}

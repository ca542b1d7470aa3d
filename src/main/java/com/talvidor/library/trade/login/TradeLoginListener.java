/*
 * Callbacks that TradeLoginManager posts to the main thread on trade login success or cancel.
 */
package com.talvidor.library.trade.login;

/**
 * 交易登陆
 */
public interface TradeLoginListener {
    void onLoginSuccess();
    void onLoginCancel();
}

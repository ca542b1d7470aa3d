package com.talvidor.library.broker.common.home.view.pwd;

/**
 * Told by the trade-home password pages (number, fingerprint, biometric, locked, device
 * validation) which page comes next or how the login ended; TradePwdLoginView swaps its pages
 * accordingly.
 */
public interface SwitchListener {

    void showFingerPwd();

    void showNumberPwd(boolean isLoginOther);

    void showBiometric();

    void openFingerprintCheck();

    void showLocked(long millis);

    void onFingerprintError();

    void onForgotPwd();

    void onFingerprintUnavailable();

    void showDeviceValidate(String msg);

    void onTradeTokenReceived(long expireTime);

    void onPageHidden();
}

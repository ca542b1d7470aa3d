package com.talvidor.library.trade.setting.login;

/**
 * Told by the trade login layouts (password, fingerprint, locked, device validation) which page
 * comes next or how the login ended; the host swaps its content layout accordingly.
 */
public interface FingerPrintSwitchListener {

    void switchToFingerprintLayout();

    void switchToNumberPwdLayout();

    void switchToBiometricLayout();

    void requestOpenBiometric();

    void switchToPwdLockedLayout(long lockTime);

    void switchToFingerprintErrorLayout();

    void requestFindBackPwd();

    void requestBindFingerprint();

    void requestSystemFingerprintSetting();

    void switchToValidatePhoneLayout(String tip);

    void cancel();

    void onLoginSuccess(long expireIn);
}

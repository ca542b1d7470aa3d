package com.talvidor.core.framework.service.services.paper;

import android.content.Context;

import com.talvidor.core.framework.service.BaseService;

/**
 * The trade-side account service: whether the current trade account is a paper (simulated)
 * account, and whether biometric (fingerprint) unlock can be and is used for it.
 */
public interface PaperService extends BaseService {

    /** True when the device can do biometric unlock for trading. */
    boolean isBiometricSupported(Context context);

    /** True when the user has turned biometric unlock on. */
    boolean isBiometricEnabled();

    void setBiometricEnabled(boolean enabled);

    /** True when the current trade account is a paper account. */
    boolean isPaperAccount();

    /** True when the app shows paper trading for the current user. */
    boolean isPaperMode(Context context);

    /** True when trade data may be kept on the device. */
    boolean isLocalDataEnabled();

    /** True when the current trade account belongs to the Singapore broker. */
    boolean isSgAccount();

    /** The current trade account number, or null. */
    String getAccountNumber();

    /** Reloads the account state. */
    void refresh();
}

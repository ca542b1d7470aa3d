package com.talvidor.core.framework.service.services.paper;

import android.content.Context;

import com.talvidor.core.framework.service.BaseService;

/**
 * The app lock: the unlock screen shown when the app comes back to the foreground, and the
 * biometric settings it goes by.
 */
public interface LockService extends BaseService {

    /** Opens the unlock screen the device supports. */
    void showUnlockScreen();

    /** Finishes a pending "forgot password" reset of the locks, once. */
    void checkForgetPassword();

    /** True when the biometric prompt can be used for unlocking. */
    boolean canUseFaceUnlock(Context context);

    void setBiometricTradePassword(boolean enable);

    /** True when biometric unlock is on for log-in. */
    boolean isBiometricLoginEnabled();

    /** The route of the network diagnosis page. */
    String getNetDiagnoseRoute();
}

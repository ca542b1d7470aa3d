/*
 * Implements LockService on top of LockSettings as a lazily created singleton. It picks the
 * biometric prompt or the fingerprint unlock screen, runs the one-time reset dialog after
 * resetAllLocks, and forwards the biometric switches to LockSettings. It also returns the network
 * diagnose route when the A/B flag allows it.
 */
package com.talvidor.accountmodule.userinfo;

import android.content.Context;

import com.talvidor.accountmodule.userinfo.locks.activity.BiometricPromptActivity;
import com.talvidor.accountmodule.userinfo.locks.activity.FingerprintUnLockActivity;
import com.talvidor.accountmodule.userinfo.locks.activity.ResetDialogActivity;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.paper.LockService;
import com.talvidor.core.ktx.net.NetworkKt;
import com.talvidor.networkapi.logging.AppSettings;

public class LockServiceImpl implements LockService {
    /**
     * Set on the first getInstance call. The constructor is private, so getInstance is the only
     * way the field gets set.
     */
    public static LockServiceImpl instance;

    private LockServiceImpl() {

    }

    public static LockServiceImpl getInstance() {
        if (instance == null) {
            instance = new LockServiceImpl();
        }
        return instance;
    }

    @Override
    public void showUnlockScreen() {
        // The biometric prompt is used when face unlock is usable for the current context.
        // Otherwise the fingerprint unlock activity starts.
        if (LockSettings.canUseFaceUnlock(BaseApplication.instance.getCurrentContext())) {
            BiometricPromptActivity.start(BaseApplication.instance);
        } else {
            FingerprintUnLockActivity.start(BaseApplication.instance);
        }
    }

    @Override
    public void checkForgetPassword() {
        // One-shot flag set by resetAllLocks. It is cleared before ResetDialogActivity.start, so that runs
        // once per reset.
        boolean needForget = AppSettings.getInstance().getBoolean("key_forget_password", false);
        if (!needForget) {
            return;
        }
        AppSettings.getInstance().putBoolean("key_forget_password", false);
        ResetDialogActivity.start();
    }

    @Override
    public boolean canUseFaceUnlock(Context context) {
        return LockSettings.canUseFaceUnlock(context);
    }

    @Override
    public void setBiometricTradePassword(boolean enable) {
        LockSettings.setBiometricTradePassword(enable);
    }

    @Override
    public boolean isBiometricLoginEnabled() {
        // True only when both the prompt switch and the trade switch are on, including their
        // derived defaults.
        return LockSettings.isBiometricPromptEnabled() && LockSettings.isBiometricTradeEnabled();
    }

    @Override
    public String getNetDiagnoseRoute() {
        // Returns the route only when the A/B flag is on and the network is connected. Otherwise
        // it returns an empty string.
        if (ABTestManager.getInstance().getBoolean("key_net_diagnose_global_error", false) && NetworkKt.isConnected()) {
            return ActionCollection.actionNetDiagnoseRoute;
        }
        return "";
    }
}

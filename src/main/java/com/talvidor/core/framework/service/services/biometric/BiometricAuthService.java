package com.talvidor.core.framework.service.services.biometric;

import android.content.Context;

import com.talvidor.core.framework.service.BaseService;

/**
 * The device's biometric sign-in, when a module registers one: whether the device offers it and
 * whether the user has turned it on.
 */
public interface BiometricAuthService extends BaseService {
    boolean isSupported(Context context);

    boolean isEnabled();
}

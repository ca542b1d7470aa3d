package com.talvidor.accountmodule.alert.common;

import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.core.framework.service.services.alert.AlertGate;

/**
 * The alert gate: alerts are a signed-in user's, and reach the user while the price alert switch
 * of the message settings is on.
 */
public class AlertGateImpl implements AlertGate {
    private static final AlertGateImpl instance = new AlertGateImpl();

    public static AlertGateImpl getInstance() {
        return instance;
    }

    @Override
    public boolean check() {
        return LoginManager.getInstance().isLoggedIn() && SettingManager.getInstance().isPriceAlertsEnabled();
    }
}

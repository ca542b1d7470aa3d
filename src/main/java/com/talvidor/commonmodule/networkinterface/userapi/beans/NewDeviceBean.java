package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * Whether the account is being used from a new device, and the user domain it belongs to.
 */
public class NewDeviceBean implements Serializable {
    public boolean newDevice;
    public String userDomain;
    /** The slide check to pass first on a new device; null when none is needed. */
    public CaptchaBean extInfo;

    public boolean isNewDevice() {
        return newDevice;
    }
}

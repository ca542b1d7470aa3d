package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * Whether the account is being used from a new device, and the user domain it belongs to.
 */
public class NewDeviceBean implements Serializable {
    public boolean newDevice;
    public String userDomain;
}

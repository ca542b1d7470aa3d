package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * A device the account is used on: its id (did), name (dname) and model (ph).
 */
public class AccountDeviceBean implements Serializable {
    public String did;
    public String dname;
    public String ph;
}

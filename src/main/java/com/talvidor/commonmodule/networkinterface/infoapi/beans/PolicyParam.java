package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;

/**
 * The body of the policy requests: which policy (e.g. "PrivacyPolicy") is read or agreed to.
 */
public class PolicyParam implements Serializable {
    public String type;
}

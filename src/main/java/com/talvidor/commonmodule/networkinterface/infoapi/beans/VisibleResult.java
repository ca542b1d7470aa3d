package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;

/**
 * A yes/no answer of the server (for example whether the user is in the China region).
 */
public class VisibleResult implements Serializable {
    public boolean result;
}

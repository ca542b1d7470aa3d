/*
 * Holds two strings, one keyed CN and one keyed US, exposed through plain getters and setters.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

public class PhoneResponse implements Serializable {
    private String CN;
    private String US;

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getUS() {
        return US;
    }

    public void setUS(String US) {
        this.US = US;
    }
}

/*
 * Minimal response holding a code string and a message string.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

public class QRCodeResponse implements Serializable {
    public String code;
    public String msg;
}

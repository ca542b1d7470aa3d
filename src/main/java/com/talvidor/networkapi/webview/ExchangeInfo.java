/*
 * Serializable data holder pairing an exchange id with its exchange code.
 */
package com.talvidor.networkapi.webview;

import java.io.Serializable;

public class ExchangeInfo implements Serializable {
    public String exchangeId;
    public String exchangeCode;
}

package com.talvidor.accountmodule.network.wallet.bean;

import java.io.Serializable;

/**
 * The body of a withdrawal. requestId is new for every send.
 */
public class DrawCashBody implements Serializable {
    public String accountNo;
    public String amount;
    public String requestId;
    public String pin;

    public DrawCashBody(String accountNo, String amount, String requestId, String pin) {
        this.accountNo = accountNo;
        this.amount = amount;
        this.requestId = requestId;
        this.pin = pin;
    }
}

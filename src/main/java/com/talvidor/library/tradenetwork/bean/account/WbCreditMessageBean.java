package com.talvidor.library.tradenetwork.bean.account;

import java.io.Serializable;

/**
 * The credit (margin) state of an account and the message that explains it.
 */
public class WbCreditMessageBean implements Serializable {
    public String creditStatus;
    public String message;
}

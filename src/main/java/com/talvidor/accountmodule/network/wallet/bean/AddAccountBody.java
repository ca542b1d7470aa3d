/*
 * Holds the three values of a new withdraw account, all set once by the constructor; the fields
 * stay public, so a caller can still change them afterwards.
 */
package com.talvidor.accountmodule.network.wallet.bean;

import java.io.Serializable;

/**
 * The body of adding a withdraw account.
 */
public class AddAccountBody implements Serializable {
    public String accountName;
    public String accountNumber;
    public String accountCode;

    public AddAccountBody(String accountName, String accountNumber, String accountCode) {
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.accountCode = accountCode;
    }
}

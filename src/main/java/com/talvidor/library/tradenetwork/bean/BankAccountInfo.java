/*
 * Wraps a single bank account string returned by the server.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class BankAccountInfo implements Serializable {
    public String bankAccount;
}

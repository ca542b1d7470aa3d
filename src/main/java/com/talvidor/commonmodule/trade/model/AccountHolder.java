/*
 * Serializable wrapper around one AccountSummary, held in the public account field.
 */
package com.talvidor.commonmodule.trade.model;

import java.io.Serializable;

public class AccountHolder implements Serializable {
    public AccountSummary account;
}

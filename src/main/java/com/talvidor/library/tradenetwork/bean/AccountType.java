package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * A kind of bank account offered when linking a bank: the label shown to the user and the code
 * sent to the server (e.g. "SAVINGS", "CHECKING").
 */
public class AccountType implements Serializable {
    public String name;
    public String code;

    public AccountType(String name, String code) {
        this.name = name;
        this.code = code;
    }
}

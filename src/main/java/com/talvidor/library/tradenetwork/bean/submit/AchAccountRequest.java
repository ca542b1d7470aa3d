package com.talvidor.library.tradenetwork.bean.submit;

import java.io.Serializable;

/**
 * Links a bank account by ACH with its routing and account numbers. replaceable is set when it
 * replaces the account already linked.
 */
public class AchAccountRequest implements Serializable {
    public String bankAccountType;
    public String bankRoutingNumber;
    public String bankAccount;
    public String nickName;
    public boolean replaceable;
}

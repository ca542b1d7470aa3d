package com.talvidor.accountmodule.network.bean.response;

import java.io.Serializable;

/**
 * An account that rewards cash can be withdrawn to.
 */
public class WithdrawAccount implements Serializable {
    public String id;
    /**
     * The account number.
     */
    public String account;
    public String realName;
    /**
     * Set on the client for the account picked in the list; not sent by the server.
     */
    public boolean isCurrentSelected;
}

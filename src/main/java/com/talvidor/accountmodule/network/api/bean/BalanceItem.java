package com.talvidor.accountmodule.network.api.bean;

import java.io.Serializable;

/**
 * The balance of one currency's wallet.
 */
public class BalanceItem implements Serializable {
    public String currencyName;
    public String currencySymbol;
    public String balance;
    /**
     * The currency's icon URL.
     */
    public String icon;
}

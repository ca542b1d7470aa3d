package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * Whether the user has a trading account.
 */
public class TradeAccountStateResponse implements Serializable {
    public boolean hasTradeAccount;
}

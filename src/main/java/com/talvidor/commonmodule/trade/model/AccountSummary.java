/*
 * Serializable summary carrying only the account's day profit or loss, as a string.
 */
package com.talvidor.commonmodule.trade.model;

import java.io.Serializable;

public class AccountSummary implements Serializable {
    public String dayProfitLoss;
}

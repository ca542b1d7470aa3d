package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cash of an account and how much of it can be withdrawn, as number strings.
 */
public class AvailableFundsInfo implements Serializable {
    public String totalCashValue;
    public String settledFunds;
    public String availableToWithdraw;
    public String nonAvailableToWithdraw;
    public List<NonWithdrawDetail> nonWithdrawDetails;
    public String msg;
}

package com.talvidor.accountmodule.network.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * What a withdrawal of one currency starts from: the amount available, the least that can be
 * withdrawn, the account it goes to and the names accounts may be held in.
 */
public class PreDrawCashResult implements Serializable {
    public String amounts;
    public String limit;
    public CurrencyInfo currencyInfo;
    public WithdrawAccount drawAccount;
    public List<String> realNameList;

    public static class CurrencyInfo implements Serializable {
        public String symbol;
    }
}

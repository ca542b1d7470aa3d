package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The trade home's account list: totals over all accounts in one currency, and each account's
 * own figures.
 */
public class AccountBalanceResponse implements Serializable {
    public String netLiquidation; // 总账户权益
    public String unrealizedProfitLoss; // 未实现总盈亏
    public String unrealizedProfitLossRate; // 未实现总盈亏率
    public int currencyId; // 货币id
    public List<AccountHomeInfo> accounts;
}

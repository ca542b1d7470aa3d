/*
 * Carries one currency's profit-and-loss breakdown and asset-allocation shares as public
 * Serializable fields, with no logic beyond a toString for logging. The totals and shares are
 * BigDecimal, while the per-category figures further down are kept as Strings.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.allocationPL.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class AllocationPLBean implements Serializable {
    /**
     * Numeric currency code; currency below holds the name, and nothing in this class keeps the
     * two in step.
     */
    public int currencyId;
    public String currency;
    /**
     * 总盈亏
     */
    public BigDecimal tradeProfitLoss;
    /**
     * 股息收益
     */
    public BigDecimal dividendProfitLoss;
    /**
     * 拆借利息收益
     */
    public BigDecimal interestProfitLoss;

    /**
     * 利息收益
     */
    public BigDecimal interestIncomeProfitLoss;
    /**
     * 其他收益
     */
    public BigDecimal otherProfitLoss;
    /**
     * 股票占比
     */
    public BigDecimal stock;
    /**
     * 期权占比
     */
    public BigDecimal option;
    /**
     * 现金
     */
    public BigDecimal cash;
    /**
     * 数字货币
     */
    public BigDecimal digitalCurrency;
    /**
     * Allocation figure for the foreign category, alongside the stock, option, cash and
     * digital-currency shares above.
     */
    public BigDecimal foreign;

    /**
     * The per-category results from here on are Strings, so callers must parse them before any
     * BigDecimal arithmetic.
     */
    public String equityProfitLoss;
    public String optionProfitLoss;
    public String cryptoProfitLoss;
    public String foreignProfitLoss;
    public String nonTickerProfitLoss;
    public String activityIncomeProfitLoss;
    public String otherDerivativeProfitLoss;

    /**
     * Text for logs only; the crypto figure is printed under the label digitalCyProfitLoss.
     */
    @Override
    public String toString() {
        return "AllocationPLBean{" +
                "currencyId=" + currencyId +
                ", tradeProfitLoss=" + tradeProfitLoss +
                ", dividendProfitLoss=" + dividendProfitLoss +
                ", interestProfitLoss=" + interestProfitLoss +
                ", interestIncomeProfitLoss=" + interestIncomeProfitLoss +
                ", otherProfitLoss=" + otherProfitLoss +
                ", stock=" + stock +
                ", option=" + option +
                ", cash=" + cash +
                ", digitalCurrency=" + digitalCurrency +
                ", foreign=" + foreign +
                ", equityProfitLoss='" + equityProfitLoss + '\'' +
                ", optionProfitLoss='" + optionProfitLoss + '\'' +
                ", digitalCyProfitLoss='" + cryptoProfitLoss + '\'' +
                ", foreignProfitLoss='" + foreignProfitLoss + '\'' +
                ", nonTickerProfitLoss='" + nonTickerProfitLoss + '\'' +
                ", activityIncomeProfitLoss='" + activityIncomeProfitLoss + '\'' +
                '}';
    }
}

/*
 * Carries an account's profit and loss summary: headline yield figures, a breakdown by source, and
 * a dated series of net liquidation values, with profitTop and lossTop left as untyped lists. All
 * amounts and dates are strings, so parsing and formatting fall to the reader.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

public class AccountProfitLoss implements Serializable {
    public String annualizedYieldRate;
    public String profitLoss;
    public String yeildRate;
    public ProfitLossBreakdown profitLossConstitute;
    public NetLiquidationHistory netLiquidationHistories;
    public List<Object> profitTop;
    public List<Object> lossTop;

    public static final class ProfitLossBreakdown implements Serializable {
        public int currencyId;
        public String tradeProfitLoss;
        public String bonusProfitLoss;
        public String interestProfitLoss;
        public String otherProfitLoss;
    }

    public static final class NetLiquidationHistory implements Serializable {
        public int currencyId;
        public String finalValue;
        public String initialValue;
        public List<HistoryValuePoint> items;
    }

    /**
     * One point of the series in NetLiquidationHistory.items; both date and value are raw strings.
     */
    public static final class HistoryValuePoint implements Serializable {
        public String date;
        public String value;
    }
}

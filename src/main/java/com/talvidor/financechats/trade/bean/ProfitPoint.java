package com.talvidor.financechats.trade.bean;

import com.talvidor.financechats.trade.model.ChartLabelPoint;

import java.util.Date;

/**
 * A profit bar or point: the profit amount, the period it stands for (a date, or a period name
 * when there is no date), the currency of the amount and the period's yield rate.
 */
public class ProfitPoint extends ChartLabelPoint {
    /**
     * Set again by the host once the account's currency is known.
     */
    public String currencyCode;
    public String yieldRate;

    public ProfitPoint(double value, String label, String currencyCode) {
        this(value, label, currencyCode, null);
    }

    public ProfitPoint(double value, String label, String currencyCode, String yieldRate) {
        super(value, null, label);
        this.currencyCode = currencyCode;
        this.yieldRate = yieldRate;
    }

    public ProfitPoint(double value, Date date, String currencyCode, String yieldRate) {
        super(value, date, null);
        this.currencyCode = currencyCode;
        this.yieldRate = yieldRate;
    }
}

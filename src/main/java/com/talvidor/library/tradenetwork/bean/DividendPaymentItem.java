/*
 * One dividend payment for a ticker: amount, quantity, tax rate and paid date, with sortNum and
 * totalAmount also kept as strings.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

public class DividendPaymentItem implements Serializable {
    public String amount;
    public String currency;
    public int currencyId;
    public String paidDate;

    public TickerBase ticker;
    public String quantity;
    public String taxRate;

    public String sortNum;
    public String totalAmount;
    public String remark;
}

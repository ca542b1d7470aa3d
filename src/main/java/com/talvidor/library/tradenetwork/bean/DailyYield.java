/*
 * One day's yield record; the date, rates and profit-loss all arrive as strings.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class DailyYield implements Serializable {
    public String date;
    public String indexYieldRate;
    public String yieldRate;
    public String profitLoss;
    public String totalCashYieldRate;

}

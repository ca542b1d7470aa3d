package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Realized profit and loss per ticker over a period, with the total, in one currency.
 */
public class TickerProfitLossSummary implements Serializable {
    public List<TickerProfitLossInfo> items;
    public String totalProfitLoss;
    public int currencyId;
}

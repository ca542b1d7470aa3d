package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * One filled order of a ticker in the position summary: side, quantity, price, fee and time.
 */
public class FillOrderBean implements Serializable {
    public String symbol;
    public String subSymbol;
    public String action;
    public String quantity;
    public String filledPrice;
    public String fee;
    public String currency;
    public String filledTime;
}

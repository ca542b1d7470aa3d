package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * One dividend paid on a position in the position summary.
 */
public class DividendsBean implements Serializable {
    public String paidDate;
    public String quantity;
    public String amount;
    public String totalAmount;
    public String currency;
    public String remark;
}

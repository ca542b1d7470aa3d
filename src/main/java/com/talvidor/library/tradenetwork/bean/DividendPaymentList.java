/*
 * List of dividend payments with a total amount in one currency.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DividendPaymentList implements Serializable {
    public String totalAmount;
    public String currency;
    public int currencyId;
    public ArrayList<DividendPaymentItem> items;
}

/*
 * A currency-tagged total with its itemised cash entries; each item carries its own currency,
 * category and trade date as strings.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

public class CashDetailList implements Serializable {
    public String totalAmount;
    public String currency;
    public int currencyId;

    public List<CashDetailItem> item;

    public static class CashDetailItem implements Serializable {
        public String amount;
        public String currency;
        public int currencyId;
        public String category;
        public String tradeDate;
    }
}

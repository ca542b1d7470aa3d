/*
 * Groups per-currency capital entries as one field per currency, so a JSON object keyed HKD, USD
 * and so on binds straight onto them.
 */
package com.talvidor.library.tradenetwork.bean.account;

import java.io.Serializable;

public class CurrencyCapitalMap implements Serializable {
    public CurrencyCapital HKD;
    public CurrencyCapital CNY;
    public CurrencyCapital CNH;
    public CurrencyCapital USD;
    public CurrencyCapital JPY;
    public CurrencyCapital AUD;
    public CurrencyCapital SGD;

    /**
     * Only the HKD and CNY entries appear in the string form.
     */
    @Override
    public String toString() {
        return "CurrencyCapitalMap{" +
                "HKD=" + HKD +
                ", CNY=" + CNY +
                '}';
    }

}

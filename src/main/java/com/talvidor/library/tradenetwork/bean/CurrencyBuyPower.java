/*
 * Buying power in one currency alongside its value in a target currency and an exchange rate.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class CurrencyBuyPower implements Serializable{
    public String currency;
    public String equityCashBuyPower;
    public String targetCurrency;
    public String targetEquityCashBuyPower;
    public String exchangeRate;
}

/*
 * Order preview result extended with a list of buying power per currency.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrencyBuyPowerInfo extends OrderPreviewResult implements Serializable{
    public ArrayList<CurrencyBuyPower> currencyBuyPowers;
}

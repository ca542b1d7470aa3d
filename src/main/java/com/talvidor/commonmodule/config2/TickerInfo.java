/*
 * Serializable ticker description with identity, display, price and status fields, a lookup key
 * and a current price accessor.
 */
package com.talvidor.commonmodule.config2;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class TickerInfo implements Serializable {
    public static final String DEFAULT_EXCHANGE_CODE = "SHA";

    public String exchangeCode;
    public String symbol;
    public boolean exchangeTrade;
    public int type;
    public String disSymbol;
    public String disExchangeCode;
    public String name;

    public String price;
    public String change;
    public String changeRatio;
    public String close;
    public int currencyId;

    public String pChRatio;
    public String pChange;
    public String pPrice;
    public String faStatus;
    public String status;

    public int groupsId;
    public Date tradeTime;
    public String exchangeName;

    public String bid;//买价
    public String ask;//卖价

    public String[] dataLevel;

    public String listStatus;
    public String haltRsn;
    public int[] secType;
    public String[] extType;
    @Expose
    public Integer tickerId;
    public int regionId = -1;
    public String countryISOCode;

    /**
     * Prefers the ticker id, so id 42 gives "42"; without an id the key is the exchange code and
     * symbol joined by a colon, and either part can print as "null".
     */
    public String getKey(){
        if(tickerId != null){
            return tickerId.toString();
        }
        return exchangeCode + ":" + symbol;
    }

    /**
     * Close is returned when present, otherwise price; both may be null.
     */
    public String getCurPrice(){
        return close != null ? close : price ;
    }


}

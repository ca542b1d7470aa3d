package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A ticker found by search or kept in the search history. Older payloads name symbol, name and
 * type tickerSymbol, tickerName and tickerType; both forms are read.
 */
public class SearchResultTuple implements Serializable {
    public String tickerId;
    @SerializedName(value = "symbol", alternate = {"tickerSymbol"})
    public String symbol;
    @SerializedName(value = "name", alternate = {"tickerName"})
    public String name;
    public String tinyName;
    @SerializedName(value = "type", alternate = {"tickerType"})
    public int type;
    public int[] secType;
    public int[] fundSecType;
    public int exchangeId;
    public String exchangeCode;
    public String showCode;
    public String exchangeName;
    public int regionId;
    public String regionAreaCode;
    public String regionName;
    public String regionAlias;
    public String tickerStatus;
    public String disExchangeCode;
    public String disSymbol;

    /**
     * The short name when there is one, else the name.
     */
    public String getValidName() {
        return TextUtils.isEmpty(tinyName) ? name : tinyName;
    }

    public String getType() {
        return String.valueOf(type);
    }
}

package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;

/**
 * The probability analysis of an option position.
 */
public class ProbabilityLotData implements Serializable {
    /** The underlying's one-year volatility, as a ratio text ("0.35" is 35%). */
    private String vol1y;

    public String getVol1y() {
        return vol1y;
    }

    /** The underlying's last price, as text. */
    private String close;

    /** The nearest option expiry date (yyyy-MM-dd). */
    private String expireDate;

    public String getClose() {
        return close;
    }

    public String getExpireDate() {
        return expireDate;
    }
}

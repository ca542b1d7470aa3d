package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * A time-in-force choice (name such as "DAY", "GTC"), or a price band with its price unit: a price
 * in [rangeBegin, rangeEnd] (ends included as the flags say, an empty end open) steps by priceUnit.
 */
public class TimeInForceOption implements Serializable {
    public String name;
    public String value;
    public String rangeBegin;
    public String rangeEnd;
    public boolean containBegin;
    public boolean containEnd;
    public String priceUnit;

    public TimeInForceOption() {
    }

    public TimeInForceOption(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

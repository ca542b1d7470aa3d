package com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener;

import java.io.Serializable;

/**
 * One bucket of a screener rule's value distribution: the bucket's value and how many tickers
 * fall in it (the range chart's bars and the slider's stops).
 */
public class RangeValueItem implements Serializable {
    public String value;
    public int count;
}

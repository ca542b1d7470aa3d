/*
 * Serializable pairing of a ticker id with a boxed, nullable fractional-trading flag.
 */
package com.talvidor.commonmodule.trade.model;

import java.io.Serializable;

public class TickerFractionInfo implements Serializable {
    public String tickerId; //	string	股票ID
    public Boolean canFract; //	boolean	是否可零股
}

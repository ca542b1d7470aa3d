package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;

/**
 * The sort of a screener query: the rule id to sort by, descending when desc is true.
 */
public class StockScreenerResultRequestSort implements Serializable {
    public boolean desc;
    public String rule;
}

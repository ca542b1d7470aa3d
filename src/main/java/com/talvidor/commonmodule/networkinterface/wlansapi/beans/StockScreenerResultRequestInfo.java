package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * One page of a screener query: echoTotal is the row count of the previous response, fetch the
 * count wanted next, rules the rule id to value map, and sort (left out when unsorted) and attach.
 */
public class StockScreenerResultRequestInfo implements Serializable {
    public int echoTotal;
    public int fetch;
    public String strategyId;
    public Map<String, String> rules;
    public StockScreenerResultRequestSort sort;
    public StockScreenerResultAttach attach;
}

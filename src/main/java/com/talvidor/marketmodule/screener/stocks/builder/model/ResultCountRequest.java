/*
 * Serializable body for the result-count query, pairing the rule map with attached account context
 * such as privilege and broker id.
 */
package com.talvidor.marketmodule.screener.stocks.builder.model;

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultAttach;

import java.io.Serializable;
import java.util.Map;

public class ResultCountRequest implements Serializable {
    public Map<String, String> rules;
    public StockScreenerResultAttach attach;
}

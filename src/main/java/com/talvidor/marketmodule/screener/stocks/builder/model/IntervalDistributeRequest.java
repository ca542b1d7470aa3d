/*
 * Serializable body for an interval-distribution query: the rule id plus optional linked rule
 * values.
 */
package com.talvidor.marketmodule.screener.stocks.builder.model;

import java.io.Serializable;
import java.util.HashMap;

public class IntervalDistributeRequest implements Serializable {
    public String intervalDistributeRule;
    public HashMap<String, String> rules;
}

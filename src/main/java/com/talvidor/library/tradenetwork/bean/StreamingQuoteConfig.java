/*
 * Holds the connection URLs, symbol, account key, token and display settings for streaming quotes.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class StreamingQuoteConfig implements Serializable
{
    public String connUrl;
    public String symbol;
    public String accountKey;
    public String accessToken;
    public String subUrl;
    public int defaultSize;
    public String symbolName;
    public String orderType;
    /**
     * pips and decDigit are boxed, so they can be null when absent, while defaultSize and uic
     * default to 0.
     */
    public Integer pips;
    public Integer decDigit;
    public int uic;

}

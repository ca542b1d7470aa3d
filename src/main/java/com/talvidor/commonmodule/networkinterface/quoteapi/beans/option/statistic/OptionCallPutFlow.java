/*
 * Plain serializable holder for call and put flow figures, split into bid, ask and neutral values
 * with their ratios, side volumes and overall totals. Every field is a string, so any arithmetic
 * needs parsing by the caller.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic;

import java.io.Serializable;

public class OptionCallPutFlow implements Serializable {

    public String callBid;
    public String callAsk;
    public String callBidRatio;
    public String callAskRatio;
    public String callTotalVolume;
    public String callNeutral;
    public String callNeutralRatio;
    public String putBid;
    public String putAsk;
    public String putBidRatio;
    public String putAskRatio;
    public String putTotalVolume;
    public String putNeutral;
    public String putNeutralRatio;
    public String totalVolume;
    public String totalOpenInterest;
}

/*
 * Serializable response for one ticker that combines a single OptionCallPutFlow, a list of
 * OptionCallPutProfile rows and a list of dates, plus a long timestamp.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic;

import java.io.Serializable;
import java.util.List;

public class OptionStatisticResponse implements Serializable {
    public String tickerId;
    public List<String> dates;
    public OptionCallPutFlow callPutFlow;
    public List<OptionCallPutProfile> callPutProfiles;
    public long lastTimestamp;
}

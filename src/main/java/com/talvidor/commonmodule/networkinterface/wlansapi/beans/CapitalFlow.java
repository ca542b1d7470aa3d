package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A ticker's money flow: today's (latest) and the past days' (historical), in currency currencyId.
 */
public class CapitalFlow implements Serializable {
    public String currencyId;
    public LatestCapitalFlow latest;
    public List<LatestCapitalFlow> historical;
    /**
     * True when the flow is to be shown cleared: the empty placeholder instead of latest.
     */
    public Boolean clear;

    /**
     * True when there is a flow of today or of any past day.
     */
    public boolean isDataExist() {
        return (latest != null && latest.item != null) || (historical != null && !historical.isEmpty());
    }
}

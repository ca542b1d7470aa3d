package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The full summary of a fund's brief, one entry per section (serialization).
 */
public class FundBriefSummaryDetail implements Serializable {
    public List<Object> serialization;
}

package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * One section of a fund's brief summary (FundBriefSummaryDetail.serialization).
 */
public class FundBriefSummaryDetailItem implements Serializable {

    /**
     * One step of a fee scale: the step's name (an amount or holding period) and its fee.
     */
    public static class FeeGear implements Serializable {
        public String column;
        public String value;
    }
}

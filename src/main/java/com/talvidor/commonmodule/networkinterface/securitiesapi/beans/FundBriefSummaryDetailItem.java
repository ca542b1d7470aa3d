package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a fund's brief summary (FundBriefSummaryDetail.serialization).
 */
public class FundBriefSummaryDetailItem implements Serializable {
    /** The section's name. */
    public String title;
    /** The section's text, for a plain section. */
    public String value;
    /** The steps of a fee scale, for a fee section. */
    public List<FeeGear> feeGears;

    /**
     * One step of a fee scale: the step's name (an amount or holding period) and its fee.
     */
    public static class FeeGear implements Serializable {
        public String column;
        public String value;
    }
}

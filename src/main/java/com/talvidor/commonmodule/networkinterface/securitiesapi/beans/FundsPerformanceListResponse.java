/*
 * Groups one performance record with any number of rating entries as two public fields; neither
 * has logic, and both read null until filled.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A fund's performance and ratings together.
 */
public class FundsPerformanceListResponse implements Serializable {
    public FundsPerformanceResponse fundPerformance;
    public List<FundRatingViewModel> fundRating;
}

package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;

/**
 * The risk-free rate on a date (compact UTC text).
 */
public class RiskFreeRateBean implements Serializable {
    public String date;
    public String rate;
}

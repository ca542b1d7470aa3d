/*
 * Pairs a price period string with two SupportLevelInfo objects, one for support and one for
 * resistance; UsChartData keeps a list of these. Both levels are null until set, so readers check
 * them before reading lengths.
 */
package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;

public class SupportResistance implements Serializable {
    private String pricePeriod;
    private SupportLevelInfo support;
    private SupportLevelInfo resistance;

    public String getPricePeriod() {
        return pricePeriod;
    }

    public void setPricePeriod(String pricePeriod) {
        this.pricePeriod = pricePeriod;
    }

    public SupportLevelInfo getResistance() {
        return resistance;
    }

    public void setResistance(SupportLevelInfo resistance) {
        this.resistance = resistance;
    }

    public SupportLevelInfo getSupport() {
        return support;
    }

    public void setSupport(SupportLevelInfo support) {
        this.support = support;
    }

}
